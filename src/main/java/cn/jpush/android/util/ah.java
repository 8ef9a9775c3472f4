package cn.jpush.android.util;

import java.io.Closeable;
import java.io.IOException;

/** Closing. */
public final class ah {

    /** Closes {@code c} if there is one, ignoring a failure. */
    public static void a(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
