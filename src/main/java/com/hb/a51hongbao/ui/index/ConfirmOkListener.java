/*
 * Positive-button handler for JavaScript confirm dialogs. It confirms the JsResult, but when the
 * current page title is the task-detail title it first pauses all downloads and stops the
 * countdown service and timer.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmOkListener implements DialogInterface.OnClickListener {
    final ActivityChromeClient client;
    final JsResult result;
    ConfirmOkListener(ActivityChromeClient client, JsResult result){
        this.client = client;
        this.result = result;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cleanup runs before confirm, so the page continues only after downloads, service and
        // timer are shut down; nulling the fields lets other code see that nothing is running.
        if (client.activity.webTitle.equals("任务详情")){
            client.activity.downloadManager.pauseAllTask();
            if (client.activity.timeService != null){
                client.activity.stopService(client.activity.timeService);
                client.activity.timeService = null;
            }
            if (client.activity.timer != null){
                client.activity.timer.cancel();
                client.activity.timer = null;
            }
        }
        result.confirm();
    }
}
