/*
 * Shows a list of resources in a dialog and opens the tapped one by its file extension: documents
 * and PDFs go to FileDisplayActivity, audio and video to VideoMainActivity, and images to
 * PhotoActivity. A rar or zip entry is handled differently: after a storage-permission request it
 * is downloaded and extracted, and the dialog then swaps its RecyclerView for a ListView of the
 * extracted files. Taps in that list are dispatched by extension in the same way. The uri,
 * fileName and displayPath fields are shared state: each tap sets them before openDocument reads
 * them, so they hold whatever the most recent tap left.
 */
package com.my.studenthdpad.content.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.FileDisplayActivity;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.activity.adapter.FileListAdapter;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.entry.SourseInfoRsp;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.DownloadUnzipTask;
import com.my.studenthdpad.content.utils.PermissionUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 文件列表弹出
 */
public class FileListDialog extends Dialog {
    private Context context;
    private RecyclerView mRecyclerView;
    private CommonAdapter listAdapter;
    private TextView confirmText;
    /**
     * Set from the tapped entry and passed to checkPermissionAndUnzip; other methods use
     * same-named parameters that hide this field.
     */
    private String fileId;
    private ListView fileListView;
    /**
     * Path text handed to FileDisplayActivity: reset to the tapped entry's id on each top-list
     * tap, then collectFiles appends the names of extracted directories.
     */
    private StringBuffer displayPath = new StringBuffer();
    /**
     * Bare names of every regular file found under the extracted directory, in the order
     * collectFiles visits them; rebuilt by each loadFileList call and indexed by ListView
     * position.
     */
    private ArrayList<String> fileNames;
    /**
     * Name of the last tapped extracted file; openDocument passes it along, and a tap in the top
     * list leaves it at its previous value or null.
     */
    private String fileName;
    /**
     * Remote uri of the last tapped top-list entry; a tap in the extracted list sets it to null,
     * so openDocument then sends a null uri together with a local fileName.
     */
    private String uri = null;
    /**
     * Copy of the entries passed in; loadFileList hands this copy to FileListAdapter, while the
     * constructor's adapter and click handler read the parameter list.
     */
    private List<SourseInfoRsp.DataEntity.ListEntity> entities = new ArrayList<>();

    public FileListDialog(Context context, int theme, List<SourseInfoRsp.DataEntity.ListEntity> entities) {
        super(context, theme);
        // The helper methods below read this field, not the constructor parameter.
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.dialog_taskremind, null, false);
        mRecyclerView = view.findViewById(R.id.recycler_taskremind_dialog);
        fileListView = view.findViewById(R.id.recycler_ziprar_item);
        confirmText = view.findViewById(R.id.tv_true_dialog);
        setContentView(view);

