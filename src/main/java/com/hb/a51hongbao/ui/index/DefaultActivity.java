/*
 * Hosts the task site in a WebView and exposes a JavaScript bridge named "android" through which
 * pages start timed tasks, ask the server about timeouts, show dialogs, share, and fill and save
 * an invite poster. onCreate wires the views, bridge and clients, arms a 15-second load timeout,
 * shows the loading view, loads the home page and starts an update check. Bridge calls are moved
 * onto the UI thread, and server checks go through PostCallback, whose answers return on the main
 * thread. Task fields such as packageName and activityID are shared by the bridge, the form
 * builder and the timers, and they are also written to shared preferences.
 */
package com.hb.a51hongbao.ui.index;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.hb.a51hongbao.PostCallback;
import com.hb.a51hongbao.R;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Index screen: runs the task site's pages in a WebView and serves what they ask of the app.
 */
public class DefaultActivity extends AppCompatActivity {
    /**
     * The update URL is fetched with a GET in onCreate, and the two timeout URLs receive
     * taskForm() as a POST.
     */
    static final String HOME_URL = "http://tasks.example/";
    static final String UPDATE_URL = "http://tasks.example/ajax/checkupdate";
    static final String TIMEOUT_URL = "http://tasks.example/ajax/istimeout";
    static final String SELF_TIMEOUT_URL = "http://tasks.example/ajax/isselftimeout";

