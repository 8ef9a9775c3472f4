package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/** A download's progress tick: every 2 s, until the task ends, logs how far it got. */
final class TaskHandler extends Handler {

    final DownloadTask task;

    TaskHandler(DownloadTask task, Looper looper, DownloadListener listener) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0 || task.cancelled) {
            return;
        }
        Log.v("DownloadTask", task.downloadedBytes + "/" + task.totalBytes);
        sendEmptyMessageDelayed(0, 2000);
    }
}
