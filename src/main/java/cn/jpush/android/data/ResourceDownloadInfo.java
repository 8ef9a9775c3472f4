package cn.jpush.android.data;

/** A resource to download; checksum is the SHA-1 of the file, or empty. */
public class ResourceDownloadInfo extends DownloadInfo {

    public String checksum;

    public ResourceDownloadInfo(String id, String url, String checksum) {
        super(id, url);
        this.checksum = checksum;
    }
}
