package cn.jpush.android.util;

import java.net.HttpURLConnection;

/** Settings every connection of the push part gets. */
public final class ConnectionUtil {

    /** Timeouts, no caches; {@code output}: the request has a body. */
    public static void setupConnection(HttpURLConnection connection, boolean output) {
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(false);
        connection.setDoOutput(output);
    }
}
