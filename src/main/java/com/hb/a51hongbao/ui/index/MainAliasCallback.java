/*
 * Callback for the JPush alias set in MainWebViewClient.onPageFinished. It only logs the returned
 * alias string under tag TAG and ignores the result code and tags.
 */
package com.hb.a51hongbao.ui.index;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class MainAliasCallback implements TagAliasCallback {
  final MainWebViewClient client;

  MainAliasCallback(MainWebViewClient client) {
    this.client = client;
  }

  @Override
  public void gotResult(int i, String s, Set<String> set) {
    Log.e("TAG", s);
  }
}
