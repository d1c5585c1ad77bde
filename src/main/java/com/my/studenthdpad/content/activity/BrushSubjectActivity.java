/*
 * Shows a list of subjects and a BrushSubjectFragment for the chosen one. The list is the static
 * AppConfig.periodKnowledgeList: if it already holds entries it is used as is, otherwise
 * PeriodKnowledgePresenter loads it and onPeriodKnowledgeList fills it. Choosing a subject stores
 * its code and name in the HDPadUserSpCache prefs and reloads the fragment, which is also reloaded
 * on each resume. A separate VipCanUsePresenter request sets AppConfig.isNetworkOk and may show a
 * message dialog; onDestroy resets that flag to false.
 */
package com.my.studenthdpad.content.activity;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.pk.BrushSubjectFragment;
import com.my.studenthdpad.content.adapter.XueKeListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.AppConstants;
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

public class BrushSubjectActivity extends BaseActivity implements PeriodKnowledgeCallback, VipCanUseCallback {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.rv_XueKelist)
    RecyclerView rv_XueKelist;

    @BindView(R.id.content_fg)
    FrameLayout mContent;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    private XueKeListAdapter subjectAdapter;
    private PeriodKnowledgePresenter periodKnowledgePresenter;
    private VipCanUsePresenter vipCanUsePresenter;
    private BrushSubjectFragment subjectFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pk;
    }

    @Override
    protected void initData() {
        setupViews();
    }

    @Override
    public void onVipCanUse(VipCanUseBean data) {

        // A response without data leaves the flag and the dialog untouched.
        if (data.getData() == null) return;

        // Only a state of 1 sets the shared flag to true; any other value sets it false.
        if (data.getData().getState() == 1) {
            AppConfig.isNetworkOk = true;
        } else {
            AppConfig.isNetworkOk = false;
        }

        if (data.getData().getMsg() != null) {
             DialogManager.getInstance().showTextDialog(BrushSubjectActivity.this, data.getData().getMsg());
        }
    }

    /**
     * 获取学科数据回调
     */
    @Override
    public void onPeriodKnowledgeList(List<PeriodKnowledge.DataEntity> data) {

        // Refilled in place, so the change happens to the same list object handed to the adapter
        // in setupViews.
        AppConfig.periodKnowledgeList.clear();
        AppConfig.periodKnowledgeList.addAll(data);
        subjectAdapter.notifyDataSetChanged();

        // With a non-empty result the first subject is written to prefs; the fragment is shown
        // even when the result is empty.
        if (data.size() > 0) {
            selectSubject(0);
        }

        showFragment();
        onFinish();
    }

    /**
     * 设置布局和逻辑
     */
    private void setupViews() {

        ivBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        // The swipe gesture is turned off; only the colours are configured.
        swipe_refresh_layout.setEnabled(false);
        swipe_refresh_layout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_light);

        rv_XueKelist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        subjectAdapter = new XueKeListAdapter(this, AppConfig.periodKnowledgeList);
        rv_XueKelist.setAdapter(subjectAdapter);

        subjectAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                // Marks the row and saves the subject to prefs, then reloads the fragment; the
                // prefs are written before the reload.
                subjectAdapter.setSelectedPosition(position);

                selectSubject(position);
                subjectFragment.reload();
            }
        });

        // A list that is already filled skips the request and shows the first subject at once.
        if (AppConfig.periodKnowledgeList != null && !AppConfig.periodKnowledgeList.isEmpty()) {

            selectSubject(0);
            showFragment();

        } else {

            periodKnowledgePresenter = new PeriodKnowledgePresenter(this);
            periodKnowledgePresenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(AppConstants.deviceType));
        }

        // Runs on every open, whether or not the subject list was already filled.
        vipCanUsePresenter = new VipCanUsePresenter(this);
        vipCanUsePresenter.onMapResult((true), ApiParams.buildUserStudyState(2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until showFragment has run, for example while the first list request is still
        // pending.
        if (subjectFragment != null) {
            subjectFragment.reload();
        }
    }

    private void showFragment() {

        // Each call creates a new fragment and replaces whatever is in content_fg.
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, which can happen when the list callback arrives late.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        subjectFragment = BrushSubjectFragment.newInstance();
        fragmentTransaction.replace(R.id.content_fg, subjectFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void selectSubject(int position) {

        // Returns without writing anything for an empty list or a position outside 0..size-1.
        if (AppConfig.periodKnowledgeList == null || AppConfig.periodKnowledgeList.size() <= 0
                || position < 0 || position >= AppConfig.periodKnowledgeList.size()) return;

        String subjectcd = AppConfig.periodKnowledgeList.get(position).getSubjectcd();
        String subjectname = AppConfig.periodKnowledgeList.get(position).getSubjectname();

        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("subjected_id", subjectcd);
        SharedPrefs.put("subjected", subjectname);

        Logger.debug("LogUtils:PkActivity", "学科:subjected_id = " + subjectcd);
    }

    @Override
    public void onFinish() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is static, so it is reset here rather than left set for the next screen.
        AppConfig.isNetworkOk = false;
    }
}
