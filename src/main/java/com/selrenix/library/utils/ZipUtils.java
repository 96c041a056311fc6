package com.selrenix.library.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Unpacks the ZIP into outPath, keeping the entries' folders.
     *
     * @return the files written
     */
    public static List<File> UnZipFolder(String zipPath, String outPath) throws IOException {
        return UnZipFolder(zipPath, outPath, File.separator);
    }

    /**
     * Unpacks the ZIP, writing each entry to outPath + prefix + entry name. For example prefix
     * "7_421_" puts "a.jpg" at outPath + "7_421_a.jpg", and prefix "/" puts it at outPath/a.jpg.
     *
     * @return the files written (folders not included)
     */
    public static List<File> UnZipFolder(String zipPath, String outPath, String prefix) throws IOException {
        List<File> files = new ArrayList<>();
        byte[] buffer = new byte[8192];
        String baseDir = new File(outPath + prefix + "_").getAbsoluteFile().getParentFile().getCanonicalPath();
        String base = baseDir + File.separator;
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(outPath + prefix + entry.getName());
                String target = file.getCanonicalPath();
                if (!target.equals(baseDir) && !target.startsWith(base)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                files.add(file);
            }
        }
        return files;
    }
}
