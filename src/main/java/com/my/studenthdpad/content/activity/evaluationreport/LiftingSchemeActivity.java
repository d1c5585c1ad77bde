/*
 * Shows the improvement plan list for one evaluation session. initData reads the session id and an
 * optional type from the intent and stores the type in the shared AppConfig.classCode. When a
 * session id is present, it asks SupplementaryPlanPresenter for the plan. SheetAdapter holds the
 * same dataList instance that onSupplementaryStudyPlanRetry refills, so clearing, adding and
 * notifying is enough to redraw, and a result for request code 2 repeats the request.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.SheetAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SupplementaryStudyPlanRetryCallback;
import com.my.studenthdpad.content.presenter.SupplementaryPlanPresenter;
import com.my.studenthdpad.content.entry.SupplementaryStudyPlanBean;
import com.my.studenthdpad.content.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提升方案
 */

public class LiftingSchemeActivity extends BaseActivity implements SupplementaryStudyPlanRetryCallback {
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.rv_sheet)
    RecyclerView rv_sheet;

    private SheetAdapter adapter;
    /**
     * Shared with the adapter, so it must be refilled in place, not replaced, or the adapter would
     * keep showing the old list.
     */
    private List<SupplementaryStudyPlanBean.DataEntity> dataList;
    private String sessionId;
    private SupplementaryPlanPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lifting_scheme;
    }

    @Override
    protected void initData() {
        tv_setTile.setText("提升方案");
        sessionId = getIntent().getStringExtra("sid");
        String type = getIntent().getStringExtra("type");
        if (!StrUtils.isNullOrEmpty(type)) {
            // Overwrites the shared static only for a non-empty type, so an absent extra keeps the
            // earlier value.
            AppConfig.classCode = type;
        }
        dataList = new ArrayList<>();
        // Without a session id no presenter is created and the list stays empty.
        if (sessionId != null) {
            presenter = new SupplementaryPlanPresenter(this,this);
            presenter.onMap(ApiParams.buildEvaDatas2(sessionId));
        }
        rv_sheet.setLayoutManager(new LinearLayoutManager(this));
        rv_sheet.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new SheetAdapter(this, sessionId, dataList);
        rv_sheet.setAdapter(adapter);
    }

    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSupplementaryStudyPlanRetry(SupplementaryStudyPlanBean mSupplementaryStudyPlanBean) {
        // A null reply leaves the current list in place.
        if (mSupplementaryStudyPlanBean == null) {
            return;
        }
        dataList.clear();
        dataList.addAll(mSupplementaryStudyPlanBean.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 triggers a reload, and the presenter is created here if initData skipped
        // it.
        if (requestCode == 2) {
            if (presenter == null) {
                presenter = new SupplementaryPlanPresenter(this, this);
            }
            presenter.onMap(ApiParams.buildEvaDatas2(sessionId));
        }
    }
}
