package com.dorromex.tappointauth.connect;

import org.json.JSONObject;

import java.util.Map;

/**
 * Executes http commands against external data sources. Every call returns the body of a successful (200 or 201)
 * reply and throws {@link HttpRequesterException} otherwise. Timeouts are in milliseconds.
 */
public interface IHttpRequester {

    /**
     * Posts the parameters as a form, with the headers of the given header object.
     */
    String post(String uri, Map<String, String> params, IHttpHeader header, int timeout)
            throws HttpRequesterException;

    /**
     * Posts the JSON object as the body, with the headers of the given header object.
     */
    String post(String uri, JSONObject json, IHttpHeader header, int timeout) throws HttpRequesterException;

    /**
     * Posts the parameters as a form.
     */
    String post(String uri, Map<String, String> params, int timeout) throws HttpRequesterException;

    /**
     * Posts the JSON object as the body.
     */
    String post(String uri, JSONObject json, int timeout) throws HttpRequesterException;

    /**
     * Puts the parameters as a form, with the headers of the given header object.
     */
    String put(String uri, Map<String, String> params, IHttpHeader header, int timeout)
            throws HttpRequesterException;

    /**
     * Puts the JSON object as the body, with the headers of the given header object.
     */
    String put(String uri, JSONObject json, IHttpHeader header, int timeout) throws HttpRequesterException;

    /**
     * Gets the uri with the already encoded query string, with the headers of the given header object.
     */
    String get(String uri, String params, IHttpHeader header, int timeout) throws HttpRequesterException;

    /**
     * Gets the uri with the parameters as its query string, with the headers of the given header object.
     */
    String get(String uri, Map<String, String> params, IHttpHeader header, int timeout)
            throws HttpRequesterException;

    /**
     * Gets the uri with the already encoded query string.
     */
    String get(String uri, String params, int timeout) throws HttpRequesterException;

    /**
     * Gets the uri with the parameters as its query string.
     */
    String get(String uri, Map<String, String> params, int timeout) throws HttpRequesterException;
}
