/*
 * Shows one student's answer record for a question, taken from the entity given to the
 * constructor. bindData runs once, from onCreateView, and fills a scoring panel and an answer
 * panel. The scoring panel holds the name, time, comment and three ratings from the
 * comma-separated raty. The answer panel holds answer text, horizontal video and audio lists, and
 * image grids for the first answer, the teacher's marks and the second answer. Only one panel is
 * visible at a time: the review labels switch to scoring and scoreInfoText switches back. Nothing
 * is reloaded on resume.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.adapter.ImageShowAdapter;
import com.my.studenthdpad.content.adapter.Jiexi.JiexiFuHeAdapter;
import com.my.studenthdpad.content.adapter.VideoListAdapter;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.widget.RatingBar;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的回答结果   界面
 */
public class MyAnswerResultFragment extends Fragment {
    RecyclerView radioRecycler;
    RecyclerView videoRecycler;
    RecyclerView imageRecycler;
    RecyclerView teacherMarkRecycler;


    private LinearLayout myAnswerLayout;

    RecyclerView answerImageRecycler;

    RecyclerView answerImageAgainRecycler;

    private TextView firstTimeText;

    private TextView backTimeText;


    private TextView firstReviewText;

    private TextView lastReviewText;

    private TextView scoreNameText;

    private TextView scoreInfoText;

    private TextView scoreCommentText;

    private TextView scoreAnswerTimeText;

    /**
     * 显示第一次上传习题图片
     */
    private LinearLayout firstCommitLayout;
    /**
     * 显示第二次上传习题图片
     */
    private LinearLayout lastCommitLayout;
    private LinearLayout otherPageLayout;


    private TextView answerBody2Text;

    private TextView answerBody1Text;

    private LinearLayout scoreInfoLayout;

    /**
     * 知识运用
     */
    RatingBar knowledgeRatingBar;
    /**
     * 步骤逻辑
     */
    RatingBar stepLogicRatingBar;
    /**
     * 答案质量
     */
    RatingBar qualityRatingBar;

    /**
     * 老师图片批注
     */
    private ImageShowAdapter teacherMarkAdapter;

    /**
     * 第二次回答图片
     */
    private ImageShowAdapter answerAgainAdapter;
    /**
     * 第一次回答图片
     */
    private ImageShowAdapter answerImageAdapter;

    private String markingbody;
    private String raty;


    /**
     * Reassigned once per image section in bindData. Each ImageShowAdapter is built with whatever
     * list is current, then given that section's freshly split list through setDataWithTag.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Created in onCreateView. The audio click recreates it when null, but in both branches
     * playback opens through DialogManager.
     */
    private AudioPlayer dialogHelper;
    /**
     * 语音数据源
     */
    private List<String> radioUrls = new ArrayList<>();

    private List<String> videoUrls = new ArrayList<>();

    private VideoListAdapter radioAdapter;
    private VideoListAdapter videoAdapter;
    View rootView;

    /**
     * Stays 0 when the entity's task state is empty, and 0 selects the scoring panel.
     */
    private int taskState = 0;
    private ErrBookListBean.DataEntities.DataEntity questionEntity;

    public MyAnswerResultFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyAnswerResultFragment(ErrBookListBean.DataEntities.DataEntity questionEntity) {
        this.questionEntity = questionEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_eb_myanswerresult, null);
        radioRecycler = rootView.findViewById(R.id.recycler_radio_tbdiff);
        videoRecycler = rootView.findViewById(R.id.recycler_video_tbdiff);
        imageRecycler = rootView.findViewById(R.id.recycler_img_tbdiff);
        teacherMarkRecycler = rootView.findViewById(R.id.teacher_to_answer_recyc);
        myAnswerLayout = rootView.findViewById(R.id.my_answer_result);
        answerImageRecycler = rootView.findViewById(R.id.answer_img);
        answerImageAgainRecycler = rootView.findViewById(R.id.answer_img_again);
        firstTimeText = rootView.findViewById(R.id.tv_you_answer_firsttime);
        backTimeText = rootView.findViewById(R.id.tv_you_answer_backtime);
        lastReviewText = rootView.findViewById(R.id.showyuelast);
        firstReviewText = rootView.findViewById(R.id.showyuefirst);
        firstCommitLayout = rootView.findViewById(R.id.answer_first_commite);
        lastCommitLayout = rootView.findViewById(R.id.answer_last_commite);
        otherPageLayout = rootView.findViewById(R.id.answer_otherpage);

