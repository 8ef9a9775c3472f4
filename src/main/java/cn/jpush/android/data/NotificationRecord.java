package cn.jpush.android.data;

/** One row of the local-notification table, as read by {@link NotificationStore#readRecord}. */
public final class NotificationRecord {

    long id = -1;
    int count;
    int status;
    String content;
    long broadcastTime;
    long addTime;

    public long getId() { return id; }
    public int getCount() { return count; }
    public int getStatus() { return status; }
    public String getContent() { return content; }
    public long getBroadcastTime() { return broadcastTime; }
    public long getAddTime() { return addTime; }
}
