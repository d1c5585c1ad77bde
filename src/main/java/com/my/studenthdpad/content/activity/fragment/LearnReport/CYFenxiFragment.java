/*
 * Shows a test report page in a child WebViewFragment and lets the user switch to an earlier
 * report. initViews requests the report for the current id, which starts empty, through
 * OverallReportPresenter, and places WebViewFragment in cy_fg. onZonghe passes the returned URL to
 * that fragment or shows a no-report message. Tapping history starts HistoryRecordActivity for a
 * result. When that activity returns RESULT_OK, the report is requested again for the id it sent
 * back.
 */
package com.my.studenthdpad.content.activity.fragment.LearnReport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.entry.learnReport.ZongheBean;
import com.my.studenthdpad.content.presenter2.OverallReportPresenter;

public class CYFenxiFragment extends BaseFragment implements ViewCallbacks.ZongheCallback {
    @BindView(R.id.tv_history)
    TextView tv_history;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.ll_back)
    LinearLayout llback;
    @BindView(R.id.cyfx_noh_tv)
    TextView textView;

    private WebViewFragment webViewFragment;
    private OverallReportPresenter reportPresenter;
    /**
     * Empty until a history item is chosen; it is sent as the report parameter on every request.
     */
    String id = "";
    /**
     * Matched in onActivityResult so that only results from HistoryRecordActivity reload the
     * report.
     */
    private int requestCode = 200;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cyfenxi;
    }


    @Override
    public void initData(Bundle savedInstanceState) {


    }

    @Override
    public void initViews(View mContentView, Bundle savedInstanceState) {

        tv_setTile.setText("学情报告");
        llback.setVisibility(View.GONE);

        reportPresenter = new OverallReportPresenter(this);    //综合报告
        // The first request uses the empty id.
        reportPresenter.onMapResult(true, ApiParams.buildCeyanReport(id));
        tv_history.setVisibility(View.VISIBLE);
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),HistoryRecordActivity.class);
                startActivityForResult(intent,requestCode);
            }
        });

        webViewFragment = new WebViewFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in cy_fg, so a recreated view holds only one
        // WebViewFragment.
        transaction.replace(R.id.cy_fg, webViewFragment);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK){

            // The id is read under "id", the key HistoryRecordActivity puts in its result intent,
            // and the same presenter is reused for the new request.
            id = data.getStringExtra("id");
            reportPresenter.onMapResult(true, ApiParams.buildCeyanReport(id));
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onZonghe(ZongheBean zongheBean) {
        Log.d(TAG, "updateZongHe: 进来了");
        // Only a ret of 200 with non-null data counts as a report; any other response shows the
        // no-report text.
        if (zongheBean.getRet() == 200 && zongheBean.getData() != null) {
            String url = zongheBean.getData();
            webViewFragment.setData(url);
            // textView is checked for null because unbind sets it to null, and a response can
            // arrive after that.
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }else {
            Log.d(TAG, "updateZongHe aaaaaaaaaaaerror: "+zongheBean.getRet());

            if (textView != null) {
                textView.setText("暂无最近的分析报告");
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onLoadComplete() {

    }
}
