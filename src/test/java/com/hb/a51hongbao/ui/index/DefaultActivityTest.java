/*
 * Tests DefaultActivity, the web view screen, by calling its web view clients, its JavaScript
 * interface and its own methods. It then checks the loaded URL, dialogs, toasts, started intents
 * and stored preferences. Each test gets a fresh Site and activity: Site.next returns the request
 * made to a URL, answer and answers set replies, and await polls a condition for results that
 * arrive later. stop cancels the activity's network timeout timer and closes the site, so neither
 * outlives the test.
 */
package com.hb.a51hongbao.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.widget.TextView;

import com.hb.a51hongbao.R;
import com.hb.a51hongbao.ui.nonet.NoNetActivity;
import com.hb.a51hongbao.ui.share.TestActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;

import okhttp3.mockwebserver.MockResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {
    Site site;
    DefaultActivity activity;
    DefaultActivity.JsInteration page;

    @Before
    public void start() throws Exception {
        site = new Site();
        activity = Robolectric.setupActivity(DefaultActivity.class);
        // The interface object is looked up under the name "android", the name it is registered
        // with on the web view.
        page = (DefaultActivity.JsInteration) shadowOf(activity.webView).getJavascriptInterface("android");
    }

    @After
    public void stop() throws Exception {
        // The timer is set when the activity starts, as the first test checks; cancelling it keeps
        // it from firing after the test.
        activity.cancelcheckNetTimeout();
        site.close();
    }

    /**
     * Reads an AlertDialog's message text through the platform message view id.
     */
    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Clicks a button of the most recent dialog, such as BUTTON_POSITIVE, then runs the
     * main-looper work its listener posts.
     */
    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startLoadsHomeWithTimeoutSplashAndUpdateCheck() throws Exception {
        // On start the home page is loaded, the timeout timer is set, the loading view and splash
        // are shown, JavaScript is enabled and an update check is sent as a GET.
        assertEquals("http://tasks.example/", shadowOf(activity.webView).getLastLoadedUrl());
        assertNotNull(activity.netTimer);
        assertEquals(View.VISIBLE, activity.loading.getVisibility());
        assertNotNull(activity.findViewById(R.id.bgggg));
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertNotNull(page);
        assertEquals("GET", site.next("http://tasks.example/ajax/checkupdate").getMethod());
    }

    @Test
    public void fullProgressEndsLoadingAndRemovesSplashOnce() {
        ActivityChromeClient chrome = (ActivityChromeClient) shadowOf(activity.webView).getWebChromeClient();
        // At 40 percent the splash stays; the first 100 removes it, stops the timer and hides
        // loading, and the second 100 must still work with the splash gone.
        chrome.onProgressChanged(activity.webView, 40);
        assertNotNull(activity.findViewById(R.id.bgggg));
        chrome.onProgressChanged(activity.webView, 100);
        chrome.onProgressChanged(activity.webView, 100);
        assertNull(activity.findViewById(R.id.bgggg));
        assertNull(activity.netTimer);
        assertEquals(View.GONE, activity.loading.getVisibility());
    }

    @Test
    public void linksLoadInPlaceOrInBrowserAndFailuresAreShown() throws Exception {
        ActivityWebViewClient client = (ActivityWebViewClient) shadowOf(activity.webView).getWebViewClient();
        // Stopping the timer and marking the page finished first lets the test show that an
        // in-place link starts both again.
        activity.cancelcheckNetTimeout();
        activity.pageisFinish();
        // false lets the web view load the link itself; a URL with isOpen=1 returns true and goes
        // to an ACTION_VIEW intent instead.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "http://tasks.example/task/1"));
        assertNotNull(activity.netTimer);
        assertEquals(View.VISIBLE, activity.loading.getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "http://tasks.example/a?isOpen=1"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://tasks.example/a?isOpen=1", browser.getDataString());

        // A zero delay makes the timeout fire at once; it shows the network error toast and hides
        // loading.
        activity.checkNetTimeout(0);
        Site.await(() -> "网络异常，请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.loading.getVisibility());

        // Two errors for the same page start the no-network screen only once: the second
        // getNextStartedActivity is null.
        client.onReceivedError(activity.webView, -2, "down", "http://tasks.example/");
        client.onReceivedError(activity.webView, -2, "down", "http://tasks.example/");
        assertEquals(NoNetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void finishedPageWithUidSignsInEverywhere() throws Exception {
        ShadowLog.clear();
        ActivityWebViewClient client = (ActivityWebViewClient) shadowOf(activity.webView).getWebViewClient();
        // A finished URL with a uid parameter sets uid, logs it under TAG, stores uid and URL in
        // the crash preferences and copies the page title.
        client.onPageFinished(activity.webView, "http://tasks.example/index?uid=42");
        Site.await(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("42")));
        assertEquals("42", activity.uid);
        assertEquals("42", activity.getSharedPreferences("crash", 0).getString("uid", null));
        assertEquals("http://tasks.example/index?uid=42",
                activity.getSharedPreferences("crash", 0).getString("url", null));
        assertEquals(activity.webView.getTitle(), activity.webTitle);
        // The uid is taken from its parameter even when other parameters follow it.
        client.onPageFinished(activity.webView, "http://tasks.example/index?uid=43&from=list");
        assertEquals("43", activity.uid);
    }

    @Test
    public void confirmOnTaskPageStopsTheTaskAndCancelCancels() {
        ActivityChromeClient chrome = (ActivityChromeClient) shadowOf(activity.webView).getWebChromeClient();
        boolean[] answer = new boolean[1];
        // With this page title set, the confirm's positive button also clears the task timer.
        activity.webTitle = "任务详情";
        activity.timer = new Timer();
        chrome.onJsConfirm(activity.webView, "", "放弃任务?", new JsResult(r -> answer[0] = r.getResult()));
        assertEquals("放弃任务?", message(ShadowDialog.getLatestDialog()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(answer[0]);
        assertNull(activity.timer);
        // A JsResult with no receiver; the shadow records whether cancel was called.
        JsResult cancelled = new JsResult(null);
        chrome.onJsConfirm(activity.webView, "", "?", cancelled);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancelled).wasCancelled());
        chrome.onJsAlert(activity.webView, "", "注意", new JsResult(r -> answer[0] = false));
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(answer[0]);
    }

    @Test
    public void countdownRunsOnTaskPageThenPostsAndSettles() throws Exception {
        // A status 1 reply to the task check ends the task. Its message is shown in a dialog, the
        // stored time for the package becomes -1, the limited task list is loaded and the timer is
        // cleared.
        site.answer("http://tasks.example/ajax/istask", "{\"status\":\"1\",\"message\":\"任务完成\"}");
        activity.webTitle = "任务详情";
        // The countdown ends with putTime('0') evaluated in the page, then the check is posted
        // with the package name in its body.
        page.startTask("com.task.app", "7", "2");
        Site.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("putTime('0')", shadowOf(activity.webView).getLastEvaluatedJavascript());
        assertTrue(site.next("http://tasks.example/ajax/istask").getBody().readUtf8().contains("packageName=com.task.app"));
        assertEquals("任务完成", message(ShadowDialog.getLatestDialog()));
        assertEquals("-1", activity.getSharedPreferences("initalTime", 0).getString("com.task.app", null));
        assertEquals("http://tasks.example/task/limittasklist", shadowOf(activity.webView).getLastLoadedUrl());
        assertNull(activity.timer);

        // A status 0 reply still shows its message in a dialog.
        site.answer("http://tasks.example/ajax/istask", "{\"status\":\"0\",\"message\":\"还没完成\"}");
        activity.postUrl("http://tasks.example/ajax/istask");
        Site.await(() -> "还没完成".equals(message(ShadowDialog.getLatestDialog())));

        // With no answer set, the post sets isPosting at once and clears it when the request ends.
        site.answers.remove("http://tasks.example/ajax/istask");
        activity.postUrl("http://tasks.example/ajax/istask");
        assertTrue(activity.isPosting);
        Site.await(() -> !activity.isPosting);
    }

    @Test
    public void timeoutChecksShowBackDialogOrReset() throws Exception {
        site.answer("http://tasks.example/ajax/istimeout", "{\"status\":\"1\",\"message\":\"任务超时\"}");
        site.answer("http://tasks.example/ajax/isselftimeout", "{\"message\":\"0\"}");
        // Stores a running task, so the timeout check has one to ask about.
        activity.save("com.task.app", "7", "60");
        activity.webTitle = "任务详情";
        page.checkTimeout();
        // isTimeout is set once the status 1 reply arrives; the dialog's positive button loads the
        // task list and resets the stored packageName to 0.
        Site.await(() -> activity.isTimeout);
        assertEquals("任务超时", message(ShadowDialog.getLatestDialog()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://tasks.example/task/limittasklist", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("0", activity.getSharedPreferences("task", 0).getString("packageName", null));

        // With this title, the back dialog's positive button reloads the page instead.
        activity.webTitle = "限时任务";
        activity.backDialog("again");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        // A status 0 reply clears isTimeout and resets the stored task's package name to 0.
        site.answer("http://tasks.example/ajax/istimeout", "{\"status\":\"0\",\"message\":\"\"}");
        activity.save("com.task.app", "7", "60");
        page.checkTimeout();
        Site.await(() -> !activity.isTimeout && "0".equals(activity.packageName));

        // A reply whose message is 0 sets isSelfTimeOut.
        page.checkSelfTimeout();
        Site.await(() -> activity.isSelfTimeOut);
    }

    @Test
    public void reloadButtonDialogAndBackKey() {
        // The reload button reloads; the reload dialog's positive button loads the URL it was
        // given.
        activity.findViewById(R.id.reload).performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        page.reloadDialog("加载失败", "http://tasks.example/task/2");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://tasks.example/task/2", shadowOf(activity.webView).getLastLoadedUrl());

        shadowOf(activity.webView).setCanGoBack(true);
        // Back goes back in history when it can; otherwise the first press shows a toast and only
        // the second finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        shadowOf(activity.webView).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageAndUsageAccessDialogs() {
        // The message dialog shows the given text, and usageAccess opens the usage access settings
        // screen on its positive button.
        page.showMessage("欢迎");
        assertEquals("欢迎", message(ShadowDialog.getLatestDialog()));
        page.usageAccess("请开启使用记录访问权限");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void invitePosterIsFilledSavedAndOpened() throws Exception {
        // The invite values fill the poster's text views, and each image URL is requested from the
        // site.
        page.invite("1.5", "1.0", "0.5", "3", "42", "http://tasks.example/qr.png", "http://tasks.example/av.png");
        assertEquals("累计收益: 1.5元", activity.leijiTextView.getText().toString());
        assertEquals("学徒人数: 3人", activity.renshuTextView.getText().toString());
        assertEquals("ID:42", activity.idTextView.getText().toString());
        site.next("http://tasks.example/qr.png");
        site.next("http://tasks.example/av.png");

        // savePoster writes the picture to external storage and keeps isSaving set until the
        // dialog's positive button, which opens the image with a viewer intent.
        page.savePoster();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "51hb/Pictures/snapshoot.jpg").length() > 0);
        assertTrue(activity.isSaving);
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.isSaving);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", view.getType());
        assertTrue(view.getDataString().endsWith("51hb/Pictures/snapshoot.jpg"));
    }

    @Test
    public void shareDialogSharesThroughInstalledClientsOnly() throws Exception {
        String json = "{\"title\":\"红包\",\"content\":\"来领\",\"url\":\"http://tasks.example/s\"}";
        // Choosing the weixin entry with no client installed shows a toast and leaves the panel
        // open; cancel closes it.
        page.share(json);
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.view_share_weixin).performClick();
        Site.await(() -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(panel.isShowing());
        panel.findViewById(R.id.share_cancel_btn).performClick();
        assertFalse(panel.isShowing());

        // Installing a package under the name the share checks for lets the qzone share go ahead
        // and report success.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        page.share(json);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_share_qzone).performClick();
        Site.await(() -> "分享成功啦".equals(ShadowToast.getTextOfLatestToast()));

        activity.uid = "42";
        // sharePage starts the share action; TestActivity built from that intent shows the
        // received fields, uid included, as text.
        page.sharePage("邀请", "http://tasks.example/c", "快来", "http://tasks.example/l.png");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.hb.a15hongbao.share", intent.getAction());
        TestActivity share = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        String shown = ((TextView) ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString();
        assertTrue(shown, shown.contains("title: 邀请\n") && shown.contains("uid: 42\n")
                && shown.contains("logoUrl: http://tasks.example/l.png\n"));
    }

    @Test
    public void offerWallsGetTheUid() {
        ShadowLog.clear();
        activity.uid = "42";
        // Both walls receive the uid, seen in at least two log lines containing it.
        page.adWall();
        page.offerWall();
        assertTrue(ShadowLog.getLogs().stream().filter(l -> l.msg.contains("42")).count() >= 2);
    }

    @Test
    public void forcedUpdateDownloadsWithProgressAndInstalls() throws Exception {
        // The site serves the download with a three-byte body.
        site.answers.put("http://tasks.example/app.apk", new MockResponse().setBody("APK"));
        activity.showDialog("修复问题", "1", "http://tasks.example/app.apk");
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复问题", message(update));
        // A forced upgrade hides the negative button. The positive button starts the download in
        // dialog1, which ends with an install intent and a completed notification.
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.dialog1.isShowing());
        Site.await(() -> "下载完成，请安装".equals(activity.pb_textView.getText().toString()));
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
        assertEquals("下载完成", shadowOf(activity.nf).getContentTitle());
    }

    @Test
    public void updateCheckAnswersDecideTheDialog() throws Exception {
        // is_update 1 with forced_upgrade 0 shows an update dialog whose negative button dismisses
        // it; is_update 0 shows none, so the latest dialog stays the same.
        new UpdateCheckCallback(activity).onSuccess("{\"is_update\":\"1\",\"forced_upgrade\":\"0\",\"url\":\"u\"}", null, null);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到有新版本，是否更新", message(update));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(update.isShowing());
        new UpdateCheckCallback(activity).onSuccess("{\"is_update\":\"0\"}", null, null);
        assertEquals(update, ShadowDialog.getLatestDialog());
    }

    @Test
    public void scriptsRunInThePageAndToastsComeFromOtherThreads() throws Exception {
        // The script is evaluated in the page, and the test waits until it is the last one
        // evaluated.
        activity.addJS("putTime('5')");
        Site.await(() -> "putTime('5')".equals(shadowOf(activity.webView).getLastEvaluatedJavascript()));
        // The toast text becomes the latest toast once the posted work has run.
        activity.openToast("你好");
        Site.await(() -> "你好".equals(ShadowToast.getTextOfLatestToast()));
        // No thread is left waiting in the toast's runnable.
        Site.await(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals(ToastRunnable.class.getName())));
    }
}
