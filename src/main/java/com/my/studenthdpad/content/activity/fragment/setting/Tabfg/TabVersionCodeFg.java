/*
 * Shows the installed version against the server's latest one and downloads and installs the
 * update on request. onCreateView binds the views, and initListeners sends the update query with
 * the installed version code. UpdatePresenter answers in onUpdate, which copies the response into
 * updateInfo and writes the version text. Tapping the update row does nothing until updateInfo is
 * set, and it calls startDownload only when the update flag is 1. A cached or newly downloaded APK
 * is installed only when its MD5 matches updateInfo; an APK that fails the check is deleted.
 */
package com.my.studenthdpad.content.activity.fragment.setting.Tabfg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;
import com.my.studenthdpad.content.entry.UpdateBean;
import com.my.studenthdpad.content.presenter.UpdatePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.utils.AppInfoUtils;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.FileMd5Utils;
import com.my.studenthdpad.content.utils.FileProviderUtils;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.download.DownloadTask;
import com.my.studenthdpad.content.widget.NumberProgressBar;

import java.io.File;

public class TabVersionCodeFg extends Fragment implements ViewCallbacks.UpdateCallback{

    View rootView;
    TextView versionCodeView;
    TextView updateInfoView;

    LinearLayout updateLayout;
    NumberProgressBar progressBar;

    private ViewCallbacks.UpdateRequest versionPresenter;

    /**
     * Null until onUpdate receives data; the click handler and the MD5 checks all depend on it.
     */
    public LoginSuccessRsp.DataEntity.UpdateInfoBean updateInfo;
    DownloadTask apkDownloader;

    /**
     * Shared by every DownloadTask made in startDownload; progress drives the bar, and completion
     * verifies the file before installing it.
     */
    DownloadTask.Callback downloadCallback = new DownloadTask.Callback() {
        @Override
        public void onProgress(long readBytes, long totalBytes, boolean finished) {
            if (progressBar != null) {
                // Multiplying before dividing keeps long precision: 512 of 2048 bytes gives 51200
                // / 2048 = 25 percent.
                progressBar.setProgress((int) (readBytes * 100 / totalBytes));
            }
            if (finished) {
                // The update row is hidden while downloading and shown again once the task reports
                // finished.
                updateLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onComplete2(String filePath) {
            File apkFile = new File(filePath);
            // A finished file is installed only if updateInfo is set and the MD5 matches;
            // otherwise it is deleted and the user is asked to retry.
            if (updateInfo != null && FileMd5Utils.verifyMd5(apkFile, updateInfo.getMd5())) {
                installApk(getActivity(),filePath);
            } else {
                FileUtils.deleteFile(apkFile);
                ToastUtil.showToast(getActivity(),"安装包校验失败，请重试");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tabversioncode_fg,container,false);
        versionCodeView = rootView.findViewById(R.id.tv_versionCode);

        updateInfoView = rootView.findViewById(R.id.tv_updateinfo);
        // Lets a long update description scroll inside the text view.
        updateInfoView.setMovementMethod(ScrollingMovementMethod.getInstance());
        progressBar = rootView.findViewById(R.id.progressBar_update);
        updateLayout= rootView.findViewById(R.id.ll_Update);
        initListeners();

        return rootView;
    }



    private void initListeners() {
        loadVersionCode();
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 版本信息尚未返回
                if (updateInfo == null) return;
                if (updateInfo.getUpdate()== 1) {
                    startDownload();
                } else {
                    ToastUtil.showToast(getActivity(),"已经是最新版本！");

                }
            }
        });

    }

    private void loadVersionCode() {
        int versionCode = AppInfoUtils.getVersionCode(getActivity());

        versionPresenter = new UpdatePresenter(this);

        // The installed version code is sent as a string; the server's answer arrives in onUpdate.
        versionPresenter.onMapResult(true, ApiParams.buildUpdate(""+versionCode));
    }

    private void startDownload(){
        // A new task is made on every tap and replaces the previous reference, which onDestroy
        // uses for pausing.
        apkDownloader = new DownloadTask(updateInfo);
        apkDownloader.setCallback(downloadCallback);
        //1] 判断更新文件是否在本地已经下载好
        FileUtils.makeDirs(AppPaths.downloadDir);

        // The cache name comes from the server version, for example ver 2.1 gives hxj_2.1.apk, so
        // a finished earlier download of the same version is reused.
        File file = new File(AppPaths.downloadDir + File.separator + "hxj_"+updateInfo.getVer()+".apk");
        if (file.exists()) {
            //---》检验md5
            if (FileMd5Utils.verifyMd5(file,updateInfo.getMd5())) {
                //安装
                installApk(getActivity(), file.getPath());
            } else {
                //删除并启动下载
                FileUtils.deleteFile(file);
                apkDownloader.startDownload(updateInfo.getUrl(), file.getPath());
                progressBar.setVisibility(View.VISIBLE);
                // Hiding the row prevents a second tap from starting another download while this
                // one runs.
                updateLayout.setVisibility(View.INVISIBLE);
            }
        }else{
            apkDownloader.startDownload(updateInfo.getUrl(), file.getPath());
            progressBar.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 安装APK
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    private void installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fileUri = FileProviderUtils.getUriFromFile(getActivity(), new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            Uri fileUri = Uri.fromFile(new File(filePath));
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void showKickedOutDialog() {

    }

    @Override
    public void onUpdate(UpdateBean mResult) {
        UpdateBean.DataEntity result = mResult.getData();

        if (result == null) return;
        // Copies every field of the response into a LoginSuccessRsp.DataEntity.UpdateInfoBean,
        // built through its nested inner classes, so the rest of the fragment and DownloadTask use
        // a single type.
        updateInfo=new LoginSuccessRsp().new DataEntity().new UpdateInfoBean(result.getUpdate(),result.getVer(),result.getName(),result.getDesc(),result.getMd5(),result.getSize(),result.getForce(),result.getUrl(),result.getSavePath(),result.getContentLength(),result.getReadLength(),result.getApiService());
        if (updateInfo != null&& updateInfo.getUpdate() == 1) {
            // With an update available, the text lists the current version, the latest version and
            // the description; in any other case it states that the version is current.
            String updateInfo1="当前版本：v."+AppInfoUtils.getVersionName(getActivity())+"\n"+"最新版本："+updateInfo.getVer()+"\n\n"+updateInfo.getDesc();
            updateInfoView.setText(updateInfo1);
        } else {
            String updateInfo2 = "当前版本：v."+AppInfoUtils.getVersionName(getActivity())+"\n\n已经是最新版本！";
            updateInfoView.setText(updateInfo2);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses a running download when the fragment is destroyed, so the callback stops touching
        // views that are gone.
        if (apkDownloader != null)
            apkDownloader.pause();
    }
}
