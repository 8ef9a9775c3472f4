// Stand-in for the okgo HTTP helper's callback base: onSuccess, plus onError and
// downloadProgress, which do nothing unless overridden.
package com.lzy.okgo.callback;

import android.os.Handler;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    /** Called on the main thread with the converted body. */
    public abstract void onSuccess(T t, Call call, Response response);

    /** Called on the main thread on a non-2xx answer or a failure (response null if none came). */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Called on the main thread while a body is saved: progress 0-1, speed in bytes/s. */
    public void downloadProgress(long currentSize, long totalSize, float progress,
            long networkSpeed) {
    }

    /** Turns a 2xx response into the result on the worker thread; main posts to the main thread. */
    public abstract T convertResponse(Call call, Response response, Handler main) throws Exception;
}
