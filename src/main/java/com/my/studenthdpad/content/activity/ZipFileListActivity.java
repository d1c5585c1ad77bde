/*
 * Lists every regular file under the unzip directory for one fileId, walking subdirectories
 * recursively, and shows the bare file names in a vertical RecyclerView. The start method packs
 * the title and fileId into the Intent. initData reads them back, hides the unused header views
 * and calls loadFiles before building the adapter, because the adapter is bound to the list that
 * loadFiles creates. Tapping a row opens the file display screen with that name and the same
 * fileId.
 */
package com.my.studenthdpad.content.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.DebouncedItemClickListener;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;

public class ZipFileListActivity extends BaseActivity {

    @BindView(R.id.tv_renwumiaoshu)
    TextView tvDesc;
    @BindView(R.id.tv_setTile)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_chat_question_top_rela)
    RelativeLayout topRela;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_chaptername)
    TextView tvZhangJie;

    /**
     * Both come from the Intent extras written by start; a null or empty title leaves the title
     * view unchanged.
     */
    String title;
    String fileId;
    private CommonAdapter adapter;
    /**
     * A flat list built by loadFiles. Names from nested folders are added without their folder
     * path, so equal names in different folders appear as separate rows with the same text.
     */
    private ArrayList<String> fileNames;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_question;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        fileId = intent.getStringExtra("fileId");
        if (!StrUtils.isNullOrEmpty(title))
            tvTitle.setText(title);
        ll_back.setVisibility(View.VISIBLE);
        topRela.setVisibility(View.GONE);
        tvDesc.setVisibility(View.GONE);
        // Must run before the adapter is created, since it assigns fileNames, which the adapter
        // holds.
        loadFiles();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
        adapter = new CommonAdapter<String>(this, R.layout.chatquestion_item, fileNames) {
            @Override
            protected void convert(ViewHolder viewHolder, String s, int position) {
                // The icon is hidden, so each row shows only the file name.
                viewHolder.setVisible(R.id.chat_iv_renwu, false);
                viewHolder.setText(R.id.chat_renwu, s);

            }

        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Passes a null uri and the bare file name. The position indexes fileNames
                // directly, which matches the adapter's order.
                FileDisplayActivity.start(ZipFileListActivity.this, null, fileNames.get(position), fileId);
            }
        });
    }

    private void loadFiles() {
        // Without an id there is no directory to list, so the user is told no related file was
        // found and the activity is finished.
        if (StrUtils.isNullOrEmpty(fileId)) {
            ToastUtil.showToast(ZipFileListActivity.this, "未找到相关文件");
            finish();
            return;
        }
        // For example, a fileId of "42" gives UNZIP_DIR + "42" + separator, which is the folder
        // the archive was unpacked into.
        String filePath = AppPaths.UNZIP_DIR + fileId + File.separator;
        File rootFile = new File(filePath);
        // listFiles returns null when the path is missing or is not a directory, hence the check
        // below. An empty directory yields an empty list.
        File[] ret = rootFile.listFiles();
        fileNames = new ArrayList<>();
        if (ret != null) {
            collectFileNames(ret);
        }
    }

    /**
     * Depth-first: each directory's contents are added at the point where that directory appears,
     * in whatever order listFiles returns them, which File does not guarantee to be sorted. The
     * null check also covers subdirectories that cannot be listed.
     */
    private void collectFileNames(File[] ret) {
        if (ret != null) {
            for (File file : ret) {
                if (file.isDirectory()) {
                    collectFileNames(file.listFiles());
                } else {
                    String name = file.getName();
                    fileNames.add(name);
                }
            }
        }
    }

    public static void start(Context context, String title, String fileId) {
        Intent intent = new Intent(context, ZipFileListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("fileId", fileId);
        context.startActivity(intent);
    }

    /**
     * Only the back view is wired to this handler; it closes the screen.
     */
    @OnClick({R.id.ll_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

}
