package cn.jpush.android.util;

import java.util.List;
import java.util.Map;

/** A server's answer: status code, headers, body. */
public final class ag {

    public final int a;
    public final String b;
    public final Map<String, List<String>> c;

    public ag(int code, Map<String, List<String>> headers, String body) {
        this.a = code;
        this.c = headers;
        this.b = body;
    }

    @Override
    public String toString() {
        return a + " " + c + " " + b;
    }
}
