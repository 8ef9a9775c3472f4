package cn.jpush.android.util;

import java.util.List;
import java.util.Map;

/** A server's answer: status code, headers, body. */
public final class HttpResponse {

    public final int code;
    public final String body;
    public final Map<String, List<String>> headers;

    public HttpResponse(int code, Map<String, List<String>> headers, String body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public String toString() {
        return code + " " + headers + " " + body;
    }
}
