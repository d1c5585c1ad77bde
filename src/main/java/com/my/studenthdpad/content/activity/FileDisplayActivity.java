/*
 * Shows one document inside the app. start packs url, fileName and path into the intent, and
 * initData reads them back and derives a title. initData then either downloads the file or looks
 * it up on disk, and showFile hands the result to the reader view. The download listener posts
 * progress, completion and failure to the UI thread before it touches any view. onDestroy cancels
 * a running download and stops the reader.
 */
package com.my.studenthdpad.content.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.download.DownloadListener;
import com.my.studenthdpad.content.download.Downloader;
import com.my.studenthdpad.content.utils.AppPaths;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Document viewer. A remote file (url) is first saved under AppPaths.downloadDir with its progress
 * shown; an unpacked file (no url) is read from AppPaths.UNZIP_DIR + path. The file is shown in a
 * TbsReaderView inside rl_tbsView.
 */
public class FileDisplayActivity extends BaseActivity implements TbsReaderView.ReaderCallback {

    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.tv_download)
    TextView tv_download;
    @BindView(R.id.rl_tbsView)
    RelativeLayout rl_tbsView;
    @BindView(R.id.progressBar_download)
    ProgressBar progressBar_download;

    private TbsReaderView readerView;
    private Downloader downloader;

    /**
     * @param url      remote address, or null for a file already unpacked
     * @param fileName shown as the title; taken from the url when null
     * @param path     folder under AppPaths.UNZIP_DIR that holds an unpacked file (fileId or
     *                 fileId/sub/folders)
     */
    public static void start(Context context, String url, String fileName, String path) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fileName", fileName);
        intent.putExtra("path", path);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK; an activity context starts it in the caller's task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_display;
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        String fileName = getIntent().getStringExtra("fileName");
        String path = getIntent().getStringExtra("path");
        // With no name given, the name is the last path segment of the url with any query string
        // dropped. For example, a url ending in /docs/b.pdf?t=1 gives b.pdf; with no slash,
        // lastIndexOf gives -1, so the whole string is kept.
        if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(url)) {
            fileName = url.split("\\?")[0];
            fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
        }
        tv_title.setText(fileName);
        // The reader is created and added before any file is known, so showFile finds it set
        // whether it is reached directly or from the download callback.
        readerView = new TbsReaderView(this, this);
        rl_tbsView.addView(readerView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (TextUtils.isEmpty(url)) {
            // An unpacked file is looked for directly in UNZIP_DIR + path. If it is not there, the
            // search restarts at the first segment of path and walks the whole tree; for example,
            // path 12/a/b falls back to searching from UNZIP_DIR + 12.
            String dir = AppPaths.UNZIP_DIR + (path == null ? "" : path);
            File file = new File(dir, fileName);
            if (!file.exists()) {
                file = find(new File(AppPaths.UNZIP_DIR + (path == null ? "" : path.split("/")[0])), fileName);
            }
            showFile(file);
        } else {
            download(url, fileName);
        }
    }

    /** The unpacked tree may hold the file in any subfolder; the first match by name is taken. */
    private static File find(File dir, String name) {
        // listFiles returns null for a folder that is missing or cannot be read, which ends that
        // branch with null.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // The search is depth-first: a subfolder is searched completely before later
                // entries in the same folder. With duplicate names, the first match in listFiles
                // order wins, and that order is not sorted.
                if (f.isDirectory()) {
                    File found = find(f, name);
                    if (found != null) return found;
                } else if (f.getName().equals(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    private void download(String url, String fileName) {
        new File(AppPaths.downloadDir).mkdirs();
        // The target is named after fileName alone, so two documents with the same name share one
        // path under downloadDir.
        final File file = new File(AppPaths.downloadDir, fileName);
        progressBar_download.setVisibility(View.VISIBLE);
        tv_download.setVisibility(View.VISIBLE);
        downloader = new Downloader(new DownloadListener() {
            @Override
            public void onStart(long range) {
            }

            @Override
            public void onProgress(final int progress, long downloaded, long total) {
                // Each callback does its view work through runOnUiThread, so the listener may be
                // called from any thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar_download.setProgress(progress);
                        tv_download.setText(progress + "%");
                    }
                });
            }

            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFile(file);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After a failure the progress views stay visible and show the failure
                        // text, and no file is opened.
                        tv_download.setText("下载失败");
                        showToast("文件下载失败");
                    }
                });
            }
        });
        downloader.download(url, file.getPath());
    }

    private void showFile(File file) {
        progressBar_download.setVisibility(View.GONE);
        tv_download.setVisibility(View.GONE);
        // A null here comes from find when nothing matched; both cases end with a toast and no
        // file is opened.
        if (file == null || !file.exists()) {
            showToast("未找到相关文件");
            return;
        }
        String name = file.getName();
        // The extension is the text after the last dot, lower-cased, so Report.DOCX gives docx. A
        // name with no dot gives the whole name, and preOpen is then asked about that.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getPath());
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, AppPaths.downloadDir);
        // preOpen reports whether the reader can open this type; openFile is called only when it
        // can.
        if (readerView.preOpen(ext, false)) {
            readerView.openFile(bundle);
        } else {
            showToast("无法打开该文件");
        }
    }

    @OnClick(R.id.back_icon)
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onCallBackAction(Integer action, Object args, Object result) {
    }

    @Override
    protected void onDestroy() {
        // Both fields may still be null here: downloader stays null for a local file.
        if (downloader != null) downloader.cancelDownload();
        if (readerView != null) readerView.onStop();
        super.onDestroy();
    }
}
