/*
 * WebViewClient for the main WebView. Every in-app navigation starts a load timeout of 15 and the
 * loading state, and the page stays inside the WebView. A load error opens NoNetActivity once.
 * When a page finishes, a uid found in its URL is stored and passed to crash reporting, the ad
 * SDK, the push alias and analytics, and the page title then sets the toolbar title and back icon.
 */
package com.hb.a51hongbao.ui.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.api.JPushInterface;

import com.hb.a51hongbao.R;
import com.hb.a51hongbao.ui.nonet.NoNetActivity;
import com.umeng.analytics.MobclickAgent;
import com.zy.phone.SDKInit;

class MainWebViewClient extends WebViewClient {
  final MainActivity activity;

  MainWebViewClient(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * 点击链接默认跳转系统浏览器解决方法
   */
  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    activity.checkNetTimeout(15);
    activity.pageisLoading();
    // Returning false lets the WebView load the URL itself instead of handing it to an external
    // browser.
    return false;
  }

  @SuppressLint("NewApi") @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    activity.checkNetTimeout(15);
    activity.pageisLoading();
    return false;
  }

  private void goToNoNetActivity() {
    // isNoNet stops repeated errors from starting NoNetActivity again, and this class never resets
    // it.
    if (!activity.isNoNet) {
      Intent intent = new Intent();
      intent.setClass(activity, NoNetActivity.class);
      activity.startActivity(intent);
      activity.isNoNet = true;
    }
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    goToNoNetActivity();
  }

  @Override public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // Only the first "?uid" is used. A URL without it keeps the uid from an earlier page, although
    // the crash URL below is still updated.
    if (url.contains("?uid=")) {
      int firstPosition = url.indexOf("?uid");
      // Skips the 5 characters of "?uid=" and stops at the next parameter, so ".../index?uid=42" and
      // ".../index?uid=42&from=list" both give uid "42".
      int lastPosition = url.indexOf("&", firstPosition);
      activity.uid = lastPosition < 0 ? url.substring(firstPosition + 5) : url.substring(firstPosition + 5, lastPosition);
      activity.saveCrashUid(activity.uid);//崩溃信息
      SDKInit.initAd(activity.context, "YOUR_ZY_APP_ID", activity.uid);//初始化
      JPushInterface.setAlias(activity.context, activity.uid, new MainAliasCallback(this));//推送
      MobclickAgent.onProfileSignIn(activity.uid);
    }
    activity.saveCrashUrl(url);//崩溃信息
    //更换标题
    try {
      // Any exception from getTitle results in an empty title.
      activity.webTitle = view.getTitle();
    } catch (Exception e) {
      activity.webTitle = "";
    }
    // A title that is null, empty or longer than 10 characters becomes empty and leaves the
    // toolbar as it was.
    if (activity.webTitle == null
        ||
        activity.webTitle.length() > 10
        ||
        activity.webTitle.length() == 0) {
      activity.webTitle = "";
    } else {
      // When the title equals defaultName, the toolbar title and back icon are hidden and
      // titleLabel is shown. Any other title appears in the toolbar with the back icon.
      if (activity.webTitle.equals(activity.defaultName)) {
        activity.toolbar.setTitle("");
        activity.toolbar.setNavigationIcon(null);
        activity.titleLabel.setVisibility(View.VISIBLE);
      } else {
        activity.toolbar.setTitle(activity.webTitle);
        activity.toolbar.setNavigationIcon(R.mipmap.back);
        activity.titleLabel.setVisibility(View.INVISIBLE);
      }
    }
  }
}
