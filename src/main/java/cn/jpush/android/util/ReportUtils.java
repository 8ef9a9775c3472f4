package cn.jpush.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.PushSettings;

import java.security.MessageDigest;

/** What the app stored for the report (alias, tags, phone), digests, and the network's state. */
public final class ReportUtils {

    public static String getAlias(Context context, String def) { return PushSettings.settings(context).getString("alias", def); }
    public static String getTags(Context context, String def) { return PushSettings.settings(context).getString("tags", def); }
    public static String getPhone(Context context, String def) { return PushSettings.settings(context).getString("phone", def); }

    /** MD5 of the UTF-8 bytes of {@code s}, in lower-case hex. */
    public static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** True when a network is connected. */
    public static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
