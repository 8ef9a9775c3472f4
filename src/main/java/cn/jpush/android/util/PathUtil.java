package cn.jpush.android.util;

import android.content.Context;

import java.io.File;

/** Where downloads go: folders under the app's files. */
public final class PathUtil {

    public static String getAppDownloadDir(Context context) { return dir(context, "apps"); }
    public static String getResourceDir(Context context) { return dir(context, "resources"); }
    public static String getFileDir(Context context, String id) { return dir(context, "files" + File.separator + id); }

    private static String dir(Context context, String name) {
        return new File(new File(context.getFilesDir(), "download"), name).getPath() + File.separator;
    }
}
