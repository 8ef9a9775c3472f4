package cn.jpush.android.util;

import android.util.Log;

/** Log lines of the push part. The calls without a message log the place they were made from. */
public final class Logger {

    public static void verbose() { at(Log.VERBOSE); }
    public static void debug() { at(Log.DEBUG); }
    public static void info() { at(Log.INFO); }
    public static void warn() { at(Log.WARN); }
    public static void error() { at(Log.ERROR); }
    public static void fatalError() { at(Log.ERROR); }
    public static void ioError() { at(Log.ERROR); }
    public static void downloadError() { at(Log.ERROR); }
    public static void debug(String tag, String msg) { Log.d(tag, msg); }
    public static void warn(String tag, String msg) { Log.w(tag, msg); }

    /** Logs the first caller outside the loggers: its class as tag, its method and line as message. */
    static void at(int priority) {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String c = e.getClassName();
            if (!c.equals(Logger.class.getName()) && !c.equals(ac.class.getName())) {
                Log.println(priority, c.substring(c.lastIndexOf('.') + 1), e.getMethodName() + ":" + e.getLineNumber());
                return;
            }
        }
    }
}
