package com.hb.a51hongbao.ui.index;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The sites the screens ask for, answered by a local server that the JVM uses as its HTTP proxy.
 */
class Site extends Dispatcher {
    final MockWebServer server = new MockWebServer();
    final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    final Map<String, RecordedRequest> asked = new ConcurrentHashMap<>();

    Site() throws IOException {
        server.setDispatcher(this);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    void answer(String url, String body) {
        answers.put(url, new MockResponse().setBody(body));
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String url = request.getRequestLine().split(" ")[1];
        asked.putIfAbsent(url, request);
        return answers.getOrDefault(url, new MockResponse().setResponseCode(404));
    }

    /** The first request the server got for the URL, running the main looper while waiting. */
    RecordedRequest next(String url) throws InterruptedException {
        await(() -> asked.containsKey(url));
        return asked.remove(url);
    }

    /** Runs the main looper until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void close() throws IOException {
        server.shutdown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
