/*
 * Drives MainActivity under Robolectric through three hooks: its WebView, the JavaScript interface
 * it registers as "android", and the WebView and Chrome clients taken from the WebView's shadow.
 * Every HTTP request goes through a fresh Site, which the JVM uses as its proxy. Each test
 * therefore sets answers per URL before it triggers a request, and any URL left unanswered gets a
 * 404. Asynchronous results are waited for with Site.await, which idles the main looper until a
 * condition holds or ten seconds pass. After each test, stop cancels the network timeout timer and
 * closes the server.
 */
package com.hb.a51hongbao.ui.index;

import static com.hb.a51hongbao.ui.index.DefaultActivityTest.click;
import static com.hb.a51hongbao.ui.index.DefaultActivityTest.message;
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
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.hb.a51hongbao.R;
import com.hb.a51hongbao.ui.nonet.NoNetActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;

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
public class MainActivityTest {
    Site site;
    MainActivity activity;
    MainActivity.JsInteration page;
    MainWebViewClient client;
    MainChromeClient chrome;

    @Before
    public void start() throws Exception {
        // The proxy system properties are set here, so they are already in place once
        // setupActivity runs and the activity can make requests.
        site = new Site();
        activity = Robolectric.setupActivity(MainActivity.class);
        // The casts fail at once if the activity installed different types, so later tests never
        // run against an unexpected interface or client.
        page = (MainActivity.JsInteration) shadowOf(activity.webView).getJavascriptInterface("android");
        client = (MainWebViewClient) shadowOf(activity.webView).getWebViewClient();
        chrome = (MainChromeClient) shadowOf(activity.webView).getWebChromeClient();
    }

    @After
    public void stop() throws Exception {
        // Cancels the timer that the home page load started, then shuts the server down and clears
        // the proxy properties.
        activity.cancelcheckNetTimeout();
        site.close();
    }

    /**
     * Lets a test choose the title that onPageFinished reads from the view it is given, without
     * loading a real page.
     */
    WebView titled(String title) {
        return new WebView(activity) {
            @Override
            public String getTitle() {
                return title;
            }
        };
    }

    @Test
    public void startLoadsHomeWithTimeoutAndSplash() {
        // Straight after setup, the home URL is loaded, the network timeout timer is running and
        // the loading overlay is visible.
        assertEquals("http://a.redpacket.example/", shadowOf(activity.webView).getLastLoadedUrl());
        assertNotNull(activity.netTimer);
        assertEquals(View.VISIBLE, activity.loading.getVisibility());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertNotNull(page);

        // Progress 100 arrives twice, so the second call runs with the bgggg view already removed
        // and the timer already null; the test shows this does not fail.
        chrome.onProgressChanged(activity.webView, 100);
        chrome.onProgressChanged(activity.webView, 100);
        assertNull(activity.findViewById(R.id.bgggg));
        assertNull(activity.netTimer);
        assertEquals(View.GONE, activity.loading.getVisibility());
    }

