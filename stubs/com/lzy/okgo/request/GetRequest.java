// Stand-in for the okgo HTTP helper's GET request: tagged, then run asynchronously on OkHttp
// with the answer delivered on the Android main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    /** Tags the request (e.g. with its caller) and returns it. */
    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Runs the request on the shared client. The callback converts the body on the worker thread;
     * onSuccess, onError (non-2xx answer, IOException or failed conversion) run on the main thread.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).tag(tag).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        final IOException e =
                                new IOException("HTTP " + response.code() + ": " + url);
                        main.post(() -> callback.onError(call, response, e));
                        return;
                    }
                    final T result = callback.convertResponse(call, response, main);
                    main.post(() -> callback.onSuccess(result, call, response));
                } catch (final Exception e) {
                    main.post(() -> callback.onError(call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