    Context context;
    /**
     * taskForm posts uid, packageName and activityID as they stand, so empty strings are sent
     * until they are set.
     */
    String uid = "";
    String webTitle = "";
    String packageName = "";
    String activityID = "";
    WebView webView;
    /**
     * timer drives the task countdown, netTimer the page-load timeout and exitTimer the two-press
     * exit window.
     */
    Timer timer;
    Timer netTimer;
    Timer exitTimer;
    Intent timeService;
    boolean isSelfTimeOut;
    boolean isTimeout;
    boolean isNoNet;
    /**
     * isExit marks the open exit window, isSaving blocks a second poster save, and isPosting is
     * set by postUrl and cleared by postFinsh.
     */
    boolean isExit;
    boolean isSaving;
    boolean isPosting;
    DonutProgress donutProgress;
    DownloadManager downloadManager;
    NotificationCompat.Builder builder;
    Notification nf;
    NotificationManager nm;
    Dialog dialog1;
    ProgressBar pb_progressBar;
    TextView pb_textView;
    View loading;
    View poster;
    TextView leijiTextView;
    TextView renwuTextView;
    TextView xuetuTextView;
    TextView renshuTextView;
    TextView idTextView;
    ImageView erweimaImageView;
    ImageView logoImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        context = this;
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        downloadManager = DownloadManager.getInstance();
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        loading = findViewById(R.id.loading);
        poster = findViewById(R.id.poster);
        leijiTextView = (TextView) findViewById(R.id.leiji);
        renwuTextView = (TextView) findViewById(R.id.renwu);
        xuetuTextView = (TextView) findViewById(R.id.xuetu);
        renshuTextView = (TextView) findViewById(R.id.renshu);
        idTextView = (TextView) findViewById(R.id.id_text);
        erweimaImageView = (ImageView) findViewById(R.id.erweima);
        logoImageView = (ImageView) findViewById(R.id.logo);
        findViewById(R.id.reload).setOnClickListener(new ReloadButtonListener(this));
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages reach this object as window.android, and only its @JavascriptInterface methods can
        // be called from script.
        webView.addJavascriptInterface(new JsInteration(this), "android");
        webView.setWebViewClient(new ActivityWebViewClient(this));
        webView.setWebChromeClient(new ActivityChromeClient(this));
        // Armed before the load starts, so a page that never reaches 100% still triggers
        // NetTimeoutTask after 15 s.
        checkNetTimeout(15);
        pageisLoading();
        webView.loadUrl(HOME_URL);
        // Runs alongside the page load, and UpdateCheckCallback handles its answer.
        OkGo.get(UPDATE_URL).tag(this).execute(new UpdateCheckCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is handled here, and every other key goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back first walks the WebView history. At the start of the history, a first press shows a
        // toast and schedules ExitResetTask for 2000 ms later, and a further press while isExit is
        // still true finishes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTimer = new Timer();
            exitTimer.schedule(new ExitResetTask(this), 2000);
        } else {
            finish();
        }
        // Returning true consumes Back, so the system does not close the activity itself.
        return true;
    }

    void checkNetTimeout(int seconds) {
        // Cancelling first keeps one timeout pending at most: calling checkNetTimeout(15) twice
        // leaves a single task due 15 s after the second call.
        cancelcheckNetTimeout();
        netTimer = new Timer();
        // The seconds are multiplied as a long, so 15 becomes 15000 ms and large values cannot
        // overflow an int.
        netTimer.schedule(new NetTimeoutTask(this), seconds * 1000L);
    }

    void cancelcheckNetTimeout() {
        if (netTimer != null) {
            netTimer.cancel();
            // Clearing the field makes a repeated cancel a no-op.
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
        new Thread(new ToastRunnable(this, msg)).start();
    }

    void dialog(String msg) {
        new AlertDialog.Builder(this).setMessage(msg)
                .setPositiveButton("确定", new NoopDialogListener(this)).show();
    }

    void backDialog(String msg) {
        // The dialog cannot be cancelled, so only its button, handled by ReloadListener, closes
        // it.
        new AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", new ReloadListener(this)).show();
    }

    void showDialog(String des, String forcedUpgrade, String url) {
        AlertDialog.Builder update = new AlertDialog.Builder(this).setTitle("版本更新").setMessage(des)
                .setCancelable(false).setPositiveButton("立即更新", new UpdateNowListener(this, forcedUpgrade, url));
        // A forcedUpgrade of "1" leaves only the update button, so the dialog cannot be dismissed
        // without choosing it; any other value adds the "later" button, and a null value throws
        // here.
        if (!forcedUpgrade.equals("1")) {
            update.setNegativeButton("以后再说", new UpdateLaterListener(this));
        }
        update.show();
    }

    void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the package installer open as its own task, and the MIME type marks the
        // file as an APK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    void addJS(String js) {
        // evaluateJavascript exists from KitKat (API 19), and older versions go through
        // LoadJsRunnable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            runOnUiThread(new EvaluateJsRunnable(this, js));
        } else {
            runOnUiThread(new LoadJsRunnable(this, js));
        }
    }

    void postUrl(String url) {
        // isPosting stays true until postFinsh is called, which marks a post as in flight.
        isPosting = true;
        PostCallback.post(url, taskForm(), new InitialTimeCallback(this));
    }

    Map<String, String> taskForm() {
        // A new map on each call, holding the field values as they are at that moment.
        Map<String, String> form = new HashMap<>();
        form.put("uid", uid);
        form.put("packageName", packageName);
        form.put("activityID", activityID);
        return form;
    }

    /**
     * Updates the in-memory values that taskForm reads and persists them, with the time, in the
     * "task" preferences; apply writes in the background.
     */
    void save(String packageName, String activityID, String time) {
        this.packageName = packageName;
        this.activityID = activityID;
        getSharedPreferences("task", MODE_PRIVATE).edit().putString("packageName", packageName)
                .putString("activityID", activityID).putString("time", time).apply();
    }

    void saveInitalTime(String time, String packageName) {
        // Keyed by package name, so each package keeps only its latest start time.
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
            // optString turns a missing key into an empty string, so only malformed JSON leads to
            // the failure toast.
            JSONObject share = new JSONObject(json);
            new ShareAction(this).setPlatform(media).withTitle(share.optString("title"))
                    .withText(share.optString("content")).withTargetUrl(share.optString("url"))
                    .setCallback(new ShareListener(this)).share();
        } catch (JSONException e) {
            openToast("分享失败啦");
        }
    }

    void showShareDialog(String json) {
        // This package check runs once and its result is passed for two share targets; the other
        // two checks run as the listener is built.
        boolean isQq = isInstalled(this, "com.tencent.mobileqq");
        shareDialog(this, dialog -> new ShareClickListener(this, isInstalled(this, "com.tencent.mm"), json, dialog,
                isQq, isQq, isInstalled(this, "com.sina.weibo")));
    }

    /**
     * Shows the share panel, its buttons answered by the listener made for its dialog.
     */
    static void shareDialog(Context context, Function<Dialog, View.OnClickListener> listenerFor) {
        Dialog dialog = new Dialog(context, R.style.common_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        dialog.setContentView(view);
        // The listener is built from the dialog, so the one instance shared by all six buttons can
        // act on the dialog it serves.
        View.OnClickListener listener = listenerFor.apply(dialog);
        for (int id : new int[] {R.id.view_share_weixin, R.id.view_share_friend, R.id.view_share_qq,
                R.id.view_share_qzone, R.id.view_share_sina, R.id.share_cancel_btn}) {
            view.findViewById(id).setOnClickListener(listener);
        }
        dialog.show();
    }

    static boolean isInstalled(Context context, String clientPackage) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, and that
            // exception is turned into false.
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Draws the view into a JPEG at the given path under the external storage.
     */
    static void snapshot(View view, String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // If the folders cannot be made, the FileOutputStream below throws, and the IOException
        // reaches the caller.
        file.getParentFile().mkdirs();
        // The bitmap takes the view's current size, and createBitmap rejects a view that has not
        // been laid out because its width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Written as JPEG at quality 90; try-with-resources closes the stream even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static Intent getImageFileIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK lets the viewer start even when the caller is not an activity.
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        return intent;
    }

    /**
     * What the pages call as window.android; each call is carried out on the UI thread.
     */
    static class JsInteration {
        /**
         * AdWallRunnable and the other helpers reach the activity through this field.
         */
        final DefaultActivity this$0;

        JsInteration(DefaultActivity activity) {
            this.this$0 = activity;
        }

        @JavascriptInterface
        public void startTask(String packageName, String activityID, String time) {
            // Bridge methods run on a WebView background thread, so the preference writes and the
            // timer work are moved to the UI thread.
            this$0.runOnUiThread(() -> {
                this$0.save(packageName, activityID, time);
                this$0.saveInitalTime(time, packageName);
                // Cancelling first keeps a single countdown running when a task is restarted.
                if (this$0.timer != null) {
                    this$0.timer.cancel();
                }
                this$0.timer = new Timer();
                // time must be a decimal long, or parseLong throws on the UI thread; the countdown
                // first runs after 1 s and then every second.
                this$0.timer.schedule(new CountdownTask(this$0, Long.parseLong(time)), 1000, 1000);
            });
        }

        @JavascriptInterface
        public void checkTimeout() {
            // Runs on the bridge thread; the post is queued, and TimeoutCallback gets the answer
            // on the main thread.
            PostCallback.post(TIMEOUT_URL, this$0.taskForm(), new TimeoutCallback(this$0));
        }

        @JavascriptInterface
        public void checkSelfTimeout() {
            PostCallback.post(SELF_TIMEOUT_URL, this$0.taskForm(), new SelfTimeoutCallback(this$0));
        }

        @JavascriptInterface
        public void showMessage(String msg) {
            this$0.runOnUiThread(() -> this$0.dialog(msg));
        }

        @JavascriptInterface
        public void reloadDialog(String msg, String reloadUrl) {
            this$0.runOnUiThread(() -> new AlertDialog.Builder(this$0).setMessage(msg)
                    .setPositiveButton("重新加载", new ReloadUrlListener(this$0, reloadUrl))
                    .setNegativeButton("取消", new ReloadCancelListener(this$0)).show());
        }

        @JavascriptInterface
        public void usageAccess(String msg) {
            this$0.runOnUiThread(() -> new AlertDialog.Builder(this$0).setMessage(msg)
                    .setPositiveButton("去设置", new UsageAccessListener(this$0))
                    .setNegativeButton("取消", new NoopListener(this$0)).show());
        }

        @JavascriptInterface
        public void adWall() {
            // Each helper runnable holds this bridge in order to reach the activity.
            this$0.runOnUiThread(new AdWallRunnable(this));
        }

        @JavascriptInterface
        public void offerWall() {
            this$0.runOnUiThread(new OfferWallRunnable(this));
        }

        @JavascriptInterface
        public void sharePage(String activityName, String contentUrl, String desription, String logoUrl) {
            this$0.runOnUiThread(new SharePageRunnable(this, activityName, contentUrl, desription, logoUrl));
        }

        @JavascriptInterface
        public void share(String jsonString) {
            this$0.runOnUiThread(new ShareDialogRunnable(this, jsonString));
        }

        @JavascriptInterface
        public void invite(String amountMoney, String moneyCount, String addChildMoneyCount, String addChildCount,
                String uid, String file, String av) {
            this$0.runOnUiThread(new InvitePosterRunnable(this, amountMoney, moneyCount,
                    addChildMoneyCount, addChildCount, uid, file, av));
        }

        @JavascriptInterface
        public void savePoster() {
            this$0.runOnUiThread(() -> {
                // isSaving stays true after a successful save, so further calls return here until
                // it is cleared; only the failure path clears it in this method.
                if (this$0.isSaving) {
                    return;
                }
                this$0.isSaving = true;
                try {
                    // Drawn on the UI thread as view drawing requires, into a path under external
                    // storage.
                    snapshot(this$0.poster, "51hb/Pictures/snapshoot.jpg");
                } catch (IOException e) {
                    this$0.isSaving = false;
                    this$0.openToast("保存失败");
                    return;
                }
                // The dialog cannot be cancelled, so one of its two buttons must be chosen.
                new AlertDialog.Builder(this$0).setMessage("邀请海报已保存到相册").setCancelable(false)
                        .setPositiveButton("查看", new ImageFileListener(this$0))
                        .setNegativeButton("关闭", new ResetSavingListener(this$0)).show();
            });
        }
    }
}
