package cn.jpush.android.data;

/** A file to download; {@link AppDownloadInfo} and {@link ResourceDownloadInfo} are the other kinds. */
public class DownloadInfo {

    /** Attempts left; -1 until the file's length gives the number. */
    public int retryTimes = -1;
    /** Names the file: it is the file's name, or the start of it. */
    public String id;
    private final String url;

    public DownloadInfo(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getUrl() { return url; }
    public boolean isAppDownload() { return this instanceof AppDownloadInfo; }
    public boolean isResourceDownload() { return this instanceof ResourceDownloadInfo; }
    public boolean isFileDownload() { return getClass() == DownloadInfo.class; }
}
