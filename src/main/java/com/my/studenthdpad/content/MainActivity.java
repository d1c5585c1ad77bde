/*
 * Runs the student pad's home screen: a grid of learning modules, a task list, a combined bar and
 * line score chart, and a header whose taps open other screens. onResume asks the presenters
 * created in initData to load, and their results come back through onMainLineChart, onMainMsg,
 * onMainList, onTabMsg and onBlindJpush, which update the views and the shared modules list.
 * EventBus events and two broadcast receivers push live changes such as usage time, the in-class
 * banner and unread badges. On resume, when a token is present and no login is held, a
 * ConnectionManager link to a classroom service is opened. onDestroy undoes the registrations and
 * stops TimeService.
 */
package com.my.studenthdpad.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rentevio.control.ConnectionManager;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.my.studenthdpad.content.activity.BrushSubjectActivity;
import com.my.studenthdpad.content.activity.ErrorBookMainActivity;
import com.my.studenthdpad.content.activity.EvaluationActivity;
import com.my.studenthdpad.content.activity.InformationActivity;
import com.my.studenthdpad.content.activity.LearnReportActivity;
import com.my.studenthdpad.content.activity.PkActivity;
import com.my.studenthdpad.content.activity.SettingDocumentAllActivity;
import com.my.studenthdpad.content.activity.UserAfterclassZYActivity;
import com.my.studenthdpad.content.activity.VideoClassActivity;
import com.my.studenthdpad.content.activity.adapter.Main_Renwu_Adapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.GlobalConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.config.application.PadApplication;
import com.my.studenthdpad.content.entry.BaseBean;
import com.my.studenthdpad.content.entry.BlindJpushBean;
import com.my.studenthdpad.content.entry.Eventbusbean;
import com.my.studenthdpad.content.entry.GetMainListRsp;
import com.my.studenthdpad.content.entry.MainLineChartBean;
import com.my.studenthdpad.content.entry.MainModulesBean;
import com.my.studenthdpad.content.entry.MainMsgBean;
import com.my.studenthdpad.content.entry.setting.TabMsgFgRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BlindJpushCallback;
import com.my.studenthdpad.content.mvp.callbacks.view.CdTaskListCallback;
import com.my.studenthdpad.content.mvp.contract.common.ICdTaskListPresenter;
import com.my.studenthdpad.content.mvp.contract.common.IMainLineChartPresenter;
import com.my.studenthdpad.content.mvp.contract.common.IMainMsgPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MainLineChartCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MainListCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MainMsgCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.TabMsgCallback;
import com.my.studenthdpad.content.presenter.BlindJpushPresenter;
import com.my.studenthdpad.content.presenter.CdTaskListPresenter;
import com.my.studenthdpad.content.presenter.MainLineChartPresenter;
import com.my.studenthdpad.content.presenter.MainListPresenter;
import com.my.studenthdpad.content.presenter.MainMsgPresenter;
import com.my.studenthdpad.content.presenter.TabMsgPresenter;
import com.my.studenthdpad.content.receiver.HuDongKeTangreceiver;
import com.my.studenthdpad.content.service.TimeService;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.BroadcastSender;
import com.my.studenthdpad.content.utils.ImageLoader;
import com.my.studenthdpad.content.utils.PrefStore;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.SubjectAxisFormatter;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.widget.TipNumberView;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements MainListCallback, MainLineChartCallback, MainMsgCallback, TabMsgCallback, CdTaskListCallback, BlindJpushCallback {

    /**
     * Time in milliseconds of the last back press that showed the exit tip. It starts at 0, so the
     * first press always shows the tip, because currentTimeMillis minus 0 is far above 2000.
     */
    private long lastBackPressTime;
    @BindView(R.id.ll_tongji)
    LinearLayout layoutTongji;
    @BindView(R.id.chart)
    CombinedChart mCombinedChart;
    @BindView(R.id.main_recyc)
    RecyclerView main_recyc;
    @BindView(R.id.main_recyc_none)
    TextView main_recyc_none;
    @BindView(R.id.iv_tongji)
    ImageView imgTongJi;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nickName)
    TextView tvNickName;
    @BindView(R.id.tv_information_num)
    TipNumberView tv_information_num;
    @BindView(R.id.tv_user_time)
    TextView user_use_time;
    @BindView(R.id.tv_examination_num)
    TipNumberView tv_TipNumberView;
    @BindView(R.id.smart_pen)
    ImageView smartpen;
    @BindView(R.id.openclass)
    TextView openclass;
    @BindView(R.id.modulesRecyclerview)
    RecyclerView modulesRecyclerview;

    /**
     * Identity values read from the launching Intent's extras in loadUserInfo and later sent to
     * the classroom service once it connects. Each one is null when its extra is absent.
     */
    private String userId;
    private String realName;
    private String classId;
    private String userName;
    private String className;
    private String avatarUrl;

    /**
     * Module tiles in display order. The grid adapter is built over this same list, so onMainMsg
     * can set red-point counts on its items and then only needs notifyDataSetChanged. Type strings
     * are parsed to int on click and matched against count types on refresh.
     */
    private ArrayList<MainModulesBean> modules;
    private BaseQuickAdapter modulesAdapter;
    private Main_Renwu_Adapter renwuAdapter;
    /**
     * Created in initData with this activity as their callback. Until then they are null, and
     * onResume skips any that are null.
     */
    private TabMsgPresenter scorePresenter;
    private ICdTaskListPresenter classPresenter;
    private IMainMsgPresenter taskPresenter;
    private IMainLineChartPresenter msgPresenter;
    private MainListPresenter chartPresenter;
    private BlindJpushPresenter progressPresenter;

    /**
     * Kept so onDestroy can unregister them. messageReceiver goes through LocalBroadcastManager,
     * while huDongReceiver is registered on the activity itself.
     */
    private MessageReceiver messageReceiver;
    private HuDongKeTangreceiver huDongReceiver;

    /**
     * Set from the usefqc flags in onMainMsg; each is true only when its flag equals 1.
     */
    private boolean hasEvaluate;
    private boolean hasStudy;
    private boolean hasPk;

    @Override
    protected int getLayoutId() {
        // Besides naming the layout, this records the screen size in AppConfig. The module grid
        // sizes each tile from AppConfig.width, so a 1280-pixel-wide screen gives tiles 256 px
        // wide.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppConfig.width = dm.widthPixels;
        AppConfig.height = dm.heightPixels;
        Log.i(TAG, "width =" + AppConfig.width + ";height =" + AppConfig.height + ";density =" + dm.density + ";densityDpi =" + dm.densityDpi);
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {

        // Needed for onMessageEvent to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Must come before initRecyclerViews, because the grid adapter is constructed with the
        // modules field, and onMainMsg later edits that same list.
        loadModules();

        initRecyclerViews();

        // Each presenter gets this activity as its callback. None of them loads anything here;
        // loading starts in onResume.
        msgPresenter = new MainLineChartPresenter(this);
        taskPresenter = new MainMsgPresenter(this);
        chartPresenter = new MainListPresenter(this);
        classPresenter = new CdTaskListPresenter(this);
        scorePresenter = new TabMsgPresenter(this);
        progressPresenter = new BlindJpushPresenter(this);
        // loadUserInfo runs again at the end of every onResume, so the header is refreshed from
        // the Intent each time.
        loadUserInfo();

        // The push receiver is registered only when AppConfig.isUpdating is false. Otherwise
        // messageReceiver stays null and onDestroy skips its unregistration.
        if (!AppConfig.isUpdating) {
            registerMessageReceiver();
            AppConfig.isUpdating = false;
        }

        // Registered unconditionally and paired with unregisterReceivers in onDestroy.
        registerHuDongReceiver();
        initUtils();
    }

    /**
     * Configures look and axes for DataSet.size() subjects. The caller attaches the entries
     * afterwards, in onMainLineChart, so the axis range and labels match the number of bars
     * supplied there.
     */
    private void setupChart(ArrayList<MainLineChartBean.DataBean> DataSet) {
        mCombinedChart.setVisibility(View.VISIBLE);
        mCombinedChart.getDescription().setEnabled(false);
        mCombinedChart.setBackgroundResource(R.drawable.main_renwu);
        // Bars are painted first and the line second, so the total-score line stays visible on top
        // of the score bars.
        mCombinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
        //禁止缩放操作
        mCombinedChart.setScaleEnabled(false);
        mCombinedChart.getLegend().setEnabled(false);

        XAxis xAxis = mCombinedChart.getXAxis();
        // The formatter receives the same list used for the entries, so x index i is labelled from
        // element i.
        xAxis.setValueFormatter(new SubjectAxisFormatter(DataSet));
        // Each bar is centred on its integer index and is 0.5 wide (see setBarWidth below), so the
        // first bar spans -0.25 to 0.25. A minimum of -0.25 keeps its left edge from being
        // clipped. With 4 subjects the bars sit at x = 0..3 and the axis runs from -0.25 to 3.25.
        xAxis.setAxisMinimum(-0.25f);
        xAxis.setAxisMaximum(DataSet.size() - 1 + 0.25f);
        // Asks for one label per subject, matching one bar per integer x position.
        xAxis.setLabelCount(DataSet.size());
        xAxis.setDrawAxisLine(false); // 是否绘制轴线
        xAxis.setDrawGridLines(false); // 设置x轴上每个点对应的线
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = mCombinedChart.getAxisLeft();
        // The hidden left axis still sets the vertical scale: a fixed 0 to 150 range keeps bar
        // heights comparable between loads instead of scaling to the largest score.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(150f);
        leftAxis.setEnabled(false);
        // 不绘制右边Y轴
        YAxis rightAxis = mCombinedChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Bound to no views. Returning false leaves any long press unconsumed.
     */
    @OnLongClick({})
    public boolean onLongClick(View view) {
        view.getId();
        return false;
    }

    /**
     * Header actions: the user area opens settings for a result, the icon opens the classroom QR
     * scanner, and the two message areas open InformationActivity in different modes.
     */
    @OnClick({R.id.iv_erweima, R.id.ll_user, R.id.ll_xingxi, R.id.rl_xiaoxitishi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user:
                // The preference store is initialised before the put, so indexSelected 0 lands in
                // HDPadUserSpCache. The settings result returns through onActivityResult with
                // settingRequestCode.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("indexSelected", 0);
                // settingRequestCode is declared further down, but as an instance field
                // initialiser it is already 222 by the time any click can arrive.
                openActivityForResult(mContext, SettingDocumentAllActivity.class, settingRequestCode);
                break;
            case R.id.iv_erweima:
                ConnectionManager.getInstance().openQrScanner(this);
                break;
            case R.id.ll_xingxi:
                // Opening messages hides the unread badge; a 301 push in MessageReceiver makes it
                // visible again.
                if (tv_information_num != null) {
                    tv_information_num.setVisibility(View.INVISIBLE);
                }
                Intent intent = new Intent(this, InformationActivity.class);
                // The same activity serves both entries; the "mytype" extra is the only
                // difference, "Information" here and "notice" below.
                intent.putExtra("mytype", "Information");
                startActivity(intent);
                break;
            case R.id.rl_xiaoxitishi:
                // The notice badge uses GONE and so frees its layout space, unlike INVISIBLE
                // above. A 302 push shows it again.
                if (tv_TipNumberView != null) {
                    tv_TipNumberView.setVisibility(View.GONE);
                }
                Intent intent2 = new Intent(this, InformationActivity.class);
                intent2.putExtra("mytype", "notice");
                startActivity(intent2);
                break;
        }
    }

    //扫描请求码
    private int scanRequestCode = 111;
    //设置请求码
    private int settingRequestCode = 222;

    /**
     * type is a module's numeric type taken from the modules list. Types 1, 4, 5 and 6 all open
     * UserAfterclassZYActivity and differ only in the four preference values written first; for
     * example, 5 writes usetype 3, taskmodule 3, mytabtype 5 and fromtype 5. Types 11 to 16 write
     * fromtype -1 and open their own screens, 17 opens the classroom file browser, and any other
     * value does nothing.
     */
    private void onModuleClicked(int type) {
        switch (type) {
            case 1://学习园地
                // Init comes before the puts so these values land in HDPadUserSpCache. Cases 11 to
                // 17 call put without init; loadUserInfo, which runs on every resume, inits the
                // same store name.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("usetype", "1");
                SharedPrefs.put("taskmodule", "1");
                SharedPrefs.put("mytabtype", "1");
                SharedPrefs.put("fromtype", "1");
                openActivity(mContext, UserAfterclassZYActivity.class);
                break;
            case 4://课后作业
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("usetype", "3");
                SharedPrefs.put("taskmodule", "2");
                SharedPrefs.put("mytabtype", "4");
                SharedPrefs.put("fromtype", "4");
                openActivity(mContext, UserAfterclassZYActivity.class);
                break;
            case 5://测试任务
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("usetype", "3");
                SharedPrefs.put("taskmodule", "3");
                SharedPrefs.put("mytabtype", "5");
                SharedPrefs.put("fromtype", "5");
                openActivity(mContext, UserAfterclassZYActivity.class);
                break;
            case 6://错题任务
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("usetype", "3");
                SharedPrefs.put("taskmodule", "4");
                SharedPrefs.put("mytabtype", "6");
                SharedPrefs.put("fromtype", "6");
                openActivity(mContext, UserAfterclassZYActivity.class);
                break;
            case 11://智能诊断
                SharedPrefs.put("fromtype", "-1");
                openActivity(mContext, EvaluationActivity.class);
                break;
            case 12://日日清
                SharedPrefs.put("fromtype", "-1");
                openActivity(mContext, BrushSubjectActivity.class);
                break;
            case 13://PK赛
                SharedPrefs.put("fromtype", "-1");
                openActivity(mContext, PkActivity.class);
                break;
            case 14://错题集
                SharedPrefs.put("fromtype", "-1");
                openActivity(mContext, ErrorBookMainActivity.class);
                break;
            case 15://微课堂
                SharedPrefs.put("fromtype", "-1");
                openActivity(mContext, VideoClassActivity.class);
                break;
            case 16://学情报告
                SharedPrefs.put("fromtype", "-1");
                openActivity(mContext, LearnReportActivity.class);
                break;
            case 17://互动课堂
                SharedPrefs.put("fromtype", "-1");
                ConnectionManager.getInstance().openFileBrowser(this);
                break;
        }
    }

    private void initRecyclerViews() {
        // Generic adapter bound to the modules list; convert simply delegates to bindModuleView
        // for each tile.
        modulesAdapter = new BaseQuickAdapter<MainModulesBean, BaseViewHolder>(R.layout.item_activity_main_modules, modules) {

            @Override
            protected void convert(BaseViewHolder helper, MainModulesBean item) {
                bindModuleView(helper, item);
            }

            protected void bindModuleView(BaseViewHolder holder, MainModulesBean item) {
                holder.setText(R.id.item_activity_main_modules_title, item.getTitle())
                        .setImageResource(R.id.item_activity_main_modules_icon, item.getIcon());
                // The red point and its number are shown only for a count above 0. A count of 0 or
                // less hides it, which is how a cleared count removes the badge.
                if (item.getrPointCount() > 0) {
                    holder.setVisible(R.id.item_activity_main_modules_redpoint, true);
                    holder.setText(R.id.item_activity_main_modules_redpoint, String.valueOf(item.getrPointCount()));
                } else {
                    holder.setVisible(R.id.item_activity_main_modules_redpoint, false);
                }
            }
        };
        // The position is bounds-checked against modules before the lookup. The type is parsed
        // with Integer.parseInt, which would throw for a non-numeric type; every type set in
        // loadModules is numeric.
        modulesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (modules != null && position < modules.size()) {
                    onModuleClicked(Integer.parseInt(modules.get(position).getType()));
                }
            }
        });
        // A horizontal grid with 2 rows fills column by column. The 11 modules take 6 columns,
        // with position 0 above 1, 2 above 3, and the last column holding one tile.
        modulesRecyclerview.setLayoutManager(new GridLayoutManager(this, 2,
                LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                // Overriding the inflation variant replaces each tile's XML width with a fifth of
                // the screen width, so about five columns are on screen and the rest scroll
                // horizontally.
                return new RecyclerView.LayoutParams(AppConfig.width / 5, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        modulesRecyclerview.setAdapter(modulesAdapter);
        // Task list adapter; its rows are supplied later by onMainList.
        renwuAdapter = new Main_Renwu_Adapter(this);
        main_recyc.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false) {
            // Rows default to the full list width with content height.
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        main_recyc.setLayoutManager(layoutManager);
        main_recyc.setAdapter(renwuAdapter);
    }

    /**
     * The order here is the grid order. Each type string must match a case in onModuleClicked to
     * be clickable, and a type sent by the counts request to receive a red point.
     */
    private void loadModules() {
        modules = new ArrayList<>();
        modules.add(new MainModulesBean("1", "学习园地", R.drawable.icn_kqrw));
        modules.add(new MainModulesBean("11", "智能诊断", R.drawable.icn_znzd));
        modules.add(new MainModulesBean("4", "作业", R.drawable.icn_main_zy));
        modules.add(new MainModulesBean("12", "日日清", R.drawable.icn_xbbs));
        modules.add(new MainModulesBean("5", "测试", R.drawable.icn_main_cs));
        modules.add(new MainModulesBean("13", "PK赛", R.drawable.icn_pks));
        modules.add(new MainModulesBean("6", "错题任务", R.drawable.icn_ctts));
        modules.add(new MainModulesBean("14", "错题集", R.drawable.icn_main_ctj));
        modules.add(new MainModulesBean("15", "微课堂", R.drawable.icn_wkt));
        modules.add(new MainModulesBean("16", "学情报告", R.drawable.icn_xqbg));
        modules.add(new MainModulesBean("17", "互动课堂", R.drawable.icn_hdkt));
    }

    private void initUtils() {
        AppPaths.init();
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so views can be touched directly. Id 1
     * reveals the pen icon, the two TimeService reminders open number dialogs in modes 2 and 3,
     * 107 and 108 show and hide the in-class banner, and EVENT_TIME refreshes usage time. Other
     * ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Eventbusbean eventbusbean) {
        switch (eventbusbean.getId()) {
            //判断对比智能笔状态
            case 1:
                smartpen.setVisibility(View.VISIBLE);
                break;
            case TimeService.EVENT_REMIND:
                DialogManager.getInstance().showNumberDialog(this, 2, eventbusbean.getTime());
                break;
            case TimeService.EVENT_EXIT:
                DialogManager.getInstance().showNumberDialog(this, 3, eventbusbean.getTime());
                break;
            case 107:
                openclass.setVisibility(View.VISIBLE);
                // The title is appended only when the name lacks it, so a name already containing
                // 老师 is not doubled; a bare surname gets 老师 added before the message.
                int ssetring2 = eventbusbean.getTeacherName().indexOf("老师");
                if (ssetring2 >= 0) {
                    openclass.setText(eventbusbean.getTeacherName() + "正在上课，请认真听讲！");
                } else {
                    openclass.setText(eventbusbean.getTeacherName() + "老师正在上课，请认真听讲！");
                }
                break;
            case 108:
                openclass.setVisibility(View.GONE);
                break;
            case TimeService.EVENT_TIME:
                // The event time is in minutes and is converted to seconds before formatting: 90
                // becomes 5400.
                String formatSeconds = TimeFormat.formatSeconds(eventbusbean.getTime() * 60);
                user_use_time.setText(formatSeconds);
                break;
        }
    }

    /**
     * Re-reads identity from the launching Intent on every call. The avatar and nickname are
     * updated only for non-empty values, so otherwise the previous image or text stays. Usage time
     * comes from cumulativeTime in PrefStore, treated as minutes with a default of 0.
     */
    private void loadUserInfo() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        userId = getIntent().getStringExtra("id");
        realName = getIntent().getStringExtra("realname");
        classId = getIntent().getStringExtra("class_id");
        userName = getIntent().getStringExtra("username");
        className = getIntent().getStringExtra("classname");
        avatarUrl = getIntent().getStringExtra("picsrc");
        if (!StrUtils.isNullOrEmpty(avatarUrl)) {
            ImageLoader.loadUrlWithSize(mContext, avatarUrl, ivHead, R.drawable.default_head_boy, R.drawable.showimgerror);
        }
        if (!StrUtils.isNullOrEmpty(realName)) {
            tvNickName.setText(realName);
        }
        String formatSeconds = TimeFormat.formatSeconds(PrefStore.getDefault().getInt("cumulativeTime", 0) * 60);
        user_use_time.setText(formatSeconds);
    }

    /**
     * A scan result with data shows the codedContent extra as a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == scanRequestCode && resultCode == RESULT_OK) {
            //扫一扫
            if (data != null) {
                showToast("扫描结果为：" + data.getStringExtra("codedContent"));
            }
        } else if (requestCode == settingRequestCode) {
            //设置

        }
        // Checked regardless of request code: any result code 3 that carries data removes the
        // stored token and closes the home screen.
        if (data != null && resultCode == 3) {
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.remove("token");
            finish();
        }
    }

    private void openActivity(Context packageContext, Class<?> cls) {
        Intent intent = new Intent(packageContext, cls);
        startActivity(intent);
    }

    private void openActivityForResult(Context packageContext, Class<?> cls, int requestCode) {
        Intent intent = new Intent(packageContext, cls);
        startActivityForResult(intent, requestCode);
    }

    /**
     * While ConnectionManager reports a connection, back is swallowed entirely. Otherwise two
     * presses within 2000 ms exit: a press at time T shows the tip and records T, a press at T+1.5
     * s exits the app, and a press at T+3 s shows the tip again and records the new time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ConnectionManager.getInstance().isConnected()) {
                return true;
            }
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                showToast(getString(R.string.exittip));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                PadApplication.getInstance2().exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Required by the callback interfaces; nothing happens when loading finishes.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void showKickedOutDialog() {

    }

    /**
     * For subject i, a bar at x = i gets the score and a line point at x = i gets the total score.
     * The bar is green when is_pass is 1 and orange otherwise. Both strings go through
     * Float.parseFloat, which throws for non-numeric text. Null or empty data hides the chart and
     * shows the placeholder layout instead.
     */
    @Override
    public void onMainLineChart(MainLineChartBean message) {
        int is_pass;
        float Sum_Score;
        float Score;
        // The cast succeeds only when getData returns an ArrayList at runtime; any other List type
        // throws ClassCastException.
        ArrayList<MainLineChartBean.DataBean> mData = (ArrayList<MainLineChartBean.DataBean>) message.getData();
        if (mData != null && mData.size() > 0) {
            mCombinedChart.setVisibility(View.VISIBLE);//图表是否可见
            layoutTongji.setVisibility(View.GONE);
            setupChart(mData);

            ArrayList<Entry> lineData = new ArrayList<Entry>();
            ArrayList<BarEntry> barData = new ArrayList<>();
            ArrayList<Integer> barColors = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                MainLineChartBean.DataBean dataBean = mData.get(i);
                Sum_Score = Float.parseFloat(dataBean.getSum_score());
                Score = Float.parseFloat(dataBean.getScore());
                is_pass = dataBean.getIs_pass();

                lineData.add(new Entry(i, Sum_Score));

                barData.add(new BarEntry(i, Score));

                if (is_pass == 1) {
                    barColors.add(getResources().getColor(R.color.green_06A871));
                } else {
                    barColors.add(getResources().getColor(R.color.orange_FD6633));
                }
            }

            //满分不画线条
            LineData lineDataSets = null;
            // Only the first subject's total is tested, and only against the exact text "100.00";
            // "100" would still draw the line. When it matches, lineDataSets stays null and only
            // bars are set.
            if (!"100.00".equals(mData.get(0).getSum_score())) {
                LineDataSet lineDataSet = new LineDataSet(lineData, "");
                lineDataSet.setColor(getResources().getColor(R.color.color_blue_76E2F9));  // 设置线条颜色
                lineDataSet.setCircleColor(getResources().getColor(R.color.gray_afafaf));
                lineDataSet.setDrawValues(false);
                lineDataSet.setHighlightEnabled(false);
                lineDataSets = new LineData(lineDataSet);
            }

            BarDataSet barDataSet = new BarDataSet(barData, "");
            barDataSet.setColors(barColors);
            barDataSet.setDrawValues(false);
            barDataSet.setHighlightEnabled(false);
            BarData barDataSets = new BarData(barDataSet);

            // Half-unit bars match the ±0.25 axis padding set in setupChart.
            barDataSets.setBarWidth(0.5f);

            // 添加数据到CombinedData
            CombinedData data = new CombinedData();
            // The bar data is always handed to the chart; the line data only when it was built.
            data.setData(barDataSets);
            if (lineDataSets != null) {
                data.setData(lineDataSets);
            }
            // invalidate forces a redraw with the new data.
            mCombinedChart.setData(data);
            mCombinedChart.invalidate();
        } else {
            layoutTongji.setVisibility(View.VISIBLE);//统计图表是否可见
            mCombinedChart.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on each resume through scorePresenter. Only ret 200 is acted on: profile fields go into
     * SharedPrefs, anti-addiction limits and the server time are copied into GlobalConfig, and
     * TimeService is started. Any other ret changes nothing.
     */
    @Override
    public void onTabMsg(TabMsgFgRsp message) {
        if (message.getRet() == 200) {
            SharedPrefs.put("id", message.getData().getId());
            SharedPrefs.put("realname", message.getData().getRealname());
            // Concatenating with an empty string always yields a String; a null picsrc becomes the
            // text "null".
            SharedPrefs.put("picsrc", message.getData().getPicsrc() + "");
            SharedPrefs.put("username", message.getData().getUsername());
            SharedPrefs.put("stagecd", message.getData().getGrade());
            SharedPrefs.put("classname", message.getData().getClassname());

            GlobalConfig.Anti_addiction_first = message.getData().getAnti_addiction_first();
            GlobalConfig.Anti_addiction_interval = message.getData().getAnti_addiction_interval();
            GlobalConfig.Anti_addiction_exit = message.getData().getAnti_addiction_exit();
            GlobalConfig.Anti_addiction_count = message.getData().getAnti_addiction_count();
            GlobalConfig.configTimestamp = message.getData().getCurrent_time();

            // Both config time fields receive the same server current_time.
            GlobalConfig.configUpdateTime = message.getData().getCurrent_time();
            // GlobalConfig is filled before the service starts; startService runs on every
            // successful reply, and onDestroy stops the service.
            startService(new Intent(this, TimeService.class));
        }
    }

    @Override
    public void onBaseResult(BaseBean message) {

    }

    /**
     * Each count entry sets the red point of every module whose type string equals its type; for
     * example, type "4" with cnt "3" puts 3 on the homework tile. Modules without an entry keep
     * their previous count. cnt is parsed with Integer.parseInt, which throws for non-numeric
     * text.
     */
    @Override
    public void onMainMsg(MainMsgBean messages) {
        ArrayList<MainMsgBean.DataBean.ListBean> list = (ArrayList<MainMsgBean.DataBean.ListBean>) messages.getData().getList();
        if (list != null) {
            for (MainMsgBean.DataBean.ListBean l : list) {
                for (MainModulesBean b : modules) {
                    if (l.getType().equals(b.getType())) {
                        b.setrPointCount(Integer.parseInt(l.getCnt()));
                    }
                }
            }
            modulesAdapter.notifyDataSetChanged();
        }

        // Each usefqc flag maps to its boolean: exactly 1 gives true, any other value false.
        if (messages.getData().getUsefqc().getEvaluate() != 1) {
            hasEvaluate = false;
        } else {
            hasEvaluate = true;
        }
        if (messages.getData().getUsefqc().getStudy() != 1) {
            hasStudy = false;
        } else {
            hasStudy = true;
        }
        if (messages.getData().getUsefqc().getPk() != 1) {
            hasPk = false;
        } else {
            hasPk = true;
        }
    }

    /**
     * A null response is ignored, and a ret other than 200 leaves the views as they are. A null
     * data list shows the empty text, but a non-null empty list still shows the recycler view.
     */
    @Override
    public void onMainList(GetMainListRsp messages) {
        if (messages == null) {
            return;
        }
        if (messages.getRet() == 200) {
            List<GetMainListRsp.DataBean> bean = messages.getData();
            if (bean != null) {
                main_recyc.setVisibility(View.VISIBLE);
                main_recyc_none.setVisibility(View.GONE);
                renwuAdapter.setDataList(bean);
            } else {
                main_recyc_none.setVisibility(View.VISIBLE);
                main_recyc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only logs the bind result; nothing on screen depends on it.
     */
    @Override
    public void onBlindJpush(BlindJpushBean message) {
        Log.d(TAG, "update: " + message.getRet() + "---" + message.isSuccess());
    }

    /**
     * Tears down what initData and onTabMsg set up: both receivers, the EventBus registration and
     * TimeService. In between it sends the stop broadcast and sets AppConfig.userPassword to
     * "finish", the same pair of steps used when the classroom session ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        BroadcastSender.sendStopBroadcast(this);
        AppConfig.userPassword = "finish";
        EventBus.getDefault().unregister(this);
        stopService(new Intent(this, TimeService.class));
    }

    /**
     * Every resume triggers all five loads again, so badges, chart, tasks and profile are
     * refreshed each time the screen returns. A classroom connection is attempted only with a
     * non-empty token and no current login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        if (!StrUtils.isNullOrEmpty(AppConfig.token) && !connectionManager.isLoggedIn()) {
            ConnectionManager.getInstance().connect(getApplicationContext(), smartClassInitListener);
        }
        if (msgPresenter != null) {
            msgPresenter.loadLineChart(true, ApiParams.buildScoreForm());
        }
        if (taskPresenter != null) {
            taskPresenter.loadMsgCount(true, ApiParams.buildStudentCount());
        }
        if (chartPresenter != null) {
            chartPresenter.loadMainList(ApiParams.buildLoginTaskList());
        }
        if (scorePresenter != null) {
            scorePresenter.loadTabMsg(true, ApiParams.buildUserInfo());
        }
        if (progressPresenter != null) {
            progressPresenter.bindJpush(true, ApiParams.blindJpush());
        }
        loadUserInfo();
    }

    /**
     * After a successful connection this installs the session state listener and
     * systemActionListener. Then, if the token is not the empty string, it sends the identity
     * fields from the latest loadUserInfo call and starts the main function.
     */
    private final ConnectionManager.ConnectionCallback smartClassInitListener = new ConnectionManager.ConnectionCallback() {

        @Override
        public void onDisconnected2(ConnectionManager connectionManager) {
        }

        @Override
        public void onConnected(ConnectionManager connectionManager) {
            // The listener captures the connectionManager parameter from onConnected, so its
            // callbacks act on that instance rather than on their manager argument.
            connectionManager.setConnectionStateLisener(new ConnectionManager.ConnectionStateListener() {
                @Override
                public void onStateEvent(ConnectionManager manager, String event) {
                    // A plain state event ends the session: the stop broadcast is sent,
                    // userPassword becomes "finish", the banner is hidden when a teacher name is
                    // known, and the connection is released.
                    BroadcastSender.sendStopBroadcast(MainActivity.this);
                    AppConfig.userPassword = "finish";
                    if (connectionManager.getTeacherName() != null) {
                        openclass.setVisibility(View.GONE);
                    }
                    if (connectionManager != null) {
                        connectionManager.release();
                    }
                }

                @Override
                public void onDeviceEvent(ConnectionManager manager, String event, int statusCode) {

                }

                @Override
                public void onStateEventWithCode(ConnectionManager manager, String event, int statusCode) {
                    // AppConfig.userName equal to "resume" sends the class-last broadcast and sets
                    // userPassword to "open"; any other value sets "forbid". The banner then
                    // follows the same title rule as event 107.
                    if ("resume".equals(AppConfig.userName)) {
                        BroadcastSender.sendClassLastBroadcast(MainActivity.this);
                        AppConfig.userPassword = "open";
                    } else {
                        AppConfig.userPassword = "forbid";
                    }
                    String teacherName = connectionManager.getTeacherName();
                    if (teacherName != null) {
                        openclass.setVisibility(View.VISIBLE);
                        int ssetring = teacherName.indexOf("老师");
                        if (ssetring >= 0) {
                            openclass.setText(teacherName + "正在上课，请认真听讲！");
                        } else {
                            openclass.setText(teacherName + "老师正在上课，请认真听讲！");
                        }
                    }
                }
            });
            connectionManager.setSystemActionListener(systemActionListener);
            if (!"".equals(AppConfig.token)) {
                connectionManager.sendUserInfo(userId, realName, avatarUrl, classId, className);
                Log.e(TAG, "onInitSuccessful: ------" + userId + "------" + realName + "------" + avatarUrl + "------" + classId + "------" + className);
                connectionManager.startMainFunction();
            }

        }
    };

    /**
     * Turns numeric codes into log text only. A device event with code 1 logs a Wi-Fi hint and any
     * other code a same-network hint; state codes 0, 1 and 2 log how the connection was made.
     */
    private final ConnectionManager.ConnectionStateListener smartClassConnectionListener = new ConnectionManager.ConnectionStateListener() {
        @Override
        public void onStateEvent(ConnectionManager connectionManager, String event) {
        }

        @Override
        public void onDeviceEvent(ConnectionManager connectionManager, String event, int stateCode) {
            String msg = "";
            String title = "";
            switch (stateCode) {
                case 1:
                    title = "连接服务端失败";
                    msg = "请检查WIFI是否已经连接到网络";
                    break;

                default:
                    title = "连接服务端失败";
                    msg = "请确保本机与服务端在同一局域网，并且网络通畅";
                    break;
            }
            Log.i(title, msg);
        }


        @Override
        public void onStateEventWithCode(ConnectionManager connectionManager, String event, int stateCode) {
            switch (stateCode) {
                case 0:
                    Log.i("已连接到服务端", "自动连接");
                    break;

                case 1:
                    Log.i("已连接到服务端", "扫班级二维码方式");
                    break;

                case 2:
                    Log.i("已连接到服务端", "用户指定IP方式连接");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Each system action is only logged; onModesChanged does nothing.
     */
    private final ConnectionManager.SystemActionListener systemActionListener = new ConnectionManager.SystemActionListener() {

        @Override
        public void onAction(String action) {
            Log.e("System Action", "请求把" + action + "添加进网络访问白名单");
        }

        @Override
        public void onModesChanged(boolean immersive, boolean safemode, boolean teachermode) {
        }

        @Override
        public void onRefresh() {
            Log.e("System Action", "shutdown");
        }

        @Override
        public void onToggle(boolean enable) {
            Log.e("System Action", enable ? "Statusbar enabled" : "Statusbar disabled");
        }
    };

    /**
     * The receiver is registered for one action only, which is named for the classroom file
     * browser closing; that browser is opened by module type 17.
     */
    private void registerHuDongReceiver() {
        huDongReceiver = new HuDongKeTangreceiver();
        IntentFilter filter = new IntentFilter("com.rentevio.smartclass.student.FileBrowser.Closed");
        registerReceiver(huDongReceiver, filter);
    }

    /**
     * Both checks are needed because messageReceiver is created only when registerMessageReceiver
     * ran.
     */
    private void unregisterReceivers() {
        if (huDongReceiver != null) {
            unregisterReceiver(huDongReceiver);
        }
        // 取消注册推送服务广播
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        }
    }

    /**
     * 注册推送服务广播
     */
    public void registerMessageReceiver() {
        // An existing receiver instance is reused, so calling this twice does not create a second
        // object. Registration goes through LocalBroadcastManager, so only broadcasts sent
        // in-process through the same manager arrive. AppConfig.isDownloading is set to true as a
        // side effect.
        if (messageReceiver == null) {
            messageReceiver = new MessageReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_MAIN_ACTION");
        // 注册本地广播
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
        AppConfig.isDownloading = true;
    }

    /**
     * 推送服务广播接收方法
     */
    public class MessageReceiver extends BroadcastReceiver {
        /**
         * Push codes are handled as follows: "301" shows the message badge, "302" shows the notice
         * badge, and "401" replaces taskPresenter and reloads module counts, whose result arrives
         * in onMainMsg. Other codes and null are ignored. The catch prints any exception instead
         * of letting it escape onReceive.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.example.jpushdemo.MESSAGE_RECEIVED_MAIN_ACTION".equals(intent.getAction())) {
                    String messge = intent.getStringExtra("message");
                    Log.e(TAG, "onReceive: " + messge);
                    if (messge != null) {
                        switch (messge) {
                            case "301":
                                //我的消息
                                if (tv_information_num != null) {
                                    tv_information_num.setVisibility(View.VISIBLE);
                                } else {
                                    Log.e(TAG, "onReceive: qqqq");
                                }
                                break;
                            case "302":
                                if (tv_TipNumberView != null) {
                                    Log.e(TAG, "onReceive: 收到推送");
                                    tv_TipNumberView.setVisibility(View.VISIBLE);
                                } else {
                                    Log.e(TAG, "onReceive: xxxx");
                                }
                                break;
                            case "401":
                                //作业任务列表数量
                                taskPresenter = new MainMsgPresenter(MainActivity.this);
                                taskPresenter.loadMsgCount(true, ApiParams.buildStudentCount());
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
