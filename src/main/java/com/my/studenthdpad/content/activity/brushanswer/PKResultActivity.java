/*
 * Shows the result of one PK round for a room number passed in the launch intent: the user's
 * score, rank and time, group averages, a horizontal strip of question entries and a vertical list
 * of PK entries. initData registers a local broadcast receiver, builds both adapters over lists
 * the activity owns, reads the intent extras and then calls loadData. loadData builds request
 * parameters from roomNum and hands them to a presenter that it creates with this activity.
 * Results come back through onPkAnswerInfo, which fills the text views and refills both lists in
 * place. A push message "107" makes the receiver post message 1 to ResultHandler, which runs
 * loadData again, and onDestroy unregisters the receiver and destroys the presenter.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.AnalysisActivity;
import com.my.studenthdpad.content.adapter.pk.PkBrushAnswerInfoAdapter;
import com.my.studenthdpad.content.adapter.pk.PkManInfoAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.PkAnswerInfoBean;
import com.my.studenthdpad.content.entry.pk.Info;
import com.my.studenthdpad.content.entry.pk.PkList;
import com.my.studenthdpad.content.entry.pk.QuestionList;
import com.my.studenthdpad.content.presenter.PkAnswerInfoPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * pk详情页
 */

public class PKResultActivity extends BaseActivity implements ViewCallbacks.PkAnswerInfoCallback{
@BindView(R.id.rv_fraction)
RecyclerView rvFraction;
    @BindView(R.id.ll_title)
    ConstraintLayout llHeadLayout;
    @BindView(R.id.rv_pk)
    RecyclerView rv_pk;
private PkManInfoAdapter pkManAdapter;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Only the back icon is bound to this handler, so the switch has a single case that closes the
     * screen.
     */
    @OnClick(R.id.iv_back)
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pkresult;
    }
    /**
     * Read from the "mtracknum" extra and stays null if that extra is missing; it keys both the
     * result request and the analysis screen opened from a question item.
     */
    private String roomNum;
    private  String info;
    @BindView(R.id.tv_fraction)
    TextView tv_fraction;
    @BindView(R.id.tv_ranking_name)
    TextView tv_ranking_name;
    @BindView(R.id.tv_time_fraction)
    TextView tv_time_fraction;
    @BindView(R.id.tv_average_fraction)
    TextView tv_average_fraction;
    @BindView(R.id.tv_average_time)
    TextView tv_average_time;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    /**
     * Created in initData, but the receiver also rebuilds it if it is still null when a push
     * arrives.
     */
    private ResultHandler resultHandler;
    private MessageReceiver messageReceiver;
    @Override
    protected void initData() {
        // The receiver is registered before resultHandler exists, which is why onReceive checks
        // the handler for null.
        initReceiver();
        resultHandler = new ResultHandler(this);
        // These lists are created once and afterwards only cleared and refilled, because the
        // adapters are built over these same list objects.
        list = new ArrayList<>();
        pklist = new ArrayList<>();

        ivBack.setImageResource(R.drawable.back);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFraction.setLayoutManager(layoutManager);
        brushAnswerAdapter = new PkBrushAnswerInfoAdapter(this,list);
        brushAnswerAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        rvFraction.setAdapter(brushAnswerAdapter);
        rv_pk.setLayoutManager(new LinearLayoutManager(this));
        pkManAdapter = new PkManInfoAdapter(this,pklist);
        rv_pk.setAdapter(pkManAdapter);

        // A tap on a question stores its position under "positionPage" in the "HDPadUserSpCache"
        // preferences and also passes it as "posi", opening the analysis screen in "pk" mode for
        // this room; roomNum is read when the tap happens, by which time it holds the intent
        // value.
        brushAnswerAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("positionPage", position);
                Intent answerSheetIntent = new Intent(getActivity(), AnalysisActivity.class);
                // The analysis screen starts in a new task and is kept out of the recent apps
                // list.
                answerSheetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                answerSheetIntent.putExtra("markingtype","1");
                answerSheetIntent.putExtra("roomnum",roomNum);
                answerSheetIntent.putExtra("mytype","pk");
                answerSheetIntent.putExtra("posi",position);
                startActivity(answerSheetIntent);
            }
        });
        // The extras are read before loadData because the request is built from roomNum.
        Intent intent = getIntent();
        if(intent != null){
            roomNum = intent.getStringExtra("mtracknum");
            info = intent.getStringExtra("info");
        }

        // The title text and colour change only for a non-empty "info" extra; otherwise the
        // layout's own title stays.
        if(!TextUtils.isEmpty(info)){
            tv_setTile.setTextColor(getResources().getColor(R.color.black));
            tv_setTile.setText(info);
        }
        loadData();
    }
    private ViewCallbacks.MapResultDestroyCallbackT presenter;



    private void loadData() {
        // The presenter is created on the first load and reused for every refresh, while the
        // parameters are rebuilt from roomNum on each call.
        if (presenter == null) {
            presenter = new PkAnswerInfoPresenter(PKResultActivity.this);
        }

        Map<String, String> params = ApiParams.buildPkResult(roomNum);
        presenter.onMapResult(true, params);
    }

    private PkBrushAnswerInfoAdapter brushAnswerAdapter;
    private List<QuestionList> list;
    private List<PkList> pklist;

    @Override
    public void onPkAnswerInfo(PkAnswerInfoBean bean) {
        // Any ret other than 200 shows the message as a toast and leaves the views and lists
        // unchanged; the "" prefix turns a null message into the text "null".
        if (bean.getRet() != 200) {
            ToastUtil.showToast(this, "" + bean.getMsg());
            return;
        }
        if(bean.getData()!= null){
          Info info = bean.getData().getInfo();
          if(info != null){
              tv_fraction.setText(info.getMyscore()+"分");
              tv_ranking_name.setText(info.getMyrank() + "名");

              // The user's time is parsed only when StrUtils.isDigits accepts it, so a non-numeric
              // value leaves the old text instead of throwing; for example "95" becomes 95 and
              // goes to formatDuration.
              if(StrUtils.isDigits(info.getMytime())){
                  int topic_time = Integer.parseInt(info.getMytime());
                  tv_time_fraction.setText(TimeFormat.formatDuration(topic_time));
              }

              // Unlike the user's time, the group time is passed straight to formatDuration with
              // no digit check.
              tv_average_time.setText("平均用时：" + TimeFormat.formatDuration(info.getGrouptime()));
              tv_average_fraction.setText("平均得分：" + info.getGroupscore()+"分");
          }
        }
        // With null data the method stops here, so both lists keep whatever they held before.
        if (bean.getData() == null) {
            return;
        }
        list.clear();
        list.addAll(bean.getData().getList());

        if (brushAnswerAdapter != null) {
            brushAnswerAdapter.notifyDataSetChanged();
        }


        pklist.clear();
        // The first row of the PK list is a placeholder entry
        PkList list = new PkList();
        pklist.add(list);
        // Entries from the response start at index 1 of pklist, because index 0 always holds the
        // empty entry.
        pklist.addAll(bean.getData().getPkList());

        if (pkManAdapter != null) {
            pkManAdapter.notifyDataSetChanged();
        }
    }
    public void initReceiver(){
        messageReceiver = new MessageReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        // The action must match what is sent through LocalBroadcastManager inside this process,
        // since a receiver registered this way gets only those broadcasts.
        intentFilter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, intentFilter);

    }
    @Override
    public void onFinish() {

    }


    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    String messge = intent.getStringExtra("message");
                    // Prefixing "" turns a missing extra into "null", so the string switch does
                    // not throw; only "107" triggers a refresh and every other message is ignored.
                    switch (messge = "" + messge) {
                        case "107":
                            if (resultHandler == null) {
                                resultHandler = new ResultHandler(PKResultActivity.this);
                            }
                            // The refresh is posted rather than run directly, so it happens on a
                            // later main-loop pass where the handler skips it if the activity is
                            // gone or finishing.
                            resultHandler.sendEmptyMessage(1);
                            break;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The handler is static and holds the activity only weakly, so a queued message does not keep
     * a finished activity in memory.
     */
    private static class ResultHandler extends Handler {
        private final WeakReference<PKResultActivity> activityRef;

        public ResultHandler(PKResultActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final PKResultActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case 1:
                        activity.loadData();
                        break;

                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen explicitly, and the event is still passed on to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // This undoes the registration made in initData; the presenter is destroyed only if
        // loadData ever created it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
