/*
 * Runs peer grading of one assigned question. It shows the question and its standard answer as
 * HTML in two WebViews, shows a classmate's text answer with its attached images, audio and video,
 * and accepts a numeric score that UploadAnswerPresenter sends to the server. Questions whose
 * basetype is "9" carry sub-questions: a horizontal title strip lets the grader pick one, and the
 * chosen index sets the maximum score, the displayed answer, the media and the ids used on submit.
 * createContentView must run first because it looks up every view that loadQuestion, bindQuestion
 * and the callbacks write to. Progress is shared through the static AppConfig.subjectId/gradeId
 * counters, and graded ids are reported back to the host, which is cast to
 * QuestionHuPingStudentPiYueActivity.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerDingZhengFg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.activity.adapter.ScTimuRvAdapter;
import com.my.studenthdpad.content.activity.ui.QuestionHuPingStudentPiYueActivity;
import com.my.studenthdpad.content.adapter.TestImageShowAdapter;
import com.my.studenthdpad.content.adapter.bebackanswer.DahuifuheTitleRvAdapter;
import com.my.studenthdpad.content.adapter.MediaItem;
import com.my.studenthdpad.content.answerTest.answerFg.BaseFragment;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ISourseInfoPresenter;
import com.my.studenthdpad.content.mvp.contract.common.ISourseInfoView;
import com.my.studenthdpad.content.mvp.contract.common.IUploadAnswerHuPingView;
import com.my.studenthdpad.content.presenter.SourseInfoPresenter;
import com.my.studenthdpad.content.presenter.UploadAnswerPresenter;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.SourseInfoRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerChildrenAll;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerJsonHuPingRsp;
import com.my.studenthdpad.content.utils.LogUtils;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 互评批阅
 *
 */
@SuppressLint("ValidFragment")
public class QuestionHuPingStudentPiYueFragment extends BaseFragment implements View.OnClickListener, DahuifuheTitleRvAdapter.OnItemClickListener, ISourseInfoView, IUploadAnswerHuPingView {

    /**
     * Resource list filled only by onSourseInfo. Unlike the other views, it is not looked up in
     * createContentView.
     */
    @BindView(R.id.sc_timu_rv)
    RecyclerView sc_timu_rv;
    LinearLayout traceroute_rootview;
    LinearLayout answerRadioLayout;
    TextView tvQuestionType;
    TextView tvNum;
    TextView tvScore;
    TextView tv_piyue;

    /**
     * Shortcut buttons: tvFull writes the current maximum score into etInput and tvZero writes
     * "0". Both go through scoreWatcher, so both also set scoreInput.
     */
    TextView tvFull;
    TextView tvZero;
    WebView wvWebView;
    WebView standardAnswerWebView;
    private ISourseInfoPresenter presenter;
    ProgressBar webProgress;
    LinearLayout zhuguanLayout;
    RadioButton rbAnswerTitle;
    RadioButton rbResolveTitle;
    TextView et_imageViewContent;
    private TestImageShowAdapter imageAdapter;
    EditText etInput;
    RecyclerView imageRecycler;
    boolean isAnswerTab;
    boolean isResolveTab;
    String bodyHtml = null;
    /**
     * Zero-based index received in bindQuestion. It is shown one-based, so position 2 is displayed
     * as "第3题".
     */
    private int position;
    /**
     * Index into question.getSub_questions() for basetype "9". It is set by onItemSelected and
     * moved after a successful upload, and submitScore reads it to pick which sub-question's ids
     * are sent.
     */
    private int subQuestionIndex;
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> questionList;
    private TextView submitButton;
    FrameLayout mContent;
    RecyclerView titleRecycler;
    private DahuifuheTitleRvAdapter titleAdapter;
    LinearLayout imageContainer;
    private AudioPlayer audioPlayer;
    private LinearLayout answerNonePingLayout;
    private LinearLayout answerPingLayout;
    /**
     * When non-null, written to shared preferences under "sid" each time loadQuestion runs.
     */
    private final String sid;
    private String tid;
    /**
     * Upper bound for the score being entered. It starts as the whole question's score and is
     * replaced by a sub-question's score for composite questions; scoreWatcher clamps to it and
     * tvFull writes it.
     */
    private float score;

