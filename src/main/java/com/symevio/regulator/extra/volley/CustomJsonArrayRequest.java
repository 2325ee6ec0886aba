/*
 * The constructor turns the JSON object into the string body that JsonRequest sends.
 * parseNetworkResponse decodes the response bytes with the charset from the headers and parses
 * them as a JSON array. It then attaches the cache entry built from the response headers.
 */
package com.symevio.regulator.extra.volley;

import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * A request that sends a JSON object as its body (or none) and expects a JSON array back.
 * Volley's JsonArrayRequest only takes an array as body.
 */
public class CustomJsonArrayRequest extends JsonRequest<JSONArray> {

    public CustomJsonArrayRequest(int method, String url, @Nullable JSONObject jsonRequest,
                                  Response.Listener<JSONArray> listener,
                                  @Nullable Response.ErrorListener errorListener) {
        // A null object sends the request with no body.
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to PROTOCOL_CHARSET
            // when the header names none.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // A response that is a JSON object instead of an array, or is not JSON at all, becomes
            // a ParseError for the error listener.
            return Response.error(new ParseError(e));
        }
    }
}
