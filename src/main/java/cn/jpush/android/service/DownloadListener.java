package cn.jpush.android.service;

/** Told how a download ended. */
public interface DownloadListener {

    /** The download stopped: 1 cancelled or stopped, 2 failed, 3 not found. */
    void onDownloadFinished(int status);

    /** The file is at {@code path}; {@code existed}: it was already there and checked. */
    void onDownloadSucceeded(String path, boolean existed);
}
