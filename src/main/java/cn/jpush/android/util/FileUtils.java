package cn.jpush.android.util;

/** File names. */
public final class FileUtils {

    /** The extension of the last path segment of {@code url}, with its dot ("" when it has none). */
    public static String getFileExtension(String url) {
        String path = url.replaceFirst("[?#].*", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
