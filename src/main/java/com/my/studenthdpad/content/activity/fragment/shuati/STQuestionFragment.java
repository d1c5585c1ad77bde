/*
 * Shows a horizontally scrolling three-row grid of question items for one level, lets the student
 * tick an item and pick a difficulty from five stars, and opens AnswerActivity only when both are
 * chosen. onCreateView parses the level string, then initViews wires the views and loadData builds
 * the refresh control, the grid and a SubjectBookPresenter that requests the list. The presenter
 * answers through the SubjectBookCallback methods: onSubjectBookList refills the shared questions
 * list and onFinish stops the refresh spinner. The five star flags and questionChosen are the
 * state onClick checks before leaving.
 */
package com.my.studenthdpad.content.activity.fragment.shuati;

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
import android.widget.ImageView;
import android.widget.Toast;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.FragmentNewsListAdapter;
import com.my.studenthdpad.content.answerTest.AnswerActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.SubjectBookRsp;
import com.my.studenthdpad.content.mvp.contract.callbacks.ISubjectBookPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SubjectBookCallback;
import com.my.studenthdpad.content.presenter2.SubjectBookPresenter;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class STQuestionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SubjectBookCallback {

    /**
     * Only its size is read, by the scroll listener, which stops advancing start once it holds 100
     * entries.
     */
    ArrayList<String> questionIds = new ArrayList<String>();

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView rvList;
    Button shuatiButton;
    ImageView starOne;
    ImageView starTwo;
    ImageView starThree;
    ImageView starFour;
    ImageView starFive;
    View rootView;
    int levelIndex;
    /**
     * Paging offset; the scroll listener adds limit to it each time the grid comes to rest at its
     * right end, so 0 becomes 20, then 40.
     */
    int start = 0;
    int limit = 20;

    private FragmentNewsListAdapter adapter;
    /**
     * Replaced by each loadData call; onRefresh, the load-more listener and onDestroy use
     * whichever instance was made last.
     */
    private ISubjectBookPresenter presenter;
    private String level;
    /**
     * The same list object is given to the adapter's constructor; onSubjectBookList changes it in
     * place instead of assigning a new list.
     */
    private List<SubjectBookRsp.DataEntity> questions = new ArrayList<SubjectBookRsp.DataEntity>();

    /**
     * Exactly one of the five flags is true after any star click; all stay false until the first
     * one.
     */
    Boolean starOneSelected = false;
    Boolean starTwoSelected = false;
    Boolean starThreeSelected = false;
    Boolean starFourSelected = false;
    Boolean starFiveSelected = false;
    /**
     * Set from the adapter's checked callback and tested first when the start button is pressed.
     */
    Boolean questionChosen = false;

    /**
     * Must be given a numeric string before the view is created, unless saved state holds one,
     * since onCreateView parses it.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState){
        // Views must be found before loadData touches the refresh layout and list, so initViews
        // runs first.
        rootView = layoutInflater.inflate(R.layout.fragment_intelligent_shuati, viewGroup, false);
        initViews();
        loadData();
        // When no level was set, fall back to the value onSaveInstanceState stored under "level".
        if (level == null && savedInstanceState != null) {
            level = savedInstanceState.getString("level");
        }
        // Integer.parseInt throws NumberFormatException if level is still null or not a whole
        // number; "2" gives 2, while "" fails.
        levelIndex = Integer.parseInt(level);
        // 每个等级都重新初始化视图并加载数据
        switch (levelIndex){
            case 0 :
                initViews();
                loadData();
                break;
            case 1 :
                initViews();
                loadData();
                break;
            case 2 :
                initViews();
                loadData();
                break;
            case 3 :
                initViews();
                loadData();
                break;
            case 4 :
                initViews();
                loadData();
                break;
            case 5 :
                initViews();
                loadData();
                break;
            case 6 :
                initViews();
                loadData();
                break;
            case 7 :
                initViews();
                loadData();
                break;
            case 8 :
                initViews();
                loadData();
                break;
            default:
                break;
        }
        return rootView;
    }

    /**
     * Looks up the refresh layout, grid, start button and five stars, and routes all six clicks to
     * onClick, which tells them apart by view id.
     */
    private void initViews() {

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        rvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        shuatiButton = (Button) rootView.findViewById(R.id.bt_shuati);
        starOne = (ImageView)rootView.findViewById(R.id.iv_StarsOne);
        starTwo = (ImageView)rootView.findViewById(R.id.iv_StarsTwo);
        starThree = (ImageView)rootView.findViewById(R.id.iv_StarsThree);
        starFour = (ImageView)rootView.findViewById(R.id.iv_StarsFour);
        starFive = (ImageView)rootView.findViewById(R.id.iv_StarsFive);

        starOne.setOnClickListener(this);
        starTwo.setOnClickListener(this);
        starThree.setOnClickListener(this);
        starFour.setOnClickListener(this);
        starFive.setOnClickListener(this);

        shuatiButton.setOnClickListener(this);

    }

    /**
     * The adapter must exist before the presenter's reply reaches onSubjectBookList, which
     * notifies it. True is passed as the first argument here and in onRefresh, while the load-more
     * listener passes false.
     */
    private void loadData() {
        initRefresh();
        initRecyclerView();
        presenter = new SubjectBookPresenter(this);
        presenter.onMapResult(true, ApiParams.buildKnowledgeList());
    }

    private void initRefresh() {
        // 下拉刷新初始化
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_light);
        // Pulling down calls onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @SuppressLint("WrongConstant")
    private void initRecyclerView() {
        // 关于数据展示初始化
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // With horizontal orientation the span count of 3 sets rows, so items fill three rows and
        // scroll sideways.
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(layoutManager);

        adapter = new FragmentNewsListAdapter(getActivity(), questions);
        rvList.setAdapter(adapter);

        // 滚动到末尾时处理加载更多
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The second argument is the new scroll state: 0 is idle, and values above 0 are
            // dragging or settling.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int dx){
                super.onScrollStateChanged(recyclerView, dx);
                // visibleItemCount holds the extent, totalItemCount the offset and
                // firstVisibleItem the range; extent plus offset equals range only when scrolled
                // fully right, e.g. 300 + 700 against 1000.
                int visibleItemCount = recyclerView.computeHorizontalScrollExtent();
                int totalItemCount = recyclerView.computeHorizontalScrollOffset();
                int firstVisibleItem = recyclerView.computeHorizontalScrollRange();

                if (dx == RecyclerView.SCROLL_STATE_IDLE) {
                    if (visibleItemCount + totalItemCount == firstVisibleItem) {
                        // Once 100 ids are held, only a toast is shown and start stays unchanged.
                        if (questionIds.size() == 100) {
                            Toast.makeText(getActivity(), "数据已经加载完毕", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        start = start + limit;
                    }
                }
                // The isLoadMoreShowing check keeps showLoadMore from being called again on every
                // state change while the load-more row is already up.
                if (dx > 0 && !adapter.isLoadMoreShowing()) {
                    // 检查最后可见条目索引
                    final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // 滚动到最后一个条目时展示加载更多
                    if (lastVisibleItem == adapter.getItemCount() - 1) {
                        adapter.showLoadMore();
                    }
                }
            }

            // Left to default behaviour; all paging decisions are made in onScrollStateChanged.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // 列表item点击事件的回调
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position){
                // A tap only marks the position as selected; choosing an item for the start button
                // goes through the checked listener below.
                adapter.setSelectedPosition(position);
            }
        });

        adapter.setOnLoadMoreListener(new BaseListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(){
                // Requests the same knowledge-list parameters with false as the first argument,
                // unlike the initial load and pull-to-refresh.
                presenter.onMapResult(false, ApiParams.buildKnowledgeList());
            }
        });
        adapter.setOnItemIsCheckedListener(new BaseListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, Boolean isChecked) {
                // Holds only the most recent item's check state; no per-item record is kept.
                questionChosen = isChecked;
            }
        });

    }


    @Override
    public void onRefresh() {
        // Repeats the initial request through the current presenter; the reply lands in
        // onSubjectBookList, which ends the spinner.
        presenter.onMapResult(true, ApiParams.buildKnowledgeList());
    }

    @Override
    public void onFinish() {
        // Also reached from onSubjectBookList, so the spinner stops after each delivered list.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSubjectBookList(List<SubjectBookRsp.DataEntity> entityList) {
        // Clearing before adding leaves exactly the received entries; an empty list empties the
        // grid.
        questions.clear();
        questions.addAll(entityList);
        adapter.notifyDataSetChanged();
        onFinish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView when level is null after recreation.
        outState.putString("level", level);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the presenter created by the most recent loadData call.
        presenter.onDestroy();
    }

    /**
     * The loading and error hooks do nothing; progress is shown only by the refresh spinner.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public void showError() {

    }

    @Override
    public void onClick(View view) {
        // Each star case sets its own flag and clears the other four before redrawing, so the
        // choice is exclusive and clicking the same star again changes nothing.
        switch (view.getId()){
            case R.id.iv_StarsOne :
                starOneSelected = true;
                starTwoSelected = false;
                starThreeSelected = false;
                starFourSelected = false;
                starFiveSelected = false;
                updateStarImages();

                ToastUtil.showToast(getActivity(),"非常简单！");
                break;

            case R.id.iv_StarsTwo :
                starOneSelected = false;
                starTwoSelected = true;
                starThreeSelected = false;
                starFourSelected = false;
                starFiveSelected = false;
                updateStarImages();

                ToastUtil.showToast(getActivity(),"简单！");
                break;

            case R.id.iv_StarsThree :
                starOneSelected = false;
                starTwoSelected = false;
                starThreeSelected = true;
                starFourSelected = false;
                starFiveSelected = false;
                updateStarImages();

                ToastUtil.showToast(getActivity(),"普通！");
                break;

            case R.id.iv_StarsFour :
                starOneSelected = false;
                starTwoSelected = false;
                starThreeSelected = false;
                starFourSelected = true;
                starFiveSelected = false;
                updateStarImages();

                ToastUtil.showToast(getActivity(),"困难！");
                break;
            case R.id.iv_StarsFive :
                starOneSelected = false;
                starTwoSelected = false;
                starThreeSelected = false;
                starFourSelected = false;
                starFiveSelected = true;
                updateStarImages();

                ToastUtil.showToast(getActivity(),"非常困难！");
                break;

            case R.id.bt_shuati :

                // Checks run in order, a ticked question first and then a star; only when both
                // pass is AnswerActivity started, with no extras attached.
                if (!questionChosen) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.ChooseTestQuestion));
                } else if (!starOneSelected && !starTwoSelected && !starThreeSelected && !starFourSelected && !starFiveSelected) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.ChooseTestStar));
                }
                else{
                    startActivity(new Intent(getActivity(), AnswerActivity.class));
                }

                break;

            default:
                break;

        }
    }

    /**
     * Draws xuanzhon on the one selected star and weixuanzxing on the others; the final branch
     * draws weixuanzxing on all five, covering the case with no flag set.
     */
    private void updateStarImages(){

        if(starOneSelected && !starTwoSelected && !starThreeSelected && !starFourSelected && !starFiveSelected){
            starOne.setImageDrawable(getResources().getDrawable(R.drawable.xuanzhon));
            starTwo.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starThree.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starFour.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starFive.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
        }
        else if(starTwoSelected && !starThreeSelected && !starFourSelected && !starFiveSelected){
            starOne.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starTwo.setImageDrawable(getResources().getDrawable(R.drawable.xuanzhon));
            starThree.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starFour.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starFive.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
        }
        else if(!starTwoSelected && starThreeSelected && !starFourSelected && !starFiveSelected){
            starOne.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starTwo.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starThree.setImageDrawable(getResources().getDrawable(R.drawable.xuanzhon));
            starFour.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starFive.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
        }
        else if(!starTwoSelected && !starThreeSelected && starFourSelected && !starFiveSelected){
            starOne.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starTwo.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starThree.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starFour.setImageDrawable(getResources().getDrawable(R.drawable.xuanzhon));
            starFive.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
        }
        else if(!starTwoSelected && !starThreeSelected && !starFourSelected && starFiveSelected){
            starOne.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starTwo.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starThree.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starFour.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starFive.setImageDrawable(getResources().getDrawable(R.drawable.xuanzhon));
        }
        else {
            starOne.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starTwo.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starThree.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starFour.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
            starFive.setImageDrawable(getResources().getDrawable(R.drawable.weixuanzxing));
        }
    }


}
