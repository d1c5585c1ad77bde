/*
 * Shows a student's answer to a hard question next to the teacher's marking, using the DataEntity
 * given to the constructor. onCreateView inflates the layout, looks up every view, wires the
 * toggle buttons, and only when the entity is non-null calls bindAnswerData, which fills the
 * texts, rating bars and attachment lists. Two panels, the answer result and the score
 * information, are swapped by making one VISIBLE and the other GONE. Both marking buttons open the
 * score panel, and tapping the score info text returns to the answer panel. Task state 2 starts on
 * the answer panel; any other state starts on the score panel.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.brushanswerfg;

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
import com.my.studenthdpad.content.activity.adapter.FuHeJieXiAdapter;
import com.my.studenthdpad.content.adapter.ImageShowAdapter;
import com.my.studenthdpad.content.adapter.VideoListAdapter;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.widget.RatingBar;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class BrushResultDifficultFragment extends Fragment {
    View rootView;
    RecyclerView radioRecyclerView,videoRecyclerView,imgRecyclerView,teacherAnswerRecycler,answerImgAgainRecycler;
    RecyclerView answerImgRecycler;
    private TextView firstAnswerTimeText,backAnswerTimeText,showFirstButton,showLastButton, scoreInfoNameText, scoreInfoText, scoreCommentText, scoreAnswerTimeText;
    private LinearLayout firstCommitLayout,lastCommitLayout,otherPageLayout,myAnswerResultLayout,scoreInformationLayout;
    RatingBar knowledgeRatingBar,stepLogicRatingBar,qualityRatingBar;
    private ImageShowAdapter imageAdapter;
    private TextView answerBody2Text,answerBody1Text;
    private AudioPlayer mediaHelper;
    private VideoListAdapter videoAdapter,radioAdapter;
    /**
     * bindAnswerData replaces this list. The image click handler reads the field rather than a
     * captured list, so it sees the replacement.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> radioUrls = new ArrayList<>();
    private List<String> videoUrls = new ArrayList<>();
    private String markingbody,raty;
    /**
     * Stays 0 when the task state is empty, so an empty state takes the else branch and opens the
     * score panel.
     */
    private int answerState = 0;

    public BrushResultDifficultFragment() {
        // Required empty public constructor
    }
    /**
     * Only the one-argument constructor sets this. When the system recreates the fragment through
     * the empty constructor it stays null, binding is skipped, and the views keep their layout
     * defaults.
     */
    private ErrBookListBean.DataEntities.DataEntity dataEntity;
    /**
     * Silences lint's warning against non-default fragment constructors, since state is passed
     * here instead of through arguments.
     */
    @SuppressLint("ValidFragment")
    public BrushResultDifficultFragment(ErrBookListBean.DataEntities.DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_viewpager_countdiff, container, false);
        radioRecyclerView = rootView.findViewById(R.id.recycler_radio_tbdiff);
        videoRecyclerView = rootView.findViewById(R.id.recycler_video_tbdiff);
        imgRecyclerView = rootView.findViewById(R.id.recycler_img_tbdiff);
        teacherAnswerRecycler = rootView.findViewById(R.id.teacher_to_answer_recyc); // 老师答案附件
        myAnswerResultLayout = rootView.findViewById(R.id.my_answer_result); // 提交结果
        answerImgRecycler = rootView.findViewById(R.id.answer_img); // 初次提交
        answerImgAgainRecycler = rootView.findViewById(R.id.answer_img_again); // 二次提交
        firstAnswerTimeText = (TextView) rootView.findViewById(R.id.tv_you_answer_firsttime);
        backAnswerTimeText = (TextView) rootView.findViewById(R.id.tv_you_answer_backtime);
        showLastButton = (TextView) rootView.findViewById(R.id.showyuelast);
        showFirstButton = (TextView) rootView.findViewById(R.id.showyuefirst);
        firstCommitLayout = (LinearLayout) rootView.findViewById(R.id.answer_first_commite);
        lastCommitLayout = (LinearLayout) rootView.findViewById(R.id.answer_last_commite);
        otherPageLayout = (LinearLayout) rootView.findViewById(R.id.answer_otherpage);
        answerBody2Text = (TextView) rootView.findViewById(R.id.answerbody2);
        answerBody1Text = (TextView) rootView.findViewById(R.id.answerbody1);
        scoreInformationLayout = (LinearLayout) rootView.findViewById(R.id.view_score_information);
        scoreInfoNameText = (TextView) rootView.findViewById(R.id.view_score_info_name);
        scoreInfoText = (TextView) rootView.findViewById(R.id.view_score_info);
        scoreAnswerTimeText = (TextView) rootView.findViewById(R.id.view_score_answer_time);
        scoreCommentText = (TextView) rootView.findViewById(R.id.view_score_comment);
        knowledgeRatingBar = (RatingBar) rootView.findViewById(R.id.knowledge_using_ratingBar);
        stepLogicRatingBar = (RatingBar) rootView.findViewById(R.id.step_logic_ratingBar);
        qualityRatingBar = (RatingBar) rootView.findViewById(R.id.quality_ratingBar);

        // Created before binding; the radio click handler builds a new one only if this is null.
        mediaHelper = new AudioPlayer(getContext());
        showFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(getContext(),"查看阅卷信息！");
                myAnswerResultLayout.setVisibility(View.GONE);
                scoreInformationLayout.setVisibility(View.VISIBLE);
            }
        });
        showLastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(getContext(),"查看阅卷信息！");
                myAnswerResultLayout.setVisibility(View.GONE);
                scoreInformationLayout.setVisibility(View.VISIBLE);
            }
        });
        scoreInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showToast(getContext(),"查看作答信息！");
                myAnswerResultLayout.setVisibility(View.VISIBLE);
                scoreInformationLayout.setVisibility(View.GONE);
            }
        });
        // Binding needs the views looked up above, so it must stay after every findViewById call.
        if (dataEntity!= null) {
            bindAnswerData();
        }
        return rootView;
    }

    private void bindAnswerData() {
        markingbody = dataEntity.getParse();
        raty = dataEntity.getRaty();
        scoreInfoNameText.setText(dataEntity.getRealname());
        scoreAnswerTimeText.setText(dataEntity.getAnswertime());
        scoreCommentText.setText(markingbody);
        if (!TextUtils.isEmpty(dataEntity.getTaskstate())) {
            // Integer.parseInt throws NumberFormatException for any non-empty value that is not a
            // plain integer, for example "2 ".
            answerState = Integer.parseInt(dataEntity.getTaskstate());
        }
        // For example, a taskstate of "2" sets the last button to the no-marking text and opens
        // the answer panel.
        if (answerState == 2) {
            showLastButton.setText("暂无老师阅卷！");
            myAnswerResultLayout.setVisibility(View.VISIBLE);
            scoreInformationLayout.setVisibility(View.GONE);
        } else {
            myAnswerResultLayout.setVisibility(View.GONE);
            scoreInformationLayout.setVisibility(View.VISIBLE);
        }
        // raty is a comma list of up to three integers for knowledge, step logic and quality, in
        // that order. For "4,3" only the first two bars are set and the third is left as is; an
        // empty raty (not yet rated) sets none. Integer.valueOf throws on any entry that is not a
        // plain integer, including one with spaces.
        if (!TextUtils.isEmpty(raty)) {
            String[] ss = raty.split(",");
            if (ss.length > 0) {
                knowledgeRatingBar.setSelectedNumber(Integer.valueOf(ss[0]));
            }
            if (ss.length > 1) {
                stepLogicRatingBar.setSelectedNumber(Integer.valueOf(ss[1]));
            }
            if (ss.length > 2) {
                qualityRatingBar.setSelectedNumber(Integer.valueOf(ss[2]));
            }
        }
        Log.d("markingbody","initYouAnswer: "+markingbody+"  raty  "+raty);
        if (dataEntity.getAnswertime()!= null || dataEntity.getAnswertime() != null) {
            // The first and the later submission both show the same answer time.
            firstAnswerTimeText.setText(dataEntity.getAnswertime());
            backAnswerTimeText.setText(dataEntity.getAnswertime());
        }
        if (dataEntity.getAnswerbody1() != null && !"".equals(dataEntity.getAnswerbody1())) {
            // Both body texts get answerbody1. A null or empty value leaves the layout's own text
            // in both.
            answerBody2Text.setText(dataEntity.getAnswerbody1());
            answerBody1Text.setText(dataEntity.getAnswerbody1());
        }
        // Puts a horizontal FuHeJieXiAdapter list into the answer image recycler. If
        // stu_answer_src is also non-empty, the next block replaces both the layout manager and
        // the adapter, so the three-column image grid is what shows.
        if (dataEntity.getAuto().equals(5)) {
            FuHeJieXiAdapter fuHeJieXiAdapter = new FuHeJieXiAdapter();
            answerImgRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
            answerImgRecycler.setAdapter(fuHeJieXiAdapter);
        }
        if (!TextUtils.isEmpty(dataEntity.getStu_answer_src())) { // 作答图片
            // The adapter starts with the current, possibly empty, list and receives the parsed
            // URLs later through setDataWithTag.
            imageAdapter = new ImageShowAdapter(getContext(), imageUrls);
            GridLayoutManager mgr3=new GridLayoutManager(getActivity(),3);
            answerImgRecycler.setLayoutManager(mgr3);
            imageAdapter.setOnItemClickListener(new ImageShowAdapter.OnImageActionListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Ignores taps outside the list's bounds, for example a stale position after
                    // the list was replaced.
                    if (imageUrls == null || imageUrls.isEmpty() || position < 0 || imageUrls.size() <= position) {
                        return;
                    }
                }

                @Override
                public void onDeleteClick(int position) {
                }
            });
            answerImgRecycler.setAdapter(imageAdapter);
            String url = dataEntity.getStu_answer_src();
            // Splits on commas: "a.jpg,b.jpg" gives two entries. String.split drops trailing empty
            // strings, but "a.jpg,,b.jpg" keeps an empty middle entry.
            String[] parts = url.split("\\,");
            imageUrls = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                imageUrls.add(parts[i]);
            }
            // The URL list is handed over only after the adapter is attached to the recycler.
            imageAdapter.setDataWithTag(imageUrls, "nohead");
            imageAdapter.setDisplayMode(1);
        }
        LinearLayoutManager mgr=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        radioRecyclerView.setLayoutManager(mgr);
        // The adapter and the click handler share radioUrls, so a clicked position indexes into
        // the same list the adapter shows.
        radioAdapter = new VideoListAdapter(getActivity(),radioUrls,"radio", "");
        radioAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (radioUrls == null || radioUrls.isEmpty() || position < 0 || radioUrls.size() <= position) {
                    return;
                }
                Log.e("ddss", "--dizhi---" + radioUrls.get(position));
                // Both branches open the same dialog with the clicked URL; the else branch first
                // creates a new AudioPlayer.
                if (mediaHelper != null) {
                    DialogManager.getInstance().showTwoFieldDialog(getContext(), radioUrls.get(position), null);
                } else {
                    mediaHelper = new AudioPlayer(getContext());
                    DialogManager.getInstance().showTwoFieldDialog(getContext(), radioUrls.get(position), null);
                }
            }

            @Override
            public void onItemDelete(int position) {

            }
        });
        radioRecyclerView.setAdapter(radioAdapter);

        LinearLayoutManager vmgr=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        videoRecyclerView.setLayoutManager(vmgr);
        videoAdapter = new VideoListAdapter(getActivity(),videoUrls,"video", "");
        videoAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (videoUrls == null || videoUrls.isEmpty() || position < 0 || videoUrls.size() <= position) {
                    return;
                }
                // A non-empty URL opens VideoMainActivity with the URL in the "uri" extra; an
                // empty one only shows a toast.
                if (videoUrls.get(position).length() > 0) {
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
        videoRecyclerView.setAdapter(videoAdapter);
    }
}
