/*
 * Shows a vertical list driven by SuperListAdapter inside a SwipeRefreshLayout. onCreateView
 * inflates the layout, sets the refresh colours and listener, then disables the swipe, so the
 * empty onRefresh is not started by a pull. It then calls initSuperList, which attaches a vertical
 * LinearLayoutManager and the adapter.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.brushanswerfg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.zuoye.answerFg.superList.SuperListAdapter;
import com.my.studenthdpad.content.entry.ErrBookListBean;

public class BrushSuperScholarDifficultFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    View rootView;
    RecyclerView superListRecycler;
    SuperListAdapter superListAdapter;
    SwipeRefreshLayout swipe_refresh_layout;

    public BrushSuperScholarDifficultFragment() {
        // Required empty public constructor
    }
    /**
     * Only the one-argument constructor sets this. It is null after the system recreates the
     * fragment through the empty constructor.
     */
    private ErrBookListBean.DataEntities.DataEntity dataEntity;
    @SuppressLint("ValidFragment")
    public BrushSuperScholarDifficultFragment(ErrBookListBean.DataEntities.DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_viewpager_jiexi_superdifficult, container, false);
        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        superListRecycler = (RecyclerView) rootView.findViewById(R.id.rv_superlist);
        initRefreshLayout();
        // Runs after the listener is registered. The listener stays attached, but a pull no longer
        // starts a refresh.
        swipe_refresh_layout.setEnabled(false); // 禁用下拉加载
        initSuperList();
        return rootView;
    }
    private void initRefreshLayout() {
        swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_light);
        swipe_refresh_layout.setOnRefreshListener(this);
    }
    private void initSuperList() {
        LinearLayoutManager mgr=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        superListRecycler.setLayoutManager(mgr);
        // The adapter gets only a context; no list data is passed to it here.
        superListAdapter = new SuperListAdapter(getContext());
        superListRecycler.setAdapter(superListAdapter);
    }
    @Override
    public void onRefresh() {

    }
}
