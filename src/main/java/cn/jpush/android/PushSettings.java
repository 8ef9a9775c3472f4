package cn.jpush.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The push part's settings (SharedPreferences {@link #SETTINGS}): the report servers' addresses,
 * one per group ({@code server_group_0}, ...), the address saved from the last report
 * ({@code server_address}), the app key, the device id, the secret; and the report's cipher.
 */
public final class PushSettings {

    public static final String SETTINGS = "push_settings";
    /** The key the report server shares for what the device sends it. */
    private static final String REPORT_KEY = "push.report.key!";
    private static final Map<Integer, String> groups = new ConcurrentHashMap<>();

    public static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    /** The address of the report servers of {@code group} ("" when none is set). */
    public static String getServerAddress(Context context, int group) {
        return groups.computeIfAbsent(group, g -> settings(context).getString("server_group_" + g, ""));
    }

    /** Forgets the group addresses read, so that they are read again from the settings. */
    public static void clearServerAddresses() {
        groups.clear();
    }

    public static String getAppKey(Context context) { return settings(context).getString("app_key", ""); }
    public static String getUid(Context context) { return settings(context).getString("uid", ""); }
    /** The secret that signs a request; its first 16 characters decrypt the server's answer. */
    public static String getSecret(Context context) { return settings(context).getString("secret", ""); }

    public static void saveServerAddress(Context context, String address) {
        settings(context).edit().putString("server_address", address).apply();
    }

    public static String getSavedServerAddress(Context context) { return settings(context).getString("server_address", ""); }

    /** Whether a report is still to be sent. */
    public static void setReportPending(Context context, boolean pending) {
        settings(context).edit().putBoolean("report_pending", pending).apply();
    }

    /** Now, in seconds since the epoch. */
    public static long currentSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** {@code s} encrypted with the report key: AES/CBC, Base64. */
    public static String encrypt(String s) throws Exception {
        return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, REPORT_KEY).doFinal(s.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /** Decrypts {@code s} (Base64, AES/CBC) with the 16-character {@code key}. */
    public static String decrypt(String s, String key) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(s, Base64.NO_WRAP)), "UTF-8");
    }

    private static Cipher aes(int mode, String key) throws Exception {
        byte[] k = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return cipher;
    }
}
