package lib.archive.zip.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the zip library the app names lib.archive.zip.util and archive.zip.util.io (no such
 * library is served; both imports use this one class): unpacks a zip file with java.util.zip.
 */
public class ZipUtils {
    /**
     * Unpacks zipPath into destDir (created when missing); returns false when the archive cannot be
     * read. The app passes no password (""): java.util.zip reads no encrypted archive.
     */
    public static boolean unzip(String zipPath, String destDir, String password) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            File root = new File(destDir).getCanonicalFile();
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(root, entry.getName()).getCanonicalFile();
                // an entry whose name leads out of destDir ("../x") is not written
                if (!out.getPath().startsWith(root.getPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