    @Test
    public void linksLoadInPlaceAndFailuresAreShown() throws Exception {
        // Clears the setup timer and marks the page finished, so the link below has to start a
        // fresh timer of its own.
        activity.cancelcheckNetTimeout();
        activity.pageisFinish();
        // False means the WebView loads the link itself; the same call restarts the timer and
        // shows the loading overlay.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "http://a.redpacket.example/a?isOpen=1"));
        assertNotNull(activity.netTimer);
        assertEquals(View.VISIBLE, activity.loading.getVisibility());

        // A zero delay fires the timeout at once, but its dialog is posted, so the test waits for
        // it rather than asserting straight away.
        activity.checkNetTimeout(0);
        Site.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("网络异常，请检查网络连接!", message(ShadowDialog.getLatestDialog()));
        assertEquals(View.GONE, activity.loading.getVisibility());

        // Two errors for the same URL queue exactly one NoNetActivity start, as the null on the
        // second read shows.
        client.onReceivedError(activity.webView, -2, "down", "http://a.redpacket.example/");
        client.onReceivedError(activity.webView, -2, "down", "http://a.redpacket.example/");
        assertEquals(NoNetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void finishedPagesSignInAndSetTheToolbar() throws Exception {
        // Clearing the log first means await can match only the "42" line that this page load
        // writes under tag TAG.
        ShadowLog.clear();
        // A task-detail title and a uid query parameter are expected to set uid, save the uid and
        // URL in the "crash" preferences, and show the title with a back icon while hiding the
        // centred label.
        client.onPageFinished(titled("任务详情"), "http://a.redpacket.example/index?uid=42");
        Site.await(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("42")));
        assertEquals("42", activity.uid);
        assertEquals("42", activity.getSharedPreferences("crash", 0).getString("uid", null));
        assertEquals("http://a.redpacket.example/index?uid=42",
                activity.getSharedPreferences("crash", 0).getString("url", null));
        assertEquals("任务详情", activity.toolbar.getTitle());
        assertNotNull(activity.toolbar.getNavigationIcon());
        assertEquals(View.INVISIBLE, activity.titleLabel.getVisibility());
        // With uid=43&from=list the uid becomes "43", so the value stops at the next parameter.
        client.onPageFinished(titled("任务详情"), "http://a.redpacket.example/index?uid=43&from=list");
        assertEquals("43", activity.uid);

        // Every ImageButton in the toolbar is clicked, and the navigation button is among them;
        // exactly one goBack is expected while canGoBack is true.
        shadowOf(activity.webView).setCanGoBack(true);
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());

        // For this long title webTitle is cleared and the toolbar keeps the previous title.
        client.onPageFinished(titled("一个很长很长很长很长的标题"), "http://a.redpacket.example/x");
        assertEquals("", activity.webTitle);
        assertEquals("任务详情", activity.toolbar.getTitle());

        // The default name on the home URL resets the toolbar: an empty title, no navigation icon,
        // and the centred label visible again.
        client.onPageFinished(titled(activity.defaultName), "http://a.redpacket.example/");
        assertEquals("", activity.toolbar.getTitle());
        assertNull(activity.toolbar.getNavigationIcon());
        assertEquals(View.VISIBLE, activity.titleLabel.getVisibility());
    }

