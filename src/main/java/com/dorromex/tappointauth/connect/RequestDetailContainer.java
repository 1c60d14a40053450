/*
 * Pairs a request uri with its parameter map for an IHttpRequester, and can turn the parameters
 * into a JSON body. The map is kept by reference, not copied.
 */
package com.dorromex.tappointauth.connect;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The uri and parameters of a request to be passed to an {@link IHttpRequester}.
 */
public class RequestDetailContainer {

    private final String mUri;
    private final Map<String, String> mParameters;

    public RequestDetailContainer(String uri, Map<String, String> parameters) {
        mUri = uri;
        mParameters = parameters;
    }

    public String getUri() {
        return mUri;
    }

    public Map<String, String> getParameters() {
        return mParameters;
    }

    /**
     * @return The parameters as a JSON object, empty when there are none.
     * @throws JSONException if a parameter cannot be put in the object.
     */
    public JSONObject getParametersAsJson() throws JSONException {
        // A new object is built on each call, so later changes to the map show up in the next
        // call. A null map gives {}.
        JSONObject json = new JSONObject();
        if (mParameters != null) {
            for (Map.Entry<String, String> entry : mParameters.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }
}
