package cn.jpush.android.util;

/** Time. */
public final class TimeUtils {

    /** Now, in seconds since the epoch, as text. */
    public static String currentSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
