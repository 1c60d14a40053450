/*
 * Sends form-encoded or JSON HTTP requests over connections from an IConnectionFactory and returns
 * the response body as a string. Every public overload ends in query (an encoded parameter string,
 * GET/POST/PUT) or queryJson (a JSON body, POST/PUT). Both open the connection through
 * prepareConnection, write any body, and pass the connection to checkResponse. Only 200 and 201
 * yield a body; other codes, timeouts and I/O errors surface as HttpRequesterException, and a 401
 * also sends a broadcast through the injected Context. No per-request state is kept: each call
 * opens and disconnects its own connection.
 */
package com.dorromex.tappointauth.connect;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorromex.utility.Parameter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * Responsible for executing http commands to external data sources.
 */
public class HttpRequester implements IHttpRequester {

    /**
     * Suffix of the broadcast action sent on a 401; checkResponse prefixes it with the app's
     * package name, so for package com.example.app the action is
     * com.example.app.APPLICATION_UNAUTHORISED.
     */
    public static final String APPLICATION_UNAUTHORISED_ACTION =
            ".APPLICATION_UNAUTHORISED";

    private static final String TAG = HttpRequester.class.getSimpleName();

    private static final String HTTPS = "https";

    // Request methods
    private static final String METHOD_PUT = "PUT";
    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";

    // URI and POST parameter formatters
    private static final String PARAMETER_EQUALS = "=";
    private static final String PARAMETER_AMPERSAND = "&";
    private static final String PARAMETER_QUESTION_MARK = "?";

    /**
     * Source of every connection; each request asks it for a new one.
     */
    private final IConnectionFactory mConnectionFactory;
    /**
     * Used only for the package name and for sending the 401 broadcast.
     */
    private final Context mContext;

    @Inject
    public HttpRequester(IConnectionFactory connectionFactory, Context context) {
        mConnectionFactory = connectionFactory;
        mContext = context;
    }

    /**
     * The map is URL-encoded by parseParameterMap and sent as a form body.
     */
    @Override
    public String post(String uri, Map<String, String> params, IHttpHeader header,
                       int timeout) throws HttpRequesterException {
        return query(uri, parseParameterMap(params), header, timeout, METHOD_POST);
    }

    /**
     * json.toString() runs before any check, so json must not be null here.
     */
    @Override
    public String post(String uri, JSONObject json, IHttpHeader header,
                       int timeout) throws HttpRequesterException {
        return queryJson(uri, json.toString(), header, timeout, METHOD_POST);
    }

    /**
     * Same as the header overload, but with a null header, so only the default headers are sent.
     */
    @Override
    public String post(String uri, Map<String, String> params, int timeout) throws
                                                                            HttpRequesterException {
        return query(uri, parseParameterMap(params), null, timeout, METHOD_POST);
    }

    @Override
    public String post(String uri, JSONObject json, int timeout) throws
                                                                 HttpRequesterException {
        return queryJson(uri, json.toString(), null, timeout, METHOD_POST);
    }

    @Override
    public String put(String uri, Map<String, String> params, IHttpHeader header,
                      int timeout) throws HttpRequesterException {
        return query(uri, parseParameterMap(params), header, timeout, METHOD_PUT);
    }

    @Override
    public String put(String uri, JSONObject json, IHttpHeader header,
                      int timeout) throws HttpRequesterException {
        return queryJson(uri, json.toString(), header, timeout, METHOD_PUT);
    }

    /**
     * params is appended after '?' exactly as given, so it must already be URL-encoded.
     */
    @Override
    public String get(String uri, String params, IHttpHeader header,
                      int timeout) throws HttpRequesterException {
        return query(uri, params, header, timeout, METHOD_GET);
    }

    /**
     * Encodes the map, then delegates to the string overload.
     */
    @Override
    public String get(String uri, Map<String, String> params, IHttpHeader header,
                      int timeout) throws HttpRequesterException {
        return get(uri, parseParameterMap(params), header, timeout);
    }

    @Override
    public String get(String uri, String params, int timeout) throws HttpRequesterException {
        return get(uri, params, null, timeout);
    }

    @Override
    public String get(String uri, Map<String, String> params, int timeout) throws
                                                                           HttpRequesterException {
        return get(uri, params, null, timeout);
    }

