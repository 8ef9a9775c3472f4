// Stand-in for the okserver download manager: getInstance() and pauseAllTask(). It pauses the
// download tasks it holds; this app adds none (its downloads run through com.lzy.okgo), so
// pausing only logs the call.
package com.lzy.okserver.download;

import android.util.Log;

public class DownloadManager {
    private static DownloadManager instance;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void pauseAllTask() {
        Log.d("DownloadManager", "pauseAllTask: no tasks held, nothing to pause");
    }
}
