/*
 * Shows one student's graded answer to a question. The constructor stores the answer entity.
 * onCreateView looks up the views, wires the labels that switch between the answer panel and the
 * marking panel, and then calls bindData if an entity was given. bindData picks between the
 * compound-question list (basetype "9") and the plain scroll view. It then fills in the teacher
 * comment, the three star ratings, the times and the answer text, and builds the video, audio and
 * image lists for the first attempt and a mixed media list for the second attempt. Video taps open
 * VideoMainActivity with a "uri" extra. Audio taps open a DialogManager dialog and create the
 * shared AudioPlayer on first use, which onDestroy releases.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerFg;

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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.adapter.ImageShowAdapter;
import com.my.studenthdpad.content.adapter.Jiexi.JiexiFuHeAdapter;
import com.my.studenthdpad.content.adapter.Jiexi.MyFuHeAnswerAdapter;
import com.my.studenthdpad.content.adapter.TestImageShowAdapter;
import com.my.studenthdpad.content.adapter.VideoListAdapter;
import com.my.studenthdpad.content.adapter.MediaItem;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.widget.RatingBar;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the compound-question adapter, so sub-question media taps
 * reach onItemClick at the bottom of the class.
 */
public class TabResultDifficultFragment extends Fragment implements MyFuHeAnswerAdapter.OnItemClickListener {
    /**
     * Stays null when the no-argument constructor is used; onCreateView then skips bindData and
     * the layout shows no answer data.
     */
    private AnalysisQuestionsRsp.DataEntity answerData;
    private TextView firstAnswerTimeText;
    private TextView backAnswerTimeText;
    private TextView showYueFirstText;
    private TextView showYueLastText;
    private TextView scoreInfoNameText;
    private TextView scoreInfoText;
    private TextView scoreCommentText;
    private TextView scoreAnswerTimeText;
    private LinearLayout answerFirstCommitLayout;
    private LinearLayout answerLastCommitLayout;
    private LinearLayout answerOtherPageLayout;
    private LinearLayout myAnswerResultLayout;
    private LinearLayout viewScoreInfoLayout;
    RatingBar knowledgeRatingBar;
    RatingBar stepLogicRatingBar;
    RatingBar qualityRatingBar;
    View rootView;
    RecyclerView radioRecycler, videoRecycler;
    RecyclerView imgRecycler;
    RecyclerView teacherAnswerRecycler;//教师mark过题目的图片展示
    RecyclerView answerImgRecycler;
    private ImageShowAdapter teacherImageAdapter;
    private ImageShowAdapter answerImageAdapter;
    private TextView answerBody2Text, answerBody1Text;
    private LinearLayout jiexiStartLayout;
    private RelativeLayout noMarkingBodyLayout;
    private TextView jiexiPyAnswerText;
    private TestImageShowAdapter testImageAdapter;
    /**
     * Built only when a second attempt exists; the order is images, then audio, then video, and
     * click positions index into this order.
     */
    private List<MediaItem> mediaItems;
    RecyclerView timuRecycler;
    private ScrollView answerScrollView;
    private String answerBody1;
    private String answerBody2;
    private String answertime;
    /**
     * Created lazily by the first audio tap in any of the three click handlers and released in
     * onDestroy; stays null if no audio is ever tapped.
     */
    private AudioPlayer audioController;
    private List<String> stu_radio_src;
    private List<String> stu_video_src;
    private String markingbody;
    private String realname;
    private String raty;
    private String update_time;
    private String stu_answer_src;
    private String stu_answer_src2;
    private String tea_mark_src;
    private VideoListAdapter radioAdapter;
    private VideoListAdapter videoAdapter;
    RecyclerView answerImgAgainRecycler;
    private List<String> stu_video_src2;
    private List<String> stu_radio_src2;
    /**
     * Replaced by a new list in each image section, so after bindData it holds the teacher-marked
     * image URLs when tea_mark_src is non-empty.
     */
    private List<String> answerImageUrls = new ArrayList<>();
    /**
     * Backing list handed to the audio adapter; bindData clears and refills it instead of
     * replacing it, so the click handler reads the same list the adapter shows.
     */
    private List<String> radioUrls = new ArrayList<>();
    private List<String> videoUrls = new ArrayList<>();
    /**
     * Defaults to 0, which opens on the marking panel; only the value 2 parsed from the entity
     * opens on the answer panel.
     */
    private int taskState = 0;
    List<String> pendingUrls = new ArrayList<>();

