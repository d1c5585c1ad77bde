/*
 * Runs the waiting room for a synchronized PK match. It reads the room number, head count and
 * participant list from a serialized bean in the launching intent and shows them in a six-column
 * grid. While the activity is alive, it polls the room every second through a handler message.
 * Both the poll results (onPkStart) and local push broadcasts (MessageReceiver) can refresh the
 * list, close the screen for non-creators, or open the answering screen. The shared hasJumped flag
 * lets only the first of the three launch paths open that screen. Pressing back asks the server to
 * remove this user from roomNum.
 */
package com.my.studenthdpad.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.PkWaitingStartAdapter;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.entry.PkAlreadyStartBean;
import com.my.studenthdpad.content.entry.PkCreateTrackBean;
import com.my.studenthdpad.content.entry.PkStartBean;
import com.my.studenthdpad.content.mvp.contract.interfaces.IPkAlreadyStartPresenter;
import com.my.studenthdpad.content.mvp.contract.interfaces.IPkCreateTrackPresenter;
import com.my.studenthdpad.content.mvp.contract.interfaces.IPkStartPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkAlreadyStartCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkCreateTrackCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkStartCallback;
import com.my.studenthdpad.content.presenter.PkAlreadyStartPresenter;
import com.my.studenthdpad.content.presenter.PkCreateTrackPresenter;
import com.my.studenthdpad.content.presenter.PkStartPresenter;
import com.my.studenthdpad.content.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PkWaitingStartActivity extends BaseActivity implements PkAlreadyStartCallback,
PkCreateTrackCallback,PkStartCallback {
    private final String TAG = "PkWaitingStartActivity";
    @BindView(R.id.tv_title_pkwaiting_activity)
    TextView tvTitle;
    @BindView(R.id.tv_nowpersonnum_pkwaiting_activity)
    TextView tvNowNum;
    @BindView(R.id.tv_startpk_pkwaiting_activity)
    TextView tvStartPk;
    @BindView(R.id.recyclerview_pkwaiting_activity)
    RecyclerView recyclerView;
    @BindView(R.id.tv_startpk_pkwaiting_other_activity)
    TextView tvOtherStartPk;
    @BindView(R.id.tv_setTile)
    TextView tvSetTile;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    private PkWaitingStartAdapter adapter;
    private List<PkStartBean.DataEntity.ListEntity> mData = new ArrayList<>();
    /**
     * Set in onStart and cleared in onStop. MessageReceiver returns early while it is false, so
     * push messages that arrive while the screen is not visible are dropped, not queued.
     */
    public boolean isActive;
    private String roomNum, pkType;
    private MessageReceiver receiver;
    /**
     * Head count from the latest bean. The start button refuses to act while it is 1 or less, and
     * the value is passed on to the answering screen as "nowNum".
     */
    private int nowNum;
    /**
     * Checked and set by onPkAlreadyStart, by poll state 3 and by push "102". Whichever arrives
     * first opens the answering screen, and every later one returns early.
     */
    private boolean hasJumped;
    private PkStartBean startBean;
    private IPkCreateTrackPresenter exitPresenter;
    private IPkAlreadyStartPresenter startPresenter;
    private IPkStartPresenter waitingPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pk_waiting_start;
    }

    @Override
    protected void initData() {
        // The receiver is registered before the extras are read. It is released in onPause when
        // finishing, or in onDestroy, and unregisterReceiver2's null check makes the second
        // release do nothing.
        registerReceiver2();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        pkType = intent.getStringExtra("intype");
        // The launching intent must carry extras with a PkStartBean under "bean". Nothing here
        // checks for null, so without it the next lines throw.
        startBean = (PkStartBean) extras.getSerializable("bean");
        roomNum = startBean.getData().getRoomnum();
        nowNum = startBean.getData().getCount();
        mData.addAll(startBean.getData().getList());

        tvTitle.setText("赛道编号：" + roomNum);
        tvNowNum.setText("当前人数：" + nowNum + "人");
        tvSetTile.setText("同步PK赛");

        GridLayoutManager manager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this).setSpacing(15));
        // The adapter keeps a reference to mData, so onPkStart refreshes the grid by clearing and
        // refilling this same list and then notifying, never by replacing it.
        adapter = new PkWaitingStartAdapter(this, mData);
        recyclerView.setAdapter(adapter);

        // "create" shows the creator's start button and "other" shows the other label. Any other
        // value leaves both views as the layout defines them.
        if ("create".equals(pkType)) {
            tvStartPk.setVisibility(View.VISIBLE);
            tvOtherStartPk.setVisibility(View.GONE);
        } else if ("other".equals(pkType)) {
            tvOtherStartPk.setVisibility(View.VISIBLE);
            tvStartPk.setVisibility(View.GONE);
        }

        exitPresenter = new PkCreateTrackPresenter(this);
        waitingPresenter = new PkStartPresenter(this);

        // 仅创建者有开始pk赛，开始后进入答题
        tvStartPk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a count of 1, only one person is in the room, so a toast is shown and no
                // request goes out. With 2 or more, the start request is sent for roomNum.
                if (nowNum <= 1) {
                    showToast("您的PK人员还未加入");
                } else {
                    // The start presenter is created on the first valid press and reused for later
                    // presses.
                    if (startPresenter == null) {
                        startPresenter = new PkAlreadyStartPresenter(PkWaitingStartActivity.this);
                    }
                    startPresenter.requestStartPk(true, ApiParams.startPkMatch(roomNum));
                }
            }
        });

    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }

    /**
     * Requests the room's current info for roomNum. It is called every second by mHandler and
     * whenever push message "101" arrives. The null check recreates the presenter if initData has
     * not set it.
     */
    private void loadWaitingList() {
        //为加载对应界面做准备，加载界面数据
        if (waitingPresenter == null) {
            waitingPresenter = new PkStartPresenter(this);
        }
        waitingPresenter.requestWaitingList(true, ApiParams.buildRoomInfo(roomNum));
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the push connection is down when the screen resumes, push is resumed so that room
        // broadcasts can reach MessageReceiver again.
        boolean state = JPushInterface.getConnectionState(getApplicationContext());
        Log.e(TAG, "onResume: " + state);
        if (!state) {
            JPushInterface.resumePush(getApplicationContext());
        }
        // Starts the one-second poll loop. It is stopped only in onDestroy, so it keeps running
        // while the activity is paused or stopped.
        mHandler.sendEmptyMessageDelayed(333, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, the receiver is dropped here already, so no broadcast is handled during
        // teardown. The later call in onDestroy then finds receiver null and does nothing.
        if (isFinishing()) {
            unregisterReceiver2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver2();
        if (mHandler != null) {
            mHandler.removeMessages(333);
        }
    }

    public void registerReceiver2() {
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process, and only
        // those with the single action added above.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver2() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. The leave request for roomNum is still sent after it.
        // exitPresenter is normally set in initData already, and both branches send the same
        // request.
        super.onBackPressed();
        if (exitPresenter == null) {
            exitPresenter = new PkCreateTrackPresenter(this);
            exitPresenter.requestLeaveTrack(true, ApiParams.leavePkMatch(roomNum));
        } else {
            exitPresenter.requestLeaveTrack(true, ApiParams.leavePkMatch(roomNum));
        }
    }

    @Override
    public void onPkAlreadyStart(PkAlreadyStartBean bean) {
        // This path is taken when the creator's start request succeeds. It hands "wherefrom", the
        // room number and the head count to the answering screen, then closes this one.
        if (hasJumped) return;
        hasJumped = true;
        // 开始pk赛,跳入答题界面
        Intent intent = new Intent(PkWaitingStartActivity.this, AnswerAfterclassZYActivity.class);
        intent.putExtra("wherefrom", "pksai"); //具体是那个模块
        intent.putExtra("mtracknum", roomNum);
        intent.putExtra("nowNum", nowNum);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPkStart(PkStartBean str) {
        // A bean with null data is ignored. State 1 refreshes the list, title and count, state 2
        // closes the screen for non-creators, and state 3 opens the answering screen. Any other
        // state changes nothing.
        if (str.getData() != null) {
            if (str.getData().getState() == 1) {
                mData.clear();
                mData.addAll(str.getData().getList());
                adapter.notifyDataSetChanged();
                // The title shows the room number from the server, but roomNum, which is used for
                // requests and extras, keeps the value from the intent.
                tvTitle.setText("赛道编号：" + str.getData().getRoomnum());
                nowNum = str.getData().getCount();
                tvNowNum.setText("当前人数：" + nowNum + "人");


            } else if (str.getData().getState() == 2) {
                // 非创建者且存在此页面
                if (!"create".equals(pkType) && !isFinishing()) {
                    finish();
                }
            } else if (str.getData().getState() == 3) {
                if (hasJumped) return;
                hasJumped = true;
                // 开始pk赛,跳入答题界面
                Intent intent = new Intent(PkWaitingStartActivity.this, AnswerAfterclassZYActivity.class);
                intent.putExtra("wherefrom", "pksai"); //具体是那个模块
                intent.putExtra("mtracknum", roomNum);
                intent.putExtra("nowNum", nowNum);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onPkCreateTrack(PkCreateTrackBean bean) {

    }

    // 每秒刷新一次等待列表
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 333) {
                // Pending 333 messages are removed before each reload and re-post. If onResume
                // posts a second 333 while one is already pending, the first to fire removes the
                // other, so only one loop survives.
                mHandler.removeMessages(333);
                loadWaitingList();
                mHandler.sendEmptyMessageDelayed(333, 1000);
            }
            // Returning false means the message is not marked as consumed, so Handler's own
            // handleMessage is also called. A plain Handler does nothing there.
            return false;
        }
    });

    /**
     * Inner class, so it reads and sets the activity's isActive, hasJumped, roomNum and nowNum
     * directly, and can finish the activity.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isActive) return;
            try {
                if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    String str = intent.getStringExtra("message");
                    Log.e(TAG, "onReceive: " + str);
                    if (str != null) {
                        // Message codes: "101" reloads the list, "102" opens the answering screen,
                        // "103" closes the screen for non-creators, and "104" shows a toast. Any
                        // other value is ignored.
                        switch (str) {
                            case "101":
                                loadWaitingList();
                                break;
                            case "102":
                                if (hasJumped) return;
                                hasJumped = true;
                                // 开始pk赛,跳入答题界面
                                Intent intent1 = new Intent(PkWaitingStartActivity.this, AnswerAfterclassZYActivity.class);
                                intent1.putExtra("wherefrom", "pksai"); //具体是那个模块
                                intent1.putExtra("mtracknum", roomNum);
                                intent1.putExtra("nowNum", nowNum);
                                startActivity(intent1);
                                finish();
                                break;
                            case "103":
                                // 非创建者且存在此页面
                                if (!"create".equals(pkType) && !isFinishing()) {
                                    finish();
                                }
                                break;
                            case "104":
                                showToast("创建赛道后停留时间过长，请开始或关闭");
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
