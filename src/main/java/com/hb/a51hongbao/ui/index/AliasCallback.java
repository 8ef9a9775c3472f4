/*
 * Receives the push SDK's result after the uid alias is set and only logs the string argument; the
 * result code and the set are ignored.
 */
package com.hb.a51hongbao.ui.index;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
    final ActivityWebViewClient client;
    AliasCallback(ActivityWebViewClient client){
        this.client = client;
    }
    @Override
    public void gotResult(int i, String s, Set<String> set) {
        Log.e("TAG",s);
    }
}
