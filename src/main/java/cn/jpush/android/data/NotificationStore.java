package cn.jpush.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local notifications, one row each: count is the number of checks still to run for it
 * (0: finished), status 1 once it was fired, type is the kind of row.
 */
public final class NotificationStore extends SQLiteOpenHelper {

    private static final String TABLE = "local_notification";
    private static final String[] COLUMNS = {"_id", "count", "status", "content", "broadcast_time", "add_time"};
    private SQLiteDatabase db;

    public NotificationStore(Context context) {
        super(context, "local_notification.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, count INTEGER, status INTEGER,"
                + " type INTEGER, content TEXT, broadcast_time INTEGER, add_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open(boolean writable) {
        db = writable ? getWritableDatabase() : getReadableDatabase();
    }

    public Cursor queryById(long id, int type) {
        return query("_id = ? AND type = ?", id, type);
    }

    /** Rows with at least {@code count} checks to run whose time has come by {@code now}. */
    public Cursor queryDue(int count, long now) {
        return query("count >= ? AND broadcast_time <= ?", count, now);
    }

    /** Unfinished rows whose time comes after {@code now} and within {@code window} ms of it. */
    public Cursor queryUpcoming(long now, long window) {
        return query("count > 0 AND broadcast_time > ? AND broadcast_time <= ?", now, now + window);
    }

    private Cursor query(String where, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        return db.query(TABLE, COLUMNS, where, values, null, null, "broadcast_time");
    }

    /**
     * Reads the cursor's row into {@code record}: its first row when it is not on one yet. With no
     * row the record is emptied (id -1), so it keeps nothing of an earlier row.
     */
    public void readRecord(Cursor cursor, NotificationRecord record) {
        if (cursor.isBeforeFirst() ? !cursor.moveToFirst() : cursor.isAfterLast()) {
            record.id = -1;
            record.count = record.status = 0;
            record.content = null;
            record.broadcastTime = record.addTime = 0;
            return;
        }
        record.id = cursor.getLong(0);
        record.count = cursor.getInt(1);
        record.status = cursor.getInt(2);
        record.content = cursor.getString(3);
        record.broadcastTime = cursor.getLong(4);
        record.addTime = cursor.getLong(5);
    }

    public void insert(long id, int count, int status, int type, String content, long broadcastTime, long addTime) {
        db.insertOrThrow(TABLE, null, values(id, count, status, type, content, broadcastTime, addTime));
    }

    public void update(long id, int count, int status, int type, String content, long broadcastTime, long addTime) {
        db.update(TABLE, values(id, count, status, type, content, broadcastTime, addTime), "_id = ?",
                new String[] {String.valueOf(id)});
    }

    private static ContentValues values(long id, int count, int status, int type, String content, long broadcastTime, long addTime) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("count", count);
        v.put("status", status);
        v.put("type", type);
        v.put("content", content);
        v.put("broadcast_time", broadcastTime);
        v.put("add_time", addTime);
        return v;
    }

    /** Deletes the finished rows (no check left to run); true when there were any. */
    public boolean clear() {
        return db.delete(TABLE, "count = ?", new String[] {"0"}) > 0;
    }
}
