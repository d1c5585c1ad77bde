/*
 * Lets a student correct questions one at a time and then passes the answers to
 * AnswerDingZhengTiJiao for submission. Questions come from a presenter. When they arrive,
 * onAfterClassQuestion flattens them into sets and setList, puts an empty answer for each question
 * into AppConfig.answerCache, and builds one QuestionDingZhengDetailsFragment per question for a
 * ViewPager that cannot be swiped. The previous and next buttons move the pager.
 * PageChangeListener keeps currentIndex (1-based), pageIndex and currentFragment in step with it,
 * and showQuestion draws the chosen set either in an objective WebView layout or in a detail
 * layout with marking text and media. Smart-pen dots and pen button bytes come from the bound BLE
 * and USB services and are posted to the main thread for the current fragment. The page position
 * is written to SharedPrefs on pause and stop, and read back on restart and when questions load.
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
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.adapter.ScTimuRvAdapter;
import com.my.studenthdpad.content.activity.fragment.zuoye.answerDingZhengFg.QuestionDingZhengDetailsFragment;
import com.my.studenthdpad.content.adapter.dingzheng.DingZhengAdapter;
import com.my.studenthdpad.content.adapter.dingzheng.DingZhengFuHeAdapter;
import com.my.studenthdpad.content.adapter.MediaItem;
import com.my.studenthdpad.content.answerTest.AnswerDingZhengTiJiao;
import com.my.studenthdpad.content.answerTest.adapter.AnsweraDapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassQuestionResultCallback;
import com.my.studenthdpad.content.mvp.contract.core.LoadFinishCallback;
import com.my.studenthdpad.content.mvp.contract.core.MapResultPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SourseInfoCallback;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.presenter.AfterClassQuestionResultPresenter;
import com.my.studenthdpad.content.presenter.SourseInfoPresenter;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.SourseInfoRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerChildrenAll;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ActivityTracker;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.media.AudioPlayerManager;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.BluetoothLEService;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.UsbService;
import com.my.studenthdpad.content.utils.PermissionUtils;
import com.my.studenthdpad.content.widget.NewPlaybackControlView;
import com.my.studenthdpad.content.widget.NoScrollViewPager;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.my.studenthdpad.content.widget.dialog.QuestionRemindDialog;
import com.midera.tqlpencomm.Dot;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for both presenters it creates and as the show/hide listener of the playback
 * control, so their results reach this class through onSourseInfo, onAfterClassQuestion and
 * showHideView2.
 */
