/*
 * Shows the learner's PK history as a list with pull-to-refresh and load-more, and opens a result
 * screen when a record is tapped. The first load, a swipe and a load-more all call loadRecords,
 * which sends the same record request through a presenter created on first use. onPkRecord then
 * replaces the whole list with the answer. A scroll listener sets the bottom margin of llInfo from
 * two things: whether the last item is fully visible, and the direction of the last scroll step.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.brushanswer.PKResultActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.entry.PkRecordBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkRecordCallback;
import com.my.studenthdpad.content.presenter.PkRecordPresenter;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.DebouncedItemClickListener;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.loadmore.LoadMoreHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PkRecordActivity extends BaseActivity implements PkRecordCallback {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.mRv)
    RecyclerView mRv;
    /**
     * Built over the data list, so data is changed in place and followed by notifyDataSetChanged.
     */
    private CommonAdapter<PkRecordBean.PkRecode> recordAdapter;
    private List<PkRecordBean.PkRecode> data;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_setTile)
    TextView tvSetTile;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.ll_recode)
    LinearLayout llRecode;
    private LoadMoreHelper loadMoreHelper;
    private PkRecordPresenter recordPresenter;
    /**
     * Written by onScrolled on every scroll step and read when the scroll state changes.
     */
    private boolean scrolledDown;
    /**
     * A new params object is built on each change rather than editing the one already set on
     * llInfo.
     */
    private LinearLayout.LayoutParams contentLayoutParams;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pk_record;
    }

    /**
     * Stops the refresh spinner once a request has finished.
     */
    @Override
    public void onFinish() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void initData() {
        data = new ArrayList<>();
        // Starting margins are 20 px on three sides and none at the bottom, the same as the
        // not-at-bottom case below.
        contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);//宽高
        contentLayoutParams.setMargins(20, 20, 20, 0);//设置间距
        llInfo.setLayoutParams(contentLayoutParams);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new CommonAdapter<PkRecordBean.PkRecode>(this, R.layout.item_pkrecord_1, data) {
            @Override
            protected void convert(ViewHolder holder, PkRecordBean.PkRecode item, int position) {
                PkRecordBean.PkRecode pkRecode = data.get(position);
                // A blank title keeps the layout's own text and gravity for the name view.
                if (!TextUtils.isEmpty(pkRecode.getTitle())) {
                    ((TextView) holder.getView(R.id.tv_name)).setGravity(Gravity.CENTER_VERTICAL);
                    ((TextView) holder.getView(R.id.tv_name)).setText(pkRecode.getTitle());
                }
                ((TextView) holder.getView(R.id.tv_time)).setText(pkRecode.getMytime() +" / ");
                ((TextView) holder.getView(R.id.tv_alltime)).setText(pkRecode.getGrouptime());
                ((TextView) holder.getView(R.id.tv_score)).setText(pkRecode.getMyscore() + " / ");
                ((TextView) holder.getView(R.id.tv_allscore)).setText(pkRecode.getGroupscore());
                ((TextView) holder.getView(R.id.tv_rank)).setText(pkRecode.getMyrank()+" / ");
                ((TextView) holder.getView(R.id.tv_count)).setText(pkRecode.getCount());
                ((TextView) holder.getView(R.id.tv_creat_time)).setText(pkRecode.getStartTime());
                ((TextView) holder.getView(R.id.tv_chapter)).setText(pkRecode.getChapter());

            }
        };
        mRv.setAdapter(recordAdapter);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts at -1 and is updated only when scrolling stops. With an empty list the item
            // count minus one is also -1, so the bottom branch is taken.
            int lastVisiblePosition = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                }
                // Example: with 10 items and item 9 fully visible after a downward scroll, the
                // bottom margin becomes 20 px. Every other case resets it to 0.
                if (lastVisiblePosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                    //说明滑动到底部
                    if (scrolledDown) {   //向下

                        contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);//宽高
                        contentLayoutParams.setMargins(20, 20, 20, 20);//设置间距
                        llInfo.setLayoutParams(contentLayoutParams);

                    } else {
                        contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);//宽高
                        contentLayoutParams.setMargins(20, 20, 20, 0);//设置间距
                        llInfo.setLayoutParams(contentLayoutParams);

                    }
                } else {
                    contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);//宽高
                    contentLayoutParams.setMargins(20, 20, 20, 0);//设置间距
                    llInfo.setLayoutParams(contentLayoutParams);

                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list moved toward its later items. A zero dy counts as
                // upward.
                if (dy > 0) {
                    //大于0向下滑动
                    scrolledDown = true;
                } else {
                    //向上
                    scrolledDown = false;
                }
            }
        });
        initSwipeRefresh();
        recordAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignores stale or out-of-range positions before reading the record.
                if (data != null && !data.isEmpty() && position < data.size() && position >= 0) {
                    // Records with subType "3" are not opened; a toast says records from quitting
                    // midway can't be viewed.
                    if ("3".equals(data.get(position).getSubType())) {
                        ToastUtil.showToast(PkRecordActivity.this, "中途退出无法查看PK记录");
                    } else {
                        PkRecordBean.PkRecode pkRecode = data.get(position);
                        Intent intent = new Intent(PkRecordActivity.this, PKResultActivity.class);
                        // The result screen gets the room number as "mtracknum" and the title as
                        // "info".
                        intent.putExtra("mtracknum", pkRecode.getRoomnum());
                        intent.putExtra("info", pkRecode.getTitle());
                        startActivity(intent);
                    }

                }

            }
        });

        // Load-more sends the same request as a refresh, and the answer replaces the list.
        loadMoreHelper = new LoadMoreHelper(this, mRv, recordAdapter) {
            @Override
            public void onLoadMore() {
                loadRecords();
            }
        };
        // First load of the history.
        loadRecords();
        tvSetTile.setText("PK历史记录");
        ivBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPkRecord(PkRecordBean pkRecode) {

        // A null answer hides the record section and still ends the load-more state.
        if (pkRecode == null) {
            Log.e("PkRecordActivity", "updateBrushQuestionRsp: 1");
            llRecode.setVisibility(View.GONE);
            loadMoreHelper.loadComplete();
            return;
        }
        // The list is emptied before ret is checked, so a failed or empty answer leaves no rows
        // shown.
        data.clear();
        recordAdapter.notifyDataSetChanged();
        if (pkRecode.getRet() == 200) {
            if (pkRecode.getData() != null && !pkRecode.getData().isEmpty()) {
                data.addAll(pkRecode.getData());
                llRecode.setVisibility(View.VISIBLE);
                recordAdapter.notifyDataSetChanged();
            } else {
                Log.e("PkRecordActivity", "updateBrushQuestionRsp: 2");
                llRecode.setVisibility(View.GONE);

            }
        } else {
            llRecode.setVisibility(View.GONE);

        }
        Log.e("PkRecordActivity", "updateBrushQuestionRsp: 3");
        // loadComplete is reached on every path of this method, as it is in error.
        loadMoreHelper.loadComplete();

    }

    private void loadRecords() {
        // The presenter is created on first use and reused by refresh and load-more.
        if (recordPresenter == null) {
            recordPresenter = new PkRecordPresenter(this);
        }

        recordPresenter.onMapResult(true, ApiParams.buildPkRecord());
    }

    /**
     * On failure the record section is hidden and any rows already loaded are kept.
     */
    @Override
    public void error(Throwable e) {
        llRecode.setVisibility(View.GONE);
        loadMoreHelper.loadComplete();
    }

    /**
     * The spinner cycles through these four colours while refreshing.
     */
    private void initSwipeRefresh() {
        //第一个变换的颜色（指定颜色）第二第三则是每一个滚动中途的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_light);
        //下拉刷新的监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });
    }
}
