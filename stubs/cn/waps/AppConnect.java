// Stand-in for the waps ad SDK's AppConnect: showOffers only logs the user id.
package cn.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {
    private static AppConnect instance;

    private AppConnect() {
    }

    public static synchronized AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void showOffers(Context context, String uid) {
        Log.d("AppConnect", "showOffers: uid=" + uid);
    }
}
