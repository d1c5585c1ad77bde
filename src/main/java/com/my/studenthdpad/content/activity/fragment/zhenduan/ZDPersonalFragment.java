/*
 * Shows a two-row, sideways-scrolling list of subject-book entries, six unit check boxes with a
 * select-all box, and a button that opens AnswerActivity. onCreateView inflates the layout, binds
 * the views, then loadData wires the refresh layout and the list and has a new
 * SubjectBookPresenter request ApiParams.buildKnowledgeList(). The presenter reports back through
 * onSubjectBookList and onFinish. Swipe-refresh repeats that request with true, while the
 * adapter's load-more callback sends it with false. typeCode must be given through setTypeCode, or
 * restored from saved state, before the view is created, because it is parsed as an int there.
 */
package com.my.studenthdpad.content.activity.fragment.zhenduan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.FragmentNewsListPKAdapter;
import com.my.studenthdpad.content.answerTest.AnswerActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.SubjectBookRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultDestroyCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SubjectBookCallback;
import com.my.studenthdpad.content.presenter2.SubjectBookPresenter;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.recyclerview.PixelSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ZDPersonalFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, SubjectBookCallback {

    /**
     * Must be called before onCreateView on a fresh instance; after the fragment is recreated, the
     * value comes back from the Bundle written in onSaveInstanceState.
     */
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    private String typeCode;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView rvList;
    View rootView;
    /**
     * Integer form of typeCode that picks a branch of the switch in onCreateView; values outside 0
     * to 8 fall to default and trigger nothing further.
     */
    int typeIndex;
    Button evaluationButton;
    CheckBox checkBoxAll, checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6;

    /**
     * Read only by the end-of-scroll check: when it holds exactly 100 entries, the list is treated
     * as fully loaded.
     */
    ArrayList<String> dataIds = new ArrayList<String>();
    /**
     * Paging cursor: start grows by limit each time the list comes to rest at its right edge, so 0
     * becomes 20, then 40.
     */
    int start = 0;
    int limit = 20;
    /**
     * A new presenter is created on every loadData call, so refresh, load-more and onDestroy all
     * talk to the most recent one.
     */
    private MapResultDestroyCallback presenter;

    private List<SubjectBookRsp.DataEntity> items = new ArrayList<SubjectBookRsp.DataEntity>();

    private FragmentNewsListPKAdapter adapter;

    /**
     * Set true when the select-all box fires, and cleared by any unit box that changes, including
     * the ones select-all toggles itself.
     */
    private boolean checkingAll = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // initViews and loadData both dereference rootView, so the layout has to be inflated
        // first.
        rootView = inflater.inflate(R.layout.fragment_autognostic_zd, parent, false);
        initViews();
        loadData();
        // Falls back to the saved Bundle only when no code was set, so a value given through the
        // setter wins over the saved one.
        if (typeCode == null && savedInstanceState != null) {
            typeCode = savedInstanceState.getString("typeCode");
        }
        // Throws NumberFormatException if typeCode is still null or is not a decimal integer; for
        // example, "3" gives 3 and "abc" fails.
        typeIndex = Integer.parseInt(typeCode);
        switch (typeIndex) {
            case 0:
                loadData();
                break;
            case 1:
                initViews();
                loadData();
                break;
            case 2:
                loadData();
                break;
            case 3:
                loadData();
                break;
            case 4:
                loadData();
                break;
            case 5:
                loadData();
                break;
            case 6:
                loadData();
                break;
            case 7:
                loadData();
                break;
            case 8:
                loadData();
                break;
            default:
                break;
        }
        return rootView;
    }

    private void initViews() {
        // Each id must exist in fragment_autognostic_zd, or the field stays null and the listener
        // calls below throw.
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        rvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        evaluationButton = (Button) rootView.findViewById(R.id.bt_pingce);
        checkBoxAll = (CheckBox) rootView.findViewById(R.id.cb_CheckBoxAll);
        checkBox1 = (CheckBox) rootView.findViewById(R.id.cb_CheckBox1);
        checkBox2 = (CheckBox) rootView.findViewById(R.id.cb_CheckBox2);
        checkBox3 = (CheckBox) rootView.findViewById(R.id.cb_CheckBox3);
        checkBox4 = (CheckBox) rootView.findViewById(R.id.cb_CheckBox4);
        checkBox5 = (CheckBox) rootView.findViewById(R.id.cb_CheckBox5);
        checkBox6 = (CheckBox) rootView.findViewById(R.id.cb_CheckBox6);
        // All seven boxes share one listener, which tells them apart by view id.
        checkBox1.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBox2.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBox3.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBox4.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBox5.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBox6.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBoxAll.setOnCheckedChangeListener(onCheckedChangeListener);
        evaluationButton.setOnClickListener(this);
    }

    private void loadData() {
        setupSwipeRefresh();
        setupRecyclerView();
        // The fragment itself is the SubjectBookCallback that receives the results.
        presenter = new SubjectBookPresenter(this);
        // Passes true here and in onRefresh, while load-more passes false.
        presenter.onMapResult(true, ApiParams.buildKnowledgeList());
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_light);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @SuppressLint("WrongConstant")
    private void setupRecyclerView() {
        // Two spans with horizontal orientation give two rows that scroll sideways, which is why
        // the end-of-list checks below use horizontal scroll metrics.
        final GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(),2);
        linearLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.addItemDecoration(new PixelSpaceItemDecoration(10));
        adapter = new FragmentNewsListPKAdapter(getActivity(), items);
        rvList.setAdapter(adapter);
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // extent is the visible width, offset how far the list has scrolled, and range the
                // full content width; extent+offset equals range exactly at the right edge, e.g.
                // 800+1200 == 2000.
                int extent = recyclerView.computeHorizontalScrollExtent();//分别计算三个值
                int offset = recyclerView.computeHorizontalScrollOffset();
                int range = recyclerView.computeHorizontalScrollRange();
                // 停止滑动且已到达最右端
                if(newState == RecyclerView.SCROLL_STATE_IDLE && (extent+offset) == range){
                    // At exactly 100 ids it shows a toast and returns, which also skips the
                    // load-more check below; any other size advances the cursor.
                    if (dataIds.size() == 100) {
                        Toast.makeText(getActivity(), "数据已经加载完毕", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        start += limit;
                    }
                }
                // newState above zero means dragging or settling; if the last item is visible
                // (e.g. position 19 of 20 items) and load-more is not already showing, the adapter
                // shows its load-more view.
                if (newState > 0 && !adapter.isLoadMoreShowing() && linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    adapter.showLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        //设置点击某个项目的回调
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                getActivity();
                // The adapter records the tapped position as its selection.
                adapter.setSelectedPosition(position);
            }
        });
        adapter.setOnLoadMoreListener(new BaseListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends the same request as loadData, but with false instead of true.
                presenter.onMapResult(false, ApiParams.buildKnowledgeList());
            }
        });
        // 记录条目的选中状态
        adapter.setOnItemIsCheckedListener(new BaseListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int pos, Boolean isChecked) {
                // Keeps only the state of the most recently toggled item, not a record for each
                // item.
                itemChecked = isChecked.booleanValue();
            }
        });
    }

    Boolean itemChecked = false;


    /**
     * 单元复选框的回调；全选框勾选或取消全部单元。
     */
    public CheckBox.OnCheckedChangeListener onCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Calling setChecked with the value a box already has does not fire the listener
            // again, so the calls in the unit cases cause no recursion; each unit case shows a
            // toast naming the unit chosen or cancelled.
            switch (buttonView.getId()) {
                case R.id.cb_CheckBox1:
                    if (isChecked) {
                        checkBox1.setChecked(true);
                        ToastUtil.showToast(getActivity(), "已选择：" + "第一单元");
                    } else {
                        checkBox1.setChecked(false);
                        ToastUtil.showToast(getActivity(), "已取消：" + "第一单元");
                    }
                    // Any change to a unit box ends a select-all pass.
                    checkingAll = false;
                    break;
                case R.id.cb_CheckBox2:
                    if (isChecked) {
                        checkBox2.setChecked(true);
                        ToastUtil.showToast(getActivity(), "已选择：" + "第二单元");
                    } else {
                        checkBox2.setChecked(false);
                        ToastUtil.showToast(getActivity(), "已取消：" + "第二单元");
                    }
                    checkingAll = false;
                    break;
                case R.id.cb_CheckBox3:
                    if (isChecked) {
                        checkBox3.setChecked(true);
                        ToastUtil.showToast(getActivity(), "已选择：" + "第三单元");
                    } else {
                        checkBox3.setChecked(false);
                        ToastUtil.showToast(getActivity(), "已取消：" + "第三单元");
                    }
                    checkingAll = false;
                    break;
                case R.id.cb_CheckBox4:
                    if (isChecked) {
                        checkBox4.setChecked(true);
                        ToastUtil.showToast(getActivity(), "已选择：" + "第四单元");
                    } else {
                        checkBox4.setChecked(false);
                        ToastUtil.showToast(getActivity(), "已取消：" + "第四单元");
                    }
                    checkingAll = false;
                    break;
                case R.id.cb_CheckBox5:
                    if (isChecked) {
                        checkBox5.setChecked(true);
                        ToastUtil.showToast(getActivity(), "已选择：" + "第五单元");
                    } else {
                        checkBox5.setChecked(false);
                        ToastUtil.showToast(getActivity(), "已取消：" + "第五单元");
                    }
                    checkingAll = false;
                    break;
                case R.id.cb_CheckBox6:
                    if (isChecked) {
                        checkBox6.setChecked(true);
                        ToastUtil.showToast(getActivity(), "已选择：" + "第六单元");
                    } else {
                        checkBox6.setChecked(false);
                        ToastUtil.showToast(getActivity(), "已取消：" + "第六单元");
                    }
                    checkingAll = false;
                    break;
                case R.id.cb_CheckBoxAll:
                    // Each setChecked below fires this listener for every unit box whose state
                    // actually changes; checking All when all units are clear gives the 全选 toast,
                    // then six unit toasts, and leaves checkingAll false.
                    checkingAll = true;
                    // checkingAll was set on the line above, so this branch depends on isChecked
                    // alone; unchecking All clears all six units.
                    if (isChecked && checkingAll) {
                        ToastUtil.showToast(getActivity(), "全选");
                        checkBox1.setChecked(true);
                        checkBox2.setChecked(true);
                        checkBox3.setChecked(true);
                        checkBox4.setChecked(true);
                        checkBox5.setChecked(true);
                        checkBox6.setChecked(true);
                    } else {
                        ToastUtil.showToast(getActivity(), "取消");
                        checkBox1.setChecked(false);
                        checkBox2.setChecked(false);
                        checkBox3.setChecked(false);
                        checkBox4.setChecked(false);
                        checkBox5.setChecked(false);
                        checkBox6.setChecked(false);
                    }

                    break;
            }
        }
    };


    int flag = 0;
    Boolean pendingFlag = false;



    /**
     * 刷新回调，重新拉取数据
     */
    @Override
    public void onRefresh() {
        // Repeats the first-load request; once the list arrives, onSubjectBookList calls onFinish,
        // which stops the spinner.
        presenter.onMapResult(true, ApiParams.buildKnowledgeList());
    }

    public void onLoadStart() {

    }

    public void onLoadFinish() {

    }

    public void onLoadError() {

    }

    @Override
    public void onFinish() {
        // Stops the pull-to-refresh spinner; onSubjectBookList calls it after each list it
        // receives.
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onSubjectBookList(List<SubjectBookRsp.DataEntity> response) {
        // Clears and refills items in place, so an empty response leaves the list empty; it then
        // notifies the adapter and ends the refresh.
        items.clear();
        items.addAll(response);
        adapter.notifyDataSetChanged();
        onFinish();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreateView reads back.
        outState.putString("typeCode", typeCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created by the most recent loadData call.
        presenter.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_pingce:
                //点击进入测评页
                Intent intent = new Intent(getActivity(), AnswerActivity.class);
                // Opens AnswerActivity with no extras, so neither the unit check states nor the
                // selected item are passed along.
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
