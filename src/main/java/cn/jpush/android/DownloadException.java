package cn.jpush.android;

/** A download that can't go on: a bad length, or a cancelled task. */
public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }
}
