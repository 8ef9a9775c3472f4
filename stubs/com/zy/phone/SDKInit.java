// Stand-in for the zy ad SDK's initializer: initAd only logs the app id and user id.
package com.zy.phone;

import android.content.Context;
import android.util.Log;

public final class SDKInit {
    private SDKInit() {
    }

    public static void initAd(Context context, String appId, String uid) {
        Log.d("SDKInit", "initAd: appId=" + appId + ", uid=" + uid);
    }
}
