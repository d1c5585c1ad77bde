/*
 * Shows a student's returned questions one per page and lets them redo and resubmit them. initData
 * reads the intent extras, binds the Bluetooth and USB pen services and calls loadQuestion. The
 * results arrive in onAfterClassQuestion, which flattens them into sets and builds a parallel
 * fragments list for the ViewPager. showPage renders the current set either in a plain question
 * WebView or in the marking view (question WebView plus a grid of marking media). Pen dots and
 * colour bytes are posted to the main thread and forwarded to detailsFragment, the fragment of the
 * selected page. On submit, GlobalConfig.answerCache is serialized to the static jsonData and
 * uploaded with the draft images stored in QuestionManager.
 */
package com.my.studenthdpad.content.activity.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.DraughtActivity;
import com.my.studenthdpad.content.activity.fragment.zuoye.answerDingZhengFg.BeBeatenBackDetailsFragment;
import com.my.studenthdpad.content.adapter.MediaItem;
import com.my.studenthdpad.content.adapter.dingzheng.DingZhengAdapter;
import com.my.studenthdpad.content.answerTest.AnswerBeBeatenBackTiJiao;
import com.my.studenthdpad.content.answerTest.adapter.AnsweraDapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.GlobalConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.SourseInfoRsp;
import com.my.studenthdpad.content.entry.UploadDraughtRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassQuestionResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SourseInfoCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.SourseInfoRequester;
import com.my.studenthdpad.content.presenter.AfterClassQuestionResultPresenter;
import com.my.studenthdpad.content.presenter.SourseInfoPresenter;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.ImageCompressor;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.PermissionUtils;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.greendao.QuestionData;
import com.my.studenthdpad.content.utils.greendao.QuestionEntity;
import com.my.studenthdpad.content.utils.greendao.QuestionManager;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.BluetoothLEService;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.UsbService;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.my.studenthdpad.content.widget.dialog.QuestionRemindDialog;
import com.my.studenthdpad.content.widget.dialog.StatusDialog;
import com.midera.tqlpencomm.Dot;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives resource-list results through onSourseInfo and the returned-question list through
 * onAfterClassQuestion; both arrive from presenters created in initData and loadQuestion.
 */
public class QuestionBeBeatenBackActivity extends BaseActivity implements SourseInfoCallback, AfterClassQuestionResultCallback {
    /**
     * Created by showLoading5 and filled by onAfterClassQuestion in the same order as sets, so
     * fragments.get(i) always belongs to sets.get(i); PageChangeListener casts its entries to
     * BeBeatenBackDetailsFragment by pager position.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Flat list of every set entity across all returned data entries; page number n (1-based) maps
     * to sets.get(n - 1).
     */
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> sets = new ArrayList<>();
    private AfterClassQuestionResultPresenter questionPresenter;
    private LoadingDialog loadingDialog7;
    /**
     * The set most recently rendered by showPage; the history toggle re-renders this entry, so it
     * must be assigned before the toggle is tapped.
     */
    AfterClassQuestionRsp.DataEntity.SetEntity currentSet;
    /**
     * Static so that the static saveAnswerJson can write it; click handlers read it right after
     * calling saveAnswerJson, and it stays set after this activity is gone.
     */
    static String jsonData;

    private UsbService usbService;
    UsbService.DataListener usbDataListener;
    /**
     * Holds the result of bindService so that unbindServices only unbinds a connection that was
     * actually bound.
     */
    public boolean usbBound = false;

    public boolean bleBound;
    private BluetoothLEService bleService;
    /**
     * Set from the GATT broadcasts and refreshed from bleService in onResume.
     */
    private boolean gattConnected = false;

    private String tasktype;
    private String taskId;

    private DingZhengAdapter dingZhengAdapter;
    private BeBeatenBackDetailsFragment detailsFragment;

    private AfterClassQuestionRsp questionRsp;

    /**
     * True means the image grid shows the student's answer images (stu_answer_src); false means it
     * shows the teacher's marking images (tea_mark_src). Each tap on tv_piyue_hide flips it and
     * re-renders.
     */
    private Boolean showingHistory = true;
    @BindView(R.id.ll_dingzhengHistory)
    LinearLayout ll_dingzhengHistory;           //整个批阅痕迹的Linear
    @BindView(R.id.tv_piyue_hide)
    TextView tv_piyue_hide;                     //前面的批阅痕迹文本
    @BindView(R.id.tv_piyue)
    TextView tv_piyue;                          //后面显示的文本内容

    @BindView(R.id.dz_moreimage_recyc)
    RecyclerView dz_moreimage_recyc;


