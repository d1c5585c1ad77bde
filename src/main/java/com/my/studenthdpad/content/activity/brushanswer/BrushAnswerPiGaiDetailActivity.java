/*
 * Shows the graded result of one brush-answer session. initData reads a serialized detail bean and
 * ids from the launching Intent, fills the header with chapter, time range and answer duration,
 * and hands the bean's question groups to BusinessAdapter. The two buttons open the analysis
 * screen or, for some types, the correction screen, and each first resets the shared
 * "positionPage" preference to 0. The EventBus registration made in initData is released in
 * onDestroy, and a FinishEvent of type "ririqing" closes the screen. The hardware back key
 * finishes every activity tracked by ActivityStack.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.AnalysisActivity;
import com.my.studenthdpad.content.activity.ui.QuestionDingZhengDetailsActivity;
import com.my.studenthdpad.content.adapter.recylerQuestion.BusinessAdapter;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.TimeFormat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrushAnswerPiGaiDetailActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.tv_gojiexi)
    TextView tv_gojiexi;
    @BindView(R.id.tv_godingzheng)
    TextView tv_godingzheng;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.rv__brushpigai_activity)
    RecyclerView recyclerView;
    @BindView(R.id.ll_twobtn)
    LinearLayout llTwoBtn;
    @BindView(R.id.tv_tijiaopiyue)
    TextView tvTjpy;
    @BindView(R.id.tv_title_brushtijiao_activity)
    TextView tv_time;
    @BindView(R.id.tv_chaptername)
    TextView tv_chaptername;
    @BindView(R.id.tv_time_alltime)
    TextView tvAllTime;

    /**
     * Holds every SetEntity from every group of the bean in group order, flattened in initData.
     */
    private List<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity> mData = new ArrayList<>();
    private BrushAnswerPiGaiDetailBean detailBean;
    /**
     * Static, so one list is shared by all instances and outlives any single activity.
     */
    private static List<AfterClassQuestionRsp.DataEntity.SetEntity> setEntities;
    private String sessionId, jsonData, myType, uniqueId, title, chaptername;

    public static void setData(List<AfterClassQuestionRsp.DataEntity.SetEntity> data){
        setEntities = data;
    }
    @Override
    protected void initData() {
        // The contains check keeps this instance from being added twice, so
        // ActivityStack.finishAll meets it once.
        if(!ActivityStack.activityList.contains(this)){
            ActivityStack.add(this);
        }
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        detailBean = (BrushAnswerPiGaiDetailBean) intent.getSerializableExtra("bean");
        sessionId = intent.getStringExtra("sid");
        jsonData = intent.getStringExtra("json");
        uniqueId = intent.getStringExtra("uniqid");
        myType = intent.getStringExtra("mytype");
        // A "json" extra selects submit mode: only the single submit view shows and the two-button
        // bar is hidden; without it the reverse holds.
        if(jsonData != null){
            llTwoBtn.setVisibility(View.GONE);
            tvTjpy.setVisibility(View.VISIBLE);
        }else {
            llTwoBtn.setVisibility(View.VISIBLE);
            tvTjpy.setVisibility(View.GONE);
        }
        // The store must be initialised before get; onClick uses the same "HDPadUserSpCache" file.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String taskname = (String) SharedPrefs.get("taskname", "");
        String starttime = (String) SharedPrefs.get("starttime", "");
        String endtime = (String) SharedPrefs.get("endtime", "");
        // With no bean the header and list stay empty and no click listeners are attached, not
        // even the back image; the hardware back key still works through onKeyDown.
        if (detailBean != null){
            title = detailBean.getData().getInfo().getTitle();
            chaptername = detailBean.getData().getInfo().getChaptername();
            tv_setTile.setText("答题结果");

            tv_chaptername.setText("章节：" + detailBean.getData().getInfo().getChaptername());
            // Start and end times are seconds and are turned into milliseconds; the L suffix makes
            // the product long, e.g. 1,700,000,000 s gives 1,700,000,000,000 ms instead of
            // overflowing int.
            String beginTime = TimeFormat.formatMonthMinute(detailBean.getData().getInfo().getStart_time() * 1000L);
            String endTime = TimeFormat.formatMonthMinute(detailBean.getData().getInfo().getEnd_time() * 1000L);
            tv_time.setText("时间："+ beginTime + " 至 "+ endTime);
            // The duration row is only filled when StrUtils.isDigits accepts the text, so parseInt
            // is not reached for text it rejects.
            if(StrUtils.isDigits(detailBean.getData().getInfo().getAnswertime())){
                tvAllTime.setText("作答时长："+ TimeFormat.formatDuration(Integer.parseInt(detailBean.getData().getInfo().getAnswertime())));
            }

            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes only this screen, unlike the hardware back key, which finishes every
                    // tracked activity.
                    finish();
                }
            });

            tv_gojiexi.setOnClickListener(this);
            tv_godingzheng.setOnClickListener(this);

            // Groups holding 2 and 3 sets give mData 5 entries, the first group's sets first.
            int size = detailBean.getData().getList().size();
            for (int i = 0; i < size; i++) {
                List<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity> setData = detailBean.getData().getList().get(i).getSet();
                for (int j = 0; j < setData.size(); j++) {
                    BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity setEntity = setData.get(j);
                    mData.add(setEntity);
                }
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter gets the grouped list from the bean, not the flattened mData, plus the
            // type and ids from the Intent.
            adapter = new BusinessAdapter(this, detailBean.getData().getList(), myType, sessionId, uniqueId);
            recyclerView.setAdapter(adapter);
        }
    }
    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        // Other event types are ignored; putting the constant first keeps a null type from
        // throwing.
        if("ririqing".equals(event.getType())){
            finish();
        }
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            // Both buttons reset "positionPage" to 0, so the next screen opens on its first
            // question; the analysis screen also gets "posi" 0.
            case R.id.tv_gojiexi:
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("positionPage", 0);
                Intent intent = new Intent(getActivity(), AnalysisActivity.class);
                intent.putExtra("sid", sessionId);
                intent.putExtra("mytype", myType);
                intent.putExtra("posi", 0);
                intent.putExtra("uniqid", uniqueId);
                startActivity(intent);
                break;
            case R.id.tv_godingzheng:
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("positionPage", 0);
                // Only types "xbbs1" and "xbbs2" open the correction screen; for any other type
                // the click just resets the preference.
                if ("xbbs1".equals(myType) || "xbbs2".equals(myType)){
                    Intent intent1 = new Intent(getActivity(), QuestionDingZhengDetailsActivity.class);
                    intent1.putExtra("sid", sessionId);
                    intent1.putExtra("mytype", myType);
                    // Title and chapter name are set in initData before this listener is attached,
                    // so they are present here.
                    intent1.putExtra("title", title);
                    intent1.putExtra("chaptername", chaptername);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, and every activity in ActivityStack is finished, this one
        // included since initData added it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            ActivityStack.finishAll();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the sticky events of the whole default EventBus, not only those aimed at this
        // screen.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brush_answer_pi_gai_detail;
    }

    /**
     * Created in initData only when a detail bean was passed, so it stays null otherwise.
     */
    BusinessAdapter adapter;
}
