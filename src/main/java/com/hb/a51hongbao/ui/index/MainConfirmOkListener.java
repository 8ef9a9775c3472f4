/*
 * Positive-button handler for a page's JavaScript confirm dialog. When the current page title is
 * the task detail title, it pauses all downloads and stops the time service and countdown timer.
 * It then confirms the JsResult.
 */
package com.hb.a51hongbao.ui.index;

import android.content.DialogInterface;
import android.webkit.JsResult;

class MainConfirmOkListener implements DialogInterface.OnClickListener {
  final MainChromeClient chromeClient;
  final JsResult result;

  MainConfirmOkListener(MainChromeClient chromeClient, JsResult result) {
    this.chromeClient = chromeClient;
    this.result = result;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    //停止下载服务
    if (chromeClient.activity.webTitle.equals("任务详情")) {
      chromeClient.activity.downloadManager.pauseAllTask();
      // Each one is stopped and then set to null, so other handlers' null checks skip a service or
      // timer that is already gone.
      if (chromeClient.activity.timeService != null) {
        chromeClient.activity.stopService(chromeClient.activity.timeService);
        chromeClient.activity.timeService = null;
      }
      if (chromeClient.activity.timer != null) {
        chromeClient.activity.timer.cancel();
        chromeClient.activity.timer = null;
      }
    }
    // The JsResult must always be settled, or the page's confirm() stays blocked.
    result.confirm();
  }
}
