/*
 * Lists earlier test reports and returns the chosen report's id to the screen that started this
 * activity. initData sets up the list and requests it through EvaluationHistoryPresenter, and
 * onCeYanHistory adds the results or shows a no-history message. A tap puts the item's id under
 * "id" with RESULT_OK and finishes, and CYFenxiFragment reads it back in onActivityResult. The
 * back button finishes without setting a result, so the caller receives RESULT_CANCELED and does
 * not reload.
 */
package com.my.studenthdpad.content.activity.fragment.LearnReport;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.xueqing.CeYanHistoryAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.entry.learnReport.CeYanHistoryBean;
import com.my.studenthdpad.content.presenter2.EvaluationHistoryPresenter;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordActivity extends BaseActivity implements BaseListAdapter.OnItemClickListener, ViewCallbacks.CeYanHistoryCallback{

    @BindView(R.id.ll_back)
    LinearLayout llback;
    @BindView(R.id.rv_history)
    RecyclerView rv_history;
    @BindView(R.id.tv_setTile)
    TextView title;
    @BindView(R.id.history_noh_tv)
    TextView tv_nohave;

    private EvaluationHistoryPresenter presenter;

    CeYanHistoryAdapter adapter;

    /**
     * The adapter is given this same list at construction and again through setList after results
     * are added.
     */
    ArrayList<CeYanHistoryBean.DataBean> historyList = new ArrayList<>();

    Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_record;
    }

    @Override
    protected void initData() {
        title.setText("学情报告");
        // Reused as the result intent when an item is chosen.
        intent = new Intent();
        rv_history.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        adapter = new CeYanHistoryAdapter(this,historyList);
        adapter.setOnItemClickListener(this);
        rv_history.setAdapter(adapter);
        presenter = new EvaluationHistoryPresenter(this);
        presenter.onMapResult(true, ApiParams.buildReportList());
        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCeYanHistory(CeYanHistoryBean ceYanHistoryBean) {
        // A ret other than 200, null data or an empty list all show the no-history text.
        if (ceYanHistoryBean.getRet() != 200 || ceYanHistoryBean.getData() == null || ceYanHistoryBean.getData().size() <= 0){
            tv_nohave.setVisibility(View.VISIBLE);
        }else {
            List<CeYanHistoryBean.DataBean> list = ceYanHistoryBean.getData();
            if (list != null && list.size() > 0){
                // Results are appended to whatever historyList already holds, not swapped in.
                historyList.addAll(list);
                adapter.setList(historyList);
                tv_nohave.setVisibility(View.GONE);
            }else {
                tv_nohave.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(int pos) {
        // The clicked position indexes historyList, the same list the adapter displays.
        CeYanHistoryBean.DataBean dataBean = historyList.get(pos);
        if (dataBean != null){
            String id = dataBean.getId();
            // The intent is normally created in initData; this check rebuilds it if it is missing.
            if (intent == null){
                intent = new Intent();
            }
            intent.putExtra("id",id);
            // RESULT_OK together with the "id" extra is the pair that CYFenxiFragment checks
            // before requesting a new report.
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onFinish() {

    }
}
