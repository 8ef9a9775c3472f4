package cn.jpush.android.helpers;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/** Hands a report on to the app: a broadcast within its own package. */
public final class ReportHelper {

    /** Sends {@code report} as extra {@code report} of action {@code <package>.REPORT}, to the app's package only. */
    public static void send(Context context, JSONObject report) {
        String pkg = context.getPackageName();
        context.sendBroadcast(new Intent(pkg + ".REPORT").setPackage(pkg).putExtra("report", report.toString()));
    }
}
