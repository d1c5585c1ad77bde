/*
 * Offers an app update in a dialog, downloads the APK with a DownloadTask that reports back
 * through the Callback methods, checks its MD5 against the update info, and launches the system
 * installer. The four-argument constructor stores the listener and cancel mode before
 * setUpdateInfo builds the views, because the cancel button's label and behaviour are chosen
 * during that build. A confirm tap reuses an already downloaded file whose MD5 matches; otherwise
 * it deletes the file and downloads again. Progress callbacks switch the dialog from the info
 * layout to the download layout.
 */
package com.my.studenthdpad.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.FileMd5Utils;
import com.my.studenthdpad.content.utils.FileProviderUtils;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.download.DownloadTask;
import com.my.studenthdpad.content.widget.NumberProgressBar;

import java.io.File;


public class UpdateDialog extends Dialog implements DownloadTask.Callback {

    public interface UpdateListener {
        void onExit();
    }

    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private Handler mHandler = new Handler();
    private LoginSuccessRsp.DataEntity.UpdateInfoBean updateInfo;
    ViewGroup infoLayout;
    // Views: download
    ViewGroup downloadLayout;
    private NumberProgressBar progressBar;
    /**
     * Created anew by each setUpdateInfo call, with this dialog as its callback.
     */
    private DownloadTask downloader;
    /**
     * True shows a plain cancel button; false shows an exit button that also calls the listener's
     * onExit.
     */
    private boolean cancelable;
    private UpdateListener updateListener;

    /**
     * Builds an empty dialog; setUpdateInfo must be called before show, which throws while
     * updateInfo is null.
     */
    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public UpdateDialog(Context context, LoginSuccessRsp.DataEntity.UpdateInfoBean updateInfo, UpdateListener updateListener, boolean cancelable) {
        this(context, R.style.dialog);
        mContext = context;
        this.updateListener = updateListener;
        this.cancelable = cancelable;
        this.updateInfo = updateInfo;
        setUpdateInfo(this.updateInfo);
        setCanceledOnTouchOutside(false);
    }

    public void setUpdateInfo(LoginSuccessRsp.DataEntity.UpdateInfoBean updateInfo) {
        this.updateInfo = updateInfo;
        showUpdateInfo(this.updateInfo);
    }

    private void showUpdateInfo(LoginSuccessRsp.DataEntity.UpdateInfoBean updateInfo) {
        downloader = new DownloadTask(updateInfo);
        downloader.setCallback(this);
        FileUtils.ensureDirectory(AppPaths.DOWNLOAD_DIR);
        // The APK is stored per version, so version 2.1 goes to DOWNLOAD_DIR/hxj_2.1.apk, and a
        // finished download can be reused on a later confirm.
        final File file = new File(AppPaths.DOWNLOAD_DIR + File.separator + "hxj_" + updateInfo.getVer() + ".apk");
        final LoginSuccessRsp.DataEntity.UpdateInfoBean info = updateInfo;
        View rootView = getLayoutInflater().inflate(R.layout.dialog_update, null);
        setContentView(rootView);
        TextView tvCancle = rootView.findViewById(R.id.dialog_update_cancel);
        // Drops the last four characters of the name, so "Student-2.1.apk" shows as "Student-2.1";
        // the name must have at least four characters.
        String substring = info.getName().substring(0, info.getName().length() - 4);
        ((TextView) findViewById(R.id.dialog_update_title)).setText("发现新版本");
        ((TextView) findViewById(R.id.dialog_update_name)).setText(substring);
        ((TextView) findViewById(R.id.dialog_update_desc)).setText(info.getDesc());
        progressBar = (NumberProgressBar) findViewById(R.id.dialog_update_progress);

        infoLayout = (ViewGroup) findViewById(R.id.dialog_update_info);
        downloadLayout = (ViewGroup) findViewById(R.id.dialog_update_download);

        findViewById(R.id.dialog_update_canceldownload).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The download is paused and its file deleted before onExit is reported, so a
                // later confirm finds no file and starts a fresh download.
                downloader.pause();
                FileUtils.deleteFile(file);
                if (updateListener != null) {
                    updateListener.onExit();
                }
                dismiss();
            }
        });

        if (cancelable) {
            tvCancle.setText("取消");
            tvCancle.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    dismiss();
                }
            });
        } else {
            tvCancle.setText("退出");
            tvCancle.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (updateListener != null) {
                        updateListener.onExit();
                    }
                    dismiss();
                }
            });
        }
        findViewById(R.id.dialog_update_confirm).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                // A leftover file is installed only if its MD5 matches the expected one; a
                // mismatching file is deleted and fetched again, as is a missing one.
                if (file.exists()) {
                    // 文件存在
                    if (FileMd5Utils.verifyMd5(file, info.getMd5())) {
                        // MD5 验证通过
                        installApk(mContext, file.getPath());
                        // The dialog closes only on this direct-install path; after a fresh
                        // download, onComplete2 installs without dismissing.
                        dismiss();
                    } else {
                        FileUtils.deleteFile(file);
                        downloader.startDownload(info.getUrl(), file.getPath());
                    }
                } else {
                    // 文件不存在
                    downloader.startDownload(info.getUrl(), file.getPath());
                }
            }
        });

    }

    @Override
    public void show() {
        if (updateInfo == null) {
            throw new NullPointerException("mUpdateBean can't be null");
        }
        super.show();
    }

    // 更新安装程序
    private void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判读版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProviderUtils.getUriFromFile(mContext, new File(apkPath));
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }


    //回调处理
    @Override
    public void onProgress(long current, long max, boolean isDelta) {
        // Every progress report forces the download view, so the first report is what switches the
        // dialog away from the update description.
        infoLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
        // Percentage from bytes, so 512 of 2048 gives 25. The product is computed in long before
        // the cast, and a max of zero throws ArithmeticException.
        int progress = (int) (current * 100 / max);
        progressBar.setProgress(progress);
    }

    @Override
    public void onComplete2(String filename) {
        Log.e("ssss", "-----下载完成，准备安装-------" + filename);
        File apkFile = new File(filename);
        // The downloaded file is checked again before installing; on mismatch it is deleted and
        // the info layout comes back so the user can confirm and retry.
        if (FileMd5Utils.verifyMd5(apkFile, updateInfo.getMd5())) {
            installApk(mContext, filename);
        } else {
            FileUtils.deleteFile(apkFile);
            downloadLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

}