    /**
     * Sends an already encoded parameter string, in the URL for GET and in the body for POST and
     * PUT, and returns the body of a 200 or 201 response.
     */
    private String query(String uri, String params, IHttpHeader header,
                         int timeout, String method) throws HttpRequesterException {

        Parameter.isNotNullOrEmpty(method, "HTTP method cannot be null or empty");
        Parameter.isNotNullOrEmpty(uri, "HTTP_" + method + " URI cannot be null or empty");

        // Any other method is rejected before a connection is opened.
        if (!METHOD_GET.equals(method) && !METHOD_POST.equals(method) && !METHOD_PUT.equals(method)) {
            throw new IllegalArgumentException("Unsupported HTTP request method '" + method + "'");
        }

        URL url = null;
        try {
            if ((params != null) && METHOD_GET.equals(method)) {
                url = new URL(uri + PARAMETER_QUESTION_MARK + params);
            } else {
                url = new URL(uri);
            }
        } catch (MalformedURLException ex) {
            Log.e(TAG, uri + " request failed. Invalid URL: " + ex.getMessage());
            // The new exception is created without the MalformedURLException as its cause, so that
            // detail only reaches the log.
            throw new HttpRequesterException("Request failed. Invalid URL " + uri);
        }

        String checkedResponse = null;
        HttpURLConnection conn = null;
        OutputStream os = null;

        try {
            conn = prepareConnection(header, timeout, url, method);

            // Non-GET requests with parameters write them to the request body
            if (!METHOD_GET.equals(method) && params != null) {
                // Must be set before getOutputStream; otherwise HttpURLConnection refuses to give
                // an output stream.
                conn.setDoOutput(true);
                try {
                    os = conn.getOutputStream();
                    // Encoded as UTF-8 bytes to match the charset named in the Content-Type.
                    os.write(params.getBytes("UTF-8"));
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ex) {
                            // Purposefully ignoring.
                        }
                    }
                }
            }

