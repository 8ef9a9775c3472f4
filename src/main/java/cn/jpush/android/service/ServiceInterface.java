package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.PushSettings;

/** The push service's state as the app set it. */
public final class ServiceInterface {

    /** True when the app has stopped the push service (setting {@code stopped}). */
    public static boolean isDisabled(Context context) {
        return PushSettings.settings(context).getBoolean("stopped", false);
    }
}
