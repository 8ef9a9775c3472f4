/*
 * Tests NotificationScheduler across several flows. Saved notifications are checked on the main
 * handler at their time and broadcast, while fired or postponed ones are not sent. A background
 * sweep sends due rows and schedules upcoming ones, and a cleared id can be saved again. The main
 * looper is paused, so tests move it on with idle or idleFor, sleeping first where the code also
 * compares with the wall clock. Rows are read back by id through a fresh NotificationStore, and
 * broadcasts through Robolectric's record of sent intents.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.data.NotificationRecord;
import cn.jpush.android.data.NotificationStore;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationSchedulerTest {

    private final Application ctx = RuntimeEnvironment.getApplication();
    private NotificationScheduler scheduler;
    private long now;

    @Before
    public void setUp() throws Exception {
        // The singleton and its store outlive a test: start each one afresh on this test's context.
        Field instance = NotificationScheduler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private static instance makes getInstance build a new scheduler on this
        // test's context.
        instance.set(null, null);
        // store is static too; nulling it keeps the previous test's store from being reused.
        NotificationScheduler.store = null;
        scheduler = NotificationScheduler.getInstance(ctx);
        now = System.currentTimeMillis();
    }

    private JPushLocalNotification notification(long id, long time) {
        return new JPushLocalNotification(id, time, "title", "content " + id);
    }

    private List<Intent> sent() {
        return shadowOf(ctx).getBroadcastIntents();
    }

    /**
     * Reads the row for the id through a fresh store and cursor and closes both; for an absent id
     * the record's getId is -1, as savedAgainAfterClearingIsStoredAnew checks.
     */
    private NotificationRecord row(long id) {
        NotificationStore store = new NotificationStore(ctx);
        store.open(false);
        NotificationRecord record = new NotificationRecord();
        try (Cursor cursor = store.queryById(id, 0)) {
            store.readRecord(cursor, record);
        }
        store.close();
        return record;
    }

    /** Runs the main handler's work up to {@code ms} from now, once the wall clock is past it too. */
    private static void runMainFor(long ms) throws InterruptedException {
        // The extra 50 ms keeps the wall clock past the target by the time the looper reaches it.
        Thread.sleep(ms + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void dueNotificationIsBroadcastAtItsTime() throws Exception {
        scheduler.saveNotification(ctx, notification(1, now + 100));
        // Though 150 ms pass on the wall clock, idle runs only what is due on the paused looper's
        // clock, so the check posted 100 ms ahead has not run.
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("checked on the handler at its time, not before", 0, sent().size());

        // Moves the looper clock 100 ms on, so the posted check runs and finds the wall time past
        // the notification's.
        runMainFor(100);
        assertEquals(1, sent().size());
        Intent intent = sent().get(0);
        // The broadcast is addressed by a category equal to the package name.
        assertEquals(ctx.getPackageName(), intent.getCategories().iterator().next());
        // The action and extra names are blank strings: the content put under one is replaced by the next.
        assertEquals("", intent.getAction());
        assertEquals(1, intent.getIntExtra("", 0));
        // The count column falls from 1 to 0 once the notification is sent.
        assertEquals(0, row(1).getCount());
    }

    @Test
    public void firedOrPostponedNotificationIsNotSentByItsCheck() throws Exception {
        scheduler.saveNotification(ctx, notification(1, now + 100));
        // Marking id 1 fired sets its status to 1, so the check at its time skips it.
        scheduler.onNotificationFired(ctx, 1);
        scheduler.saveNotification(ctx, notification(2, now + 100));
        // Saving id 2 again with a time an hour later updates its row, so the earlier check no
        // longer finds it due.
        scheduler.saveNotification(ctx, notification(2, now + 3_600_000));
        runMainFor(100);

        assertEquals(0, sent().size());
        assertEquals(1, row(1).getStatus());
        assertEquals(0, row(1).getCount());
        assertEquals("updated, not added", now + 3_600_000, row(2).getBroadcastTime());
        assertEquals(1, row(2).getCount());
    }

    @Test
    public void backgroundSweepSendsDueAndSchedulesUpcoming() throws Exception {
        NotificationStore store = new NotificationStore(ctx);
        store.open(true);
        now = System.currentTimeMillis();
        store.insert(1, 1, 0, 0, "due", now - 1000, now);
        store.insert(2, 1, 0, 0, "soon", now + 1000, now);
        store.insert(3, 1, 0, 0, "later", now + 3_600_000, now);
        store.close();

        // The sweep runs on the scheduler's private executor; waiting on an empty task submitted
        // after it marks the sweep's end.
        scheduler.processInBackground(ctx);
        Field executor = NotificationScheduler.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(null)).submit(() -> { }).get();
        // Only the row due a second ago is sent by the sweep itself.
        assertEquals(1, sent().size());
        assertEquals(0, row(1).getCount());

        // The row due in one second was posted to the main handler; advancing a second sends it,
        // while the row an hour off keeps count 1.
        runMainFor(1000);
        assertEquals(2, sent().size());
        assertEquals(0, row(2).getCount());
        assertEquals(1, row(3).getCount());
    }

    @Test
    public void savedAgainAfterClearingIsStoredAnew() throws Exception {
        // A time one millisecond past makes the notification due at once, so plain idle sends it.
        scheduler.saveNotification(ctx, notification(5, now - 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent().size());

        // checkPending clears the finished row, after which no row has id 5.
        scheduler.checkPending(ctx);
        assertEquals("finished row cleared", -1, row(5).getId());
        // The check left row 5 in the shared record; the id is not found now, so it must be inserted.
        scheduler.saveNotification(ctx, notification(5, now + 3_600_000));
        assertEquals(now + 3_600_000, row(5).getBroadcastTime());
    }
}
