/*
 * PostCallback for a server reply that carries status and message. On status "1" it stores -1 as
 * the package's initial time, shows the message, loads the limited-time task list, and stops both
 * the time service and the countdown timer. On any other status it only shows the message.
 */
package com.hb.a51hongbao.ui.index;

import com.hb.a51hongbao.PostCallback;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class MainInitialTimeCallback implements PostCallback {
  final MainActivity activity;

  MainInitialTimeCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess(JSONObject jsonObject) {
    try {
      // A missing status key throws before any step runs. A missing message on success throws
      // after saveInitalTime, which leaves the page, service and timer as they were.
      if (jsonObject.getString("status").equals("1")) {
        activity.saveInitalTime("-1", activity.packageName);
        //提示成功
        activity.dialog(jsonObject.getString("message"));
        activity.webView.loadUrl("http://a.redpacket.example/task/limittasklist");
        //清除服务
        if (activity.timeService != null) {
          activity.stopService(activity.timeService);
          activity.timeService = null;
        }
        if (activity.timer != null) {
          activity.timer.cancel();
          activity.timer = null;
        }
      } else {
        activity.dialog(jsonObject.getString("message"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onError(Call call, Response response, Exception e) {
    // Only the error path calls postFinsh; the success path never does.
    activity.postFinsh();
  }
}
