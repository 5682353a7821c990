/*
 * Sends JSON error reports by HTTP POST with OkHttp. post hands the work to a new thread, and send
 * does the blocking request itself. send parses the report text, adds the stack trace if there is
 * one, and posts it with the app's shared OkHttp client when the HTTP controller exists, otherwise
 * with a fresh client. toJson turns a string map into the report text with Gson.
 */
package com.telbero.android.lib.controller.network;

import android.util.Log;

import com.google.gson.Gson;
import com.telbero.android.app.AppControllers;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts crash and error reports as JSON.
 */
public final class JsonRequestSender {

    private static final String TAG = "SGJsonRequestSender";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Posts on a thread of its own; see {@link #send(String, String, String)}.
     */
    public static void post(final String url, final String json, final String stack) {
        // Each call starts its own thread; nothing waits for it or learns whether the post
        // succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(url, json, stack);
            }
        }).start();
    }

    /**
     * Posts on the calling thread, so that the report has left when it returns.
     *
     * @param url   the report endpoint
     * @param json  the report, as made by {@link #toJson(Map)}
     * @param stack a stack trace sent along as "errorStack", or empty for none
     */
    public static void send(final String url, final String json, final String stack) {
        try {
            JSONObject body = new JSONObject(json);
            if (stack != null && stack.length() > 0) {
                body.put("errorStack", stack);
            }
            OkHttpClient client = AppControllers.httpController != null
                    ? AppControllers.httpController.okHttpClient : new OkHttpClient();
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, body.toString())).build();
            // The response status and body are ignored; closing the response releases the
            // connection back to the client.
            Response response = client.newCall(request).execute();
            response.close();
        } catch (IOException | JSONException | RuntimeException e) {
            // Any failure is only logged, so callers never see an exception: bad report JSON, a
            // malformed URL (which Request.Builder rejects with an IllegalArgumentException) or a
            // network error.
            Log.w(TAG, "could not post to " + url + ": " + e);
        }
    }

    public static String toJson(Map<String, String> data) {
        return new Gson().toJson(data);
    }
}
