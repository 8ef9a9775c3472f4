/*
 * Runs the push code's three entry points in order under Robolectric and prints what each one
 * yields. The first section prints the local notifications' broadcasts and the rows left in the
 * store. The second prints one download against a local mock HTTP server, reported through a
 * listener. The third prints one report started from stored settings. Nothing is asserted, so the
 * output is read by hand.
 */
package cn.jpush.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Looper;

import cn.jpush.android.data.AppDownloadInfo;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.data.NotificationStore;
import cn.jpush.android.service.DownloadListener;
import cn.jpush.android.service.DownloadTask;
import cn.jpush.android.service.NotificationScheduler;
import cn.jpush.android.util.ReportThread;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Calls the push part's three entry points as a caller would and prints what comes back.
 * Run with: mvn test -Dtest=PushExample (it is not picked up as a test).
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {
    @Test
    public void run() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // Both notifications are timed from this one reading: the first is due at once, the second
        // one second later.
        long now = System.currentTimeMillis();
        System.out.println("== Local notifications");
        NotificationScheduler scheduler = NotificationScheduler.getInstance(context);
        scheduler.saveNotification(context, new JPushLocalNotification(1, now, "Hello", "due now"));
        scheduler.saveNotification(context, new JPushLocalNotification(2, now + 1000, "Hello", "due in a second"));
        // Sleeps past the second notification's time on the wall clock, then advances the paused
        // main looper by the same span. Work posted for later then runs and finds that time
        // already passed.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Robolectric records every broadcast the application sends; each is printed with its
        // action, categories and extras.
        for (Intent sent : shadowOf(context).getBroadcastIntents()) {
            System.out.println("  broadcast \"" + sent.getAction() + "\" " + sent.getCategories() + " " + sent.getExtras());
        }
        NotificationStore store = new NotificationStore(context);
        store.open(false);
        // Dumps each row queryDue returns for the widest time range, 0 to Long.MAX_VALUE, as text.
        System.out.print(DatabaseUtils.dumpCursorToString(store.queryDue(0, Long.MAX_VALUE)));
        store.close();

        System.out.println("== Download");
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("app bytes"));
        // The listener prints the final status code or, on success, the saved path; the existed
        // flag is not printed.
        new DownloadTask(context, new AppDownloadInfo("app1", server.url("/app1.apk").toString(), ""), new Bundle(),
                new DownloadListener() {
                    @Override public void onDownloadFinished(int status) { System.out.println("  finished " + status); }
                    @Override public void onDownloadSucceeded(String path, boolean existed) { System.out.println("  succeeded " + path); }
                }, 0);
        server.shutdown();

        System.out.println("== Report");
        // The report reads these values from the PushSettings file, so they are written first;
        // commit writes synchronously, so they are stored before the report starts.
        context.getSharedPreferences(PushSettings.SETTINGS, Context.MODE_PRIVATE).edit().putString("alias", "user1")
                .putString("tags", "vip,new").putString("phone", "13800000000").putString("server_address", "127.0.0.1").commit();
        // Counts the broadcasts so far, so the loop below can spot the first one the report adds.
        int sent = shadowOf(context).getBroadcastIntents().size();
        ReportThread.start(context);
        // Polls up to 50 times, 100 ms apart (about five seconds), for a new broadcast; if none
        // comes, get(sent) below throws IndexOutOfBoundsException.
        for (int i = 0; i < 50 && shadowOf(context).getBroadcastIntents().size() == sent; i++) {
            Thread.sleep(100);
        }
        Intent report = shadowOf(context).getBroadcastIntents().get(sent);
        System.out.println("  " + report.getAction() + ": " + report.getStringExtra("report"));
        // ReportThreadTest shows digest as the MD5 hex of alias, tags and phone joined, here of
        // the values stored above.
        System.out.println("  digest: " + ReportThread.digest(context));
    }
}
