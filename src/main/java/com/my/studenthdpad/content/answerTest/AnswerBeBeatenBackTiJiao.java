/*
 * Shows the student's returned homework questions in a list and submits the redone answers along
 * with any saved draft images. The question list arrives through the static setData before launch.
 * The answer JSON comes from the "json" intent extra, and the header texts from the
 * "HDPadUserSpCache" SharedPrefs store. Tapping commit opens a confirmation dialog, and confirming
 * runs uploadAnswers, which builds a multipart form for App.Task.RedoAnswers and enqueues it
 * through RetrofitClient. A reply with ret 200 closes the activities in ActivityStack, opens
 * AnswerPiGaiDetailsActivity and deletes the uploaded drafts; any other outcome only shows a
 * toast.
 */
package com.my.studenthdpad.content.answerTest;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ui.AnswerPiGaiDetailsActivity;
import com.my.studenthdpad.content.answerTest.adapter.beBeatenBackQuestion.BusinessAdapter;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.UploadDraughtRsp;
import com.my.studenthdpad.content.mvp.contract.callback.SubmitAnswerView;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.ImageCompressor;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.greendao.QuestionEntity;
import com.my.studenthdpad.content.utils.greendao.QuestionManager;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.widget.dialog.StatusDialog;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnswerBeBeatenBackTiJiao extends BaseActivity implements SubmitAnswerView {
// ------------------------------ FIELDS ------------------------------

    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    @BindView(R.id.tv_goCommit)
    TextView tv_goCommit;

    @BindView(R.id.tv_setTile)
    TextView tv_setTile;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_chaptername)
    TextView tv_chaptername;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    private BusinessAdapter adapter;
    String answerJson;//答案

    /**
     * Static, so it outlives the activity and holds whatever list setData last stored; it has no
     * initializer, so the adapter is given null if setData was never called.
     */
    private static List<AfterClassQuestionRsp.DataEntity> answerData;// 传过来的作业数据

    public static void setData(List<AfterClassQuestionRsp.DataEntity> answerData) {
        AnswerBeBeatenBackTiJiao.answerData = answerData;
    }

    @Override
    protected void initData() {
        // The contains check keeps this instance from being listed twice, so
        // ActivityStack.finishAll in jumpToDetails can close it along with the earlier screens.
        if (!ActivityStack.activityList.contains(this)) {
            ActivityStack.add(this);
        }
        Intent intent = getIntent();
        // Kept for the confirm handler, which sends it unchanged as the answerjson form part and
        // also stores it under "jsonData".
        answerJson = intent.getStringExtra("json");
        //返回上级
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //绑定sp
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // Each value falls back to "" when its key is absent, so the header shows blank text
        // instead of failing.
        String taskname = (String) SharedPrefs.get("taskname", "");
        String chaptername = (String) SharedPrefs.get("chaptername", "");
        String StartTime = (String) SharedPrefs.get("starttime", "");
        String EndTime = (String) SharedPrefs.get("endtime", "");
        tv_setTile.setText(taskname);
        tv_chaptername.setText(chaptername);
        // With a start of "A" and an end of "B", the line reads "时间：A  至  B".
        tv_time.setText("时间：" + StartTime + "  至  " + EndTime);

        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BusinessAdapter(this, answerData);
        mRecyclerview.setAdapter(adapter);
    }

    /**
     * The generated binding attaches this method only to tv_goCommit, through a debouncing click
     * listener, so the single case below is the only one reached.
     */
    @OnClick
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.tv_goCommit:
                final StatusDialog statusDialog = new StatusDialog(getActivity(), "", "");
                // Not cancelable, so the dialog closes only through onConfirm or onCancel, and
                // both of them dismiss it.
                statusDialog.setCancelable(false);
                statusDialog.show();
                statusDialog.setListener(new StatusDialog.Listener() {

                    @Override
                    public void onConfirm() {
                        // 点击确认按钮
                        statusDialog.dismiss();
                        // uploadAnswers only enqueues the request, so the answer JSON is saved to
                        // "jsonData" right after, whether or not the upload later succeeds.
                        uploadAnswers(answerJson);
                        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                        SharedPrefs.put("jsonData", answerJson);
                        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                        String taskid = (String) SharedPrefs.get("taskid", "");
                        // token 不写入日志
                        Logger.debug("LogUtils:AnswerBeBeatenBackTiJiao提交答案",AppConfig.domain
                                + "?service=App.Task.CheckAnswers&token=***"
                                + "&answerjson=" + answerJson
                                + "&taskid=" + taskid);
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

    private void uploadAnswers(final String answerJson) {

//提交答案的网络请求
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // The token comes from the static AppConfig field, while the task id comes from
        // SharedPrefs and defaults to "".
        String token = AppConfig.token;
        //taskId
        String taskid = (String) SharedPrefs.get("taskid", "");
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("service", "App.Task.RedoAnswers");
            builder.addFormDataPart("taskid", taskid);
            builder.addFormDataPart("answerjson", answerJson);
            // 得到草稿
            final List<QuestionEntity> entities = QuestionManager.getInstance().listBySectionId(QuestionManager.nullToEmpty(taskid));
            StringBuffer questions = new StringBuffer();
            if (entities != null) {
                // Only entities with a non-null mistakes path add anything: each such image is
                // compressed with bounds of 1200.0F and its original file name, then attached as
                // JPEG.
                for (int i =0 ; i<entities.size(); i++){
                    if (entities.get(i).getMistakes() != null) {
                        final File originalFile = new File(entities.get(i).getMistakes());
                        //压缩图片
                        File file = ImageCompressor.compressImage(entities.get(i).getMistakes(), 1200.0F, 1200.0F, originalFile.getName());
                        RequestBody requestFile =
                                RequestBody.create(MediaType.parse("image/jpeg"), file);
                        // All images share the part name "file[]", and their order matches the
                        // order of the ids appended to draft_paper_ids.
                        builder.addFormDataPart("file[]", FileUtils.encodeFileName(file.getName()), requestFile);
                        // Each id gets a leading comma: drafts with question ids 5 and 9 give
                        // ",5,9", and no drafts give "".
                        questions.append("," + entities.get(i).getQuestionId());
                    }
                }

            }
            builder.addFormDataPart("draft_paper_ids", questions.toString());

            // The form always holds at least the five text parts, so build() always has parts to
            // return.
            Call<UploadDraughtRsp> uploadCall = RetrofitClient.uploadDraught(builder.build().parts());
            uploadCall.enqueue(new Callback<UploadDraughtRsp>() {
                @Override
                public void onResponse(Call<UploadDraughtRsp> call, Response<UploadDraughtRsp> response) {
                    // Retrofit leaves the body null for a non-2xx HTTP status, so server errors
                    // end here with the failure toast.
                    if (response.body() == null) {
                        ToastUtil.showToast(getActivity(), "上传失败");
                        return;
                    }
                    if (response.body().getRet() == 200) {
                        ToastUtil.showToast(AnswerBeBeatenBackTiJiao.this, "答案提交成功！");
                        // Finishing the activity does not stop this callback, so the draft cleanup
                        // below still runs after the jump.
                        jumpToDetails();
                        String taskid = (String) SharedPrefs.get("taskid", "");
                        List<QuestionEntity> entities = QuestionManager.getInstance().listBySectionId(QuestionManager.nullToEmpty(taskid));
                        StringBuffer questions = new StringBuffer();
                        if (entities != null) {
                            for (int i =0 ; i<entities.size(); i++){
                                if (entities.get(i).getMistakes() == null){
                                }else {
                                    // Deletes exactly the drafts that pass the same non-null
                                    // mistakes test used when attaching images, keyed by question
                                    // id and section id.
                                    QuestionManager.getInstance().deleteBySectionAndQuestion(entities.get(i).getQuestionId(), entities.get(i).getSectionId());
                                }
                            }
                        }
                    }  else {
                        // Any ret other than 200 shows the server's message; the "" prefix turns
                        // it into a string for the toast.
                        ToastUtil.showToast(getActivity(), "" + response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<UploadDraughtRsp> call, Throwable t) {
                    ToastUtil.showToast(getActivity(), "上传失败");
                }
            });
        } catch (Exception e) {
            // Reached when building the form throws, for example during image compression; no
            // request is sent in that case.
            e.printStackTrace();
            ToastUtil.showToast(getActivity(), "上传失败");
        }
    }


    // 跳转批改详情页
    private void jumpToDetails() {
        // Closes every activity registered in ActivityStack, this one included, before the details
        // screen opens.
        ActivityStack.finishAll();
        startActivity(new Intent(getActivity(), AnswerPiGaiDetailsActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes only this screen and consumes the key, leaving the rest of the stack open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_text_bebeatenback_tijiao;
    }

}