    @Test
    public void confirmOnTaskPageStopsTheTaskAndCancelCancels() {
        // A one-element array lets the JsResult receivers write back a result from inside the
        // lambdas.
        boolean[] answer = new boolean[1];
        // With the task-detail title and a live timer, confirming is expected to give the page
        // true and to null the timer.
        activity.webTitle = "任务详情";
        activity.timer = new Timer();
        chrome.onJsConfirm(activity.webView, "", "放弃任务?", new JsResult(r -> answer[0] = r.getResult()));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(answer[0]);
        assertNull(activity.timer);
        // This result has no receiver; the negative button must cancel it.
        JsResult cancelled = new JsResult(null);
        chrome.onJsConfirm(activity.webView, "", "?", cancelled);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancelled).wasCancelled());
        // answer is true here, so assertFalse proves that the alert's OK button confirmed the
        // result and its receiver ran.
        chrome.onJsAlert(activity.webView, "", "注意", new JsResult(r -> answer[0] = false));
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(answer[0]);
    }

    @Test
    public void countdownRunsOnTaskPageThenPostsAndSettles() throws Exception {
        // The istask answer must exist before startTask, because the countdown ends by posting to
        // that URL.
        site.answer("http://a.redpacket.example/ajax/istask", "{\"status\":\"1\",\"message\":\"任务完成\"}");
        activity.webTitle = "任务详情";
        page.startTask("com.task.app", "7", "2");
        Site.await(() -> ShadowDialog.getLatestDialog() != null);
        // putTime('0') is the last script run, the countdown's end; after it the page shows the
        // server message, stores "-1" for the package in initalTime, loads the limited task list
        // and clears the timer.
        assertEquals("putTime('0')", shadowOf(activity.webView).getLastEvaluatedJavascript());
        assertEquals("任务完成", message(ShadowDialog.getLatestDialog()));
        assertEquals("-1", activity.getSharedPreferences("initalTime", 0).getString("com.task.app", null));
        assertEquals("http://a.redpacket.example/task/limittasklist",
                shadowOf(activity.webView).getLastLoadedUrl());
        assertNull(activity.timer);

        // A status of "0" still shows the server's message in a dialog.
        site.answer("http://a.redpacket.example/ajax/istask", "{\"status\":\"0\",\"message\":\"还没完成\"}");
        activity.postUrl("http://a.redpacket.example/ajax/istask");
        Site.await(() -> "还没完成".equals(message(ShadowDialog.getLatestDialog())));

        // With no answer, Site replies 404, and isPosting must fall back to false after the
        // failure.
        site.answers.remove("http://a.redpacket.example/ajax/istask");
        activity.postUrl("http://a.redpacket.example/ajax/istask");
        Site.await(() -> !activity.isPosting);
    }

    @Test
    public void timeoutChecksShowBackDialogOrReset() throws Exception {
        // istimeout is answered with status 1, and isselftimeout with message "0", which
        // checkSelfTimeout later treats as self-timed-out.
        site.answer("http://a.redpacket.example/ajax/istimeout", "{\"status\":\"1\",\"message\":\"任务超时\"}");
        site.answer("http://a.redpacket.example/ajax/isselftimeout", "{\"message\":\"0\"}");
        // Stores a task for com.task.app so there is something for the timeout check to reset.
        activity.save("com.task.app", "7", "60");
        activity.webTitle = "限时任务";
        page.checkTimeout();
        Site.await(() -> activity.isTimeout);
        assertEquals("任务超时", message(ShadowDialog.getLatestDialog()));
        // The dialog's positive button reloads the page, and the stored packageName becomes "0".
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        assertEquals("0", activity.getSharedPreferences("task", 0).getString("packageName", null));

        // Status 0 gives no dialog, but packageName is still reset to "0" and isTimeout stays
        // false.
        site.answer("http://a.redpacket.example/ajax/istimeout", "{\"status\":\"0\",\"message\":\"\"}");
        activity.save("com.task.app", "7", "60");
        page.checkTimeout();
        Site.await(() -> !activity.isTimeout && "0".equals(activity.packageName));

        page.checkSelfTimeout();
        Site.await(() -> activity.isSelfTimeOut);
    }

    @Test
    public void reloadButtonDialogAndBackKey() {
        // The reload button reloads the current page, while reloadDialog's positive button loads
        // the URL it was given.
        activity.findViewById(R.id.reload).performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        page.reloadDialog("加载失败", "http://a.redpacket.example/task/2");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://a.redpacket.example/task/2", shadowOf(activity.webView).getLastLoadedUrl());
        page.reloadDialog("加载失败", "http://a.redpacket.example/task/3");
        // The negative button loads nothing, so the last URL is still task/2.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("http://a.redpacket.example/task/2", shadowOf(activity.webView).getLastLoadedUrl());

        // The first back press only toasts; a second press right after finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageUsageAccessAndSnapshotDialogs() {
        page.showMessage("欢迎");
        assertEquals("欢迎", message(ShadowDialog.getLatestDialog()));
        // The negative button starts nothing, and the positive one opens the usage access settings
        // screen.
        page.usageAccess("请开启使用记录访问权限");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        page.usageAccess("请开启使用记录访问权限");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The snapshot file is written before any button is pressed; the negative button leaves
        // isSaving false, and the positive one opens the saved file.
        page.saveSnapshot();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "redpacket/Pictures/snapshoot.jpg").length() > 0);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isSaving);
        page.saveSnapshot();
        click(DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertTrue(view.getDataString().endsWith("redpacket/Pictures/snapshoot.jpg"));
    }

    @Test
    public void shareDialogSharesThroughInstalledClientsOnly() throws Exception {
        // Nothing is installed, so sharing to Sina only toasts that the client is missing.
        page.share("{\"title\":\"红包\",\"content\":\"来领\",\"url\":\"http://a.redpacket.example/s\"}");
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.view_share_sina).performClick();
        Site.await(() -> "未安装新浪客户端".equals(ShadowToast.getTextOfLatestToast()));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wx);
        // After the WeChat package is installed, a share JSON holding only a title still works:
        // the friend button closes the panel and a success toast follows.
        page.share("{\"title\":\"红包\"}");
        panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.view_share_friend).performClick();
        assertFalse(panel.isShowing());
        Site.await(() -> "分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offerWallsGetTheUid() {
        ShadowLog.clear();
        // Both offer entry points are expected to log at least one line each that contains the
        // uid.
        activity.uid = "42";
        page.adWall();
        page.offerWall();
        assertTrue(ShadowLog.getLogs().stream().filter(l -> l.msg.contains("42")).count() >= 2);
    }

    @Test
    public void scriptsRunInThePageAndToastsComeFromOtherThreads() throws Exception {
        // The script and the toast appear only after the main looper runs, so both are awaited
        // rather than asserted directly.
        activity.addJS("putTime('5')");
        Site.await(() -> "putTime('5')".equals(shadowOf(activity.webView).getLastEvaluatedJavascript()));
        activity.openToast("你好");
        Site.await(() -> "你好".equals(ShadowToast.getTextOfLatestToast()));
        // No thread is left waiting in the toast's runnable.
        Site.await(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals(MainToastRunnable.class.getName())));
    }
}
