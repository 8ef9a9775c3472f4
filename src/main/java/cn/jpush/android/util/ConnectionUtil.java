package cn.jpush.android.util;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Settings every connection of the push part gets. */
public final class ConnectionUtil {

    /** Timeouts, no caches; {@code output}: the request has a body. */
    public static void setupConnection(HttpURLConnection connection, boolean output) {
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(false);
        connection.setDoOutput(output);
    }

    /** A connection to {@code url}, not opened yet, with the part's settings. */
    public static HttpURLConnection open(Context context, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        setupConnection(connection, false);
        return connection;
    }
}
