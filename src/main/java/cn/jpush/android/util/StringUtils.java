package cn.jpush.android.util;

/** Strings. */
public final class StringUtils {

    /** True when {@code s} is null or only blanks. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
