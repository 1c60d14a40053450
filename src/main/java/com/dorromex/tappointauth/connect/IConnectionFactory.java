package com.dorromex.tappointauth.connect;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens the {@link URLConnection}s that {@link HttpRequester} sends its requests through.
 */
public interface IConnectionFactory {

    /**
     * Opens a connection to the given URL.
     *
     * @param url The URL to connect to.
     * @return The connection, not yet connected.
     * @throws IOException if the connection cannot be opened.
     */
    URLConnection openConnection(URL url) throws IOException;
}
