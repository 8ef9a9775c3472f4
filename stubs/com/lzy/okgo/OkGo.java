// Stand-in for the okgo HTTP helper's entry point: OkGo.get(url) starts a GET request.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public final class OkGo {
    private OkGo() {
    }

    /** Starts a GET request for the given URL; run it with {@link GetRequest#execute}. */
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }
}
