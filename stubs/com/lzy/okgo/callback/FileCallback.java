// Stand-in for the okgo HTTP helper's file callback: saves the body in the external download
// folder under the URL's last path segment, reports downloadProgress, then onSuccess(File, ...).
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private static final long REPORT_EVERY_MS = 100;

    public FileCallback() {
    }

    @Override
    public File convertResponse(Call call, Response response, Handler main) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        List<String> segments = call.request().url().pathSegments();
        String name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        File file = new File(dir, name.isEmpty() ? "download" : name);
        ResponseBody body = response.body();
        long total = body.contentLength();
        long current = 0;
        long start = nowMs();
        long lastReport = start;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = nowMs();
                if (now - lastReport >= REPORT_EVERY_MS) {
                    lastReport = now;
                    report(main, current, total, now - start);
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        report(main, current, total > 0 ? total : current, nowMs() - start);
        return file;
    }

    private static long nowMs() {
        return System.nanoTime() / 1000000;
    }

    private void report(Handler main, final long current, final long total, long elapsedMs) {
        final float fraction = total > 0 ? Math.min(1f, current / (float) total) : 0f;
        final long speed = current * 1000 / Math.max(1, elapsedMs);
        main.post(() -> downloadProgress(current, total, fraction, speed));
    }
}
