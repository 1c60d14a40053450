package com.dorromex.tappointauth.connect;

import com.dorromex.utility.Parameter;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * {@link UrlConnectionFactory} is an implementation of {@link IConnectionFactory} which directly
 * opens a {@link URL} and returns the {@link URLConnection}.
 */
public class UrlConnectionFactory implements IConnectionFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public URLConnection openConnection(URL url) throws IOException {
        Parameter.isNotNull(url, "URL must not be null");
        // This only creates the connection object. No network traffic happens until the connection
        // is connected or a stream is requested.
        return url.openConnection();
    }
}
