/*
 * Parses the update-check response text and, when is_update is "1", asks the activity to show the
 * update dialog with the description, the forced-upgrade flag and the download url. Any other
 * value does nothing.
 */
package com.hb.a51hongbao.ui.index;

import com.lzy.okgo.callback.StringCallback;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckCallback extends StringCallback {
    final DefaultActivity activity;
    UpdateCheckCallback(DefaultActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(String s, Call call, Response response) {
        try {
            JSONObject obj = new JSONObject(s);
            if (obj.getString("is_update").equals("1")){
                String forcedUpgrade = obj.getString("forced_upgrade");
                String url = obj.getString("url");
                String update_des = null;
                try {
                    update_des = obj.getString("update_des");
                }catch (Exception e){
                        e.printStackTrace();
                        update_des = "检测到有新版本，是否更新";
                }
                activity.showDialog(update_des,forcedUpgrade,url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
