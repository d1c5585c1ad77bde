/*
 * Hosts the file browser screen: a side menu of categories (favourites, media types, local
 * storages and three remote folders) swaps one browser fragment tagged "content" into the content
 * area, and the chosen category is kept in private preferences. Intent extras set the mode:
 * returning a picked file or a selection as a result, opening files directly, hiding remote
 * storage, or adding related URIs. Fragments report opens, long presses and selection start and
 * end through listener callbacks, and selectionMode then drives the options menu and the floating
 * button. A button press returns the selection, downloads remote files or uploads local ones as
 * tracked tasks. Static helpers route a URI to the connected controller by file type.
 */
package com.rentevio.ik.fm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.rentevio.screencast.AppContext;
import com.rentevio.screencast.BaseActivity;
import com.rentevio.screencast.ClientStateListener;
import com.rentevio.screencast.R;
import com.rentevio.screencast.RemoteController;
import com.rentevio.ik.msg.MsgOpenEbook;

import java.io.File;
import java.io.FileFilter;
import java.util.Collections;
import java.util.List;

/**
 * 文件浏览器
 */
public class FileViewer extends BaseActivity implements View.OnClickListener, AbsBrowserFragment.ItemActionListener, AbsBrowserFragment.SelectionModeListener, FavoritesFragment.FileSelectListener, TaskDialogFragment.TaskListener
{
    /**
     * True while the content fragment is in multi-select; set by the selection callbacks and
     * cleared whenever a category is shown.
     */
    private boolean selectionMode;
    private FloatingActionButton fab;
    /**
     * Holds the ten category views in the order set in initViews; the hiding step there relies on
     * indices 7 to 9 being the remote folders.
     */
    private View[] menuItems;
    private SharedPreferences prefs;

    /**
     * Read once from the launching intent in onCreate.
     */
    private boolean localStorageOnly;
    private boolean selectFiles;
    private boolean getRelatedFiles;
    /**
     * Set only in onCreate from the controller's state at that moment, so the multi-select item
     * and the long-press result follow the state at creation.
     */
    private boolean clientConnected;

