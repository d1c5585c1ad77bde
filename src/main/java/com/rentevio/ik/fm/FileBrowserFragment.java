package com.rentevio.ik.fm;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 本地文件浏览器
 */
public class FileBrowserFragment extends AbsBrowserFragment
{
    /**
     * Accepts existing, non-hidden entries; folders pass unless filesOnly is set, and files pass
     * when their extension is in the list, or always when the list is null.
     */
    private static class ExtensionFileFilter implements FileFilter
    {
        /**
         * Null means no extension restriction.
         */
        private final String[] extensions;
        /**
         * Defaults to false, so folders are accepted until setFilesOnly(true) is called.
         */
        private boolean filesOnly;

        public ExtensionFileFilter()
        {
            // With no extensions the filter keeps every visible file and folder.
            this(null);
        }

        public ExtensionFileFilter(String[] extensions)
        {
            if (extensions != null)
                this.extensions = extensions;
            else
                this.extensions = null;
        }

        /**
         * 只显示文件不显示文件夹
         */
        public void setFilesOnly(boolean b)
        {
            filesOnly = b;
        }

        @Override
        public boolean accept(File file)
        {
            // Missing and hidden entries are rejected before the folder check, so a hidden folder
            // is dropped even when folders are allowed.
            if (!file.exists() || isHidden(file))
                return false;

            if (file.isDirectory())
                return !filesOnly;

            // Example: with a list holding "mp3", "song.mp3" passes and "song.txt" does not; the
            // match itself is decided by FileUtils.containsExtension.
            if (extensions != null)
            {
                String ext = FileUtils.getExtension(file.getName());
                return FileUtils.containsExtension(extensions, ext);
            }
            return true;
        }

        /**
         * 判断文件是否隐藏，在Android中文件夹下存在 .nomedia（空文件）的文件夹都会被视为隐藏文件夹，以 . 开头的文件或文件夹也视为隐藏。
         */
        public static boolean isHidden(File file)
        {
            // Only folders are checked for a .nomedia marker; a folder holding one counts as
            // hidden even when its own name does not start with a dot.
            if (file.isDirectory())
            {
                File dummy = new File(file, ".nomedia");
                if (dummy.exists())
                    return true;
            }
            return file.getName().startsWith(".");
        }
    }

    @Override
    protected FileFilter createFileFilter(String filter)
    {
        ExtensionFileFilter fileFilter;
        // Each category root gets a files-only filter over its extension list, so folders never
        // show inside a category; any other value gives a filter that keeps all visible files and
        // folders.
        if ("audio/*".equals(filter))
        {
            fileFilter = new ExtensionFileFilter(FileUtils.audioExtensions);
            fileFilter.setFilesOnly(true);
        } else if ("video/*".equals(filter))
        {
            fileFilter = new ExtensionFileFilter(FileUtils.videoExtensions);
            fileFilter.setFilesOnly(true);
        } else if ("image/*".equals(filter))
        {
            fileFilter = new ExtensionFileFilter(FileUtils.imageExtensions);
            fileFilter.setFilesOnly(true);
        } else if ("document/*".equals(filter))
        {
            fileFilter = new ExtensionFileFilter(FileUtils.documentExtensions);
            fileFilter.setFilesOnly(true);
        } else
        {
            fileFilter = new ExtensionFileFilter();
        }
        return fileFilter;
    }

    @Override
    protected boolean isGridMode()
    {
        return true;
    }

    @Override
    protected boolean shouldLoadAsync()
    {
        return false;
    }

    @Override
    protected List<FileItem> loadFiles(String rootPath)
    {
        Context context = getActivity();
        List<FileItem> files;
        boolean shouldDetermineSelection;

        // The codes 0 to 3 passed below select images, video, audio and documents in
        // queryMediaFolders.
        if (rootPath.equals("image/*"))
        {
            files = queryMediaFolders(context, 0);
            shouldDetermineSelection = true;
        } else if (rootPath.equals("video/*"))
        {
            files = queryMediaFolders(context, 1);
            shouldDetermineSelection = true;
        } else if (rootPath.equals("audio/*"))
        {
            files = queryMediaFolders(context, 2);
            shouldDetermineSelection = true;
        } else if (rootPath.equals("document/*"))
        {
            files = queryMediaFolders(context, 3);
            shouldDetermineSelection = true;
        } else
        {
            files = super.loadFiles(rootPath);
            shouldDetermineSelection = false;
        }

        // 只有一个文件夹时直接显示该文件夹的内容
        if (shouldDetermineSelection && files.size() == 1 && files.get(0).isDirectory())
        {
            rootPath = files.get(0).getUri().getPath();
            files = super.loadFiles(rootPath);
        }
        return files;
    }

