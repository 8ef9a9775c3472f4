// Stand-in for the okgo HTTP helper's string callback: onSuccess(String, Call, Response).
package com.lzy.okgo.callback;

import android.os.Handler;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {
    public StringCallback() {
    }

    @Override
    public String convertResponse(Call call, Response response, Handler main) throws Exception {
        return response.body().string();
    }
}
