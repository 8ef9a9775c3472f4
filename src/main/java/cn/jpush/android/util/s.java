package cn.jpush.android.util;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Connections. */
public final class s {

    /** A connection to {@code url}, not opened yet, with the part's settings. */
    public static HttpURLConnection a(Context context, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        ConnectionUtil.setupConnection(connection, false);
        return connection;
    }
}
