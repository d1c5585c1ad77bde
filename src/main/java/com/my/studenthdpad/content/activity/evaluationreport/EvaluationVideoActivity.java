/*
 * Plays a list of evaluation videos passed in the intent and lets the user switch between them.
 * initData reads the list under "videoList" and fills a RecyclerView whose rows show titles
 * without the ".mp4" ending and mark the current row. It then builds a VideoPlayer for the first
 * entry. Tapping a row releases the current player, updates both title bars and prepares a new
 * player, and the lifecycle callbacks forward to whichever player is current. The fullscreen
 * button swaps the normal title bar for the player's overlay title bar, and both back buttons
 * close the screen.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.entry.AnswerAnalysisEntity;
import com.my.studenthdpad.content.utils.video.VideoPlayer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EvaluationVideoActivity extends BaseActivity {

    @BindView(R.id.player_view)
    PlayerView playerView;
    @BindView(R.id.exo_progress)
    TimeBar seekBar;
    @BindView(R.id.ll_lookTijiao)
    LinearLayout ll_lookTijiao;
    @BindView(R.id.ll_titlebar)
    LinearLayout ll_titlebar;
    @BindView(R.id.tv_type)
    TextView tv_setTile;
    @BindView(R.id.controller_title)
    TextView controller_title;
    @BindView(R.id.rl_controller_titlebar)
    RelativeLayout rl_controller_titlebar;
    @BindView(R.id.video_list)
    RecyclerView video_recyclerview;
    @BindView(R.id.fullscreen)
    ImageView fullscreen;

    /**
     * Replaced on each list tap; stays null when the list is empty, which is why every lifecycle
     * callback checks it.
     */
    private VideoPlayer videoPlayer;

    /**
     * True while the normal title bar is shown; flipped by the fullscreen button.
     */
    private boolean titleBarVisible = true;
    /**
     * Holds the last title computed; row binding, item taps and initData all write to it.
     */
    private String currentTitle;
    private List<AnswerAnalysisEntity.DataBean.VideoBean> videoList = new ArrayList<>();
    /**
     * Position of the chosen video; convert compares each row against it to decide where the play
     * icon shows.
     */
    private int currentIndex = 0;

    private CommonAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_video;
    }

    @Override
    protected void initData() {
        // Unchecked cast of the serialized extra; it replaces the empty list from the field
        // initializer before the adapter is built on it.
        videoList = (List<AnswerAnalysisEntity.DataBean.VideoBean>) getIntent().getSerializableExtra("videoList");
        ll_lookTijiao.setVisibility(View.GONE);
        video_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //基于通用适配器的视频列表
        adapter = new CommonAdapter<AnswerAnalysisEntity.DataBean.VideoBean>(this, R.layout.listview_video_item_layout, videoList) {
            @Override
            protected void convert(ViewHolder holder, AnswerAnalysisEntity.DataBean.VideoBean videoListBean, int position) {
                currentTitle = videoList.get(position).getTitle();
                if (currentTitle != null && currentTitle.contains(".mp4")) {
                    // Cuts exactly four characters from the end, so "lesson1.mp4" becomes
                    // "lesson1".
                    currentTitle = currentTitle.substring(0, currentTitle.length() - 4);
                }
                holder.setText(R.id.video_name, currentTitle);
                // Rows are recycled, so the icon is set in both branches; otherwise a reused row
                // could keep the icon of an earlier position.
                if (position == currentIndex) {
                    holder.setVisible(R.id.iv_play, true);
                } else {
                    holder.getView(R.id.iv_play).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View view) {
                super.onViewHolderCreated(holder, view);
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The index is set before notifyDataSetChanged so that rebinding moves the play
                // icon to the tapped row.
                currentIndex = position;
                // The old player is released before a new one is built on the same PlayerView.
                if (videoPlayer != null) {
                    videoPlayer.release();
                }
                currentTitle = videoList.get(position).getTitle();
                if (currentTitle != null && currentTitle.contains(".mp4")) {
                    currentTitle = currentTitle.substring(0, currentTitle.length() - 4);
                }
                tv_setTile.setText(currentTitle);
                controller_title.setText(currentTitle);
                videoPlayer = new VideoPlayer(playerView, null, videoList.get(position).getUri());
                // Starts loading the chosen video's URI.
                videoPlayer.preparePlayer();
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        video_recyclerview.setAdapter(adapter);
        seekBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {

            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {


            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {

            }
        });
        // With no videos, no player is created and the lifecycle forwards do nothing; with exactly
        // one video, the list is hidden because there is nothing to switch to.
        int videoCount = videoList.size();
        if (videoCount > 0) {
            if (videoCount == 1) {
                video_recyclerview.setVisibility(View.GONE);//只有一段视频时隐藏list
            } else {
                video_recyclerview.setVisibility(View.VISIBLE);
            }
            currentTitle = videoList.get(currentIndex).getTitle();
            if (currentTitle != null && currentTitle.contains(".mp4")) {
                currentTitle = currentTitle.substring(currentIndex, currentTitle.length() - 4);
            }
            tv_setTile.setText(currentTitle);
            controller_title.setText(currentTitle);
            // Player for the first entry, since currentIndex is still 0 here.
            videoPlayer = new VideoPlayer(playerView, null, videoList.get(currentIndex).getUri());
        }
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap hides ll_titlebar, shows the overlay title bar and switches the
                // icon to video_not_fullscreen; the next tap restores all three.
                if (titleBarVisible) {
                    titleBarVisible = false;
                    ll_titlebar.setVisibility(View.GONE);
                    rl_controller_titlebar.setVisibility(View.VISIBLE);
                    fullscreen.setImageResource(R.drawable.video_not_fullscreen);
                } else {
                    titleBarVisible = true;
                    ll_titlebar.setVisibility(View.VISIBLE);
                    rl_controller_titlebar.setVisibility(View.GONE);
                    fullscreen.setImageResource(R.drawable.video_fullscreen);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (videoPlayer != null) {
            videoPlayer.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayer != null) {
            videoPlayer.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both the title-bar back button and the player overlay's back button close the screen.
     */
    @OnClick({R.id.controller_back, R.id.ll_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.controller_back:
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
