/*
 * Tests ReportThread's four paths. A report is broadcast under the package's REPORT action only
 * when settings hold a value. Server group addresses are read from settings, and a lookup moves to
 * the next group when a request gets no answer. digest and groupOf return fixed results. Settings
 * are committed to the PushSettings file before start, and drain waits for queued reports. Two
 * tests switch the network off, so a failed request is not retried.
 */
package cn.jpush.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import cn.jpush.android.PushSettings;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportThreadTest {

    private final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file PushSettings reads, so writes here reach ReportThread.
     */
    private final SharedPreferences settings = ctx.getSharedPreferences(PushSettings.SETTINGS, Context.MODE_PRIVATE);

    /** Waits for the reports started so far: they run one after another on the report executor. */
    private static void drain() throws Exception {
        Field executor = ReportThread.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(null)).submit(() -> { }).get();
    }

    /**
     * Keeps only broadcasts whose action is the package name plus .REPORT and returns their report
     * extras in the order sent.
     */
    private List<String> reports() {
        return shadowOf(ctx).getBroadcastIntents().stream()
                .filter(i -> (ctx.getPackageName() + ".REPORT").equals(i.getAction()))
                .map(i -> i.getStringExtra("report")).collect(Collectors.toList());
    }

    @Test
    public void reportIsHandedOnOnlyWhenSomethingIsStored() throws Exception {
        // Two starts with nothing stored: neither broadcasts a report.
        ReportThread.start(ctx);
        ReportThread.start(ctx);
        drain();
        assertTrue(reports().isEmpty());

        // An alias and a server address are enough for a report to be broadcast.
        settings.edit().putString("alias", "user1").putString("server_address", "127.0.0.1").commit();
        ReportThread.start(ctx);
        drain();
        // Every name in the report is blank: each value put replaces the one before, the last is blank.
        assertEquals(List.of("{\"\":\"\"}"), reports());
    }

    @Test
    public void groupAddressComesFromSettingsButTheRequestStopsAtItsBlankMethod() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // The group 0 address points at the mock server, and the stored phone gives the report a
        // value to send.
        settings.edit().putString("phone", "13800000000").putString("server_group_0", server.url("/report").toString()).commit();
        // With no network the request is not retried (3 times, 30 s apart) after it fails.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ReportThread.start(ctx);
        drain();

        // No request reaches the server, nothing is broadcast and no server address is saved.
        assertEquals(0, server.getRequestCount());
        assertTrue(reports().isEmpty());
        assertEquals("", PushSettings.getSavedServerAddress(ctx));
        server.shutdown();
    }

    @Test
    public void lookupGoesOnToTheNextGroupWhenARequestGetsNoAnswer() throws Exception {
        // Neither group address can be reached with the network off, so the lookup fails group 0
        // and goes on to group 1.
        settings.edit().putString("alias", "user1").putString("server_group_0", "http://reports.example/a")
                .putString("server_group_1", "http://reports.example/b").commit();
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ReportThread.start(ctx);
        drain();

        // A group's address is read once per lookup: group 1 was reached, so a later change is not seen.
        settings.edit().putString("server_group_1", "http://reports.example/c").commit();
        // getServerAddress still returns the value read during the lookup, not the new setting.
        assertEquals("http://reports.example/b", PushSettings.getServerAddress(ctx, 1));
        assertTrue(reports().isEmpty());
    }

    @Test
    public void digestOfStoredValuesAndTypeOfName() throws Exception {
        settings.edit().putString("alias", "a").putString("tags", "t1,t2").putString("phone", "139").commit();
        // The digest is MD5 over alias, tags and phone joined with no separator, here "a" +
        // "t1,t2" + "139", given as 32 lowercase hex digits padded with zeros.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("at1,t2139".getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), ReportThread.digest(ctx));
        // A null context gives an empty digest rather than an exception.
        assertEquals("", ReportThread.digest(null));

        // The names compared with are blank: no name has a type.
        assertEquals(-1, ReportThread.groupOf("mobile"));
        assertEquals(-1, ReportThread.groupOf(""));
    }
}