    @BindView(R.id.wvWebView_XuanZhe)
            WebView wvWebView_XuanZhe;
    @BindView(R.id.wvWebView)
            WebView wvWebView;
    @BindView(R.id.wvWebView_zhuguan)               //批阅题的题目webView
            WebView wvWebView_zhuguan;
    /**
     * 1-based page number used for the labels and for indexing sets as currentPage - 1;
     * currentIndex below is the 0-based pager position.
     */
    private int currentPage = 1;                 //当前页码
    /**
     * Position restored from the "positionPage" preference in onRestart; PageChangeListener writes
     * that preference.
     */
    int positionPage;
    @BindView(R.id.btn_nums)
    TextView btn_nums;                           //总页数
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.btn_previous)                //上一页
            Button btn_previous;
    private int currentIndex;                   //用于翻页的

    @BindView(R.id.tv_setTile)                 //标题
            TextView tv_setTile;
    @BindView(R.id.ll_back)                    //返回键
            LinearLayout ll_back;
    @BindView(R.id.vp_answer)                  //ViewPage布局
            ViewPager vp_answer;
    @BindView(R.id.tv_numfirst)                //当前页码第一个数字
            TextView tv_numfirst;
    @BindView(R.id.iv_lookTijiao)
    ImageView iv_lookTijiao;                //跳转到提交界面
    @BindView(R.id.llTaskRemind)            //老师任务
    ImageView llTaskRemind;
    @BindView(R.id.llCaoGao)                //草稿
    LinearLayout llCaoGao;
    @BindView(R.id.llLooksuice)             //老师任务布局
    LinearLayout llLooksuice;
    @BindView(R.id.llDingzheng)
    LinearLayout lldh;                   //订正
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * pid and questionId come from the intent and are only passed to ApiParams.buildRedoList when
     * loading the questions.
     */
    private String pid;  //上一个界面传来的pid
    private String questionId;
    @BindView(R.id.sc_timu_rv)
    RecyclerView sc_timu_rv;
    /**
     * Filled by onSourseInfo and shown as a dialog when llTaskRemind is tapped; it stays empty
     * when tasktype is null or empty, because no request is made then.
     */
    List<SourseInfoRsp.DataEntity.ListEntity> sourceList = new ArrayList<>();
    private SourseInfoRequester answerPresenter;


    @Override
    protected int getLayoutId() {
        // Layout inflated by BaseActivity; the @BindView fields above refer to views in it.
        return R.layout.activity_question_bebeatenback;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Every SharedPrefs access in this class first re-initialises it on the same
        // "HDPadUserSpCache" file.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        positionPage = (int) SharedPrefs.get("positionPage", 0);
        if (positionPage > sets.size()) {
            currentPage = sets.size();
            vp_answer.setCurrentItem(sets.size());
        } else {
            currentPage = positionPage + 1;
            vp_answer.setCurrentItem(positionPage);            //加载View页面
        }
        showPage(currentPage);                              //显示数据内容
    }

    @Override
    protected void initData() {
        // The request uses the "taskid" intent extra, while logging, upload and draft lookup use
        // the "taskid" preference instead.
        tasktype = getIntent().getStringExtra("tasktype");
        taskId = getIntent().getStringExtra("taskid");
        questionId = getIntent().getStringExtra("question_id");
        pid = getIntent().getStringExtra("pid");

        //加载老师任务
        if ("7".equals(tasktype)) {
            answerPresenter = new SourseInfoPresenter(this);
            answerPresenter.onMapResult(true, ApiParams.buildTestResource());
        } else if (!StrUtils.isNullOrEmpty(tasktype)) {
            answerPresenter = new SourseInfoPresenter(this);
            answerPresenter.onMapResult(true, ApiParams.buildResourceInfo());
        }

        if (PermissionUtils.isMarshmallowOrLater()) {
            // The permission callback ignores the result, so service binding below proceeds
            // whether or not the user grants the permissions.
            PermissionUtils.requestPermissionsArray(this, new Consumer<Boolean>() {
                                                         @Override
                                                         public void accept(Boolean aBoolean) throws Exception {
                                                         }
                                                     }, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        //开启并绑定服务
        bleBound = bindService(new Intent(this, BluetoothLEService.class), bleConnection, Context.BIND_AUTO_CREATE);
        usbBound = bindService(new Intent(this, UsbService.class), usbConnection, Context.BIND_AUTO_CREATE);
        //储存Activity
        if (!ActivityStack.activityList.contains(this)) {
            ActivityStack.add(this);
        }

        // The button is hidden but still wired: it serializes the answer cache first so jsonData
        // is current when it is handed to the submit screen.
        iv_lookTijiao.setVisibility(View.GONE);
        iv_lookTijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAnswerJson(GlobalConfig.answerCache);
                Intent intent = new Intent(mContext, AnswerBeBeatenBackTiJiao.class);     //跳转到提交的界面view
                intent.putExtra("json", jsonData);
                startActivity(intent);
            }
        });
        tv_setTile.setText("错题打回");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Cleared before loading, so the JSON built later holds only answers entered on this
        // screen.
        GlobalConfig.answerCache.clear();                      //先清空answerCache的内容
        // Must run before loadQuestion because it creates the fragments list that
        // onAfterClassQuestion appends to; the dialog is dismissed only on the successful-load
        // path.
        showLoading5();                                     //显示加载框
        btn_previous.setVisibility(View.INVISIBLE);
        loadQuestion();
        llCaoGao.setVisibility(View.GONE);
        llCaoGao.setOnClickListener(new View.OnClickListener() {//草稿
            @Override
            public void onClick(View v) {

                // With no sets, currentPage - 1 would be out of range, so the draft screen opens
                // only when questions exist; its result comes back to onActivityResult with
                // request code 201.
                if (sets.size() > 0) {//题目>0
                    Intent intent = new Intent(QuestionBeBeatenBackActivity.this, DraughtActivity.class);
                    intent.putExtra("quesid", sets.get(currentPage - 1).getQuestion_id());
                    intent.putExtra("taskid", sets.get(currentPage - 1).getTask_id());
                    startActivityForResult(intent, 201);//201
                }
            }
        });

        llTaskRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//弹窗老师任务
                DialogManager.getInstance().showSourceListDialog(QuestionBeBeatenBackActivity.this, sourceList);
            }
        });

        //显示隐藏
        tv_piyue_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示隐藏
                if (!canToggleHistory) return;

                // Example: with showingHistory true, a tap sets it to false, relabels the text to
                // hide the marking, and showAnswer switches the grid to the teacher's marking
                // images.
                if (showingHistory) {
                    ll_dingzhengHistory.setVisibility(View.VISIBLE);
                    tv_piyue_hide.setText("隐藏批阅痕迹");
                    showingHistory = false;
                    showAnswer(currentSet);
                } else {
                    ll_dingzhengHistory.setVisibility(View.VISIBLE);
                    tv_piyue_hide.setText("显示批阅痕迹");
                    showingHistory = true;
                    showAnswer(currentSet);
                }
            }
        });
    }

    /**
     * Fills tv_piyue from answerbody1 and rebuilds the media grid for the given set. It depends on
     * dingZhengAdapter, which showMarkingView creates before its first call here.
     */
    private void showAnswer(AfterClassQuestionRsp.DataEntity.SetEntity currentSet) {
        canToggleHistory = false;
        //显示这些数据内容
        String markingbody = currentSet.getAnswerbody1();
        if (markingbody != null) {
            // The pipe is escaped because split takes a regex; the pattern matches the literal
            // separator "#|#".
            String[] markingbod = markingbody.split("#\\|#");
            String s = "";
            int markingbodSum = 0;
            // Example: "a#|#b" produces "1. a\n2. b\n", while a body without the separator splits
            // to one element and is shown unnumbered below.
            for (int i = 0; i < markingbod.length; i++) {
                markingbodSum += 1;
                s += markingbodSum + ". " + markingbod[i] + "\n";
            }

            if (markingbod.length > 1) {
                tv_piyue.setText("" + s);
            } else {
                tv_piyue.setText("" + markingbod[0]);
            }
        }

        // mediaItems is one shared list, cleared and refilled on every call; the same list
        // instance is handed to the adapter.
        mediaItems.clear();
        // === 更新 UI 的部分 ===
        List<String> tea_mark_src = null;
        // The image source depends on showingHistory: false takes the teacher's marking images,
        // true takes the student's answer images.
        if (showingHistory == false) {

            tea_mark_src = currentSet.getTea_mark_src();
        } else {
            tea_mark_src = currentSet.getStu_answer_src();
        }

        List<String> stu_radio_src = currentSet.getStu_radio_src();
        List<String> stu_video_src = currentSet.getStu_video_src();

// 合并 all 到一个 List，再更新 RecyclerView

        if (tea_mark_src != null && tea_mark_src.size() > 0) {
            for (String url : tea_mark_src) {
                if (!StrUtils.isNullOrEmpty(url)) {
                    mediaItems.add(new MediaItem("image", url));
                }
            }
        }
        if (stu_radio_src != null && stu_radio_src != null) {
            for (String url : stu_radio_src) {
                if (!StrUtils.isNullOrEmpty(url)) {

                    mediaItems.add(new MediaItem("audio", url));
                }
            }
        }
        if (stu_video_src != null && stu_video_src != null) {
            for (String url : stu_video_src) {
                if (!StrUtils.isNullOrEmpty(url)) {

                    mediaItems.add(new MediaItem("video", url));
                }
            }
        }
        // The flag is restored only after the adapter has the new items, so a tap arriving during
        // the rebuild is dropped rather than re-entering.
        dingZhengAdapter.setItems(mediaItems);
        canToggleHistory = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);//获得数据
        // Code 100 with RESULT_OK re-attaches the BLE data listener. Code 201 is the draft screen:
        // result 202 saves the returned draft path and result 203 stores the draft with a null
        // path.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (bleService != null) {
                bleService.setOnDataReceiveListener(bleDataListener);
            }
        } else if (requestCode == 201 && resultCode == 202) {//草稿保存
            String quesid = result.getStringExtra("quesid");
            String taskid = result.getStringExtra("taskid");
            String drpath = result.getStringExtra("drpath");
            // Drafts are keyed by question id, with the task id stored as the section id;
            // uploadDraughtAnswers later lists drafts by that section id. Type and auto come from
            // the page that is current now.
            QuestionData questionData = new QuestionData();
            questionData.setQuestionId(quesid);
            questionData.setSectionId(taskid);
            questionData.setQuestionType(sets.get(currentPage - 1).getNew_type());
            questionData.setAuto(sets.get(currentPage - 1).getAuto());
            questionData.setMistakes(drpath);
            //插入数据
            QuestionManager.getInstance().insertQuestion(questionData);

        } else if (requestCode == 201 && resultCode == 203) {//草稿删除
            String quesid = result.getStringExtra("quesid");
            String taskid = result.getStringExtra("taskid");
            QuestionData questionData = new QuestionData();
            questionData.setQuestionId(quesid);
            questionData.setSectionId(taskid);
            questionData.setQuestionType(sets.get(currentPage - 1).getNew_type());
            questionData.setAuto(sets.get(currentPage - 1).getAuto());
            questionData.setMistakes(null);
            //插入数据
            QuestionManager.getInstance().insertQuestion(questionData);
        }
        // A result code of 3 closes this screen, but only when a result Intent was returned.
        if (null != result) {
            if (3 == resultCode) {
                finish();
            }
        }
    }


    /**
     * Only dot events are acted on. Each dot is posted to mHandler, so the fragment receives it on
     * the main thread, and it goes to whichever page fragment is current when the Runnable runs.
     */
    BluetoothLEService.BleDataListener bleDataListener = new BluetoothLEService.BleDataListener() {

        @Override
        public void onConnecting(final int i) {
        }

        @Override
        public void onConnected(final boolean b) {
        }

        @Override
        public void onDisconnecting(final int i) {
        }

        @Override
        public void onDisconnected(final int i) {
        }

        @Override
        public void onDotReceived(final Dot dot) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (detailsFragment != null) {
                        detailsFragment.onBleDot(dot);
                    }
                }
            });
        }

        @Override
        public void onDotProcessed(final Dot dot) {
        }
    };
    /**
     * Created during construction on the main thread, so it posts to the main looper.
     */
    Handler mHandler = new Handler();

    //usb初始化
    private final ServiceConnection usbConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            usbService = ((UsbService.UsbBinder) arg1).getService();
            Log.d(TAG, "onServiceConnected mService= " + usbService);
            boolean ret = usbService.connect();
            if (!ret) {
                finish();
            }
            initUsbListener();

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Dropping the reference means onDestroy no longer stops a service that has
            // disconnected.
            usbService = null;
        }
    };

    /**
     * Builds the listener at most once, and attaches it in the same step, only if usbService is
     * already set.
     */
    private void initUsbListener() {
        if (usbDataListener == null) {
            usbDataListener = new UsbService.DataListener() {
                @Override
                public void onDotReceived(final com.midera.tqlpenline.Dot dot) {

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (detailsFragment != null) {
                                detailsFragment.onDot(dot);
                            }
                        }
                    });
                }

                @Override
                public void onByteReceived(final byte b) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 按笔上报的颜色编号设置画笔颜色
                            switch (b) {
                                case 1:
                                    if (detailsFragment != null) {
                                        detailsFragment.setPenColor(5);
                                    }
                                    break;
                                case 2:
                                    if (detailsFragment != null) {
                                        detailsFragment.setPenColor(3);
                                    }
                                    break;
                                default:
                                    break;
                                case 3:
                                    if (detailsFragment != null) {
                                        detailsFragment.setPenColor(8);
                                    }
                                    break;
                                case 4:
                                    if (detailsFragment != null) {
                                        detailsFragment.setPenColor(1);
                                    }
                                    break;
                                case 5:
                                    if (detailsFragment != null) {
                                        detailsFragment.setPenColor(7);
                                    }
                                    break;
                                case 6:
                                    if (detailsFragment != null) {
                                        detailsFragment.setPenColor(2);
                                    }
                                    break;
                                case 7:
                                    if (detailsFragment != null) {
                                        detailsFragment.setPenColor(6);
                                    }
                                    break;

                            }
                        }
                    });
                }
            };
            if (usbService != null) {
                usbService.setOnDataReceiveListener(usbDataListener);
            }
        }
    }

    /**
     * When the BLE service connects, failed initialisation shows a toast and unbinds both
     * services, not just the BLE one; otherwise the dot listener is attached.
     */
    private final ServiceConnection bleConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            bleService = ((BluetoothLEService.BleBinder) arg1).getService();
            if (!bleService.initialize()) {
                showToast("设备不支持智能笔连接");
                unbindServices();
                return;
            }
            bleService.setOnDataReceiveListener(bleDataListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleService = null;
        }
    };

    /**
     * Can be called more than once: the flags make every later call a no-op until a service is
     * bound again.
     */
    public void unbindServices() {
        if (bleBound) {
            unbindService(bleConnection);
            bleBound = false;
            bleService = null;
        }
        if (usbBound) {
            unbindService(usbConnection);
            usbBound = false;
            usbService = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding comes first so the pen services stop delivering data before the views are torn
        // down.
        unbindServices();
        // onPause stops only these WebViews; JavaScript timers are process-wide, which is why
        // showHtmlBody and showMarkingView call resumeTimers before loading content.
        if (wvWebView_XuanZhe != null) {
            wvWebView_XuanZhe.stopLoading();
            wvWebView_XuanZhe.clearCache(true);
            wvWebView_XuanZhe.clearHistory();
            wvWebView_XuanZhe.onPause();
            wvWebView_XuanZhe = null;
        }
        if (wvWebView != null) {
            wvWebView.stopLoading();
            wvWebView.clearCache(true);
            wvWebView.clearHistory();
            wvWebView.onPause();
            wvWebView = null;
        }
        if (wvWebView_zhuguan != null) {
            wvWebView_zhuguan.stopLoading();
            wvWebView_zhuguan.clearCache(true);
            wvWebView_zhuguan.clearHistory();
            wvWebView_zhuguan.onPause();
            wvWebView_zhuguan = null;
        }
        if (usbService != null) {
            usbService.stopSelf();
            usbService = null;
        }
        if (detailsFragment != null) {
            Log.i(TAG, "onDestroy");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // screen is in the foreground; the current state is then read directly because broadcasts
        // were missed while paused.
        registerReceiver(gattReceiver, createGattFilter());
        if (bleService != null) {
            gattConnected = bleService.isConnected();
        }
    }


    /**
     * Five actions are registered, but gattReceiver only reacts to the connected and disconnected
     * ones.
     */
    private IntentFilter createGattFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATT_CONNECTED");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("ACTION_DATA_AVAILABLE");
        intentFilter.addAction("RECEVICE_DOT");
        return intentFilter;
    }

    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Pen connection changes are forwarded to the current page's fragment only; other
            // fragments are not notified.
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                gattConnected = true;
                if (detailsFragment != null) {
                    detailsFragment.onPenConnected();
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                gattConnected = false;
                if (detailsFragment != null) {
                    detailsFragment.onPenDisconnected();
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(gattReceiver);   //取消注册广播
    }


    /**
     * Requests the returned questions using the intent's taskId, questionId and pid; the response
     * is delivered to onAfterClassQuestion.
     */
    private void loadQuestion() {
        questionPresenter = new AfterClassQuestionResultPresenter(this);//获取数据
        questionPresenter.onMapResult(true, ApiParams.buildRedoList(taskId, questionId, pid));

        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String taskid = (String) SharedPrefs.get("taskid", ""); // 获取taskid
        //拼接请求链接用于日志，令牌不写入日志
        String putQuestion = AppConfig.domain + "?service=App.Task.GetTaskQuestion&token=***&taskid=" + taskid;
        Logger.debug("LogUtils:QuestionBeBeatenBackActivity", putQuestion);
    }

    private void showLoading5() {
        // Resetting the list here means a second call would discard fragments built earlier.
        fragments = new ArrayList<>();
        loadingDialog7 = LoadingDialog.create(getActivity());
        loadingDialog7.show();
    }

    @Override
    public void onFinish2() {
    }

    @OnClick({R.id.btn_previous, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                if (AppConfig.isFullscreen == true) {
                    showSaveTip();
                } else {
                    // The next button does not page: it serializes the current answers and asks
                    // whether to submit them.
                    saveAnswerJson(GlobalConfig.answerCache);
                    showSubmitConfirm(jsonData);
                    Logger.debug("LogUtils:AnswerAfterclassZYActivity", "jsonString = " + jsonData);
                }
                break;
            case R.id.btn_previous:
                if (AppConfig.isFullscreen == true) {
                    showSaveTip();
                } else {
                    // On the first page the button is only hidden. Otherwise the pager moves back
                    // one position, and PageChangeListener updates currentIndex and currentPage.
                    if (currentPage == 1) {
                        btn_previous.setVisibility(View.INVISIBLE);
                    } else {
                        if (currentPage < 0 && currentPage == 0) {
                            return;
                        }
                        vp_answer.setCurrentItem(--currentIndex);
                        tv_numfirst.setText("" + currentPage);
                        showPage(currentPage);                                  //主要是控制显示那个HTML布局
                        btn_nums.setText(" / " + sets.size());
                        btn_previous.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    private void showSubmitConfirm(final String jsonData) {
        // The dialog cannot be dismissed by tapping outside; only confirm or cancel closes it.
        final StatusDialog statusDialog = new StatusDialog(getActivity(), "确定要提交打回的试题吗 ？", "");
        statusDialog.setCancelable(false);
        statusDialog.show();
        statusDialog.setListener(new StatusDialog.Listener() {
            @Override
            public void onConfirm() {
                statusDialog.dismiss();
                //提交图片
                uploadDraughtAnswers(jsonData);

                //存储数据，给答案提交界面使用
                //json格式存储起来
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("jsonData", jsonData);

                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                String taskid = (String) SharedPrefs.get("taskid", ""); // 获取taskid
                //拼接请求链接用于日志，令牌不写入日志
                String putQuestion = AppConfig.domain + "?service=App.Task.CheckAnswers&token=***" + "&answerjson=" + jsonData+ "&taskid=" + taskid;
                    Logger.debug("LogUtils:AnswerBeBeatenBackTiJiao提交答案", putQuestion);
            }

            @Override
            public void onCancel() {
                statusDialog.dismiss();
            }
        });
    }

    /**
     * Serializes the cache with Gson into the shared jsonData. Example: a map holding "12" → "B"
     * becomes {"12":"B"}.
     */
    public static void saveAnswerJson(Map answerCache) {                       //json 字符串
        Gson gson2 = new Gson();
        String s = gson2.toJson(answerCache);
        jsonData = s;
        Logger.debug("json:", jsonData);
    }

    @Override
    public void onSourseInfo(SourseInfoRsp result, boolean isCache) {
        SourseInfoRsp.DataEntity data = result.getData();
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            return;
        }
        if (null != result.getData()) {
            if (null != result.getData().getList() && result.getData().getList().size() > 0) {
                if (!"7".equals(tasktype) && !StrUtils.isNullOrEmpty(tasktype)) {
                    llLooksuice.setVisibility(View.VISIBLE);//布局设为显示
                }
                sourceList.addAll(result.getData().getList());
            }
        } else {
            llLooksuice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAfterClassQuestion(final AfterClassQuestionRsp result) {
        if (result.getRet() == 200) {//ok
            ArrayList<AfterClassQuestionRsp.DataEntity> data1 = (ArrayList<AfterClassQuestionRsp.DataEntity>) result.getData();//将返回的信息存储在此处
            if (data1 != null) {
                sets.clear();
                for (int i = 0; i < data1.size(); i++) {                            // 多(data1.size()) set 子集
                    for (int index = 0; index < data1.get(i).getSet().size(); index++) {               //每个子集下的题目树 data1.get(i).getSet().size()
                        // After this loop currentSet is the last set; showPage below replaces it
                        // with the set for the chosen page.
                        currentSet = data1.get(i).getSet().get(index);                    // 每次检测某个子集下的第j个具体题目
                        BeBeatenBackDetailsFragment setViewFragment = new BeBeatenBackDetailsFragment(currentSet);
                        fragments.add(setViewFragment);
                        sets.add(currentSet);//保存新的题目
                    }
                }

                // 显示题目布局数据

                int positionPage = getIntent().getIntExtra("positionPage", 0);
                // Clamps the requested start page. Example: positionPage 1 gives page 2;
                // positionPage 9 with 5 sets gives page 5.
                if (positionPage > sets.size()) {
                    currentPage = sets.size();
                    vp_answer.setCurrentItem(sets.size());
                } else {
                    currentPage = positionPage + 1;
                    vp_answer.setCurrentItem(positionPage);            //加载View页面
                }
                showPage(currentPage);                              //显示数据内容
                vp_answer.addOnPageChangeListener(new PageChangeListener());
                // An offscreen limit above the page count keeps every fragment alive, so answers
                // entered on other pages are not lost when their views scroll away.
                vp_answer.setOffscreenPageLimit(fragments.size() + 1);//预先加载几个item

                if (fragments.size() > 0) {
                    // The first page's fragment is the initial pen-data target until
                    // PageChangeListener picks another.
                    detailsFragment = (BeBeatenBackDetailsFragment) fragments.get(0);
                }
                vp_answer.setAdapter(new AnsweraDapter(getSupportFragmentManager(), fragments));//装载fragment
                // Selecting the page again after setAdapter is what positions the pager, because
                // the earlier calls ran before it had an adapter.
                vp_answer.setCurrentItem(currentPage - 1);//滑到传入的页码位置
                tv_numfirst.setText("" + currentPage);      //右下角页码
                btn_nums.setText(" / " + fragments.size()); //设置总页码
                loadingDialog7.dismiss();
                // Gives the submit screen the raw returned data.
                AnswerBeBeatenBackTiJiao.setData(data1);
            }
            onFinish2();

        } else {
            this.questionRsp = result;
            showErrorDialog();
        }
    }

    private void showErrorDialog() {
        //订正提醒
        final QuestionRemindDialog remindDialog = new QuestionRemindDialog(getActivity(), "订正提醒", questionRsp.getMsg());
        remindDialog.setCancelable(false);
        remindDialog.show();
        remindDialog.setListener(new QuestionRemindDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                remindDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly; super still receives the key event afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Renders the set for a 1-based page, ignoring out-of-range pages. With auto "1", basetypes 1,
     * 2 and 5 use the plain WebView, 3, 4 and 9 use the marking view, and any other basetype
     * renders nothing. Any other auto always uses the marking view. Example: auto "1" with
     * basetype "3" opens the marking view.
     */
    private void showPage(int currentPage2) {
        //设置最开始显示的是那个题的问题界面
        if (currentPage2 < 1 || currentPage2 > sets.size()) {
            return;
        }
        currentSet = sets.get(currentPage2 - 1);
        String auto = currentSet.getAuto();
        String new_type = currentSet.getBasetype();
        String new_qmain = currentSet.getBody();
        if ("1".equals(auto)) {
            if ("1".equals(new_type)) {
                showHtmlBody(currentSet);
            } else if ("2".equals(new_type)) {
                showHtmlBody(currentSet);
            } else if ("3".equals(new_type)) {
                showMarkingView(currentSet);
                String optioncount = currentSet.getOptioncount();
                if ("1".equals(optioncount)) {
                }
            } else if ("4".equals(new_type)) {
                showMarkingView(currentSet);
            } else if ("5".equals(new_type)) {
                showHtmlBody(currentSet);
            } else if ("9".equals(new_type)) {
                showMarkingView(currentSet);
            }
        } else {
            showMarkingView(currentSet);
        }
    }

    private void showHtmlBody(AfterClassQuestionRsp.DataEntity.SetEntity s) {
        // The settings and clients are reapplied on each render. Links are loaded inside the same
        // WebView rather than handed to another app.
        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.requestFocus();
        wvWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wvWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        wvWebView.resumeTimers();
        String body = s.getBody();
        // With a null base URL the HTML is loaded from the body string alone, so only absolute
        // resource URLs in it can load.
        wvWebView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);

    }

    //批阅痕迹与题目显示
    private void showMarkingView(final AfterClassQuestionRsp.DataEntity.SetEntity sets) {
        // RecyclerView + Adapter 初始化
        dingZhengAdapter = new DingZhengAdapter();
        // A new adapter and two-column grid are created on every call; this must happen before
        // showAnswer, which pushes items into dingZhengAdapter.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        dz_moreimage_recyc.setLayoutManager(layoutManager);
        dz_moreimage_recyc.setAdapter(dingZhengAdapter);


        if ("".equals(sets.getMarkingbody()) && "".equals(sets.getTea_mark_src())) {
            ll_dingzhengHistory.setVisibility(View.VISIBLE);
            showingHistory = true;
            showAnswer(sets);
        } else {
            // In this branch the page opens showing the teacher's marking images, with the label
            // offering to hide them.
            tv_piyue_hide.setText("隐藏批阅痕迹");
            showingHistory = false;
            showAnswer(sets);
        }

        //题目要求在这显示
        wvWebView_zhuguan.getSettings().setJavaScriptEnabled(true);
        // The same settings and clients as showHtmlBody are applied to the question WebView of the
        // marking view.
        wvWebView_zhuguan.requestFocus();
        wvWebView_zhuguan.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        wvWebView_zhuguan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wvWebView_zhuguan.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        wvWebView_zhuguan.resumeTimers();
        // The question body (getBody), not the marking text, is what this WebView shows; the
        // marking text goes to tv_piyue.
        String markingBody = sets.getBody();
        wvWebView_zhuguan.loadDataWithBaseURL(null, markingBody, "text/html", "utf-8", null);

        // Reveals the correction layout whenever the marking view is rendered.
        lldh.setVisibility(View.VISIBLE);//显示订正布局
    }


    //显示保存提示
    private void showSaveTip() {
        // Shown instead of changing the page while AppConfig.isFullscreen is true.
        DialogManager.getInstance().showTextDialog(this, "请保存或取消智能笔数据后切换题目！");
    }

    //批阅痕迹中的图片、音频、视频
    private List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Cleared and restored by showAnswer so that the history toggle ignores taps while the grid is
     * being rebuilt.
     */
    private boolean canToggleHistory = true;

    //提交答案与草稿图片
    private void uploadDraughtAnswers(String jsonData) {
        //获取token，taskid，设置AddParam

        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // The token comes from AppConfig and the task id from preferences; the service name and
        // answer JSON are sent as plain form fields.
        String token = AppConfig.token;
        String taskid = (String) SharedPrefs.get("taskid", ""); // 获取taskid

        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("service", "App.Task.RedoAnswers");
            builder.addFormDataPart("taskid", taskid);
            builder.addFormDataPart("answerjson", jsonData);

            // Every stored draft for this task that has a non-null image path is compressed (1200
            // for both size arguments) and attached as a "file[]" part.
            List<QuestionEntity> data = QuestionManager.getInstance()
                    .listBySectionId(QuestionManager.nullToEmpty(taskid));
            StringBuffer strings = new StringBuffer();

            if (null != data) {
                for (int i = 0; i < data.size(); i++) {
                    if (null != data.get(i).getMistakes()) {

                        File file = new File(data.get(i).getMistakes());
                        File compressFile = ImageCompressor.compressImage(data.get(i).getMistakes(),
                                1200.0F, 1200.0F, file.getName());

                        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), compressFile);
                        builder.addFormDataPart("file[]",
                                FileUtils.encodeFileName(compressFile.getName()), fileBody);

                        // Each attached draft adds its question id with a leading comma. Example:
                        // drafts for questions 11 and 12 give ",11,12"; no drafts sends an empty
                        // string.
                        strings.append("," + data.get(i).getQuestionId());
                    }
                }
            }
            builder.addFormDataPart("draft_paper_ids", strings.toString());
            // The request is sent asynchronously, and Retrofit delivers the callbacks on the main
            // thread, so the toasts and navigation below run on the UI thread.
            RetrofitClient.uploadDraught(builder.build().parts()).enqueue(new Callback<UploadDraughtRsp>() {
                @Override
                public void onResponse(Call<UploadDraughtRsp> call, Response<UploadDraughtRsp> response) {
                    if (response.body() != null && response.body().getRet() == 200) {            //成功  显示提交成功
                        ToastUtil.showToast(QuestionBeBeatenBackActivity.this, "答案提交成功！");
                        // On success, every stacked activity is finished first; the task's drafts
                        // that have an image path are then deleted from the local store.
                        openPiGaiDetails();                     //跳转到批阅界面

                        //删除草稿记录
                        String taskid = (String) SharedPrefs.get("taskid", ""); // 获取taskid
                        List<QuestionEntity> data = QuestionManager.getInstance()
                                .listBySectionId(QuestionManager.nullToEmpty(taskid));
                        StringBuffer strings = new StringBuffer();
                        if (null != data) {
                            for (int i = 0; i < data.size(); i++) {
                                if (null != data.get(i).getMistakes()) {
                                    QuestionManager.getInstance().deleteBySectionAndQuestion(data.get(i).getQuestionId(),
                                            data.get(i).getSectionId());

                                }
                            }
                        }
                    } else {
                        // The server's msg is shown when a body was parsed; otherwise the HTTP
                        // status message is shown.
                        ToastUtil.showToast(getActivity(), "" + (response.body() != null ? response.body().getMsg() : response.message()));//提交失败，显示原因
                    }
                }

                @Override
                public void onFailure(Call<UploadDraughtRsp> call, Throwable t) {
                    // Network failures show a generic toast; the drafts are left in place, so they
                    // are sent again on the next submit.
                    ToastUtil.showToast(getActivity(), "上传失败");
                }
            });

        } catch (Exception e) {
            // Any exception while building the request, such as a compression error, is only
            // printed; the user sees no message.
            e.printStackTrace();
        }
    }

    //答案提交后结束activity
    private void openPiGaiDetails() {
        // Finishes everything on ActivityStack, this screen included, before opening the details
        // screen, so back navigation does not return here.
        ActivityStack.finishAll();
        startActivity(new Intent(getActivity(), AnswerPiGaiDetailsActivity.class));
    }


    /**
     * Keeps the counters, the saved position and the pen-data target in step with the page the
     * user is viewing.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            // Saving the position here is what onRestart reads to restore the same page later.
            SharedPrefs.put("positionPage", position);
            ((BeBeatenBackDetailsFragment) fragments.get(position)).setPositionAndList(position, sets);
            detailsFragment = (BeBeatenBackDetailsFragment) fragments.get(position);
            currentIndex = position;
            currentPage = position + 1;
            tv_numfirst.setText("" + currentPage);      //右下角页码
            btn_nums.setText(" / " + sets.size()); //设置总页码
            btn_previous.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
