/*
 * Volley request for one API call: before sending, Volley reads getParams for the body and
 * getHeaders for the headers, then calls parseNetworkResponse off the main thread to turn the raw
 * reply into a JSONObject and hands that object to deliverResponse on the main thread. The session
 * cookie lives in the ApplicationContext singleton, which every request reads and every reply
 * updates.
 */
package com.quanelio.kullo.ishangdai.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form POST of the params whose reply reaches the listener as a JSONObject. The stored session
 * cookie goes with every request, and a Set-Cookie in the reply replaces it.
 */
class ApiRequest extends Request<JSONObject> {

    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    ApiRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map, because attachCookies puts into it and Volley's default map is immutable.
        Map<String, String> headers = new HashMap<String, String>();
        ApplicationContext.getInstance().attachCookies(headers);
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Cookies are stored before the body is parsed, so a reply whose body fails to parse still
        // updates the session.
        ApplicationContext.getInstance().saveCookies(response.headers);
        try {
            // The charset comes from the Content-Type header; without one, Volley's default
            // charset is used.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Either failure goes to the error listener as a ParseError, never to listener.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
