/*
 * WebChromeClient for the main WebView. It updates the donut progress view and the page-finished
 * state as the page loads. It also shows the page's JavaScript alert and confirm calls as
 * non-cancelable AlertDialogs, and their buttons resolve the JsResult through the Main*Listener
 * classes. Returning true from these hooks tells the WebView that the app handles the prompt
 * itself.
 */
package com.hb.a51hongbao.ui.index;

import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.hb.a51hongbao.R;

class MainChromeClient extends WebChromeClient {
  final MainActivity activity;

  MainChromeClient(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    // At 100 the load timeout started by checkNetTimeout is cancelled, so MainNetTimeoutTask no
    // longer shows its network error.
    if (newProgress == 100) {
      activity.cancelcheckNetTimeout();//取消加载超时
      activity.pageisFinish();//页面加载完成
    }
    if (activity.donutProgress != null) {
      activity.donutProgress.setDonut_progress(String.valueOf(newProgress));
      if (newProgress == 100) {
        RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(R.id.bgggg);
        RelativeLayout relativeLayout1 = (RelativeLayout) activity.findViewById(R.id.bbbbbbbb);
        // The overlay bgggg is removed from bbbbbbbb, and donutProgress is then set to null. Later
        // progress events therefore skip this block, so the removal is never repeated.
        relativeLayout1.removeView(relativeLayout);
        activity.donutProgress = null;
      }
    }
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(message);
    builder.setPositiveButton("确定", new MainConfirmOkListener(this, result));
    builder.setNegativeButton("取消", new MainConfirmCancelListener(this, result));
    // Without this, a back press could close the dialog and leave the page's script waiting on an
    // unresolved JsResult.
    builder.setCancelable(false);
    builder.create();
    builder.show();
    return true;
  }

  /**
   * alert弹窗
   */

  @Override
  public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(message);
    builder.setPositiveButton(("确定"), new MainAlertOkListener(this, result));
    builder.setCancelable(false);
    builder.create();
    builder.show();
    return true;
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    super.onReceivedTitle(view, title);
  }
}
