/*
 * Hosts the red packet site with the same WebView-and-bridge design as DefaultActivity, plus a
 * toolbar whose navigation button acts as Back. There is no update check here, taskForm posts only
 * uid and packageName, and save keeps activityID in preferences alone. The bridge has no invite or
 * share-page calls, and its saveSnapshot draws the bbbbbbbb layout. Sharing, snapshots and the
 * image intent reuse DefaultActivity's static helpers.
 */
package com.hb.a51hongbao.ui.index;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.hb.a51hongbao.PostCallback;
import com.hb.a51hongbao.R;
import com.lzy.okserver.download.DownloadManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Index screen with a toolbar: runs the red packet site's pages in a WebView and serves what they
 * ask of the app.
 */
public class MainActivity extends AppCompatActivity {
  static final String HOME_URL = "http://a.redpacket.example/";
  static final String TIMEOUT_URL = "http://a.redpacket.example/ajax/istimeout";
  static final String SELF_TIMEOUT_URL = "http://a.redpacket.example/ajax/isselftimeout";

  Context context;
  String uid = "";
  String webTitle = "";
  String packageName = "";
  String defaultName;
  WebView webView;
  Toolbar toolbar;
  TextView titleLabel;
  Timer timer;
  Timer netTimer;
  Timer exitTimer;
  Intent timeService;
  boolean isSelfTimeOut;
  boolean isTimeout;
  boolean isNoNet;
  boolean isExit;
  boolean isSaving;
  boolean isPosting;
  DonutProgress donutProgress;
  DownloadManager downloadManager;
  View loading;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    context = this;
    defaultName = getString(R.string.app_name);
    downloadManager = DownloadManager.getInstance();
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    // Clears the toolbar's own title.
    toolbar.setTitle("");
    // The navigation click runs the same Back logic; the null event is fine because onKeyDown
    // reads the event only for other keys.
    toolbar.setNavigationOnClickListener(v -> onKeyDown(KeyEvent.KEYCODE_BACK, null));
    titleLabel = (TextView) findViewById(R.id.titleLabel);
    donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
    loading = findViewById(R.id.loading);
    findViewById(R.id.reload).setOnClickListener(new MainReloadButtonListener(this));
    webView = (WebView) findViewById(R.id.webView);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.addJavascriptInterface(new JsInteration(this), "android");
    webView.setWebViewClient(new MainWebViewClient(this));
    webView.setWebChromeClient(new MainChromeClient(this));
    // Armed before loading, and MainChromeClient cancels it when progress reaches 100.
    checkNetTimeout(15);
    pageisLoading();
    webView.loadUrl(HOME_URL);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyDown(keyCode, event);
    }
    // Back walks the WebView history first. At the start of the history, a first press opens a
    // 2-second exit window and a second press within that window finishes the activity.
    if (webView.canGoBack()) {
      webView.goBack();
    } else if (!isExit) {
      isExit = true;
      Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
      exitTimer = new Timer();
      exitTimer.schedule(new MainExitResetTask(this), 2000);
    } else {
      finish();
    }
    // Consumes Back, so the system does not close the activity itself.
    return true;
  }

  void checkNetTimeout(int seconds) {
    // Cancelling first keeps only the latest timeout armed.
    cancelcheckNetTimeout();
    netTimer = new Timer();
    // For example, 15 s becomes 15000 ms, multiplied as a long.
    netTimer.schedule(new MainNetTimeoutTask(this), seconds * 1000L);
  }

  void cancelcheckNetTimeout() {
    if (netTimer != null) {
      netTimer.cancel();
      // Clearing the field makes a repeated cancel, such as the one at 100% progress, a no-op.
      netTimer = null;
    }
  }

  void pageisLoading() {
    loading.setVisibility(View.VISIBLE);
  }

  void pageisFinish() {
    loading.setVisibility(View.GONE);
  }

  void postFinsh() {
    isPosting = false;
  }

  void openToast(String msg) {
    new Thread(new MainToastRunnable(this, msg)).start();
  }

  void dialog(String msg) {
    new AlertDialog.Builder(this).setMessage(msg)
        .setPositiveButton("确定", new MainNoopDialogListener(this)).show();
  }

  void backDialog(String msg) {
    // The dialog cannot be cancelled, so only its button, handled by MainReloadListener, closes
    // it.
    new AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
        .setPositiveButton("确定", new MainReloadListener(this)).show();
  }

  void addJS(String js) {
    // evaluateJavascript needs API 19, and older devices go through MainLoadJsRunnable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      runOnUiThread(new MainEvaluateJsRunnable(this, js));
    } else {
      runOnUiThread(new MainLoadJsRunnable(this, js));
    }
  }

  void postUrl(String url) {
    // Stays true until postFinsh is called.
    isPosting = true;
    PostCallback.post(url, taskForm(), new MainInitialTimeCallback(this));
  }

  Map<String, String> taskForm() {
    // Only two keys are posted, because this screen keeps no activityID field.
    Map<String, String> form = new HashMap<>();
    form.put("uid", uid);
    form.put("packageName", packageName);
    return form;
  }

  void save(String packageName, String activityID, String time) {
    // packageName feeds later taskForm calls, while activityID and time go only to the "task"
    // preferences.
    this.packageName = packageName;
    getSharedPreferences("task", MODE_PRIVATE).edit().putString("packageName", packageName)
        .putString("activityID", activityID).putString("time", time).apply();
  }

  void saveInitalTime(String time, String packageName) {
    // One entry per package, where the latest start time overwrites the earlier one.
    getSharedPreferences("initalTime", MODE_PRIVATE).edit().putString(packageName, time).apply();
  }

  void saveCrashUid(String uid) {
    getSharedPreferences("crash", MODE_PRIVATE).edit().putString("uid", uid).apply();
  }

  void saveCrashUrl(String url) {
    getSharedPreferences("crash", MODE_PRIVATE).edit().putString("url", url).apply();
  }

  void shareWithMedia(SHARE_MEDIA media, String json) {
    try {
      // Missing keys become empty strings, so only unparseable JSON reaches the failure toast.
      JSONObject share = new JSONObject(json);
      new ShareAction(this).setPlatform(media).withTitle(share.optString("title"))
          .withText(share.optString("content")).withTargetUrl(share.optString("url"))
          .setCallback(new MainShareListener(this)).share();
    } catch (JSONException e) {
      openToast("分享失败啦");
    }
  }

  static Intent getImageFileIntent(String path) {
    // Delegates to DefaultActivity, so both screens build the same view intent.
    return DefaultActivity.getImageFileIntent(path);
  }

  /**
   * What the pages call as window.android; each call is carried out on the UI thread.
   */
  static class JsInteration {
    final MainActivity activity;

    JsInteration(MainActivity activity) {
      this.activity = activity;
    }

    @JavascriptInterface
    public void startTask(String packageName, String activityID, String time) {
      // Bridge calls arrive on a WebView background thread, so this moves the save and timer work
      // to the UI thread.
      activity.runOnUiThread(() -> {
        activity.save(packageName, activityID, time);
        activity.saveInitalTime(time, packageName);
        // Cancels the previous countdown, so a restart does not leave two running.
        if (activity.timer != null) {
          activity.timer.cancel();
        }
        activity.timer = new Timer();
        // parseLong throws on a non-numeric time; the countdown first runs after 1 s and then
        // every second.
        activity.timer.schedule(new MainCountdownTask(activity, Long.parseLong(time)), 1000, 1000);
      });
    }

    @JavascriptInterface
    public void checkTimeout() {
      // Posted from the bridge thread, and MainTimeoutCallback receives the answer on the main
      // thread.
      PostCallback.post(TIMEOUT_URL, activity.taskForm(), new MainTimeoutCallback(activity));
    }

    @JavascriptInterface
    public void checkSelfTimeout() {
      PostCallback.post(SELF_TIMEOUT_URL, activity.taskForm(), new MainSelfTimeoutCallback(activity));
    }

    @JavascriptInterface
    public void showMessage(String msg) {
      activity.runOnUiThread(() -> activity.dialog(msg));
    }

    @JavascriptInterface
    public void reloadDialog(String msg, String reloadUrl) {
      activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage(msg)
          .setPositiveButton("重新加载", new MainReloadUrlListener(activity, reloadUrl))
          .setNegativeButton("取消", new MainReloadCancelListener(activity)).show());
    }

    @JavascriptInterface
    public void usageAccess(String msg) {
      activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage(msg)
          .setPositiveButton("去设置", new MainUsageAccessListener(activity))
          .setNegativeButton("取消", new MainNoopListener(activity)).show());
    }

    @JavascriptInterface
    public void adWall() {
      activity.runOnUiThread(new MainAdWallRunnable(this));
    }

    @JavascriptInterface
    public void offerWall() {
      activity.runOnUiThread(new MainOfferWallRunnable(this));
    }

    @JavascriptInterface
    public void share(String jsonString) {
      activity.runOnUiThread(() -> {
        // This package check runs once and its result is passed for two share targets.
        boolean isQq = DefaultActivity.isInstalled(activity, "com.tencent.mobileqq");
        DefaultActivity.shareDialog(activity, dialog -> new MainShareClickListener(activity,
            DefaultActivity.isInstalled(activity, "com.tencent.mm"), jsonString, dialog, isQq, isQq,
            DefaultActivity.isInstalled(activity, "com.sina.weibo")));
      });
    }

    @JavascriptInterface
    public void saveSnapshot() {
      activity.runOnUiThread(() -> {
        // isSaving stays true after a successful save, so repeated calls return here; the failure
        // path below clears it at once.
        if (activity.isSaving) {
          return;
        }
        activity.isSaving = true;
        try {
          // Draws the bbbbbbbb layout to a JPEG under external storage, and a write failure ends
          // in the toast below.
          DefaultActivity.snapshot(activity.findViewById(R.id.bbbbbbbb), "redpacket/Pictures/snapshoot.jpg");
        } catch (IOException e) {
          activity.isSaving = false;
          activity.openToast("保存失败");
          return;
        }
        // The dialog cannot be cancelled, so one of its two buttons must be chosen.
        new AlertDialog.Builder(activity).setMessage("页面截图已保存到相册").setCancelable(false)
            .setPositiveButton("查看", new MainImageFileListener(activity))
            .setNegativeButton("关闭", new MainResetSavingListener(activity)).show();
      });
    }
  }
}