public class QuestionDingZhengDetailsActivity extends BaseActivity implements SourseInfoCallback,
        LoadFinishCallback, AfterClassQuestionResultCallback, NewPlaybackControlView.ShowHideListener {
    @BindView(R.id.ll_lookCaoGao)
    LinearLayout ll_lookCaoGao;
    @BindView(R.id.btn_previous)
    Button btn_previous;
    @BindView(R.id.tv_numfirst)
    TextView tv_numfirst;
    @BindView(R.id.btn_nums)
    TextView btn_nums;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.vp_answer)
    NoScrollViewPager vp_answer;
    @BindView(R.id.vp_commit_this_answer)
    TextView CommitThisAnswer;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.player_views)
    PlayerView player_views;
    @BindView(R.id.player_view)
    NewPlaybackControlView player_view;
    @BindView(R.id.rl_checkQ)
    RelativeLayout rl_checkQ;
    @BindView(R.id.sl_zhuguan_layout)
    ScrollView sl_zhuguan_layout;
    @BindView(R.id.sl_keguan_layout)
    ScrollView sl_keguan_layout;
    @BindView(R.id.wvWebView)
    WebView wvWebView;
    @BindView(R.id.wvWebView_XuanZhe)
    WebView wvWebView_XuanZhe;
    @BindView(R.id.wvWebView_zhuguan)
    WebView wvWebView_zhuguan;
    @BindView(R.id.scrool_rv)
    RelativeLayout scrool_rv;
    @BindView(R.id.ll_looksuice)
    LinearLayout llLooksuice;
    @BindView(R.id.ll_title)
    ConstraintLayout llTitle;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_lookCaoGao)
    ImageView iv_lookCaoGao;
    @BindView(R.id.sc_timu_rv)
    RecyclerView sc_timu_rv;
    @BindView(R.id.sc_timu_rv_xuanze)
    RecyclerView sc_timu_rv_xuanze;
    @BindView(R.id.ll_dingzheng_answer)
    LinearLayout ll_dingzheng_answer;
    @BindView(R.id.tv_titlename)
    TextView tv_titlename;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_zg_titlename)
    TextView tv_zg_titlename;
    @BindView(R.id.ll_wvXuanZe_layout)
    LinearLayout ll_wvXuanZe_layout;
    @BindView(R.id.ll_zyimg_title)
    LinearLayout ll_zyimg_title;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.iv_lookTijiao)
    ImageView imgOnlyTj;
    @BindView(R.id.tv_piyue)
    TextView tv_piyue;
    @BindView(R.id.ll_history_hideshow)
    LinearLayout ll_history_hideshow;
    @BindView(R.id.ll_dingzhengHistory)
    LinearLayout ll_dingzhengHistory;
    @BindView(R.id.tv_piyue_hide)
    TextView tv_piyue_hide;

    /**
     * Static because the static saveAnswers writes it. Both submit paths in onClick call
     * saveAnswers just before putting this value into the json extra, so the launched screen gets
     * the cache as it stood at that moment.
     */
    static String answerJson;
    private DingZhengFuHeAdapter fuHeAdapter;
    private MapResultPresenter presenter;
    private String tasktype;
    private List<SourseInfoRsp.DataEntity.ListEntity> sourceList = new ArrayList<>();
    private AfterClassQuestionResultPresenter afterClassPresenter;
    private AfterClassQuestionRsp rsp;
    private DingZhengAdapter dingZhengAdapter;
    private RecyclerView dz_moreimage_recyc;
    /**
     * Filled with true for every set id and sub-question id when questions load. markUnanswered
     * flips an entry to false and isAnswered reads it back.
     */
    private HashMap<String, Boolean> answeredMap = new HashMap<>();
    /**
     * Whatever the name suggests, true makes showMarkImages list the student's answer images and
     * false the teacher's marking images. The marks toggle in initData and the detail view in
     * showQuestionDetail both flip it.
     */
    private Boolean showingTeacherMark = true;
    private List<String> pendingIds = new ArrayList<>();
    /**
     * Counts sub-questions of basetype "1" or "2" while sets load. It is a field, so its total
     * carries on from one composite set to the next within a response.
     */
    private int answeredSubCount = 0;

    /**
     * Hold the results of bindService. unbindServices unbinds only a connection whose flag is true
     * and then clears that flag, so a second call does nothing.
     */
    public boolean bleBound;
    public boolean usbBound = false;
    private boolean gattConnected = false;
    private UsbService usbService;
    private BluetoothLEService bleService;
    private String sid;
    private String questionType;
    private String chaptername;
    private String rrqChapterName;
    private String muniqid;
    /**
     * The fragment on screen. Pen dots, pen colour bytes and connect or disconnect events are
     * forwarded to it, and PageChangeListener replaces it on every page change. It stays null
     * until the first question response builds the fragments, so every forward checks it first.
     */
    private QuestionDingZhengDetailsFragment currentFragment;

    private String starttime;
    private String endtime;
    private String taskname;
    private final String TAG = "DingZhengDetails";
    /**
     * A 0-based page, read from the positionPage preference or set to currentIndex - 1 when the
     * buttons move the pager.
     */
    int currentPosition;
    /**
     * A 0-based copy of the selected page, set by PageChangeListener. The previous button
     * decrements it before passing it to the pager.
     */
    private int pageIndex;

    /**
     * Only dot events are acted on. Code, state, level, count and extra-dot events are left empty.
     */
    BluetoothLEService.BleDataListener bleDataListener = new BluetoothLEService.BleDataListener() {
        @Override
        public void onCodeReceived(int i) {

        }

        @Override
        public void onStateChanged(boolean b) {

        }

        @Override
        public void onLevelChanged(int i) {

        }

        @Override
        public void onCountChanged(int i) {

        }

        @Override
        public void onDotReceived(Dot dot) {
            // Posted through mHandler so the fragment is touched on the thread that built the
            // activity, whatever thread the service calls back on.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentFragment != null) {
                        currentFragment.onBleDot(dot);
                    }
                }
            });
        }

        @Override
        public void onExtraDotReceived(Dot dot) {

        }
    };
    /**
     * These are the framework bundle keys for the saved view hierarchy and for saved support
     * fragments. onSaveInstanceState removes both.
     */
    private final String viewHierarchyStateKey = "android:viewHierarchyState";
    private final String FRAGMENTS_TAG = "android:support:fragments";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_dingzheng_details;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The contains check is needed because onStart runs again after every onStop; without it
        // the activity would be added to the tracker list more than once.
        if (!ActivityTracker.activityList.contains(this)) {
            ActivityTracker.add(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stores the 0-based page: on question 3, currentIndex is 3 and 2 is saved. onRestart and
        // onAfterClassQuestion read it back.
        SharedPrefs.put("positionPage", currentIndex - 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "onSaveInstanceState: " + outState.toString());
        // With these keys removed, a recreated activity restores neither its views nor its
        // fragments from the bundle. The pager is instead rebuilt from the server response and
        // placed using positionPage.
        outState.remove(viewHierarchyStateKey);
        outState.remove(FRAGMENTS_TAG);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // SharedPrefs.init is repeated before each read in this class and always points the helper
        // at the same preference file.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        currentPosition = (int) SharedPrefs.get("positionPage", 0);
        // A saved page past the list is clamped to sets.size(). Otherwise the buttons are
        // relabelled for the first or last page: with 5 questions and a saved 4, the pager shows
        // the fifth page and next shows the finish label.
        if (currentPosition > sets.size()) {
            vp_answer.setCurrentItem(sets.size());
        } else {
            vp_answer.setCurrentItem(currentPosition);
            if (currentPosition == 0) {
                btn_previous.setVisibility(View.INVISIBLE);
            }
            if (currentPosition == sets.size() - 1) {
                btn_next.setText("完成");
            } else {
                btn_next.setText("下一题");
                btn_previous.setText("上一题");
            }
        }
        // showQuestion takes a 1-based number, hence the + 1.
        showQuestion(currentPosition + 1);
        // The bounds check stops a saved page equal to or past sets.size() from indexing beyond
        // the list when choosing the audio URL.
        if (player_view != null && sets != null && sets.size() > currentPosition && currentPosition >= 0) {
            audio = sets.get(currentPosition).getAudio();
            AudioPlayerManager.getInstance().setPlayUrl(audio);
            player_view.setUrl(audio);
        }
    }

    /**
     * The order of steps matters. initFragments must run before loadQuestions, because the
     * response handler adds to the list it creates. The answer cache is emptied before the
     * response fills it again. tasktype and questionType are read before the requests that depend
     * on them.
     */
    @Override
    protected void initData() {
        CommitThisAnswer.setVisibility(View.GONE);
        ll_lookCaoGao.setVisibility(View.GONE); //隐藏草稿箱
        // The control shares AudioPlayerManager's single player. A timeout of Integer.MAX_VALUE
        // keeps the controls from hiding on their own, and this activity receives show/hide events
        // through showHideView2.
        player_view.setPlayer(AudioPlayerManager.getInstance().getPlayer());
        player_view.setShowTimeoutMs(Integer.MAX_VALUE);
        player_view.setShowHide(this);
        player_views.setVisibility(View.GONE);
        iv_back.setImageResource(R.drawable.back_white);
        // The times and names read here are used only as extras for the submission screen.
        starttime = getIntent().getStringExtra("starttime");
        endtime = getIntent().getStringExtra("endtime");
        taskname = getIntent().getStringExtra("taskname");
        chaptername = getIntent().getStringExtra("chaptername");
        // The permission result is ignored. The pen services are bound below whether or not
        // permission was granted.
        if (PermissionUtils.isMarshmallowOrLater()) {
            PermissionUtils.requestPermissionsArray(this, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {

                }
            }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // With swiping off, pages change only through the previous and next buttons and through
        // setCurrentItem calls.
        vp_answer.setScroll(false); //关闭左右滑动

        // BIND_AUTO_CREATE starts each service if it is not running. The connections hand over the
        // service objects later, so bleService and usbService stay null until then.
        bleBound = bindService(new Intent(this, BluetoothLEService.class), bleConnection, Context.BIND_AUTO_CREATE);
        usbBound = bindService(new Intent(this, UsbService.class), usbConnection, Context.BIND_AUTO_CREATE);
        // Must run before loadQuestions, since onAfterClassQuestion adds to the list created here.
        initFragments();

        tv_setTile.setText("错题订正");
        tv_setTile.setTextColor(getResources().getColor(R.color.white));
        ll_back.setOnClickListener((v) -> {
            finish();
        });

        //清空上次缓存
        AppConfig.answerCache.clear();

        Intent intent = getIntent();
        // sid and muniqid choose the redo request in loadQuestions and are forwarded on submit as
        // msid and miniqid. questionType is forwarded as mtype.
        sid = intent.getStringExtra("sid");
        questionType = intent.getStringExtra("mytype");
        muniqid = intent.getStringExtra("muniqid");


        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");

        tasktype = intent.getStringExtra("taskType");
        Log.d(TAG, "initView:tasktype " + tasktype);
        // Task type "7" keeps both title views visible and asks for test resources. Every other
        // type hides the timer row and asks for general resource info. Both replies arrive in
        // onSourseInfo.
        if ("7".equals(tasktype)) {
            llRight.setVisibility(View.VISIBLE);
            tv_zg_titlename.setVisibility(View.VISIBLE);
            tv_titlename.setVisibility(View.VISIBLE);
            presenter = new SourseInfoPresenter(this);
            presenter.onMapResult(true, ApiParams.buildTestResource());
        } else {
            llRight.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            imgOnlyTj.setVisibility(View.VISIBLE);
            presenter = new SourseInfoPresenter(this);
            presenter.onMapResult(true, ApiParams.buildResourceInfo());
        }
        imgOnlyTj.setVisibility(View.VISIBLE);
        btn_previous.setVisibility(View.INVISIBLE);
        loadQuestions();
        //批阅痕迹显示隐藏
        tv_piyue_hide.setOnClickListener((v) -> {
            // When showingTeacherMark is true, a tap switches to the teacher's marks: the flag
            // becomes false, so showMarkImages picks tea_mark_src. Composite sets (basetype "9")
            // hand the switch to fuHeAdapter instead. The current set is whatever showQuestion
            // last stored in currentSet.
            if (showingTeacherMark) {
                ll_dingzhengHistory.setVisibility(View.VISIBLE);
                tv_piyue_hide.setText("隐藏批阅痕迹");
                showingTeacherMark = false;
                if (fuHeAdapter != null && "9".equals(currentSet.getBasetype())) {
                    fuHeAdapter.setShowTeacherMark(true);
                } else {
                    showMarkImages(currentSet);
                }
            } else {
                ll_dingzhengHistory.setVisibility(View.VISIBLE);
                tv_piyue_hide.setText("显示批阅痕迹");
                showingTeacherMark = true;
                if (fuHeAdapter != null && "9".equals(currentSet.getBasetype())) {
                    fuHeAdapter.setShowTeacherMark(false);
                } else {
                    // Switching back rebuilds the marking text from answerbody1, whose entries are
                    // separated by "#|#". The pipe is escaped because split takes a regex. For
                    // "A#|#B" the text becomes "1:A\n2:B\n"; a single entry "A" is shown as it is,
                    // without a number.
                    String answerbody1 = currentSet.getAnswerbody1();
                    if (!StrUtils.isNullOrEmpty(answerbody1)) {
                        String[] strings = answerbody1.split("#\\|#");
                        String content = "";
                        int indexnum = 0;
                        for (int i = 0; i < strings.length; i++) {
                            indexnum++;
                            String s = strings[i];
                            content += indexnum + ":" + s + "\n";
                        }
                        if (strings.length > 1) {
                            tv_piyue.setText("" + content);
                        } else if (strings.length > 0) {
                            tv_piyue.setText("" + strings[0]);
                        }
                    }
                    showMarkImages(currentSet);
                }
            }
        });
    }

    /**
     * The three listed question types use the redo requests: by sid when the intent carried one,
     * otherwise by muniqid. Every other type fetches the task-correction list. The presenter
     * reports back through onAfterClassQuestion.
     */
    private void loadQuestions() {
        afterClassPresenter = new AfterClassQuestionResultPresenter(this);
        if ("xbbs1".equals(questionType) || "xbbs2".equals(questionType) || "tzlx".equals(questionType)) {
            if (sid != null) {
                afterClassPresenter.onMapResult(true, ApiParams.buildStudyRedo(sid));
            } else {
                afterClassPresenter.onMapResult(true, ApiParams.buildRedoQuestions(muniqid));
            }
        } else {
            afterClassPresenter.onMapResult(true, ApiParams.buildTaskCorrect());
        }
    }

    /**
     * A result for request 100 with RESULT_OK attaches bleDataListener to the BLE service again.
     * Separately, result code 3 closes this screen, but only when the returned Intent is not null,
     * because a null Intent returns before the switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            //注册笔数据监听
            if (bleService != null)
                bleService.setOnDataReceiveListener(bleDataListener);
        }
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 3:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created once by registerUsbListener and kept in this field, so later calls reuse it instead
     * of building a second listener.
     */
    UsbService.DataListener usbDataListener;

    /**
     * Called from the USB onServiceConnected after usbService is set, so the first call both
     * builds and attaches the listener. The null check on the listener turns any later call into a
     * no-op.
     */
    private void registerUsbListener() {
        if (usbDataListener == null) {
            usbDataListener = new UsbService.DataListener() {
                @Override
                public void onDotReceived(com.midera.tqlpenline.Dot dot) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (currentFragment != null) {
                                currentFragment.onDot(dot);
                            }
                        }
                    });
                }

                @Override
                public void onByteReceived(final byte data) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each pen button byte maps to a fixed colour code for the fragment: 1
                            // to 5, 2 to 3, 3 to 8, 4 to 1, 5 to 7, 6 to 2 and 7 to 6. Any other
                            // byte is ignored.
                            switch (data) {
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

    private final ServiceConnection usbConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {

            usbService = ((UsbService.UsbBinder) arg1).getService();
            Log.d(TAG, "onServiceConnected mService= " + usbService);
            // If the USB service cannot connect, the screen closes. registerUsbListener still runs
            // right after, because finish does not stop this method.
            if (!usbService.connect()) {
                finish();
            }
            registerUsbListener();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            bleService = null;
        }
    };

    /**
     * A BLE initialize failure calls this too, so it unbinds the USB service along with the BLE
     * one, since both are handled here.
     */
    public void unbindServices() {
        if (bleBound) {
            unbindService(bleConnection);
            bleService = null;
            bleBound = false;
        }
        if (usbBound) {
            unbindService(usbConnection);
            usbService = null;
            usbBound = false;
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it posts to the
     * main looper. All pen callbacks reach the fragment through it.
     */
    Handler mHandler = new Handler();

    private final ServiceConnection bleConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {

            bleService = ((BluetoothLEService.BleBinder) arg1).getService();
            // When initialize fails, the user sees a toast and both services are unbound. The data
            // listener is attached only on success.
            if (!bleService.initialize()) {

                showToast("设备不支持智能笔连接");
                unbindServices();
                return;
            }
            bleService.setOnDataReceiveListener(bleDataListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            bleService = null;
        }
    };

    @Override
    protected void onDestroy() {
        // Each WebView is stopped, its cache and history cleared and paused before its field is
        // nulled. showObjectiveContent returns early once wvWebView is null.
        super.onDestroy();

        unbindServices();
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

        // stopSelf ends the USB service itself, not just this activity's binding to it.
        if (usbService != null) {
            usbService.stopSelf();
            usbService = null;
        }

        if (currentFragment != null) {
            Log.i(TAG, "onDestroy");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the two stay balanced over every resume
        // and pause. gattConnected is refreshed from the service because broadcasts sent while the
        // receiver was unregistered were never seen.
        registerReceiver(gattReceiver, createGattFilter());
        if (bleService != null)
            gattConnected = bleService.isConnected();
    }

    private IntentFilter createGattFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // Five actions are registered, but gattReceiver reacts only to connect and disconnect. The
        // other three arrive and are ignored.
        intentFilter.addAction("ACTION_GATT_CONNECTED");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("ACTION_DATA_AVAILABLE");
        intentFilter.addAction("RECEVICE_DOT");
        return intentFilter;
    }

    /**
     * gattConnected mirrors the last connect or disconnect broadcast, and the current fragment, if
     * any, is told of each change.
     */
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent i) {
            final String action = i.getAction();
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                gattConnected = true;
                if (currentFragment != null) {
                    currentFragment.onPenConnected();
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                gattConnected = false;
                if (currentFragment != null) {
                    currentFragment.onPenDisconnected();
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(gattReceiver);
        // Writes the same value as onStop, so the page is also saved when the activity pauses
        // without stopping.
        SharedPrefs.put("positionPage", currentIndex - 1);
    }

    private ArrayList<Fragment> fragments;
    /**
     * The 1-based number of the page on screen. It starts at 1 and is set to position + 1 by
     * PageChangeListener.
     */
    private int currentIndex = 1;
    private final int pollIntervalMs = 300;
    /**
     * sets and setList receive the same entries in the same order. setList is cleared on every
     * successful response, but sets only when that response carries data.
     */
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> sets = new ArrayList<>();
    List<AfterClassQuestionRsp.DataEntity.SetEntity> setList = new ArrayList<>();
    String audio;
    /**
     * The set most recently chosen by showQuestion (or by the load handler). The marks toggle and
     * showObjectiveContent read it.
     */
    AfterClassQuestionRsp.DataEntity.SetEntity currentSet;
    private List<MediaItem> mediaItems = new ArrayList<>();

    private void initFragments() {
        fragments = new ArrayList<>();
    }

    /**
     * Handles the source list, next, previous and submit controls. Next and previous rely on
     * ViewPager calling PageChangeListener.onPageSelected from inside setCurrentItem, which
     * updates currentIndex before the lines after that call run.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_looksuice:
                //查看题目来源资料
                DialogManager.getInstance().showSourceListDialog(this, sourceList);
                break;

            case R.id.btn_next:
                Log.d(TAG, "cacheAnswerscacheAnswers =  " + new Gson().toJson(AppConfig.answerCache));

                // On the last page, where currentIndex equals the fragment count, next submits
                // instead of moving. The cache is serialised into answerJson and the submission
                // screen receives it together with the task extras.
                if (currentIndex == fragments.size()) {
                    btn_previous.setVisibility(View.VISIBLE);
                    Logger.debug("key", "before submit " + AppConfig.answerCache.size());
                    saveAnswers(AppConfig.answerCache);
                    Intent Intent = new Intent(mContext, AnswerDingZhengTiJiao.class);
                    Intent.putExtra("starttime", starttime);
                    Intent.putExtra("endtime", endtime);
                    Intent.putExtra("json", answerJson);
                    Intent.putExtra("mtype", questionType);
                    Intent.putExtra("miniqid", muniqid);
                    Intent.putExtra("msid", sid);
                    Intent.putExtra("chaptername", chaptername);
                    Intent.putExtra("RRQchaptername", rrqChapterName);
                    Intent.putExtra("taskname", taskname);
                    startActivity(Intent);
                    Logger.debug("LogUtils:QuestionDingZhengDetailsActivity", "jsonString = " + answerJson);
                } else {
                    // Because currentIndex is 1-based, passing it to setCurrentItem selects the
                    // following page. With 5 questions on page 2, the pager moves to index 2 and
                    // currentIndex becomes 3. The label stays on next since 3 is not 5; reaching
                    // question 5 shows the finish label.
                    vp_answer.setCurrentItem(currentIndex);
                    tv_numfirst.setText("" + currentIndex);
                    if (currentIndex == setList.size()) {
                        btn_next.setText("完成");
                    } else {
                        btn_next.setText("下一题");
                    }
                    showQuestion(currentIndex);
                    // The question area slides in from the right on next and from the left on
                    // previous.
                    scrool_rv.setAnimation(AnimationUtils.makeInAnimation(getApplication(), false));
                    btn_nums.setText(" / " + sets.size());
                    // Stops and releases the shared player only if the activity is already
                    // finishing.
                    if (isFinishing()) {
                        AudioPlayerManager.getInstance().stop();
                        AudioPlayerManager.getInstance().release();
                    }
                    // Converts back to a 0-based index to pick the shown question's audio. An
                    // empty URL hides the player control, and any other URL shows it.
                    currentPosition = currentIndex - 1;
                    if (sets.size() > currentPosition) {
                        audio = sets.get(currentPosition).getAudio();
                        AudioPlayerManager.getInstance().setPlayUrl(audio);
                        if (player_view != null) {
                            player_view.setUrl(audio);
                            if (StrUtils.isNullOrEmpty(audio)) {
                                player_view.hide();
                            } else {
                                player_view.show();
                            }
                        }
                    }
                }
                break;
            case R.id.btn_previous:
                // On the first question, previous only hides itself.
                if (currentIndex == 1) {
                    btn_previous.setVisibility(View.INVISIBLE);
                } else {
                    if (currentIndex < 0 && currentIndex == 0) {
                        return;
                    }
                    // pageIndex is decremented before use. From page index 3, the pager moves to 2
                    // and PageChangeListener sets currentIndex to 3, which the following lines
                    // display.
                    vp_answer.setCurrentItem(--pageIndex);
                    tv_numfirst.setText("" + currentIndex);
                    showQuestion(currentIndex);
                    btn_nums.setText(" / " + sets.size());
                    btn_previous.setVisibility(View.VISIBLE);
                    if (isFinishing()) {
                        AudioPlayerManager.getInstance().stop();
                    }
                    currentPosition = currentIndex - 1;
                    if (sets.size() > currentPosition) {
                        audio = sets.get(currentPosition).getAudio();
                        AudioPlayerManager.getInstance().setPlayUrl(audio);
                        if (player_view != null) {
                            player_view.setUrl(audio);
                            if (StrUtils.isNullOrEmpty(audio)) {
                                player_view.hide();
                            } else {
                                player_view.show();
                            }
                        }
                    }
                }
                scrool_rv.setAnimation(AnimationUtils.makeInAnimation(getApplication(), true));
                break;
            // Submits from any page. It uses the same serialisation and extras as the last-page
            // path, and also stores a judge preference of 2 before launching.
            case R.id.iv_lookTijiao:
                saveAnswers(AppConfig.answerCache);
                Intent mIntent = new Intent(mContext, AnswerDingZhengTiJiao.class);
                mIntent.putExtra("json", answerJson);
                mIntent.putExtra("starttime", starttime);
                mIntent.putExtra("endtime", endtime);
                mIntent.putExtra("mtype", questionType);
                mIntent.putExtra("miniqid", muniqid);
                mIntent.putExtra("msid", sid);
                mIntent.putExtra("chaptername", chaptername);
                mIntent.putExtra("RRQchaptername", rrqChapterName);
                mIntent.putExtra("taskname", taskname);
                SharedPrefs.put("judge", 2);
                startActivity(mIntent);
                Logger.debug("LogUtils:QuestionDingZhengDetailsActivity", "jsonString = " + answerJson);
                break;
            default:
                break;
        }

    }

    /**
     * When ret is 200, every DataEntity's sets are flattened into one list and per-question state
     * is prepared. Any other ret stores the response and shows an error dialog that closes the
     * screen.
     */
    @Override
    public void onAfterClassQuestion(AfterClassQuestionRsp rsp) {
        if (rsp.getRet() == 200) {
            Log.d(TAG, "update: " + rsp.getRet() + (rsp.getData() != null ? rsp.getData().size() : 0));
            setList.clear();
            ll_dingzheng_answer.setVisibility(View.VISIBLE);
            ll_dingzhengHistory.setVisibility(View.VISIBLE);
            ArrayList<AfterClassQuestionRsp.DataEntity> data = (ArrayList<AfterClassQuestionRsp.DataEntity>) rsp.getData();
            if (data != null) {
                //数据归一
                sets.clear();
                for (int i = 0; i < data.size(); i++) {
                    int size = data.get(i).getSet().size();
                    for (int j = 0; j < size; j++) {
                        currentSet = data.get(i).getSet().get(j);
                        setList.add(currentSet);

                        // rrqChapterName always comes from the first set of the first entry,
                        // whichever set is being processed.
                        rrqChapterName = data.get(0).getSet().get(0).getChaptername();
                        UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();

                        // Composite sets (basetype "9") get a placeholder child answer with empty
                        // fields for each sub-question. Other sets get an empty answer, image,
                        // audio and video field.
                        if ("9".equals(currentSet.getBasetype())) {
                            List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> subQuestions = currentSet.getSub_questions();
                            List<UploadAnswerChildrenAll> list = new ArrayList<>();
                            if (subQuestions != null) {
                                for (AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity childEntity : subQuestions) {
                                    list.add(new UploadAnswerChildrenAll(childEntity.getId(), "", "", "", ""));
                                    answeredMap.put(childEntity.getId(), true);
                                    if (("1".equals(childEntity.getBasetype())) || ("2".equals(childEntity.getBasetype()))) {
                                        answeredSubCount++;
                                    }
                                }
                                // ll_zyimg_title is hidden when the count equals this set's number
                                // of sub-questions, and shown otherwise.
                                if (answeredSubCount == subQuestions.size()) {
                                    ll_zyimg_title.setVisibility(View.GONE);
                                } else {
                                    ll_zyimg_title.setVisibility(View.VISIBLE);
                                }
                            }
                            uploadAnswerAll.setPid(currentSet.getId());
                            uploadAnswerAll.setList(list);
                        } else {
                            uploadAnswerAll.setPid(currentSet.getId());
                            uploadAnswerAll.setAnswerbody1("");//答案
                            uploadAnswerAll.setStu_answer_src("");//图片
                            uploadAnswerAll.setStu_radio_src("");
                            uploadAnswerAll.setStu_video_src("");
                        }
                        // The cache key is the set id, or question_id when the id is null. Each
                        // question therefore contributes one entry to the submission JSON.
                        if (currentSet.getId() != null) {
                            AppConfig.answerCache.put(currentSet.getId(), uploadAnswerAll);
                        } else {
                            AppConfig.answerCache.put(currentSet.getQuestion_id(), uploadAnswerAll);
                        }

                        answeredMap.put(currentSet.getId(), true);
                        //将所有fragment数据加入适配器。
                        fragments.add(new QuestionDingZhengDetailsFragment(currentSet));
                        sets.add(currentSet);
                    }
                }
                // Points the player at the first question's audio up front. An empty URL hides the
                // control.
                if (sets != null && !sets.isEmpty()) {
                    audio = sets.get(0).getAudio(); //获取第一题音频
                    Log.e(TAG, "update: " + audio);
                    AudioPlayerManager.getInstance().setPlayUrl(audio); //设置播放路径
                    if (player_view != null) {
                        player_view.setUrl(audio);
                        if (StrUtils.isNullOrEmpty(audio)) {
                            player_view.hide();
                        } else {
                            player_view.show();
                        }
                    }
                }
                // The listener is added before the adapter and the setCurrentItem calls below, so
                // it is already in place when they run.
                vp_answer.addOnPageChangeListener(new PageChangeListener());
                if (fragments.size() > 0) {
                    // currentFragment is set to the first fragment before the adapter exists, so
                    // pen input has a target before any page change is reported.
                    currentFragment = (QuestionDingZhengDetailsFragment) fragments.get(0);
                }
                vp_answer.setAdapter(new AnsweraDapter(getSupportFragmentManager(), fragments));
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                // positionPage holds a 0-based page. When the index flag is 1, it is read as a
                // question number instead: the loop stops at the first set whose questionno equals
                // positionPage + 1. For example, a saved 2 looks for "3". With no match, n ends at
                // the last index.
                currentPosition = (int) SharedPrefs.get("positionPage", 0);
                int index = (int) SharedPrefs.get("index", 0);
                if (index == 1) {
                    int n = -1;
                    for (int i = 0; i < sets.size(); i++) {
                        n++;
                        if (("" + (currentPosition + 1)).equals(sets.get(i).getQuestionno())) {
                            break;
                        }
                    }
                    if (n > sets.size()) {
                        vp_answer.setCurrentItem(sets.size());
                    } else {
                        vp_answer.setCurrentItem(n);
                    }
                } else {
                    // Without the flag, the saved page is used directly, clamped to sets.size()
                    // when it is larger.
                    if (currentPosition > sets.size()) {
                        vp_answer.setCurrentItem(sets.size());
                    } else {
                        vp_answer.setCurrentItem(currentPosition);
                    }
                }
                // The index flag is removed after use, so it affects only one load.
                SharedPrefs.remove("index");
                tv_numfirst.setText("" + currentIndex);
                showQuestion(currentIndex);
                if (!setList.isEmpty()) {
                    // currentSet is reset to the set for currentIndex, so the marks toggle acts on
                    // the question being shown.
                    currentSet = setList.get(currentIndex - 1);
                }
                // The total shown here is the fragment count, while the page handlers show
                // sets.size().
                btn_nums.setText(" / " + fragments.size());
                // Passes the raw entries to the submission screen through its static setter.
                AnswerDingZhengTiJiao.setData(data);
                onFinish2();
                if (currentPosition == sets.size() - 1) {
                    btn_next.setText("完成");
                } else {
                    btn_next.setText("下一题");
                }

            }
        } else {
            this.rsp = rsp;
            showErrorDialog();
        }
    }


    /**
     * Returns true when the map is absent. Otherwise it returns the stored flag for id, which
     * loading set to true for every set and sub-question id.
     */
    public boolean isAnswered(String id) {
        if (answeredMap == null) {
            return true;
        }
        return answeredMap.get(id);
    }

    /**
     * Records that id still needs an answer. Does nothing when the map is absent.
     */
    public void markUnanswered(String id) {
        if (answeredMap == null) {
            return;
        }
        answeredMap.put(id, false);
    }


    /**
     * Serialises the whole map with Gson into answerJson. The map is untyped, so Gson writes its
     * keys and values according to their runtime types.
     */
    public static void saveAnswers(Map mapAllAnswer) {
        String json = new Gson().toJson(mapAllAnswer);
        answerJson = json;
        Logger.debug("json:", answerJson);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Saves the page, gives the newly selected fragment its position and the full set
            // list, makes it the pen target, and updates both counters and the button labels.
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.put("positionPage", position);
            ((QuestionDingZhengDetailsFragment) fragments.get(position)).setQuestionList(position, sets);
            currentFragment = ((QuestionDingZhengDetailsFragment) fragments.get(position));
            pageIndex = position;
            currentIndex = position + 1;
            tv_numfirst.setText("" + currentIndex);
            btn_nums.setText(" / " + sets.size());
            btn_previous.setVisibility(View.VISIBLE);
            // The previous button stays visible but shows an empty label on the first page.
            btn_previous.setText(position == 0 ? "" : "上一题");
            btn_next.setText(position == sets.size() - 1 ? "完成" : "下一题");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Results are appended to sourceList, so each call adds to what earlier calls left there.
     */
    @Override
    public void onSourseInfo(SourseInfoRsp rsp, boolean fromCahce) {
        if (rsp != null) {
            if (rsp.getData() != null) {
                sourceList.addAll(rsp.getData().getList());
                if ("7".equals(tasktype)) {
                    sc_timu_rv.setVisibility(View.VISIBLE);
                    // For task type "7", one adapter instance backs both lists over the same
                    // sourceList, and the separate source link is hidden. Other types show the
                    // link only when there are sources.
                    ScTimuRvAdapter scTimuRvAdapter = new ScTimuRvAdapter();
                    //垂直样式
                    sc_timu_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    scTimuRvAdapter.setItemList(sourceList);
                    sc_timu_rv.setAdapter(scTimuRvAdapter);

                    //题目选择区资料Rv
                    sc_timu_rv_xuanze.setVisibility(View.VISIBLE);
                    sc_timu_rv_xuanze.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    scTimuRvAdapter.setItemList(sourceList);
                    sc_timu_rv_xuanze.setAdapter(scTimuRvAdapter);


                    llLooksuice.setVisibility(View.GONE);
                } else {
                    if (sourceList != null && sourceList.size() > 0) {
                        llLooksuice.setVisibility(View.VISIBLE);
                    } else {
                        llLooksuice.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Reads its message from rsp, which onAfterClassQuestion stores just before calling this. The
     * dialog cannot be cancelled, so only the confirm button closes it, and confirming also
     * finishes the activity.
     */
    private void showErrorDialog() {
        QuestionRemindDialog dialog = new QuestionRemindDialog(getActivity(), "订正提醒", rsp.getMsg());
        dialog.setCancelable(false);
        dialog.show();
        dialog.setListener(new QuestionRemindDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onFinish2() {
    }

    /**
     * Called by the playback control when it shows or hides. Only URLs containing ".mp4" reveal
     * the video surface, attached to the shared player. Empty or other URLs keep it hidden.
     */
    @Override
    public void showHideView2(boolean show) {
        Log.e(TAG, "showHideView() called with: show = [" + show + "]");
        if (show) {
            if (StrUtils.isNullOrEmpty(audio)) {
                player_views.setVisibility(View.GONE);
            } else if (audio.contains(".mp4")) {
                //视频播放
                player_views.setPlayer(AudioPlayerManager.getInstance().getPlayer());
                player_views.setVisibility(View.VISIBLE);
            } else if (!StrUtils.isNullOrEmpty(audio)) {
                player_views.setVisibility(View.GONE);
            }
        } else {
            player_views.setVisibility(View.GONE);
        }

    }

    /**
     * Back finishes the screen directly and consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 展示问题
     *
     * @param index 从1开始的题号
     */
    private void showQuestion(int index) {
        // Does nothing for an empty list or an index below 1. Auto-marked sets (auto "1") of
        // basetype "1", "2" or "5" use the objective layout without the marks toggle. Basetypes
        // "3", "4" and "9", and every set whose auto is not "1", use the detail layout with it.
        // Other basetypes under auto "1" only update currentSet.
        if (setList != null && setList.size() > 0 && index > 0) {
            currentSet = setList.get(index - 1);
            String auto = currentSet.getAuto();
            String basetype = currentSet.getBasetype();
            if ("1".equals(auto)) {
                if ("1".equals(basetype)) {
                    showObjectiveContent(currentSet);
                    ll_history_hideshow.setVisibility(View.GONE);
                } else if ("2".equals(basetype)) {
                    showObjectiveContent(currentSet);
                    ll_history_hideshow.setVisibility(View.GONE);
                } else if ("3".equals(basetype)) {
                    ll_history_hideshow.setVisibility(View.VISIBLE);
                    showQuestionDetail(currentSet);
                    "1".equals(currentSet.getOptioncount());
                } else if ("4".equals(basetype)) {
                    ll_history_hideshow.setVisibility(View.VISIBLE);
                    showQuestionDetail(currentSet);

                } else if ("5".equals(basetype)) {
                    ll_history_hideshow.setVisibility(View.GONE);

                    showObjectiveContent(currentSet);

                } else if ("9".equals(basetype)) {
                    ll_history_hideshow.setVisibility(View.VISIBLE);
                    showQuestionDetail(currentSet);
                }
            } else {
                ll_history_hideshow.setVisibility(View.VISIBLE);
                showQuestionDetail(currentSet);
            }
        }
    }

    /**
     * A scratch flag for one showQuestionDetail call. It is reset to false after use, so the next
     * composite set starts from false.
     */
    private boolean hasSubQuestionMedia = false;

    private void showQuestionDetail(AfterClassQuestionRsp.DataEntity.SetEntity zhuGuan) {
        mediaItems.clear();
        String basetype = zhuGuan.getBasetype();
        // Looked up on each call rather than bound. Both branches share this view and each
        // installs its own layout manager and adapter.
        dz_moreimage_recyc = findViewById(R.id.dz_moreimage_recyc);
        rl_checkQ.setVisibility(View.VISIBLE);
        if ("9".equals(basetype)) {
            sl_zhuguan_layout.setVisibility(View.VISIBLE);
            List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> subQuestions = zhuGuan.getSub_questions();

            // The composite adapter is created once and kept. The mark toggle in initData uses it
            // only while a composite set is shown.
            if (fuHeAdapter == null) {
                fuHeAdapter = new DingZhengFuHeAdapter();
            }
            // Composite sub-questions are listed vertically.
            dz_moreimage_recyc.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            if (subQuestions != null) {
                for (AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity subItem : subQuestions) {
                    // Only sub-questions of basetype "3" or "5" count, and the first one found
                    // ends the scan.
                    if ("3".equals(subItem.getBasetype()) || "5".equals(subItem.getBasetype())) {
                        hasSubQuestionMedia = true;
                        break;
                    }
                }
            }
            if (hasSubQuestionMedia) {
                ll_dingzhengHistory.setVisibility(View.VISIBLE);
                ll_zyimg_title.setVisibility(View.VISIBLE);
                // setSub_questions is called only when such a sub-question exists. Otherwise the
                // history and title sections are hidden and the adapter is attached without a new
                // list.
                fuHeAdapter.setSub_questions(subQuestions);
            } else {
                ll_dingzhengHistory.setVisibility(View.GONE);
                ll_zyimg_title.setVisibility(View.GONE);
            }
            hasSubQuestionMedia = false;
            dz_moreimage_recyc.setAdapter(fuHeAdapter);
        } else {
            //默认按照简答题显示
            dingZhengAdapter = new DingZhengAdapter();
            // showMarkImages needs dingZhengAdapter, so the adapter is created first. A new one is
            // made for every non-composite set and attached below.
            showMarkImages(zhuGuan);
            // Non-composite media appear in a two-column grid.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            dz_moreimage_recyc.setLayoutManager(layoutManager);

            dz_moreimage_recyc.setAdapter(dingZhengAdapter);

            sc_timu_rv_xuanze.setVisibility(View.GONE);
            sl_zhuguan_layout.setVisibility(View.VISIBLE);
            // When both fields equal the empty string there are no marks, so the student's images
            // are shown. Otherwise the marking text is built from answerbody1 the same way as in
            // the toggle, and showingTeacherMark becomes false so the teacher's images show.
            if ("".equals(zhuGuan.getMarkingbody()) && "".equals(zhuGuan.getTea_mark_src())) {
                //如果当前没有批阅痕迹
                ll_dingzhengHistory.setVisibility(View.VISIBLE);
                showingTeacherMark = true;
                showMarkImages(zhuGuan);
            } else {
                tv_piyue_hide.setText("隐藏批阅痕迹");
                String answerbody1 = zhuGuan.getAnswerbody1();
                if (!StrUtils.isNullOrEmpty(answerbody1)) {
                    String[] strings = answerbody1.split("#\\|#");
                    String content = "";
                    int indexnum = 0;
                    for (int i = 0; i < strings.length; i++) {
                        indexnum++;
                        String s = strings[i];
                        content += indexnum + ":" + s + "\n";
                    }
                    if (strings.length > 1) {
                        tv_piyue.setText("" + content);
                    } else if (strings.length > 0) {
                        tv_piyue.setText("" + strings[0]);
                    }
                } else {
                    tv_piyue.setText("");
                }
                showingTeacherMark = false;
                showMarkImages(zhuGuan);
            }

        }
        // The objective layouts are hidden for every detail set.
        sl_keguan_layout.setVisibility(View.GONE);
        ll_wvXuanZe_layout.setVisibility(View.GONE);
        // The settings, clients and load below apply to the detail WebView for every kind of set.
        // JavaScript and DOM storage are enabled before the body loads.
        WebSettings settings = wvWebView_zhuguan.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        wvWebView_zhuguan.requestFocus();
        // Task type "7" keeps the WebView's space but hides it, and shows the set's titlename in
        // its place.
        if ("7".equals(tasktype)) {
            wvWebView_zhuguan.setVisibility(View.INVISIBLE);
            tv_titlename.setVisibility(View.GONE);
            tv_zg_titlename.setVisibility(View.VISIBLE);
            tv_zg_titlename.setText(zhuGuan.getTitlename());
        }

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
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                wvWebView_zhuguan.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView abandon any load whose certificate check fails.
                handler.cancel();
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
        // WebView.pauseTimers pauses timers for every WebView in the process, not just this one.
        // A pause left elsewhere in the process therefore has to be undone before loading.
        wvWebView_zhuguan.resumeTimers();
        // With a null base URL, relative links in the body have no origin to resolve against. The
        // HTML string is loaded as UTF-8.
        wvWebView_zhuguan.loadDataWithBaseURL(null, zhuGuan.getBody(), "text/html", "utf-8", null);
    }

    /**
     * Rebuilds mediaItems in a fixed order: image URLs (teacher or student, chosen by
     * showingTeacherMark), then audio, then video, skipping null or empty entries. It needs
     * dingZhengAdapter to exist, which the non-composite branch of showQuestionDetail ensures
     * before its own calls.
     */
    private void showMarkImages(AfterClassQuestionRsp.DataEntity.SetEntity zhuGuan) {
        mediaItems.clear();
        List<String> tea_mark_src = null;
        if (!showingTeacherMark) {
            tea_mark_src = zhuGuan.getTea_mark_src();
        } else {
            tea_mark_src = zhuGuan.getStu_answer_src();
        }
        List<String> stu_radio_src = zhuGuan.getStu_radio_src();
        List<String> stu_video_src = zhuGuan.getStu_video_src();
        if (tea_mark_src != null && tea_mark_src.size() > 0) {
            for (String s : tea_mark_src) {
                if (!StrUtils.isNullOrEmpty(s)) {
                    mediaItems.add(new MediaItem("image", s));
                }
            }
        }

        if (stu_radio_src != null && stu_radio_src != null) {
            for (String s : stu_radio_src) {
                if (!StrUtils.isNullOrEmpty(s)) {
                    mediaItems.add(new MediaItem("audio", s));
                }
            }
        }

        if (stu_video_src != null && stu_video_src != null) {
            for (String s : stu_video_src) {
                if (!StrUtils.isNullOrEmpty(s)) {
                    mediaItems.add(new MediaItem("video", s));
                }
            }
        }
        // The same mediaItems list object is passed on each time, after being cleared and
        // refilled.
        dingZhengAdapter.setItems(mediaItems);
    }

    /**
     * Loads currentSet's body rather than the parameter's. showQuestion sets currentSet to the
     * same set just before calling, so the two match.
     */
    private void showObjectiveContent(AfterClassQuestionRsp.DataEntity.SetEntity guanguan) {
        if ("7".equals(tasktype)) {
            sc_timu_rv_xuanze.setVisibility(View.VISIBLE);
            sl_keguan_layout.setVisibility(View.GONE);
            wvWebView.setVisibility(View.GONE);
            tv_zg_titlename.setVisibility(View.GONE);
            tv_titlename.setVisibility(View.VISIBLE);
            tv_titlename.setText(guanguan.getTitlename());
        } else {
            sl_keguan_layout.setVisibility(View.VISIBLE);
            sc_timu_rv_xuanze.setVisibility(View.GONE);
        }
        // rl_checkQ is made invisible rather than gone, so it keeps its space, and the marking
        // history is hidden.
        rl_checkQ.setVisibility(View.INVISIBLE);
        sl_zhuguan_layout.setVisibility(View.GONE);
        ll_wvXuanZe_layout.setVisibility(View.VISIBLE);
        ll_dingzhengHistory.setVisibility(View.GONE);
        // After onDestroy has nulled wvWebView, the layout switch above still happens but no load
        // is attempted.
        if (wvWebView == null) {
            return;
        }
        WebSettings settings = wvWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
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
        // Same link and SSL handling as the detail WebView: links open in place, and a failing
        // certificate cancels the load.
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                wvWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();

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
        wvWebView.loadDataWithBaseURL(null, currentSet.getBody(), "text/html", "utf-8", null);
    }

}