    @Override
    public ArrayList<RemoteEntry> getSelectedFiles()
    {
        String curPath = getCurrentPath();
        if (curPath != null && !curPath.startsWith(File.separator))
        {
            ArrayList<RemoteEntry> result = new ArrayList<>();
            ArrayList<RemoteEntry> selectedEntries = super.getSelectedFiles();
            FileFilter fileFilter = getFileFilter();
            for (RemoteEntry entry : selectedEntries)
            {
                if (entry.isDirectory())
                {
                    File folder = new File(entry.getUri().getPath());
                    // The active filter is files-only in category roots, and the isFile check
                    // below also keeps folders out; a null listing for an unreadable folder adds
                    // nothing.
                    File[] files = folder.listFiles(fileFilter);
                    if (files != null)
                    {
                        for (File file : files)
                        {
                            if (file.isFile() && file.exists())
                            {
                                RemoteEntry entry2 = new RemoteEntry(Uri.fromFile(file), false);
                                // The remark keeps the name of the folder each expanded file came
                                // from.
                                entry2.setRemark(entry.getName());
                                result.add(entry2);
                            }
                        }
                    }
                } else
                {
                    result.add(entry);
                }
            }
            return result;
        }
        return super.getSelectedFiles();
    }

    /**
     * 查询并分组所有文档文件
     *
     * @param context 上下文对象
     * @return 返回文档所在的文件夹列表
     */
    private static List<FileItem> queryDocumentFolders(Context context)
    {
        List<FileItem> result = new ArrayList<>();
        // Documents are found by MIME type across all external files, largest first, reading only
        // the path column.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA},
                "(" + MediaStore.Files.FileColumns.MIME_TYPE + "='application/pdf'"
                        + " or " + MediaStore.Files.FileColumns.MIME_TYPE + "='application/msword'"
                        + " or " + MediaStore.Files.FileColumns.MIME_TYPE + "='application/mspowerpoint'"
                        + " or " + MediaStore.Files.FileColumns.MIME_TYPE + "='application/vnd.ms-excel')",
                null, MediaStore.Files.FileColumns.SIZE + " DESC");

        if (cursor != null)
        {
            // Keyed by parent folder so each folder becomes one FileItem however many rows fall in
            // it.
            HashMap<File, FileItem> groups = new HashMap<>();
            if (cursor.moveToFirst())
            {
                int nameIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                do
                {
                    String filePath = cursor.getString(nameIndex);
                    // Rows with no path, or whose file no longer exists, are skipped; continue
                    // still advances the cursor through the loop condition.
                    if (filePath == null) continue;
                    File file = new File(filePath);
                    if (!file.exists()) continue;
                    File parent = file.getParentFile();
                    FileItem group = groups.get(parent);
                    // Unlike the media grouping, the count is set once, when a folder is first
                    // seen, by listing it and counting non-dot files with a document extension, so
                    // it can differ from the number of matched rows.
                    if (group == null)
                    {
                        group = new FileItem(Uri.fromFile(parent), true);
                        groups.put(parent, group);
                        File[] files = parent.listFiles();
                        if (files != null)
                        {
                            for (int i = 0; i < files.length; i++)
                            {
                                String name = files[i].getName();
                                if (files[i].isFile() && FileUtils.containsExtension(FileUtils.documentExtensions, FileUtils.getExtension(name)) && !name.startsWith("."))
                                {
                                    group.count++;
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();

            // 将分组的结果放入到list中
            for (FileItem group : groups.values())
            {
                // Folders whose listing finds no document files are left out.
                if (group.count > 0)
                    result.add(group);
            }
            Collections.sort(result, new FileItem.FileOrderComparator());
        }
        return result;
    }

    /**
     * 查询并分组所有媒体文件
     *
     * @param context 上下文对象
     * @return 返回媒资文件所在的文件夹列表
     */
    private static List<FileItem> queryMediaFolders(Context context, int mediaType)
    {
        List<FileItem> result = new ArrayList<>();
        Cursor cursor;
        // mediaType 0, 1 and 2 query the image, video and audio tables; any other value returns
        // the document folders, which are grouped by their own routine.
        if (mediaType == 0)
        {
            // 图片文件
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    null, null,
                    null);
        } else if (mediaType == 1)
        {
            // 视频文件
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA},
                    null, null,
                    null);
        } else if (mediaType == 2)
        {
            // 音频文件
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.DATA},
                    null, null,
                    null);
        } else
        {
            // 文档文件
            return queryDocumentFolders(context);
        }

        // A null cursor yields an empty list.
        if (cursor != null)
        {
            Collection<FileItem> groups = groupFoldersByParent(cursor);
            // 将分组的结果放入到list中
            result.addAll(groups);
            Collections.sort(result, new FileItem.FileOrderComparator());
            cursor.close();
        }
        return result;
    }

    /**
     * Groups cursor rows by the parent folder of each file path and adds one per row. Example:
     * rows /a/x.jpg, /a/y.jpg and /b/z.jpg give folder /a with count 2 and /b with count 1; rows
     * with a null path or a missing file are skipped. The cursor must expose the DATA column and
     * is left open for the caller to close.
     */
    private static Collection<FileItem> groupFoldersByParent(Cursor cursor)
    {
        // 用来分组
        HashMap<File, FileItem> groups = new HashMap<>();
        if (cursor.moveToFirst())
        {
            int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            do
            {
                String filePath = cursor.getString(nameIndex);
                if (filePath == null) continue;
                File file = new File(filePath);
                if (!file.exists()) continue;
                File parent = file.getParentFile();
                FileItem group = groups.get(parent);
                if (group == null)
                {
                    group = new FileItem(Uri.fromFile(parent), true);
                    groups.put(parent, group);
                }
                group.count++;
            } while (cursor.moveToNext());
        }
        return groups.values();
    }
}
