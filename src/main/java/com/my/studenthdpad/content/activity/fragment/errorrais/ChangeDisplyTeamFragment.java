/*
 * Shows a vertical list of term entries and opens ErrorBookActivity for the one tapped, passing
 * its id and the mode string "xueqi". initViews wires the RecyclerView, adapter and LoadMoreHelper
 * around the shared mData list, then starts the first load. Each load, the initial one and every
 * load-more, goes through loadTeams to the presenter with the same wrong-terms parameters. The
 * presenter answers through onCdTeamList, which replaces the list contents, hides the list when it
 * is empty, and ends the load-more state via onFinish.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ErrorBookActivity;
import com.my.studenthdpad.content.adapter.CdTaskAdapter;
import com.my.studenthdpad.content.adapter.CdTeamAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.entry.CdTeamBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.presenter.CdTeamPresenter;
import com.my.studenthdpad.content.widget.loadmore.LoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

public class ChangeDisplyTeamFragment extends BaseFragment implements ViewCallbacks.CdTeamCallback {
    private ViewCallbacks.CdTeamLoader presenter;
    private RecyclerView mRecyclerView;
    private List<CdTeamBean.DataEntity> mData = new ArrayList<>();
    private CdTeamAdapter teamAdapter;
    private LoadMoreHelper loadMoreHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cd_team;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_cdteam_fragment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        teamAdapter = new CdTeamAdapter(getActivity(), mData);

        // The position indexes mData, the list the adapter was built from, so the tapped row maps
        // to that entry's id.
        teamAdapter.setOnItemClickListener(new CdTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Log.e(TAG, "onItemClick: ");
                // Opens the error book for the selected term
                Intent titleIntent = new Intent(mActivity, ErrorBookActivity.class);
                titleIntent.putExtra("subjectedid", mData.get(position).getId());
                titleIntent.putExtra("mdisply", "xueqi");
                mActivity.startActivity(titleIntent);
            }
        });
        mRecyclerView.setAdapter(teamAdapter);
        // The helper is assigned before the first loadTeams call, so onFinish finds it set even if
        // the presenter answers at once.
        loadMoreHelper = new LoadMoreHelper(rootView, mRecyclerView, teamAdapter) {
            @Override
            public void onLoadMore() {
                loadTeams();
            }
        };

        loadTeams();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void loadTeams() {
        // The presenter is created on the first load only and reused for later load-more requests.
        if (presenter == null) presenter = new CdTeamPresenter(this);
        presenter.onMapResult(true, ApiParams.buildWrongTerms());
    }

    public void onLoadStart() {

    }

    public void onLoadError() {

    }

    @Override
    public void onFinish() {
        loadMoreHelper.finishLoad();
    }

    public void showEmpty() {

    }

    @Override
    public void onCdTeamList(List<CdTeamBean.DataEntity> termsList) {
        // Each result replaces the list rather than appending, so a load-more shows only the
        // newest response.
        mData.clear();
        mData.addAll(termsList);
        teamAdapter.notifyDataSetChanged();
        if (termsList == null || termsList.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // Stops the load-more indicator after every result, whether empty or not.
        onFinish();
    }
}
