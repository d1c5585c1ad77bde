/*
 * Shows the resources of one task in a refreshable, paged list and opens each one by its extension
 * in a document, image or video screen. Zip and rar items are downloaded and unpacked, and their
 * files are shown in a second list. While the task is unfinished (taskstate not 1), a one-second
 * timer counts up, or down from the limit, and rewrites a local study-time record every 30
 * seconds. Once every loaded item is read, back or submit asks for confirmation; confirming stops
 * the timer, stores the time spent and uploads it, and a successful reply switches the screen to
 * the finished state. pathBuilder gathers ids and folder names that are handed to the file viewer,
 * and each pause empties it.
 */
package com.my.studenthdpad.content.activity.fragment.yuxi.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.FileDisplayActivity;
import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.activity.adapter.FileListAdapter;
import com.my.studenthdpad.content.activity.adapter.PdfOrWordListAdapter;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassNowRsp;
import com.my.studenthdpad.content.entry.RecordTimeCostRsp;
import com.my.studenthdpad.content.entry.SourseInfoRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.presenter.RecordTimeCostAltPresenter;
import com.my.studenthdpad.content.presenter.RecordTimeCostPresenter;
import com.my.studenthdpad.content.presenter.SourseInfoPresenter;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.DownloadUnzipTask;
import com.my.studenthdpad.content.utils.PermissionUtils;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.database.studytime.StudyTimeStore;
import com.my.studenthdpad.content.utils.database.studytime.model.StudyTimeRecord;
import com.my.studenthdpad.content.widget.dialog.QuestionRemindDialog;
import com.my.studenthdpad.content.widget.dialog.RecordPauseDialog;
import com.my.studenthdpad.content.widget.recyclerview.MyRecycleviewManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Receives results from the presenters it creates: onSourseInfo gets list pages, onRecordTimeCost
 * gets the submit result, and onFinish2 stops the refresh spinner.
 */
