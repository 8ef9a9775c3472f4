/*
 * UMShareListener that reports the outcome of a share with a short toast for success, failure or
 * cancel. On failure it also logs the throwable's message under tag throw when one is given.
 */
package com.hb.a51hongbao.ui.index;

import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class MainShareListener implements UMShareListener {
  final MainActivity activity;
  private String text = "";

  MainShareListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(SHARE_MEDIA platform) {
    Toast.makeText(activity, "分享成功啦", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onError(SHARE_MEDIA platform, Throwable t) {
    Toast.makeText(activity, "分享失败啦", Toast.LENGTH_SHORT).show();
    // The throwable may be null, so it is checked before its message is read.
    if (t != null) {
      Log.d("throw", "throw:" + t.getMessage());
    }
  }

  @Override
  public void onCancel(SHARE_MEDIA platform) {
    Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
  }
}