    /**
     * Passing data through a constructor needs the ValidFragment suppression. When Android
     * recreates the fragment it calls the no-argument constructor, so answerData is null after
     * recreation.
     */
    @SuppressLint("ValidFragment")
    public TabResultDifficultFragment(AnalysisQuestionsRsp.DataEntity answerData) {
        this.answerData = answerData;
    }

    /**
     * Required by the framework for recreation; leaves answerData null.
     */
    public TabResultDifficultFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_viewpager_countdiff, container, false);
        radioRecycler = rootView.findViewById(R.id.recycler_radio_tbdiff);
        videoRecycler = rootView.findViewById(R.id.recycler_video_tbdiff);
        imgRecycler = rootView.findViewById(R.id.recycler_img_tbdiff);
        teacherAnswerRecycler = rootView.findViewById(R.id.teacher_to_answer_recyc);

        myAnswerResultLayout = rootView.findViewById(R.id.my_answer_result);
        answerImgRecycler = rootView.findViewById(R.id.answer_img);
        answerImgAgainRecycler = rootView.findViewById(R.id.answer_img_again);
        firstAnswerTimeText = rootView.findViewById(R.id.tv_you_answer_firsttime);
        backAnswerTimeText = rootView.findViewById(R.id.tv_you_answer_backtime);
        showYueLastText = rootView.findViewById(R.id.showyuelast);
        showYueFirstText = rootView.findViewById(R.id.showyuefirst);
        answerFirstCommitLayout = rootView.findViewById(R.id.answer_first_commite);
        answerLastCommitLayout = rootView.findViewById(R.id.answer_last_commite);
        answerOtherPageLayout = rootView.findViewById(R.id.answer_otherpage);
        answerBody2Text = rootView.findViewById(R.id.answerbody2);
        answerBody1Text = rootView.findViewById(R.id.answerbody1);
        viewScoreInfoLayout = rootView.findViewById(R.id.view_score_information);
        scoreInfoNameText = rootView.findViewById(R.id.view_score_info_name);
        scoreInfoText = rootView.findViewById(R.id.view_score_info);
        scoreAnswerTimeText = rootView.findViewById(R.id.view_score_answer_time);
        scoreCommentText = rootView.findViewById(R.id.view_score_comment);
        knowledgeRatingBar = rootView.findViewById(R.id.knowledge_using_ratingBar);
        stepLogicRatingBar = rootView.findViewById(R.id.step_logic_ratingBar);
        qualityRatingBar = rootView.findViewById(R.id.quality_ratingBar);

        //这里增加做复合题的布局
        answerScrollView = rootView.findViewById(R.id.sv_allAnswer);
        timuRecycler = rootView.findViewById(R.id.timu_zw_rv);
        jiexiPyAnswerText = rootView.findViewById(R.id.jiexi_tv_py_answer);
        noMarkingBodyLayout = rootView.findViewById(R.id.jiexi_rv_nomarkingbody);
        jiexiStartLayout = rootView.findViewById(R.id.jiexi_ll_start);
        // The two marking labels behave the same: each hides the answer result panel and shows the
        // score information panel.
        showYueFirstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(getContext(), "查看阅卷信息！");
                myAnswerResultLayout.setVisibility(View.GONE);
                viewScoreInfoLayout.setVisibility(View.VISIBLE);
            }
        });
        showYueLastText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(getContext(), "查看阅卷信息！");
                myAnswerResultLayout.setVisibility(View.GONE);
                viewScoreInfoLayout.setVisibility(View.VISIBLE);
            }
        });
        //查看我的作答信息
        scoreInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(getContext(), "查看作答信息！");
                myAnswerResultLayout.setVisibility(View.VISIBLE);
                viewScoreInfoLayout.setVisibility(View.GONE);
            }
        });
        // bindData writes into the views found above, so it must run after every findViewById
        // call.
        if (answerData != null) {
            bindData();
        }


        return rootView;
    }

    //taskstate为2时尚未阅卷
    private void bindData() {
        // Copies every needed field out of answerData first; the rest of the method reads these
        // copies to set visibility, text, adapters and click handlers section by section.
        markingbody = answerData.getMarkingbody();
        realname = answerData.getRealname();
        raty = answerData.getRaty();
        update_time = answerData.getUpdate_time();
        answertime = answerData.getAnswertime();
        answerBody1 = answerData.getAnswerbody1();
        answerBody2 = answerData.getAnswerbody2();
        stu_video_src = answerData.getStu_video_src();
        stu_video_src2 = answerData.getStu_video_src2();
        stu_radio_src = answerData.getStu_radio_src();
        stu_radio_src2 = answerData.getStu_radio_src2();
        stu_answer_src = answerData.getStu_answer_src();
        stu_answer_src2 = answerData.getStu_answer_src2();
        tea_mark_src = answerData.getTea_mark_src();
        //是否是复合题
        JiexiFuHeAdapter jiexiFuHeAdapter = new JiexiFuHeAdapter();
        // Basetype "9" hides the scroll view and shows timuRecycler; any other value, including
        // null, keeps the scroll view visible and hides the list.
        if (answerData.getBasetype() != null && "9".equals(answerData.getBasetype())) {
            answerScrollView.setVisibility(View.GONE);
            timuRecycler.setVisibility(View.VISIBLE);
            //只显示复合题的老师评语，星星
            List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean> subQuestions = answerData.getSub_questions();
            // With null or empty sub-questions the list is still made visible but has no layout
            // manager or adapter, so it stays blank.
            if (subQuestions != null && subQuestions.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                timuRecycler.setLayoutManager(layoutManager);
                MyFuHeAnswerAdapter fuHeAnswerAdapter = new MyFuHeAnswerAdapter(getContext());
                fuHeAnswerAdapter.setSubQuestions(subQuestions);
                timuRecycler.setAdapter(fuHeAnswerAdapter);
                fuHeAnswerAdapter.setOnItemClickListener(this);
            }
        } else {
            answerScrollView.setVisibility(View.VISIBLE);
            timuRecycler.setVisibility(View.GONE);
        }
        scoreInfoNameText.setText(realname);
        scoreAnswerTimeText.setText(answertime);
        // The comment layout is shown only when markingbody has text; scoreCommentText is not
        // updated otherwise.
        if (!StrUtils.isNullOrEmpty(markingbody)) {
            noMarkingBodyLayout.setVisibility(View.VISIBLE);
            scoreCommentText.setText(markingbody);
        } else {
            noMarkingBodyLayout.setVisibility(View.GONE);
        }
        // A null taskstate keeps the default 0; a non-numeric string makes Integer.parseInt throw
        // NumberFormatException.
        if (answerData.getTaskstate() != null) {
            taskState = Integer.parseInt(answerData.getTaskstate());
        }
        // State 2 changes the last-commit label to the no-marking text and opens the answer panel;
        // every other state opens the marking panel.
        if (taskState == 2) {
            showYueLastText.setText("暂无老师阅卷！");
            myAnswerResultLayout.setVisibility(View.VISIBLE);
            viewScoreInfoLayout.setVisibility(View.GONE);
        } else {
            myAnswerResultLayout.setVisibility(View.GONE);
            viewScoreInfoLayout.setVisibility(View.VISIBLE);
        }
        if (raty != null) {
            // Expects three comma-separated scores, e.g. "4,3,5" sets knowledge 4, step logic 3,
            // quality 5. An empty middle part such as "4,,5" gives 0 for that bar. String.split
            // drops trailing empty parts, so "4,3," yields two parts and hides the stars. A
            // non-numeric part throws NumberFormatException.
            String[] split = raty.split(",");
            if (split.length == 3) {
                jiexiStartLayout.setVisibility(View.VISIBLE);
                knowledgeRatingBar.setSelectedNumber(Integer.parseInt(StrUtils.isNullOrEmpty(split[0]) ? "0" : split[0]));
                stepLogicRatingBar.setSelectedNumber(Integer.parseInt(StrUtils.isNullOrEmpty(split[1]) ? "0" : split[1]));
                qualityRatingBar.setSelectedNumber(Integer.parseInt(StrUtils.isNullOrEmpty(split[2]) ? "0" : split[2]));
            } else {
                jiexiStartLayout.setVisibility(View.GONE);
            }
        } else {
            jiexiStartLayout.setVisibility(View.GONE);
        }
        Log.d("markingbody", "initYouAnswer: " + markingbody + "  raty  " + raty);

        // A null time shows as an empty string rather than the text "null" that concatenation
        // would produce.
        if (answertime != null) {
            firstAnswerTimeText.setText("" + answertime);
        } else {
            firstAnswerTimeText.setText("");
        }
        if (update_time != null) {
            backAnswerTimeText.setText("" + update_time);
        } else {
            backAnswerTimeText.setText("");
        }
        // The first answer text fills both answerBody1Text and jiexiPyAnswerText, and both are
        // hidden together when it is null or empty.
        if (!StrUtils.isNullOrEmpty(answerBody1)) {
            jiexiPyAnswerText.setVisibility(View.VISIBLE);
            answerBody1Text.setVisibility(View.VISIBLE);
            answerBody1Text.setText(answerBody1);
            jiexiPyAnswerText.setText(answerBody1);
        } else {
            jiexiPyAnswerText.setVisibility(View.GONE);
            answerBody1Text.setVisibility(View.GONE);
        }
        if (!StrUtils.isNullOrEmpty(answerBody2)) {
            answerBody2Text.setText(answerBody2);
        } else {
            answerBody2Text.setText("");
        }
        // The video list is shown only when stu_video_src has at least one URL; otherwise the
        // recycler is hidden and no adapter is set.
        if (stu_video_src != null && stu_video_src.size() > 0) {
            videoRecycler.setVisibility(View.VISIBLE);
            videoUrls.clear();
            videoUrls.addAll(stu_video_src);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            videoRecycler.setLayoutManager(layoutManager);
            videoAdapter = new VideoListAdapter(getActivity(), videoUrls, "video", null);
            videoAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
                @Override
                public void onItemDelete(int position) {

                }

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Ignores clicks whose position is outside the current list, e.g. position 3
                    // when videoUrls has 3 entries.
                    if (videoUrls == null || videoUrls.isEmpty() || position < 0 || videoUrls.size() <= position)
                        return;
                    // A zero-length URL shows a toast instead of starting the player activity.
                    if ((videoUrls.get(position).length()) > 0) {
                        Intent intent = new Intent(getContext(), VideoMainActivity.class);
                        intent.putExtra("uri", videoUrls.get(position));
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(getActivity(), "视频地址为空！");
                    }
                }
            });
            videoRecycler.setAdapter(videoAdapter);
        } else {
            videoRecycler.setVisibility(View.GONE);
        }
        if (stu_radio_src != null && stu_radio_src.size() > 0) {
            radioRecycler.setVisibility(View.VISIBLE);
            radioUrls.clear();
            radioUrls.addAll(stu_radio_src);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            radioRecycler.setLayoutManager(layoutManager);
            radioAdapter = new VideoListAdapter(getActivity(), radioUrls, "radio", "");
            radioAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
                @Override
                public void onItemDelete(int position) {

                }

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Same bounds guard as the video handler, applied to radioUrls.
                    if (radioUrls == null || radioUrls.isEmpty() || position < 0 || radioUrls.size() <= position)
                        return;
                    // Both branches open the same dialog with the tapped URL; the only difference
                    // is that the first tap also creates the AudioPlayer that onDestroy later
                    // releases.
                    if (audioController != null) {
                        DialogManager.getInstance().showTwoFieldDialog(getContext(), radioUrls.get(position), null);

                    } else {
                        audioController = new AudioPlayer(getContext());
                        DialogManager.getInstance().showTwoFieldDialog(getContext(), radioUrls.get(position), null);

                    }
                }
            });
            radioRecycler.setAdapter(radioAdapter);
        } else {
            radioRecycler.setVisibility(View.GONE);
        }


        //图片------------------
        if (!TextUtils.isEmpty(stu_answer_src)) {
            answerImgRecycler.setVisibility(View.VISIBLE);
            answerImgRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            // The adapter is created with the current list, and its displayed data is then set by
            // setDataWithTag with the freshly split URLs.
            answerImageAdapter = new ImageShowAdapter(getContext(), answerImageUrls);
            answerImgRecycler.setAdapter(answerImageAdapter);
            //根据逗号拆分地址
            String[] split = stu_answer_src.split("\\" + ",");
            answerImageUrls = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                answerImageUrls.add(split[i]);
            }
            answerImageAdapter.setDisplayMode(1);
            answerImageAdapter.setDataWithTag(answerImageUrls, "nohead");
        } else {
            answerImgRecycler.setVisibility(View.GONE);
        }
        //老师批改图片-------
        if (!TextUtils.isEmpty(tea_mark_src)) {
            teacherAnswerRecycler.setVisibility(View.VISIBLE);
            teacherAnswerRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            // Built the same way as the student grid above; the URLs it shows come from the
            // setDataWithTag call at the end of this section.
            teacherImageAdapter = new ImageShowAdapter(getContext(), answerImageUrls);
            teacherAnswerRecycler.setAdapter(teacherImageAdapter);
            //根据逗号拆分地址
            answerImageUrls = new ArrayList<>();
            // Splits the teacher-marked image string into a new list, which also leaves
            // answerImageUrls pointing at the teacher URLs.
            String[] split = tea_mark_src.split("\\" + ",");
            for (int i = 0; i < split.length; i++) {
                answerImageUrls.add(split[i]);
            }
            teacherImageAdapter.setDisplayMode(1);
            teacherImageAdapter.setDataWithTag(answerImageUrls, "nohead");
        } else {
            teacherAnswerRecycler.setVisibility(View.GONE);
        }


        // The second-attempt block is hidden only when text, images, audio and video are all empty
        // or null; any one of them shows the block.
        if(StrUtils.isNullOrEmpty(answerBody2)&&StrUtils.isNullOrEmpty(stu_answer_src2)&&(stu_radio_src2==null || stu_radio_src2.size()<=0)&&
                (stu_video_src2==null || stu_video_src2.size()<=0)){
            answerLastCommitLayout.setVisibility(View.GONE);
        }else{
            // Starts a fresh list on every bind, so items from an earlier bind are not carried
            // over.
            mediaItems = new ArrayList<>();
            answerLastCommitLayout.setVisibility(View.VISIBLE);
            answerImgAgainRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            testImageAdapter = new TestImageShowAdapter();
            answerImgAgainRecycler.setAdapter(testImageAdapter);
            //再次回答图片
            if (!StrUtils.isNullOrEmpty(stu_answer_src2)) {
                // Each comma-separated piece becomes an "image" item; these occupy the first
                // positions of mediaItems.
                String[] split = stu_answer_src2.split("\\,");
                for (int i = 0; i < split.length; i++) {
                    mediaItems.add(new MediaItem("image", split[i]));
                }
            }
            testImageAdapter.setMode(1);
            //再次回答音频
            if (stu_radio_src2 != null && stu_radio_src2.size() > 0) {
                // Audio items follow the images, e.g. two images and one audio URL put the audio
                // at position 2.
                for (String url : stu_radio_src2) {
                    mediaItems.add(new MediaItem("audio", url));
                }
            }

            //再次回答视频
            if (stu_video_src2 != null && stu_video_src2.size() > 0) {
                // Video items come last, after all images and audio.
                for (String url : stu_video_src2) {
                    mediaItems.add(new MediaItem("video", url));
                }
            }
            testImageAdapter.setImagePrefix("nohead");
            testImageAdapter.setOnItemClickListener(new TestImageShowAdapter.OnItemActionListener() {

                @Override
                public void onItemDelete(int position, String type) {

                }

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, String type) {
                    // Resolves the tapped item by position in mediaItems, which works because
                    // setItems below passes this same list to the adapter.
                    String path = mediaItems.get(position).getPath();
                    if (StrUtils.isNullOrEmpty(path)) return;
                    // Only "video" and "audio" are handled; a tap on an "image" item does nothing
                    // here.
                    if (type.equals("video")) {
                        if (!"".equals(path)) {
                            Intent intent = new Intent(getContext(), VideoMainActivity.class);
                            intent.putExtra("uri", path);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(getContext(), "视频地址为空!");
                        }
                    } else if (type.equals("audio")) {
                        if (audioController != null) {
                            DialogManager.getInstance().showTwoFieldDialog(getContext(), path, null);
                        } else {
                            audioController = new AudioPlayer(getContext());
                            DialogManager.getInstance().showTwoFieldDialog(getContext(), path, null);
                        }
                    }
                }
            });
            // Items are handed over after the click listener is installed, so the first rendered
            // items are already clickable.
            testImageAdapter.setItems(mediaItems);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioController != null) {
            audioController.destory();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, String type, String path) {
        if (StrUtils.isNullOrEmpty(path)) return;
        if (type.equals("video")) {
            if (!"".equals(path)) {
                Intent intent = new Intent(getContext(), VideoMainActivity.class);
                intent.putExtra("uri", path);
                startActivity(intent);
            } else {
                ToastUtil.showToast(getContext(), "视频地址为空!");
            }
        } else if (type.equals("audio")) {
            if (audioController != null) {
                DialogManager.getInstance().showTwoFieldDialog(getContext(), path, null);
            } else {
                audioController = new AudioPlayer(getContext());
                DialogManager.getInstance().showTwoFieldDialog(getContext(), path, null);
            }
        }
    }
}
