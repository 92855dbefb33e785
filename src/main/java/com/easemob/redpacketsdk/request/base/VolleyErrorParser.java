package com.easemob.redpacketsdk.request.base;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's error answer, which the requests put in the error's message: a JSON object
 * with code and message, or null when the answer is no such object (or there was no answer).
 */
class VolleyErrorParser {

    static JSONObject parseError(VolleyError error) {
        String text = error == null ? null : error.getMessage();
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
