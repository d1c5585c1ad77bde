/*
 * Lists wrong-answer tasks in a vertical RecyclerView, and a tap opens ErrorBookActivity with the
 * task's id and the "renwu" display mode. initViews sets up the adapter over the shared mData list
 * and sends the first request. It then wraps the list in a LoadMoreHelper whose pull-to-refresh
 * sends the same request again. onCdTaskList replaces the list contents, hides the RecyclerView
 * when there are no tasks, and calls onFinish to end the refresh indicator.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ErrorBookActivity;
import com.my.studenthdpad.content.adapter.CdTaskAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.entry.CdTaskBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.CdTaskCallback;
import com.my.studenthdpad.content.presenter.CdTaskPresenter;
import com.my.studenthdpad.content.widget.loadmore.LoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

public class ChangeDisplyTaskFragment extends BaseFragment implements CdTaskCallback {
    private CdTaskPresenter presenter;

    @BindView(R.id.recycler_cdtask_fragment)     RecyclerView mRecyclerView;

    private CdTaskAdapter adapter;
    /**
     * Handed to the adapter by reference, so it is refilled in place.
     */
    private List<CdTaskBean.DataEntity> mData = new ArrayList<>();

    private LoadMoreHelper refreshHelper;

    @Override
    public void initViews(View rootView, Bundle mbundle) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        //为RecyclerView设置布局管理器
        mRecyclerView.setLayoutManager(linearLayoutManager);

        adapter =  new CdTaskAdapter(getActivity(), mData);
        adapter.setOnItemClickListener(new CdTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Out-of-range positions, e.g. a click while the list is empty, are ignored.
                if(mData==null|| mData.isEmpty()||position<0||mData.size()<=position){
                    return;
                }else {
                    Intent intent=new Intent(mActivity,ErrorBookActivity.class);
                    intent.putExtra("subjectedid",mData.get(position).getTask_id());
                    intent.putExtra("mdisply","renwu");
                    mActivity.startActivity(intent);
                }

            }
        });
        //为RecyclerView设置适配器
        mRecyclerView.setAdapter(adapter);
        // refreshHelper, which onFinish uses, is assigned just after this first request is sent.
        loadTasks();
        refreshHelper = new LoadMoreHelper(rootView, mRecyclerView, adapter) {
            @Override
            public void onRefresh() {
                loadTasks();
            }
        };
    }

    private void loadTasks() {
        // Each load builds a new presenter, so a refresh does not reuse the earlier one.
        presenter = new CdTaskPresenter(this);
        presenter.loadTasks(true, ApiParams.buildWrongTasks());
    }


    @Override
    public void onFinish() {
        // Stops the refresh indicator; this runs after each task list is applied.
        refreshHelper.finishRefresh();
    }



    @Override
    public void onCdTaskList(List<CdTaskBean.DataEntity> tasks) {
        // After this, mData holds exactly the latest response, and the adapter is notified before
        // the visibility changes.
        mData.clear();
        mData.addAll(tasks);
        adapter.notifyDataSetChanged();

        //如果无数据,隐藏mRecyclerView
        if(tasks==null|| tasks.isEmpty()){
            mRecyclerView.setVisibility(View.GONE);
        }else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        onFinish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cd_task;
    }

    @Override
    public void initData(Bundle mbundle) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onLoadFailed() {

    }





}
