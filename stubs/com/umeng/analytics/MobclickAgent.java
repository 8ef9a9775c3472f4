// Stand-in for the umeng analytics agent: onProfileSignIn only logs the signed-in id.
package com.umeng.analytics;

import android.util.Log;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onProfileSignIn(String id) {
        Log.d("MobclickAgent", "onProfileSignIn: " + id);
    }
}
