/*
 * Shows the supplementary study plan for a session and gates access to the improvement plan.
 * initData stores a non-empty type in AppConfig.classCode and asks StudyPlanPresenter for the
 * plan. onSupplementaryStudyPlan copies the reply into the list the adapter shares. The check flag
 * of the first item decides both the button colour and whether a tap shows a reminder dialog or
 * opens LiftingSchemeActivity with the same session and type. A result for request code 1 reloads
 * the plan.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.SheetAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SupplementaryStudyPlanCallback;
import com.my.studenthdpad.content.presenter.StudyPlanPresenter;
import com.my.studenthdpad.content.entry.SupplementaryStudyPlanBean;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class SupplementaryStudyPlanActivity extends BaseActivity implements SupplementaryStudyPlanCallback {
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.tv_liftscheme)
    TextView tv_liftscheme;
    @BindView(R.id.rv_sheet)
    RecyclerView rv_sheet;

    private SheetAdapter adapter;
    /**
     * Same instance as the adapter's list, refilled in place on each reply.
     */
    private List<SupplementaryStudyPlanBean.DataEntity> dataList;
    private String sessionId;
    private StudyPlanPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_supplementary_study_plan;
    }

    @Override
    protected void initData() {
        tv_setTile.setText("补学方案");
        sessionId = getIntent().getStringExtra("sid");
        String type = getIntent().getStringExtra("type");
        if (!StrUtils.isNullOrEmpty(type)) {
            AppConfig.classCode = type;
        }
        dataList = new ArrayList<>();
        Log.e(TAG, "CONSTANTSTIFENTYPE:" + AppConfig.classCode);
        if (sessionId != null) {
            presenter = new StudyPlanPresenter(this);
            presenter.onMapResult(true,ApiParams.buildEvaDatas(sessionId));
        }
        rv_sheet.setLayoutManager(new LinearLayoutManager(this));
        rv_sheet.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new SheetAdapter(this, sessionId,dataList);
        rv_sheet.setAdapter(adapter);
    }

    @OnClick({R.id.ll_back, R.id.tv_liftscheme})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_liftscheme:
                // With an empty or not yet loaded list the tap does nothing.
                if (dataList != null && (dataList.size() > 0 && dataList.get(0) != null)) {
                    // A first item with check 0 marks the plan as unfinished, so the reminder
                    // dialog is shown instead of opening the next screen.
                    if (dataList.get(0).getCheck() == 0) {
                        DialogManager.getInstance().showRemindDialog(SupplementaryStudyPlanActivity.this, "请完成补学方案，才能启动提升方案！");
                    } else {
                        Intent intent = new Intent(this, LiftingSchemeActivity.class);
                        intent.putExtra("sid", sessionId);
                        // Concatenating with "" turns classCode into a String extra, which
                        // LiftingSchemeActivity writes back into AppConfig.classCode.
                        intent.putExtra("type", "" + AppConfig.classCode);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog comes from a singleton manager, so it is dismissed here to keep it from
        // outliving this activity.
        DialogManager.getInstance().dismissRemindDialog();
    }

    @Override
    public void onSupplementaryStudyPlan(SupplementaryStudyPlanBean mSupplementaryStudyPlanBean) {
        // A reply whose ret is not 200, or whose data is null, changes nothing.
        if(mSupplementaryStudyPlanBean.getRet()==200) {
            if (mSupplementaryStudyPlanBean.getData() == null) {
                return;
            }
            dataList.clear();
            dataList.addAll(mSupplementaryStudyPlanBean.getData());
            adapter.notifyDataSetChanged();

            // Gray marks the unfinished state, while an empty list gets the highlighted colour
            // even though a tap then does nothing.
            if (dataList != null && !dataList.isEmpty() && dataList.get(0).getCheck() == 0) {//未完成
                tv_liftscheme.setBackgroundColor(getResources().getColor(R.color.gray_c5c5c5));
            } else {
                tv_liftscheme.setBackgroundColor(getResources().getColor(R.color.tab_title_select));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads the plan so the list and the button colour reflect the latest
        // check state.
        if (requestCode == 1) {
            if (presenter == null) {
                presenter = new StudyPlanPresenter(this);
            }
            presenter.onMapResult(true,ApiParams.buildEvaDatas(sessionId));
        }

    }

    @Override
    public void onFinish() {

    }
}
