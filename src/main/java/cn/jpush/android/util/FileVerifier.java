package cn.jpush.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** Checks a downloaded file against its SHA-1. */
public final class FileVerifier {

    /** True when {@code sha1} (hex) is null or is the file's SHA-1; false too when the file can't be read. */
    public static boolean verify(String sha1, File file) {
        if (sha1 == null) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            return sha1.equalsIgnoreCase(ReportUtils.hex(digest.digest()));
        } catch (Exception e) {
            return false;
        }
    }
}
