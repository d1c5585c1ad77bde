/*
 * Works out every app directory under external storage once, when the class loads, and stores them
 * in static fields. Several fields are aliases holding the same string. The file helpers create
 * missing parent directories, and ensureFile also creates the empty file.
 */
package com.my.studenthdpad.content.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 应用在外部存储上的目录。以分隔符结尾的可直接拼文件名；downloadDir、bookRootPath 不以分隔符结尾。
 * rootDir、rootPath、basePath、BASE_PATH 都是根目录；FILE_DIR、UNZIP_DIR、unzipDir、BOOK_DIR 都是解压目录
 * （资源包和课本包都按 id 解压到这里，见 DownloadUnzipTask）。
 */
public class AppPaths {
    /**
     * The aliases are separate fields: assigning one later does not update the others, while init
     * resets them all together.
     */
    public static String rootDir;
    public static String rootPath;
    public static String basePath;
    public static String BASE_PATH;
    public static String FILE_DIR;
    public static String UNZIP_DIR;
    public static String unzipDir;
    public static String downloadDir;
    public static String DOWNLOAD_DIR;
    public static String bookRootPath;
    public static String BOOK_DIR;
    public static String picturePath;
    public static String picDir;
    public static String jsonDir;
    public static String DINGZHENG_ANSWERPICTURE_PATH;

    static {
        // Runs the first time the class is used, so the paths reflect whatever external storage
        // location exists at that moment.
        init();
    }

    /**
     * 按当前外部存储位置算出各目录并创建根目录。
     */
    public static void init() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "StudentHDPad" + File.separator;
        rootDir = rootPath = basePath = BASE_PATH = root;
        FILE_DIR = UNZIP_DIR = unzipDir = root + "unzip" + File.separator;
        // With no trailing separator, callers build files as new File(downloadDir, name), as
        // DownloadUnzipTask does.
        downloadDir = DOWNLOAD_DIR = root + "download";
        bookRootPath = root + "unzip";
        // BOOK_DIR ends with a separator while bookRootPath names the same directory without one.
        BOOK_DIR = UNZIP_DIR;
        picturePath = picDir = root + "pictures" + File.separator;
        jsonDir = root + "json" + File.separator;
        DINGZHENG_ANSWERPICTURE_PATH = root + "dingzheng" + File.separator;
        // Only the root is created here; subdirectories appear later through prepareParent or
        // ensureFile.
        new File(root).mkdirs();
    }

    /**
     * 创建文件所在的目录
     */
    public static void prepareParent(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * 创建文件所在的目录和文件本身
     */
    public static void ensureFile(File file) {
        prepareParent(file);
        try {
            // A failed createNewFile is only printed, so callers that need the file should check
            // exists afterwards.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void prepareFile(File file) {
        ensureFile(file);
    }
}
