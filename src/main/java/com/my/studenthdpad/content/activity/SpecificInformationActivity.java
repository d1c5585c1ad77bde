/*
 * Shows the detail of one notice or pending task and lets the student open that task from it. The
 * launching intent supplies sender_id and from. loadData uses InformationPrimaryPresenter when
 * from is "primarynotice" and NoticeInfoPresenter otherwise, and the presenter answers through
 * onInformationPrimary or onNoticeInfo. Either callback fills the text views and stores taskstate
 * and detail, which the answer button reads to decide whether and where to navigate. Before
 * navigating, the button writes task values into shared preferences and static AppConfig fields,
 * and startAnswerAfterclass reads those fields back. Leaving through the back area or the back key
 * sets result code 3.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.yuxi.activity.TabViewPagerListItemActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.InformationPrimaryBean;
import com.my.studenthdpad.content.entry.NoticeInfoBean;
import com.my.studenthdpad.content.mvp.contract.common.IInformationPrimaryPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.InformationPrimaryCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.NoticeInfoCallback;
import com.my.studenthdpad.content.presenter.InformationPrimaryPresenter;
import com.my.studenthdpad.content.presenter.NoticeInfoPresenter;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

/**
 * - 具体信息
 */
public class SpecificInformationActivity extends BaseActivity implements NoticeInfoCallback
        , InformationPrimaryCallback {
    @BindView(R.id.tv_theme)
    TextView tvTheme;
    @BindView(R.id.tv_times)
    TextView tvTime;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_enclosure)
    TextView tvEnclosure;
    @BindView(R.id.tv_check_enclosure)
    TextView tvCheckEnclosure;
    @BindView(R.id.ll_enclosure)
    LinearLayout llEnclosure;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_lookTijiao)
    LinearLayout llLookTijiao;
    @BindView(R.id.jump_to_answer)
    Button jumpToAnswer;
    @BindView(R.id.ll_title)
    ConstraintLayout llTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_setTile)
    TextView tvSetTile;

    /**
     * Created lazily in loadData and reused for every reload on the notice path.
     */
    private NoticeInfoPresenter messagePresenter;

    /**
     * fromType selects the data source and the title text; senderId, taken from the launching
     * intent, is the id sent to either presenter.
     */
    private String fromType, senderId;
    /**
     * Presenter for the "primarynotice" path; it stays null when the screen was opened from
     * anywhere else.
     */
    private IInformationPrimaryPresenter primaryPresenter;
    /**
     * Task state copied by whichever callback last succeeded; only "1" lets the answer button
     * navigate.
     */
    private String taskstate;
    /**
     * Task record read by the answer button and the start methods; it is null until a response
     * arrives. onNoticeInfo takes it straight from the response, while onInformationPrimary builds
     * it field by field.
     */
    private NoticeInfoBean.Data.DetailBean detail;
    /**
     * Set from detail just before navigation, then passed on as the tasktype extra by
     * startAnswerAfterclass.
     */
    private String tasktype;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_specific_information;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        senderId = intent.getStringExtra("sender_id");
        fromType = intent.getStringExtra("from");

        // First request, using the senderId just read; the result lands in one of the two
        // callbacks.
        loadData(senderId);
        llLookTijiao.setVisibility(View.INVISIBLE);
        llBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishWithResult();
            }
        });

        tvInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        llLookTijiao.setVisibility(View.INVISIBLE);
        tvSetTile.setTextColor(getResources().getColor(R.color.white));
        // "primarynotice" gets the pending-task heading; any other from value, including a missing
        // one, gets the notices heading.
        if ("primarynotice".equals(fromType)){
            tvSetTile.setText("待完成任务");
        }else {
            tvSetTile.setText("我的通知");
        }
        ivBack.setImageResource(R.drawable.back_white2);

        jumpToAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a callback has filled detail are ignored.
                if (detail==null){
                    return;
                }
                // Only taskstate "1" opens the task; any other value, including null, shows a
                // toast saying the task was already submitted.
                if("1".equals(taskstate)){
                    // Task id, times, state and type are saved to the HDPadUserSpCache preferences
                    // for the screens launched below.
                    SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                    SharedPrefs.put("taskid", detail.getTask_id());
                    SharedPrefs.put("starttime", detail.getStarttime());
                    SharedPrefs.put("endtime", detail.getEndtime());
                    SharedPrefs.put("taskstate", detail.getTaskstate());
                    SharedPrefs.put("tasktype", detail.getTasktype());
                    // These static fields carry task values whatever their names: token holds the
                    // task module and loginTime the end value, which startAnswerAfterclass
                    // compares with the clock.
                    AppConfig.token = detail.getTaskmodule();
                    AppConfig.userType = detail.getTexttime();
                    AppConfig.loginTime = detail.getEnd();
                    AppConfig.lastSyncTime = detail.getNow();

                    String id = detail.getId();
                    String task_id = detail.getTask_id();

                    // userId receives the task id and userName the record id.
                    AppConfig.userId = task_id;
                    AppConfig.userName = id;


                    tasktype = detail.getTasktype();
                    // Routing by tasktype: "1" opens the tab pager with a fixed taskstate of 0 and
                    // the record id, and "4" opens the instant-question chat with the task id. "2"
                    // and every other value open the after-class answer screen with the task id.
                    if (tasktype.equals("1")) {
                        startTabViewPager(0,id,detail.getTaskdesc(),detail.getTaskname(),detail.getLimited_time());

                    } else if (tasktype.equals("2")) {
                        startAnswerAfterclass(task_id, detail.getTaskname(), detail.getStarttime(), detail.getEndtime(),detail.getTaskdesc(),detail.getIsdelayed());
                    } else if (tasktype.equals("4")) {// 即时问答模块
                        startChatQuestion(detail.getTask_id());
                    } else {
                        startAnswerAfterclass(task_id, detail.getTaskname(), detail.getStarttime(), detail.getEndtime(),detail.getTaskdesc(),detail.getIsdelayed());
                    }
                }else{
                    ToastUtil.showToast(SpecificInformationActivity.this,"该任务已提交，请查看已完成任务！");
                }


            }
        });
    }

    /**
     * Requests the data again each time the screen returns to the foreground, so taskstate and
     * detail are refreshed after coming back from a launched task screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData(senderId);
    }

    public void startChatQuestion(String taskid) {
        Intent intent = new Intent(mContext, ChatQuestionActivity.class);
        intent.putExtra("taskid", taskid);
        mContext.startActivity(intent);
    }


    /**
     * The taskstate parameter is an int extra, while the field of the same name is a String;
     * chaptername is read from detail, so detail must already be set.
     */
    public void startTabViewPager(int taskstate,String taskid,String taskdesc,String taskname,int limted_time) {
        Intent intent = new Intent(mContext, TabViewPagerListItemActivity.class);
        intent.putExtra("taskstate", taskstate);
        intent.putExtra("taskid", taskid);
        intent.putExtra("taskdesc", taskdesc);
        intent.putExtra("taskname", taskname);
        intent.putExtra("limitedtime", limted_time);
        intent.putExtra("chaptername", detail.getChaptername());
        mContext.startActivity(intent);
    }
    private void startAnswerAfterclass(String taskid, String title, String starttime, String endtime, String taskdesc,String isdelayed) {
        // Current time in whole seconds, the unit in which loginTime is compared.
        long l = System.currentTimeMillis()/1000;

        Log.e("SpecificInformationActi", "时间戳:" + l+"-------"+AppConfig.loginTime);
        // If the task module stored in AppConfig.token is "3" and the current second is past
        // AppConfig.loginTime, a dialog says the test has ended and nothing opens. For example,
        // with loginTime 1000, now 1001 blocks and now 1000 proceeds.
        if ("3".equals(AppConfig.token)&&(l>AppConfig.loginTime)){
            DialogManager.getInstance().showTextDialog(mContext, "本次测试已结束！");
            return;
        }
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // Resets the saved page position to 0 so the answer screen starts from its first page.
        SharedPrefs.put("positionPage", 0);
        Intent intent = new Intent(mContext, AnswerAfterclassZYActivity.class);
        intent.putExtra("taskid", taskid);
        intent.putExtra("taskmngid", detail.getTaskmng_id());
        intent.putExtra("title", title);
        intent.putExtra("starttime", starttime);
        intent.putExtra("endtime", endtime);
        intent.putExtra("taskdesc", taskdesc);
        intent.putExtra("tasktype", tasktype);
        intent.putExtra("isdelayed", isdelayed);

        // limitedtime is sent here as a String, but startTabViewPager sends it as an int.
        intent.putExtra("limitedtime", "" + detail.getLimited_time());
        intent.putExtra("taskname", detail.getTaskname());
        intent.putExtra("chaptername", detail.getChaptername());
        mContext.startActivity(intent);
    }



    @Override
    public void onInformationPrimary(InformationPrimaryBean bean) {
        if (bean == null) {
            return;
        }
        // Only ret 200 with a non-empty list updates the screen; in every other case the previous
        // content and detail stay.
        if (bean.getRet() == 200) {
            if (bean.getData() == null || bean.getData().size() == 0) {
                return;
            }
            // Only the first entry of the data list is used.
            taskstate = bean.getData().get(0).getTaskstate();
            InformationPrimaryBean.DataBean data = bean.getData().get(0);
            tvTheme.setText("您有一个" + data.getSubjectname() + "任务待完成！");
            Log.e("SpecificInformationActi", "update: " + data.getCreate_time());
            // create_time is taken as epoch seconds and scaled to milliseconds, so "120" gives
            // 120000. A null or empty value leaves 0, which is passed to the formatter as is.
            long time1 = 0L;
            boolean isNullOrEmpty = StrUtils.isNullOrEmpty(data.getCreate_time());

            if (!isNullOrEmpty) {
                time1 = Long.parseLong(data.getCreate_time()) * 1000;
            }

            tvTime.setText(TimeFormat.formatDateTime(time1));
            tvInfo.setText(data.getTaskname());

            // The task name is shown both as the body and as the enclosure label; the check link
            // only shows a toast.
            if (!TextUtils.isEmpty(data.getTaskname())) {
                llEnclosure.setVisibility(View.VISIBLE);
                tvEnclosure.setText(data.getTaskname());

                tvCheckEnclosure.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ToastUtil.showToast(SpecificInformationActivity.this, "查看附件");
                    }
                });

            }
            // A DetailBean is built from the list entry so the answer button and start methods can
            // treat both data sources alike.
            detail = new NoticeInfoBean.Data.DetailBean();
            detail.setId(data.getId());
            detail.setTaskmng_id(data.getTaskmng_id());
            detail.setTask_id(data.getTask_id());
            detail.setStudent_id(data.getStudent_id());
            detail.setTaskstate(data.getTaskstate());
            detail.setSum_score(data.getSum_score());
            detail.setRemark_sid(data.getRemark_sid());
            detail.setRemark_tid(data.getRemark_tid());
            detail.setRemind(data.getRemind());
            detail.setRemind_time(data.getRemind_time());
            detail.setCreate_time(data.getCreate_time());
            detail.setCreate_userid(data.getCreate_userid());
            detail.setUpdate_time(data.getUpdate_time());
            detail.setUpdate_userid(data.getUpdate_userid());
            detail.setDelete_flag(data.getDelete_flag());
            detail.setDelay(data.getDelay());
            detail.setRemid(data.getRemid());
            detail.setRemark_time(data.getRemark_time());
            detail.setRemark_uni(data.getRemark_uni());
            // limited_time arrives as a String and is parsed to int, with 0 when it is null.
            if (data.getLimited_time()!=null){
                detail.setLimited_time(Integer.parseInt(data.getLimited_time()));
            }else{
                detail.setLimited_time(0);
            }
            detail.setSubjectcd(data.getSubjectcd());
            detail.setStarttime(data.getStarttime());
            detail.setEndtime(data.getEndtime());
            detail.setTaskname(data.getTaskname());
            detail.setTasktype(data.getTasktype());
            detail.setTaskmodule(data.getTaskmodule());
            detail.setChaper_id(data.getChaper_id());
            detail.setTaskdesc(data.getTaskdesc());
            detail.setIsdelayed(data.getIsdelayed());
            detail.setChaptername(data.getChaptername());
        }
    }

    /**
     * Required by one of the callback interfaces; it does nothing here.
     */
    @Override
    public void onFinish2() {

    }

    @Override
    public void onNoticeInfo(NoticeInfoBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        Log.e("SpecificInformationActi", "update: "+bean.getData().getMessages());
        // detail is replaced before ret is checked, so any response with data overwrites the
        // record the button uses, even one that is not 200.
        detail = bean.getData().getDetail();
        if (bean.getRet() == 200) {
            if (bean.getData() == null ||
                    bean.getData().getMessages() == null) {
                return;
            }
            // Unlike the primary path, taskstate comes from the response's detail, not from its
            // messages.
            taskstate = bean.getData().getDetail().getTaskstate();
            NoticeInfoBean.Data.Messages data1 = bean.getData().getMessages();
            tvTheme.setText(data1.getTitle());
            Log.e("SpecificInformationActi", "update: "+data1.getCreate_time());
            // create_time is converted through its string form and multiplied by 1000, treating it
            // as seconds; for example, 60 becomes 60000.
            long time1 = Long.parseLong(String.valueOf(data1.getCreate_time()))*1000;
            tvTime.setText(TimeFormat.formatDateTime(time1));
            tvInfo.setText(data1.getBody());

            // The message body also becomes the enclosure label when it is not empty.
            if (!TextUtils.isEmpty(data1.getBody())){
                llEnclosure.setVisibility(View.VISIBLE);
                tvEnclosure.setText(data1.getBody());

                tvCheckEnclosure.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ToastUtil.showToast(SpecificInformationActivity.this,"查看附件");
                    }
                });

            }

        }
    }

    /**
     * Picks the presenter by fromType and creates it on first use; both build their request
     * parameters from senderId.
     */
    private void loadData(String senderId) {
        if ("primarynotice".equals(fromType)) {
            if (primaryPresenter == null) {
                primaryPresenter = new InformationPrimaryPresenter(this);
            }
            primaryPresenter.onMapResult(ApiParams.buildUnTaskInfo(senderId));
        }else{
            if (messagePresenter == null) {
                messagePresenter = new NoticeInfoPresenter(this);
            }
            messagePresenter.onMapResult(true, ApiParams.buildNoticeInfo(senderId));
        }
    }

    /**
     * The back key sets result 3 and finishes, and the event is then still passed to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Result code 3 with an empty intent tells the caller this screen closed; both exit paths use
     * it.
     */
    private void finishWithResult() {
        Intent resultData = new Intent();
        setResult(3, resultData);
        finish();
    }

}
