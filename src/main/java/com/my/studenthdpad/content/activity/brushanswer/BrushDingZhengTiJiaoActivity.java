/*
 * Shows a question overview split into groups, taken from a static list that `setData` must fill
 * before this screen is created. Each group is one row holding a 10-column grid of question
 * numbers. Each cell's icon reflects whether `AppConfig.answerCache` holds an answer for that
 * question. Tapping a number turns it into an index across all groups, stores it under
 * "positionPage" in shared prefs and closes the screen with result code 3. The commit button asks
 * for confirmation, then sends `answerJson` through a presenter whose reply also closes the screen
 * with result 3.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.dingzheng.BusinessAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BrushAnswerPiGaiCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultDestroyCallbackT;
import com.my.studenthdpad.content.presenter.BrushAnswerDetailPresenter;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.DebouncedItemClickListener;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.dialog.StatusDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BrushDingZhengTiJiaoActivity extends BaseActivity implements BrushAnswerPiGaiCallback {
    /**
     * Static so `setData` can fill it before the activity exists; `setData` stores the caller's
     * list reference, so later changes the caller makes to that list show up here.
     */
    private static List<AfterClassQuestionRsp.DataEntity> businessList = new ArrayList<>();
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.tv_goCommit_brushtijiao_activity)
    TextView tv_goCommit;
    @BindView(R.id.rv__brushtijiao_activity)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title_brushtijiao_activity)
    TextView tvTitle;
    /**
     * `answerJson` is the "json" extra and is submitted exactly as received.
     */
    String answerJson, consumingtime;
    private CommonAdapter businessAdapter;
    private String chaptername;
    private String questionType;
    private String title, uniqueId, sourceId;
    /**
     * Created on the first confirmed submit and reused for any later ones.
     */
    private MapResultDestroyCallbackT submitPresenter;

    /**
     * Must run before this activity is created, because `initData` builds both adapters from
     * `businessList` straight away.
     */
    public static void setData(List<AfterClassQuestionRsp.DataEntity> businessList2) {
        businessList = businessList2;
    }

    @Override
    protected void initData() {
        // The guard keeps the activity from being added to the shared stack twice; `onKeyDown`
        // relies on that stack to close every screen.
        if (!ActivityStack.activityList.contains(this)) {
            ActivityStack.add(this);
        }
        // The prefs store is initialised again before each read or write block in this class,
        // always with the same name.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        consumingtime = (String) SharedPrefs.get("consumingtime", "");
        Intent intent = getIntent();
        questionType = intent.getStringExtra("mytype");
        answerJson = intent.getStringExtra("json");
        uniqueId = intent.getStringExtra("miniqid");
        sourceId = intent.getStringExtra("msid");
        title = intent.getStringExtra("title");
        chaptername = intent.getStringExtra("chaptername");
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String taskname = (String) SharedPrefs.get("taskname", "");
        String starttime = (String) SharedPrefs.get("starttime", "");
        String endtime = (String) SharedPrefs.get("endtime", "");
        // A non-empty title wins over the type and sets the button text to "提交". With no title,
        // "only" and "tzlx" change only the header and leave the button text from the layout. Any
        // other type, null included, shows "必刷题" with "提交". Example: an empty title with mytype
        // "tzlx" gives the header 拓展练习 and leaves the button text unchanged.
        if (!TextUtils.isEmpty(title)) {
            tv_setTile.setText(title);
            tv_goCommit.setText("提交");
        } else if ("only".equals(questionType)) {
            tv_setTile.setText("错题重做");
        } else if ("tzlx".equals(questionType)) {
            tv_setTile.setText("拓展练习");
        } else {
            tv_setTile.setText("必刷题");
            tv_goCommit.setText("提交");
        }

        // With no chapter name the row keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(chaptername)) {
            tvTitle.setText(chaptername);
            tvTitle.setVisibility(View.VISIBLE);
        }

        setupRecyclerView();

        tv_goCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so it closes only through `onConfirm` or
                // `onCancel`.
                final StatusDialog statusDialog = new StatusDialog(getActivity(), "", "");
                statusDialog.setCancelable(false);
                statusDialog.show();
                statusDialog.setListener(new StatusDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        statusDialog.dismiss();
                        if (submitPresenter == null)
                            submitPresenter = new BrushAnswerDetailPresenter(BrushDingZhengTiJiaoActivity.this);
                        // The question type picks the request builder. "xqcp1"/"xqcp2" use
                        // `buildEvaCorrect`, "xbbs1"/"xbbs2" use `buildSubmitCorrect`, and every
                        // other type uses `buildSubExpandCorrect`. That last builder gets
                        // `sourceId` when it is non-null and otherwise falls back to `uniqueId`;
                        // for example, type "tzlx" with no "msid" extra submits with the "miniqid"
                        // value.
                        if ("xqcp1".equals(questionType) || "xqcp2".equals(questionType)) {
                            submitPresenter.onMapResult(true, ApiParams.buildEvaCorrect(answerJson,
                                    sourceId));
                        } else if ("xbbs1".equals(questionType) || "xbbs2".equals(questionType)) {
                            submitPresenter.onMapResult(true, ApiParams.buildSubmitCorrect(answerJson,
                                    sourceId));
                        } else {
                            if (sourceId != null)
                                submitPresenter.onMapResult(true, ApiParams.buildSubExpandCorrect(answerJson,
                                        sourceId));
                            else
                                submitPresenter.onMapResult(true, ApiParams.buildSubExpandCorrect(answerJson,
                                        uniqueId));
                        }
                        // The answer JSON is saved under "jsonData" after the request has been
                        // dispatched, not after it succeeds.
                        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                        SharedPrefs.put("jsonData", answerJson);
                        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                        String taskId = (String) SharedPrefs.get("taskid", "");
                        // The token is masked in this log line; the answer JSON and task id are
                        // written in full.
                        Logger.debug("LogUtils:BrushDingZhengTiJiaoActivity提交答案", HostHelper.getHost() + "?service=App.Task.CheckAnswers&token=***&answerjson=" + answerJson + "&taskid=" + taskId);

                    }

                    @Override
                    public void onCancel() {
                        statusDialog.dismiss();
                    }
                });
            }
        });

        iv_back.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                BrushDingZhengTiJiaoActivity.this.finish();
            }
        });


    }

    private void setupRecyclerView() {
        new BusinessAdapter(BrushDingZhengTiJiaoActivity.this, businessList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The outer adapter makes one row per group. Each row builds its own grid adapter and
        // click listener every time it is bound.
        businessAdapter = new CommonAdapter<AfterClassQuestionRsp.DataEntity>(this, R.layout.item_business, businessList) {
            @Override
            protected void convert(ViewHolder holder, final AfterClassQuestionRsp.DataEntity remarkBean, final int position) {
                // The separator is shown on every row when there are two or more groups and hidden
                // when there is only one.
                if (businessList != null && businessList.size() > 1) {
                    holder.getView(R.id.line).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.line).setVisibility(View.GONE);
                }
                // Reads the same list the adapter was built on, so this matches `remarkBean` for
                // the bound row.
                final AfterClassQuestionRsp.DataEntity stu = businessList.get(position);
                ((TextView) holder.getView(R.id.productName_Tv)).setText(stu.getName());
                ((TextView) holder.getView(R.id.item_business_score)).setText("(共" + stu.getScore() + "分)");
                RecyclerView productRv = (RecyclerView) holder.getView(R.id.productRv);
                // Ten numbers per grid row; a group of 23 questions fills three rows, with 3 cells
                // in the last.
                productRv.setLayoutManager(new GridLayoutManager(mContext, 10));
                List<AfterClassQuestionRsp.DataEntity.SetEntity> product = stu.getSet();
                CommonAdapter productAdapter = new CommonAdapter<AfterClassQuestionRsp.DataEntity.SetEntity>(mContext, R.layout.item_product, product) {
                    @Override
                    protected void convert(ViewHolder holder, final AfterClassQuestionRsp.DataEntity.SetEntity remarkBean, int position) {
                        ((TextView) holder.getView(R.id.productName_Tv)).setText(remarkBean.getQuestionno() + "");
                        // An auto value of "1" counts as answered only when the cached
                        // `answerbody1` is non-empty, and its icon is set as the image. An auto
                        // value of "2" counts as answered when either `stu_answer_src` or
                        // `answerbody1` is non-empty, and its icon is set as the background
                        // instead. Any other auto value leaves the cell's image untouched.
                        if (remarkBean.getAuto().equals("1")) {
                            if (AppConfig.answerCache.containsKey(remarkBean.getQuestion_id()) && !AppConfig.answerCache.get(remarkBean.getQuestion_id()).getAnswerbody1().equals("")) {
                                ((ImageView) holder.getView(R.id.productImg_Iv)).setImageResource(R.drawable.ico_kgyd);
                            } else {
                                ((ImageView) holder.getView(R.id.productImg_Iv)).setImageResource(R.drawable.round);
                            }
                        } else if (remarkBean.getAuto().equals("2")) {
                            if (AppConfig.answerCache.containsKey(remarkBean.getQuestion_id()) && (!TextUtils.isEmpty(AppConfig.answerCache.get(remarkBean.getQuestion_id()).getStu_answer_src()) || !TextUtils.isEmpty(AppConfig.answerCache.get(remarkBean.getQuestion_id()).getAnswerbody1()))) {
                                ((ImageView) holder.getView(R.id.productImg_Iv)).setBackgroundResource(R.drawable.ico_zgyd);
                            } else {
                                ((ImageView) holder.getView(R.id.productImg_Iv)).setBackgroundResource(R.drawable.ico_zgwd);
                            }
                        }
                    }
                };
                productRv.setAdapter(productAdapter);
                /**
                 * 点击事件
                 */
                productAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
                    @Override
                    public void onSingleItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                        // pos is the index inside this group's grid; the sizes of earlier groups
                        // are added to it before it is stored.
                        int offset = 0;
                        // Adds up the sizes of all earlier groups. With groups of 5 and 8
                        // questions, tapping the third cell of the second group gives 5 + 2 = 7.
                        for (int i = 0; i < position; i++) {
                            offset += businessList.get(i).getSet().size();
                        }
                        returnPosition(offset + pos);
                    }
                });
            }
        };
        recyclerView.setAdapter(businessAdapter);
    }

    /**
     * Stores the flat index under "positionPage", the same key
     * `BrushStudentPiYueActivity.onRestart` reads to pick its page. It then ends this screen with
     * result code 3 and an empty intent.
     */
    private void returnPosition(int position) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", position);
        Intent intent = new Intent();
        ((BrushDingZhengTiJiaoActivity) mContext).setResult(3, intent);
        ((BrushDingZhengTiJiaoActivity) mContext).finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_brush_ding_zheng_ti_jiao;
    }


    /**
     * Any reply closes the screen with result 3; the contents of `rsp` are not checked.
     */
    @Override
    public void onBrushAnswerPiGaiDetail(BrushAnswerPiGaiDetailBean rsp) {
        Intent intent = new Intent();
        setResult(3, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes every activity registered in `ActivityStack` and consumes the event. Any
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.finishAll();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinish2() {

    }
}
