// Stand-in for the jpush API's JPushInterface: setAlias logs the alias and answers
// gotResult(0, alias, null) on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class JPushInterface {
    private JPushInterface() {
    }

    public static void setAlias(Context context, String alias, final TagAliasCallback callback) {
        Log.d("JPushInterface", "setAlias: " + alias);
        final String answered = alias == null ? "" : alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, answered, null));
        }
    }
}