    private boolean isConnected()
    {
        return clientConnected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppContext.copyTempPdf();

        // getPreferences scopes the saved category to this activity.
        prefs = getPreferences(MODE_PRIVATE);

        localStorageOnly = getIntent().getBooleanExtra("local_storage", false);
        selectFiles = getIntent().getBooleanExtra("select_files", false);
        getRelatedFiles = getIntent().getBooleanExtra("get_related_files", false);
        RemoteController rc = AppContext.getRemoteService();
        clientConnected = rc != null && rc.isConnected();

        setContentView(R.layout.activity_file_viewer);
        // 创建ToolBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must follow setSupportActionBar, since showing the first category invalidates the
        // options menu through the support action bar.
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_file_viewer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        int curItem = getCurrentItem();

        MenuItem itemRefresh = menu.findItem(R.id.action_refresh);
        if (itemRefresh != null)
            itemRefresh.setVisible(!selectionMode && R.id.favourite != curItem);

        MenuItem itemMultiSelect = menu.findItem(R.id.action_multi_select);
        if (itemMultiSelect != null)
        {
            // 显示"多选"按钮的条件: 非选择模式 且 不在我的收藏 且 已连接
            if (selectionMode)
            {
                itemMultiSelect.setVisible(false);

                // The icon tells which action a press will take: finishing the pick, downloading
                // from one of the remote folders, or uploading local files.
                if (selectFiles)
                    fab.setImageResource(R.mipmap.ic_action_done);
                else if (R.id.computer == curItem || R.id.note == curItem || R.id.syncClassroom == curItem)
                    fab.setImageResource(R.mipmap.ic_download);
                else
                    fab.setImageResource(R.mipmap.ic_upload);

                fab.setVisibility(View.VISIBLE);

            } else
            {
                itemMultiSelect.setVisible((R.id.favourite != curItem) && isConnected());
                // Outside selection the button is hidden; onClick also ignores presses unless
                // selectionMode is set.
                fab.setVisibility(View.GONE);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
            return true;
        }

        if (id == R.id.action_refresh)
        {
            // 刷新
            refresh();
            return true;
        }

        if (id == R.id.action_multi_select)
        {
            // 开启选择模式
            enableMultiSelect();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v)
    {
        if (v == fab)
        {
            if (selectionMode)
            {
                if (selectFiles)
                {
                    done();
                } else
                {
                    // Both calls are made, but each acts only when the content fragment has its
                    // type: download needs the remote browser and upload the local one, so at most
                    // one of them runs.
                    download();
                    upload();
                }
            }
            return;
        }

        int id = v.getId();
        int curItem = getCurrentItem();
        // Tapping the active category does nothing; otherwise the category is shown and then saved
        // as the current one.
        if (curItem != id)
        {
            // 打开菜单项
            selectCategory(id);
            updateActiveView(v);
        }
    }

    private void selectCategory(int selItem)
    {
        showCategory(selItem, null);
    }

    private void showCategory(int selItem, String initPath)
    {
        FragmentManager fm = getSupportFragmentManager();

        if (R.id.favourite == selItem)
        {
            // 我的收藏
            FavoritesFragment favoritesFragment = new FavoritesFragment();
            fm.beginTransaction().replace(R.id.content, favoritesFragment, "content").commit();

        } else if (R.id.computer == selItem || R.id.note == selItem || R.id.syncClassroom == selItem)
        {
            // attached FTP file system
            final FtpBrowserFragment ftpFragment = new FtpBrowserFragment();
            RemoteController rc = AppContext.getRemoteService();
            if (rc != null)
            {
                // The listener feeds the new remote fragment its server details whenever the
                // client connects or disconnects; no listener is set when the controller is null.
                rc.setOnClientStateListener(new ClientStateListener()
                {
                    @Override
                    public void onClientConnected(RemoteController client)
                    {
                        connectFtpFragment(ftpFragment, client.getDeviceId(), client.getClientName());
                    }

                    @Override
                    public void onClientDisconnected(RemoteController client)
                    {
                        connectFtpFragment(ftpFragment, null, null);
                    }
                });
            }

            Bundle args = new Bundle();
            args.putBoolean("only_select_file", selectFiles);
            // The three remote folders differ only in the start path given to the fragment.
            if (R.id.note == selItem)
            {
                // Snapshot
                args.putString("root_path", "/Snapshot");
            } else if (R.id.syncClassroom == selItem)
            {
                // Record
                args.putString("root_path", "/Record");
            } else
            {
                args.putString("root_path", File.separator);
            }

            ftpFragment.setArguments(args);
            fm.beginTransaction().replace(R.id.content, ftpFragment, "content").commit();

        } else
        {
            // 本机存储
            AbsBrowserFragment fragment = new FileBrowserFragment();
            // root_path defaults to the separator and is overwritten for the known categories;
            // init_path lets a caller open a folder inside that root, as the download snackbar
            // does.
            Bundle args = new Bundle();
            args.putBoolean("only_select_file", selectFiles);
            args.putString("root_path", File.separator);
            args.putString("init_path", initPath);
            if (R.id.image == selItem)
            {
                args.putString("root_path", "image/*");
            } else if (R.id.video == selItem)
            {
                args.putString("root_path", "video/*");
            } else if (R.id.audio == selItem)
            {
                args.putString("root_path", "audio/*");
            } else if (R.id.document == selItem)
            {
                args.putString("root_path", "document/*");
            } else if (R.id.internalSDCard == selItem)
            {
                args.putString("root_path", "/sdcard");
            } else if (R.id.externalSDCard == selItem)
            {
                args.putString("root_path", "/storage");
            }

            fragment.setArguments(args);
            fm.beginTransaction().replace(R.id.content, fragment, "content").commit();
        }

        // Any selection belonged to the replaced fragment, so the flag is cleared and the menu
        // rebuilt.
        selectionMode = false;
        getSupportActionBar().invalidateOptionsMenu();
    }

    /**
     * Returns URIs of every image-extension entry in the file's folder, the file itself included,
     * when the file exists and is an image; otherwise, or when the folder can't be listed, null.
     * The order follows File.listFiles, which is unspecified.
     */
    private Uri[] collectRelatedFiles(File file)
    {
        String ext = FileUtils.getExtension(file.getName());
        if (FileUtils.containsExtension(FileUtils.imageExtensions, ext) && file.exists())
        {
            final File dir = file.getParentFile();
            File[] files = dir.listFiles(new FileFilter()
            {
                @Override
                public boolean accept(File pathname)
                {
                    String ext = FileUtils.getExtension(pathname.getName());
                    return FileUtils.containsExtension(FileUtils.imageExtensions, ext);
                }
            });
            if (files != null)
            {
                Uri[] uris = new Uri[files.length];
                for (int i = 0; i < files.length; i++)
                {
                    uris[i] = Uri.fromFile(files[i]);
                }
                return uris;
            }
        }
        return null;
    }

    /**
     * For images, returns the media URI list held by the current browser fragment rather than
     * listing a folder; null for other types or when no browser fragment is shown.
     */
    private Uri[] collectFragmentUris(Uri uri)
    {
        String fileName = uri.getLastPathSegment();
        String ext = FileUtils.getExtension(fileName);
        if (FileUtils.containsExtension(FileUtils.imageExtensions, ext))
        {
            // 查找内容
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("content");
            if (fragment != null && fragment instanceof AbsBrowserFragment)
            {
                AbsBrowserFragment browserFragment = (AbsBrowserFragment) fragment;
                return browserFragment.getMediaUris();
            }
        }
        return null;
    }

    @Override
    public void onFileSelected(File file)
    {
        // With open_file set the file is opened in place; otherwise it is returned to the caller
        // as the "uri" extra and the screen closes.
        boolean openFile = getIntent().getBooleanExtra("open_file", false);
        if (openFile)
        {
            FileUtils.openFile(this, file);
        } else
        {
            Intent data = new Intent();
            data.putExtra("uri", Uri.fromFile(file));

            if (getRelatedFiles)
                data.putExtra("related_uris", collectRelatedFiles(file));

            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onFileOpen(Uri uri)
    {
        boolean openFile = getIntent().getBooleanExtra("open_file", false);
        if (openFile)
        {
            FileUtils.openUri(this, uri);
        } else
        {
            Intent data = new Intent();
            data.putExtra("uri", uri);

            // Here related_uris comes from the fragment, unlike onFileSelected, which lists the
            // file's folder.
            if (getRelatedFiles)
                data.putExtra("related_uris", collectFragmentUris(uri));

            setResult(RESULT_OK, data);
            finish();
        }
        return true;
    }

    @Override
    public boolean onItemLongPress(View view, FileItem fileItem)
    {
        // Returns true for non-admin users and, for admins, when no client was connected at
        // creation; false only for a connected admin.
        if (!AppContext.isAdmin())
            return true;

        return !isConnected();
    }

    @Override
    public void onSelectionEnd(AbsBrowserFragment fragment)
    {
        // 多选结束
        selectionMode = false;
        getSupportActionBar().invalidateOptionsMenu();
    }

    @Override
    public void onSelectionStart(AbsBrowserFragment fragment)
    {
        // 开始多选
        selectionMode = true;
        getSupportActionBar().invalidateOptionsMenu();
    }

    /**
     * 下载完成
     */
    @Override
    public void onDownloadComplete(BackgroundTask task)
    {
        // The task is cast to FtpDownloadTask, so this callback expects download tasks of that
        // type.
        final File file = ((FtpDownloadTask) task).getTargetFile();
        Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), R.string.download_successful, Snackbar.LENGTH_LONG);
        // The Open action is offered only if the target still exists.
        if (file.exists())
        {
            snackBar.setAction(R.string.action_open, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // 1.如果文件是文件夹，应该切换到该文件夹
                    // 2.如果文件是普通文件，应该打开该文件
                    if (file.isDirectory())
                    {
                        // 切换至本机存储 并定位到目录
                        for (View view1 : menuItems)
                        {
                            if (view1.getId() == R.id.internalSDCard)
                            {
                                showCategory(view1.getId(), file.getAbsolutePath());
                                updateActiveView(view1);
                            }
                        }
                    } else
                    {
                        // 打开文件
                        FileUtils.openPath(view.getContext(), file.getAbsolutePath());
                    }
                }
            });
        }
        snackBar.show();
    }

