/*
 * File-system helpers used for appending log text. writeFile first asks createFile to make the
 * parent directories and the file, through createFileIfAbsent, makeDirs and getParentPath. It then
 * writes the text with a FileWriter that is closed on every path.
 */
package com.midera.tqlpenline.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    /**
     * 默认的分隔符
     */
    public static final String SEPARATOR = File.separator;
    public static final String SD_ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator;

    /**
     * @param filePath 文件路径
     * @param content  写入的内容
     * @param append   是否使用追加的方式
     */
    public static boolean writeFile(String filePath, String content, boolean append) throws IOException {
        // An empty path or empty content returns false without touching the disk.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        if (TextUtils.isEmpty(content)) {
            return false;
        }
        FileWriter fileWriter = null;
        try {
            // The result is ignored, since createFileIfAbsent also returns false when the file
            // already exists.
            createFile(filePath);
            File file = new File(filePath);
            if (!file.exists() && !file.mkdirs()) {
                return false;
            }
            // With append true the text goes at the end, otherwise it replaces the old contents;
            // an IOException from opening or writing reaches the caller, while one from close is
            // only printed.
            fileWriter = new FileWriter(filePath, append);
            fileWriter.write(content);
            fileWriter.flush();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 创建文件
     *
     * @param filePath 文件路径
     */
    public static boolean createFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            return createFileIfAbsent(file);
        }
        return false;
    }

    /**
     * 创建文件
     *
     * @param file 文件
     */
    public static boolean createFileIfAbsent(File file) {
        // Returns true only when this call newly creates the file; an existing file, a parent that
        // can't be made or a failed create all give false.
        if (file != null) {
            if (makeDirs(getParentPath(file.getAbsolutePath()))) {
                if (!file.exists()) {
                    try {
                        return file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 批量创建文件夹
     *
     * @param dirPath 文件夹路径
     * @return true 创建成功 false 创建失败
     */
    public static boolean makeDirs(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File file = new File(dirPath);
        // True when the directory already exists or mkdirs makes it with any missing parents; a
        // path naming an existing plain file gives false.
        return (file.exists() && file.isDirectory()) || file.mkdirs();
    }

    /**
     * 得到父文件夹
     *
     * @param filePath 文件路径
     */
    public static String getParentPath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // Example: "/a/b/c.txt" gives "/a/b"; a name with no separator gives "", which
            // makeDirs rejects; an empty or null path comes back unchanged.
            int filePathLastSeparator = filePath.lastIndexOf(SEPARATOR);
            if (filePathLastSeparator != -1) {
                return filePath.substring(0, filePathLastSeparator);
            } else {
                return "";
            }
        } else {
            return filePath;
        }
    }
}
