/*
 * Shows a vertical list of subjects and hosts a VideoClassFragment in the vclass_fg frame. The
 * subjects live in the static AppConfig.periodKnowledgeList. If that list is empty, the activity
 * requests it through PeriodKnowledgePresenter and finishes setup in onPeriodKnowledgeList.
 * Otherwise it selects entry 0 and shows the fragment at once. Selecting a subject writes its code
 * and name to the "HDPadUserSpCache" preferences. A separate VipCanUsePresenter request sets the
 * static AppConfig.isDebugMode, and onDestroy turns it off again.
 */
package com.my.studenthdpad.content.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.videoclass.VideoClassFragment;
import com.my.studenthdpad.content.adapter.XueKeListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.ConfigValues;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.PeriodKnowledge;
import com.my.studenthdpad.content.entry.VipCanUseBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PeriodKnowledgeCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.VipCanUseCallback;
import com.my.studenthdpad.content.presenter.PeriodKnowledgePresenter;
import com.my.studenthdpad.content.presenter.VipCanUsePresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.List;

/**
 * Both presenters report back through the two implemented callbacks: subjects through
 * onPeriodKnowledgeList and the access check through onVipCanUse.
 */
public class VideoClassActivity extends BaseActivity implements PeriodKnowledgeCallback, VipCanUseCallback {

    @BindView(R.id.rv_XueKelist)
    RecyclerView rv_XueKelist;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Created only when the shared subject list is empty on entry, so it stays null when cached
     * subjects are reused.
     */
    private PeriodKnowledgePresenter subjectPresenter;
    private XueKeListAdapter subjectAdapter;

    // 学科编码
    String subjectCode;
    // 嵌入Fragment
    private VideoClassFragment videoClassFragment;
    //加@BindView时该变量不能使用private修饰
    @BindView(R.id.vclass_fg)
    FrameLayout vclassFg;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Queries the user's study state; its result drives onVipCanUse.
     */
    private VipCanUsePresenter videoCoursePresenter;

    @BindView(R.id.root)
    LinearLayout root;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_class;
    }

    @Override
    protected void initData() {
        initViews();
    }

    /**
     * Left empty; onPeriodKnowledgeList calls it first, before it touches the list.
     */
    @Override
    public void onFinish() {

    }

    // 初始化数据
    private void initViews() {
// 返回
        ivBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        // Pull-to-refresh is switched off, so the colour scheme below only affects the spinner's
        // look.
        swipe_refresh_layout.setEnabled(false);
        // 设置SwipeRefreshLayout的颜色方案
        swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_light);

        rv_XueKelist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built over the shared static list. onPeriodKnowledgeList later refills
        // that same list and calls notifyDataSetChanged instead of creating a new adapter.
        subjectAdapter = new XueKeListAdapter(this, AppConfig.periodKnowledgeList);
        rv_XueKelist.setAdapter(subjectAdapter);

        subjectAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row is highlighted and selectSubject stores the new subject's preferences
                // before the fragment refreshes, so the refresh runs after the new values are
                // saved.
                subjectAdapter.setSelectedPosition(position);
                selectSubject(position);

                videoClassFragment.refresh();
            }
        });

        // 如果数据为空
        if (AppConfig.periodKnowledgeList == null || AppConfig.periodKnowledgeList.isEmpty()) {
            subjectPresenter = new PeriodKnowledgePresenter(this);
            subjectPresenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(ConfigValues.deviceType));

        } else {
            // 将第一个默认选中
            selectSubject(0);
            // 展示Fragment
            showFragment();
        }
//查询微课权限
        videoCoursePresenter = new VipCanUsePresenter(this);
        // Runs on every entry, whether or not subjects were cached; the reply arrives in
        // onVipCanUse.
        videoCoursePresenter.onMapResult(true, ApiParams.buildUserStudyState(4));

    }

    /**
     * Each call builds a new fragment and replaces whatever vclass_fg holds, so videoClassFragment
     * always points at the latest one. commitAllowingStateLoss lets the commit go through even if
     * the activity's state has already been saved, for example when a network reply arrives late.
     */
    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        videoClassFragment = VideoClassFragment.newInstance();
        transaction.replace(R.id.vclass_fg, videoClassFragment);
        transaction.commitAllowingStateLoss();
    }


    // 选中学科
    private void selectSubject(int index) {
        // Ignores a null or empty list and any index outside 0..size-1. For example, index 3 with
        // three subjects returns without writing preferences.
        if (AppConfig.periodKnowledgeList != null && AppConfig.periodKnowledgeList.size() > 0) {
            if (index < 0 || index >= AppConfig.periodKnowledgeList.size()) {
                return;
            }
            subjectCode = AppConfig.periodKnowledgeList.get(index).getSubjectcd();
            String subjectName = AppConfig.periodKnowledgeList.get(index).getSubjectname();

            // The preferences file has to be initialised before the two put calls. The keys
            // "subjected_id" and "subjected" hold the subject code and name.
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            // 保存科目信息
            SharedPrefs.put("subjected_id", subjectCode);
            SharedPrefs.put("subjected", subjectName);
            Logger.debug("LogUtils:PkActivity", "学科:subjected_id = " + subjectCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * A reply without data leaves isDebugMode unchanged. A state of 1 turns it on, and any other
     * state turns it off. A non-null message is shown in a text dialog whatever the state.
     */
    @Override
    public void onVipCanUse(VipCanUseBean bean) {
        if (bean.getData()==null) {
            return;
        }
        if (bean.getData().getState()==1) {
            AppConfig.isDebugMode=true;
        } else {
            AppConfig.isDebugMode=false;
        }
        if (bean.getData().getMsg() != null) {
            DialogManager.getInstance().showTextDialog(this, bean.getData().getMsg());
        }
    }

    /**
     * Replaces the shared list's contents with the reply and redraws the rows. It selects entry 0
     * only when the list is non-empty, but it shows the fragment in both cases.
     */
    @Override
    public void onPeriodKnowledgeList(List<PeriodKnowledge.DataEntity> list) {
        // 如果加载成功，将内容取出并备份到数据中
        onFinish();
        AppConfig.periodKnowledgeList.clear();
        AppConfig.periodKnowledgeList.addAll(list);
        subjectAdapter.notifyDataSetChanged();

        if (AppConfig.periodKnowledgeList.size() > 0) {
            // 将第一个默认选中
            selectSubject(0);
        }

        showFragment();
    }

    /**
     * isDebugMode is static, so without this reset the value set in onVipCanUse would outlive this
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时要将调试模式关闭
        AppConfig.isDebugMode = false;
    }
}
