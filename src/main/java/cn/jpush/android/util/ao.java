package cn.jpush.android.util;

/** Strings. */
public final class ao {

    /** True when {@code s} is null or only blanks. */
    public static boolean a(String s) {
        return s == null || s.trim().length() == 0;
    }
}
