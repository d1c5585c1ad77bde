/*
 * Shows the questions of a correction task and submits the corrected answers along one of three
 * paths chosen by the "mtype" intent extra. Questions come through the static setData, while the
 * answer JSON, ids and header texts come through intent extras. For "xbbs1" or "xbbs2" the
 * presenter gets buildSubmitCorrect with msid. For "tzlx" it gets buildSubExpandCorrect with msid
 * or miniqid. Any other type posts a multipart App.Task.CorrectAnswers form through
 * RetrofitClient. Presenter success is handled in onBrushAnswerPiGaiDetail, while the Retrofit
 * path opens AnswerPiGaiDetailsActivity with type 3 on ret 200.
 */
package com.my.studenthdpad.content.answerTest;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ui.AnswerPiGaiDetailsActivity;
import com.my.studenthdpad.content.answerTest.adapter.dingzhengQuestion.BusinessAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.AnswerConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;
import com.my.studenthdpad.content.entry.DingZhengTiJiaoAnsweiRsp;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BrushAnswerPiGaiPresenter;
import com.my.studenthdpad.content.mvp.contract.callback.BrushAnswerPiGaiView;
import com.my.studenthdpad.content.mvp.contract.callback.RequestFinishView;
import com.my.studenthdpad.content.presenter.BrushAnswerDetailPresenter;
import com.my.studenthdpad.content.utils.ActivityTracker;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.widget.dialog.StatusDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订正提交页面
 */
public class AnswerDingZhengTiJiao extends BaseActivity implements RequestFinishView, BrushAnswerPiGaiView {
// ------------------------------ FIELDS ------------------------------

    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    @BindView(R.id.tv_goCommit)
    TextView tv_goCommit;

    @BindView(R.id.tv_userTitle)
    TextView tv_userTitle;

    @BindView(R.id.tv_setTile)
    TextView tv_setTile;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_chaptername)
    TextView tv_chaptername;

    @BindView(R.id.tv_dingzheng_time)
    TextView tv_time;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    private BusinessAdapter adapter;
    String answerJson;//答案
    /**
     * 数据服务提供者
     */
    private BrushAnswerPiGaiPresenter presenter;
    /**
     * 题目类型
     */
    private String mtype;
    /**
     * 习题id
     */
    private String miniqid;
    /**
     * 子题id
     *
     */
    private String msid;
    /**
     * 章节名
     *
     */
    private String chapterName;

    /**
     * Starts as an empty list so the adapter gets a non-null list until setData runs; setData can
     * still replace it with null, and because it is static it keeps the last list across launches.
     */
    private static List<AfterClassQuestionRsp.DataEntity> answerData = new ArrayList<>();// 传过来的作业数据

    public static void setData(List<AfterClassQuestionRsp.DataEntity> answerData) {
        AnswerDingZhengTiJiao.answerData = answerData;
    }

    @Override
    protected void initData() {
        // The contains check keeps this instance from being listed twice in ActivityTracker, whose
        // finishAll later closes it.
        if (!ActivityTracker.activityList.contains(this)) {
            ActivityTracker.add(this);
        }
        Intent intent = getIntent();
        // mtype decides in onConfirm which request carries this JSON; msid and miniqid are the ids
        // those requests pair with it.
        answerJson = intent.getStringExtra("json");
        // 题目类型
        mtype = intent.getStringExtra("mtype");
        //习题id
        miniqid = intent.getStringExtra("miniqid");
        //子题id
        msid = intent.getStringExtra("msid");
        //章节名
        chapterName  = intent.getStringExtra("RRQchaptername");
        //返回上级
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        //绑定sp
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // These header values come from intent extras, so any of them is null when the caller
        // omits it.
        String taskname = intent.getStringExtra("taskname");
        String chaptername = intent.getStringExtra("chaptername");
        String StartTime = intent.getStringExtra("starttime");
        String EndTime = intent.getStringExtra("endtime");
        // The main title is the fixed text "订正详情" in gray; the task name goes to tv_userTitle
        // instead.
        tv_setTile.setText("订正详情");
        tv_setTile.setTextColor(getResources().getColor(R.color.gray));
        // 系统补做1、2时隐藏任务名
        if ("xbbs1".equals(mtype) || "xbbs2".equals(mtype)) {
            tv_userTitle.setVisibility(View.GONE);
        } else {
            tv_userTitle.setText(taskname);
        }

        // 优先显示传入的章节名
        if (StrUtils.isNullOrEmpty(chapterName)){
            if (!StrUtils.isNullOrEmpty(chaptername)){
                tv_chaptername.setText("章节 ："+chaptername);
            }else {
                tv_chaptername.setText(" "+chaptername);
            }
        } else {
            tv_chaptername.setText(chapterName);
        }

        // 开始时间为null时隐藏时间
        if (StartTime != null) {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText("时间：" + StartTime + "  至  " + EndTime);
        } else {
            tv_time.setVisibility(View.INVISIBLE);
        }

        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BusinessAdapter(this, answerData);
        mRecyclerview.setAdapter(adapter);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goCommit:
                // 遍历缓存的答案，遇到空答案即停止
                for (UploadAnswerAll answer : AnswerConfig.answerCache.values()){
                    if (StrUtils.isNullOrEmpty(answer.getAnswerbody1())){
                        break;
                    }
                }
                // A new dialog is created on every tap, with the question "确定要提交吗？" and an empty
                // second text.
                final StatusDialog statusDialog = new StatusDialog(getActivity(), "确定要提交吗？", "");
                statusDialog.setCancelable(false);
                statusDialog.show();
                statusDialog.setListener(new StatusDialog.Listener() {

                    @Override
                    public void onConfirm() {
                        // 点击确认按钮
                        statusDialog.dismiss();

                        // Created on the first confirm and reused on later ones.
                        if (presenter == null) {
                            presenter = new BrushAnswerDetailPresenter(AnswerDingZhengTiJiao.this);
                        }
                        // Each presenter branch returns, so these types skip the multipart upload
                        // and the SharedPrefs writes below.
                        if ("xbbs1".equals(mtype) || "xbbs2".equals(mtype)) {
                            presenter.onMapResult(true, ApiParams.buildSubmitCorrect(answerJson, msid));
                            return;
                        }
                        if ("tzlx".equals(mtype)) {
                            // 优先使用 msid
                            if (msid != null) {
                                // Only a null msid falls back: with msid null and miniqid "7" the
                                // call is buildSubExpandCorrect(answerJson, "7"), while an empty
                                // msid is still sent.
                                presenter.onMapResult(true, ApiParams.buildSubExpandCorrect(answerJson, msid));
                            } else {
                                presenter.onMapResult(true, ApiParams.buildSubExpandCorrect(answerJson, miniqid));
                            }
                            return;
                        }
                        // The upload is only enqueued, so "jsonData" and judge 2 are written at
                        // once, whatever the server later answers.
                        uploadAnswers(answerJson);
                        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                        SharedPrefs.put("jsonData", answerJson);
                        SharedPrefs.put("judge", 2);
                        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                        String token = AppConfig.token;
                        String taskid = (String) SharedPrefs.get("taskid", "");
                    }

                    @Override
                    public void onCancel() {
                        // 点击取消按钮
                        statusDialog.dismiss();

                    }
                });

                break;
        }
    }

    @Override
    public void onRequestFinished() {
    }

    @Override
    public void onBrushAnswerPiGaiDetail(BrushAnswerPiGaiDetailBean bean) {
        // 提交成功
        ActivityTracker.finishAll();
        // Runs after every tracked activity, this one included, has been finished; it sets the
        // shared AppConfig.isReady flag and posts FinishEvent(103, "ririqing") on the default
        // EventBus for its subscribers.
        AppConfig.isReady = true;
        EventBus.getDefault().post(new FinishEvent(103, "ririqing"));
    }

