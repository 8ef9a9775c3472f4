// Stand-in for the okgo HTTP helper's string callback: onSuccess(String, Call, Response).
package com.lzy.okgo.b;

import android.os.Handler;

import okhttp3.Call;
import okhttp3.Response;

public abstract class e extends a<String> {
    public e() {
    }

    @Override
    public String convertResponse(Call call, Response response, Handler main) throws Exception {
        return response.body().string();
    }
}
