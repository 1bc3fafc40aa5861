/*
 * Unpacks every entry of a zip archive under a destination directory. decompress walks the entries
 * in archive order, makes directory entries directly, and makes each file's parent before
 * streaming its bytes out.
 */
package cc.dorleno.jsfb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压 zip 包：每个条目都解压到目标目录下，目录按需创建
 */
public class ZipHandler {

    public void decompress(File zipFile, String destDir) throws IOException {
        ZipFile zip = new ZipFile(zipFile);
        try {
            // One 8 KB buffer is reused for every entry, since each copy finishes before the next
            // entry starts.
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry can come before its directory entry, or without one, so the parent
                // is made here; mkdirs just returns false when the directory already exists.
                target.getParentFile().mkdirs();

                InputStream is = zip.getInputStream(entry);
                FileOutputStream fos = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    // Both streams are closed in finally, so a failed read or write still releases
                    // them before the IOException leaves the loop.
                    fos.close();
                    is.close();
                }
            }
        } finally {
            // Closing the archive in the outer finally releases it even when an entry fails part
            // way.
            zip.close();
        }
    }
}
