/*
 * Sends a form POST through one shared OkHttp client and passes the outcome to the main thread:
 * onSuccess receives the parsed JSON body and onError receives the failure. The call is queued, so
 * post returns at once and the callback runs later on the main looper.
 */
package com.hb.a51hongbao;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a form post to the task site: the parsed JSON, or the failure.
 */
public interface PostCallback {
    /**
     * Shared by every post, so its connection pool and dispatcher threads are reused.
     */
    OkHttpClient CLIENT = new OkHttpClient();

    void onSuccess(JSONObject jsonObject);

    void onError(Call call, Response response, Exception e);

    /**
     * Posts the form to url and hands the answer to callback on the main thread.
     */
    static void post(String url, Map<String, String> form, PostCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.add(field.getKey(), field.getValue());
        }
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure has no response, so null is passed in its place.
                main.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an exception, e.g. 500 gives "HTTP 500", which
                    // reaches onError together with the response.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    main.post(() -> callback.onSuccess(jsonObject));
                } catch (IOException | JSONException e) {
                    main.post(() -> callback.onError(call, response, e));
                } finally {
                    // Runs on every path, after the body has been read or the error handed on.
                    response.close();
                }
            }
        });
    }
}
