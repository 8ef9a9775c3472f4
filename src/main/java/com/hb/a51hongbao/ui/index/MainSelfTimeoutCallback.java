/*
 * PostCallback that sets activity.isSelfTimeOut from the reply. A message of "0" sets it to true,
 * and any other message sets it to false.
 */
package com.hb.a51hongbao.ui.index;

import android.util.Log;

import com.hb.a51hongbao.PostCallback;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONObject;

class MainSelfTimeoutCallback implements PostCallback {
  final MainActivity activity;

  MainSelfTimeoutCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess(JSONObject jsonObject) {
    // A missing message key leaves isSelfTimeOut unchanged and is only logged.
    try {
      // 已超时
      if (jsonObject.getString("message").equals("0")) {
        activity.isSelfTimeOut = true;
      } else {
        activity.isSelfTimeOut = false;
      }
    } catch (Exception e) {
      Log.e("TAG", "111");
    }
  }

  /**
   * Network errors are only logged, so isSelfTimeOut keeps its last value.
   */
  @Override public void onError(Call call, Response response, Exception e) {
    Log.e("TAG", "111");
  }
}
