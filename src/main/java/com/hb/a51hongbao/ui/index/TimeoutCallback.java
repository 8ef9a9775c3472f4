/*
 * Handles a JSON reply about whether the task timed out. Status "1" sets isTimeout and shows the
 * message in the back dialog; any other status clears isTimeout and saves three zero values.
 */
package com.hb.a51hongbao.ui.index;

import com.hb.a51hongbao.PostCallback;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class TimeoutCallback implements PostCallback {
    final DefaultActivity activity;
    TimeoutCallback(DefaultActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(JSONObject obj) {
        try {
            if (obj.getString("status").equals("1")){
                activity.isTimeout = true;
                activity.backDialog(obj.getString("message"));
            }else {
                activity.isTimeout = false;
                activity.save("0","0","0");
            }
        } catch (JSONException e) {
            // A missing status or message field leaves isTimeout unchanged and shows nothing.
            e.printStackTrace();
        }
    }

    /**
     * Request failures are ignored, leaving isTimeout as it was.
     */
    @Override
    public void onError(Call call, Response response, Exception e) {

    }
}
