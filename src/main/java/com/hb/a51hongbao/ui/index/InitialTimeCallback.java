/*
 * Handles the JSON reply to a post about the task's start time. Status "1" stores "-1" as the
 * initial time for the package, shows the message, sends the WebView back to the limited-task list
 * and stops the countdown service and timer. Any other status only shows the message.
 */
package com.hb.a51hongbao.ui.index;

import com.hb.a51hongbao.PostCallback;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class InitialTimeCallback implements PostCallback {
    final DefaultActivity activity;
    InitialTimeCallback(DefaultActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(JSONObject obj) {
        try {
            // A missing status or message field throws JSONException, which is only printed, so no
            // dialog appears and nothing is stopped.
            if (obj.getString("status").equals("1")){
                activity.saveInitalTime("-1",activity.packageName);
                activity.dialog(obj.getString("message"));
                activity.webView.loadUrl("http://tasks.example/task/limittasklist");
                if (activity.timeService != null){
                    activity.stopService(activity.timeService);
                    activity.timeService = null;
                }
                if (activity.timer != null){
                    activity.timer.cancel();
                    activity.timer = null;
                }
            }else{
                activity.dialog(obj.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // On a failed request only postFinsh is called on the activity; no dialog is shown.
        activity.postFinsh();
    }
}
