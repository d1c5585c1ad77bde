/*
 * Runs the primary-level home screen: the user's name, class and photo from the launch intent,
 * today's date from server time, a count of pending tasks, and tiles that each open another
 * screen. initData creates the time and task presenters, reads the extras and registers a receiver
 * for the file browser's closed broadcast. Every onResume connects to the classroom server when a
 * token exists and no login is active, then re-requests the time and task list, which come back
 * through onOverTime and onInformationPrimary. Once connected, the callback installs state and
 * system listeners, sends the user's details and starts the session; state events show or hide a
 * teacher banner. onDestroy unregisters the receiver, drops the listeners only when finishing, and
 * broadcasts a stop.
 */
package com.my.studenthdpad.content.activity.primary;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rentevio.control.ConnectionManager;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.BookStoreActivity;
import com.my.studenthdpad.content.activity.EvaluationActivity;
import com.my.studenthdpad.content.activity.InformationActivity;
import com.my.studenthdpad.content.activity.LearnReportActivity;
import com.my.studenthdpad.content.activity.SettingDocumentAllActivity;
import com.my.studenthdpad.content.activity.WorkShopMainActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.InformationPrimaryBean;
import com.my.studenthdpad.content.entry.OverTimeBean;
import com.my.studenthdpad.content.mvp.contract.common.IInformationPrimaryPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.InformationPrimaryCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.OverTimeCallback;
import com.my.studenthdpad.content.presenter.InformationPrimaryPresenter;
import com.my.studenthdpad.content.presenter.OverTimePresenter;
import com.my.studenthdpad.content.receiver.HuDongKeTangreceiver;
import com.my.studenthdpad.content.utils.AppGlobals;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.BroadcastSender;
import com.my.studenthdpad.content.utils.ImageLoader;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.widget.CircleImageView;

public class PrimaryMainActivity extends BaseActivity implements OverTimeCallback, InformationPrimaryCallback {

    @BindView(R.id.iv_user)
    CircleImageView imgHead;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.tvFromClass)
    TextView tvFromClass;
    @BindView(R.id.openclass)
    TextView openclass;
    @BindView(R.id.screen_primarymain)
    ImageView imgScreen;
    @BindView(R.id.layout_remind_primarymain)
    LinearLayout layoutRemind;
    @BindView(R.id.textremain_primarymain)
    TextView tvRemaind;
    @BindView(R.id.tvyearmonth_primaryactivity)
    TextView tvYear;
    @BindView(R.id.tvweek_primaryactivity)
    TextView tvWeek;
    @BindView(R.id.text_day_primaryactivity)
    TextView tvDay;
    private OverTimePresenter mainPresenter;
    /**
     * Asks for the task list; results arrive in onInformationPrimary.
     */
    private IInformationPrimaryPresenter coursePresenter;
    /**
     * Registered in initData and unregistered in onDestroy; the two must stay paired, since
     * Android throws when unregistering a receiver that was never registered.
     */
    private HuDongKeTangreceiver fileBrowserReceiver;
    /**
     * Request code used to open the settings screen for a result.
     */
    private int requestCode = 222;
    //用户传递参数
    private String userId;
    /**
     * These come from the launch intent and are later sent to the classroom connection; any of
     * them is null when its extra is absent.
     */
    private String realName;
    private String headPicUrl;
    private String className;
    private String classId;
    private String userName;

    @Override
    protected int getLayoutId() {
        // Besides naming the layout, measures the default display and stores its pixel width and
        // height in AppGlobals for other screens.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppGlobals.width = dm.widthPixels;
        AppGlobals.height = dm.heightPixels;
        return R.layout.activity_primary_mainone;

    }

    @Override
    protected void initData() {
        mainPresenter = new OverTimePresenter(this);
        coursePresenter = new InformationPrimaryPresenter(this);

        readIntentExtras();
        registerReceiver3();
        initUtils();

    }

//获取传递过来的参数
    private void readIntentExtras() {
        // Intent keys are "id", "realname", "class_id", "username", "classname" and "picsrc".
        userId = getIntent().getStringExtra("id");
        realName = getIntent().getStringExtra("realname");
        classId = getIntent().getStringExtra("class_id");
        userName = getIntent().getStringExtra("username");
        className = getIntent().getStringExtra("classname");
        headPicUrl = getIntent().getStringExtra("picsrc");
        // The photo is loaded only for a non-empty URL; otherwise the layout's own image stays.
        if (!StrUtils.isNullOrEmpty(headPicUrl))
            ImageLoader.loadUrlWithSize(mContext, headPicUrl, imgHead, R.drawable.default_head_boy, R.drawable.showimgerror);

        // Name and class labels keep their layout text when the extra is null or empty.
        if (!StrUtils.isNullOrEmpty(realName)) {
            tvNickName.setText(realName);
        }
        if (!StrUtils.isNullOrEmpty(className)) {
            tvFromClass.setText(className);
        }
    }

