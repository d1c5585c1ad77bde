/*
 * Shows one discussion task. On creation it takes the sid and taskid extras from its Intent, keeps
 * the sid in the "HDPadUserSpCache" preferences and reads the stored start and end times. On every
 * resume it asks a ChatQuestionPresenter for the task's data, and the result arrives in
 * onChatQuestion, which fills the header texts and the list. The view fields must already be bound
 * when initData runs, since it writes to them directly.
 */
package com.my.studenthdpad.content.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.adapter.CharQuestionAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.ChatQuestionRsp;
import com.my.studenthdpad.content.presenter.ChatQuestionPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ChatQuestionCallback;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;

public class ChatQuestionActivity extends BaseActivity implements ChatQuestionCallback {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_time)
    CheckedTextView tvTime1;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.iv_lookTijiao)
    ImageView ivLookTijiao;
    @BindView(R.id.ll_lookTijiao)
    LinearLayout llLookTijiao;
    @BindView(R.id.tv_setTile)
    TextView tvSetTile;
    @BindView(R.id.tv_chaptername)
    TextView tvChaptername;
    @BindView(R.id.tv_time_data)
    TextView tvTimeData;
    @BindView(R.id.tv_renwu)
    TextView tvRenwu;
    @BindView(R.id.tv_renwumiaoshu)
    TextView tvRenwumiaoshu;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Both come straight from the launching Intent and stay null if the extra is missing; taskId
     * is passed on unchanged to the request.
     */
    String sid;
    String taskId;

    private ChatQuestionPresenter presenter;
    private CharQuestionAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_question;
    }

    private String starttime;
    private String endtime;

    @Override
    protected void initData() {
        sid = this.getIntent().getStringExtra("sid");
        taskId = this.getIntent().getStringExtra("taskid");
        // A null sid leaves whatever sid is already stored in preferences untouched.
        if (sid != null) {
            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
            SharedPrefs.put("sid", sid);
        }
        adapter = new CharQuestionAdapter(this);
        // This init runs whether or not an sid was passed, because the one above is conditional
        // and the get calls below need the store opened.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // Missing values default to "", so with neither stored the time line later reads just " 至
        // ".
        starttime = (String) SharedPrefs.get("starttime", "");
        endtime = (String) SharedPrefs.get("endtime", "");
        tvSetTile.setText("学习园地");
        llBack.setVisibility(View.VISIBLE);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData fetches the task again each time the screen returns
        // to the foreground, not only once on creation.
        loadQuestions();
    }

    private void loadQuestions() {
        // The presenter is created on the first resume and reused on later ones.
        if (presenter == null) {
            presenter = new ChatQuestionPresenter(this);
        }
        presenter.requestChatQuestion(ApiParams.buildTaskDiscuss(taskId));
    }

    @Override
    public void onChatQuestion(ChatQuestionRsp rsp) {
        // A response without data leaves every view as it was, including an empty list.
        if (null != rsp.getData()) {
            tvChaptername.setText("章节： " + rsp.getData().getName());
            tvRenwu.setText(rsp.getData().getTaskname());
            tvRenwu.setSelected(true);
            tvTimeData.setText(starttime + " 至 " + endtime);
            // A null or empty description is replaced by a fixed default prompt, so the line never
            // shows the label alone.
            if (StrUtils.isNullOrEmpty(rsp.getData().getTaskdesc())) {
                tvRenwumiaoshu.setText("任务描述：请根据任务的分组安排、内容、步骤、要求注意事项等信息参与研讨！");
            } else {
                tvRenwumiaoshu.setText("任务描述：" + rsp.getData().getTaskdesc());
            }
            rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            adapter = new CharQuestionAdapter(this);
            adapter.setData(rsp);
            rvList.setAdapter(adapter);
        }
    }

    @Override
    public void onFinish() {

    }
}
