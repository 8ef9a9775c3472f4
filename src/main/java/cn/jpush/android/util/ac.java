package cn.jpush.android.util;

import android.util.Log;

/** The report thread's logger: each call logs the place it was made from, at its level. */
public final class ac {

    public static void a() { Logger.at(Log.DEBUG); }
    public static void b() { Logger.at(Log.INFO); }
    public static void d() { Logger.at(Log.WARN); }
    public static void e() { Logger.at(Log.ERROR); }
    public static void f() { Logger.at(Log.ERROR); }
    public static void g() { Logger.at(Log.ERROR); }
    public static void h() { Logger.at(Log.ERROR); }
    public static void i() { Logger.at(Log.ERROR); }
}
