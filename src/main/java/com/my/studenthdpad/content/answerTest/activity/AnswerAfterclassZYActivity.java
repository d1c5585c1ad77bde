/*
 * Runs one answering session for a task. It loads the task's questions through a presenter chosen
 * by the entry source, flattens them into questionList with one AnswerAfterclassZYFragment per
 * question in a ViewPager whose paging is disabled, and renders each question body in one of two
 * WebViews. Answers live in the shared TaskConfig.cacheAnswers map: the load seeds it with blank
 * entries, restoreAnswer and loadAnswersFromDb refill it from the local question database, and
 * saveAnswersToJson serialises it before each submission, with the JSON also posted as a sticky
 * event. A single RxJava interval timer counts up or down from a value kept in StudyTimeStore,
 * rewriting that value every 30 seconds and on stop, and its elapsedTimeSec is handed to the
 * submit screen. Bluetooth LE and USB pen services are bound at start, and their dots, colours and
 * connection changes go to currentFragment on the main thread, while SharedPrefs keeps
 * positionPage and a per-task tasknum so the student can resume.
 */
package com.my.studenthdpad.content.answerTest.activity;

import android.Manifest;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Property;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.BrushAnalyActivity;
import com.my.studenthdpad.content.activity.DraughtActivity;
import com.my.studenthdpad.content.activity.FileDisplayActivity;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.activity.adapter.PdfOrWordListAdapter;
import com.my.studenthdpad.content.activity.adapter.ScTimuRvAdapter;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.answerTest.AnswerTiJiaoActivity;
import com.my.studenthdpad.content.answerTest.adapter.AnsweraDapter;
import com.my.studenthdpad.content.answerTest.answerFg.AnswerAfterclassZYFragment;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.TaskConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.AnswerEventbusbean;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.entry.OverTimeBean;
import com.my.studenthdpad.content.entry.RecordTimeCostRsp;
import com.my.studenthdpad.content.entry.SourseInfoRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerChildrenAll;
import com.my.studenthdpad.content.entry.answerTest.UploadPackAnswer;
import com.my.studenthdpad.content.entry.eventbus.AnswerTimeEvent;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassQuestionCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassQuestionResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BrushAnswerPiGaiCallback;
import com.my.studenthdpad.content.mvp.contract.interfaces.IAfterClassQuestionPresenter;
import com.my.studenthdpad.content.mvp.contract.interfaces.IBrushAnswerPresenter;
import com.my.studenthdpad.content.mvp.contract.interfaces.IPkQuestionPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ISourseInfoPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.OverTimeCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.RecordTimeCostCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SourseInfoCallback;
import com.my.studenthdpad.content.presenter.AfterClassQuestionPresenter;
import com.my.studenthdpad.content.presenter.AfterClassQuestionResultPresenter;
import com.my.studenthdpad.content.presenter.BrushAnswerDetailPresenter;
import com.my.studenthdpad.content.presenter.OverTimePresenter;
import com.my.studenthdpad.content.presenter.RecordTimeCostAltPresenter;
import com.my.studenthdpad.content.presenter.SourseInfoPresenter;
import com.my.studenthdpad.content.utils.ActivityRegistry;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.PermissionUtils;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.ConfirmCallback;
import com.my.studenthdpad.content.utils.greendao.QuestionData;
import com.my.studenthdpad.content.utils.greendao.QuestionEntity;
import com.my.studenthdpad.content.utils.greendao.QuestionManager;
import com.my.studenthdpad.content.utils.media.AudioPlayerManager;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.BluetoothLEService;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.UsbService;
import com.my.studenthdpad.content.utils.studytime.db.StudyTimeStore;
import com.my.studenthdpad.content.utils.studytime.db.entity.StudyTimeRecord;
import com.my.studenthdpad.content.widget.MoveRelativeLayout;
import com.my.studenthdpad.content.widget.NewPlaybackControlView;
import com.my.studenthdpad.content.widget.NoScrollViewPager;
import com.my.studenthdpad.content.widget.SmoothInputLayout;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.my.studenthdpad.content.widget.dialog.QuestionRemindDialog;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.midera.tqlpencomm.Dot;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for several presenters. Question lists arrive through onAfterClassQuestion and
 * its B and C variants, server time through onOverTime, resource lists through onSourseInfo and
 * marking results through onBrushAnswerPiGaiDetail. It also follows the audio control bar's
 * visibility through onShowHide.
 */