    /**
     * 获取主观题
     */
    @SuppressLint("ValidFragment")
    public QuestionHuPingStudentPiYueFragment(AfterClassQuestionRsp.DataEntity.SetEntity set, String task_id, String sid) {
        // The whole question's full score goes into score here. For basetype "9", loadQuestion
        // later overwrites it with the first sub-question's score.
        this.question = set;
        this.bodyHtml = set.getBody();
        this.sid = sid;
        this.tid = task_id;
        score = set.getScore();

    }

    /**
     * Writes into tvNum and tv_piyue, so it only works after createContentView has looked those
     * views up. The progress label is rebuilt from the global AppConfig counters, not from
     * questionList.
     */
    public void bindQuestion(int position, List<AfterClassQuestionRsp.DataEntity.SetEntity> questionList) {
        this.position = position;
        this.questionList = questionList;
        tvNum.setText("第" + (position + 1) + "题");
        tv_piyue.setText("批阅进度：" + AppConfig.subjectId + "/" + AppConfig.gradeId);

    }

    @Override
    protected View createContentView() {
        // Inflated without a parent; the returned root is what BaseFragment receives as the
        // content view.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.activity_answer_huping_piyue_zy_fg, null);
        // The preferences cache must be initialised before the "tasktype" read on the next line
        // and the puts below.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // Only task type "7" asks the server for test resources. The task id is stored first, and
        // the response arrives later in onSourseInfo, which fills sc_timu_rv.
        if ("7".equals((String) SharedPrefs.get("tasktype", ""))) {
            presenter = new SourseInfoPresenter(this);
            SharedPrefs.put("taskid", tid);
            presenter.onMapResult(true, ApiParams.buildTestResource());
        }
        // Every later method writes to these fields, so they must be assigned before loadQuestion
        // or bindQuestion runs.
        traceroute_rootview = (LinearLayout) root.findViewById(R.id.traceroute_rootview);
        answerRadioLayout = (LinearLayout) root.findViewById(R.id.root_answer_radio_single_selection);
        tvQuestionType = (TextView) root.findViewById(R.id.tv_qtype);
        tvNum = (TextView) root.findViewById(R.id.tv_num);
        tvScore = (TextView) root.findViewById(R.id.tv_scrose);
        tv_piyue = (TextView) root.findViewById(R.id.tv_piyue);
        tvFull = (TextView) root.findViewById(R.id.tv_full);
        tvZero = (TextView) root.findViewById(R.id.tv_zero);
        wvWebView = (WebView) root.findViewById(R.id.wvWebView);
        standardAnswerWebView = (WebView) root.findViewById(R.id.standard_answer_webview);
        webProgress = (ProgressBar) root.findViewById(R.id.pbWebView);
        zhuguanLayout = (LinearLayout) root.findViewById(R.id.rl_zhuguanQ);
        imageContainer = (LinearLayout) root.findViewById(R.id.ll_showImage);
        imageRecycler = (RecyclerView) root.findViewById(R.id.iv_imageView);
        et_imageViewContent = (TextView) root.findViewById(R.id.et_imageViewContent);
        etInput = (EditText) root.findViewById(R.id.et_input);
        submitButton = (TextView) root.findViewById(R.id.only_answer_commite);
        mContent = (FrameLayout) root.findViewById(R.id.content);
        rbAnswerTitle = (RadioButton) root.findViewById(R.id.rb_answerTitle);
        rbResolveTitle = (RadioButton) root.findViewById(R.id.rb_resolveTitle);
        titleRecycler = (RecyclerView) root.findViewById(R.id.rl_hp_fuhe_title);
        answerNonePingLayout = (LinearLayout) root.findViewById(R.id.answer_none_ping);
        answerPingLayout = (LinearLayout) root.findViewById(R.id.answer_ping);

        rbAnswerTitle.setOnClickListener(this);
        rbResolveTitle.setOnClickListener(this);
        // Tapping the root layout is routed to onClick, which hides the soft keyboard.
        traceroute_rootview.setOnClickListener(this);
        // Uses position as it stands when the view is built; it is 0 unless bindQuestion has
        // already run.
        String titles = "第" + (position + 1) + "题";
        rbAnswerTitle.setText(titles + " 题目");
        return root;
    }

