/*
 * Static helpers for checking, deleting and copying files and for trimming a suffix from a name.
 * Each reports failure through its return value rather than by throwing.
 */
package com.calroto.sdk.internal.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * A file can be deleted when the folder holding it can be written.
     */
    public static boolean canDelete(File file) {
        // Resolving the absolute file first lets a bare relative name still find its folder.
        File parent = file.getAbsoluteFile().getParentFile();
        // A file with no parent, such as the filesystem root, is reported as not deletable.
        return parent != null && parent.canWrite();
    }

    /**
     * Deletes a file, or a folder with everything in it; true when nothing is left.
     */
    public static boolean delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, which ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Also true when the file was already gone. Example: a path that never existed returns
        // true.
        return file.delete() || !file.exists();
    }

    public static String stripSuffix(String s, String suffix) {
        // Example: stripSuffix("a.tmp", ".tmp") gives "a". A null argument or a non-matching
        // suffix returns s unchanged.
        return s != null && suffix != null && s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
    }

    /**
     * Copies a file; false when the source is missing or the copy fails.
     */
    public static boolean copyFile(String from, String to) {
        File source = new File(from);
        // A missing path or a folder returns false before the target is opened.
        if (!source.isFile()) return false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // FileOutputStream creates the target or truncates an existing one.
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // On a read or write failure the target may be left partly written.
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