public class TabViewPagerListItemActivity extends BaseActivity implements View.OnClickListener, ViewCallbacks.RecordResourceCallback, ViewCallbacks.RecordTimeCostCallback, ViewCallbacks.SourseInfoCallback {
    @BindView(R.id.tv_chaptername)
    TextView tv_chaptername;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.tv_setTileId)
    TextView tv_setTileId;
    @BindView(R.id.taskmessage)
    TextView taskmessage;
    @BindView(R.id.tv_pg_task_name)
    TextView tv_taskname;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;//返回
    @BindView(R.id.tablist_Commit)
    LinearLayout tablist_commit;
    @BindView(R.id.bt_commit)
    TextView bt_commit;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_time_data)
    TextView tv_time_data;
    @BindView(R.id.tv_time)
    CheckedTextView tv_time_1;
    @BindView(R.id.ll_lookTijiao)
    LinearLayout llLookTijiao;
    @BindView(R.id.ll_lookCaoGao)
    LinearLayout ll_lookCaoGao;
    @BindView(R.id.allreday_learned)
    TextView allreday_learned;
    @BindView(R.id.tv_renwu)
    TextView tv_renwu;
    @BindView(R.id.tv_space)
    TextView tv_space;
    /**
     * Holds 2 while the unpacked archive list is showing; extractArchive's completion sets it and
     * onBackPressed puts it back to 0.
     */
    private int listState;
    private String uri = null;
    private String taskId = null;
    private String fileId = null;
    /**
     * A value of 1 means the task is finished. It comes from the intent (default 0) and is set to
     * 1 after a successful submit. It decides whether the timer starts and whether back or commit
     * offer to submit.
     */
    private int taskState;
    private String fileName = null;
    private String chaptername = null;
    private String taskDesc = null;
    private String taskname;
    /**
     * Keeps the last checked state that the adapter reports through its item-checked listener.
     */
    private Boolean isChecked = false;
    /**
     * Time limit in the timer's seconds, or -1 when the intent has none. A positive value makes
     * the timer count down and enables the overtime marking.
     */
    private int limitedTime;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private PdfOrWordListAdapter listAdapter;
    private ListView localListView;
    private ViewCallbacks.RecordResourcePresenter resourcePresenter;
    /**
     * Shared by the recycler adapter and the unpacked-file adapter. A reset page replaces its
     * contents and a load-more page appends to it.
     */
    private List<SourseInfoRsp.DataEntity.ListEntity> dataList = new ArrayList<>();
    private ViewCallbacks.SourseInfoListPresenter listPresenter;

    /**
     * Subscription of the running timer. Null means no timer is running, and saveTimeCost checks
     * for that.
     */
    private Disposable timerDisposable;
    /**
     * With a limit, this holds the seconds left (limit minus stored time minus ticks), which can
     * go negative. Without a limit, it holds the seconds spent. saveTimeCost turns the countdown
     * value into seconds spent.
     */
    private long elapsedTime = 0;
    /**
     * Stored cost time for this task and user, found in startTimer. It stays 0 when no record
     * matches.
     */
    private long savedTime;
    private RecordTimeCostAltPresenter recordPresenter;
    /**
     * Accumulates item ids, archive folder names and unpacked folder names. openFile passes it to
     * FileDisplayActivity whenever it is not empty.
     */
    private StringBuffer pathBuilder = new StringBuffer();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tablist_item;
    }

    @Override
    protected void initData() {
        llRight.setVisibility(View.VISIBLE);
        tv_space.setVisibility(View.VISIBLE);
        llTime.setVisibility(View.VISIBLE);
        llLookTijiao.setVisibility(View.GONE);
        ll_lookCaoGao.setVisibility(View.GONE);
        // Extras are read here. A missing taskstate counts as unfinished (0), and a missing
        // limitedtime means no limit (-1).
        Intent intent = getIntent();
        taskState = intent.getIntExtra("taskstate", 0);
        taskId = intent.getStringExtra("taskid");
        taskDesc = intent.getStringExtra("taskdesc");
        taskname = intent.getStringExtra("taskname");
        chaptername = intent.getStringExtra("chaptername");
        limitedTime = intent.getIntExtra("limitedtime", -1);
        if (!StrUtils.isNullOrEmpty(taskDesc)) {
            taskmessage.setText("任务说明：" + taskDesc);
        } else {
            taskmessage.setVisibility(View.GONE);
        }
        //初始化布局
        initViews();
        // Reads the task's time range from the "HDPadUserSpCache" preferences; either end is shown
        // as empty when it is not stored.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String setTime = (String) SharedPrefs.get("starttime", "");
        String setTimeEnd = (String) SharedPrefs.get("endtime", "");
        tv_setTile.setText("资源任务");
        tv_time_data.setText("时间：" + setTime + "  至  " + setTimeEnd);
        tv_chaptername.setText("章节 ：" + chaptername);
        tv_taskname.setText(taskname + "");
        // A finished task gets the done label and red bar, and neither the timer nor its labels
        // are shown. Because no timer starts, timerDisposable stays null and saveTimeCost leaves
        // the stored record alone.
        if (taskState == 1) {
            bt_commit.setText("已经学习完毕");
            tablist_commit.setBackgroundColor(getResources().getColor(R.color.text_red));
            tv_time_1.setVisibility(View.GONE);
            allreday_learned.setVisibility(View.GONE);
        } else {
            tv_time_1.setVisibility(View.VISIBLE);
            tv_time_1.setTextColor(Color.BLACK);
            allreday_learned.setVisibility(View.VISIBLE);
            startTimer();
        }

        // The back arrow follows the same rule as the hardware back key in onKeyDown: it offers to
        // submit when all items are read and the task is unfinished, and otherwise goes back.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allRead == true && taskState != 1) {
                    showSubmitDialog();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the unpacked list shows, back does not leave the screen. It reloads the first
        // page, swaps back to the resource list and restores the commit bar and timer views just
        // as initData set them.
        if (listState != 2) {
            super.onBackPressed();
        } else {
            if (listPresenter != null) {
                // Passing true makes the reload a reset, so dataList is replaced and allRead is
                // worked out again.
                listPresenter.onMapResult(true, ApiParams.buildSourceInfo());
            }
            localListView.setVisibility(View.GONE);
            tablist_commit.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            listState = 0;
            if (taskState == 1) {
                bt_commit.setText("已经学习完毕");
                tablist_commit.setBackgroundColor(getResources().getColor(R.color.text_red));
                tv_time_1.setVisibility(View.GONE);
                allreday_learned.setVisibility(View.GONE);
            } else {
                tv_time_1.setVisibility(View.VISIBLE);
                tv_time_1.setTextColor(Color.BLACK);
                allreday_learned.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * path is the folder name that the unpack task reports, found under AppPaths.unzipDir.
     * collectFiles fills the name and path lists in the same order, so one list position picks
     * matching entries in both.
     */
    public void showDirectory(String path) {
        String filePath = AppPaths.unzipDir + path + "/";
        File directory = new File(filePath);
        File[] files = directory.listFiles();
        // Fresh lists are made on each call so that files from an earlier archive do not remain.
        // When the folder is missing, listFiles returns null and both lists stay empty.
        localFileNames = new ArrayList<>();
        localFilePaths = new ArrayList<>();
        if (files != null)
            collectFiles(files);
        localListView.setAdapter(new FileListAdapter(this, dataList, localFileNames));
        localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click past the end of the name list is ignored.
                if (localFileNames == null || position >= localFileNames.size()) {
                    return;
                }
                fileName = localFileNames.get(position);
                // The type is taken from before the first "?" and after the last dot. For example,
                // "notes.v2.PDF?x=1" becomes "notes.v2.PDF", which gives "pdf". A name with no dot
                // becomes its own type and ends in the "cannot open" toast.
                String[] arr = fileName.split("\\?")[0].split("\\.");
                // The archive folder is added once; the indexOf check skips it whenever
                // pathBuilder already contains it as a substring.
                if (pathBuilder.toString().indexOf(path) == -1) {
                    pathBuilder.append(path);
                }
                // Local files clear uri, so openFile passes a null uri together with fileName and
                // pathBuilder.
                uri = null;
                String type = arr[arr.length - 1].toLowerCase();
                if ("pdf".equals(type)) {
                    openFile();
                } else if ("jpg".equals(type) || "png".equals(type) || "jpeg".equals(type) || "bmp".equals(type) || "gif".equals(type)) {
                    // Images and audio or video open from the full local path at the same
                    // position, while pdf and office types go through openFile.
                    openImage(localFilePaths.get(position));
                } else if ("doc".equals(type) || "docx".equals(type) || "xlsx".equals(type) || "ppt".equals(type) || "pptx".equals(type) || "txt".equals(type)) {
                    openFile();
                } else if ("mp3".equals(type) || "mp4".equals(type) || "m4a".equals(type) || "mkv".equals(type) || "wav".equals(type) ||
                        "flv".equals(type) || "aac".equals(type) || "m3u8".equals(type) || "flac".equals(type)) {
                    openVideo(localFilePaths.get(position));
                } else {
                    showToast("格式无法打开");
                }
            }
        });
    }

    private void openImage(String url) {
        // Sends a one-element list under "data" along with the "zyimgs" flag; the cast holds
        // because the list is built as an ArrayList.
        Intent intent = new Intent(this, PhotoActivity.class);
        List<String> list = new ArrayList<>();
        list.add(url);
        intent.putStringArrayListExtra("data", (ArrayList<String>) list);
        intent.putExtra("zyimgs", "1");
        startActivity(intent);
    }

    private void openVideo(String url) {
        // Audio types are sent here too; the player gets the address in the "uri" extra.
        Intent it = new Intent(this, VideoMainActivity.class);
        it.putExtra("uri", url);
        startActivity(it);
    }

    /**
     * Parallel lists where equal indexes describe the same file. They are null until the first
     * showDirectory call.
     */
    private ArrayList<String> localFileNames;
    private ArrayList<String> localFilePaths;

    /**
     * Walks folders depth first and collects file names, with no folder part, into localFileNames
     * and each file's full path, subfolders included, into localFilePaths. Each folder's name is
     * added to pathBuilder after its contents.
     */
    private void collectFiles(File[] files) {
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // 如果是文件夹，则递归调用收集函数
                    collectFiles(file.listFiles());
                    // A folder name is appended with a separator only when it is not already a
                    // substring. For example, with pathBuilder "12/img", both a folder "img" and a
                    // folder "im" are skipped.
                    if (pathBuilder.toString().indexOf(file.getName()) == -1) {
                        pathBuilder.append(File.separator + file.getName());
                    }
                } else {
                    // 如果是文件，则获取文件名
                    String fileName = file.getName();
                    // Only one name is added per file, so the two lists grow together and stay
                    // aligned by index.
                    ArrayList<String> fileNames = new ArrayList<>();
                    fileNames.add(fileName);
                    // 将文件名添加到列表
                    localFileNames.addAll(fileNames);
                    localFilePaths.add(file.getPath());
                }
            }
        }
    }


    /**
     * Gates the submit offer from the back arrow, the back key and the commit button. onSourseInfo
     * sets it, and a successful submit clears it.
     */
    private boolean allRead;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled entirely here and super is not called. The method shows the
        // submit dialog or runs onBackPressed, then returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (allRead == true && taskState != 1) {
                showSubmitDialog();
            } else {
                onBackPressed();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause empties the buffer, so the next item opened after returning starts a new path.
        pathBuilder = new StringBuffer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen reloads the first page as a reset, which rebuilds dataList and
        // works out allRead from the fresh read flags.
        if (listPresenter != null) {
            listPresenter.onMapResult(true, ApiParams.buildSourceInfo());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        localListView = (ListView) findViewById(R.id.lv_list);
        // The refresh and recycler setup runs before the first request, so listAdapter exists by
        // the time onSourseInfo uses it.
        initRefresh();
        initRecycler();
        listPresenter = new SourseInfoPresenter(this);
        listPresenter.onMapResult(true, ApiParams.buildSourceInfo());
    }

    @Override
    public void onFinish2() {
        // Runs at the end of each successful page to stop the pull-to-refresh spinner.
        swipeRefreshLayout.setRefreshing(false);

    }

    private void initRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_light);
        // Pull to refresh reloads the first page as a reset.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listPresenter != null) {
                    listPresenter.onMapResult(true, ApiParams.buildSourceInfo());
                }
            }
        });
    }

    private void initRecycler() {
        MyRecycleviewManager manager = new MyRecycleviewManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        listAdapter = new PdfOrWordListAdapter(getActivity(), dataList);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // uri and fileId are kept in fields because openFile and the unpack task in
                // extractArchive read them later.
                uri = dataList.get(position).getUri();
                fileId = dataList.get(position).getId();
                // The item id is added once, and a substring match also counts as already present.
                if (pathBuilder.toString().indexOf(fileId) == -1) {
                    pathBuilder.append(dataList.get(position).getId());
                }

                String resourceId = dataList.get(position).getResource_id();

                //记录资源阅读进度
                loadResources(resourceId);
                String[] array = uri.split("\\?");
                array = array[0].split("\\.");
                String type = array[array.length - 1];
                type = type.toLowerCase();
                // The viewer's file name is the title plus that type, so the title "Unit 1" with
                // "docx" gives "Unit 1.docx".
                fileName = dataList.get(position).getTitle() + "." + type;
                if ("rar".equals(type) || "zip".equals(type)) {
                    // The archive unpacks into a folder named after the item id, and showDirectory
                    // later lists that folder.
                    extractArchive(fileId);
                } else
                if ("ppt".equals(type) || "doc".equals(type) || "docx".equals(type)||"xlsx".equals(type) || "xls".equals(type)|| "pptx".equals(type) || "txt".equals(type)) {
                    openFile();
                } else if ("pdf".equals(type)) {
                    openFile();
                } else if ("mp3".equals(type) || "mp4".equals(type) || "m4a".equals(type) || "wav".equals(type) ||
                        "flv".equals(type) || "aac".equals(type) || "m3u8".equals(type) || "flac".equals(type) || "mkv".equals(type)) {
                    openVideo(uri);
                } else if ("jpg".equals(type) || "JPG".equals(type) || "png".equals(type) || "jpeg".equals(type) || "bmp".equals(type) || "gif".equals(type)) {
                    openImage(uri);
                } else {
                    ToastUtil.showToast(TabViewPagerListItemActivity.this, "格式无法打开");
                }
            }
        });
        listAdapter.setOnLoadMoreListener(new BaseListAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // false asks for the next page to be appended rather than replacing the list.
                listPresenter.onMapResult(false, ApiParams.buildSourceInfo());
            }
        });

        listAdapter.setOnItemIsCheckedListener(new BaseListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, Boolean isChecked) {
                TabViewPagerListItemActivity.this.isChecked = isChecked;

            }
        });
    }

    private void loadResources(String resourceId) {
        // The presenter is created on first use and reused for later items.
        if (resourcePresenter == null) {
            resourcePresenter = new RecordTimeCostPresenter(this);
        }
        resourcePresenter.onMapResult(true, ApiParams.recordResourceTask(resourceId));
    }

    private void uploadStudyTime(String time) {
        if (recordPresenter == null) {
            // The presenter is created once. The time goes up as a decimal string of seconds.
            recordPresenter = new RecordTimeCostAltPresenter(this);
        }
        recordPresenter.onMapResult(true, ApiParams.recordTimeCost(time));

    }

    @Override
    public void onRecordTimeCost(RecordTimeCostRsp rsp) {
        // A null reply is ignored, and a non-200 reply only shows its message.
        if (rsp != null) {
            if (rsp.getRet() == 200) {
                showToast("已提交");
                bt_commit.setText("已经学习完毕");
                tablist_commit.setBackgroundColor(getResources().getColor(R.color.text_red));
                tv_time_1.setVisibility(View.GONE);
                allreday_learned.setVisibility(View.GONE);
                // By now saveTimeCost has turned elapsedTime into seconds spent. For example, with
                // a limit of 600, a countdown at -50 becomes 650, which is over 600 and is marked
                // overtime.
                String totalTime = TimeFormat.formatDuration(elapsedTime);
                tv_setTileId.setText("任务用时:" + totalTime);
                if (limitedTime > 0 && elapsedTime > limitedTime) {
                    tv_setTileId.setText("任务用时:" + totalTime + " (已超时)");
                    tv_setTileId.setTextColor(getResources().getColor(R.color.red));
                }
                tv_renwu.setVisibility(View.GONE);
                tv_setTileId.setVisibility(View.VISIBLE);
                // Clearing allRead and setting taskState to 1 stops back and commit from offering
                // to submit again.
                allRead = false;
                taskState = 1;
            } else {
                showToast(rsp.getMsg());
            }
        }
    }

    public void showErrorDialog(final SourseInfoRsp rsp) {
        // The dialog cannot be cancelled. Confirming closes this screen, and a 401 reply also
        // opens the login screen.
        final QuestionRemindDialog dialog = new QuestionRemindDialog(this, "任务提示", rsp.getMsg());
        dialog.setCancelable(false);
        dialog.show();
        dialog.setListener(new QuestionRemindDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                TabViewPagerListItemActivity.this.finish();
                if (rsp.getRet() == 401) {
                    Intent intent = new Intent(TabViewPagerListItemActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onSourseInfo(SourseInfoRsp rsp, boolean isReset) {
        // Any reply other than 200 goes to the error dialog. A 200 reply with null data is dropped
        // without stopping the spinner.
        if (rsp.getRet() == 200) {
            if (rsp.getData() == null)
                return;
            if (!StrUtils.isNullOrEmpty(rsp.getData().getCosttime())) {
                tv_setTileId.setVisibility(View.VISIBLE);
                // costtime is read as whole seconds with Integer.parseInt and compared to the
                // limit in the same units, so 650 against a limit of 600 shows overtime.
                String formatTime = TimeFormat.formatDuration(Integer.parseInt(rsp.getData().getCosttime()));
                tv_setTileId.setText("任务用时:" + formatTime);
                if (limitedTime > 0 && Integer.parseInt(rsp.getData().getCosttime()) > limitedTime) {
                    tv_setTileId.setText("任务用时:" + formatTime + " (已超时)");
                    tv_setTileId.setTextColor(getResources().getColor(R.color.red));
                }
                tv_renwu.setVisibility(View.GONE);
                tv_setTileId.setVisibility(View.VISIBLE);
            } else {
                tv_setTileId.setVisibility(View.GONE);
                tv_renwu.setVisibility(View.VISIBLE);
            }
            // A reset starts allRead over at true; a load-more page can only clear it, so it ends
            // up true only if no item loaded so far has isread 0. An empty reset leaves it true.
            if (isReset) {
                allRead = true;
            }
            List<SourseInfoRsp.DataEntity.ListEntity> readLists = rsp.getData().getList();
            // The cast needs the response's list to be an ArrayList instance.
            ArrayList<SourseInfoRsp.DataEntity.ListEntity> readLists1 = (ArrayList<SourseInfoRsp.DataEntity.ListEntity>) readLists;
            for (int i = 0; i < readLists1.size(); i++) {
                if (readLists1.get(i).getIsread() == 0) {
                    allRead = false;
                }
            }
            // Clearing happens only on a reset; otherwise the page is appended after the items
            // already shown.
            if (isReset) {
                dataList.clear();
            }
            dataList.addAll(readLists);
            listAdapter.notifyDataSetChanged();
            onFinish2();
        } else {
            showErrorDialog(rsp);
        }

    }

    public void startTimer() {
        // The first record whose task id matches and whose user id equals AppConfig.schoolName
        // supplies savedTime. emptyIfNull makes null and empty ids count as the same.
        ArrayList<StudyTimeRecord> studyTimeRecords = StudyTimeStore.getInstance(this).queryAll();
        for (int i = 0; i < studyTimeRecords.size(); i++) {
            String taskId2 = studyTimeRecords.get(i).getTaskId();
            String userId = studyTimeRecords.get(i).getUserId();
            if (taskId != null && taskId2 != null && taskId.equals(taskId2) && emptyIfNull(userId).equals(emptyIfNull(AppConfig.schoolName))) {
                savedTime = studyTimeRecords.get(i).getCostTime();
                break;
            }
        }
        // With a positive limit the display counts down. Otherwise it counts up from the stored
        // time.
        if (limitedTime > 0) {
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            timerDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // Ticks start at 0, one per second, on the main thread. For example, a
                            // limit of 600, a saved time of 100 and tick 5 give 495.
                            elapsedTime = limitedTime - savedTime - aLong;
                            tv_time_1.setText(TimeFormat.formatDuration(elapsedTime));
                            // Past zero the label shows "00:00" in red, while elapsedTime keeps
                            // falling below zero.
                            if (elapsedTime < 0) {
                                tv_time_1.setText("00:00");
                                tv_time_1.setTextColor(getResources().getColor(R.color.red));
                            }
                            // The record is replaced on every multiple of 30. Java's % gives 0 for
                            // -30 too, so saves continue after overtime. For example, at 480 with
                            // a limit of 600, it stores 480 and 120.
                            if (elapsedTime % 30 == 0L) {
                                StudyTimeStore.getInstance(TabViewPagerListItemActivity.this).delete(taskId);
                                StudyTimeStore.getInstance(TabViewPagerListItemActivity.this).insert(taskId, elapsedTime, emptyIfNull(AppConfig.schoolName), limitedTime - elapsedTime, 1L);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged, and the label stops updating.
                            Log.d(TAG, "onError2222() called with: e = [" + e.getMessage() + "]");
                        }

                        @Override
                        public void onComplete() {
                            Log.d(TAG, "onComplete2222() called");
                        }
                    });
        } else {
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            timerDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // For example, a saved time of 100 at tick 20 gives 120, which is a
                            // multiple of 30 and gets stored.
                            elapsedTime = savedTime + aLong;
                            tv_time_1.setText(TimeFormat.formatDuration(elapsedTime));
                            if (elapsedTime % 30 == 0L) {
                                StudyTimeStore.getInstance(TabViewPagerListItemActivity.this).delete(taskId);
                                StudyTimeStore.getInstance(TabViewPagerListItemActivity.this).insert(taskId, elapsedTime, AppConfig.schoolName, elapsedTime, 1L);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Stops the timer, then writes the time spent to the local store. With a limit, the seconds
     * left become seconds spent: 600 - 495 = 105. It runs on submit and on destroy; once the timer
     * is stopped (after a submit) or was never started (a finished task) it leaves the record and
     * elapsedTime as they are.
     */
    public void saveTimeCost() {
        if (timerDisposable == null) return;
        if (!timerDisposable.isDisposed()) timerDisposable.dispose();
        timerDisposable = null;
        //存到数据库
        StudyTimeStore.getInstance(this).delete(taskId);
        if (limitedTime > 0) {
            elapsedTime = limitedTime - elapsedTime;
        }
        StudyTimeStore.getInstance(this).insert(taskId, elapsedTime, AppConfig.schoolName, elapsedTime, 1L);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Saves first, so a timer that is still running gets its time stored, then releases the
        // list presenter.
        saveTimeCost();
        if (listPresenter != null) {
            listPresenter.onDestroy();
        }
    }

    @Override
    @OnClick
    public void onClick(View view) {
        // Commit submits when all items are read and the task is unfinished. An unfinished task
        // that is not fully read gets a toast, and a finished task does nothing.
        switch (view.getId()) {
            case R.id.bt_commit:
                if (allRead == true && taskState != 1) {
                    showSubmitDialog();
                } else {
                    if (taskState != 1) {
                        showToast("未学习完毕，不能进行提交！");
                    }
                }
                break;
        }
    }

    public void openFile() {
        // The third argument is pathBuilder when it has content, and otherwise the item id.
        if (!TextUtils.isEmpty(pathBuilder.toString())) {
            FileDisplayActivity.start(this, uri, fileName, pathBuilder.toString());
        } else {
            FileDisplayActivity.start(this, uri, fileName, fileId);
        }
    }

    private void extractArchive(final String path) {
        // Asks for write-storage permission first. When it is granted, the file at uri is
        // downloaded and unpacked under path; when it is denied, only a toast is shown.
        PermissionUtils.requestPermissionsArray(this, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    DownloadUnzipTask task = new DownloadUnzipTask(uri, path, getActivity());
                    task.setListener(new DownloadUnzipTask.UnzipListener() {
                        @Override
                        public void onComplete(String url, String path) {
                            // Once unpacking completes, the unpacked list replaces the resource
                            // list, listState becomes 2 so back returns here, and the commit bar
                            // is hidden.
                            showDirectory(path);
                            localListView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            listState = 2;
                            tablist_commit.setVisibility(View.GONE);
                        }
                    });
                    task.execute();
                } else {
                    ToastUtil.showToast(TabViewPagerListItemActivity.this, "未获得文件权限");
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showSubmitDialog() {
        // The dialog cannot be cancelled, so the user has to either submit or leave.
        RecordPauseDialog dialog1 = new RecordPauseDialog(getActivity(), "学习完毕！确定提交吗？");
        dialog1.setCancelable(false);
        dialog1.show();
        dialog1.setListener(new RecordPauseDialog.RecordListener() {
            @Override
            public void onConfirm() {
                dialog1.dismiss();
                AfterClassNowRsp.DataEntity entity = new AfterClassNowRsp.DataEntity();
                entity.setTaskstate("3");
                // saveTimeCost runs before the upload because it stops the timer and turns
                // elapsedTime into seconds spent, which is the value that gets uploaded.
                saveTimeCost();
                uploadStudyTime(elapsedTime + "");
            }
            @Override
            public void onCancel() {
                dialog1.dismiss();
                // Cancel closes the screen without submitting, and onDestroy then stores the time
                // spent.
                finish();
            }
        });
    }

    public String emptyIfNull(String input) {
        // Maps both null and empty to "", so user ids compare as equal either way.
        return StrUtils.isNullOrEmpty(input) ? "" : input;
    }

    /**
     * Present only to satisfy the callback interface; the body is empty.
     */
    @Override
    public void onRecordTimeCost2(RecordTimeCostRsp rsp) {

    }
}
