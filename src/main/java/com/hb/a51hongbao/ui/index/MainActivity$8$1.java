package com.hb.a51hongbao.ui.index;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class MainActivity$8$1 implements TagAliasCallback {
  final MainActivity$8 client;

  MainActivity$8$1(MainActivity$8 client) {
    this.client = client;
  }

  @Override
  public void gotResult(int i, String s, Set<String> set) {
    // Only the alias result string is logged; the code and the tag set are ignored.
    Log.e("TAG", s);
  }
}