    @Override
    public void loadQuestion() {
        // Fills every part of the grading screen from question and wires the input and submit
        // handlers; it depends on the views found in createContentView.
        LogUtils.debug("LogUtils:AnswerAfterclassZYFragment", "beanBody" + question.getBody());

        // 显示题目
        loadAnswerWeb();
        // 显示答案
        loadStandardAnswer();
        // A null sid leaves whatever value is already stored in shared preferences.
        if (sid != null) {
            SharedPrefs.put("sid", sid);
        }
        // 题型
        tvQuestionType.setText("题型:" + question.getNew_type());
        // 分数
        tvScore.setText("满分 " + question.getScore() + " 分");
        // 题号
        tvNum.setText("第1题");
        // 批阅进度
        tv_piyue.setText("批阅进度：" + AppConfig.subjectId + "/" + AppConfig.gradeId );

        // Basetype "9" is the composite case. The title strip, maximum score, answer text and
        // media all come from sub-question 0 until the grader picks another title.
        if (question != null && "9".equals(question.getBasetype())) {
            titleRecycler.setVisibility(View.VISIBLE);
            List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> sub_questions = question.getSub_questions();
            if (sub_questions != null && sub_questions.size() > 0) {
                titleList = new ArrayList<>();
                for (AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity sub : sub_questions) {
                    // Only taskstate "2" shows the sub-question's score in its label; every other
                    // state is labelled as already graded.
                    if (!"2".equals(sub.getTaskstate())) {
                        titleList.add(sub.getQuestion_no() + ". ( 已批阅 )");
                    } else {
                        titleList.add(sub.getQuestion_no() + ". ( " + sub.getScore() + "分 )");
                    }
                }
                // Clicks on the strip call back into onItemSelected with the tapped index.
                titleAdapter = new DahuifuheTitleRvAdapter(getContext(), titleList);
                titleAdapter.setOnItemClickListener2(this);
                titleRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                titleRecycler.setAdapter(titleAdapter);

                // For composite questions the limit becomes the first sub-question's score,
                // replacing the whole-question score set in the constructor.
                score = question.getSub_questions().get(0).getScore();

                // The host activity tracks which question ids are checked. A checked id shows
                // answerNonePingLayout, any other id shows answerPingLayout.
                if (((QuestionHuPingStudentPiYueActivity)activity).isChecked(question.getSub_questions().get(0).getQuestion_id())) {
                    answerNonePingLayout.setVisibility(View.VISIBLE);
                    answerPingLayout.setVisibility(View.GONE);
                } else {
                    answerNonePingLayout.setVisibility(View.GONE);
                    answerPingLayout.setVisibility(View.VISIBLE);
                }

                // A null or empty text answer shows a fixed warning in orange instead of "TA 的回答".
                if (StrUtils.isNullOrEmpty(sub_questions.get(0).getAnswerbody1())) {
                    et_imageViewContent.setText("本题未作答文字!");
                    et_imageViewContent.setTextColor(Color.parseColor("#FF6600"));
                }else{
                    et_imageViewContent.setText("TA 的回答 :  " + sub_questions.get(0).getAnswerbody1());
                }
                stu_answer_src = question.getSub_questions().get(0).getStu_answer_src();
                stu_radio_src = question.getSub_questions().get(0).getStu_radio_src();
                stu_video_src = question.getSub_questions().get(0).getStu_video_src();
                // When imageAdapter has not yet been created, this only rebuilds mediaItems; the
                // later call, once the adapter exists, pushes them into the grid.
                refreshAnswerImages();
            }
        } else if(!"9".equals(question.getBasetype())){
            // Non-composite questions hide the strip and take the answer text, checked state and
            // media straight from question.
            titleRecycler.setVisibility(View.GONE);

            if (StrUtils.isNullOrEmpty(question.getAnswerbody1())) {
                et_imageViewContent.setText("本题未作答文字!");
                et_imageViewContent.setTextColor(Color.parseColor("#FF6600"));
            }else{
                et_imageViewContent.setText("TA 的回答 :  " + question.getAnswerbody1());
            }
            if (((QuestionHuPingStudentPiYueActivity)activity).isChecked(question.getQuestion_id())) {
                answerNonePingLayout.setVisibility(View.VISIBLE);
                answerPingLayout.setVisibility(View.GONE);
            } else {
                answerNonePingLayout.setVisibility(View.GONE);
                answerPingLayout.setVisibility(View.VISIBLE);
            }

            stu_answer_src = question.getStu_answer_src();
            stu_radio_src = question.getStu_radio_src();
            stu_video_src = question.getStu_video_src();
        }

        // 学生作答的图片、音频、视频
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        imageRecycler.setLayoutManager(gridLayoutManager);
        imageAdapter = new TestImageShowAdapter();
        imageAdapter.setMode(1);
        // 主观屏幕图片前缀
        imageAdapter.setImagePrefix("nohead");
        // Runs again now that imageAdapter exists, so the adapter receives the media collected
        // above.
        refreshAnswerImages();

        imageAdapter.setOnItemClickListener(new TestImageShowAdapter.OnItemActionListener() {
            @Override
            public void onItemDelete(int position, String value) {

            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, String type) {
                // position indexes mediaItems, which refreshAnswerImages fills in the order
                // images, audio, video. Taps outside that range, and taps on images, do nothing
                // here.
                if (mediaItems == null || mediaItems.isEmpty())
                    return;
                if (position >= 0 && mediaItems.size() > position) {
                    if ("audio".equals(type)) {
                        // The player is only created here and released in onDestroyView; the path
                        // is shown through the dialog in both branches.
                        if (audioPlayer != null) {
                            DialogManager.getInstance().showTwoFieldDialog(mContext, mediaItems.get(position).getPath(), null);
                        } else {
                            audioPlayer = new AudioPlayer(getContext());
                            DialogManager.getInstance().showTwoFieldDialog(mContext, mediaItems.get(position).getPath(), null);
                        }

                    } else if ("video".equals(type)) {
                        // A non-empty path is passed as the "uri" extra to VideoMainActivity; an
                        // empty path only shows a toast.
                        if (mediaItems.get(position).getPath().length() > 0) {
                            Intent intent = new Intent(getContext(), VideoMainActivity.class);
                            intent.putExtra("uri", mediaItems.get(position).getPath());
                            Log.e(TAG, "播放视频: " + mediaItems.get(position).getPath());
                            startActivity(intent);
                        }else{
                            ToastUtil.showToast(getActivity(),"视频地址为空!");
                        }
                    }

                }
            }
        });
        imageRecycler.setAdapter(imageAdapter);

        // For auto-marked questions ("1"), the scoring panel is made visible only for basetypes
        // "1", "2" and "5"; for any other auto value it is always made visible. Nothing here hides
        // it.
        if ("1".equals(question.getAuto())) {
            if ("1".equals(question.getBasetype()) || "2".equals(question.getBasetype()) || "5".equals(question.getBasetype())) {
                zhuguanLayout.setVisibility(View.VISIBLE);
            }
        } else {
            zhuguanLayout.setVisibility(View.VISIBLE);
        }
        tvFull.setOnClickListener(this);
        tvZero.setOnClickListener(this);
        // Restricts the keyboard to digits and a decimal point. scoreWatcher still checks the
        // first character.
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etInput.addTextChangedListener(scoreWatcher);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scoreInput is null or empty after an invalid first character or after switching
                // sub-question, so submitting then only shows a toast.
                if (!StrUtils.isNullOrEmpty(scoreInput)) {
                    submitScore();
                }else{
                    ToastUtil.showToast(getContext(), "请输入正确的分值！");
                }
            }
        });
    }

    List<UploadAnswerChildrenAll> childAnswers = new ArrayList<>();
    UploadAnswerAll uploadAnswer = new UploadAnswerAll();
    private List<String> stu_answer_src = new ArrayList<>();
    private List<String> stu_radio_src = new ArrayList<>();
    private List<String> stu_video_src = new ArrayList<>();
    private List<MediaItem> mediaItems = new ArrayList<>();

    private String TAG = "QuestionHuPingPiYueFragment";
    Boolean submitted = false;
    private UploadAnswerPresenter submitTask;

    /**
     * Sends the score asynchronously. Success is handled in onUploadAnswerHuPing, which this
     * fragment receives as IUploadAnswerHuPingView.
     */
    private void submitScore() {


        if (!"9".equals(question.getBasetype())) {
            submitTask = new UploadAnswerPresenter(this);
            // Plain questions send no parent id, only the question's own id and answer id with the
            // typed score.
            submitTask.loadAnswers(true, ApiParams.buildRemarkScore(tid, null, question.getQuestion_id(), question.getAnswerid(), scoreInput));
        } else  {
                List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> reQuestionList = question.getSub_questions();
                if (reQuestionList != null && reQuestionList.size() > 0) {
                    submitTask = new UploadAnswerPresenter(this);
                    // Composite questions send the selected sub-question's parent id, question id
                    // and answer id. Nothing is sent if the sub-question list is null or empty.
                    submitTask.loadAnswers(true, ApiParams.buildRemarkScore(tid, reQuestionList.get(subQuestionIndex).getPid(), reQuestionList.get(subQuestionIndex).getQuestion_id(), reQuestionList.get(subQuestionIndex).getAnswerid(), scoreInput));
                }
            }

    }

    public void onSubmitStart() {
    }

    public void onSubmitEnd() {
    }

    @Override
    public void onFinish() {
    }

    public void onLoadEnd() {

    }

    /**
     * Called by the title strip with the tapped index. It switches score, checked state, answer
     * text and media to that sub-question and clears any typed score.
     */
    @Override
    public void onItemSelected(int index) {
        subQuestionIndex = index;
        if (question.getSub_questions() == null)
            return;
        // Only the score update is range-checked; the lines below index the list with the same
        // value unguarded.
        if (subQuestionIndex < question.getSub_questions().size()) {
            score = question.getSub_questions().get(subQuestionIndex).getScore();
        }
        // 选中的题目是否已被批阅
        if (((QuestionHuPingStudentPiYueActivity)activity).isChecked(question.getSub_questions().get(subQuestionIndex).getQuestion_id())) {
            answerNonePingLayout.setVisibility(View.VISIBLE);
            answerPingLayout.setVisibility(View.GONE);
        } else {
            answerNonePingLayout.setVisibility(View.GONE);
            answerPingLayout.setVisibility(View.VISIBLE);
        }
        // 选中题目之后把editextview设为空
        etInput.setText("");
        scoreInput = "";
        // 选中题目之后显示该题的答案文字
        // 主观屏幕显示学生手写文字答案
        if (StrUtils.isNullOrEmpty(question.getSub_questions().get(subQuestionIndex).getAnswerbody1())) {
            et_imageViewContent.setText("本题未作答文字!");
            et_imageViewContent.setTextColor(Color.parseColor("#FF6600"));
        }else{
            et_imageViewContent.setText("TA 的回答 :  " + question.getSub_questions().get(subQuestionIndex).getAnswerbody1());
        }

        // 选中的题目加载图片
        stu_answer_src = question.getSub_questions().get(subQuestionIndex).getStu_answer_src();
        stu_radio_src = question.getSub_questions().get(subQuestionIndex).getStu_radio_src();
        stu_video_src = question.getSub_questions().get(subQuestionIndex).getStu_video_src();
        refreshAnswerImages();
    }


    /**
     * Rebuilds mediaItems from the three source lists, turning null lists into empty ones first so
     * the loops never see null.
     */
    private void refreshAnswerImages() {

        // 主观图片
        if (mediaItems == null) {
            mediaItems = new ArrayList<>();
        }
        if (stu_answer_src == null) {
            stu_answer_src = new ArrayList<>();
        }
        if (stu_radio_src == null) {
            stu_radio_src = new ArrayList<>();
        }
        if (stu_video_src == null) {
            stu_video_src = new ArrayList<>();
        }
        // Order example: two images, one audio and one video give positions 0–1 image, 2 audio and
        // 3 video, the positions the click listener in loadQuestion looks up.
        mediaItems.clear();
        for (String stu_answer : stu_answer_src) {
            mediaItems.add(new MediaItem("image", stu_answer));
        }
        for (String stu_radio : stu_radio_src) {
            mediaItems.add(new MediaItem("audio", stu_radio));
        }
        for (String stu_video : stu_video_src) {
            mediaItems.add(new MediaItem("video", stu_video));
        }
        if (imageAdapter != null) {
            // The adapter receives both the combined list and the image-only list.
            imageAdapter.setData(mediaItems, stu_answer_src);
            imageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 提交过分数后回到页面时仍显示为已批阅
     */
    @Override
    public void onResume() {
        // After any successful submission in this fragment, the post-submit panel state is
        // restored whenever the page becomes visible again.
        super.onResume();
        if(submitted){
            answerNonePingLayout.setVisibility(View.GONE);
            answerPingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates the typed score on each change and keeps scoreInput in step with the field.
     */
    private TextWatcher scoreWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            //首字符不是数字时执行if判断的内容
            Pattern pattern = Pattern.compile("[0-9]*");
            pattern.matcher(s);
            if (s.length() > 0) {
                // Only the first character is tested. "7.5" is accepted, while ".5" clears the
                // field, shows "请输入数字!" and nulls scoreInput.
                if (!pattern.matcher(s.toString().substring(0, 1)).matches()) {
                    // Clearing re-enters this watcher with empty text, which skips every branch.
                    etInput.setText("");
                    ToastUtil.showToast(getActivity(), "请输入数字!");
                    scoreInput = null;
                }else{
                    scoreInput = s.toString();
                    if (scoreInput == null || scoreInput.equals("")) {
                        return;
                    }
                // Clamp example: with score 10 and input "12", scoreInput and the field become
                // "10.0". The re-entry with "10.0" is not greater than 10, so it passes.
                if (Float.parseFloat(scoreInput) > score) {
                    ToastUtil.showToast(getActivity(), "打分不能超过题的总分哦!");
                    scoreInput = score + "";
                    etInput.setText(score + "");
                } else
                if (!AppConfig.answerCache.containsKey(question.getQuestion_id())) {

                    LogUtils.debug("LogUtils:QuestionHuPingStudentPiYueFragment", scoreInput);
                }
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * The question being graded, set once in the constructor. Composite sub-questions are reached
     * through getSub_questions().
     */
    private AfterClassQuestionRsp.DataEntity.SetEntity question;
    /**
     * Latest accepted text of etInput. submitScore sends it as it stands.
     */
    String scoreInput = null;
    /**
     * One label per sub-question, in the same order as getSub_questions(). The title adapter
     * displays this list, and onUploadAnswerHuPing edits it in place.
     */
    List<String> titleList = new ArrayList<>();

    /**
     * 显示答案
     */
    private void showAnswerTab() {
        // Shows answerRadioLayout and colours the answer tab red and the other tab grey.
        isAnswerTab = true;
        isResolveTab = false;

        answerRadioLayout.setVisibility(View.VISIBLE);

        rbAnswerTitle.setTextColor(Color.parseColor("#eb4438"));
        rbResolveTitle.setTextColor(Color.parseColor("#ff777777"));
    }

    /**
     * 显示解析
     */
    private void showResolveTab() {
        // Hides answerRadioLayout and swaps the two tab colours.
        isAnswerTab = false;
        isResolveTab = true;

        answerRadioLayout.setVisibility(View.GONE);

        rbAnswerTitle.setTextColor(Color.parseColor("#ff777777"));
        rbResolveTitle.setTextColor(Color.parseColor("#eb4438"));
    }


    /**
     * 显示Tab1题目
     */
    private void loadAnswerWeb() {
        // JavaScript is enabled so that scripts in the question HTML can run.
        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.requestFocus();  //使得WebView能够相应触屏事件（获得焦点）
        wvWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only this WebView drives webProgress; the progress bar is shown on page start
                // and hidden on page finish.
                webProgress.setProgress(newProgress);
            }
        });
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of an external browser.
                wvWebView.loadUrl(url);
                return true; //表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webProgress.setVisibility(View.GONE);
            }
        });
        // WebView.resumeTimers() and pauseTimers() act on every WebView in the process, not just
        // this one. Resuming here undoes a process-wide pause left elsewhere, which would
        // otherwise freeze JavaScript timers in this page.
        wvWebView.resumeTimers();
        // bodyHtml was copied from the question body in the constructor and is loaded with no base
        // URL.
        wvWebView.loadDataWithBaseURL(null, bodyHtml, "text/html", "utf-8", null);
    }


    //显示Tab2 答案和解析
    @SuppressLint("SetJavaScriptEnabled")
    private void loadStandardAnswer() {
        // Same setup as loadAnswerWeb, minus the progress bar, for the standard answer HTML.
        standardAnswerWebView.getSettings().setJavaScriptEnabled(true);
        standardAnswerWebView.requestFocus();
        standardAnswerWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        standardAnswerWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                standardAnswerWebView.loadUrl(url);
                return true; //表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        standardAnswerWebView.resumeTimers();
        // The standard answer is loaded from question.getAnswer(), read at load time.
        standardAnswerWebView.loadDataWithBaseURL(null, question.getAnswer(), "text/html", "utf-8", null);
    }

    @Override
    public void onDestroyView() {
        // Each WebView is stopped, its cache and history cleared, paused and dropped before
        // super.onDestroyView. clearCache(true) also removes disk-cached files, and that cache is
        // shared by the app's WebViews.
        if (wvWebView != null) {
            wvWebView.stopLoading();
            wvWebView.clearCache(true);
            wvWebView.clearHistory();
            // This pauses only this WebView, so a still-visible page of a sibling fragment keeps
            // running.
            wvWebView.onPause();
            wvWebView = null;
        }
        if (standardAnswerWebView != null) {
            standardAnswerWebView.stopLoading();
            standardAnswerWebView.clearCache(true);
            standardAnswerWebView.clearHistory();
            standardAnswerWebView.onPause();
            standardAnswerWebView = null;
        }
        super.onDestroyView();

        // Releases the player created on the first audio tap, if there was one.
        if (audioPlayer != null) {
            audioPlayer.destory();
            audioPlayer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the two tabs, the keyboard-hiding root tap and the full/zero shortcuts.
        switch (v.getId()) {
            case R.id.rb_answerTitle://答案
                showAnswerTab();
                break;
            case R.id.rb_resolveTitle://考点
                showResolveTab();
                break;
            case R.id.traceroute_rootview:
                //点击其他地方隐藏软件盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);   //隐藏键盘
                break;
            case R.id.tv_full:
                // A float prints with a decimal, so a maximum of 5 writes "5.0"; scoreWatcher
                // accepts it and sets scoreInput.
                etInput.setText(score + "");
                break;
            case R.id.tv_zero:
                etInput.setText("0");
                break;

        }
    }

    @Override
    public void onSourseInfo(SourseInfoRsp sourseInfoRsp, boolean yes) {

        // Reached only after the task type "7" request from createContentView. A non-empty list is
        // shown vertically; anything else shows "数据错误".
        SourseInfoRsp.DataEntity data = sourseInfoRsp.getData();
        if (data != null && data.getList() != null && data.getList().size() > 0 ) {
            sc_timu_rv.setVisibility(View.VISIBLE);
            ScTimuRvAdapter adapter = new ScTimuRvAdapter();
            sc_timu_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            adapter.setItemList(data.getList());
            sc_timu_rv.setAdapter(adapter);
        }else{
            ToastUtil.showToast(mContext, "数据错误");
        }

    }

    @Override
    public void onUploadAnswerHuPing(UploadAnswerJsonHuPingRsp uploadAnswerHuPingRsp) {
        // Counts as a success only when data is present and ret is 200; any other response changes
        // nothing on screen.
        if(uploadAnswerHuPingRsp.getData() != null && uploadAnswerHuPingRsp.getRet() == 200){
            ToastUtil.showToast(getContext(), "提交成功");
            // Global counter example: with subjectId 4 and gradeId 5, this makes 5/5 and the
            // "试题已批阅完毕！" toast appears.
            AppConfig.subjectId++;
            tv_piyue.setText("批阅进度：" + AppConfig.subjectId + "/" + AppConfig.gradeId);
            if (AppConfig.subjectId == AppConfig.gradeId) {
                ToastUtil.showToast(activity, "试题已批阅完毕！");
            }
            //提交后将已批阅过的题目ID添加到集合中
            if (!"9".equals(question.getBasetype())) {

                ((QuestionHuPingStudentPiYueActivity)activity).setUnchecked(question.getQuestion_id());
                submitted = true;
                answerNonePingLayout.setVisibility(View.GONE);
                answerPingLayout.setVisibility(View.VISIBLE);
                ((QuestionHuPingStudentPiYueActivity)getContext()).delayRefresh();

            } else if ("9".equals(question.getBasetype())) {
                // Composite question: the strip is moved on, one title is relabelled as graded,
                // and that sub-question's id is reported to the host activity.
                submitted = true;
                // While the index is before the last title, the strip is moved on; at the last
                // title the host is asked to refresh instead.
                if (subQuestionIndex < titleList.size() - 1) {
                    titleAdapter.selectPosition(subQuestionIndex++);
                } else if (subQuestionIndex == titleList.size() - 1) {
                    ((QuestionHuPingStudentPiYueActivity)getContext()).delayRefresh();
                }
                String nos = question.getSub_questions().get(subQuestionIndex).getQuestion_no();
                titleList.set(subQuestionIndex, nos + ". ( 已批阅 )");
                titleAdapter.notifyDataSetChanged();
                answerNonePingLayout.setVisibility(View.GONE);
                answerPingLayout.setVisibility(View.VISIBLE);
                String id = question.getSub_questions().get(subQuestionIndex).getQuestion_id();
                ((QuestionHuPingStudentPiYueActivity)activity).setUnchecked(id);

            }
        }
    }
}
