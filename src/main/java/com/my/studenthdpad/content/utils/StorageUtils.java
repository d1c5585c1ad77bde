/*
 * Remembers the app's storage root and makes sure an images folder exists inside it; getRootPath
 * returns null until init runs.
 */
package com.my.studenthdpad.content.utils;

import java.io.File;

/**
 * 应用存储根目录的准备。
 */
public class StorageUtils {
    private static String rootPath;

    /**
     * 记下根目录并在其中建好 images 子目录。
     */
    public static void init(String path) {
        rootPath = path;
        // mkdirs also creates missing parent folders; its result is not checked.
        new File(path, "images").mkdirs();
    }

    public static String getRootPath() {
        return rootPath;
    }
}
