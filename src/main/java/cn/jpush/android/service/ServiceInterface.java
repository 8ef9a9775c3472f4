package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.a_2;

/** The push service's state as the app set it. */
public final class ServiceInterface {

    /** True when the app has stopped the push service (setting {@code stopped}). */
    public static boolean isDisabled(Context context) {
        return context.getSharedPreferences(a_2.SETTINGS, Context.MODE_PRIVATE).getBoolean("stopped", false);
    }
}