            // Reading the response code here waits for the server's reply, so read timeouts
            // usually surface at this point.
            checkedResponse = checkResponse(conn);

        } catch (ConnectTimeoutException cte) {
            Log.e(TAG, uri + " connection timed out: " + cte.getMessage());
            throwHttpException("Connection timed out", cte);
        } catch (SocketTimeoutException ste) {
            Log.e(TAG, uri + " request timed out: " + ste.getMessage());
            throwHttpException("Request timed out", ste);
        } catch (IOException ioe) {
            Log.e(TAG, uri + " request failed: " + ioe.getMessage());
            // Other I/O failures become an exception carrying the server's status code when that
            // can still be read.
            interrogateErrorResponse(conn);
        } finally {
            // Also on the failures thrown above, once their error response has been read.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return checkedResponse;
    }

    /**
     * Like query, but it always writes json as the body with a JSON Content-Type, and only POST
     * and PUT are accepted.
     */
    private String queryJson(String uri, String json, IHttpHeader header,
                             int timeout, String method) throws HttpRequesterException {

        Parameter.isNotNullOrEmpty(method, "HTTP method cannot be null or empty");
        Parameter.isNotNullOrEmpty(uri, "HTTP_" + method + " URI cannot be null or empty");
        Parameter.isNotNull(json, "JSON cannot be null");

        if (!METHOD_POST.equals(method) && !METHOD_PUT.equals(method)) {
            throw new IllegalArgumentException("Unsupported HTTP request method '" + method + "'");
        }

        URL url = null;
        try {
            url = new URL(uri);
        } catch (MalformedURLException ex) {
            Log.e(TAG, uri + " request failed. Invalid URL: " + ex.getMessage());
            throw new HttpRequesterException("Request failed. Invalid URL " + uri);
        }

        String checkedResponse = null;
        HttpURLConnection conn = null;
        OutputStream os = null;

        try {
            // Passes the JSON content type in place of the form-encoded default.
            conn = prepareConnection(header, timeout, url, method, "application/json; charset=UTF-8");

            // Unlike query, a body is always written, even for an empty JSONObject, whose
            // toString() is {}.
            conn.setDoOutput(true);

            try {
                os = conn.getOutputStream();
                os.write(json.getBytes("UTF-8"));
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ex) {
                        // Purposefully ignoring.
                    }
                }
            }

            checkedResponse = checkResponse(conn);

        } catch (ConnectTimeoutException cte) {
            Log.e(TAG, uri + " connection timed out: " + cte.getMessage());
            throwHttpException("Connection timed out", cte);
        } catch (SocketTimeoutException ste) {
            Log.e(TAG, uri + " request timed out: " + ste.getMessage());
            throwHttpException("Request timed out", ste);
        } catch (IOException ioe) {
            Log.e(TAG, uri + " request failed: " + ioe.getMessage());
            interrogateErrorResponse(conn);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return checkedResponse;
    }

    /**
     * Form-encoded default used by query.
     */
    private HttpURLConnection prepareConnection(IHttpHeader header, int timeout, URL url,
                                                String method) throws IOException {
        return prepareConnection(header, timeout, url, method, "application/x-www-form-urlencoded;charset=UTF-8");
    }

    /**
     * Only configures the connection; nothing is sent until the body is written or the response
     * code is read, which is why headers and method can still be set here.
     */
    private HttpURLConnection prepareConnection(IHttpHeader header, int timeout, URL url,
                                                String method, String contentType) throws IOException {
        HttpURLConnection conn = null;
        if (HTTPS.equals(url.getProtocol())) {
            // The cast throws ClassCastException if the factory returns a non-HTTPS connection for
            // an https URL; the http branch accepts either kind.
            conn = (HttpsURLConnection) mConnectionFactory.openConnection(url);
        } else {
            conn = (HttpURLConnection) mConnectionFactory.openConnection(url);
        }
        // The defaults are set before header.addHeaders, so the custom header is applied after
        // them.
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", contentType);
        if (header != null) {
            header.addHeaders(conn);
        }

        // timeout is in milliseconds and is applied separately to connecting and to each read; 0
        // means wait indefinitely.
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);

        conn.setRequestMethod(method);

        return conn;
    }

    /**
     * Returns the body for 200 or 201. Any other code throws HttpRequesterException carrying that
     * code, e.g. a 404 gives the message Request failed. 404 Not Found.
     */
    private String checkResponse(HttpURLConnection con) throws IOException, HttpRequesterException {

        String checkedResponse = null;
        int responseCode = con.getResponseCode();
        if (HttpURLConnection.HTTP_OK == responseCode || HttpURLConnection.HTTP_CREATED == responseCode) {

            // Read response
            StringBuilder response = new StringBuilder();
            String responseLine;
            BufferedReader br = null;

            try {
                br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                // readLine drops line terminators, so a body with the lines a and b comes back as
                // ab.
                while ((responseLine = br.readLine()) != null) {
                    response.append(responseLine);
                }
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException ex) {
                        // Purposefully ignoring.
                    }
                }
            }

            checkedResponse = response.toString();

        } else {
            // Request failed
            String message = responseCode + " " + con.getResponseMessage();
            Log.e(TAG, con.getURL() + " request failed. " + message);
            // A 401 also notifies the app by broadcast before the exception is thrown.
            if(HttpURLConnection.HTTP_UNAUTHORIZED == responseCode) {
                // Whenever the response code reflects an unauthorized message, send a broadcast to the application.
                Intent intent = new Intent(mContext.getPackageName() + APPLICATION_UNAUTHORISED_ACTION);
                mContext.sendBroadcast(intent);
            }
            // Thrown with no cause; the status code is kept so callers can tell failures apart.
            throwHttpException("Request failed. " + message, null, responseCode);
        }

        return checkedResponse;
    }

    /**
     * Joins key=value pairs with '&', URL-encoding each key and value as UTF-8 in the map's
     * iteration order; for example, name mapped to My App becomes name=My+App. A null map gives
     * null, which keeps parameters out of the URL and the body.
     */
    private String parseParameterMap(Map<String, String> params) {

        StringBuilder postParameters = new StringBuilder();
        String parsedParameters = null;
        try {
            if (params != null) {
                Iterator<String> it = params.keySet().iterator();
                while (it.hasNext()) {
                    final String rawKey = it.next();
                    final String key = URLEncoder.encode(rawKey, "UTF-8");
                    final String value = URLEncoder.encode(params.get(rawKey), "UTF-8");
                    postParameters.append(key).append(PARAMETER_EQUALS).append(value);
                    // '&' is added only while more keys remain, so the result never ends with a
                    // separator.
                    if (it.hasNext()) {
                        postParameters.append(PARAMETER_AMPERSAND);
                    }
                }
                parsedParameters = postParameters.toString();
            }
        } catch (UnsupportedEncodingException ue) {
            // Purposefully ignoring.
        }
        // Every Java platform must support UTF-8, so the swallowed encoding exception is not
        // expected; if it occurred, the result would stay null.
        return parsedParameters;
    }

    /**
     * Converts an I/O failure into an HttpRequesterException that carries the server's status
     * code; if even the code cannot be read, that IOException becomes the cause. A null connection
     * throws nothing.
     */
    private void interrogateErrorResponse(HttpURLConnection con) throws HttpRequesterException {
        try {
            if (con != null) {
                int responseCode = con.getResponseCode();
                Log.e(TAG, "Error code reported by connection. URL: " + con.getURL() + ". Response: " + con.getResponseCode());
                throwHttpException("Error code reported by connection", null, responseCode);
            }
        } catch (IOException ex) {
            Log.e(TAG, "Error attempting to retrieve response code", ex);
            throwHttpException("Error attempting to retrieve response code", ex);
        }
    }

    /**
     * Both helpers always throw, so a statement after a call to one of them in a catch block never
     * runs.
     */
    private void throwHttpException(String message, Exception ex) throws HttpRequesterException {
        throw new HttpRequesterException(message, ex);
    }

    private void throwHttpException(String message, Exception ex, int errorCode) throws HttpRequesterException {
        throw new HttpRequesterException(message, ex, errorCode);
    }
}
