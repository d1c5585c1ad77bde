/*
 * Plays a list of course videos through VideoPlayer, which wraps an ExoPlayer PlayerView. The
 * "type" extra picks the mode. "ZN" shows the serialized "videoList" extra in a flat
 * ZNTestVideoListAdapter. Any other type requests chapters for the "id" extra, and onVideoList
 * turns them into an expandable tree and a flat playList. currentIndex is shared by both modes:
 * list callbacks set it, the next and previous buttons move it within bounds, and playCurrent
 * plays the entry it points to. Lifecycle callbacks are forwarded to the player, and the position
 * is saved in onPause and restored in onResume.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.adapter.VideoExpandableItemAdapter;
import com.my.studenthdpad.content.adapter.ZNTestVideoListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.entry.AnswerAnalysisEntity;
import com.my.studenthdpad.content.entry.BaseBean;
import com.my.studenthdpad.content.entry.video.Chapter1Bean;
import com.my.studenthdpad.content.entry.video.Chapter2Bean;
import com.my.studenthdpad.content.entry.video.VPlayBean;
import com.my.studenthdpad.content.entry.video.VideoBean;
import com.my.studenthdpad.content.entry.video.VideoListBean;
import com.my.studenthdpad.content.entry.video.VideoStringBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BaseResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.VideoListCallback;
import com.my.studenthdpad.content.presenter.CdTaskDetailPresenter;
import com.my.studenthdpad.content.presenter.VideoListPresenter;
import com.my.studenthdpad.content.utils.ConfirmCallback;
import com.my.studenthdpad.content.utils.player.VideoPlayer;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class VideoClassDetailActivity extends BaseActivity implements VideoExpandableItemAdapter.OnVideoSelectListener, ZNTestVideoListAdapter.OnItemSelectedListener, BaseResultCallback, VideoListCallback, VideoPlayer.PlayStateListener {

    @BindView(R.id.vclass_next)
    ImageButton vclassNext;
    @BindView(R.id.vclass_stop)
    ImageButton vclassStop;
    @BindView(R.id.vclass_pre)
    ImageButton vclassBack;
    @BindView(R.id.vclass_list)
    TextView vclassList;


    @BindView(R.id.video_back)
    ImageView videoBack;
    @BindView(R.id.player_view)
    PlayerView playerView;
    /**
     * Created in initData; every start, stop, URL change and play/pause goes through it.
     */
    private VideoPlayer playerHelper;
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;
    @BindView(R.id.player_drawlayout)
    ConstraintLayout playerDrawlayout;
    @BindView(R.id.rv_video_list)
    RecyclerView rv_video;

    /**
     * Index into playList in chapter mode or into videoList in ZN mode. The next and previous
     * handlers keep it within 0..size-1.
     */
    int currentIndex = 0;
    String url = "http://video.example/v/1044514050186153985/play.m3u8";

    boolean autoPlay = true;


    @BindView(R.id.ll_video_list)
    LinearLayout llVideoList;
    @BindView(R.id.ll_video_bg)
    LinearLayout ll_video_bg;
    /**
     * Flat list of every video in the chapter tree, in the order buildChapterItems meets them.
     * Only buildChapterItems adds to it.
     */
    List<VPlayBean> playList = new ArrayList<>();
    /**
     * Raw chapter data from onVideoList; buildChapterItems reads it.
     */
    List<VideoListBean.DataBean> list = new ArrayList<>();
    private ZNTestVideoListAdapter znVideoAdapter;


    @OnClick(R.id.video_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_back:
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return super.dispatchKeyEvent(event);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_videoclass;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onBaseResult(BaseBean result) {
    }

    /**
     * Reports each video played in chapter mode by its id through ApiParams.setVideoCount.
     */
    CdTaskDetailPresenter studyRecordPresenter;

    @Override
    protected void initData() {
        studyRecordPresenter = new CdTaskDetailPresenter(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // Unchecked cast of the serialized extra; it stays null when no "videoList" extra was
        // sent.
        videoList = (List<AnswerAnalysisEntity.DataBean.VideoBean>) intent.getSerializableExtra("videoList");
        type = intent.getStringExtra("type");
        // A timeout of Integer.MAX_VALUE milliseconds keeps the player controls on screen in
        // practice until they are hidden by hand.
        playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
        playerHelper = new VideoPlayer(playerView, null, "");
        playerHelper.setPlayStateListener(this);

        rv_video.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        if ("ZN".equals(type)) {
            znVideoAdapter = new ZNTestVideoListAdapter(R.layout.item_znvideo_level, videoList);
            znVideoAdapter.setOnItemSelectedListener(this);
            // Starts at -1; playCurrent later sets the flag to currentIndex.
            znVideoAdapter.setFlag(-1);
            rv_video.setAdapter(znVideoAdapter);
        } else {
            // Reuses an existing presenter; the chapter reply arrives in onVideoList.
            detailPresenter = detailPresenter == null ? new VideoListPresenter(this) : detailPresenter;
            detailPresenter.onMapResult(true, ApiParams.buildVideoChapters(id));
        }


        ll_video_bg.setVisibility(View.VISIBLE);
        llVideoList.setVisibility(View.VISIBLE);
        // Hiding the controls also hides the list panel. Showing the controls again does not
        // reopen it; the vclass_list button does.
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.GONE) {
                    llVideoList.setVisibility(View.GONE);
                }
            }
        });
    }

    String id;
    String type;
    VideoListPresenter detailPresenter;

    // 视频列表
    @OnClick({R.id.vclass_next, R.id.vclass_stop, R.id.vclass_pre, R.id.vclass_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vclass_next:// 下一首
                // Increments first and then clamps. With five videos at index 4, next makes it 5,
                // resets it to 4 and returns without restarting the video.
                currentIndex++;
                Log.d(TAG, "onViewClicked: " + currentIndex);
                if ("ZN".equals(type)) {
                    if (videoList != null) {
                        if (currentIndex > (videoList.size() - 1)) {
                            currentIndex = videoList.size() - 1;
                            return;
                        }
                    }
                } else {
                    if (currentIndex > playList.size() - 1) {
                        currentIndex = playList.size() - 1;
                        return;
                    }
                }
                playCurrent();
                break;
            case R.id.vclass_stop:  // 暂停
                togglePlayPause();
                break;
            case R.id.vclass_pre: // 前一首
                // At the first video, previous resets the index to 0 and returns, so nothing is
                // replayed.
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = 0;
                    return;
                }
                playCurrent();
                break;

            case R.id.vclass_list: // 视频列表
                llVideoList.setVisibility(llVideoList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }

    }


    List<AnswerAnalysisEntity.DataBean.VideoBean> videoList;

    /**
     * The two blocks are independent. The first runs when playList has entries, the second when
     * videoList has entries. In ZN mode playList stays empty, because only onVideoList, which ZN
     * mode never triggers, fills it. Each block stops the player, marks the selected row, sets the
     * title and loads the new URL.
     */
    private void playCurrent() {
        // 切换视频
        if (playerHelper != null && playList != null && playList.size() > 0) {
            playerHelper.onStop();
            expandableAdapter.setSelectedId(playList.get(currentIndex).getId());
            // The title is split on a literal dot (escaped for the regex) and only the first part
            // is shown; for example "Lesson1.mp4" shows as "Lesson1".
            String[] split = playList.get(currentIndex).getTitle().split("\\.");
            tv_top_title.setText(split[0]);
            playerHelper.setUrl(playList.get(currentIndex).getUrl());


            if (studyRecordPresenter != null) {
                // The request carries only the video id; this runs only in the chapter-mode block.
                studyRecordPresenter.onMapResult(true, ApiParams.setVideoCount(playList.get(currentIndex).getId()));
            }
        }

        if (playerHelper != null && videoList != null && videoList.size() > 0) {
            playerHelper.onStop();
            znVideoAdapter.setFlag(currentIndex);
            String[] split = videoList.get(currentIndex).getTitle().split("\\.");
            tv_top_title.setText(split[0]);
            playerHelper.setUrl(videoList.get(currentIndex).getUri());
        }
    }

    // 暂停/播放
    private void togglePlayPause() {
        // isPlaying is read before the state changes. A playing video therefore gets the play icon
        // and is paused, while a paused one gets the pause icon and starts. onStateChanged later
        // sets the icon again from the real state.
        Log.d("RGX", "changIcon: " + playerHelper.isPlaying());
        vclassStop.setImageResource(playerHelper.isPlaying() ? R.drawable.exo_controls_play : R.drawable.exo_controls_pause);
        playerHelper.setPlayWhenReady(!playerHelper.isPlaying());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面销毁时要停止并释放播放器
        if (playerHelper != null) {
            playerHelper.releaseIfNeeded();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (playerHelper != null) playerHelper.onStart();
    }

    /**
     * Playback position in milliseconds, saved in onPause. It starts at 0, so the first onResume
     * seeks to the start.
     */
    long lastPosition;

    @Override
    public void onResume() {
        super.onResume();
        if (playerHelper != null) {
            playerHelper.onResume();
            // Seeks only after playerHelper.onResume, so the position is applied to the resumed
            // player.
            playerView.getPlayer().seekTo(lastPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerHelper != null) {
            playerHelper.onPause();
            // Read after playerHelper.onPause, so it is the position where playback stopped.
            lastPosition = playerView.getPlayer().getCurrentPosition();
            Log.d("currentPosition", "onPause: currentPosition" + lastPosition);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerHelper != null) {
            playerHelper.onStop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // 构建章节列表的多级列表数据
    private ArrayList<MultiItemEntity> buildChapterItems() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            VideoListBean.DataBean item = list.get(i);
            Chapter1Bean chapter1 = new Chapter1Bean(item);

            List<VideoListBean.DataBean.VideoBeanXX> video = item.getVideo();
            List<VideoListBean.DataBean.ChildrenBeanX> children = item.getChildren();

            if (video != null && video.size() > 0) {
                for (int j = 0; j < video.size(); j++) {
                    Chapter2Bean chapter2 = new Chapter2Bean(video.get(j), "video");
                    playList.add(new VPlayBean(video.get(j).getId(), video.get(j).getTitle(), video.get(j).getUri()));
                    chapter1.addSubItem(chapter2);
                }
            }

            if (children != null && children.size() > 0) {
                for (int j = 0; j < children.size(); j++) {
                    Chapter2Bean chapter2 = new Chapter2Bean(children.get(j), "title");
                    List<VideoListBean.DataBean.ChildrenBeanX.VideoBeanX> video1 = children.get(j).getVideo();
                    List<VideoListBean.DataBean.ChildrenBeanX.ChildrenBean> children1 = children.get(j).getChildren();
                    if (video1 != null && video1.size() > 0) {
                        for (int k = 0; k < video1.size(); k++) {
                            VideoBean video2 = new VideoBean(video1.get(k), "video");
                            playList.add(new VPlayBean(video1.get(k).getId(), video1.get(k).getTitle(), video1.get(k).getUri()));
                            chapter2.addSubItem(video2);
                        }
                    }

                    if (children1 != null && children1.size() > 0) {
                        for (int k = 0; k < children1.size(); k++) {
                            VideoBean childrenBean = new VideoBean(children1.get(k), "title");

                            List<VideoListBean.DataBean.ChildrenBeanX.ChildrenBean.VideoBean> video2 = children1.get(k).getVideo();
                            if (video2 != null) {
                                for (VideoListBean.DataBean.ChildrenBeanX.ChildrenBean.VideoBean videoBean : video2) {
                                    VideoStringBean item1 = new VideoStringBean(videoBean);
                                    playList.add(new VPlayBean(videoBean.getId(), videoBean.getTitle(), videoBean.getUri()));
                                    childrenBean.addSubItem(item1);
                                }
                            }

                            chapter2.addSubItem(childrenBean);
                        }
                    }
                    chapter1.addSubItem(chapter2);
                }
            }
            res.add(chapter1);
        }

        return res;
    }

    /**
     * Created once by onVideoList; playCurrent uses it to highlight the playing video by id.
     */
    VideoExpandableItemAdapter expandableAdapter;

    // 视频选中
    @Override
    public void onVideoSelected(String videoUrl, String videoName, String id) {
        // A null or empty URL is ignored. This does not change currentIndex; the adapter reports
        // the position separately through onPositionChanged.
        if (videoUrl != null && !"".equals(videoUrl)) {
            ll_video_bg.setVisibility(View.GONE);
            playerHelper.onStop();
            String[] split = videoName.split("\\.");
            tv_top_title.setText(split[0]);
            playerHelper.setUrl(videoUrl);
            if (studyRecordPresenter != null) {
                studyRecordPresenter.onMapResult(true, ApiParams.setVideoCount(id));
            }
        }
    }

    // 选中位置
    @Override
    public void onPositionChanged(int position) {
        // Keeps next and previous in step with the row the user picked in the expandable list.
        currentIndex = position;
        Log.d(TAG, "getUrlList: " + currentIndex);
    }

    // 获取视频列表
    @Override
    public void onVideoList(VideoListBean result) {
        if (result != null) {
            // Only a 200 reply with non-empty data is added to list. If the first chapter's
            // is_video is 0, a prompt is shown: confirming closes the activity and cancelling only
            // closes the dialog.
            if (result.getRet() == 200) {
                List<VideoListBean.DataBean> data = result.getData();
                if (data != null && data.size() > 0) {
                    list.addAll(data);
                    if (data.get(0).getIs_video() == 0) {
                        DialogManager.getInstance().showPromptDialog(
                                this,
                                "本书微课正在补充更新中，请重新选择其他书本章节~",
                                new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {

                                        DialogManager.getInstance().dismissPromptDialog();
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {
                                        DialogManager.getInstance().dismissPromptDialog();
                                    }
                                }
                        );
                    }
                }
            }
        }


        // Runs whatever the reply was, so a failed or empty reply still attaches an adapter, built
        // from whatever list already holds.
        ArrayList<MultiItemEntity> entities = buildChapterItems();

        if (expandableAdapter == null) {
            expandableAdapter = new VideoExpandableItemAdapter(entities);
        }
        expandableAdapter.setListener(this);
        expandableAdapter.setUrlList(playList);

        // Expands the rows at adapter positions 0 and 1 without animation.
        expandableAdapter.expand(0, false);
        expandableAdapter.expand(1, false);

        rv_video.setAdapter(expandableAdapter);
    }

    @Override
    public void onStateChanged() {
        // Shows the pause icon while playing and the play icon otherwise, so the icon always shows
        // what the next tap will do.
        vclassStop.setImageResource(playerHelper.isPlaying() ? R.drawable.exo_controls_pause : R.drawable.exo_controls_play);
    }

    @Override
    public void onItemSelected(int position) {
        playerHelper.onStop();
        // Setting currentIndex here lets the next and previous buttons continue from the tapped ZN
        // row.
        currentIndex = position;
        String[] split = videoList.get(position).getTitle().split("\\.");
        tv_top_title.setText(split[0]);
        ll_video_bg.setVisibility(View.GONE);
        playerHelper.setUrl(videoList.get(position).getUri());
    }
}
