package com.zalvidor.shentu.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /**
     * Makes the folder (and its parents) if needed; null when it cannot be made.
     */
    public static File createDir(String path) {
        File dir = new File(path);
        if (dir.isDirectory() || dir.mkdirs()) {
            return dir;
        }
        return null;
    }

    /**
     * The file at path, with its folder made if needed; an old file there is left to be
     * overwritten by the caller.
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            createDir(parent.getAbsolutePath());
        }
        return file;
    }

    /**
     * Copies src to destPath; false when it could not be copied.
     */
    public static boolean saveFile(File src, String destPath) {
        if (src == null || !src.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(createFile(destPath))) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            Tools.printExceptionInfo(e);
            return false;
        }
    }
}
