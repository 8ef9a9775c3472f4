package cn.jpush.android.util;

import java.util.regex.Pattern;

/** Address patterns. */
public final class AddressPatterns {

    /** An IPv4 address, as the report server returns it. */
    public static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)");
}
