/*
 * Shows a person's improvement plan as three lists, for diagnosis, supplementary study plan and
 * score lifting, each hidden behind a header that loads its list on tap. initData creates each
 * presenter once and sets up every RecyclerView with an empty list, a vertical layout, a divider
 * and an adapter built with that list and the sid from the intent. Tapping a header hides it,
 * shows its sheet and, when sid is set, sends the matching request. The three callbacks then
 * refill the lists and notify their adapters.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.DiagnoseReportSheetAdapter;
import com.my.studenthdpad.content.adapter.SheetAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.entry.SupplementaryStudyPlanBean;
import com.my.studenthdpad.content.mvp.contract.callbacks.DiagnoseListPresenter;
import com.my.studenthdpad.content.mvp.contract.callbacks.LiftingListPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SupplementaryStudyPlanCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SupplementaryStudyPlanRetryCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SupplementaryStudyPlanSimpleCallback;
import com.my.studenthdpad.content.presenter.StudyPlanPresenter;
import com.my.studenthdpad.content.presenter.SupplementaryPlanPresenter;
import com.my.studenthdpad.content.presenter.SupplementaryStudyPlanPresenter;

import java.util.ArrayList;
import java.util.List;

public class EvaluationHistoryThreeLevelStatusActivity extends BaseActivity implements SupplementaryStudyPlanSimpleCallback,
        SupplementaryStudyPlanRetryCallback, SupplementaryStudyPlanCallback {
    @BindView(R.id.ll_lookTijiao)
    LinearLayout ll_lookTijiao;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.person_lift_scheme)
    TextView person_lift_scheme;
    @BindView(R.id.rl_look_lifting_report)
    RelativeLayout rl_look_lifting_report;
    @BindView(R.id.rl_look_supplemtary_study_report)
    RelativeLayout rl_look_supplemtary_study_report;
    @BindView(R.id.rl_look_diagnose_report)
    RelativeLayout rl_look_diagnose_report;
    @BindView(R.id.rv_sheet1)
    RecyclerView rv_sheet1;
    @BindView(R.id.rv_sheet2)
    RecyclerView rv_sheet2;
    @BindView(R.id.rv_sheet3)
    RecyclerView rv_sheet3;
    @BindView(R.id.rl_sheet1)
    RelativeLayout rl_sheet1;
    @BindView(R.id.rl_sheet2)
    RelativeLayout rl_sheet2;
    @BindView(R.id.rl_sheet3)
    RelativeLayout rl_sheet3;

    private LiftingListPresenter liftingPresenter;
    private StudyPlanPresenter supplementaryPresenter;
    private DiagnoseListPresenter diagnosePresenter;

    /**
     * Each list is handed to its adapter in initData; the callbacks refill the same instance in
     * place rather than assigning a new list.
     */
    private List<SupplementaryStudyPlanBean.DataEntity> supplementaryList;
    private List<SupplementaryStudyPlanBean.DataEntity> liftingList;
    private List<SupplementaryStudyPlanBean.DataEntity> diagnoseList;
    private SheetAdapter supplementaryAdapter;
    private SheetAdapter liftingAdapter;
    private DiagnoseReportSheetAdapter diagnoseAdapter;

    private String sid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_history_three_level_status;
    }

    @Override
    protected void initData() {
        ll_lookTijiao.setVisibility(View.GONE);

        tv_title.setText("能力提升方案");
        // A missing trueName extra is concatenated as the text "null".
        person_lift_scheme.setText(getIntent().getStringExtra("trueName") + "的专属提升方案");
        // sid is passed to all three adapters; when it is null, no list request is sent.
        sid = getIntent().getStringExtra("sid");

        // The null checks create each presenter only once per activity instance, even if initData
        // runs again.
        if (diagnosePresenter == null) {
            diagnosePresenter = new SupplementaryStudyPlanPresenter(this, this);
        }

        if (supplementaryPresenter == null) {
            supplementaryPresenter = new StudyPlanPresenter(this);
        }
        if (liftingPresenter == null) {
            liftingPresenter = new SupplementaryPlanPresenter(this, this);
        }

        // Each list must exist before its adapter is built, since the adapter is constructed with
        // it.
        diagnoseList = new ArrayList<>();
        rv_sheet1.setLayoutManager(new LinearLayoutManager(this));
        rv_sheet1.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The diagnosis sheet uses its own adapter type, while the other two share SheetAdapter.
        diagnoseAdapter = new DiagnoseReportSheetAdapter(this, sid, diagnoseList);
        rv_sheet1.setAdapter(diagnoseAdapter);

        supplementaryList = new ArrayList<>();
        rv_sheet2.setLayoutManager(new LinearLayoutManager(this));
        rv_sheet2.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        supplementaryAdapter = new SheetAdapter(this, sid, supplementaryList);
        rv_sheet2.setAdapter(supplementaryAdapter);

        liftingList = new ArrayList<>();
        rv_sheet3.setLayoutManager(new LinearLayoutManager(this));
        rv_sheet3.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        liftingAdapter = new SheetAdapter(this, sid, liftingList);
        rv_sheet3.setAdapter(liftingAdapter);
    }

    @OnClick({R.id.ll_back, R.id.rl_look_diagnose_report, R.id.rl_look_lifting_report, R.id.rl_look_supplemtary_study_report})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:// 返回
                finish();
                break;
            case R.id.rl_look_diagnose_report:
                //诊断清单
                rl_look_diagnose_report.setVisibility(View.GONE);
                rl_sheet1.setVisibility(View.VISIBLE);
                if (sid != null) {
                    diagnosePresenter.onMap(ApiParams.buildEvaDatas1(sid));
                }
                break;
            case R.id.rl_look_lifting_report:
                //提分清单
                rl_look_lifting_report.setVisibility(View.GONE);
                rl_sheet3.setVisibility(View.VISIBLE);
                if (sid != null) {
                    liftingPresenter.onMap(ApiParams.buildEvaDatas2(sid));
                }
                break;
            case R.id.rl_look_supplemtary_study_report:
                //补充学案
                rl_look_supplemtary_study_report.setVisibility(View.GONE);
                rl_sheet2.setVisibility(View.VISIBLE);
                if (sid != null) {
                    // This request goes through onMapResult with a true flag, unlike the onMap
                    // calls of the other two presenters.
                    supplementaryPresenter.onMapResult(true, ApiParams.buildEvaDatas(sid));
                }
                break;
        }
    }

    /**
     * Fills the diagnosis list shown in rv_sheet1. The list is cleared first so a repeated
     * response does not add rows twice; null data leaves it empty.
     */
    @Override
    public void onSupplementaryStudyPlan2(SupplementaryStudyPlanBean supplementaryChapterResponse) {
        diagnoseList.clear();
        if (supplementaryChapterResponse.getData() != null) {
            diagnoseList.addAll(supplementaryChapterResponse.getData());
            diagnoseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the lifting list shown in rv_sheet3, clearing it first in the same way.
     */
    @Override
    public void onSupplementaryStudyPlanRetry(SupplementaryStudyPlanBean supplementaryChapterResponse) {
        liftingList.clear();
        if (supplementaryChapterResponse.getData() != null) {
            liftingList.addAll(supplementaryChapterResponse.getData());
            liftingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the supplementary study plan list shown in rv_sheet2, clearing it first in the same
     * way.
     */
    @Override
    public void onSupplementaryStudyPlan(SupplementaryStudyPlanBean supplementaryChapterResponse) {
        supplementaryList.clear();
        if (supplementaryChapterResponse.getData() != null) {
            supplementaryList.addAll(supplementaryChapterResponse.getData());
            supplementaryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinish() {

    }
}