public class AnswerAfterclassZYActivity extends BaseActivity implements
        OverTimeCallback, AfterClassQuestionCallback, RecordTimeCostCallback, SourseInfoCallback,
        AfterClassQuestionResultCallback, BrushAnswerPiGaiCallback, MoveRelativeLayout.MoveListener,
        NewPlaybackControlView.showHideListener {

    private final static String TAG = "AnswerAfterclassZYActiv";

    /**
     * PK track number from the "mtracknum" extra. It selects the PK question set in
     * initPresenters, is sent with the PK time record in submitPkResult and is forwarded to the
     * submit screen.
     */
    private static String markTrackNum;
    /**
     * Taken from the "nowNum" extra, defaulting to 1. It is only passed on to
     * AnswerTiJiaoActivity.
     */
    private static int nowNum;
    /**
     * JSON form of TaskConfig.cacheAnswers. It is static so the static saveAnswersToJson can write
     * it, and it is refreshed right before each submission or sticky AnswerEventbusbean post, so
     * it only reflects the map at that moment.
     */
    static String answersJson;
    /**
     * Knowledge title for the submit screen. It comes from the first data entity's parent
     * knowledge name, else from the first question's parent name, else from that question's
     * knowledge string.
     */
    private static String knowledgeTitle;
    /**
     * Assigned inside the question loop, so it ends up holding the title of the last data entity
     * that had at least one question.
     */
    private static String evaluateTitle;
    /**
     * Entry source from the "wherefrom" extra. The values pksai, ririqing, xqcp, ctcz and tzlx
     * each pick their own question loader, start the timer at once and change the quit and submit
     * handling. Any other value, null included, follows the normal task flow.
     */
    private static String fromWhere;
    /**
     * Chapter string from the first data entity. It is forwarded to the submit screen only for PK
     * sessions.
     */
    private static String chapter;
    /**
     * Marking type from the intent, only forwarded to AnswerTiJiaoActivity.
     */
    private static String markingtype;
    /**
     * Flattened questions of the current load, in response order. Index i matches fragmentList
     * index i and ViewPager page i. Being static, it is shared by every instance of this activity
     * in the process, and it is cleared at the start of each successful load.
     */
    private static List<AfterClassQuestionRsp.DataEntity.SetEntity> questionList = new ArrayList<>();

    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.btn_nums)
    TextView btn_nums;
    @BindView(R.id.btn_previous)
    Button btn_previous;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.jingji_layout)
    LinearLayout jingjiLayout;
    @BindView(R.id.jingjiprogressbar)
    ProgressBar jingjiProgressBar;
    @BindView(R.id.simple_live_layout)
    LinearLayout linearBottomSimple;
    @BindView(R.id.linearBottomSubmit)
    LinearLayout linearBottomSubmit;
    @BindView(R.id.zhuguan_layout)
    LinearLayout linearBottomZhuguan;
    @BindView(R.id.ll_caogao)
    LinearLayout llCaoGao;
    @BindView(R.id.ll_looksuice)
    LinearLayout llLooksuice;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_taskremind)
    ImageView llTaskRemind;
    @BindView(R.id.ll_title)
    ConstraintLayout llTitle;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.ll_lookTijiao)
    LinearLayout ll_lookTijiao;
    @BindView(R.id.ll_play)
    LinearLayout ll_play;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.ll_wv_webiew2)
    LinearLayout llweb2;
    @BindView(R.id.smooth_lyt)
    SmoothInputLayout lytContent;
    /**
     * Audio control bar. initData gives it the shared AudioPlayerManager player and an
     * Integer.MAX_VALUE show timeout so it stays up instead of timing out, and reports its
     * visibility changes to onShowHide.
     */
    @BindView(R.id.player_view)
    NewPlaybackControlView player_view;
    /**
     * Separate video surface. onShowHide makes it visible only when the current media URL contains
     * ".mp4".
     */
    @BindView(R.id.player_views)
    PlayerView player_views;
    @BindView(R.id.rl_wv_wvwebiew)
    RelativeLayout rlweb2;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.rvmain)
    RelativeLayout rvmain;
    @BindView(R.id.sc_timu_rv)
    RecyclerView sc_timu_rv;
    @BindView(R.id.teskmodule_3)
    TextView teskmodule_3;
    @BindView(R.id.btn_bauhou)
    TextView tvCtczAlreadySolve;
    @BindView(R.id.btn_weizhiwo)
    TextView tvCtczNoSolve;
    @BindView(R.id.btn_yizhiwo)
    TextView tvCtczSubmit;
    @BindView(R.id.tv_jingji_person)
    TextView tvJingjiPerson;
    @BindView(R.id.tv_jingji_time)
    TextView tvJingjiTime;
    @BindView(R.id.space)
    TextView tvSpace;
    @BindView(R.id.tv_numfirst)
    TextView tv_numfirst;
    @BindView(R.id.tv_sc_timu)
    TextView tv_sc_timu;
    @BindView(R.id.time)
    CheckedTextView tv_time;
    @BindView(R.id.tv_type)
    TextView tv_type;
    /**
     * Paging is turned off in initData. Pages change only through setCurrentItem calls from the
     * previous and next buttons, the resume prompt and onRestart.
     */
    @BindView(R.id.vp_answer)
    NoScrollViewPager vp_answer;
    /**
     * First of two web views for question bodies. showQuestion picks this one, drawn over a
     * transparent backdrop, only for auto-marked base types 1 and 2.
     */
    @BindView(R.id.wv_wvwebiew)
    WebView wvWebView;
    /**
     * Second web view, used for every other question type and drawn over an opaque backdrop.
     */
    @BindView(R.id.wv_wvwebiew2)
    WebView wvWebView2;

    /**
     * Media URL of the question on screen. It is set on every page change and restore, and
     * onShowHide reads it to decide whether the video surface appears.
     */
    private String audio;
    /**
     * Handle of the one running interval timer. startTimer returns early while it is live, and
     * stopTimer disposes and clears it.
     */
    private Disposable timerDisposable;
    private RecordTimeCostAltPresenter brushPresenter;
    private UsbService usbService;
    private BluetoothLEService bleService;
    /**
     * Pen listeners are created lazily by bindUsbListener and bindBleListener. unbindServices sets
     * them back to null, so a later bind builds fresh ones.
     */
    UsbService.OnDataReceiveListener usbDataListener;
    BluetoothLEService.OnDataReceiveListener bleDataListener;
    /**
     * Loader for the source-specific question lists (ctcz, tzlx, xqcp, ririqing), created once in
     * initPresenters.
     */
    private AfterClassQuestionResultPresenter questionPresenter;
    private String mcId;
    private String allKnow;
    private String sourceType;
    /**
     * Zero-based index of the question on screen, as last computed. onRestart restores it from the
     * "positionPage" pref; elsewhere it is derived as currentPage - 1.
     */
    int positionPage;
    private String questionType;
    /**
     * One fragment per entry of questionList, in the same order. It is handed to AnsweraDapter and
     * read back in onPageSelected.
     */
    private ArrayList<Fragment> fragmentList;
    String answerLetter;
    /**
     * Scratch answer object for restoreAnswer's subjective branch. Each step replaces it with a
     * new instance before caching it.
     */
    UploadAnswerAll uploadAnswer;
    /**
     * Scratch reference to the question being processed by the load and restore loops. After a
     * loop it points at the last question handled.
     */
    private AfterClassQuestionRsp.DataEntity.SetEntity currentSet;
    private ISourseInfoPresenter listPresenter;
    private PdfOrWordListAdapter pdfAdapter;
    private String taskDesc;
    private OverTimePresenter answerPresenter;
    /**
     * Zero-based page index. onPageSelected sets it to the selected page and applyTaskSelection to
     * the saved index; the previous button decrements it before moving the pager.
     */
    private int currentIndex;
    private LoadingDialog loadingDialog11;
    private String myType;
    private PopupWindow popupWindow;
    private int subId;
    private IAfterClassQuestionPresenter otherPresenter;
    private IPkQuestionPresenter pkPresenter;
    /**
     * Failed question response kept for showTaskError, which reads its message. It must be set
     * before that dialog is shown.
     */
    private AfterClassQuestionRsp errorRsp;
    private AnswerAfterclassZYFragment answerFragment;
    private String taskMngId;
    private String taskName;
    private String startTime;
    private String finishTime;
    private String chapterName;
    private String delayedFlag;
    private RecyclerView zero_recyc;
    /**
     * Animator started by onSourseInfo to draw attention to the resource icon. The icon's click
     * handler cancels it and rotates the icon back to 0.
     */
    private ObjectAnimator shakeAnimator;
    private IBrushAnswerPresenter submitPresenter;
    private List<AfterClassQuestionRsp.DataEntity.KnowName> knowNameList;
    /**
     * Fragment that receives pen dots, pen colour and pen connection changes. It starts as the
     * first fragment after a load and then follows the selected page.
     */
    AnswerAfterclassZYFragment currentFragment;
    /**
     * Time limit in seconds from the "limitedtime" extra; 0 means no limit. The notice shows
     * limitTime / 60 minutes, so 1800 reads as 30.
     */
    private long limitTime;
    /**
     * Built on the first loadWebView2 call and reused for every later question.
     */
    WebViewClient mWebViewClient2;
    private MessageReceiver messageReceiver;
    private String endtime;
    private String fileId;
    private String knowledgeId;
    private String quesId;
    private String task_id;
    private String taskstate;
    private String tasktype;
    private String uri;
    /**
     * Record whether each bindService call succeeded, so unbindServices only unbinds connections
     * that were made.
     */
    private boolean bleBound = false;
    private boolean usbBound = false;
    private boolean bleConnected = false;
    /**
     * Empty until markTestEnded sets it to "end". While it is "end", the next button on the last
     * page shows a toast instead of opening the submit screen.
     */
    private String endFlag = "";
    /**
     * Task resources appended by onSourseInfo. The same list backs the resource adapters, the
     * remind dialog and item clicks, so positions there index into it.
     */
    List<SourseInfoRsp.DataEntity.ListEntity> sourceList = new ArrayList<>();
    /**
     * Set once the resume prompt or task notice has been handled, so later focus gains skip
     * onWindowFocusChanged's logic.
     */
    private boolean windowFocusDone = false;
    /**
     * Lets the notice popup's start button call startTimer only on its first use; later taps just
     * close the popup.
     */
    private boolean firstTip = true;
    /**
     * Connection to the USB pen service. If the service fails to initialise, the whole activity
     * finishes; otherwise the USB listener is attached.
     */
    private final ServiceConnection usbConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            usbService = ((UsbService.LocalBinder) service).getService();
            Log.d(TAG, "onServiceConnected mService= " + String.valueOf(usbService));
            if (!usbService.initialize()) {
                finish();
            }
            bindUsbListener();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            usbService = null;
        }
    };
    /**
     * Connection to the Bluetooth LE pen service. If initialisation fails, it shows a toast and
     * unbinds both pen services instead of finishing.
     */
    private final ServiceConnection bleConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bleService = ((BluetoothLEService.LocalBinder) service).getService();
            if (!bleService.initialize()) {
                showToast("设备不支持智能笔连接");
                unbindServices();
                return;
            }
            bindBleListener();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bleService = null;
        }
    };
    // 智能笔蓝牙连接状态
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in onResume and unregistered in onPause, so connection changes are only
            // seen in the foreground; onResume re-reads isConnected to cover changes made
            // meanwhile. Only the connected and disconnected actions are acted on, though
            // buildGattFilter subscribes to more.
            String action = intent.getAction();
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                bleConnected = true;
                if (currentFragment != null) {
                    currentFragment.onPenConnected();
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                bleConnected = false;
                if (currentFragment != null) {
                    currentFragment.onPenDisconnected();
                }
            }
        }
    };
    /**
     * One-based number of the page on screen, so currentPage - 1 indexes questionList.
     * onPageSelected keeps it in step, and it runs inside setCurrentItem calls.
     */
    private int currentPage = 1;
    // 计时起点，即数据库中保存的时长
    private long storedTimeSec = 0;
    /**
     * Timer value in seconds: time spent when counting up, time left when counting down, which may
     * drop below 0 once overtime. This is the value saved as consumingtime, persisted to
     * StudyTimeStore and passed as "time" to the submit screen.
     */
    private long elapsedTimeSec = 0;
    /**
     * Scratch values used while restoreAnswer rebuilds one subjective answer. They are reset at
     * the start of that branch for each question.
     */
    String answerBody = null;
    String stu_answer_src = "";
    String stu_radio_src = "";
    String stu_video_src = "";
    /**
     * Single-element media lists and choice parts for the subjective answer currently being
     * restored.
     */
    private List<String> radioList = new ArrayList<>();
    private List<String> videoList = new ArrayList<>();
    private List<String> answerChoices = new ArrayList<>();
    UploadAnswerAll allAnswer = new UploadAnswerAll();
    private ArrayList<UploadAnswerChildrenAll> childAnswers = new ArrayList<>();
    /**
     * Per-child parts of subjective answers gathered by loadAnswersFromDb, keyed by child question
     * id. They persist across parent questions within a run, but each child id only reads back its
     * own entries.
     */
    Map<String, String> textAnswers = new HashMap<>();
    Map<String, List<String>> radioAnswers = new HashMap<>();
    Map<String, List<String>> videoAnswers = new HashMap<>();
    Map<String, List<String>> choiceAnswers = new HashMap<>();
    // 每20秒重复请求一次
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Message 1 is the polling tick. It asks the PK presenter for the student list of
            // taskMngId and re-posts itself 20 seconds later. initData sends the first tick, and
            // onDestroy removes pending ones, which ends the loop.
            if (message.what == 1) {
                uploadPenData();
                handler.sendEmptyMessageDelayed(1, 20000L);
            }
            return false;
        }
    });

    /**
     * Brings the pager, labels, question body and audio back to the page saved as "positionPage"
     * when the activity returns from another screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        positionPage = (int) SharedPrefs.get("positionPage", 0);
        Log.e(TAG, "onRestart: " + positionPage + "--------" + questionList.size());
        // A saved index past the end selects the list size, e.g. 7 with five questions selects 5.
        // The title, body and button labels are refreshed only for an index inside a non-empty
        // list.
        if (positionPage > questionList.size()) {
            vp_answer.setCurrentItem(questionList.size());
        } else {
            vp_answer.setCurrentItem(positionPage);
            if (positionPage >= 0 && questionList.size() > 0) {
                tv_sc_timu.setText(questionList.get(positionPage).getTitlename());
                showQuestion(questionList.get(positionPage));

                // On the first page the previous button becomes the task notice entry when a
                // description exists, the task is delayed and not type 8, or the type is 7 or 9.
                // Otherwise it is hidden.
                if (positionPage == 0) {
                    if (!StrUtils.isNullOrEmpty(taskDesc) || ("1".equals(delayedFlag) && !"8".equals(tasktype)) || "7".equals(tasktype) || "9".equals(tasktype)) {
                        btn_previous.setVisibility(View.VISIBLE);
                        btn_previous.setText("任务说明");
                    } else {
                        btn_previous.setVisibility(View.INVISIBLE);
                        btn_next.setText("下一题");
                    }
                } else {
                    btn_previous.setVisibility(View.VISIBLE);
                    btn_previous.setText("上一题");
                    btn_next.setText("下一题");
                }
                // On the last page the next button reads as finish, overriding the label set
                // above.
                if (positionPage == questionList.size() - 1) {
                    btn_next.setText("完成");
                }
            }
        }
        // Audio is refreshed only when the view exists and the index lies inside the list, so an
        // empty or shorter list leaves the player untouched.
        if (player_view == null) {
            return;
        }
        if (questionList == null) {
            return;
        }
        if (positionPage < 0 || positionPage >= questionList.size()) {
            return;
        }
        audio = questionList.get(positionPage).getAudio();
        AudioPlayerManager.getInstance().setAudioUrl(audio);
        player_view.setUrl(audio);
    }

    /**
     * Drops the saved view hierarchy and support fragment state before the bundle is kept, so a
     * recreated activity does not bring back old question fragments. Pages are rebuilt from the
     * next question response instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "onSaveInstanceState: " + outState.toString());
        outState.remove("android:viewHierarchyState");
        outState.remove("android:support:fragments");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_afterclass_zy;
    }

    /**
     * Asks for Bluetooth, audio, camera and storage access on Marshmallow and later. The result
     * callback is empty, so a refusal does not change this screen's flow.
     */
    public void requestPermissions() {
        if (PermissionUtils.isMarshmallowOrLater()) {
            PermissionUtils.requestPermissionsArray(this, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {

                }
            }, Manifest.permission.BLUETOOTH
                    , Manifest.permission.RECORD_AUDIO
                    , Manifest.permission.CAMERA
                    , Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Runs the start-up choice once the window first gains focus and questions exist. If the list
     * is still empty nothing happens, and the next focus gain tries again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !windowFocusDone) {
            // Per-task store keyed by school name plus task id. Its tasknum holds the zero-based
            // index last reached, or -1 when nothing is saved or the saved work was discarded.
            SharedPrefs.init(ApplicationHelper.context, TaskConfig.schoolName + task_id);
            int tasknum = (int) SharedPrefs.get("tasknum", -1);
            if (questionList != null && questionList.size() > 0) {
                // Regular tasks other than type 8 with a saved index ask whether to resume.
                // Confirm starts the timer and jumps to the saved question; cancel stays on the
                // first page but still restores saved answers and shows the notice. The five
                // special sources do nothing here because initData already started their timer.
                if (tasknum != -1 && !"8".equals(tasktype) && !"pksai".equals(fromWhere)
                        && !"ririqing".equals(fromWhere) && !"xqcp".equals(fromWhere)
                        && !"ctcz".equals(fromWhere) && !"tzlx".equals(fromWhere)) {
                    DialogManager.getInstance().showMessageDialog(this, null, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            startTimer();
                            applyTaskSelection("confirm");
                        }

                        @Override
                        public void onCancel() {
                            if (questionList != null && questionList.size() > 0) {
                                applyTaskSelection("cancel");
                                showTaskNotice();
                                windowFocusDone = true;
                            }
                        }
                    });
                } else if ("pksai".equals(fromWhere) || "ririqing".equals(fromWhere)
                        || "xqcp".equals(fromWhere) || "ctcz".equals(fromWhere)
                        || "tzlx".equals(fromWhere)) {
                } else {
                    // Without a saved index, regular tasks go straight to the notice, which may
                    // start the timer itself.
                    showTaskNotice();
                    windowFocusDone = true;
                }
            }
        }
    }

    /**
     * Applies the resume choice. Only "confirm" with a saved index moves the pager; e.g. tasknum 3
     * selects the fourth question. For either action, every question's answers are then reloaded
     * from the local database into TaskConfig.cacheAnswers, replacing the blank entries seeded by
     * onAfterClassQuestion.
     */
    private void applyTaskSelection(String action) {
        SharedPrefs.init(ApplicationHelper.context, TaskConfig.schoolName + task_id);
        int tasknum = (int) SharedPrefs.get("tasknum", -1);
        if (tasknum != -1 && "confirm".equals(action)) {
            vp_answer.setCurrentItem(tasknum);
            windowFocusDone = true;
            currentIndex = tasknum;
            if (questionList.size() > currentIndex) {
                showQuestion(questionList.get(currentIndex));
            }
            if (tasknum > 0) {
                btn_previous.setText("上一题");
            }
            rvmain.setAnimation(AnimationUtils.makeInAnimation(getApplication(), false));
            if (questionList.size() > 0) {
                showQuestion(questionList.get(currentPage - 1));
            }
            root.setVisibility(View.VISIBLE);
            // Type 7 tasks show the inline resource list next to the question; other types hide
            // it.
            if ("7".equals(tasktype)) {
                setupResultList(tasktype);
            } else {
                sc_timu_rv.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < questionList.size(); i++) {
            new UploadAnswerAll();
            currentSet = questionList.get(i);
            // Type 9 questions carry sub-questions and are rebuilt child by child. Every other
            // type is restored as a single answer.
            if ("9".equals(currentSet.getBasetype())) {
                loadAnswersFromDb(currentSet.getId(), currentSet.getTask_id());
            } else {
                restoreAnswer(currentSet.getBasetype(), currentSet.getId(), currentSet.getTask_id(), currentSet);
            }
        }
    }

    /**
     * Either starts the timer at once or shows a full-screen notice. The direct start happens only
     * for tasks with no description, not delayed (or type 8), and not of type 7 or 9; this is
     * exactly the negation of the condition that turns the previous button into the notice entry.
     */
    private void showTaskNotice() {
        if (StrUtils.isNullOrEmpty(taskDesc) && (!"1".equals(delayedFlag) || "8".equals(tasktype)) && !"7".equals(tasktype) && !"9".equals(tasktype)) {
            startTimer();
        } else {
            // The popup is focusable and covers the screen. Its start button, dismissal and back
            // arrow decide what happens next.
            View contentView = LayoutInflater.from(this).inflate(R.layout.zero, null);
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            // 显示PopupWindow
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            TextView zhangjie = contentView.findViewById(R.id.zero_zhangjie);
            TextView renwu = contentView.findViewById(R.id.zero_renwu);
            TextView time = contentView.findViewById(R.id.zero_time);
            TextView renwumiaoshu = contentView.findViewById(R.id.zero_renwumiaoshu);
            Button nextBtn = contentView.findViewById(R.id.zero_btn_next);
            ImageView iv_back = contentView.findViewById(R.id.iv_back);
            TextView uptimeSay = contentView.findViewById(R.id.uptime_say);
            zero_recyc = contentView.findViewById(R.id.zero_recyc);
            TextView tvBar = contentView.findViewById(R.id.tv_setTile);
            ConstraintLayout llTitle = contentView.findViewById(R.id.ll_title);
            ImageView ivBack = contentView.findViewById(R.id.iv_back);
            LinearLayout zero_layout = contentView.findViewById(R.id.ll_zero);
            TextView tifen_knowname1 = contentView.findViewById(R.id.tifen_knowname1);
            TextView tifen_knowsize1 = contentView.findViewById(R.id.tifen_knowsize1);
            TextView tifen_knowname2 = contentView.findViewById(R.id.tifen_knowname2);
            TextView tifen_knowsize2 = contentView.findViewById(R.id.tifen_knowsize2);
            TextView tifen_knowname3 = contentView.findViewById(R.id.tifen_knowname3);
            TextView tifen_knowsize3 = contentView.findViewById(R.id.tifen_knowsize3);
            renwu.setSelected(true);
            // The bar title follows TaskConfig.token. For token 1 the resource list is shown,
            // except that type 9 shows up to three knowledge rows instead.
            if ("1".equals(TaskConfig.token)) {
                zero_recyc.setVisibility(View.VISIBLE);
                zero_layout.setVisibility(View.GONE);
                if ("8".equals(tasktype)) {
                    tvBar.setText("竞技任务");
                } else if ("9".equals(tasktype)) {
                    tvBar.setText("提分任务");
                    zero_recyc.setVisibility(View.GONE);
                    zero_layout.setVisibility(View.VISIBLE);
                } else {
                    tvBar.setText("学习园地");
                }
            } else if ("2".equals(TaskConfig.token)) {
                tvBar.setText("作业");
            } else if ("3".equals(TaskConfig.token)) {
                tvBar.setText("测试");
                uptimeSay.setVisibility(View.VISIBLE);
                // For tests, TaskConfig.userType holds the limit in seconds (startTimer copies it
                // into limitTime), so 2400 shows as 40 minutes.
                uptimeSay.setText("*任务限时" + TaskConfig.userType / 60 + "分钟,请注意时间！");
            } else if ("4".equals(TaskConfig.token)) {
                tvBar.setText("错题任务");
            }
            // Knowledge rows are filled only for lists of one to three entries; a longer list
            // leaves all three rows as laid out.
            if (knowNameList != null && knowNameList.size() > 0) {
                switch (knowNameList.size()) {
                    case 1:
                        tifen_knowname1.setText(knowNameList.get(0).getName());
                        tifen_knowsize1.setText("共" + knowNameList.get(0).getCount() + "题");
                        break;
                    case 2:
                        tifen_knowname1.setText(knowNameList.get(0).getName());
                        tifen_knowsize1.setText("共" + knowNameList.get(0).getCount() + "题");
                        tifen_knowname2.setText(knowNameList.get(1).getName());
                        tifen_knowsize2.setText("共" + knowNameList.get(1).getCount() + "题");
                        break;
                    case 3:
                        tifen_knowname1.setText(knowNameList.get(0).getName());
                        tifen_knowsize1.setText("共" + knowNameList.get(0).getCount() + "题");
                        tifen_knowname2.setText(knowNameList.get(1).getName());
                        tifen_knowsize2.setText("共" + knowNameList.get(1).getCount() + "题");
                        tifen_knowname3.setText(knowNameList.get(2).getName());
                        tifen_knowsize3.setText("共" + knowNameList.get(2).getCount() + "题");
                        break;
                    default:
                        break;
                }
            }
            ivBack.setImageResource(R.drawable.back_white2);
            tvBar.setTextColor(getResources().getColor(R.color.white));
            // Type 7 shows the current question's title and the resource list on the main screen
            // beneath the popup. This reads questionList at positionPage, so questions must
            // already be loaded.
            if ("7".equals(tasktype)) {
                tv_sc_timu.setVisibility(View.VISIBLE);
                tv_sc_timu.setText(questionList.get(positionPage).getTitlename());
                setupResultList(tasktype);
            } else {
                sc_timu_rv.setVisibility(View.GONE);
            }
            // Delayed tasks get a time-limit warning in whole minutes computed from limitTime;
            // e.g. 900 seconds prints 15.
            if ("1".equals(delayedFlag)) {
                uptimeSay.setVisibility(View.VISIBLE);
                uptimeSay.setText("*该任务为限时任务,限时" + limitTime / 60 + "分钟,请注意时间！");
            } else {
                uptimeSay.setVisibility(View.INVISIBLE);
            }
            renwu.setText(taskName);
            zhangjie.setText(chapterName);
            time.setText(startTime + "至" + finishTime);
            if (!StrUtils.isNullOrEmpty(taskDesc)) {
                renwumiaoshu.setText("任务说明：" + taskDesc);
            } else {
                renwumiaoshu.setVisibility(View.GONE);
            }
            // Starting the task closes the popup. The timer starts only on the first tap, and the
            // previous button then offers the notice again.
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (firstTip) {
                        firstTip = false;
                        startTimer();
                    }
                    btn_previous.setVisibility(View.VISIBLE);
                    btn_previous.setText("任务说明");
                    root.setVisibility(View.VISIBLE);
                }
            });
            // Any dismissal, including the back key on this focusable popup, reveals the answering
            // layout.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    root.setVisibility(View.VISIBLE);
                }
            });
            // The popup's back arrow leaves the activity without starting the task.
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Fills one of two resource lists from sourceList. Type 7 uses the inline list on the answer
     * screen; other types use the list inside the notice popup, which showTaskNotice must already
     * have inflated.
     */
    private void setupResultList(String tasktype) {
        if (tasktype.equals("7")) {
            sc_timu_rv.setVisibility(View.VISIBLE);
            ScTimuRvAdapter rvAdapter = new ScTimuRvAdapter();
            sc_timu_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            rvAdapter.setItemList(sourceList);
            sc_timu_rv.setAdapter(rvAdapter);
        } else {
            sc_timu_rv.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            zero_recyc.setLayoutManager(layoutManager);
            pdfAdapter = new PdfOrWordListAdapter(this, sourceList);
            pdfAdapter.setTaskType(tasktype);
            zero_recyc.setAdapter(pdfAdapter);
            pdfAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    uri = sourceList.get(position).getUri();
                    // The extension is tested on the lower-cased URI with any query string
                    // removed; e.g. "Notes.PDF?v=2" becomes "notes.pdf" and opens in the file
                    // viewer.
                    String lowuri = uri.toLowerCase().split("\\?")[0];
                    fileId = sourceList.get(position).getId();
                    sourceList.get(position).getResource_id();
                    // Office and text files and PDFs go to the file viewer, audio and video
                    // extensions to the video screen, and common image types to the photo viewer.
                    // Anything else only shows a toast.
                    if (!lowuri.endsWith("ppt") && !lowuri.endsWith("doc") && !lowuri.endsWith("docx") && !lowuri.endsWith("xlsx") && !lowuri.endsWith("xls")
                            && !lowuri.endsWith("pptx") && !lowuri.endsWith("txt")) {
                        if (lowuri.endsWith("pdf")) {
                            openFile();
                        } else if (lowuri.endsWith("mp3") || lowuri.endsWith("mp4") || lowuri.endsWith("m4a") || lowuri.endsWith("wav") || lowuri.endsWith("flv")
                                || lowuri.endsWith("aac") || lowuri.endsWith("m3u8") || lowuri.endsWith("flac") || lowuri.endsWith("mkv")) {
                            openVideo(uri);
                        } else if (lowuri.endsWith("jpg") || lowuri.endsWith("png") || lowuri.endsWith("jpeg") || lowuri.endsWith("bmp") || lowuri.endsWith("gif")) {
                            openImage(uri);
                        } else {
                            ToastUtil.showToast(AnswerAfterclassZYActivity.this, "格式无法打开");
                        }
                    } else {
                        openFile();
                    }
                }
            });
        }
    }

    /**
     * Plays audio and video resources in VideoMainActivity, with the URI as its only extra.
     */
    private void openVideo(String uri) {
        Intent intent = new Intent(this, VideoMainActivity.class);
        intent.putExtra("uri", uri);
        startActivity(intent);
    }

    /**
     * Uses the uri and fileId fields set by the last resource click, not a parameter.
     */
    public void openFile() {
        FileDisplayActivity.start(this, uri, null, fileId);
    }

    /**
     * Opens the photo viewer with a one-item list and passes the "zyimgs" flag as "1".
     */
    private void openImage(String uri) {
        Intent intent = new Intent(this, PhotoActivity.class);
        List<String> imgList = new ArrayList<>();
        imgList.add(uri);
        intent.putStringArrayListExtra("data", (ArrayList<String>) imgList);
        intent.putExtra("zyimgs", "1");
        startActivity(intent);
    }

    /**
     * Sets up the session. It reads start data from SharedPrefs and the intent, binds the pen
     * services, configures the header for the token and source, starts the loaders and the polling
     * tick, and wires every button. The question response arrives later through
     * onAfterClassQuestion.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // Start, end and delayed values come from the shared user cache first. delayedFlag is then
        // overwritten by the "isdelayed" extra below.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        taskstate = (String) SharedPrefs.get("taskstate", "");
        startTime = (String) SharedPrefs.get("starttime", "");
        finishTime = (String) SharedPrefs.get("endtime", "");
        delayedFlag = (String) SharedPrefs.get("isdelayed", "");
        // With swiping off, page changes only happen through code, which keeps the button labels
        // and saved indexes in step.
        vp_answer.setScroll(false);
        if (!StrUtils.isNullOrEmpty(taskDesc) || ("1".equals(delayedFlag) && !"8".equals(tasktype)) || "7".equals(tasktype)) {
            root.setVisibility(View.INVISIBLE);
            if (currentPage == 1) {
                btn_previous.setText("任务说明");
            }
        } else {
            root.setVisibility(View.VISIBLE);
            if (currentPage == 1) {
                btn_previous.setVisibility(View.INVISIBLE);
            }
        }
        requestPermissions();
        // Both pen services are bound up front. Their connections attach the dot listeners once
        // the services come up.
        bleBound = bindService(new Intent(this, BluetoothLEService.class), bleConnection, BIND_AUTO_CREATE);
        usbBound = bindService(new Intent(this, UsbService.class), usbConnection, BIND_AUTO_CREATE);
        fragmentList = new ArrayList<>();
        Intent intent = getIntent();
        tasktype = intent.getStringExtra("tasktype");
        taskMngId = intent.getStringExtra("taskmngid");
        intent.getStringExtra("starttime");
        endtime = intent.getStringExtra("endtime");
        SharedPrefs.get("type", "");
        task_id = getIntent().getStringExtra("taskid");
        subId = getIntent().getIntExtra("subid", 0);
        delayedFlag = getIntent().getStringExtra("isdelayed");
        taskDesc = getIntent().getStringExtra("taskdesc");
        myType = getIntent().getStringExtra("mytype");
        // The extras read here fill most fields used later. "limitedtime" is in seconds and
        // defaults to 0, meaning no limit.
        limitTime = getIntent().getIntExtra("limitedtime", 0);
        markingtype = getIntent().getStringExtra("markingtype");
        fromWhere = intent.getStringExtra("wherefrom");
        markTrackNum = intent.getStringExtra("mtracknum");
        nowNum = intent.getIntExtra("nowNum", 1);
        mcId = intent.getStringExtra("mcid");
        allKnow = intent.getStringExtra("allknow");
        sourceType = intent.getStringExtra("source");
        questionType = intent.getStringExtra("qtpye");
        quesId = intent.getStringExtra("quesid");
        knowledgeId = intent.getStringExtra("knowledge");
        chapterName = intent.getStringExtra("chaptername");
        taskName = intent.getStringExtra("taskname");
        Log.d("stopCounter", "initView: " + task_id);
        if ("7".equals(tasktype)) {
            tv_sc_timu.setVisibility(View.VISIBLE);
            sc_timu_rv.setVisibility(View.VISIBLE);
        } else {
            tv_sc_timu.setVisibility(View.GONE);
            sc_timu_rv.setVisibility(View.GONE);
        }
        // Only PK sessions listen for pushed messages, which can warn of the last minute or force
        // submission (see MessageReceiver).
        if ("pksai".equals(fromWhere)) {
            registerMessageReceiver();
        }
        // The five special sources skip the resume prompt and notice and start timing at once.
        if ("pksai".equals(fromWhere) || "ririqing".equals(fromWhere)
                || "xqcp".equals(fromWhere) || "ctcz".equals(fromWhere)
                || "tzlx".equals(fromWhere)) {
            startTimer();
        }
        // Redo-mistake sessions hide the submit preview, scratch pad and clock, and stop the timer
        // just started; stopping also writes the current value to StudyTimeStore.
        if ("ctcz".equals(fromWhere)) {
            ll_lookTijiao.setVisibility(View.GONE);
            llCaoGao.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
            stopTimer();
        } else {
            ll_lookTijiao.setVisibility(View.VISIBLE);
        }
        tvSpace.setVisibility(View.VISIBLE);
        llRight.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_white2);
        tv_type.setTextColor(getResources().getColor(R.color.white));

        player_view.setPlayer(AudioPlayerManager.getInstance().getPlayer());
        player_view.setShowTimeoutMs((int) (Integer.MAX_VALUE));
        player_view.setShowHide(this);
        player_views.setVisibility(View.GONE);
        // Adds this activity to the app-wide activity list once, guarded against duplicates.
        if (!ActivityRegistry.activityList.contains(this)) {
            ActivityRegistry.add(this);
        }
        // The loading dialog stays up until a question response dismisses it.
        showLoadingDialog();
        // Sends the first polling tick now; the handler repeats it every 20 seconds.
        handler.sendEmptyMessage(1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 30 * 1000);
        ll_time.setVisibility(View.VISIBLE);
        // The header title follows TaskConfig.token, and the special sources then override it with
        // their own titles.
        if ("1".equals(TaskConfig.token)) {
            if ("8".equals(tasktype)) {
                tv_type.setText("竞技任务");
            } else if ("9".equals(tasktype)) {
                tv_type.setText("提分任务");
            } else {
                tv_type.setText("学习园地");
            }
            teskmodule_3.setVisibility(View.GONE);
        } else if ("2".equals(TaskConfig.token)) {
            tv_type.setText("作业");
            teskmodule_3.setVisibility(View.GONE);
        } else if ("3".equals(TaskConfig.token)) {
            tv_type.setText("测试");
            teskmodule_3.setVisibility(View.VISIBLE);
        } else if ("4".equals(TaskConfig.token)) {
            tv_type.setText("错题任务");
            teskmodule_3.setVisibility(View.GONE);
        }
        if ("ririqing".equals(fromWhere)) {
            tv_type.setText("日日清");
        } else if ("xqcp".equals(fromWhere)) {
            tv_type.setText("智能诊断");
        } else if ("pksai".equals(fromWhere)) {
            tv_type.setText("PK赛");
        } else if ("tzlx".equals(fromWhere)) {
            tv_type.setText("拓展练习");
        } else if ("ctcz".equals(fromWhere)) {
            tv_type.setText("错题重做");
        }
        // Mistake-task entries (mytype "ctrw") request task questions with type 1; all others use
        // 0.
        if ("ctrw".equals(myType)) {
            initPresenters(1);
        } else {
            initPresenters(0);
        }

        // Emptied before loading, so the map holds only this task's answers once the response
        // seeds it.
        TaskConfig.cacheAnswers.clear();
        if ("8".equals(tasktype)) {
            jingjiLayout.setVisibility(View.VISIBLE);
        } else {
            jingjiLayout.setVisibility(View.GONE);
        }
        // The header back button closes the keyboard and input pane first, then runs the same exit
        // flow as the back key.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lytContent != null) {
                    lytContent.closeKeyboard(true);
                    lytContent.closeInputPane();
                }
                quit();
            }
        });
        Logger.debug("LogUtils_cacheAnswers", "cacheAnswers = " + TaskConfig.cacheAnswers);
        // Opens the submit preview. The elapsed time is saved as consumingtime, and the cache is
        // serialised and posted as a sticky AnswerEventbusbean before the screen starts. Request
        // code 2 routes its result back to onActivityResult.
        ll_lookTijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lytContent != null) {
                    lytContent.closeKeyboard(true);
                    lytContent.closeInputPane();
                }
                AudioPlayerManager.getInstance().stop();
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("consumingtime", "" + elapsedTimeSec);
                saveAnswersToJson(TaskConfig.cacheAnswers);
                Intent intent = new Intent(getActivity(), AnswerTiJiaoActivity.class);
                intent.putExtra("markingtype", markingtype);
                intent.putExtra("taskname", taskName);
                intent.putExtra("taskid", task_id);
                intent.putExtra("taskmngid", taskMngId);
                intent.putExtra("chaptername", chapterName);
                intent.putExtra("taskType", tasktype);
                intent.putExtra("endtime", endtime);
                // PK and the other special sources add their own extras. The latter also need at
                // least one question, for sid and uniqid.
                if ("pksai".equals(fromWhere)) {
                    intent.putExtra("wherefrom", fromWhere);
                    intent.putExtra("time", elapsedTimeSec);
                    intent.putExtra("nowNum", nowNum);
                    intent.putExtra("mtracknum", markTrackNum);
                    intent.putExtra("chapter", chapter);
                } else if (("ririqing".equals(fromWhere) || "xqcp".equals(fromWhere)
                        || "ctcz".equals(fromWhere) || "tzlx".equals(fromWhere))
                        && questionList.size() != 0 && questionList != null) {
                    intent.putExtra("wherefrom", fromWhere);
                    intent.putExtra("sid", questionList.get(0).getSid());
                    intent.putExtra("mytype", myType);
                    intent.putExtra("miniqid", questionList.get(0).getUniqid());
                    intent.putExtra("evaluateTitle", evaluateTitle);
                    intent.putExtra("time", elapsedTimeSec);
                    intent.putExtra("nowtitle", knowledgeTitle);
                    String znName = (String) SharedPrefs.get("znName", "");
                    Log.d("RGXLL", "handleMessage: " + znName);
                    intent.putExtra("znName", znName);
                }
                // Posted as sticky, so the event stays on the bus for a subscriber that registers
                // after this call, such as the screen started next.
                EventBus.getDefault().postSticky(new AnswerEventbusbean(1, answersJson));
                // When questions exist, the first question's end time replaces the one given by
                // the intent.
                if (questionList.size() != 0) {
                    if (questionList != null) {
                        intent.putExtra("endtime", questionList.get(0).getEndtime());
                    }
                }
                startActivityForResult(intent, 2);
            }
        });
        // Scratch pad for the current question. Request code 201 brings back a drawing path
        // (result 202) or a clear (result 203).
        llCaoGao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 草稿纸
                if (questionList.size() > 0) {
                    Intent draughtIntent = new Intent(AnswerAfterclassZYActivity.this, DraughtActivity.class);
                    // currentPage - 1 picks the question on screen.
                    draughtIntent.putExtra("quesid", questionList.get(currentPage - 1).getId());
                    draughtIntent.putExtra("taskid", questionList.get(currentPage - 1).getTask_id());
                    startActivityForResult(draughtIntent, 201);
                }
            }
        });
        // Shows the resource list and stops the attention shake if it is still running.
        llTaskRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().showSourceListDialog(AnswerAfterclassZYActivity.this, sourceList);
                if (shakeAnimator != null && shakeAnimator.isStarted()) {
                    shakeAnimator.cancel();
                    llTaskRemind.animate().rotation(0).setDuration(60).start();
                }
            }
        });
        // Submit button for auto-marked redo questions. Like the two buttons below, it builds the
        // payload from the freshly serialised cache, the first question's uniqid and
        // elapsedTimeSec; the buttons differ only in the third and last arguments, here "1" and
        // "-1".
        tvCtczSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAnswersToJson(TaskConfig.cacheAnswers);
                if (questionList.size() > 0) {
                    submitPresenter = new BrushAnswerDetailPresenter(AnswerAfterclassZYActivity.this);
                    submitPresenter.submitAnswers(true, ApiParams.buildExpandAnswers(answersJson
                            , questionList.get(0).getUniqid(), "1", elapsedTimeSec, "-1"));
                }
            }
        });
        // Sends "1" as the last argument. The third argument is "1" for ctcz and "2" for tzlx, and
        // other sources do nothing.
        tvCtczAlreadySolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAnswersToJson(TaskConfig.cacheAnswers);
                if ("ctcz".equals(fromWhere)) {
                    if (questionList.size() > 0) {
                        submitPresenter = new BrushAnswerDetailPresenter(AnswerAfterclassZYActivity.this);
                        submitPresenter.submitAnswers(true, ApiParams.buildExpandAnswers(answersJson
                                , questionList.get(0).getUniqid(), "1", elapsedTimeSec, "1"));
                    }
                } else if ("tzlx".equals(fromWhere)) {
                    if (questionList.size() > 0) {
                        submitPresenter = new BrushAnswerDetailPresenter(AnswerAfterclassZYActivity.this);
                        submitPresenter.submitAnswers(true, ApiParams.buildExpandAnswers(answersJson
                                , questionList.get(0).getUniqid(), "2", elapsedTimeSec, "1"));
                    }
                }
            }
        });
        // For ctcz this button just closes the screen without submitting. For tzlx it submits with
        // "0" as the last argument.
        tvCtczNoSolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("ctcz".equals(fromWhere)) {
                    finish();
                } else if ("tzlx".equals(fromWhere)) {
                    saveAnswersToJson(TaskConfig.cacheAnswers);
                    if (questionList.size() > 0) {
                        submitPresenter = new BrushAnswerDetailPresenter(AnswerAfterclassZYActivity.this);
                        submitPresenter.submitAnswers(true, ApiParams.buildExpandAnswers(answersJson
                                , questionList.get(0).getUniqid(), "2", elapsedTimeSec, "0"));
                    }
                }
            }
        });
        // Next button. Switching is blocked while the pen is in full-screen mode. On the last page
        // it opens the submit preview; otherwise it advances one page.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.isFullscreen) {
                    showSwitchBlocked();
                } else {
                    Log.d(TAG, "cacheAnswerscacheAnswers =  " + new Gson().toJson(TaskConfig.cacheAnswers));
                    btn_previous.setText("上一题");
                    Log.e("nowpager", currentPage + "");
                    if (currentFragment != null) {
                        View view = getCurrentFocus();
                        if (view != null) {
                            view.clearFocus();
                        }
                    }
                    // currentPage equals the page count only on the last question, e.g. page 5 of
                    // 5.
                    if (currentPage == fragmentList.size()) {
                        // A test marked ended refuses submission; any other non-empty endFlag does
                        // nothing.
                        if (StrUtils.isNullOrEmpty(endFlag)) {
                            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                            SharedPrefs.put("consumingtime", elapsedTimeSec + "");
                            AudioPlayerManager.getInstance().stop();
                            saveAnswersToJson(TaskConfig.cacheAnswers);
                            Intent intent = new Intent(getActivity(), AnswerTiJiaoActivity.class);
                            intent.putExtra("markingtype", markingtype);
                            intent.putExtra("taskname", taskName);
                            intent.putExtra("taskid", task_id);
                            intent.putExtra("taskmngid", taskMngId);
                            intent.putExtra("chaptername", chapterName);
                            intent.putExtra("taskType", tasktype);
                            intent.putExtra("endtime", endtime);
                            if ("pksai".equals(fromWhere)) {
                                intent.putExtra("wherefrom", fromWhere);
                                intent.putExtra("time", elapsedTimeSec);
                                intent.putExtra("nowNum", nowNum);
                                intent.putExtra("mtracknum", markTrackNum);
                                intent.putExtra("chapter", chapter);
                            } else if (("ririqing".equals(fromWhere) || ("xqcp").equals(fromWhere)
                                    || ("ctcz").equals(fromWhere) || ("tzlx").equals(fromWhere))
                                    && questionList.size() != 0 && questionList != null) {
                                intent.putExtra("wherefrom", fromWhere);
                                intent.putExtra("sid", questionList.get(0).getSid());
                                intent.putExtra("mytype", myType);
                                intent.putExtra("miniqid", questionList.get(0).getUniqid());
                                intent.putExtra("evaluateTitle", evaluateTitle);
                                intent.putExtra("time", elapsedTimeSec);
                                intent.putExtra("nowtitle", knowledgeTitle);
                                intent.putExtra("znName", (String) SharedPrefs.get("znName", ""));
                            }
                            EventBus.getDefault().postSticky(new AnswerEventbusbean(1, answersJson));
                            // The subject id goes only on this path; the preview button above does
                            // not send it.
                            intent.putExtra("subid", subId);
                            startActivityForResult(intent, 2);
                            Logger.debug("LogUtils_cacheAnswers", "cacheAnswers = " + TaskConfig.cacheAnswers);
                            Logger.debug("LogUtils_cacheAnswersJson", "Json = " + answersJson);
                        } else if (endFlag.equals("end")) {
                            Toast.makeText(AnswerAfterclassZYActivity.this, "测试已经结束了！无法提交！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The label is chosen from the page being left. From page 4 of 5, 4 equals
                        // 5 - 1, so the label becomes finish as page 5 opens.
                        if (currentPage == fragmentList.size() - 1) {
                            btn_next.setText("完成");
                        } else {
                            btn_next.setText("下一题");
                        }
                        // currentPage is one-based, so passing it selects the next page.
                        // onPageSelected runs inside this call and updates currentPage before the
                        // lines below.
                        vp_answer.setCurrentItem(currentPage);
                        if (isFinishing()) {
                            AudioPlayerManager.getInstance().stop();
                            AudioPlayerManager.getInstance().release();
                        }
                        // Because currentPage has already moved, this is the index of the newly
                        // shown question.
                        positionPage = currentPage - 1;
                        if (questionList.size() > positionPage) {
                            audio = questionList.get(positionPage).getAudio();
                            AudioPlayerManager.getInstance().setAudioUrl(audio);
                            if (player_view != null) {
                                player_view.setUrl(audio);
                                if (StrUtils.isNullOrEmpty(audio)) {
                                    player_view.hide();
                                } else {
                                    player_view.show();
                                }
                            }
                        }
                        tv_numfirst.setText(currentPage + "");
                        btn_nums.setText(" / " + (questionList.size()));
                        rvmain.setAnimation(AnimationUtils.makeInAnimation(getApplication(), false));
                        if (questionList.size() > 0) {
                            showQuestion(questionList.get(positionPage));
                            tv_sc_timu.setText(questionList.get(positionPage).getTitlename());
                        }
                    }
                    // Stores the new index as tasknum for the resume prompt; e.g. opening page 5
                    // stores 4.
                    SharedPrefs.init(ApplicationHelper.context, TaskConfig.schoolName + task_id);
                    SharedPrefs.put("tasknum", currentPage - 1);
                }
            }
        });
    }

    /**
     * Reports the PK time spent when the student quits a PK. The presenter is created on first
     * use.
     */
    private void submitPkResult() {
        if (brushPresenter == null) {
            brushPresenter = new RecordTimeCostAltPresenter(this);
        }
        brushPresenter.recordTimeCost(true, ApiParams.buildPkAnswer(null, markTrackNum, elapsedTimeSec, "3"));
    }

    /**
     * Handles results from the scratch pad (201), from the submit preview and analysis screens
     * (request code 2, result codes 2 and 3), and request code 100, which re-attaches the BLE
     * listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (requestCode == 100 && resultCode == RESULT_OK) {
            bindBleListener();
        } else if (requestCode == 201 && resultCode == 202) {
            String questionId = data.getStringExtra("quesid");
            String sectionId = data.getStringExtra("taskid");
            String drpath = data.getStringExtra("drpath");
            QuestionData questionData = new QuestionData();
            questionData.setQuestionId(questionId);
            questionData.setSectionId(sectionId);
            questionData.setQuestionType(questionList.get(currentPage - 1).getNew_type());
            questionData.setAuto(questionList.get(currentPage - 1).getAuto());
            questionData.setMistakes(drpath);
            QuestionManager.getInstance().updateMistakes(questionData);
        } else if (requestCode == 201 && resultCode == 203) {
            String questionId = data.getStringExtra("quesid");
            String sectionId = data.getStringExtra("taskid");
            QuestionData questionData = new QuestionData();
            questionData.setQuestionId(questionId);
            questionData.setSectionId(sectionId);
            questionData.setQuestionType(questionList.get(currentPage - 1).getNew_type());
            questionData.setAuto(questionList.get(currentPage - 1).getAuto());
            questionData.setMistakes(null);
            QuestionManager.getInstance().updateMistakes(questionData);
        }
        // Result 2 opens the analysis screen when the returned mytype matches this one and an sid
        // is present. Result 3 closes this screen as well.
        if (data != null) {
            if (resultCode == 2) {
                Log.e(TAG, "onActivityResult: " + myType + "---" + data.getStringExtra("mytype"));
                if (myType != null && myType.equals(data.getStringExtra("mytype"))) {
                    String sid = data.getStringExtra("sid");
                    data.getStringExtra("uniqid");
                    if (sid != null) {
                        Log.e(TAG, "onActivityResult: 1");
                        Intent intent = new Intent(getActivity(), BrushAnalyActivity.class);
                        intent.putExtra("sid", sid);
                        intent.putExtra("mytype", myType);
                        startActivityForResult(intent, 2);
                    }
                } else {
                    Log.e(TAG, "onActivityResult: 3");
                }
            } else if (resultCode == 3) {
                finish();
            }
        }
    }

    /**
     * Creates the BLE listener on first use and attaches it when the service is up. Live dots are
     * passed to currentFragment on the main thread; offline and status callbacks are ignored.
     */
    private void bindBleListener() {
        if (bleDataListener == null) {
            bleDataListener = new BluetoothLEService.OnDataReceiveListener() {
                @Override
                public void onDataReceive(final Dot dot) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (currentFragment != null) {
                                currentFragment.onBleDotReceived(dot);
                            }
                        }
                    });
                }

                @Override
                public void onOfflineDataReceive(Dot dot) {
                }

                @Override
                public void onOfflineFinished(boolean finished) {
                }

                @Override
                public void onOfflineDataCount(int count) {
                }

                @Override
                public void onOfflineProgress(int progress) {
                }

                @Override
                public void onPenStatus(int status) {
                }
            };
        }
        if (bleService != null) {
            bleService.setOnDataReceiveListener(bleDataListener);
        }
    }

    /**
     * Creates the USB listener on first use. Dots and pen colour changes reach currentFragment on
     * the main thread, skipping null dots and a missing fragment.
     */
    private void bindUsbListener() {
        if (usbDataListener == null) {
            usbDataListener = new UsbService.OnDataReceiveListener() {
                @Override
                public void onDataReceive(final com.midera.tqlpenline.Dot dot) {
                    Log.d(TAG, "onDataReceive() called with: dot = [" + dot.toString() + "]");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (currentFragment != null) {
                                if (dot == null) {
                                    return;
                                }
                                currentFragment.onUsbDotReceived(dot);
                            }
                        }
                    });
                }

                @Override
                public void onReceivePenColor(final byte color) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Pen colour codes 1 to 7 map, in that order, to the fragment colour
                            // values 5, 3, 8, 1, 7, 2 and 6. Other codes are ignored.
                            switch (color) {
                                case 1:
                                    if (currentFragment != null) {
                                        currentFragment.setPenColor(5);
                                    }
                                    break;
                                case 2:
                                    if (currentFragment != null) {
                                        currentFragment.setPenColor(3);
                                    }
                                    break;
                                case 3:
                                    if (currentFragment != null) {
                                        currentFragment.setPenColor(8);
                                    }
                                    break;
                                case 4:
                                    if (currentFragment != null) {
                                        currentFragment.setPenColor(1);
                                    }
                                    break;
                                case 5:
                                    if (currentFragment != null) {
                                        currentFragment.setPenColor(7);
                                    }
                                    break;
                                case 6:
                                    if (currentFragment != null) {
                                        currentFragment.setPenColor(2);
                                    }
                                    break;
                                case 7:
                                    if (currentFragment != null) {
                                        currentFragment.setPenColor(6);
                                    }
                                    break;
                                default:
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
     * Registers the pen connection receiver and re-syncs bleConnected from the service. It then
     * requests the server's current time, which onOverTime stores in TaskConfig.lastSyncTime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(gattReceiver, buildGattFilter());
        if (bleService != null) {
            bleConnected = bleService.isConnected();
        }
        answerPresenter.loadNowTime(ApiParams.buildNowTime());
    }

    /**
     * Unregisters the receiver registered in onResume and stops audio only when the activity is
     * finishing. It also saves the zero-based page for onRestart.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(gattReceiver);
        if (isFinishing()) {
            AudioPlayerManager.getInstance().stop();
        }
        positionPage = currentPage - 1;
        SharedPrefs.put("positionPage", currentPage - 1);
    }

    /**
     * Saves the page and the timer value again, so both survive the stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        SharedPrefs.put("positionPage", currentPage - 1);
        SharedPrefs.put("consumingtime", elapsedTimeSec + "");
    }

    /**
     * Clears and pauses both web views, stops the polling tick and dismisses popups and dialogs.
     * It then removes all sticky events, persists the final timer value through stopTimer,
     * releases audio and the pen services, and resets the shared TaskConfig answer cache and
     * timing fields.
     */
    @Override
    protected void onDestroy() {
        SharedPrefs.remove("taskid");
        if (wvWebView != null) {
            wvWebView.loadUrl("about:blank");  // 清空
            wvWebView.stopLoading();
            wvWebView.clearCache(true);
            wvWebView.clearHistory();
            // Only this view is paused; pauseTimers would stop every WebView's timers.
            wvWebView.onPause(); // 暂停
            wvWebView = null;
        }
        if (wvWebView2 != null) {
            wvWebView2.loadUrl("about:blank");  // 清空
            wvWebView2.stopLoading();
            wvWebView2.clearCache(true);
            wvWebView2.clearHistory();
            wvWebView2.onPause(); // 暂停
            wvWebView2 = null;
        }
        // Removing message 1 ends the 20-second polling loop.
        if (null != handler) {
            handler.removeMessages(1);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops every sticky event on the bus, including the AnswerEventbusbean posted for the
        // submit screen.
        EventBus.getDefault().removeAllStickyEvents();
        stopTimer();
        if (DialogManager.getInstance() != null) {
            DialogManager.getInstance().dismissTextDialog();
            DialogManager.getInstance().dismissConfirmInputDialog();
            DialogManager.getInstance().dismissMessageDialog();
            DialogManager.getInstance().dismissInputDialog();
            DialogManager.getInstance().dismissPromptDialog();
        }
        // Failures while releasing audio or unbinding are swallowed, so the remaining cleanup
        // still runs.
        try {
            AudioPlayerManager.getInstance().release();
            unbindServices();
        } catch (Exception e) {
        }
        if (loadingDialog11 != null) {
            loadingDialog11.dismiss();
        }
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        }
        // Shared state is reset so the next session starts with an empty cache and no leftover
        // test timing.
        if (TaskConfig.cacheAnswers != null) {
            TaskConfig.cacheAnswers.clear();
            TaskConfig.userName = "";
        }
        TaskConfig.userType = 0;
        TaskConfig.loginTime = 0L;
        TaskConfig.lastSyncTime = 0L;
    }

    /**
     * Unbinds only the services whose bind succeeded and drops their references and listeners, so
     * bindBleListener and bindUsbListener build new ones on a later connect.
     */
    public void unbindServices() {
        if (bleBound) {
            unbindService(bleConnection);
            bleService = null;
            bleDataListener = null;
        }
        if (usbBound) {
            unbindService(usbConnection);
            usbService = null;
            usbDataListener = null;
        }
    }

    /**
     * Subscribes to the pen's GATT actions by plain action strings.
     */
    private IntentFilter buildGattFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATT_CONNECTED");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("ACTION_DATA_AVAILABLE");
        intentFilter.addAction("RECEVICE_DOT");
        return intentFilter;
    }

    /**
     * Creates the presenters and starts the loads. The question source depends on fromWhere: PK
     * questions by track number, one question for ctcz, similar questions for tzlx, evaluation or
     * daily lists for xqcp and ririqing, and the task's own questions otherwise, using taskType
     * and subId.
     */
    private void initPresenters(int taskType) {
        // Always created, because onResume asks it for the server time.
        answerPresenter = new OverTimePresenter(this);// 当前时间
        if (questionPresenter == null) {
            questionPresenter = new AfterClassQuestionResultPresenter(this);
        }
        if ("pksai".equals(fromWhere)) {
            pkPresenter = new AfterClassQuestionPresenter(this);
            pkPresenter.loadPkData(true, ApiParams.buildPkQuestion(markTrackNum));//通过markTrackNum获取PK题目
        } else if ("ctcz".equals(fromWhere)) {
            questionPresenter.loadQuestions(true, ApiParams.buildQuestionById(quesId));
        } else if ("tzlx".equals(fromWhere)) {
            questionPresenter.loadQuestions(true, ApiParams.buildAlikeQuestions(knowledgeId, quesId, questionType));
        } else if ("xqcp".equals(fromWhere)) {
            questionPresenter.loadQuestions(true, ApiParams.buildEvaQuesList(mcId, allKnow, sourceType));
        } else if ("ririqing".equals(fromWhere)) {
            questionPresenter.loadQuestions(true, ApiParams.buildQuesList(mcId, allKnow, sourceType));
        } else {
            otherPresenter = new AfterClassQuestionResultPresenter(this);
            otherPresenter.loadQuestions(true, ApiParams.buildTaskQuestions(taskType, subId));
        }
        // Type 7 loads test resources. Other types load resource info and also clear
        // TaskConfig.userId.
        if ("7".equals(tasktype)) {
            listPresenter = new SourseInfoPresenter(this);
            listPresenter.loadSourseInfo(true, ApiParams.buildTestResource());
        } else {
            listPresenter = new SourseInfoPresenter(this);
            listPresenter.loadSourseInfo(true, ApiParams.buildResourceInfo());
            TaskConfig.userId = "";
        }
    }

    private void showLoadingDialog() {
        loadingDialog11 = LoadingDialog.create(getActivity());
        loadingDialog11.show();
    }

    /**
     * Polling request sent every 20 seconds. It asks for the students of taskMngId, reusing the PK
     * presenter or creating one.
     */
    private void uploadPenData() {
        if (pkPresenter == null) {
            pkPresenter = new AfterClassQuestionPresenter(this);
        }
        pkPresenter.loadPkData(true, ApiParams.buildSubStudents(taskMngId));
    }

    /**
     * Handles the previous button only, and like next it is blocked in full-screen pen mode. Page
     * 1 reopens the task notice for regular tasks; page 2 goes back to page 1 and turns the button
     * into the notice entry or hides it; later pages go back one and keep the previous label.
     */
    @OnClick({R.id.btn_next, R.id.btn_previous})
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.btn_next && id == R.id.btn_previous) {
            if (AppConfig.isFullscreen) {
                showSwitchBlocked();
            } else {
                btn_next.setText("下一题");
                if (currentPage == 1) {
                    if (StrUtils.isNullOrEmpty(taskDesc) && (!"1".equals(delayedFlag) || "8".equals(tasktype)) && !"7".equals(tasktype)) {
                        btn_previous.setVisibility(View.INVISIBLE);
                    } else {
                        btn_previous.setVisibility(View.VISIBLE);
                        btn_previous.setText("任务说明");
                    }
                    // Special sources have no notice, so page 1 does nothing more for them.
                    if (!"pksai".equals(fromWhere) && !"ririqing".equals(fromWhere) && !"xqcp".equals(fromWhere) && !"ctcz".equals(fromWhere) && !"tzlx".equals(fromWhere)) {
                        showTaskNotice();
                    }
                } else if (currentPage == 2) {
                    if (currentPage < 0 && currentPage == 0) {
                        return;
                    }
                    // currentIndex is decremented first; from page 3 it becomes 1. setCurrentItem
                    // then fires onPageSelected, so currentPage is already 2 in the lines below.
                    vp_answer.setCurrentItem(--currentIndex);
                    if (isFinishing()) {
                        AudioPlayerManager.getInstance().stop();
                    }
                    positionPage = currentPage - 1;
                    if (questionList.size() > positionPage) {
                        audio = questionList.get(positionPage).getAudio();
                        AudioPlayerManager.getInstance().setAudioUrl(audio);
                        if (player_view != null) {
                            player_view.setUrl(audio);
                            if (StrUtils.isNullOrEmpty(audio)) {
                                player_view.hide();
                            } else {
                                player_view.show();
                            }
                        }
                    }
                    tv_numfirst.setText(currentPage + "");
                    btn_nums.setText(" / " + (questionList.size()));
                    // Page 1 keeps the notice entry only when there is a description or the type
                    // is 7.
                    if (StrUtils.isNullOrEmpty(taskDesc) && !"7".equals(tasktype)) {
                        btn_previous.setVisibility(View.INVISIBLE);
                    } else {
                        btn_previous.setText("任务说明");
                        btn_previous.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (currentPage < 0 && currentPage == 0) {
                        return;
                    }
                    vp_answer.setCurrentItem(--currentIndex);
                    if (isFinishing()) {
                        AudioPlayerManager.getInstance().stop();
                    }
                    positionPage = currentPage - 1;
                    if (questionList.size() > positionPage) {
                        audio = questionList.get(positionPage).getAudio();
                        AudioPlayerManager.getInstance().setAudioUrl(audio);
                        if (player_view != null) {
                            player_view.setUrl(audio);
                            if (StrUtils.isNullOrEmpty(audio)) {
                                player_view.hide();
                            } else {
                                player_view.show();
                            }
                        }
                    }
                    tv_numfirst.setText(currentPage + "");
                    btn_nums.setText(" / " + (questionList.size()));
                    btn_previous.setText("上一题");
                    btn_previous.setVisibility(View.VISIBLE);
                }
                rvmain.setAnimation(AnimationUtils.makeInAnimation(getApplication(), true));
                // Redraws the body for the page now shown; on page 1 that is the same question.
                showQuestion(questionList.get(currentPage - 1));
                tv_sc_timu.setText(questionList.get(positionPage).getTitlename());
                // Stores the current zero-based index as tasknum in the task's store for the
                // resume prompt.
                SharedPrefs.init(ApplicationHelper.context, TaskConfig.schoolName + task_id);
                SharedPrefs.put("tasknum", currentPage - 1);
            }
        }
    }

    //写入数据
    public static void saveAnswersToJson(Map allCache) {
        // Serialises the whole answer cache with Gson into answersJson. Every submission path
        // calls this right before it uses the JSON.
        Gson gson = new Gson();
        answersJson = gson.toJson(allCache);
        Logger.debug("json:", answersJson);
    }

    /**
     * Shows the mastery result after a redo or extended-practice submission. Nothing happens
     * without a first list item that has a set, or once the activity is finishing, and each dialog
     * button closes the screen.
     */
    @Override
    public void onBrushAnswerPiGaiDetail(final BrushAnswerPiGaiDetailBean bean) {

        if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
            if (bean.getData().getList().get(0).getSet() == null) {
                return;
            }
        } else {
            return;
        }
        if (isFinishing()) {
            return;
        }
        //提醒是否掌握
        if ("ctcz".equals(fromWhere)) {
            // Judge "1" on the first set entry counts as mastered; any other value shows the
            // not-mastered prompt.
            if ("1".equals(bean.getData().getList().get(0).getSet().get(0).getJudge())) {
                DialogManager.getInstance().showPromptDialog(this, "恭喜你，已掌握该题！", new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Only a mastered redo posts a sticky FinishEvent, carrying the question
                        // id and mytype, before closing.
                        EventBus.getDefault().postSticky(new FinishEvent(0, bean.getData().getList().get(0).getSet().get(0).getQuestion_id(), myType));
                        if (!isFinishing()) {
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
            } else {
                DialogManager.getInstance().showPromptDialog(this, "很遗憾，你还未掌握该题！", new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if (!isFinishing()) {
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
            }
        } else if ("tzlx".equals(fromWhere)) {
            if ("1".equals(bean.getData().getList().get(0).getSet().get(0).getJudge())) {
                DialogManager.getInstance().showPromptDialog(this, "恭喜你，已掌握该题！", new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if (!isFinishing()) {
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
            } else {
                DialogManager.getInstance().showPromptDialog(this, "很遗憾，你还未掌握该题！", new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        if (!isFinishing()) {
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Appends resources to sourceList, and for types other than 7 reveals the resource entry and
     * starts the shake. A response with no data hides the entry, while an empty list leaves it as
     * it was.
     */
    @Override
    public void onSourseInfo(SourseInfoRsp rsp, boolean lastQs) {
        if (rsp.getData() != null) {
            if (rsp.getData().getList() != null && rsp.getData().getList().size() > 0) {
                if (!"7".equals(tasktype)) {
                    llLooksuice.setVisibility(View.VISIBLE);
                    shakeView(llTaskRemind, 0.9f, 1.1f, 10f, 1000);
                }
                sourceList.addAll(rsp.getData().getList());
            }
        } else {
            llLooksuice.setVisibility(View.GONE);
        }
    }

    /**
     * Shakes the remind icon. The scale dips to smallScale at a quarter, rises to mediumScale
     * through three quarters and returns to 1, while the rotation swings between minus and plus
     * rotateAngle every tenth of the cycle.
     */
    private void shakeView(View view, float smallScale, float mediumScale, float rotateAngle, long duration) {
        if (view == null) {
            return;
        }
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, smallScale),
                Keyframe.ofFloat(0.5f, mediumScale),
                Keyframe.ofFloat(0.75f, mediumScale),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, smallScale),
                Keyframe.ofFloat(0.5f, mediumScale),
                Keyframe.ofFloat(0.75f, mediumScale),
                Keyframe.ofFloat(1f, 1f)
        );

        Property<View, Float> rotation = View.ROTATION;
        PropertyValuesHolder rotateHolder = PropertyValuesHolder.ofKeyframe(rotation,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -rotateAngle),
                Keyframe.ofFloat(0.2f, rotateAngle),
                Keyframe.ofFloat(0.3f, -rotateAngle),
                Keyframe.ofFloat(0.4f, rotateAngle),
                Keyframe.ofFloat(0.5f, -rotateAngle),
                Keyframe.ofFloat(0.6f, rotateAngle),
                Keyframe.ofFloat(0.7f, -rotateAngle),
                Keyframe.ofFloat(0.8f, rotateAngle),
                Keyframe.ofFloat(0.9f, -rotateAngle),
                Keyframe.ofFloat(1f, 0f)
        );

        shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder, rotateHolder);
        shakeAnimator.setDuration(duration);
        // Ten repeats in reverse mode make eleven passes, so a 1000 ms duration runs about eleven
        // seconds unless the icon is tapped.
        shakeAnimator.setRepeatCount(10);
        shakeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        shakeAnimator.start();
    }

    //习题列表
    @Override
    public void onAfterClassQuestion(AfterClassQuestionRsp rsp) {
        // Builds the session from a successful question response (ret 200). It takes titles from
        // the first data entity, turns every set entry into a questionList entry, a fragment and a
        // blank TaskConfig.cacheAnswers entry, then sets up the pager, audio and bottom bar. Other
        // codes keep the response and show the error dialog, which closes the screen.
        if (rsp.getRet() == 200) {
            ArrayList<AfterClassQuestionRsp.DataEntity> dataEntity = (ArrayList<AfterClassQuestionRsp.DataEntity>) rsp.getData();
            if (dataEntity != null) {
                if (!dataEntity.isEmpty()) {
                    // Knowledge groups for the type 9 notice rows come from the first data entity
                    // only.
                    knowNameList = rsp.getData().get(0).getKnowname();
                    if (dataEntity.get(0).getKnowledgePname() != null) {
                        knowledgeTitle = dataEntity.get(0).getKnowledgePname();
                    } else if (!dataEntity.get(0).getSet().isEmpty() && dataEntity.get(0).getSet().get(0).getKnowledgePname() != null) {
                        knowledgeTitle = dataEntity.get(0).getSet().get(0).getKnowledgePname();
                    } else if (!dataEntity.get(0).getSet().isEmpty()) {
                        knowledgeTitle = dataEntity.get(0).getSet().get(0).getKnowledges();
                    }
                    if (dataEntity.get(0).getChapter() != null) {
                        chapter = dataEntity.get(0).getChapter();
                    }
                }
                // Both lists are rebuilt in response order; e.g. entities with 3 and 2 questions
                // give five pages, 0 to 4.
                questionList.clear();
                for (int i = 0; i < dataEntity.size(); i++) {
                    for (int j = 0; j < dataEntity.get(i).getSet().size(); j++) {
                        UploadAnswerAll answerAll = new UploadAnswerAll();
                        currentSet = dataEntity.get(i).getSet().get(j);
                        evaluateTitle = dataEntity.get(i).getTitle();
                        // A type 9 question is seeded with one blank child answer per
                        // sub-question; other types get blank text and media fields. A type 9
                        // entry without a sub-question list ends this handler at once, leaving the
                        // later questions unloaded.
                        if ("9".equals(currentSet.getBasetype())) {
                            List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> sub_questions = currentSet.getSub_questions();
                            if (sub_questions == null) {
                                return;
                            }
                            List<UploadAnswerChildrenAll> childAnswers = new ArrayList<>();
                            for (AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity child : sub_questions) {
                                UploadAnswerChildrenAll childAnswer = new UploadAnswerChildrenAll(child.getId(), "", "", "", "");
                                childAnswers.add(childAnswer);
                            }
                            Log.d(TAG, "update: " + childAnswers.size());
                            answerAll.setList(childAnswers);
                            answerAll.setPid(currentSet.getId());
                        } else {
                            answerAll.setPid(currentSet.getId());
                            answerAll.setAnswerbody1("");
                            answerAll.setStu_answer_src("");
                            answerAll.setStu_radio_src("");
                            answerAll.setStu_video_src("");
                        }
                        // Keyed by question id. restoreAnswer and loadAnswersFromDb later
                        // overwrite these entries with saved work.
                        TaskConfig.cacheAnswers.put(currentSet.getId(), answerAll);
                        answerFragment = new AnswerAfterclassZYFragment(currentSet);
                        fragmentList.add(answerFragment);
                        questionList.add(currentSet);
                    }
                }
                // Shows the first question's body and audio, hiding the audio bar when that
                // question has no audio.
                if (questionList != null && !questionList.isEmpty()) {
                    showQuestion(questionList.get(0));
                    audio = questionList.get(0).getAudio();
                    Log.e(TAG, "update: " + audio);
                    AudioPlayerManager.getInstance().setAudioUrl(audio);
                    if (player_view != null) {
                        player_view.setUrl(audio);
                        if (StrUtils.isNullOrEmpty(audio)) {
                            player_view.hide();
                        } else {
                            player_view.show();
                        }
                    }
                }
                vp_answer.addOnPageChangeListener(new PageChangeListener());
                // currentFragment starts at page 0, matching currentPage 1.
                if (fragmentList.size() > 0) {
                    currentFragment = (AnswerAfterclassZYFragment) fragmentList.get(0);
                }
                vp_answer.setAdapter(new AnsweraDapter(getSupportFragmentManager(), fragmentList));
                tv_numfirst.setText(currentPage + "");
                int pagerNum = fragmentList.size();
                btn_nums.setText(" / " + (pagerNum));
                loadingDialog11.dismiss();
                // Hands the raw data to the submit screen through its static setter.
                AnswerTiJiaoActivity.setData(dataEntity);
            }
            // With a single question the first page is also the last, so the next button already
            // reads finish.
            if (positionPage == questionList.size() - 1) {
                btn_next.setText("完成");
            } else {
                btn_next.setText("下一题");
            }
            onFinish2();
            // 不同任务分别显示布局
            if ("ctcz".equals(fromWhere)) {
                // Redo sessions show the submit bar for auto-marked questions (auto "1") and the
                // mastered-or-not pair otherwise. Extended practice switches to the pair and hides
                // the preview only for auto "2". Other sources use the simple bar.
                if (!questionList.isEmpty() && "1".equals(questionList.get(0).getAuto())) {
                    linearBottomSubmit.setVisibility(View.VISIBLE);
                    linearBottomSimple.setVisibility(View.GONE);
                    linearBottomZhuguan.setVisibility(View.GONE);
                } else {
                    linearBottomZhuguan.setVisibility(View.VISIBLE);
                    linearBottomSubmit.setVisibility(View.GONE);
                    linearBottomSimple.setVisibility(View.GONE);
                }
            } else if ("tzlx".equals(fromWhere)) {
                if (!questionList.isEmpty() && "2".equals(questionList.get(0).getAuto())) {
                    linearBottomZhuguan.setVisibility(View.VISIBLE);
                    linearBottomSubmit.setVisibility(View.GONE);
                    linearBottomSimple.setVisibility(View.GONE);
                    ll_lookTijiao.setVisibility(View.GONE);
                }
            } else {
                linearBottomSimple.setVisibility(View.VISIBLE);
                linearBottomSubmit.setVisibility(View.GONE);
                linearBottomZhuguan.setVisibility(View.GONE);
            }
        } else {
            errorRsp = rsp;
            if (loadingDialog11 != null) {
                loadingDialog11.dismiss();
            }
            showTaskError();
        }
    }

    /**
     * The video surface appears only while the control bar is visible and the current URL contains
     * ".mp4"; audio-only URLs keep it hidden.
     */
    @Override
    public void onShowHide(boolean isVisible) {
        Log.e(TAG, "showHideView() called with: show = [" + isVisible + "]");
        if (isVisible) {
            if (StrUtils.isNullOrEmpty(audio)) {
                player_views.setVisibility(View.GONE);
            } else {
                if (audio.contains(".mp4")) {
                    player_views.setPlayer(AudioPlayerManager.getInstance().getPlayer());
                    player_views.setVisibility(View.VISIBLE);
                } else {
                    player_views.setVisibility(View.GONE);
                }
            }
        } else {
            player_views.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the server's current time, which startTimer and onTimeUp compare with
     * TaskConfig.loginTime.
     */
    @Override
    public void onOverTime(OverTimeBean overTimeBean) {
        if (overTimeBean != null) {
            TaskConfig.lastSyncTime = overTimeBean.getData();
        }
    }

    /**
     * Starts the session timer unless one is already running. The stored seconds for this task and
     * school are read from StudyTimeStore and turned into the right base for the mode: tests
     * (token 3) and timed tasks count down, untimed ones count up, and type 8 uses the competition
     * display.
     */
    public void startTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            return;
        }
        elapsedTimeSec = 0;
        // The record is looked up by task id and school name, and the first match wins. With no
        // match, storedTimeSec keeps its previous value.
        ArrayList<StudyTimeRecord> records = StudyTimeStore.getInstance(this).queryAll();
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                String id = records.get(i).getTaskId();
                String userId = records.get(i).getUserId();
                if (id != null && task_id != null) {
                    // nullToEmpty lets a record with no user id match an empty school name.
                    if (id.equals(task_id)
                            && nullToEmpty(userId).equals(nullToEmpty(TaskConfig.schoolName))) {
                        storedTimeSec = records.get(i).getTime();
                        break;
                    }
                }
            }
        }
        // Special sources force token "0", so they never take the test branch.
        if ("ririqing".equals(fromWhere) || "xqcp".equals(fromWhere) || "pksai".equals(fromWhere)
                || "tzlx".equals(fromWhere) || "ctcz".equals(fromWhere)) {
            TaskConfig.token = "0";
        }
        Log.d("stopCounter", "limitedtime:   " + limitTime + "    lastleavetime:   " + storedTimeSec);
        if ("3".equals(TaskConfig.token)) {
            // For a test whose sync time is before loginTime, the limit becomes userType and the
            // used time is derived from the times. E.g. loginTime 10000, userType 1800 and
            // lastSyncTime 9000 give 9000 - 8200 = 800 used, so 1000 seconds are left.
            if (TaskConfig.lastSyncTime < TaskConfig.loginTime) {
                limitTime = TaskConfig.userType;
                storedTimeSec = TaskConfig.lastSyncTime - (TaskConfig.loginTime - TaskConfig.userType);
            }
            countDown();
        } else {
            if ("8".equals(tasktype)) {
                if (limitTime == 0) { // 不限时的竞技任务，正计时
                    String formatDuration = TimeFormat.formatDuration(storedTimeSec);
                    if (tvJingjiTime != null) {
                        tvJingjiTime.setText(formatDuration);
                    }
                    startJingjiCountUp();
                } else { // 限时的竞技任务，倒计时
                    if (storedTimeSec == 0) {
                        String formatDuration = TimeFormat.formatDuration(limitTime);
                        if (tvJingjiTime != null) {
                            tvJingjiTime.setText(formatDuration);
                        }
                    } else if (storedTimeSec < 0) {
                        // A negative saved value means overtime. -20 with a limit of 600 becomes
                        // 620, so the clock resumes at -20.
                        storedTimeSec = Math.abs(storedTimeSec - limitTime);
                    } else {
                        // The countdown saves time left, so this turns it into time used: a saved
                        // 450 with a 600 limit becomes 150, and the clock resumes at 450.
                        storedTimeSec = limitTime - storedTimeSec;
                    }
                    startJingjiCountDown();
                }
            } else {
                if (limitTime == 0) { // 不限时，正计时
                    // Special sources always count from zero, not from saved time.
                    if ("ririqing".equals(fromWhere) || "xqcp".equals(fromWhere) || "pksai".equals(fromWhere)
                            || "tzlx".equals(fromWhere) || "ctcz".equals(fromWhere)) {
                        storedTimeSec = 0;
                    }
                    String formatDuration = TimeFormat.formatDuration(storedTimeSec);
                    if (tv_time != null) {
                        tv_time.setText(formatDuration);
                    }
                    startCountUp();
                } else { // 限时，倒计时
                    if (storedTimeSec == 0) {
                        String formatDuration = TimeFormat.formatDuration(limitTime);
                        if (tv_time != null) {
                            tv_time.setText(formatDuration);
                        }
                    } else if (storedTimeSec < 0) {
                        storedTimeSec = Math.abs(storedTimeSec - limitTime);
                    } else {
                        storedTimeSec = limitTime - storedTimeSec;
                    }
                    countDown();
                }
            }
        }
    }

    /**
     * Counts up once per second on the main thread. The interval emits 0 immediately, so the first
     * value shown is the stored time itself.
     */
    private void startCountUp() { // 正计时
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        elapsedTimeSec = storedTimeSec + aLong;
                        tv_time.setText(TimeFormat.formatDuration(elapsedTimeSec));
                        // Each tick is broadcast on the EventBus as an AnswerTimeEvent.
                        EventBus.getDefault().post(new AnswerTimeEvent(elapsedTimeSec));
                        // Every 30th second, 0 included, the task's record is replaced (delete
                        // then insert) with the current value, so at most 29 seconds go unsaved.
                        if (elapsedTimeSec % 30L == 0) {
                            StudyTimeStore.getInstance(AnswerAfterclassZYActivity.this).delete(task_id);
                            StudyTimeStore.getInstance(AnswerAfterclassZYActivity.this).insert(task_id
                                    , elapsedTimeSec, nullToEmpty(TaskConfig.schoolName), elapsedTimeSec, 1L);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError() called with: e = [" + e.getMessage() + "]");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete() called");
                    }
                });
    }

    /**
     * Counts down once per second from limitTime - storedTimeSec; elapsedTimeSec holds the seconds
     * left.
     */
    private void countDown() {  //  倒计时
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        elapsedTimeSec = (limitTime - storedTimeSec) - aLong;
                        tv_time.setText(TimeFormat.formatDuration(elapsedTimeSec));
                        // At 60 seconds left a one-minute warning appears, at 0 onTimeUp runs, and
                        // below 0 the clock shows overtime in red while it keeps counting.
                        if (limitTime > 0 && elapsedTimeSec == 60) {
                            DialogManager.getInstance().showTextDialog(AnswerAfterclassZYActivity.this, "答题时间还剩下一分钟！");
                        } else if (elapsedTimeSec == 0) {
                            onTimeUp();
                        } else if (elapsedTimeSec < 0) {
                            tv_time.setText("00:00 (超时)");
                            tv_time.setTextColor(getResources().getColor(R.color.red));
                        }
                        // Java's remainder is 0 for negative multiples too, so -30 and -60 are
                        // saved as well.
                        if (elapsedTimeSec % 30L == 0) {
                            StudyTimeStore.getInstance(AnswerAfterclassZYActivity.this).delete(task_id);
                            StudyTimeStore.getInstance(AnswerAfterclassZYActivity.this).insert(task_id
                                    , elapsedTimeSec, nullToEmpty(TaskConfig.schoolName), elapsedTimeSec, 1L);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError2222() called with: e = [" + e.getMessage() + "]");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete2222() called");
                    }
                });
    }

    /**
     * Competition count-up: the same as startCountUp, but shown in the competition clock with a
     * count label.
     */
    private void startJingjiCountUp() {
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        elapsedTimeSec = storedTimeSec + aLong;
                        tvJingjiTime.setText("计时： " + TimeFormat.formatDuration(elapsedTimeSec));
                        EventBus.getDefault().post(new AnswerTimeEvent(elapsedTimeSec));
                        if (elapsedTimeSec % 30L == 0) {
                            StudyTimeStore.getInstance(AnswerAfterclassZYActivity.this).delete(task_id);
                            StudyTimeStore.getInstance(AnswerAfterclassZYActivity.this).insert(task_id
                                    , elapsedTimeSec, nullToEmpty(TaskConfig.schoolName), elapsedTimeSec, 1L);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError() called with: e = [" + e.getMessage() + "]");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete() called");
                    }
                });
    }

    /**
     * Competition countdown: the same arithmetic as countDown, in the competition clock. It warns
     * at one minute and marks overtime below zero, but does not call onTimeUp.
     */
    private void startJingjiCountDown() {
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        elapsedTimeSec = (limitTime - storedTimeSec) - aLong;
                        tvJingjiTime.setText("倒计时： " + TimeFormat.formatDuration(elapsedTimeSec));
                        if (limitTime > 0 && elapsedTimeSec == 60) {
                            DialogManager.getInstance().showTextDialog(AnswerAfterclassZYActivity.this, "答题时间还剩下一分钟！");
                        } else if (elapsedTimeSec < 0) {
                            tvJingjiTime.setText("倒计时： 00:00 (超时)");
                            tvJingjiTime.setTextColor(getResources().getColor(R.color.red));
                        }
                        if (elapsedTimeSec % 30L == 0) {
                            StudyTimeStore.getInstance(AnswerAfterclassZYActivity.this).delete(task_id);
                            StudyTimeStore.getInstance(AnswerAfterclassZYActivity.this).insert(task_id
                                    , elapsedTimeSec, nullToEmpty(TaskConfig.schoolName), elapsedTimeSec, 1L);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError2222() called with: e = [" + e.getMessage() + "]");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete2222() called");
                    }
                });
    }

    /**
     * Disposes the running timer and clears the handle so startTimer can start a new one. It then
     * replaces the task's StudyTimeStore record with the current value.
     */
    public void stopTimer() {
        Log.d("stopCounter", "stopCounter: " + task_id + "nowTime" + elapsedTimeSec);
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        timerDisposable = null;
        StudyTimeStore.getInstance(AnswerAfterclassZYActivity.this).delete(task_id);
        StudyTimeStore.getInstance(AnswerAfterclassZYActivity.this).insert(task_id
                , elapsedTimeSec, nullToEmpty(TaskConfig.schoolName), elapsedTimeSec, 1L);
    }

    /**
     * 标记测试已完成
     */
    public void markTestEnded() {
        endFlag = "end";
    }

    /**
     * Forced end of a test. It runs only when the token is 3 and the server time is not past
     * loginTime. It marks the test ended, stops timing and audio, saves the answers and opens the
     * submit screen with the "must" extra.
     */
    public void onTimeUp() {
        if (TaskConfig.lastSyncTime > TaskConfig.loginTime) {
            return;
        }
        if ("3".equals(TaskConfig.token)) {
            showToast("测试已经结束了！！");
            markTestEnded();
            stopTimer();
            AudioPlayerManager.getInstance().stop();
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.put("consumingtime", elapsedTimeSec + "");
            saveAnswersToJson(TaskConfig.cacheAnswers);
            EventBus.getDefault().postSticky(new AnswerEventbusbean(1, answersJson));
            Intent intent = new Intent(AnswerAfterclassZYActivity.this, AnswerTiJiaoActivity.class);
            intent.putExtra("markingtype", markingtype);
            intent.putExtra("taskid", task_id);
            intent.putExtra("taskmngid", taskMngId);
            intent.putExtra("must", "must");
            intent.putExtra("taskname", taskName);
            intent.putExtra("chaptername", chapterName);
            intent.putExtra("taskType", tasktype);
            if (questionList != null && questionList.size() > 0) {
                intent.putExtra("endtime", questionList.get(0).getEndtime());
            }
            startActivityForResult(intent, 2);
            Logger.debug("LogUtils_cacheAnswers", "cacheAnswers = " + TaskConfig.cacheAnswers);
            Logger.debug("LogUtils_cacheAnswersJson", "Json = " + answersJson);
        }
    }

    /**
     * 提示任务错误
     */
    public void showTaskError() {
        // Not cancelable, so the only way out is confirm, which closes the screen. errorRsp must
        // already hold the failed response.
        final QuestionRemindDialog questionRemindDialog = new QuestionRemindDialog(this, "任务提示", errorRsp.getMsg());
        questionRemindDialog.setCancelable(false);
        questionRemindDialog.show();
        questionRemindDialog.setListener(new QuestionRemindDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                questionRemindDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Any FinishEvent except one of type "usbconn" closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        if (event == null) {
            return;
        }
        if ("usbconn".equals(event.getType())) {
            return;
        }
        finish();
    }

    /**
     * The back key goes through quit() and is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exit flow per session. PK asks first and reports the time spent; the other special sources
     * close at once; competition tasks ask, then delete all local answers and reset tasknum.
     * Regular tasks ask whether to save: confirm keeps local work, and cancel deletes it and
     * closes when questions are loaded.
     */
    private void quit() {
        if ("pksai".equals(fromWhere)) {
            DialogManager.getInstance().showInputDialog(this, "确定要退出当前PK吗？", new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    finish();
                    submitPkResult();
                }

                @Override
                public void onCancel() {
                }
            });
        } else if ("ririqing".equals(fromWhere) || "xqcp".equals(fromWhere) || "ctcz".equals(fromWhere)
                || "tzlx".equals(fromWhere)) {
            finish();
        } else if ("8".equals(tasktype)) {
            DialogManager.getInstance().showInputDialog(this, "确定要退出当前竞技任务吗？", new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    if (questionList != null && questionList.size() > 0) {
                        // Local answers are removed per question, and per sub-question for type 9,
                        // so a later session starts blank.
                        for (int i = 0; i < questionList.size(); i++) {
                            if ("9".equals(questionList.get(i).getBasetype())) {
                                for (int j = 0; j < questionList.get(i).getSub_questions().size(); j++) {
                                    QuestionManager.getInstance().deleteByParentQuestionSection(
                                            questionList.get(i).getId(), questionList.get(i).getSub_questions().get(j).getId(),
                                            questionList.get(i).getTask_id());
                                }
                            } else {
                                QuestionManager.getInstance().deleteBySectionAndQuestion(questionList.get(i).getId(),
                                        questionList.get(i).getTask_id());
                            }
                        }
                        SharedPrefs.init(ApplicationHelper.context, TaskConfig.schoolName + task_id);
                        SharedPrefs.put("tasknum", -1);
                        finish();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            // Confirm keeps the saved answers and tasknum, so the resume prompt can offer them
            // next time.
            DialogManager.getInstance().showConfirmInputDialog(this, "是否保存任务并退出？", new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                    if (questionList != null && questionList.size() > 0) {
                        for (int i = 0; i < questionList.size(); i++) {
                            if ("9".equals(questionList.get(i).getBasetype())) {
                                for (int j = 0; j < questionList.get(i).getSub_questions().size(); j++) {
                                    QuestionManager.getInstance().deleteByParentQuestionSection(
                                            questionList.get(i).getId(), questionList.get(i).getSub_questions().get(j).getId(),
                                            questionList.get(i).getTask_id());
                                }
                            } else {
                                QuestionManager.getInstance().deleteBySectionAndQuestion(questionList.get(i).getId(),
                                        questionList.get(i).getTask_id());
                            }
                        }
                        SharedPrefs.init(ApplicationHelper.context, TaskConfig.schoolName + task_id);
                        SharedPrefs.put("tasknum", -1);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Chooses the web view for the question body. Auto-marked base types 1 and 2 use the
     * transparent view; base types 3 to 5, type 9, an empty base type and anything not auto-marked
     * use the opaque one. An auto-marked question with any other base type loads nothing.
     */
    private void showQuestion(AfterClassQuestionRsp.DataEntity.SetEntity currentSet) {
        tv_sc_timu.setText(currentSet.getTitlename());
        String auto = currentSet.getAuto();
        String basetype = currentSet.getBasetype();
        String content = currentSet.getBody();
        if (StrUtils.isNullOrEmpty(basetype)) {
            loadWebView2(content);
        } else if ("9".equals(basetype)) {
            loadWebView2(content);
        } else {
           if ("1".equals(auto)) {
               if ("1".equals(basetype)) {
                   loadWebView(content);
               } else if ("2".equals(basetype)) {
                   loadWebView(content);
               } else if ("3".equals(basetype)) {
                   loadWebView2(content);
               } else if ("4".equals(basetype)) {
                   loadWebView2(content);
               } else if ("5".equals(basetype)) {
                   loadWebView2(content);
               }
           } else {
               loadWebView2(content);
           }
        }
    }

    public void loadWebView(String response) {
        // Type 7 tasks hide both web views; otherwise only this one is shown.
        if ("7".equals(tasktype)) {
            wvWebView.setVisibility(View.GONE);
            wvWebView2.setVisibility(View.GONE);
        } else {
            wvWebView.setVisibility(View.VISIBLE);
            wvWebView2.setVisibility(View.GONE);
        }
        // Transparent backdrops let this view's content sit over the screen background.
        rlweb2.getBackground().setAlpha(0);
        llweb2.getBackground().setAlpha(0);
        WebSettings mWebSettings = wvWebView.getSettings();
        int textZoom2 = 100;
        mWebSettings.setTextZoom(textZoom2);
        mWebSettings.setJavaScriptEnabled(true);
        // Long presses are consumed, so no text selection or context menu appears.
        wvWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        wvWebView.requestFocus();
        wvWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Links open inside the same view instead of an external app.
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
        // Timers are resumed before the HTML string is loaded as UTF-8 text/html with no base URL.
        wvWebView.resumeTimers();
        wvWebView.loadDataWithBaseURL(null,
                response, "text/html", "utf-8", null);
    }

    /**
     * Shows the body in the second web view over an opaque backdrop. It uses the same settings as
     * loadWebView but a cached client.
     */
    private void loadWebView2(String response) {
        if ("7".equals(tasktype)) {
            wvWebView.setVisibility(View.GONE);
            wvWebView2.setVisibility(View.GONE);
        } else {
            wvWebView.setVisibility(View.GONE);
            wvWebView2.setVisibility(View.VISIBLE);
        }

        rlweb2.getBackground().setAlpha(255);
        llweb2.getBackground().setAlpha(255);
        WebSettings mWebSettings = wvWebView2.getSettings();
        int textZoom2 = 100;
        mWebSettings.setTextZoom(textZoom2);
        mWebSettings.setJavaScriptEnabled(true);

        wvWebView2.requestFocus();
        wvWebView2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        wvWebView2.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        if (mWebViewClient2 == null) {
            mWebViewClient2 = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    wvWebView2.loadUrl(url);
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

                @Override
                public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(webView, request, errorResponse);
                }
            };
        }

        wvWebView2.setWebViewClient(mWebViewClient2);
        wvWebView2.resumeTimers();
        wvWebView2.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
    }

    public void hideKeyboard() {
        if (lytContent != null) {
            lytContent.closeKeyboard(true);
            lytContent.closeInputPane();
        }
    }

    /**
     * A touch that starts while an EditText has focus clears that focus and closes the keyboard.
     * The event is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                v.clearFocus();
                hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Registers the push message receiver with the local broadcast manager; onDestroy unregisters
     * it.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    /**
     * Opens the submit screen from a push message. With isFinish it adds skip "1" and closes this
     * screen right after starting the next one. elapsedTimeSec is passed either way.
     */
    private void jumpToSubmit(boolean isFinish) {
        saveAnswersToJson(TaskConfig.cacheAnswers);
        Intent intent = new Intent(getActivity(), AnswerTiJiaoActivity.class);
        intent.putExtra("markingtype", markingtype);
        intent.putExtra("taskname", taskName);
        intent.putExtra("taskid", task_id);
        intent.putExtra("taskmngid", taskMngId);
        intent.putExtra("chaptername", chapterName);
        intent.putExtra("taskType", tasktype);
        intent.putExtra("endtime", endtime);
        EventBus.getDefault().postSticky(new AnswerEventbusbean(1, answersJson));
        if (isFinish) {
            intent.putExtra("skip", "1");
            intent.putExtra("time", elapsedTimeSec);
        } else {
            intent.putExtra("time", elapsedTimeSec);
        }
        intent.putExtra("nowNum", nowNum);
        intent.putExtra("mtracknum", markTrackNum);
        startActivityForResult(intent, 2);
        if (isFinish) {
            finish();
        }
    }

    /**
     * A response carrying studentnum is a progress update: submitted over total, so 12 of 40 sets
     * the bar to 30 and the label to 12/40. Without studentnum it is handled as a question list.
     */
    @Override
    public void onAfterClassQuestionB(AfterClassQuestionRsp rsp) {
        if (rsp.getData() != null && rsp.getData().size() > 0) {
            if (rsp.getData().get(0).getStudentnum() != null) {
                float progress = Float.parseFloat(rsp.getData().get(0).getSubmitnum()) / Float.parseFloat(rsp.getData().get(0).getStudentnum());
                jingjiProgressBar.setProgress((int) (progress * 100));
                tvJingjiPerson.setText(rsp.getData().get(0).getSubmitnum() + "/" + rsp.getData().get(0).getStudentnum() + "人");
            } else {
                onAfterClassQuestion(rsp);
            }
        }
    }

    /**
     * Result of another request: it closes the loading dialog, finishes on 404, shows the error
     * dialog on 409, and ignores 200 and any other code.
     */
    @Override
    public void onAfterClassQuestionC(AfterClassQuestionRsp rsp) {
        loadingDialog11.dismiss();
        if (rsp != null) {
            switch (rsp.getRet()) {
                case 200:
                    break;
                case 404:
                    Log.e(TAG, "updateBrushQuestionRsp: 1");
                    finish();
                    break;
                case 409:
                    errorRsp = rsp;
                    showTaskError();
                    break;
            }
        }
    }

    private void showSwitchBlocked() {
        DialogManager.getInstance().showTextDialog(this, "请保存或取消智能笔数据后切换题目！");
    }

    /**
     * Rebuilds one saved answer from the local question database into TaskConfig.cacheAnswers,
     * using only a record whose question id matches. Subjective answers (auto "2") merge text,
     * audio, video and choice parts, each step writing the full entry, so the last write holds
     * every part found. Objective types 1 to 5 each map one stored field.
     */
    public void restoreAnswer(final String baseType, String questionId, String taskId, AfterClassQuestionRsp.DataEntity.SetEntity setEntity) {
        if ("9".equals(baseType)) {
            QuestionManager.getInstance().listByParentAndSection(
                    QuestionManager.emptyIfNull(questionId), QuestionManager.emptyIfNull(taskId));
        } else {
            QuestionEntity savedEntity = QuestionManager.getInstance().findByQuestionAndSection(
                    QuestionManager.emptyIfNull(questionId), QuestionManager.emptyIfNull(taskId));
            if (savedEntity != null) {
                String currentQuestionId = savedEntity.getQuestionId();
                int choiceIndex = savedEntity.getChoiceIndex();
                String userAnswer = savedEntity.getUserAnswer();
                String getJudge = savedEntity.getJudge();
                String questionType = savedEntity.getQuestionType();
                String auto = savedEntity.getAuto();
                String score = savedEntity.getScore();
                String getPartialScore = savedEntity.getPartialScore();
                String getMaxScore = savedEntity.getMaxScore();
                String getTimeSpent = savedEntity.getTimeSpent();
                String getNote = savedEntity.getNote();
                String getExtra = savedEntity.getExtra();
                String getExtraTwo = savedEntity.getExtraTwo();
                if (questionId.equals(currentQuestionId)) {
                    if ("2".equals(auto)) {
                        // Scratch parts are reset so nothing carries over from the previous
                        // question.
                        answerBody = null;
                        stu_answer_src = "";
                        stu_radio_src = "";
                        stu_video_src = "";
                        radioList.clear();
                        videoList.clear();
                        answerChoices.clear();
                        // The score field holds the typed text of a subjective answer.
                        if (score != null) {
                            answerBody = score;
                            UploadAnswerAll answer = new UploadAnswerAll();
                            answer.setPid(questionId);
                            answer.setAnswerbody1("" + score);
                            answer.setStu_answer_src(stu_answer_src);
                            TaskConfig.cacheAnswers.put(questionId, answer);
                        }
                        // maxScore holds the audio source and timeSpent the video source; here
                        // these fields store media references.
                        if (getMaxScore != null) {
                            stu_radio_src = getMaxScore;
                            if (radioList.size() > 0) {
                                radioList = new ArrayList<>();
                                radioList.add(stu_radio_src);
                            } else {
                                radioList.add(stu_radio_src);
                            }
                            uploadAnswer = new UploadAnswerAll();
                            uploadAnswer.setPid(questionId);
                            uploadAnswer.setStu_answer_src(stu_answer_src);
                            if (answerBody != null && !answerBody.equals("")) {
                                uploadAnswer.setAnswerbody1(answerBody);
                            } else {
                                uploadAnswer.setAnswerbody1("");
                            }
                            uploadAnswer.setStu_video_src(stu_video_src);
                            uploadAnswer.setStu_radio_src(stu_radio_src);
                            TaskConfig.cacheAnswers.put(questionId, uploadAnswer);
                        }
                        if (getTimeSpent != null) {
                            stu_video_src = getTimeSpent;
                            if (videoList.size() > 0) {
                                videoList.clear();
                                videoList.add(stu_video_src);
                            } else {
                                videoList.add(stu_video_src);
                            }
                            uploadAnswer = new UploadAnswerAll();
                            uploadAnswer.setPid(questionId);
                            uploadAnswer.setStu_answer_src(stu_answer_src);
                            if (answerBody != null && !answerBody.equals("")) {
                                uploadAnswer.setAnswerbody1(answerBody);
                            } else {
                                uploadAnswer.setAnswerbody1("");
                            }
                            uploadAnswer.setStu_radio_src(stu_radio_src);
                            uploadAnswer.setStu_video_src(stu_video_src);
                            TaskConfig.cacheAnswers.put(questionId, uploadAnswer);
                        }
                        if (getPartialScore != null) {
                            answerChoices.clear();
                            // partialScore is a comma list; empty pieces are dropped, so "a,,b"
                            // becomes "a,b".
                            String[] partialScore = getPartialScore.split("\\,");
                            for (int i = 0; i < partialScore.length; i++) {
                                if (partialScore[i].length() > 0) {
                                    answerChoices.add(partialScore[i]);
                                }
                            }
                            stu_answer_src = joinWithComma(answerChoices);
                            uploadAnswer = new UploadAnswerAll();
                            uploadAnswer.setPid(questionId);
                            uploadAnswer.setStu_answer_src(stu_answer_src);
                            if (answerBody != null && !answerBody.equals("")) {
                                uploadAnswer.setAnswerbody1(answerBody);
                            } else {
                                uploadAnswer.setAnswerbody1("");
                            }
                            uploadAnswer.setStu_radio_src(stu_radio_src);
                            uploadAnswer.setStu_video_src(stu_video_src);
                            TaskConfig.cacheAnswers.put(questionId, uploadAnswer);
                        }
                    } else if ("1".equals(questionType)) {
                        // Type 1 stores the chosen index as a letter; 2 becomes C.
                        String letter = indexToLetter(choiceIndex);
                        UploadAnswerAll answer = new UploadAnswerAll();
                        answer.setPid(questionId);
                        answer.setAnswerbody1(letter);
                        answer.setStu_answer_src("");
                        TaskConfig.cacheAnswers.put(questionId, answer);
                    } else if ("2".equals(questionType)) {
                        UploadAnswerAll answer = new UploadAnswerAll();
                        answer.setPid(questionId);
                        answer.setAnswerbody1(userAnswer);
                        answer.setStu_answer_src("");
                        TaskConfig.cacheAnswers.put(questionId, answer);
                    } else if ("3".equals(questionType)) {
                        // Type 3 may have a note, a JSON child list in extra, or both. With both,
                        // the list entry is written last and replaces the note entry.
                        if (getNote != null) {
                            UploadAnswerAll answer = new UploadAnswerAll();
                            answer.setPid(questionId);
                            answer.setAnswerbody1(getNote);
                            answer.setStu_answer_src("");
                            TaskConfig.cacheAnswers.put(questionId, answer);
                        }
                        if (getExtra != null) {
                            Gson gson = new Gson();
                            List<UploadAnswerChildrenAll> upload = gson.fromJson(getExtra,
                                    new TypeToken<List<UploadAnswerChildrenAll>>() {
                                    }.getType());
                            UploadAnswerAll answer = new UploadAnswerAll();
                            answer.setPid(questionId);
                            answer.setList(upload);
                            TaskConfig.cacheAnswers.put(questionId, answer);
                        }
                    } else if ("4".equals(questionType)) {
                        // Type 4 answers are stored in extraTwo.
                        UploadAnswerAll answer = new UploadAnswerAll();
                        answer.setPid(questionId);
                        answer.setAnswerbody1(getExtraTwo);
                        answer.setStu_answer_src("");
                        TaskConfig.cacheAnswers.put(questionId, answer);
                    } else if ("5".equals(questionType)) {
                        // Type 5 keeps only judge values "1" and "2"; any other value leaves the
                        // existing entry.
                        if ("1".equals(getJudge)) {
                            UploadAnswerAll answer = new UploadAnswerAll();
                            answer.setPid(questionId);
                            answer.setAnswerbody1("1");
                            answer.setStu_answer_src("");
                            TaskConfig.cacheAnswers.put(questionId, answer);
                        } else if ("2".equals(getJudge)) {
                            UploadAnswerAll answer = new UploadAnswerAll();
                            answer.setPid(questionId);
                            answer.setAnswerbody1("2");
                            answer.setStu_answer_src("");
                            TaskConfig.cacheAnswers.put(questionId, answer);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds a type 9 question's answer from its sub-question records. Each parent starts with a
     * fresh allAnswer and childAnswers, so children of another parent are not mixed in, and each
     * child record becomes one UploadAnswerChildrenAll merged by saveChildAnswer.
     */
    public void loadAnswersFromDb(String questionId, String sectionId) {
        allAnswer = new UploadAnswerAll();
        childAnswers = new ArrayList<>();
        allAnswer.setPid(questionId);
        List<QuestionEntity> uploadList = QuestionManager.getInstance().listByParentAndSection(
                QuestionManager.emptyIfNull(questionId), QuestionManager.emptyIfNull(sectionId));
        for (int i = 0; i < uploadList.size(); i++) {
            if (uploadList != null) {
                String childIdStr = uploadList.get(i).getQuestionId();
                String childScore = uploadList.get(i).getScore();
                String childPartialScore = uploadList.get(i).getPartialScore();
                String childMaxScore = uploadList.get(i).getMaxScore();
                String childTimeSpent = uploadList.get(i).getTimeSpent();
                uploadList.get(i).getQuestionId();
                String auto = uploadList.get(i).getAuto();
                String questionType2 = uploadList.get(i).getQuestionType();
                // Subjective children collect text, audio, video and choice parts into the
                // per-child maps first.
                if ("2".equals(auto)) {
                    if (childScore != null) {
                        textAnswers.put(childIdStr, childScore);
                    }
                    if (childMaxScore != null) {
                        List<String> list = new ArrayList<>();
                        list.add(childMaxScore);
                        radioAnswers.put(childIdStr, list);
                    }
                    if (childTimeSpent != null) {
                        List<String> list = new ArrayList<>();
                        list.add(childTimeSpent);
                        videoAnswers.put(childIdStr, list);
                    }
                    if (childPartialScore != null) {
                        List<String> list = new ArrayList<>();
                        String[] splitStr = childPartialScore.split("\\,");
                        for (int j = 0; j < splitStr.length; j++) {
                            if (splitStr[j].length() > 0) {
                                list.add(splitStr[j]);
                            }
                        }
                        choiceAnswers.put(childIdStr, list);
                    }
                    // The choice parts are joined with commas; audio and video take the first
                    // stored entry, or an empty string when there is none.
                    String choiceAnswersA = joinWithComma(choiceAnswers.get(childIdStr));
                    //本地保存 填空，选择，音频，视频
                    UploadAnswerChildrenAll childAnswer = new UploadAnswerChildrenAll(childIdStr,
                            childScore, choiceAnswersA, (radioAnswers != null && radioAnswers.get(childIdStr) != null)
                            ? radioAnswers.get(childIdStr).get(0) : "", (videoAnswers != null && videoAnswers.get(childIdStr) != null) ? videoAnswers.get(childIdStr).get(0) : "");
                    //添加子题答案，已有则替换，没有则添加
                    saveChildAnswer(questionId, childAnswer);
                } else if ("1".equals(questionType2)) {
                    // Objective child types mirror restoreAnswer: the letter for choices, the
                    // typed answer, the note or packed answers, extraTwo and the judgement.
                    String choiceIndex = indexToLetter(uploadList.get(i).getChoiceIndex());
                    UploadAnswerChildrenAll childAnswer = new UploadAnswerChildrenAll(childIdStr, choiceIndex);
                    saveChildAnswer(questionId, childAnswer);
                } else if ("2".equals(questionType2)) {
                    String userAnswer = uploadList.get(i).getUserAnswer();
                    UploadAnswerChildrenAll childAnswer = new UploadAnswerChildrenAll(childIdStr, userAnswer);
                    saveChildAnswer(questionId, childAnswer);
                } else if ("3".equals(questionType2)) {
                    String note = uploadList.get(i).getNote();
                    if (!StrUtils.isNullOrEmpty(note)) {
                        UploadAnswerChildrenAll childAnswer = new UploadAnswerChildrenAll(childIdStr, note);
                        saveChildAnswer(questionId, childAnswer);
                    } else {
                        // Without a note, the packed answers are parsed from the extra JSON into
                        // the child's list.
                        UploadAnswerChildrenAll childAnswer = new UploadAnswerChildrenAll(childIdStr, "");
                        String extra1 = uploadList.get(i).getExtra();
                        List<UploadPackAnswer> packAnswerList = new Gson().fromJson(extra1, new TypeToken<List<UploadPackAnswer>>() {
                        }.getType());
                        childAnswer.setList(packAnswerList);
                        saveChildAnswer(questionId, childAnswer);
                    }
                } else if ("4".equals(questionType2)) {
                    String extraTwo = uploadList.get(i).getExtraTwo();
                    UploadAnswerChildrenAll childAnswer = new UploadAnswerChildrenAll(childIdStr, extraTwo);
                    saveChildAnswer(questionId, childAnswer);
                } else if ("5".equals(questionType2)) {
                    String judgement = uploadList.get(i).getJudge();
                    UploadAnswerChildrenAll childAnswer = new UploadAnswerChildrenAll(childIdStr, judgement);
                    saveChildAnswer(questionId, childAnswer);
                }
            }
        }
    }

    /**
     * Replaces the child with the same pid or appends a new one, then rewrites the parent's entry.
     * E.g. children [c1, c2] with c1 saved again become [c2, c1].
     */
    private synchronized void saveChildAnswer(String pid, UploadAnswerChildrenAll childAnswer) {
        if (childAnswers != null) {
            Iterator<UploadAnswerChildrenAll> iterator = childAnswers.iterator();
            while (iterator.hasNext()) {
                UploadAnswerChildrenAll next = iterator.next();
                if (next.getPid().equals(childAnswer.getPid())) {
                    iterator.remove();
                    childAnswers.add(childAnswer);
                    allAnswer.setList(childAnswers);
                    TaskConfig.cacheAnswers.put(pid, allAnswer);
                    return;
                }
            }
            childAnswers.add(childAnswer);
            allAnswer.setList(childAnswers);
            TaskConfig.cacheAnswers.put(pid, allAnswer);
        }
    }

    /**
     * Joins with commas and no trailing comma: [a, b, c] gives "a,b,c". A null or empty list gives
     * an empty string.
     */
    public static String joinWithComma(List<String> elements) {
        StringBuilder sb = new StringBuilder();
        int length;
        if (elements != null && elements.size() > 0) {
            length = elements.size();
            for (int i = 0; i < length; i++) {
                if (i < elements.size() - 1) {
                    sb.append(elements.get(i) + ",");
                } else
                    sb.append(elements.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Returns "" for null or empty input, so the result is never null. It is used for school names
     * in StudyTimeStore records and lookups.
     */
    public String nullToEmpty(String data) {
        return StrUtils.isNullOrEmpty(data) ? "" : data;
    }

    /**
     * Maps 0..6 to "A".."G". Any other index returns an empty string.
     */
    private String indexToLetter(int index) {
        // Also leaves the letter in the answerLetter field.
        switch (index) {
            case 0:
                answerLetter = "A";
                break;
            case 1:
                answerLetter = "B";
                break;
            case 2:
                answerLetter = "C";
                break;
            case 3:
                answerLetter = "D";
                break;
            case 4:
                answerLetter = "E";
                break;
            case 5:
                answerLetter = "F";
                break;
            case 6:
                answerLetter = "G";
                break;
            default:
                answerLetter = "";
                break;
        }
        return answerLetter;
    }

    /**
     * Callback hooks with no behaviour here. onFinish2 is still called after every successful
     * question load.
     */
    @Override
    public void onFinish2() {
    }

    @Override
    public void rlOuterSwipeDown() {
    }

    @Override
    public void rlOuterSwipeUp() {
    }

    @Override
    public void onRecordTimeCost(RecordTimeCostRsp rsp) {
    }

    /**
     * Push messages for PK: "105" shows a one-minute warning, and "106" forces submission and
     * closes the screen. Other messages are ignored, and errors are only printed.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    String messge = intent.getStringExtra("message");
                    intent.getStringExtra("extras");
                    if (messge != null) {
                        switch (messge) {
                            case "105":
                                ToastUtil.showToast(AnswerAfterclassZYActivity.this, "答题时间还剩下一分钟");
                                break;
                            case "106":
                                jumpToSubmit(true);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps page-dependent state in step with the pager. Its onPageSelected runs synchronously
     * inside setCurrentItem, and the navigation code depends on that.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            Log.d(TAG, "onPageScrolled() called with: position = [" + i + "], arg1 = [" + v + "], arg2 = [" + i1 + "]");
        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected() called with: position = [" + position + "]");
            // Takes the selected page's audio URL, or an empty one when the position lies outside
            // the list.
            if (questionList != null && questionList.size() > position) {
                audio = questionList.get(position).getAudio();
            } else {
                audio = "";
            }
            if (player_view != null) {
                if (questionList != null) {
                    if (positionPage > 0 && questionList.size() > positionPage) {
                        audio = questionList.get(positionPage).getAudio();
                    }
                    AudioPlayerManager.getInstance().setAudioUrl(audio);
                    player_view.setUrl(audio);
                }
            }
            // Each page change hides the video surface and stops playback.
            player_views.setVisibility(View.GONE);
            AudioPlayerManager.getInstance().stop();
            // Saves the selected index as positionPage in the shared user cache.
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.put("positionPage", position);
            // Moves currentFragment, currentIndex and currentPage together; position 2 makes
            // currentPage 3.
            currentFragment = (AnswerAfterclassZYFragment) fragmentList.get(position);
            currentIndex = position;
            currentPage = position + 1;
            tv_numfirst.setText(currentPage + "");
            btn_nums.setText(" / " + (questionList.size()));
            btn_previous.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.d(TAG, "onPageScrollStateChanged() called with: state = [" + state + "]");
        }
    }
}