        answerBody2Text = rootView.findViewById(R.id.answerbody2);

        answerBody1Text = rootView.findViewById(R.id.answerbody1);

        scoreInfoLayout = rootView.findViewById(R.id.view_score_information);

        //评分信息初始化
        scoreNameText = rootView.findViewById(R.id.view_score_info_name);
        scoreInfoText = rootView.findViewById(R.id.view_score_info);
        scoreAnswerTimeText = rootView.findViewById(R.id.view_score_answer_time);
        scoreCommentText = rootView.findViewById(R.id.view_score_comment);

        knowledgeRatingBar = rootView.findViewById(R.id.knowledge_using_ratingBar);

        stepLogicRatingBar = rootView.findViewById(R.id.step_logic_ratingBar);

        qualityRatingBar = rootView.findViewById(R.id.quality_ratingBar);
        dialogHelper = new AudioPlayer(getContext());
        // Both review labels behave the same way: they hide the answer panel and show the scoring
        // panel.
        firstReviewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast(getContext(), "查看阅卷信息！");
                myAnswerLayout.setVisibility(View.GONE);
                scoreInfoLayout.setVisibility(View.VISIBLE);
            }
        });
        lastReviewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast(getContext(), "查看阅卷信息！");
                myAnswerLayout.setVisibility(View.GONE);
                scoreInfoLayout.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the score info goes back from the scoring panel to the answer panel.
        scoreInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myAnswerLayout.setVisibility(View.VISIBLE);
                scoreInfoLayout.setVisibility(View.GONE);
            }
        });

        // bindData must run after every findViewById above, because it writes to all of those
        // views.
        if (questionEntity != null) {
            bindData();
        }

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindData() {

        markingbody = questionEntity.getMarkingbody();
        raty = questionEntity.getRaty();
        scoreNameText.setText(questionEntity.getRealname());
        scoreAnswerTimeText.setText(questionEntity.getAnswertime());
        scoreCommentText.setText(markingbody);
        // A null or empty taskState keeps the default 0, which opens the scoring view. A non-numeric value
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(questionEntity.getTaskstate())) {
            taskState = Integer.parseInt(questionEntity.getTaskstate());
        }
        // Only state 2 opens on the answer panel and marks that no teacher review exists yet.
        // Values such as 0 or 1 open on the scoring panel.
        if (taskState == 2) {
            lastReviewText.setText("暂无老师阅卷！");
            myAnswerLayout.setVisibility(View.VISIBLE);
            scoreInfoLayout.setVisibility(View.GONE);
        } else {
            myAnswerLayout.setVisibility(View.GONE);
            scoreInfoLayout.setVisibility(View.VISIBLE);
        }
        // For example, "4,3,5" sets knowledge to 4, steps to 3 and quality to 5. "4" sets only the
        // first rating. "4,3," splits to two parts, because String.split drops trailing empty
        // strings. Any part that is not an integer, including an empty middle part, throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(raty)) {
            String[] split = raty.split(",");
            if (split.length > 0) {
                knowledgeRatingBar.setSelectedNumber(Integer.valueOf(split[0]));//知识运用
            }
            if (split.length > 1) {
                stepLogicRatingBar.setSelectedNumber(Integer.valueOf(split[1]));//步骤逻辑
            }
            if (split.length > 2) {
                qualityRatingBar.setSelectedNumber(Integer.valueOf(split[2]));//答案质量
            }
        }
        Log.d("markingbody", "initYouAnswer: " + markingbody + "  raty  " + raty);

        // If either value is set, both are written. A null one shows as empty text.
        if (questionEntity.getUpdate_time() != null || questionEntity.getAnswertime() != null) {
            firstTimeText.setText(questionEntity.getUpdate_time());
            backTimeText.setText(questionEntity.getAnswertime());
        }

        // When the text is null or empty, the label keeps its text from the layout.
        if (!StrUtils.isNullOrEmpty(questionEntity.getAnswerbody1())) {
            answerBody1Text.setText(questionEntity.getAnswerbody1());
        }

        if (!StrUtils.isNullOrEmpty(questionEntity.getAnswerbody2())) {
            answerBody2Text.setText(questionEntity.getAnswerbody2());
        }
        // The URLs are copied into videoUrls, which the adapter and the click handler both read.
        if (questionEntity.getStu_video_src() != null && questionEntity.getStu_video_src().size() > 0) {
            videoUrls.clear();
            videoUrls.addAll(questionEntity.getStu_video_src());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            // 设置布局管理器
            videoRecycler.setLayoutManager(layoutManager);

            videoAdapter = new VideoListAdapter(getActivity(), videoUrls, "video", null);
            videoAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The click is ignored when the position falls outside the list.
                    if (videoUrls == null || videoUrls.isEmpty() || position < 0 || videoUrls.size() <= position) {
                        return;
                    }
                    // An empty URL shows a toast instead of starting the player.
                    if (videoUrls.get(position).length() > 0) {
                        //跳转到视频播放
                        Intent intent = new Intent(getContext(), VideoMainActivity.class);
                        intent.putExtra("uri", videoUrls.get(position));
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(getActivity(), "视频地址为空！");
                    }
                }

                @Override
                public void onItemDelete(int position) {

                }
            });
            videoRecycler.setAdapter(videoAdapter);

        }
        // The audio list follows the same pattern as the video list, but a click opens the URL in
        // a DialogManager dialog.
        if (questionEntity.getStu_radio_src() != null && questionEntity.getStu_radio_src().size() != 0) {
            radioUrls.clear();
            radioUrls.addAll(questionEntity.getStu_radio_src());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            // 设置布局管理器
            radioRecycler.setLayoutManager(layoutManager);

            radioAdapter = new VideoListAdapter(getActivity(), radioUrls, "radio", "");
            radioAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (radioUrls == null || radioUrls.isEmpty() || position < 0 || radioUrls.size() <= position) {
                        return;
                    }
                    //播放音频
                    if (dialogHelper != null) {
                        DialogManager.getInstance().showTwoFieldDialog(getContext(), radioUrls.get(position), null);
                    } else {
                        dialogHelper = new AudioPlayer(getContext());
                        DialogManager.getInstance().showTwoFieldDialog(getContext(), radioUrls.get(position), null);
                    }
                }

                @Override
                public void onItemDelete(int position) {

                }
            });
            radioRecycler.setAdapter(radioAdapter);
        }
        JiexiFuHeAdapter jiexiFuHeAdapter = new JiexiFuHeAdapter();

        // This runs after the taskState choice, so for source "5" it wins. performClick switches
        // to the answer panel, and hiding both review labels removes every way back to the scoring
        // panel.
        if ("5".equals(questionEntity.getSource())) {
            scoreInfoText.performClick();
            firstReviewText.setVisibility(View.GONE);
            lastReviewText.setVisibility(View.GONE);
        }
