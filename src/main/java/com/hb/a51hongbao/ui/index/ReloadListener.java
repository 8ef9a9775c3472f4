/*
 * Dialog button handler that leaves the current task. From the task-detail page it loads the
 * limited-task list, and on the limited-task page it reloads. It then saves three zero values and
 * stops the timer and countdown service.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;

class ReloadListener implements DialogInterface.OnClickListener {
    final DefaultActivity activity;
    ReloadListener(DefaultActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other title skips navigation, but the reset and cleanup below still run.
        if (activity.webTitle.equals("任务详情")){
            activity.webView.loadUrl("http://tasks.example/task/limittasklist");
        }else if (activity.webTitle.equals("限时任务")){
            activity.webView.reload();
        }
        activity.save("0","0","0");
        if (activity.timer != null){
            activity.timer.cancel();
            activity.timer = null;
        }
        if (activity.timeService != null){
            activity.stopService(activity.timeService);
            activity.timeService = null;
        }
    }
}
