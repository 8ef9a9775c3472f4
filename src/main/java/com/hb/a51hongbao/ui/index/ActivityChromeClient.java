/*
 * Reacts to page-load progress and JavaScript dialogs for the activity's WebView. At 100 percent
 * it cancels the network timeout check, marks the page finished and, the first time only, removes
 * the progress overlay. JavaScript alert and confirm calls are replaced with native dialogs whose
 * buttons resolve the pending JsResult through AlertOkListener, ConfirmOkListener and
 * ConfirmCancelListener.
 */
package com.hb.a51hongbao.ui.index;

import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.hb.a51hongbao.R;

class ActivityChromeClient extends WebChromeClient{
    final DefaultActivity activity;
    ActivityChromeClient(DefaultActivity activity){
        this.activity = activity;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100){
            activity.cancelcheckNetTimeout();
            activity.pageisFinish();
        }
        // donutProgress is set to null after the first full load, so later page loads skip both
        // the progress update and the overlay removal.
        if (activity.donutProgress != null){
            activity.donutProgress.setDonut_progress(String.valueOf(newProgress));
            if (newProgress == 100){
                RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.bgggg);
                RelativeLayout rl1 = (RelativeLayout) activity.findViewById(R.id.bbbbbbbb);
                rl1.removeView(rl);
                activity.donutProgress = null;
            }
        }
    }
    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new ConfirmOkListener(this,result));
        builder.setNegativeButton("取消", new ConfirmCancelListener(this,result));
        // Not cancelable, so the dialog can only close through its buttons, and each button
        // resolves the JsResult the page script is waiting on.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        // Returning true tells the WebView the dialog is handled here, so it shows none of its
        // own.
        return true;
    }
    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             final JsResult result) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(
                "确定",new AlertOkListener(this,result));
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
