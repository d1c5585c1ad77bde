/*
 * Shows a subject list next to an EvaluationFragment and stores the chosen subject's code and name
 * in shared preferences. The list is the shared AppConfig.periodKnowledgeList. If it is already
 * filled, the first subject is selected and the fragment is shown at once. Otherwise
 * PeriodKnowledgePresenter loads the list and onPeriodKnowledgeList does the same steps.
 * Separately, the reply from VipCanUsePresenter sets the global AppConfig.isOnline flag, which
 * onDestroy resets. Clicking a subject stores it and refreshes the fragment, and so does every
 * onResume.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.evaluation.EvaluationFragment;
import com.my.studenthdpad.content.adapter.XueKeListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.GlobalConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.PeriodKnowledge;
import com.my.studenthdpad.content.entry.VipCanUseBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.presenter.PeriodKnowledgePresenter;
import com.my.studenthdpad.content.presenter.VipCanUsePresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.DialogManager;

import java.util.List;

public class EvaluationActivity extends BaseActivity implements ViewCallbacks.PeriodKnowledgeCallback, ViewCallbacks.VipCanUseCallback {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.rv_XueKelist)
    RecyclerView rv_XueKelist;
    @BindView(R.id.content_fg)
    FrameLayout mContent;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * vipPresenter loads the subject list and periodPresenter fetches the study state, as the
     * constructors below show.
     */
    private XueKeListAdapter knowledgeAdapter;
    private PeriodKnowledgePresenter vipPresenter;
    private VipCanUsePresenter periodPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pk;
    }

    @Override
    protected void initData() {
        initViews();
    }

    private void initViews() {
        ivBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        // Pull-to-refresh is turned off; the colours set next take effect only if it is enabled
        // again.
        swipe_refresh_layout.setEnabled(false);
        swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_blue_light);

        rv_XueKelist.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // The adapter is given AppConfig.periodKnowledgeList, the same list that
        // onPeriodKnowledgeList later clears and refills before it calls notifyDataSetChanged.
        knowledgeAdapter = new XueKeListAdapter(this, AppConfig.periodKnowledgeList);
        rv_XueKelist.setAdapter(knowledgeAdapter);

        knowledgeAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row is highlighted and the subject stored before the fragment is asked to
                // refresh.
                knowledgeAdapter.setSelectedPosition(position);
                selectSubject(position);
                evaluationFragment.refresh();
            }
        });

        // An already filled shared list skips the network request.
        if (AppConfig.periodKnowledgeList != null && !AppConfig.periodKnowledgeList.isEmpty()) {
            selectSubject(0);
            showFragment();
        } else {
            vipPresenter = new PeriodKnowledgePresenter(this);
            vipPresenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(GlobalConfig.deviceType));
        }

        periodPresenter = new VipCanUsePresenter(this);
        // Requests the study state with argument 1; the reply goes to onVipCanUse.
        periodPresenter.onMapResult(true, ApiParams.buildUserStudyState(1));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until showFragment has run, which may wait for the subject list request.
        if (evaluationFragment != null) {
            evaluationFragment.refresh();
        }
    }

    private EvaluationFragment evaluationFragment;

    private void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        evaluationFragment = EvaluationFragment.newInstance();
        fragmentTransaction.replace(R.id.content_fg, evaluationFragment);
        // commitAllowingStateLoss lets the transaction go through even when the reply arrives
        // after the activity state was saved, where commit would throw; the fragment may then be
        // missing after a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    String subjectCode;

    @Override
    public void onVipCanUse(VipCanUseBean vipCanUseBean) {
        // A reply without data leaves isOnline and the dialog untouched.
        if (vipCanUseBean.getData() == null) {
            return;
        }
        // State 1 means online; any other value means offline.
        if (vipCanUseBean.getData().getState() == 1) {
            //在线
            AppConfig.isOnline = true;
        } else {
            //离线
            AppConfig.isOnline = false;
        }
        // Any non-null message is shown in a text dialog, whatever the state.
        if (vipCanUseBean.getData().getMsg() != null) {
            DialogManager.getInstance().showTextDialog(this, vipCanUseBean.getData().getMsg());
        }
    }

    @Override
    public void onPeriodKnowledgeList(List<PeriodKnowledge.DataEntity> list) {
        onFinish();
        // The shared list is replaced, not appended to, so a repeated load does not duplicate
        // subjects.
        AppConfig.periodKnowledgeList.clear();
        AppConfig.periodKnowledgeList.addAll(list);
        knowledgeAdapter.notifyDataSetChanged();
        if (AppConfig.periodKnowledgeList.size() > 0) {
            selectSubject(0);
        }
        // The fragment is shown even for an empty list, in which case no subject is stored.
        showFragment();
    }

    /**
     * Stores the code and name of the subject at position under subjected_id and subjected, and
     * keeps the code in subjectCode; an empty list or an out-of-range position, for example 5 in a
     * list of 5, changes nothing.
     */
    private void selectSubject(int position) {
        if (AppConfig.periodKnowledgeList != null && AppConfig.periodKnowledgeList.size() > 0) {
            if (position < 0 || position >= AppConfig.periodKnowledgeList.size()) {
                return;
            }
            subjectCode = AppConfig.periodKnowledgeList.get(position).getSubjectcd();
            String mcname = AppConfig.periodKnowledgeList.get(position).getSubjectname();
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.put("subjected_id", subjectCode);
            SharedPrefs.put("subjected", mcname);
            Logger.debug("LogUtils:PkActivity", "学科:subjected_id = " + subjectCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 3){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the global online flag when this screen goes away.
        AppConfig.isOnline = false;
    }

    @Override
    public void onFinish() {

    }
}
