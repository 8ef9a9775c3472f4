package cn.jpush.android.util;

/** Time. */
public final class m {

    /** Now, in seconds since the epoch, as text. */
    public static String b() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