//平板连接课堂服务
    private void connectClassServer() {
        //设置课堂版本
        AppConfig.deviceCode = "primary";
        // deviceCode is set to "primary" on every call, before any connect.
        ConnectionManager manager = ConnectionManager.getInstance();
        // Connects only with a non-empty token and no active login, so repeated onResume calls do
        // not open a second session.
        if (!StrUtils.isNullOrEmpty(AppGlobals.token)) {
            if (!manager.isLoggedIn()) {
                ConnectionManager.getInstance().connect(getApplicationContext(), connectionCallback);
            }
        }

    }

    /**
     * One final instance, so every connect hands the manager the same callback and listeners.
     */
    private final ConnectionManager.ConnectionCallback connectionCallback = new ConnectionManager.ConnectionCallback() {
        @Override
        public void onConnected(final ConnectionManager connection) {
            //设置连接状态监听
            connection.setConnectionStateLisener(new ConnectionManager.ConnectionStateListener() {
                @Override
                public void onStateEventWithCode(ConnectionManager manager, String eventType, int errorCode) {
                    //导通通知
                    BroadcastSender.sendClassLastBroadcast(PrimaryMainActivity.this);
                    String teacherName = connection.getTeacherName();
                    if (teacherName != null) {
                        openclass.setVisibility(View.VISIBLE);

                        // A name that already contains the word for teacher gets the rest of the
                        // message appended directly; otherwise the word is inserted between name
                        // and message.
                        int index = teacherName.indexOf("老师");
                        if (index >= 0) {
                            openclass.setText(teacherName + "正在上课，请认真听讲！");
                        } else {
                            openclass.setText(teacherName + "老师正在上课，请认真听讲！");
                        }
                    }

                }

                @Override
                public void onStateEvent(ConnectionManager manager, String eventType) {
                    //未导通通知
                    BroadcastSender.sendStopBroadcast(PrimaryMainActivity.this);
                    if (connection.getTeacherName() != null) {
                        openclass.setVisibility(View.GONE);
                    }
                    if (connection != null) {
                        connection.hasPermission();
                    }
                }

                @Override
                public void onDeviceEvent(ConnectionManager manager, String action, int deviceType) {

                }
            });
            //设置系统设置项变更监听
            connection.setSystemActionListener(systemActionListener);
            // User details are sent and the session started only when AppGlobals.token is not the
            // empty string.
            if (!"".equals(AppGlobals.token)) {
                //发送平板本地用户信息数据
                connection.sendUserInfo(userId, realName, headPicUrl, classId, className);
                // Logs the exact values just sent, at error level so they show in default log
                // filters.
                Log.e(TAG, "onInitSuccessful: ------" + userId + "------" + realName + "------" + headPicUrl + "------" + classId + "------" + className);
                connection.startMainFunction();
            }
        }

        @Override
        public void onDisconnected2(ConnectionManager manager) {
        }
    };
    //系统设置监听
    private final ConnectionManager.SystemActionListener systemActionListener = new ConnectionManager.SystemActionListener() {
        @Override
        public void onRefresh() {
            Log.e("System Action", "shutdown");
        }

        @Override
        public void onToggle(boolean enabled) {
            Log.e("System Action",
                    enabled ? "Statusbar enabled" : "Statusbar disabled");
        }

        @Override
        public void onAction(String action) {
            Log.e("System Action", "请求把" + action + "添加进网络访问白名单");
        }

        @Override
        public void onModesChanged(boolean adbMode, boolean devMode, boolean yjtMode) {
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from any tile retries the classroom connection and
        // refreshes date and task count.
        connectClassServer();
        if (mainPresenter != null) {
            // Requests current server time; the answer goes to onOverTime.
            mainPresenter.onMapResult(ApiParams.buildNowTime());
        }
        if (coursePresenter != null) {
            // Requests all tasks; the answer goes to onInformationPrimary.
            coursePresenter.requestMapResult(ApiParams.buildAllTaskList());
        }
    }

    @OnClick({R.id.ll_user, R.id.layout_xxyd_primarymain, R.id.layout_sj_primarymain, R.id.layout_zpk_primarymain,
            R.id.layout_ctb_primarymain, R.id.layout_znzd_primarymain, R.id.layout_xqbg_primarymain,
            R.id.layout_hdkt_primarymain, R.id.layout_kcb_primarymain, R.id.screen_primarymain,R.id.layout_remind_primarymain})
    public void onClick(View view) {
        // Dispatches on the clicked view id; the ids are wired to this method by
        // PrimaryMainActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.layout_remind_primarymain:
                // The reminder strip opens the information screen with "mytype" set to
                // "Infoprimary".
                Intent informationIntent = new Intent(PrimaryMainActivity.this, InformationActivity.class);
                informationIntent.putExtra("mytype","Infoprimary");
                startActivity(informationIntent);
                break;

            case R.id.ll_user://设置
                // Resets "indexSelected" to 0 and opens settings for a result, which
                // onActivityResult handles.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("indexSelected", 0);
                startActivityForResultTo(mContext, SettingDocumentAllActivity.class, requestCode);
                break;

            case R.id.layout_xxyd_primarymain:
                // This tile sets four preference keys to "1" before opening
                // PrimaryUserAfterclassZYActivity; every other tile below sets "fromtype" to "-1".
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("usetype", "1");
                SharedPrefs.put("taskmodule", "1");
                SharedPrefs.put("mytabtype", "1");
                SharedPrefs.put("fromtype", "1");
                startActivityTo(mContext, PrimaryUserAfterclassZYActivity.class);
                break;
            case R.id.layout_sj_primarymain:
                SharedPrefs.put("fromtype", "-1");
                startActivityTo(mContext, BookStoreActivity.class);
                break;
            case R.id.layout_zpk_primarymain:
                SharedPrefs.put("fromtype", "-1");
                startActivityTo(mContext, WorkShopMainActivity.class);
                break;
            case R.id.layout_ctb_primarymain://错题本
                SharedPrefs.put("fromtype", "-1");
                startActivityTo(mContext, PrimaryErrorBookMainActivity.class);
                break;
            case R.id.layout_znzd_primarymain:
                SharedPrefs.put("fromtype", "-1");
                startActivityTo(mContext, EvaluationActivity.class);
                break;
            case R.id.layout_xqbg_primarymain://学情报告
                SharedPrefs.put("fromtype", "-1");
                startActivityTo(mContext, LearnReportActivity.class);
                break;
            case R.id.layout_hdkt_primarymain://互动课堂
                SharedPrefs.put("fromtype", "-1");
                // Opens the connection's file browser instead of an activity; the receiver
                // registered in registerReceiver3 listens for the action that marks it closed.
                ConnectionManager.getInstance().openFileBrowser(PrimaryMainActivity.this);

                break;
            case R.id.layout_kcb_primarymain://课程表
                SharedPrefs.put("fromtype", "-1");
                startActivityTo(mContext, PrimaryTimeTableActivity.class);
                break;
            case R.id.screen_primarymain://扫描
                // With a non-empty token, user details are resent and the session restarted before
                // scanning; the QR scanner opens in either case.
                if (!"".equals(AppGlobals.token)) {
                    //发送平板本地用户信息数据
                    ConnectionManager.getInstance().sendUserInfo(userId, realName, headPicUrl, classId, className);
                    ConnectionManager.getInstance().startMainFunction();
                }
                //扫描二维码
                ConnectionManager.getInstance().openQrScanner(PrimaryMainActivity.this);
                break;

            default:
                break;
        }
    }

    //初始化广播接收者
    private void registerReceiver3() {
        fileBrowserReceiver = new HuDongKeTangreceiver();
        // Only this one action is delivered to the receiver.
        IntentFilter intentFilter = new IntentFilter("com.rentevio.smartclass.student.FileBrowser.Closed");
        registerReceiver(fileBrowserReceiver, intentFilter);
    }

    //解绑广播接收者
    private void unregisterReceiver3() {
        // The null check covers a destroy before initData registered the receiver.
        if (fileBrowserReceiver != null) {
            unregisterReceiver(fileBrowserReceiver);
        }
    }

    private void initUtils() {
        AppPaths.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑广播接收者
        unregisterReceiver3();
        // Only a home that is closing lets its listeners go: one made again (a rotation) keeps the
        // session without connecting, so it leaves these in place.
        if (isFinishing()) {
            ConnectionManager.getInstance().setConnectionStateLisener(null);
            ConnectionManager.getInstance().setSystemActionListener(null);
        }
        // Sent on every destroy, including one followed by recreation.
        BroadcastSender.sendStopBroadcast(PrimaryMainActivity.this);

    }

    /**
     * Plain start with no extras, used by most tiles.
     */
    private void startActivityTo(Context context, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        startActivity(intent);
    }

    private void startActivityForResultTo(Context context, Class<?> clz, int requestCode) {
        Intent intent = new Intent(context, clz);
        startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int req = this.requestCode;
        // Any request with result code 3 and non-null data counts as logout: the stored token and
        // password are removed and the home screen closes.
        if (data != null && resultCode == 3) {
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.remove("token");
            SharedPrefs.remove("PadpassWord");
            finish();
        }
    }

    @Override
    public void onInformationPrimary(InformationPrimaryBean bean) {
        // No tasks hides the strip with INVISIBLE, which keeps its space in the layout; e.g. 3
        // tasks shows the strip with the count 3 in its text.
        if (bean.getData() == null || bean.getData().size() == 0) {
            layoutRemind.setVisibility(View.INVISIBLE);
        } else if ((bean != null) && (bean.getData().size() > 0)) {
            layoutRemind.setVisibility(View.VISIBLE);
            tvRemaind.setText("您有" + bean.getData().size() + "个任务待完成！");
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onOverTime(OverTimeBean bean) {
        // The server sends seconds; multiplying by 1000L converts to milliseconds in long
        // arithmetic, e.g. 1,500 s becomes 1,500,000 ms.
        long time = bean.getData() * 1000L;
        //获取系统年月
        String formatY = TimeFormat.formatYearMonth(time);
        tvYear.setText(formatY);
        //获取系统星期
        String formatW = TimeFormat.getChineseWeekday(time);
        tvWeek.setText(formatW);
        //获取系统月日
        String formatD = TimeFormat.formatDay(time);
        tvDay.setText(formatD);
    }
}
