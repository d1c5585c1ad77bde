/*
 * Shows a subject list beside a fragment and tracks the chosen subject and the VIP flag in shared
 * app state. On start it sends a clear-record request and a study-state request. It also builds
 * the list from AppConfig.periodKnowledgeList, loading that list from the server first when it is
 * empty. Once subjects exist, the first one is written to preferences and PkFragment is attached.
 * Selecting another row stores that subject and asks the fragment to refresh. The presenters
 * report back through the callback interfaces this class implements.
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
import com.my.studenthdpad.content.activity.fragment.pk.PkFragment;
import com.my.studenthdpad.content.adapter.XueKeListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.AppConstants;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.BaseBean;
import com.my.studenthdpad.content.entry.PeriodKnowledge;
import com.my.studenthdpad.content.entry.VipCanUseBean;
import com.my.studenthdpad.content.presenter.CommonResultPresenter;
import com.my.studenthdpad.content.presenter.PeriodKnowledgePresenter;
import com.my.studenthdpad.content.presenter.VipCanUsePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BaseResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PeriodKnowledgeCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.VipCanUseCallback;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.List;

public class PkActivity extends BaseActivity implements

        BaseResultCallback,
        PeriodKnowledgeCallback,
        VipCanUseCallback {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.rv_XueKelist)
    RecyclerView rv_XueKelist;
    @BindView(R.id.content_fg)
    FrameLayout mContent;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Used only to send the clear-record request; its result callback does nothing.
     */
    private CommonResultPresenter homePresenter;

    private PeriodKnowledgePresenter knowledgePresenter;
    private XueKeListAdapter subjectAdapter;
    private PkFragment pkFragment;
    private VipCanUsePresenter vipPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pk;
    }

    @Override
    protected void initData() {
        setupViews();
    }

    private void setupViews() {
        homePresenter = new CommonResultPresenter(this);
        homePresenter.requestResult(ApiParams.clearPkRecord());

        ivBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }

        });
        // Pull-to-refresh is turned off, so the colour scheme set next only matters if it is
        // enabled elsewhere.
        swipe_refresh_layout.setEnabled(false);
        swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_blue_light);
        rv_XueKelist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        subjectAdapter = new XueKeListAdapter(this, AppConfig.periodKnowledgeList);
        rv_XueKelist.setAdapter(subjectAdapter);

        subjectAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The selection is written to preferences before refreshData is called. pkFragment
                // is assigned only in showPkFragment, so the fragment must already be attached.
                subjectAdapter.setSelectedPosition(position);

                saveSubject(position);
                pkFragment.refreshData();
            }
        });

        // A null or empty shared list triggers a server load, whose answer arrives in
        // onPeriodKnowledgeList. Otherwise the cached subjects are used right away.
        if (AppConfig.periodKnowledgeList == null || AppConfig.periodKnowledgeList.isEmpty()) {
            knowledgePresenter = new PeriodKnowledgePresenter(this);
            knowledgePresenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(AppConstants.deviceType));
        } else {
            saveSubject(0);
            showPkFragment();
        }

        vipPresenter = new VipCanUsePresenter(this);
        // The answer comes back through onVipCanUse.
        vipPresenter.onMapResult(true, ApiParams.buildUserStudyState(3));

    }

    private void showPkFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each call builds a new fragment and replaces the previous one in content_fg, so
        // pkFragment always refers to the latest instance.
        pkFragment = PkFragment.newInstance("", 0);
        transaction.replace(R.id.content_fg, pkFragment);
        // Unlike commit, this does not throw if the activity state has already been saved, but the
        // change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onVipCanUse(VipCanUseBean bean) {
        // Without data the VIP flag keeps its previous value.
        if (bean.getData() == null) {
            return;
        }
        // Only state 1 marks the user as VIP; any other state clears the flag.
        if (bean.getData().getState() == 1) {
            AppConfig.isVipUser = true;
        } else {
            AppConfig.isVipUser = false;
        }

        // Any message from the server is shown in a dialog whatever the state is.
        if (bean.getData().getMsg() != null) {
            DialogManager.getInstance().showTextDialog(this, bean.getData().getMsg());
        }

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onBaseResult(BaseBean result) {
    }

    @Override
    public void onPeriodKnowledgeList(List<PeriodKnowledge.DataEntity> subjectEntityList) {
        onFinish();

        // Refills the shared list in place and notifies the adapter, which was built with that
        // list.
        AppConfig.periodKnowledgeList.clear();
        AppConfig.periodKnowledgeList.addAll(subjectEntityList);
        subjectAdapter.notifyDataSetChanged();

        // The fragment is shown even when the server returns no subjects; only the preference
        // write needs at least one entry.
        if (AppConfig.periodKnowledgeList.size() > 0) {
            saveSubject(0);
        }

        showPkFragment();
    }

    /**
     * Stores the subject code and name at position in the "HDPadUserSpCache" preferences. Empty
     * lists and out-of-range positions store nothing, so saveSubject(0) on an empty list leaves
     * the old values.
     */
    private void saveSubject(int position) {
        if (AppConfig.periodKnowledgeList != null && AppConfig.periodKnowledgeList.size() > 0) {
            if (position >= 0 && position < AppConfig.periodKnowledgeList.size()) {
                String subjectedId = AppConfig.periodKnowledgeList.get(position).getSubjectcd();

                String subjected = AppConfig.periodKnowledgeList.get(position).getSubjectname();
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("subjected_id", subjectedId);
                SharedPrefs.put("subjected", subjected);
                Logger.debug("LogUtils:PkActivity", "学科:subjected_id = " + subjectedId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The VIP flag is static app state, so it is cleared when this screen goes away.
        AppConfig.isVipUser = false;
    }
}
