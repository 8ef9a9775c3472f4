/*
 * Tests the end states of DownloadTask against a local MockWebServer. The cases are a served file,
 * a 404, no retries left, a file already on disk, an address that cannot be opened, a refused
 * resume and a cancel during retries. Tasks are built through download, which first records the
 * info in DownloadService.downloadingInfos. The listener's calls are kept in heard as text, so
 * whole sequences can be compared. Every test but the cancel one asserts right after construction,
 * so it expects the outcome once the constructor has returned.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import cn.jpush.android.data.AppDownloadInfo;
import cn.jpush.android.data.DownloadInfo;
import cn.jpush.android.data.ResourceDownloadInfo;
import cn.jpush.android.util.PathUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    private final Application ctx = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write because in the cancel test the listener is called from a worker thread while
     * the test thread later reads the list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Records each callback as "finished N" or "succeeded PATH", so tests compare exact sequences;
     * the existed flag is dropped.
     */
    private final DownloadListener listener = new DownloadListener() {
        @Override public void onDownloadFinished(int status) { heard.add("finished " + status); }
        @Override public void onDownloadSucceeded(String path, boolean existed) { heard.add("succeeded " + path); }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Sets the retry budget and registers the info as downloading before the task starts, so tests
     * can check that the task removes it when it ends.
     */
    private DownloadTask download(DownloadInfo info, int retryTimes) {
        info.retryTimes = retryTimes;
        DownloadService.downloadingInfos.add(info);
        return new DownloadTask(ctx, info, new Bundle(), listener, 0);
    }

    @Test
    public void servedAppFileFailsOnItsBlankLengthHeaderName() throws Exception {
        server.enqueue(new MockResponse().setBody("app bytes"));
        AppDownloadInfo info = new AppDownloadInfo("app1", server.url("/app1.apk").toString(), "");
        download(info, 3);

        // The length is read from a header whose name is blank: none, so the download gives up.
        assertEquals("/app1.apk", server.takeRequest().getPath());
        // Status 2 is the failed end here, one of the two values isCompleteState accepts.
        assertEquals(List.of("finished 2"), heard);
        assertFalse(DownloadService.downloadingInfos.contains(info));
        // No file named after the id is left in the app download directory.
        assertFalse(new File(PathUtil.getAppDownloadDir(ctx), "app1").exists());
    }

    @Test
    public void missingFileAndNoRetryLeftEndAsFailed() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        ResourceDownloadInfo missing = new ResourceDownloadInfo("res1", server.url("/res1").toString(), "");
        download(missing, 3);
        // A 404 ends with status 3 after one request, so the missing file is not retried though
        // three retries were allowed.
        assertEquals(List.of("finished 3"), heard);
        assertEquals(1, server.getRequestCount());
        assertFalse(DownloadService.downloadingInfos.contains(missing));

        ResourceDownloadInfo spent = new ResourceDownloadInfo("res2", server.url("/res2").toString(), "");
        // With zero retries the task reports status 2 without a request: the server count stays at
        // 1.
        download(spent, 0);
        assertEquals(List.of("finished 3", "finished 2"), heard);
        assertEquals(1, server.getRequestCount());
        assertFalse(DownloadService.downloadingInfos.contains(spent));
        // States 2 and 3 both count as complete; state 1, from the cancel test, does not.
        assertTrue(DownloadTask.isCompleteState(2) && DownloadTask.isCompleteState(3));
    }

    @Test
    public void checkOfAFileAlreadyThereAndAnAddressThatCannotOpenEndAsFailed() throws Exception {
        server.enqueue(new MockResponse().setBody("app bytes"));
        // Places a file named after the id in the download directory so the task checks that copy
        // against the server.
        File dir = new File(PathUtil.getAppDownloadDir(ctx));
        dir.mkdirs();
        Files.write(new File(dir, "app3").toPath(), "app bytes".getBytes());
        // The served length is read from the header with the blank name: none, so the check fails.
        download(new AppDownloadInfo("app3", server.url("/app3.apk").toString(), ""), 3);
        assertEquals(List.of("finished 2"), heard);
        assertEquals(1, server.getRequestCount());

        // An unknown URL scheme cannot be opened and ends with the same status 2, with no request
        // to the mock server.
        download(new AppDownloadInfo("app4", "nosuchscheme://host/app4.apk", ""), 3);
        assertEquals(List.of("finished 2", "finished 2"), heard);
    }

    @Test
    public void refusedResumeForgetsTheSavedLengthAndThePart() throws Exception {
        // 416 is HTTP's Range Not Satisfiable, the answer here to a resume request.
        server.enqueue(new MockResponse().setResponseCode(416));
        String url = server.url("/app5.apk").toString();
        File dir = new File(PathUtil.getAppDownloadDir(ctx));
        dir.mkdirs();
        File part = new File(dir, "app5");
        // A three-byte part plus a saved length of 9 under the URL key in the Bundle make the task
        // resume instead of starting over.
        Files.write(part.toPath(), "app".getBytes());
        Bundle saved = new Bundle();
        saved.putLong(url, 9);
        AppDownloadInfo info = new AppDownloadInfo("app5", url, "");
        // Only one attempt is allowed, so the refusal ends the task after one request.
        info.retryTimes = 1;
        // Built directly, not through download, so this info is never added to downloadingInfos.
        new DownloadTask(ctx, info, saved, listener, 0);

        assertEquals(1, server.getRequestCount());
        // After the refusal the saved length is removed from the Bundle and the part file is
        // deleted.
        assertFalse(saved.containsKey(url));
        assertFalse(part.exists());
        assertEquals(List.of("finished 2"), heard);
    }

    @Test
    public void cancelledTaskStopsBeforeItsNextAttempt() throws Exception {
        // Binds an ephemeral port and closes it at once, so connecting to it is refused and each
        // attempt fails fast.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppDownloadInfo info = new AppDownloadInfo("app2", "http://127.0.0.1:" + closedPort + "/app2.apk", "");
        // The task runs on its own thread because with five retries it waits between attempts, and
        // the test thread must stay free to cancel it.
        Thread worker = new Thread(() -> download(info, 5));
        worker.start();
        // The task's progress tick is on the main queue: through it, cancel the task while it waits to retry.
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Reads MessageQueue's private head message by reflection; the first message posted to the
        // paused main queue is taken as the task's tick.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        head.setAccessible(true);
        Message tick = null;
        // Polls every 10 ms, up to 500 times (about five seconds), holding the queue's own lock as
        // MessageQueue does, until a message appears.
        for (int i = 0; tick == null && i < 500; i++) {
            Thread.sleep(10);
            synchronized (queue) {
                tick = (Message) head.get(queue);
            }
        }
        ((TaskHandler) tick.getTarget()).task.cancelled = true;
        // Waits up to ten seconds for the worker to see the cancel flag and end.
        worker.join(10_000);

        // Cancel reports status 1 once and no later attempt is reported; isCompleteState does not
        // count 1 as complete.
        assertEquals(List.of("finished 1"), heard);
        assertFalse(DownloadTask.isCompleteState(1));
    }
}
