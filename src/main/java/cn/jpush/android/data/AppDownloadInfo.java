package cn.jpush.android.data;

/** An app package to download; checksum is the SHA-1 of the file, or empty. */
public class AppDownloadInfo extends DownloadInfo {

    public String checksum;

    public AppDownloadInfo(String id, String url, String checksum) {
        super(id, url);
        this.checksum = checksum;
    }
}
