/*
 * Dialog button handler that leaves or refreshes a task page depending on its title. It then
 * resets the saved times to zero and stops the countdown timer and the time service.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;

class MainReloadListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  MainReloadListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    //回页，开始清空时间
    if (activity.webTitle.equals("任务详情")) {
      activity.webView.loadUrl("http://a.redpacket.example/task/limittasklist");
    } else if (activity.webTitle.equals("限时任务")) {
      activity.webView.reload();
    }
    activity.save("0", "0", "0");
    if (activity.timer != null) {
      activity.timer.cancel();
      activity.timer = null;
    }
    if (activity.timeService != null) {
      activity.stopService(activity.timeService);
      activity.timeService = null;
    }
  }
}
