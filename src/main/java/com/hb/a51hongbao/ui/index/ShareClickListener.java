/*
 * Click handler for the share dialog's buttons. Each platform button shares jsonString through the
 * matching media type and closes the dialog, but only when the flag for that platform's client is
 * true. Otherwise a toast says the client is missing and the dialog stays open. The cancel button
 * just dismisses the dialog.
 */
package com.hb.a51hongbao.ui.index;

import android.app.Dialog;
import android.view.View;

import com.hb.a51hongbao.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareClickListener implements View.OnClickListener {
    final DefaultActivity activity;
    /**
     * The installation flags are fixed when the listener is built, so installing a client while
     * the dialog is open doesn't change the outcome.
     */
    final Boolean isWX;
    final String jsonString;
    final Dialog dialog;
    final Boolean isQQ;
    final Boolean isQzone;
    final Boolean isSina;
    ShareClickListener(DefaultActivity activity, Boolean isWX, String jsonString,
                       Dialog dialog, Boolean isQQ, Boolean isQzone, Boolean isSina){
        this.activity = activity;
        this.isWX = isWX;
        this.jsonString = jsonString;
        this.dialog = dialog;
        this.isQQ = isQQ;
        this.isQzone = isQzone;
        this.isSina = isSina;
    }
    @Override
    public void onClick(View view) {
        // Views whose id isn't listed fall to default and do nothing.
        switch (view.getId()) {
            case R.id.view_share_weixin:
                if (isWX) {
                    activity.shareWithMedia(SHARE_MEDIA.WEIXIN,jsonString);
                    dialog.dismiss();
                }else{
                    activity.openToast("未安装微信客户端");
                }
                break;
            case R.id.view_share_friend:
                // WeChat Moments also depends on isWX, since both targets use the same client.
                if (isWX) {
                    activity.shareWithMedia(SHARE_MEDIA.WEIXIN_CIRCLE,jsonString);
                    dialog.dismiss();
                }else{
                    activity.openToast("未安装微信客户端");
                }
                break;
            case R.id.view_share_qq:
                if (isQQ) {
                    activity.shareWithMedia(SHARE_MEDIA.QQ,jsonString);
                    dialog.dismiss();
                }else{
                    activity.openToast("未安装QQ客户端");
                }

                break;
            case R.id.view_share_qzone:
                // QZone has its own flag but shows the same missing-QQ toast as the QQ button.
                if (isQzone) {
                    activity.shareWithMedia(SHARE_MEDIA.QZONE,jsonString);
                    dialog.dismiss();
                }else{
                    activity.openToast("未安装QQ客户端");
                }

                break;
            case R.id.view_share_sina:
                if (isSina) {
                    activity.shareWithMedia(SHARE_MEDIA.SINA,jsonString);
                    dialog.dismiss();
                }else{
                    activity.openToast("未安装新浪客户端");
                }
                break;
            // Cancel closes the dialog with no share and no toast.
            case R.id.share_cancel_btn:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
