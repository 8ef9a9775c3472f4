/*
 * PostCallback that checks whether a task has timed out. Status "1" sets isTimeout and shows the
 * message through backDialog. Any other status clears isTimeout and resets the saved times to
 * zero.
 */
package com.hb.a51hongbao.ui.index;

import com.hb.a51hongbao.PostCallback;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class MainTimeoutCallback implements PostCallback {
  final MainActivity activity;

  MainTimeoutCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(JSONObject jsonObject) {
    try {
      if (jsonObject.getString("status").equals("1")) {
        //已超时
        activity.isTimeout = true;
        activity.backDialog(jsonObject.getString("message"));
      } else {
        activity.isTimeout = false;
        //页面在服务期间内
        activity.save("0", "0", "0");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Network errors do nothing, so isTimeout keeps whatever value it had.
   */
  @Override
  public void onError(Call call, Response response, Exception e) {
  }
}