    @Override
    public void onUploadComplete(BackgroundTask task)
    {
        Snackbar.make(findViewById(android.R.id.content), R.string.upload_successful, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadCancelled(BackgroundTask task)
    {
        Snackbar.make(findViewById(android.R.id.content), R.string.download_canceled, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadCancelled(BackgroundTask task)
    {
        Snackbar.make(findViewById(android.R.id.content), R.string.upload_canceled, Snackbar.LENGTH_SHORT).show();
    }

    private void done()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("content");
        if (fragment != null && fragment instanceof AbsBrowserFragment)
        {
            List<RemoteEntry> files = ((AbsBrowserFragment) fragment).getSelectedFiles();
            // An empty selection sets no result, so finish returns whatever result was set before,
            // RESULT_CANCELED by default.
            if (files != null && files.size() > 0)
            {
                Uri[] uris = new Uri[files.size()];
                for (int i = 0; i < uris.length; i++)
                {
                    uris[i] = files.get(i).getUri();
                }
                Intent data = new Intent();
                data.putExtra("uris", uris);
                setResult(RESULT_OK, data);
            }
        }
        finish();
    }

    private void download()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("content");
        if (fragment != null && fragment instanceof FtpBrowserFragment)
        {
            FtpBrowserFragment browserFragment = (FtpBrowserFragment) fragment;
            List<RemoteEntry> files = browserFragment.getSelectedFiles();
            Uri downloadDir = getDownloadDir();
            if (files != null && files.size() > 0 && downloadDir != null)
            {
                // 排序
                Collections.sort(files, new RemoteEntry.EntryComparator());

                TaskManager taskMgr = TaskManager.getInstance();
                // download
                long task = taskMgr.startDownload(files, new RemoteEntry(downloadDir, true));
                // A non-positive id means no task started, so no progress dialog is shown; request
                // code 2 marks downloads and 1 uploads.
                if (task > 0)
                {
                    TaskDialogFragment.createBuilder(this, getSupportFragmentManager())
                            .setTaskId(task)
                            .setRequestCode(2)
                            .setTag("download_task")
                            .show();
                }
            }
            // Selection mode ends even when nothing was downloaded.
            browserFragment.setSelectMode(false);
        }
    }

    private void upload()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("content");
        if (fragment != null && fragment instanceof FileBrowserFragment)
        {
            FileBrowserFragment browserFragment = (FileBrowserFragment) fragment;
            List<RemoteEntry> files = browserFragment.getSelectedFiles();
            Uri uploadDir = getUploadUri();

            if (files != null && files.size() > 0 && uploadDir != null)
            {
                // 排序
                Collections.sort(files, new RemoteEntry.EntryComparator());

                // upload
                TaskManager taskMgr = TaskManager.getInstance();
                long task = taskMgr.startUpload(files, new RemoteEntry(uploadDir, true));
                if (task > 0)
                {
                    TaskDialogFragment.createBuilder(this, getSupportFragmentManager())
                            .setTaskId(task)
                            .setRequestCode(1)
                            .setTag("upload_task")
                            .show();
                }
            }
            browserFragment.setSelectMode(false);
        }
    }

    /**
     * Returns the Download folder under the app storage directory, creating it if needed; null if
     * it can't be created, which makes download start nothing.
     */
    private Uri getDownloadDir()
    {
        // 存储目录下的Download目录
        File dirs = new File(AppContext.getStorageDirectory(), "Download");
        if (!dirs.exists())
        {
            if (!dirs.mkdirs()) return null;
        }
        return Uri.fromFile(dirs);
    }

    private Uri getUploadUri()
    {
        RemoteController client = AppContext.getRemoteService();
        // 判断客户端是否可用
        if (client != null && client.isConnected())
        {
            String deviceId = client.getDeviceId();
            if (deviceId != null)
            {
                Uri uri = Uri.withAppendedPath(Uri.parse(deviceId), "Upload");
                return uri;
            }
        }
        return null;
    }

    private void enableMultiSelect()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("content");
        if (fragment != null && fragment instanceof AbsBrowserFragment)
        {
            AbsBrowserFragment browserFragment = (AbsBrowserFragment) fragment;
            // 进入多选状态
            browserFragment.setSelectMode(true);
        }
    }

