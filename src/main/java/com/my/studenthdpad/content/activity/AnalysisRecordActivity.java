/*
 * Shows a history of evaluation or practice records in a pull-to-refresh list, and the "mytype"
 * intent extra chooses which of two row layouts is used. Both adapters wrap the one data list,
 * which onPkRecord clears and refills from each PkRecordPresenter response. Records are fetched by
 * loadRecords on every onResume, on pull-to-refresh and on load-more. The callbacks then settle
 * the view: onFinish stops the spinner, onPkRecord swaps the rows and toggles the record
 * container, and error hides that container. Tapping a row or one of its buttons opens a report,
 * supplementary-plan or lifting-plan screen, passing the record's sid.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.brushanswer.BrushAnswerPiGaiOverActivity;
import com.my.studenthdpad.content.activity.evaluationreport.BrushAnswerPiGaiOverNewActivity;
import com.my.studenthdpad.content.activity.evaluationreport.EvaluationHistoryThreeLevelStatusActivity;
import com.my.studenthdpad.content.activity.evaluationreport.EvaluationHistoryThreeLevelStatusBean;
import com.my.studenthdpad.content.activity.evaluationreport.LiftingSchemeActivity;
import com.my.studenthdpad.content.activity.evaluationreport.SupplementaryStudyPlanActivity;
import com.my.studenthdpad.content.activity.evaluationreport.ThreeLevelStatusPresenter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.entry.PkRecordBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.EvaluationHistoryCallback;
import com.my.studenthdpad.content.mvp.contract.core.IThreeLevelStatusPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkRecordCallback;
import com.my.studenthdpad.content.presenter.PkRecordPresenter;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.DebouncedItemClickListener;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.loadmore.LoadMoreHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

//历史记录
public class AnalysisRecordActivity extends BaseActivity implements EvaluationHistoryCallback, PkRecordCallback {

    /**
     * Two alternative headers: the layout method that runs makes one visible and hides the other,
     * the practice header for "xbbs" types and the evaluation header for "xqcp" types.
     */
    @BindView(R.id.layout_xuebatifen)
    View headViewXueBa;
    @BindView(R.id.layout_ceping)
    View headViewCePing;

    @BindView(R.id.mRv)
    RecyclerView mRv;
    @BindView(R.id.tv_setTile)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Shown only after a response with ret 200 and at least one record; hidden on a null, non-200,
     * empty or failed response.
     */
    @BindView(R.id.ll_recode)
    LinearLayout llRecode;

    /**
     * Built by whichever layout method initData calls. Both versions read rows from data, so the
     * list updates by changing data in place and then notifying this adapter.
     */
    private CommonAdapter<PkRecordBean.PkRecode> recordAdapter;
    /**
     * Single backing list shared by both adapters, onPkRecord and the row click guard; it is
     * assigned only in initData and afterwards only cleared and refilled.
     */
    private List<PkRecordBean.PkRecode> data;
    /**
     * Its onLoadMore calls loadRecords, which repeats the same request; every response path,
     * including null and error, calls finishLoading on it.
     */
    private LoadMoreHelper loadMoreHelper;

    private PkRecordPresenter pkRecordPresenter;
    /**
     * Value of the "mytype" extra: the substrings "xqcp" and "xbbs" pick the layout, while
     * loadRecords fetches only for the exact values xqcp1, xqcp2, xbbs1 and xbbs2.
     */
    private String recordType;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_title)
    ConstraintLayout llTitle;
    /**
     * Last payload from onEvaluationHistory; its scale selects the screen to open.
     */
    private EvaluationHistoryThreeLevelStatusBean.ThreeLevelStatusBean threeLevelStatus;

    /**
     * Created lazily in loadRecords alongside the record presenter, with this activity passed in
     * twice.
     */
    private IThreeLevelStatusPresenter historyPresenter;
    /**
     * These bind the button ids in the activity's own layout; layoutceping hides them for the
     * primary stage, while each row's copies of the same ids are handled in convert.
     */
    @BindView(R.id.item_evaluation_history_tv_bxfa)
    TextView tvBuxue;
    @BindView(R.id.item_evaluation_history_tv_promote)
    TextView tvTisheng;

    /**
     * Rebuilt on scroll state changes so llInfo's bottom margin toggles between 0 and 20 pixels.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Direction of the latest onScrolled delta, true only for dy > 0; it is read when the scroll
     * state changes.
     */
    private boolean isScrollDown;

    //primary 学段隐藏补学和提升
    private void layoutceping() {
        // Evaluation mode: shows the evaluation header and installs a row adapter whose buttons
        // depend on each record's sustudy and power flags.
        headViewXueBa.setVisibility(View.GONE);
        headViewCePing.setVisibility(View.VISIBLE);
        if ("primary".equals(AppConfig.deviceCode)) {
            tvBuxue.setVisibility(View.GONE);
            tvTisheng.setVisibility(View.GONE);
        }

        // Rows are recycled, so each non-primary branch below sets text, colour and click listener
        // again; a reused row therefore never keeps another record's label or target.
        recordAdapter = new CommonAdapter<PkRecordBean.PkRecode>(this, R.layout.item_evaluation_history, data) {
            @Override
            protected void convert(ViewHolder holder, final PkRecordBean.PkRecode v, int pos) {
                holder.setText(R.id.item_evaluation_history_tv_btitle, v.getTitle());
                // create_time is in seconds and is multiplied by 1000L to get milliseconds as a
                // long, e.g. 90 becomes 90000.
                holder.setText(R.id.item_evaluation_history_tv_ltitle, TimeFormat.formatMonthMinute(v.getCreate_time() * 1000L) + " " + v.getChapter());
                // Only a value that StrUtils.isDigits accepts reaches parseInt; an empty or
                // non-numeric answertime shows 00:00 instead.
                if (!TextUtils.isEmpty(v.getAnswertime()) && StrUtils.isDigits(v.getAnswertime())) {
                    holder.setText(R.id.item_evaluation_history_tv_time, TimeFormat.formatDuration(Integer.parseInt(v.getAnswertime())));
                } else {
                    holder.setText(R.id.item_evaluation_history_tv_time, "00:00");
                }
                holder.setOnClickListener(R.id.item_evaluation_history_tv_look, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The look button opens the newer report screen with hiddenBottom set to
                        // true, and the numeric type is converted to a String before being put in
                        // the intent.
                        Intent intent = new Intent(AnalysisRecordActivity.this, BrushAnswerPiGaiOverNewActivity.class);
                        intent.putExtra("sid", v.getId());
                        intent.putExtra("hiddenBottom", true);
                        intent.putExtra("type", v.getType() + "");
                        startActivity(intent);
                    }
                });
                //primary 不显示补学和提升方案
                if ("primary".equals(AppConfig.deviceCode)) {
                    holder.getView(R.id.item_evaluation_history_tv_bxfa).setVisibility(View.GONE);
                    holder.getView(R.id.item_evaluation_history_tv_promote).setVisibility(View.GONE);
                } else {
                    // sustudy 2 marks a supplementary plan that is still pending. Both branches
                    // open the same plan screen and differ only in their label.
                    if (v.getSustudy() == 2) {
                        TextView item_evaluation_history_tv_bxfa = (TextView) holder.getView(R.id.item_evaluation_history_tv_bxfa);
                        item_evaluation_history_tv_bxfa.setTextColor(getResources().getColor(R.color.green_06A871));
                        item_evaluation_history_tv_bxfa.setText("请完成补学方案");
                        holder.setOnClickListener(R.id.item_evaluation_history_tv_bxfa, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(AnalysisRecordActivity.this, SupplementaryStudyPlanActivity.class);
                                intent.putExtra("sid", v.getId());
                                intent.putExtra("type", v.getType() + "");
                                startActivity(intent);
                            }
                        });
                    } else {
                        TextView item_evaluation_history_tv_bxfa = (TextView) holder.getView(R.id.item_evaluation_history_tv_bxfa);
                        item_evaluation_history_tv_bxfa.setTextColor(getResources().getColor(R.color.green_06A871));
                        item_evaluation_history_tv_bxfa.setText(("查看补学方案"));
                        holder.setOnClickListener(R.id.item_evaluation_history_tv_bxfa, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(AnalysisRecordActivity.this, SupplementaryStudyPlanActivity.class);
                                intent.putExtra("sid", v.getId());
                                intent.putExtra("type", v.getType() + "");
                                startActivity(intent);
                            }
                        });
                    }
                    //隐藏或者显示提升需要补学方案完成
                    if (v.getPower() == 2 && v.getSustudy() != 2) {
                        TextView item_evaluation_history_tv_promote = (TextView) holder.getView(R.id.item_evaluation_history_tv_promote);
                        item_evaluation_history_tv_promote.setTextColor(getResources().getColor(R.color.green_06A871));
                        item_evaluation_history_tv_promote.setText("请完成提升方案");
                        holder.setOnClickListener(R.id.item_evaluation_history_tv_promote, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(AnalysisRecordActivity.this, LiftingSchemeActivity.class);
                                intent.putExtra("sid", v.getId());
                                intent.putExtra("type", v.getType() + "");
                                startActivity(intent);
                            }
                        });
                    } else {
                        TextView item_evaluation_history_tv_promote = (TextView) holder.getView(R.id.item_evaluation_history_tv_promote);
                        // A pending supplementary plan greys the button and blocks it. For power
                        // other than 1 or 2, it is also greyed and a tap does nothing.
                        if (v.getSustudy() == 2) {
                            item_evaluation_history_tv_promote.setTextColor(getResources().getColor(R.color.gray));
                            item_evaluation_history_tv_promote.setText("提升方案");
                        } else {
                            //没有补学方案的情况
                            if (v.getPower() == 1) {
                                item_evaluation_history_tv_promote.setTextColor(getResources().getColor(R.color.green_06A871));
                                item_evaluation_history_tv_promote.setText(("查看提升方案"));
                            } else {
                                item_evaluation_history_tv_promote.setTextColor(getResources().getColor(R.color.gray));
                                item_evaluation_history_tv_promote.setText("提升方案");
                            }
                        }
                        // The listener checks the same flags again at tap time, so a greyed button
                        // does nothing useful even though the view itself stays enabled.
                        holder.setOnClickListener(R.id.item_evaluation_history_tv_promote, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (v.getSustudy() == 2) {
                                    ToastUtil.showToast(AnalysisRecordActivity.this, "请完成补学方案");
                                } else {
                                    if (v.getPower() == 1) {
                                        Intent intent = new Intent(AnalysisRecordActivity.this, LiftingSchemeActivity.class);
                                        intent.putExtra("sid", v.getId());
                                        intent.putExtra("type", v.getType() + "");
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        };
        // Swipe refresh and load-more are set up after the adapter exists, because LoadMoreHelper
        // takes the adapter in its constructor.
        mRv.setAdapter(recordAdapter);
        initSwipeRefresh();
        loadMoreHelper = new LoadMoreHelper(this, mRv, recordAdapter) {
            @Override
            public void onLoadMore() {
                loadRecords();
            }
        };
    }

    /**
     * Creates data first because both layout methods hand it to their adapters. It then picks the
     * title and layout from the "mytype" extra; a value containing neither marker installs no
     * adapter.
     */
    @Override
    protected void initData() {
        data = new ArrayList<>();
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recordType = getIntent().getStringExtra("mytype");
        // INVISIBLE hides the right-hand title area but keeps the space it takes up in the layout.
        llRight.setVisibility(View.INVISIBLE);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        if (recordType.contains("xqcp")) {
            tvTitle.setText("测评历史记录");
            layoutceping();
        } else if (recordType.contains("xbbs")) {
            tvTitle.setText("历史记录");
            layoutxuebatifen();
        }
        ivBack.setImageResource(R.drawable.back_white2);
        // The back arrow simply finishes the activity through a debounced listener.
        ivBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_analysis_record;
    }

    /**
     * Refetches every time the screen resumes, so the list is reloaded whenever the user comes
     * back from a screen opened here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRecords();
    }

    /**
     * Stops the pull-to-refresh spinner started by a swipe.
     */
    @Override
    public void onFinish() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Resets the shared AppConfig.classCode when this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.classCode = "";
    }

    /**
     * Scale values other than 1, 2 or 3 open nothing, and only the scale-1 screen also receives
     * trueName.
     */
    @Override
    public void onEvaluationHistory(EvaluationHistoryThreeLevelStatusBean res) {

        threeLevelStatus = res.getData();
        //scale: 1 三级状态页 2 补学方案  3 提升方案
        switch (threeLevelStatus.getScale()) {
            case 1:
                Intent intent = new Intent(this, EvaluationHistoryThreeLevelStatusActivity.class);
                intent.putExtra("sid", threeLevelStatus.getSid());
                intent.putExtra("trueName", threeLevelStatus.getTruename());
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(this, SupplementaryStudyPlanActivity.class);
                intent.putExtra("sid", threeLevelStatus.getSid());
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(this, LiftingSchemeActivity.class);
                intent.putExtra("sid", threeLevelStatus.getSid());
                startActivity(intent);
                break;
        }
    }

    /**
     * Each response replaces the whole list rather than appending, because data is cleared before
     * ret is checked. A null response returns before the clear, so the current rows stay in data
     * while llRecode is hidden.
     */
    @Override
    public void onPkRecord(PkRecordBean res) {
        if (res == null) {
            llRecode.setVisibility(View.GONE);
            loadMoreHelper.finishLoading();
            return;
        }
        data.clear();
        if (res.getRet() == 200) {
            if (res.getData() != null && !res.getData().isEmpty()) {
                data.addAll(res.getData());
                llRecode.setVisibility(View.VISIBLE);
                recordAdapter.notifyDataSetChanged();
            } else
                llRecode.setVisibility(View.GONE);
        } else
            llRecode.setVisibility(View.GONE);
        loadMoreHelper.finishLoading();
    }

    /**
     * Presenters are created on first use, so onResume, pull-to-refresh and load-more share one
     * instance of each. xqcp1 and xqcp2 use the evaluation history parameters, xbbs1 and xbbs2 use
     * the practice parameters, and any other type sends no request.
     */
    private void loadRecords() {
        if (pkRecordPresenter == null) {
            pkRecordPresenter = new PkRecordPresenter(this);
        }
        if (historyPresenter == null) {
            historyPresenter = new ThreeLevelStatusPresenter(this, this);
        }
        if ("xqcp1".equals(recordType) || "xqcp2".equals(recordType)) {
            pkRecordPresenter.fetchRecords(true, ApiParams.buildEvaHistoricalRecords(recordType));
        } else if ("xbbs1".equals(recordType) || "xbbs2".equals(recordType)) {
            pkRecordPresenter.fetchRecords(true, ApiParams.buildHistoricalRecords(recordType));
        }
    }

    /**
     * A failed fetch hides the record container and calls finishLoading, leaving data as it was.
     */
    @Override
    public void error(Throwable err) {
        llRecode.setVisibility(View.GONE);
        loadMoreHelper.finishLoading();
    }

    //设置下拉刷新样式
    private void initSwipeRefresh() {
        // The refresh spinner cycles through these four colours.
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_light);
        // A pull runs loadRecords again, and onFinish later ends the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });
    }

    /**
     * Used by initSwipeRefresh and onFinish; it is bound together with the other views.
     */
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Practice mode: shows the practice header and a simpler row layout, adds a scroll listener
     * that adjusts llInfo's bottom margin, and makes a row tap open the graded answer screen.
     */
    private void layoutxuebatifen(){
        headViewXueBa.setVisibility(View.VISIBLE);
        headViewCePing.setVisibility(View.GONE);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin starts at 0; the scroll listener raises it to 20 only at the end of
        // the list.
        layoutParams.setMargins(20, 20, 20, 0);
        llInfo.setLayoutParams(layoutParams);

        recordAdapter = new CommonAdapter<PkRecordBean.PkRecode>(this, R.layout.item_analysisrecord,data) {
            @Override
            protected void convert(ViewHolder holder, PkRecordBean.PkRecode v, int pos) {
                // The row is read from data by its position.
                PkRecordBean.PkRecode datum = data.get(pos);
                new ArrayList<>();


                if (!TextUtils.isEmpty(datum.getTitle())){
                    ((TextView) holder.getView(R.id.tv_name)).setText(datum.getTitle());
                }
                // An empty or non-digit answertime shows a duration of 0 rather than being parsed.
                if (!TextUtils.isEmpty(datum.getAnswertime())){
                    if (StrUtils.isDigits(datum.getAnswertime())){

                        ((TextView) holder.getView(R.id.tv_time)).setText(TimeFormat.formatDuration(Integer.parseInt(datum.getAnswertime())));
                    }else {
                        ((TextView) holder.getView(R.id.tv_time)).setText(TimeFormat.formatDuration(0L));
                    }
                }else {
                    ((TextView) holder.getView(R.id.tv_time)).setText(TimeFormat.formatDuration(0L));
                }

                ((TextView) holder.getView(R.id.tv_creat_time)).setText(TimeFormat.formatDateTime(datum.getCreate_time()*1000L));
                ((TextView) holder.getView(R.id.tv_chapter)).setText(datum.getChapter());

            }
        };
        mRv.setAdapter(recordAdapter);

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Kept from the last idle state and -1 until the list first settles. With an empty
            // list getItemCount() - 1 is also -1, so the two values still match there.
            int lastVisiblePos = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();//找到
                }
                // Example: with 10 items, a last fully visible index of 9 after a downward scroll
                // gives margins of 20 on all sides; scrolling back up sets the bottom margin to 0
                // again at the next state change.
                if (lastVisiblePos == recyclerView.getLayoutManager().getItemCount() - 1 && isScrollDown) {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(20, 20, 20, 20);
                    llInfo.setLayoutParams(layoutParams);
                } else {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(20, 20, 20, 0);
                    llInfo.setLayoutParams(layoutParams);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A zero dy counts as not scrolling down.
                if (dy > 0) {
                    isScrollDown = true;
                } else {
                    isScrollDown = false;
                }
            }
        });

        //设置下拉刷新相关设置
        initSwipeRefresh();

        // The bounds check drops a position that does not fall inside data, such as one left over
        // after a refresh shrank the list.
        recordAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSingleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (data==null||data.isEmpty()||position>=data.size()||position<0){
                    return;
                }
                PkRecordBean.PkRecode course = data.get(position);
                // Passes recordType on as mytype and the chapter as nowtitle, together with the
                // fixed update flag.
                Intent intent = new Intent(AnalysisRecordActivity.this, BrushAnswerPiGaiOverActivity.class);
                intent.putExtra("sid", course.getId());
                intent.putExtra("mytype", recordType);
                intent.putExtra("update", "update");
                intent.putExtra("nowtitle", course.getChapter());
                startActivity(intent);
            }
        });

        // Load-more runs the same request as refresh and resume.
        loadMoreHelper = new LoadMoreHelper(this, mRv, recordAdapter) {
            @Override
            public void onLoadMore() {
                loadRecords();
            }
        };

    }

}
