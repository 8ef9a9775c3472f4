// Stand-in for the okgo HTTP helper's entry point: b_2.a(url) starts a GET request.
package com.lzy.okgo;

import com.lzy.okgo.f.f;

public final class b_2 {
    private b_2() {
    }

    /** Starts a GET request for the given URL; run it with {@link f#b}. */
    public static f a(String url) {
        return new f(url);
    }
}
