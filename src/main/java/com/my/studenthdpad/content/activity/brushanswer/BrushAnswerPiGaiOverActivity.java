/*
 * Shows a graded practice record as rows of question groups, each row holding a ten-column grid of
 * numbered cells marked right, wrong or subjective. initData reads the intent extras. With the
 * "update" flag and a sid it asks BrushAnswerDetailPresenter for the record, and the result comes
 * back through onBrushAnswerPiGaiDetail, which rebuilds the list through refreshList. Otherwise it
 * draws straight from the bean passed in the intent. onResume repeats the request once each time
 * AppConfig.isReady is raised. Cell taps and the bottom buttons route through skipToAnalysis or
 * jumpToCorrection, chosen by myType.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.AnalysisActivity;
import com.my.studenthdpad.content.activity.BrushAnalyActivity;
import com.my.studenthdpad.content.activity.ui.QuestionDingZhengDetailsActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;
import com.my.studenthdpad.content.presenter.BrushAnswerDetailPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BrushAnswerPiGaiCallback;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.recyclerview.LeftItemDecoration;
import com.my.studenthdpad.content.widget.recyclerview.SpaceItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BrushAnswerPiGaiOverActivity extends BaseActivity implements BrushAnswerPiGaiCallback {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.btn_find)
    TextView btn_find;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_gojiexi)
    TextView tv_gojiexi;
    @BindView(R.id.tv_godingzheng)
    TextView tv_godingzheng;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.view_center)
    View viewCenter;
    @BindView(R.id.tv_tzhh)
    TextView tvAllTime;
    @BindView(R.id.tv_chaptername)
    TextView tv_chaptername;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    /**  true显示订正结果，false显示答题详情 */
    private boolean showingCorrection = false;

    private String nowTitle ;
    private String title ;
    private String chaptername ;
    CommonAdapter productAdapter;
    private CommonAdapter questionAdapter;
    /**
     * Scratch value written by every cell bind in both adapters just before it picks that cell's
     * icon, so it only holds the last bound cell's grade.
     */
    String judge;
    /**
     * Record passed in the intent; only the non-update path of initData draws from it, and the
     * callback's parameter shadows it.
     */
    private BrushAnswerPiGaiDetailBean bean;
    private String sid ;
    private String updateFlag;
    private String myType;
    private String time;

    private final String TAG = "BrushAnswerPiGaiOverAct";
    /**
     * Read only on the non-update path of initData, so it stays null when the record came from the
     * presenter; the "tzlx" and no-sid analysis routes pass it along.
     */
    private String uniqid;
    private BrushAnswerDetailPresenter mPresenter;
    /**
     * Backing list for the adapter built in refreshList; it is refilled in place so the identity
     * check there keeps matching.
     */
    private List<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity> questionList = new ArrayList<>();
    /**
     * Set from the server's judgebj in the callback; 0 lets the correction button proceed, any
     * other value shows the "no correction needed" toast. Until a result arrives it keeps the int
     * default of 0.
     */
    int judgebj;
    /**
     * Set once any cell carries a judge2 value; nothing in this class clears it again.
     */
    boolean hasCorrection = false;
    boolean firstLayout = true;

    @OnClick({R.id.iv_back, R.id.tv_godingzheng, R.id.tv_gojiexi})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // initData registers this activity with ActivityStack, so it is among those handed
                // to finishAll.
                ActivityStack.finishAll();
                break;
            case R.id.tv_gojiexi:
                Log.e(TAG, "OnClick: " + myType);
                skipToAnalysis(myType,0);
                break;
            case R.id.tv_godingzheng:
                // Only a judgebj of 0 allows correction, and even then only the "xbbs1" and
                // "xbbs2" types open the correction screen; other types do nothing here.
                if(judgebj == 0) {
                    SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                    // Stores page 0 under the same positionPage key that skipToAnalysis and
                    // jumpToCorrection set to a chosen index, so this entry starts at the first
                    // question.
                    SharedPrefs.put("positionPage", 0);
                    if ("xbbs1".equals(myType) || "xbbs2".equals(myType)) {
                        Intent intent2 = new Intent(getActivity(), QuestionDingZhengDetailsActivity.class);
                        intent2.putExtra("sid", sid);
                        intent2.putExtra("mytype", myType);
                        intent2.putExtra("title", title);
                        intent2.putExtra("chaptername", chaptername);
                        startActivity(intent2);
                    }
                }else{
                    ToastUtil.showToast(mContext,"无需订正");
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request so the reload runs once per raise, not on every
        // resume.
        if (AppConfig.isReady) {
            AppConfig.isReady = false;
            Log.e(TAG, "onResume: ");
            mPresenter = new BrushAnswerDetailPresenter(this);
            mPresenter.onMapResult(true, ApiParams.buildRecords(sid, myType));
        }
    }

    /**
     * Labels follow showingCorrection: the link text offers the other view and the title names the
     * current one.
     */
    public void refreshButtonText() {
        if(showingCorrection){
            btn_find.setText("查看答题详情");
            tv_setTile.setText("订正结果");
        }else{
            btn_find.setText("查看订正结果");
            tv_setTile.setText("答题详情");
        }
        // Paint.setFlags replaces the whole flag set with just the underline bit, which drops
        // anti-aliasing, so it is turned back on right after.
        btn_find.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_find.getPaint().setAntiAlias(true);
    }

    @Override
    protected void initData() {
        // Guards against registering the same activity twice if initData runs again.
        if (!ActivityStack.activityList.contains(this)) {
            ActivityStack.add(this);
        }
        btn_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notify only schedules a rebind for the next layout pass, so the cells are
                // redrawn after the flag below has flipped and pick up the new judge choice.
                questionAdapter.notifyDataSetChanged();
                showingCorrection = !showingCorrection;
                refreshButtonText();
            }

        });

        Intent intent = getIntent();
        bean = (BrushAnswerPiGaiDetailBean) intent.getSerializableExtra("bean");
        sid = intent.getStringExtra("sid");
        updateFlag = intent.getStringExtra("update");
        myType = intent.getStringExtra("mytype");
        time = intent.getStringExtra("time");
        nowTitle = intent.getStringExtra("nowtitle");
        Log.e(TAG, "initView: " + time);

            // Hidden from the start; nothing in this class shows it again, though both paths still
            // write its text.
            tv_time.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(time)) {
            // Relabels the passed time, e.g. "时间：10分钟" becomes "作答时长：10分钟"; strings without that
            // prefix are shown unchanged.
            if (time.contains("时间：")) {
                time = time.replace("时间：", "作答时长：");
            }
            tv_time.setText(time);
        }

        // Initial button colour by type; onBrushAnswerPiGaiDetail later overwrites it according to
        // judgebj.
        if ("xbbs1".equals(myType) || "xbbs2".equals(myType)) {
            tv_godingzheng.setBackgroundColor(getResources().getColor(R.color.pink_f75353));
        } else {
            tv_godingzheng.setBackgroundColor(getResources().getColor(R.color.dividing));
        }

        // The "tzlx" type has no correction step, so its button and the divider next to it are
        // removed.
        if ("tzlx".equals(myType)) {
            tv_godingzheng.setVisibility(View.GONE);
            viewCenter.setVisibility(View.GONE);
        } else {
            layoutBottom.setVisibility(View.VISIBLE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both the flag and a sid are needed to load from the server; otherwise the bean and the
        // SharedPrefs values are used.
        if ("update".equals(updateFlag) && sid != null) {
            mPresenter = new BrushAnswerDetailPresenter(this);
            mPresenter.onMapResult(true, ApiParams.buildRecords(sid, myType));
        } else {
            uniqid = intent.getStringExtra("uniqid");
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            String taskName = (String) SharedPrefs.get("taskname", "");
            String startTime = (String) SharedPrefs.get("starttime", "");
            String endTime = (String) SharedPrefs.get("endtime", "");
            // Without the info block nothing is drawn and recyclerView keeps no adapter.
            if (bean == null || bean.getData() == null || bean.getData().getInfo() == null) {
                return;
            }

            title = bean.getData().getInfo().getTitle();
            chaptername = bean.getData().getInfo().getChaptername();
            refreshButtonText();

            tv_chaptername.setText("章节：" + nowTitle);
            // Here the bean's start and end times go to formatMonthMinute as they are, while the
            // callback path scales its times by 1000 first.
            tv_time.setText("时间：" + TimeFormat.formatMonthMinute(bean.getData().getInfo().getStart_time()) + " 至 " + TimeFormat.formatMonthMinute(bean.getData().getInfo().getEnd_time()));
            // parseInt runs only after the digit check, e.g. "125" gives formatDuration(125); a
            // missing or non-numeric value leaves the field as it was.
            if(StrUtils.isDigits(bean.getData().getInfo().getAnswertime())){
                tvAllTime.setText("作答时长：" + TimeFormat.formatDuration(Integer.parseInt(bean.getData().getInfo().getAnswertime())));
            }

            // This adapter wraps the bean's own list, not questionList, so a later callback always
            // replaces it in refreshList instead of just notifying.
            questionAdapter = new CommonAdapter<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity>(BrushAnswerPiGaiOverActivity.this, R.layout.item_business, bean.getData().getList()) {

                @Override
                protected void convert(ViewHolder holder, BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity setQuestionEntity, final int position) {
                    // The row divider is hidden when there are zero or one groups and shown for
                    // two or more.
                    if (bean.getData().getList() == null || bean.getData().getList().size() <= 1) {
                        holder.getView(R.id.line).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.line).setVisibility(View.VISIBLE);
                    }
                    final BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity question = bean.getData().getList().get(position);

                    TextView textView = holder.getView(R.id.productName_Tv);
                    textView.setText(question.getName());


                    RecyclerView productRecyclerView = holder.getView(R.id.productRv);
                    // A recycled row view already has its layout manager and decorations, so the
                    // grid setup runs once per row view.
                    if (productRecyclerView.getLayoutManager() == null) {
                        // Ten cells per grid row; e.g. a group of 23 questions lays out as rows of
                        // 10, 10 and 3.
                        GridLayoutManager manager = new GridLayoutManager(mContext, 10);
                        productRecyclerView.addItemDecoration(new LeftItemDecoration(mContext, 10, 5, 15));
                        productRecyclerView.setLayoutManager(manager);


                        productRecyclerView.addItemDecoration(new SpaceItemDecoration(mContext).setSpacing(10));
                    }
                    // A fresh cell adapter is made on every bind; the productAdapter field ends up
                    // holding the one for the most recently bound row.
                    productAdapter = new CommonAdapter<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity>(mContext, R.layout.item_product_one, question.getSet()) {

                        @Override
                        protected void convert(ViewHolder holder, BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity setEntity, int position) {

                            TextView textView = holder.getView(R.id.productName_Tv);
                            textView.setText(setEntity.getQuestionno() + "");

                            // getAuto() is called on directly, so every cell must carry a non-null
                            // auto value. Any value other than "1" takes the subjective branch.
                            if (setEntity.getAuto().equals("1")) {
                                // The choice here is keyed on showingCorrection, so judge2
                                // wins only in the correction view.
                                if(showingCorrection) {
                                    //1用judge2，0用judge
                                    if (StrUtils.isNullOrEmpty(setEntity.getJudge2())) {
                                        judge = setEntity.getJudge();
                                    }
                                    else{
                                        judge = setEntity.getJudge2();
                                    }
                                }else{
                                    judge = setEntity.getJudge();
                                }

                                // A null judge leaves the cell's image and label as they were and
                                // skips the rest of the bind.
                                if (judge == null) {
                                    return;
                                }

                                // Only "1" and "2" change the image; any other grade string leaves
                                // the cell untouched.
                                if (judge.equals("1")) {
                                    // 对
                                    ImageView imageView = holder.getView(R.id.productImg_Iv);
                                    imageView.setImageResource(R.drawable.icn_d);
                                    holder.getView(R.id.titleState).setVisibility(View.GONE);
                                } else if(judge.equals("2")){
                                    //错
                                    ImageView imageView = holder.getView(R.id.productImg_Iv);
                                    imageView.setImageResource(R.drawable.icn_c);
                                    holder.getView(R.id.titleState).setVisibility(View.GONE);
                                }

                            } else {
                                //主观题
                                ImageView imageView = holder.getView(R.id.productImg_Iv);
                                imageView.setImageResource(R.drawable.ico_zgwd);
                                holder.getView(R.id.titleState).setVisibility(View.VISIBLE);
                                ((TextView)holder.getView(R.id.titleState)).setTextColor(Color.rgb(54,54,54));
                            }

                        }
                    };
                    productRecyclerView.setAdapter(productAdapter);
                    productRecyclerView.setVisibility(View.VISIBLE);

                    productAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int allPosition) {

                            // The bounds check keeps a stale click position from indexing past the
                            // group's set.
                            if (question.getSet() != null && !question.getSet().isEmpty()
                                    && question.getSet().size() > allPosition && allPosition >= 0) {

                                if (!"tzlx".equals(myType)) {
                                    BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity setEntity = question.getSet().get(allPosition);

                                    // A cell right on either the first try or after correction
                                    // opens its analysis; any other cell opens correction.
                                    // Analysis is indexed by questionno and correction by
                                    // question_sort, both 1-based, so questionno 3 opens page 2.
                                    if ("1".equals(setEntity.getJudge()) || "1".equals(setEntity.getJudge2())) {
                                        // 解析
                                        skipToAnalysis(myType, setEntity.getQuestionno()-1);
                                    } else {
                                        jumpToCorrection(setEntity.getQuestion_sort()-1);
                                    }

                                } else if ("tzlx".equals(myType)) {
                                    BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity setEntity = question.getSet().get(allPosition);
                                    // Every "tzlx" cell opens analysis, whatever its grade.
                                    skipToAnalysis(myType, setEntity.getQuestionno() - 1);
                                }
                            }
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                            return false;
                        }
                    });
                }
            };

            recyclerView.setAdapter(questionAdapter);
        }
    }


    @Override
    public void onBrushAnswerPiGaiDetail(BrushAnswerPiGaiDetailBean bean) {
        // A missing info block drops the whole result, leaving the screen as it was.
        if (bean == null || bean.getData() == null || bean.getData().getInfo() == null) {
            return;
        }

        //看看有无订正
        for(int i = 0;i<bean.getData().getList().size();i++)
        {
            List<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity> set = bean.getData().getList().get(i).getSet();
            for(int j = 0;j<set.size();j++)
            {
                if(!StrUtils.isNullOrEmpty(set.get(j).getJudge2())){
                    hasCorrection = true;
                    break;
                }
            }
        }

        // With no corrected cell the toggle is hidden and the view stays on the first-try grades;
        // otherwise the correction grades are shown first.
        if(!hasCorrection)
        {
            showingCorrection = false;
            btn_find.setVisibility(View.GONE);
        }
        else
        {
            showingCorrection = true;
            btn_find.setVisibility(View.VISIBLE);
        }

        judgebj = bean.getData().getJudgebj();
        // judgebj decides the button colour here, replacing the type-based colour set in initData.
        if(judgebj ==0){
            tv_godingzheng.setBackgroundColor(getResources().getColor(R.color.pink_f75353));
        }
        else{
            tv_godingzheng.setBackgroundColor(getResources().getColor(R.color.dividing));
        }

        title = bean.getData().getInfo().getTitle();
        chaptername = bean.getData().getInfo().getChaptername();
        refreshButtonText();

        tv_chaptername.setText("章节："+nowTitle);
        // Scales the create and end times by 1000 before formatting, e.g. 1000 becomes 1000000,
        // unlike the unscaled times in initData. It also uses create_time where initData uses
        // start_time.
        tv_time.setText("时间："+TimeFormat.formatMonthMinute(bean.getData().getInfo().getCreate_time()*1000L)  + " 至 " + TimeFormat.formatMonthMinute(bean.getData().getInfo().getEnd_time()*1000L));
        if(StrUtils.isDigits(bean.getData().getInfo().getAnswertime())) {
            tvAllTime.setText("作答时长：" + TimeFormat.formatDuration(Integer.parseInt(bean.getData().getInfo().getAnswertime())));
        }
        // Refilled in place rather than replaced so the adapter built over questionList sees the
        // new rows.
        questionList.clear();
        questionList.addAll(bean.getData().getList());

        // refreshList either builds the adapter over questionList or notifies the existing one, so
        // the notify below repeats that work.
        refreshList(bean);

        if(questionAdapter!=null)
        {
            questionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Repeats the info-block check so the method can be called on its own; on success it leaves
     * questionAdapter non-null and bound to questionList.
     */
    private void refreshList(BrushAnswerPiGaiDetailBean bean)
    {
        if (bean == null || bean.getData() == null || bean.getData().getInfo() == null) {
            return;
        }
        // The adapter is created over questionList unless it already uses that list. Later calls
        // only notify it.
        if(questionAdapter == null || questionAdapter.getDatas() != questionList)
        {
            questionAdapter = new CommonAdapter<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity>(BrushAnswerPiGaiOverActivity.this, R.layout.item_business, questionList) {
                @Override
                protected void convert(ViewHolder holder, BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity setQuestionEntity, final int position) {
                    // Uses the entity handed to convert rather than re-indexing the list by
                    // position, as initData's adapter does.
                    final BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity question = setQuestionEntity;

                    TextView textView = holder.getView(R.id.productName_Tv);
                    textView.setText(question.getName());

                    RecyclerView productRecyclerView = holder.getView(R.id.productRv);
                    // addItemDecoration adds another decoration on every call, so this setup
                    // runs only for a row view that has no layout manager yet.
                    if(productRecyclerView.getLayoutManager() == null) {
                        GridLayoutManager manager = new GridLayoutManager(mContext, 10);
                        productRecyclerView.addItemDecoration(new LeftItemDecoration(mContext, 10, 5, 15));
                        productRecyclerView.setLayoutManager(manager);


                        productRecyclerView.addItemDecoration(new SpaceItemDecoration(mContext).setSpacing(10));
                        firstLayout = false;
                    }
                    // Each bind gives the row's grid a new cell adapter over that group's set.
                    CommonAdapter<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity> adapter = new CommonAdapter<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity>(mContext, R.layout.item_product_one, question.getSet()) {

                        @Override
                        protected void convert(ViewHolder holder, BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity setEntity, int position) {

                            TextView textView = holder.getView(R.id.productName_Tv);
                            textView.setText(setEntity.getQuestionno() + "");



                            // Same grading rule as initData's adapter: in correction view a
                            // non-empty judge2 overrides judge; otherwise judge is used.
                            if (setEntity.getAuto().equals("1")) {
                                if (showingCorrection) {
                                    if (StrUtils.isNullOrEmpty(setEntity.getJudge2())) {
                                        judge = setEntity.getJudge();
                                    } else {
                                        judge = setEntity.getJudge2();
                                    }
                                } else {
                                    judge = setEntity.getJudge();
                                }

                                // A null judge ends this bind early, leaving the previous image in
                                // place.
                                if (judge == null) {
                                    return;
                                }

                                if (judge.equals("1")) {
                                    // 对
                                    ImageView imageView = holder.getView(R.id.productImg_Iv);
                                    imageView.setImageResource(R.drawable.icn_d);
                                    holder.getView(R.id.titleState).setVisibility(View.GONE);
                                } else if (judge.equals("2")) {
                                    //错
                                    ImageView imageView = holder.getView(R.id.productImg_Iv);
                                    imageView.setImageResource(R.drawable.icn_c);
                                    holder.getView(R.id.titleState).setVisibility(View.GONE);
                                }

                            } else {
                                //主观题
                                ImageView imageView = holder.getView(R.id.productImg_Iv);
                                imageView.setImageResource(R.drawable.ico_zgwd);
                                holder.getView(R.id.titleState).setVisibility(View.VISIBLE);
                                ((TextView) holder.getView(R.id.titleState)).setTextColor(Color.rgb(54, 54, 54));
                            }

                        }
                    };
                    productRecyclerView.setAdapter(adapter);
                    productRecyclerView.setVisibility(View.VISIBLE);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int allPosition) {

                            if (question.getSet() != null && !question.getSet().isEmpty()
                                    && question.getSet().size() > allPosition && allPosition >= 0) {

                                if (!"tzlx".equals(myType)) {
                                    BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity setEntity = question.getSet().get(allPosition);

                                    // Grade checks read judge and judge2 directly, independent of
                                    // which view is showing.
                                    if ("1".equals(setEntity.getJudge()) || "1".equals(setEntity.getJudge2())) {
                                        // 解析
                                        skipToAnalysis(myType, setEntity.getQuestionno() - 1);
                                    } else {
                                        // question_sort is 1-based, so a cell with sort 5 opens
                                        // correction at index 4.
                                        jumpToCorrection(setEntity.getQuestion_sort() - 1);
                                    }

                                } else if ("tzlx".equals(myType)) {
                                    BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity setEntity = question.getSet().get(allPosition);
                                    skipToAnalysis(myType, setEntity.getQuestionno() - 1);
                                }
                            }
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                            return false;
                        }
                    });
                }
            };
            // Replacing the adapter on the outer list discards the one initData built over the
            // bean's list.
            recyclerView.setAdapter(questionAdapter);
        }
        else
        {
            questionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinish2() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brush_answer_pi_gai_over;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; a 3 from any screen started for a result closes this
        // one as well. The analysis screens are started with request code 2.
        if (resultCode == 3) {
            finish();
        }
    }

    /**
     * Routes to the analysis screen for myType and stores or passes allPosition as the starting
     * question. A null type does nothing.
     */
    private void skipToAnalysis(String myType, int allPosition) {
        Log.e(TAG, "skip: " + myType);
        if (myType == null) {
            return;
        }

        switch (myType) {
            case "xbbs1":
            case "xbbs2":
            // The four "xbbs" and "xqcp" types share AnalysisActivity, which receives the index
            // both as the "posi" extra and under positionPage in SharedPrefs.
            case "xqcp1":
            case "xqcp2":
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("positionPage", allPosition);
                Intent intent = new Intent(getActivity(), AnalysisActivity.class);
                intent.putExtra("sid", sid);
                intent.putExtra("mytype", myType);
                intent.putExtra("posi", allPosition);
                startActivity(intent);
                break;
            case "tzlx":
                // This route passes uniqid, which is null when the record came from the presenter.
                Intent intentTzlx = new Intent(getActivity(), BrushAnalyActivity.class);
                intentTzlx.putExtra("uniqid", uniqid);
                intentTzlx.putExtra("mytype", myType);
                intentTzlx.putExtra("posi", allPosition);
                startActivity(intentTzlx);
                break;
            // Any other type uses BrushAnalyActivity for a result: keyed by sid when one was
            // passed, otherwise by uniqid.
            default:
                if (sid != null) {
                    Log.e(TAG, "OnClick: 1");
                    Intent intent11 = new Intent(getActivity(), BrushAnalyActivity.class);
                    intent11.putExtra("sid", sid);
                    intent11.putExtra("mytype", myType);
                    intent11.putExtra("posi", allPosition);
                    startActivityForResult(intent11, 2);
                } else {
                    Log.e(TAG, "OnClick: 2");

                    Intent intent22 = new Intent(getActivity(), BrushAnalyActivity.class);
                    intent22.putExtra("uniqid", uniqid);
                    intent22.putExtra("mytype", myType);
                    intent22.putExtra("posi", allPosition);
                    startActivityForResult(intent22, 2);
                }
                break;
        }

    }

    /**
     * Opens the correction screen at allPosition, only for the "xbbs1" and "xbbs2" types; other
     * types fall through without action. The switch needs a non-null myType, since switching on a
     * null String throws NullPointerException.
     */
    private void jumpToCorrection(int allPosition)
    {
        switch (myType) {

            case "xbbs1":
            case "xbbs2":
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("positionPage", allPosition);
                Intent intent2 = new Intent(mContext, QuestionDingZhengDetailsActivity.class);
                intent2.putExtra("sid", sid);
                intent2.putExtra("mytype", myType);
                intent2.putExtra("title", title);
                intent2.putExtra("chaptername", chaptername);
                // FLAG_ACTIVITY_NEW_TASK lets the start go through mContext, and
                // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the correction screen out of the
                // recent-tasks list.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent2);
                break;
        }
    }

}