        setCanceledOnTouchOutside(false);
        //调整dialog背景大小
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Sizes the content to four fifths of the screen in each direction, so 1600x2560 pixels
        // gives 1280x2048; setContentView runs first so that the view already has layout params to
        // edit.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        layoutParams.height = context.getResources().getDisplayMetrics().heightPixels * 4 / 5;
        view.setLayoutParams(layoutParams);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//居中显示
        // 设置window动画
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        this.entities.addAll(entities);
        // 设置点击确认按钮
        confirmText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        //设置Adapter
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        listAdapter = new CommonAdapter<SourseInfoRsp.DataEntity.ListEntity>(context, R.layout.item_taskremind_dialog, entities) {
            @Override
            protected void convert(ViewHolder holder, SourseInfoRsp.DataEntity.ListEntity s, int position) {
                ((TextView) holder.getView(R.id.tvtitle_item_trdialog)).setText(entities.get(position).getTitle());
                // Shows the format from the uri path with any query removed. The last six
                // characters are split on dots and the second piece is shown, so
                // ".../lesson.docx?t=1" gives "n.docx" and then "docx". If those six characters
                // hold no dot, no format is set, and the path must be at least six characters long
                // or substring throws.
                String[] split = entities.get(position).getUri().split("\\?");
                String s1 = split[0].substring(split[0].length() - 6, split[0].length());
                String[] split1 = s1.split("\\.");
                if (split1.length > 1) {
                    ((TextView) holder.getView(R.id.tvtype_item_trdialog)).setText("格式:" + split1[1]);
                }

            }
        };
        mRecyclerView.setAdapter(listAdapter);
        //长按+短按
        listAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int i) {
                // Lower-cases the uri and drops its query before matching suffixes, so "A.PDF?x=1"
                // is tested as "a.pdf". The archive check comes first, and anything no branch
                // matches only shows a toast.
                uri = entities.get(i).getUri();
                String[] split = uri.toLowerCase().split("\\?");
                String s = split[0];
                fileId = entities.get(i).getId();
                // displayPath restarts from the entry id on every tap, so directory names from an
                // earlier extraction do not carry over.
                displayPath.setLength(0);
                displayPath.append(entities.get(i).getId());
                String resource_id = entities.get(i).getResource_id();
                if(s.endsWith("rar") || s.endsWith("zip")){
                    //表示是压缩包 进行解压下载文件
                    checkPermissionAndUnzip(fileId);
                }else if (s.endsWith("ppt") || s.endsWith("doc") || s.endsWith("docx") || s.endsWith("xlsx")
                        || s.endsWith("xls") || s.endsWith("pptx") || s.endsWith("txt")) {
                    openDocument();
                } else if (s.endsWith("pdf")) {
                    openDocument();
                } else if (s.endsWith("mp3") || s.endsWith("mp4") || s.endsWith("m4a") || s.endsWith("wav") || s.endsWith("flv") || s.endsWith("aac") || s.endsWith("m3u8") || s.endsWith("flac") || s.endsWith("mkv")) {
                    openVideo(uri);
                } else if (s.endsWith("jpg") || s.endsWith("JPG") || s.endsWith("png") || s.endsWith("jpeg") || s.endsWith("bmp") || s.endsWith("gif")) {
                    openImage(uri);
                } else {
                    ToastUtil.showToast(context, "格式无法打开");
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });
    }

    public FileListDialog(Context context, List<SourseInfoRsp.DataEntity.ListEntity> entities) {
        this(context, R.style.dialog, entities);
    }

    //解压下载
    private void checkPermissionAndUnzip(String fileId) {
        // The context is cast to FragmentActivity, so the dialog must be built with one or this
        // call throws ClassCastException. The permission result arrives as a boolean, and the
        // download and extraction start only when it is granted.
        PermissionUtils.requestPermissionsArray((FragmentActivity) context, new Consumer() {

            @Override
            public void accept(Object o) throws Exception {
                onPermissionResult((boolean) o);
            }

            public void onPermissionResult(boolean granted) throws Exception {
                if (granted) {
                    // 执行下载和解压
                    DownloadUnzipTask downloadUnzipTask = new DownloadUnzipTask(uri, fileId, context);
                    downloadUnzipTask.setListener(new DownloadUnzipTask.UnzipListener() {
                        @Override
                        public void onComplete(String zipFilePath, String extractPath) {
                            // Once extraction completes, the extracted list replaces the original
                            // list inside the same dialog; the confirm button still dismisses it.
                            loadFileList(extractPath);
                            fileListView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    });
                    downloadUnzipTask.execute();
                } else {
                    ToastUtil.showToast(context, "未获得文件权限");
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The argument is appended to AppPaths.FILE_DIR with a trailing slash to find the directory to
     * list. If that directory is missing or unreadable, listFiles returns null and the list is
     * shown empty instead of failing. Names are gathered recursively, so files in subfolders
     * appear in one flat list.
     */
    public void loadFileList(String fileId) {
        String filePath = AppPaths.FILE_DIR + fileId + "/";
        File directory = new File(filePath);
        File[] files = directory.listFiles();
        fileNames = new ArrayList<>();
        if (files != null) {
            collectFiles(files);
        }
        fileListView.setAdapter(new FileListAdapter(context, entities, fileNames));
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position check ignores taps that do not map to a collected name.
                if (fileNames != null && position < fileNames.size()) {
                    fileName = fileNames.get(position);
                    String[] split1 = fileName.split("\\?");
                    String s = split1[0];
                    String[] split2 = s.split("\\.");
                    uri = null;
                    // The extension is the text after the last dot, lower-cased, so
                    // "Unit1.Notes.PDF" gives "pdf"; a name without a dot yields the whole name,
                    // which falls through to the toast.
                    String extension = split2[split2.length - 1].toLowerCase();
                    // 根据扩展名做不同的处理
                    if ("pdf".equals(extension)) {
                        openDocument();
                    } else if ("jpg".equals(extension) || "png".equals(extension) || "jpeg".equals(extension) || "bmp".equals(extension) || "gif".equals(extension)) {
                        // Images and media are opened by a local path under the extraction
                        // directory, not by a uri.
                        openImage(AppPaths.FILE_DIR + fileId + "/" + fileName);
                    } else if ("doc".equals(extension) || "docx".equals(extension) || "xlsx".equals(extension)
                            || "ppt".equals(extension) || "pptx".equals(extension) || "txt".equals(extension)) {
                        openDocument();
                    } else if ("mp3".equals(extension) || "mp4".equals(extension) || "m4a".equals(extension) || "mkv".equals(extension)
                            || "wav".equals(extension) || "flv".equals(extension) || "aac".equals(extension) || "m3u8".equals(extension) || "flac".equals(extension)) {
                        openVideo(AppPaths.FILE_DIR + fileId + "/" + fileName);
                    }else {
                        ToastUtil.showToast(context, "格式无法打开");
                    }
                }
            }
        });
    }

    /**
     * Walks the tree depth first. A directory's name is appended to displayPath after its contents
     * are walked, and only if the current text does not already contain it, so id "42" with
     * folders docs/img gives "42/img/docs" using File.separator. Regular files add only their bare
     * names to fileNames, and null arrays from unreadable directories are skipped.
     */
    private void collectFiles(File[] files) {
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    collectFiles(file.listFiles());
                    if(displayPath.toString().indexOf(file.getName()) == -1){
                        displayPath.append(File.separator + file.getName());
                    }
                } else {
                    String relativePath = file.getName();
                    ArrayList<String> arr = new ArrayList<>();
                    arr.add(relativePath);
                    fileNames.addAll(arr);
                }
            }
        }
    }

    /**
     * Reads the shared uri, fileName and displayPath fields, so it must run after a tap handler
     * has set them.
     */
    public void openDocument() {
        FileDisplayActivity.start(context, uri, fileName, displayPath.toString());
    }

    /**
     * PhotoActivity receives a one-item list under "data" plus a "zyimgs" extra of "1".
     */
    private void openImage(String path) {
        Intent intent = new Intent(context, PhotoActivity.class);
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(path);
        intent.putStringArrayListExtra("data", imgs);
        intent.putExtra("zyimgs", "1");
        context.startActivity(intent);
    }

    /**
     * The path goes to VideoMainActivity as the "uri" extra, and it is used for audio as well; it
     * may be a remote uri or a local file path.
     */
    private void openVideo(String path) {
        Intent intent = new Intent(context, VideoMainActivity.class);
        intent.putExtra("uri", path);
        context.startActivity(intent);
    }

}
