/*
 * Turns a Volley error into text for the user. An HTTP 400 reply wins when its UTF-8 body is a
 * JSON object whose msg has at most 50 characters. Otherwise the error's class picks a string
 * resource, checking timeouts first, then ServerError or AuthFailureError, then network failures,
 * then a generic fallback. For server errors, a 401 or 422 status also notifies
 * ApplicationContext.onStateChanged.
 */
package com.quanelio.kullo.ishangdai.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to parse Volley errors
 *
 */
public class ErrorMessageHelper {

	/**
	 * Returns a string for every input. A null error skips the body parse, matches no instanceof
	 * check and yields generic_error.
	 */
	public static String getErrorMessage(VolleyError error, Context context) {
        String message = null;
        
        /** if the API returns a proper error message in body (HTTP 400), use it */
        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 400) {
            // HTTP 400
            try {
                // A body that is not a JSON object, or that lacks msg, throws JSONException. That
                // exception is only printed and leaves message null, so the class-based mapping
                // below runs.
                String data = new String(error.networkResponse.data, "UTF-8");
                JSONObject body;
                body = new JSONObject(data);
                message = body.getString("msg");
                
                /** If it's too long, don't display it */
                if (message == null || message.length() > 50) {
                	// For example, a 60-character msg is dropped here and the error falls back to
                	// its class-based string.
                	message = null;
                }
                
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        /** otherwise map the error type to a message */
        if (message != null) {
        	// keep the message from the response body
        } else if (error instanceof TimeoutError) {
            message = context.getResources().getString(R.string.generic_server_down);
        } else if (isServerError(error)) {
            message = getServerErrorMessage(error, context);
        } else if (isNetworkError(error)) {
            message = context.getResources().getString(R.string.no_internet);
        } else if (error instanceof AuthFailureError) {
            message = context.getResources().getString(R.string.auth_failure);
        } else {
            message = context.getResources().getString(R.string.generic_error);
        }

        return message;
    }

    /**
     * Without a networkResponse there is no status to switch on, so generic_error is returned.
     */
    private static String getServerErrorMessage(VolleyError error, Context context) {
    	String serverErrorMessage;
		NetworkResponse networkResponse = error.networkResponse;
		if (networkResponse != null) {
    		switch (networkResponse.statusCode) {
    		case 401:
    		case 422:
				// Only 401 and 422 pass the status to onStateChanged; they then fall through and share
				// the 500 logging and text.
				ApplicationContext.getInstance().onStateChanged(networkResponse.statusCode);
				// falls through to log the response body
    		case 500:
    			// Decoded with the platform default charset and only logged, together with the
    			// error's message.
    			String data = new String(networkResponse.data);
    			AppUtils.log("volley",data+error.getMessage());
    			serverErrorMessage =  context.getResources().getString(R.string.generic_server_down);
    			break;
    			
    		case 404:
    		    serverErrorMessage = context.getResources().getString(R.string.http_404);
                break;
                
    		// Any other status, such as 403 or 503, gets the same generic_server_down text as 500.
    		default:
    			serverErrorMessage = context.getResources().getString(R.string.generic_server_down);
    			break;
    		}
		} else {
			serverErrorMessage = context.getResources().getString(R.string.generic_error);
		}
		
		return serverErrorMessage;
	}

	private static boolean isNetworkError(Object error) {
		return (error instanceof NetworkError || error instanceof NoConnectionError);
	}

	/**
	 * Includes AuthFailureError, so those errors take the status-based path in getErrorMessage.
	 */
	private static boolean isServerError(Object error) {
		return (error instanceof ServerError || error instanceof AuthFailureError);
	}
}
