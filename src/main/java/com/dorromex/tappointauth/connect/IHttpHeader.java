package com.dorromex.tappointauth.connect;

import java.net.HttpURLConnection;

/**
 * Adds headers to an {@link HttpURLConnection} before its request is sent.
 */
public interface IHttpHeader {

    /**
     * Adds the headers to the given connection.
     *
     * @param conn The connection to add the headers to.
     * @return {@code true} if the headers were added; {@code false} otherwise.
     */
    boolean addHeaders(HttpURLConnection conn);
}
