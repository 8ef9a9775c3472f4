/*
 * Click handler shared by the buttons of a share dialog. Each button's view id picks a SHARE_MEDIA
 * target, and the share runs with jsonString only when the matching client flag is true, after
 * which the dialog is dismissed. If the flag is false, a toast is shown and the dialog stays open
 * so another target can be chosen. The cancel button only dismisses the dialog.
 */
package com.hb.a51hongbao.ui.index;

import android.app.Dialog;
import android.view.View;

import com.hb.a51hongbao.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

class MainShareClickListener implements View.OnClickListener {
  final MainActivity activity;
  /**
   * The flags are boxed Booleans that are unboxed in the if checks, so a null flag throws
   * NullPointerException on click.
   */
  final Boolean isWx;
  final String jsonString;
  final Dialog dialog;
  final Boolean isQq;
  final Boolean isQzone;
  final Boolean isSina;

  MainShareClickListener(MainActivity activity, Boolean isWx, String jsonString, Dialog dialog,
      Boolean isQq, Boolean isQzone, Boolean isSina) {
    this.activity = activity;
    this.isWx = isWx;
    this.jsonString = jsonString;
    this.dialog = dialog;
    this.isQq = isQq;
    this.isQzone = isQzone;
    this.isSina = isSina;
  }

  @Override public void onClick(View v) {
    // Any view id not listed here falls through the switch with no effect.
    switch (v.getId()) {
      //微信好友
      case R.id.view_share_weixin: {
        if (isWx) {
          activity.shareWithMedia(SHARE_MEDIA.WEIXIN, jsonString);
          dialog.dismiss();
        } else {
          activity.openToast("未安装微信客户端");
        }
        break;
      }
      //朋友圈
      case R.id.view_share_friend: {
        // The moments share is gated by the same isWx flag as the WeChat friends share.
        if (isWx) {
          activity.shareWithMedia(SHARE_MEDIA.WEIXIN_CIRCLE, jsonString);
          dialog.dismiss();
        } else {
          activity.openToast("未安装微信客户端");
        }
        break;
      }
      //QQ
      case R.id.view_share_qq: {
        if (isQq) {
          activity.shareWithMedia(SHARE_MEDIA.QQ, jsonString);
          dialog.dismiss();
        } else {
          activity.openToast("未安装QQ客户端");
        }
        break;
      }
      //qq空间
      case R.id.view_share_qzone: {
        // Qzone has its own isQzone flag but shows the same QQ-not-installed toast as the QQ
        // button.
        if (isQzone) {
          activity.shareWithMedia(SHARE_MEDIA.QZONE, jsonString);
          dialog.dismiss();
        } else {
          activity.openToast("未安装QQ客户端");
        }
        break;
      }
      case R.id.view_share_sina: {
        if (isSina) {
          activity.shareWithMedia(SHARE_MEDIA.SINA, jsonString);
          dialog.dismiss();
        } else {
          activity.openToast("未安装新浪客户端");
        }
        break;
      }
      //关闭
      case R.id.share_cancel_btn: {
        dialog.dismiss();
        break;
      }
    }
  }
}