// -------------------------- OTHER METHODS --------------------------

    // 跳转批改详情页
    private void jumpToDetails() {
        // Finishes every tracked activity, this one included, then starts the details screen with
        // the int extra "type" set to 3, still using this activity as the Intent's context.
        ActivityTracker.finishAll();
        Intent intent = new Intent(this, AnswerPiGaiDetailsActivity.class);
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes only this screen and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_text_dingzheng_tijiao;
    }

    /**
     * Sends only the four text parts, with no draft images, to App.Task.CorrectAnswers through
     * RetrofitClient.uploadCorrection.
     */
    private void uploadAnswers(final String answerJson) {

//提交答案的网络请求
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        //taskId
        String taskid = (String) SharedPrefs.get("taskid", "");
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("service", "App.Task.CorrectAnswers");
            builder.addFormDataPart("taskid", taskid);
            builder.addFormDataPart("answerjson", answerJson);

            Call<DingZhengTiJiaoAnsweiRsp> uploadCall = RetrofitClient.uploadCorrection(builder.build().parts());
            uploadCall.enqueue(new Callback<DingZhengTiJiaoAnsweiRsp>() {
                @Override
                public void onResponse(Call<DingZhengTiJiaoAnsweiRsp> call, Response<DingZhengTiJiaoAnsweiRsp> response) {
                    // Retrofit gives a null body for a non-2xx status, so that case only shows the
                    // failure toast and returns before the body is read.
                    if (response.body() == null) {
                        ToastUtil.showToast(AnswerDingZhengTiJiao.this, "上传失败");
                        return;
                    }
                    Log.v("Test", response.body().getRet() + "onResponse");
                    if (response.body().getRet() == 200) {
                        ToastUtil.showToast(AnswerDingZhengTiJiao.this, "答案提交成功！");
                        // Only ret 200 leaves this screen; any other value shows the server's
                        // message and keeps the user here.
                        jumpToDetails();

                    } else {
                        ToastUtil.showToast(AnswerDingZhengTiJiao.this, response.body().getMsg());
                    }
                    // Logs the server message for ret 200 and for every other ret value alike.
                    Logger.debug("LogUtils:AnswerDingZhengTiJiao",response.body().getMsg());
                }

                @Override
                public void onFailure(Call<DingZhengTiJiaoAnsweiRsp> call, Throwable t) {
                    Log.e("", "onFailure: " + t.toString());
                    ToastUtil.showToast(getActivity(), "上传失败");
                }
            });
        } catch (Exception e) {
            // An exception while building the request sends no request, and a toast says so.
            e.printStackTrace();
            ToastUtil.showToast(getActivity(), "上传失败");
        }
    }
}