//显示第一次图片答案

        if (!TextUtils.isEmpty(questionEntity.getStu_answer_src())) {
            answerImageRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            answerImageAdapter = new ImageShowAdapter(getContext(), imagePaths);
            answerImageRecycler.setAdapter(answerImageAdapter);

            // "\\," is an escaped literal comma, so it splits the same way as ",".
            String[] split = questionEntity.getStu_answer_src().split("\\,");
            imagePaths = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                imagePaths.add(split[i]);
            }
            answerImageAdapter.setDisplayMode(1);

            answerImageAdapter.setDataWithTag(imagePaths, "nohead");
        }
//显示老师图片批注

        if (!TextUtils.isEmpty(questionEntity.getTea_mark_src())) {
            teacherMarkRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));

            teacherMarkAdapter = new ImageShowAdapter(getContext(), imagePaths);
            teacherMarkRecycler.setAdapter(teacherMarkAdapter);
            imagePaths = new ArrayList<>();
            String[] split2 = questionEntity.getTea_mark_src().split("\\,");

            for (int i = 0; i < split2.length; i++) {
                imagePaths.add(split2[i]);
            }
            teacherMarkAdapter.setDisplayMode(1);
            teacherMarkAdapter.setDataWithTag(imagePaths, "nohead");
        }
//显示第二次回答答案

        if (StrUtils.isNullOrEmpty(questionEntity.getStu_answer_src2())) {
            lastCommitLayout.setVisibility(View.GONE);
        } else {
            lastCommitLayout.setVisibility(View.VISIBLE);
            answerImageAgainRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));

            answerAgainAdapter = new ImageShowAdapter(getContext(), imagePaths);
            answerImageAgainRecycler.setAdapter(answerAgainAdapter);
            imagePaths = new ArrayList<>();
            String[] split1 = questionEntity.getStu_answer_src2().split("\\,");

            for (int i = 0; i < split1.length; i++) {
                imagePaths.add(split1[i]);
            }
            answerAgainAdapter.setDisplayMode(1);

            answerAgainAdapter.setDataWithTag(imagePaths, "nohead");
        }
    }
}