    private void refresh()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("content");
        if (fragment != null && fragment instanceof AbsBrowserFragment)
        {
            AbsBrowserFragment browserFragment = (AbsBrowserFragment) fragment;
            // 刷新
            browserFragment.reload();
        }
    }

    /**
     * Points an FTP browser fragment at the client's server, or clears the server when deviceId is
     * empty.
     */
    public static void connectFtpFragment(FtpBrowserFragment ftpFragment, String deviceId, String clientName)
    {
        // The client name is set as the root on disconnect too, when it is null.
        ftpFragment.setRootUri(clientName);

        if (!TextUtils.isEmpty(deviceId))
        {
            // deviceId is parsed as a URI whose host and port give the server; Uri.getPort returns
            // -1 when no port is present.
            Uri uri = Uri.parse(deviceId);
            String userName = "anonymous";
            String password = "anonymous";
            String userInfo = uri.getUserInfo();
            if (!TextUtils.isEmpty(userInfo))
            {
                // The limit of 2 splits only at the first colon, so "user:pa:ss" gives user "user"
                // and password "pa:ss"; with no colon the password stays "anonymous".
                String[] parts = userInfo.split(":", 2);
                userName = parts[0];
                if (parts.length > 1)
                    password = parts[1];
            }
            ftpFragment.setServer(uri.getHost(), uri.getPort(), userName, password);
        } else
        {
            // 断开连接
            ftpFragment.setServer(null, 0, null, null);
        }
    }

    private void initViews()
    {
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(this);
        View menuView = findViewById(R.id.menuLayout);
        // The indices matter: 7 to 9 are the remote folders hidden below.
        menuItems = new View[10];
        menuItems[0] = menuView.findViewById(R.id.favourite);

        menuItems[1] = menuView.findViewById(R.id.image);
        menuItems[2] = menuView.findViewById(R.id.video);
        menuItems[3] = menuView.findViewById(R.id.audio);
        menuItems[4] = menuView.findViewById(R.id.document);

        menuItems[5] = menuView.findViewById(R.id.internalSDCard);
        menuItems[6] = menuView.findViewById(R.id.externalSDCard);

        // 与client绑定的远程存储
        menuItems[7] = menuView.findViewById(R.id.computer);
        menuItems[8] = menuView.findViewById(R.id.note);
        menuItems[9] = menuView.findViewById(R.id.syncClassroom);

        int curItem = getCurrentItem();
        // Only favourites and the four media categories are restored from preferences; a saved
        // storage or remote category falls back to favourites at start.
        if (R.id.favourite != curItem && R.id.image != curItem
                && R.id.video != curItem && R.id.audio != curItem && R.id.document != curItem)
        {
            curItem = R.id.favourite;
        }

        // Every item gets the click listener, and the one matching the start category is shown and
        // marked active, which also saves it.
        for (int i = 0; i < menuItems.length; i++)
        {
            menuItems[i].setOnClickListener(this);

            if (menuItems[i].getId() == curItem)
            {
                selectCategory(menuItems[i].getId());
                updateActiveView(menuItems[i]);
            }
        }


        if (localStorageOnly)
        {
            // intent开启了"只显示本机存储"，隐藏远程存储
            menuItems[7].setVisibility(View.GONE);
            menuItems[8].setVisibility(View.GONE);
            menuItems[9].setVisibility(View.GONE);
        } else if (AppContext.counter != 0)
        {
            // Reached only when remote storage is shown and AppContext.counter is nonzero; tapping
            // the item sends a MsgOpenEbook.
            TextView ebook = (TextView) menuView.findViewById(R.id.ebook);
            ebook.setVisibility(View.VISIBLE);
            ebook.setText(AppContext.counter);
            ebook.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    sendMessage(new MsgOpenEbook());
                }
            });
        }
    }

    private int getCurrentItem()
    {
        // Defaults to favourites when nothing is saved.
        return prefs.getInt("file_type", R.id.favourite);
    }

    private void updateActiveView(View actItem)
    {
        int id = actItem.getId();
        // save current position
        prefs.edit().putInt("file_type", id).commit();
        // update active state
        for (View item : menuItems)
        {
            item.setActivated(item.getId() == id);
        }
    }

    public static void sendUri(Uri uri)
    {
        int type = getUriType(uri);
        sendUriByType(uri, type);
    }

    public static void sendUriByType(Uri uri, int type)
    {
        RemoteController rc = AppContext.getRemoteService();
        // Does nothing without a connected controller.
        if (rc == null || !rc.isConnected()) return;

        // Types 1 (documents) and 0 (other) both fall to the default and go to openDocument.
        switch (type)
        {
            case 2:
                rc.openVideo(uri);
                break;
            case 3:
                rc.openAudio(uri);
                break;
            case 4:
                rc.openImage(uri);
                break;
            default:
                rc.openDocument(uri);
                break;
        }
    }

    /**
     * 4: 图片, 2: 视频, 3: 音频, 1: 文档, 0: 其他
     */
    public static int getUriType(Uri uri)
    {
        // Checks run image, video, audio, then document, so an extension in more than one list
        // takes the first matching type; example: "clip.mp4" gives 2 when mp4 is in the video list
        // and not the image list.
        String ext = FileUtils.getExtension(uri.getLastPathSegment());
        if (FileUtils.containsExtension(FileUtils.imageExtensions, ext))
        {
            return 4;
        }
        if (FileUtils.containsExtension(FileUtils.videoExtensions, ext))
        {
            return 2;
        }
        if (FileUtils.containsExtension(FileUtils.audioExtensions, ext))
        {
            return 3;
        }
        if (FileUtils.containsExtension(FileUtils.documentExtensions, ext))
        {
            return 1;
        }
        return 0;
    }

}
