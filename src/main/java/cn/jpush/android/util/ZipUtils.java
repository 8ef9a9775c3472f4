/*
 * Packs a list of files into one zip archive. Each file's bytes are copied through one shared 4 KB
 * buffer into an entry named after that file, and every entry is closed before the next one opens.
 */
package cn.jpush.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Zip archives. */
public final class ZipUtils {

    /** Writes {@code files} into the zip archive {@code zip}, each under its own name. */
    public static void zip(List<File> files, File zip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buffer = new byte[4096];
            for (File file : files) {
                // Only the file's own name is used, so two files with the same name in different
                // folders give a duplicate entry, which ZipOutputStream rejects with a
                // ZipException.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
