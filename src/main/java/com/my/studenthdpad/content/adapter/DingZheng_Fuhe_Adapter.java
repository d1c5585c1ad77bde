/*
 * Binds a list of sub-questions to one of six row layouts, chosen from each question's auto flag,
 * basetype and option count, and records every answer the student gives into one shared list. That
 * list is put into the answer cache under the parent id after every change. Objective rows (single
 * or multiple choice, one or several blanks, short answer, true/false) restore their earlier
 * answer from that cache when bound, and submit again when a choice changes or an edit loses
 * focus. Subjective rows keep text, image, audio and video answers in per-question maps, which
 * loadAnswers fills from the cache and the save methods update, and they rebuild their content
 * from those maps on each bind. Image viewing goes to PhotoActivity, while media playback and the
 * upload popup are handed to two listener interfaces supplied by the host.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.activity.ui.QuestionDingZhengDetailsActivity;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerChildrenAll;
import com.my.studenthdpad.content.entry.answerTest.UploadPackAnswer;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.ImageLoader;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.ChoiceView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订正复核题目列表适配器
 * <p>
 * 客观题
 * 主观题
 */
public class DingZheng_Fuhe_Adapter extends RecyclerView.Adapter {
    /**
     * Used for toasts, image loading and starting PhotoActivity, and cast to
     * QuestionDingZhengDetailsActivity by the choice rows, so those rows need that activity as the
     * context passed in.
     */
    Context mContext;
    /**
     * Six view type codes, returned by getItemViewType and matched in onCreateViewHolder; they
     * only need to be distinct from each other.
     */
    private static final int ENGLISH_CHOOSE = 0;//英语选择
    private static final int SINGLE_BLANK = 1;//单个填空
    private static final int COMPLEX_QUESTION = 2;//简答题
    private static final int JUDGE_QUESTION = 3;//对错
    private static final int MULTI_BLANK = 4;//多个填空
    private static final int SUBJECTIVE_QUESTION = 5;//主观题空
    /**
     * The constructor stores the caller's list reference when it is non-null, so the adapter shows
     * that same list; otherwise it stays empty and getItemCount returns 0.
     */
    private List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> questions = new ArrayList<>();//习题详情接口 返回的数据集合
    /**
     * May be null; both upload buttons check it before calling and otherwise only adjust the
     * edit's focus.
     */
    private UploadClickListener popupListener;//选择点击 回调

    /**
     * One field for all subjective rows: it holds the text of whichever content edit lost focus
     * last and is set to "" on bind if still null.
     */
    private String currentInput; //输入的结果
    /**
     * Overwritten with the bound question's option count on every bind, so it only describes the
     * row being bound at that moment.
     */
    private int optionCount;
    /**
     * Holds the question id from the most recent media save in saveImages, saveAudios or
     * saveVideos.
     */
    private String lastPid;
    private String parentId;
    /**
     * Passed unchanged to popupListener together with the parent id and basetype.
     */
    private String typeCode;
    /**
     * Null until setMediaListener is called; until then tapping the audio or video icon does
     * nothing.
     */
    private MediaActionListener mediaListener;
    /**
     * The single object stored in the cache under parentId; submitAnswer keeps its list pointed at
     * answerList.
     */
    UploadAnswerAll uploadAnswer = new UploadAnswerAll();
    /**
     * Holds at most one entry per question id, because submitAnswer drops an older entry with the
     * same pid before adding the new one.
     */
    private ArrayList<UploadAnswerChildrenAll> answerList = new ArrayList<>();// 所有作答集合
    /**
     * Static, so one value is shared by every instance of this adapter.
     */
    public static boolean saveEnabled = true;
    /**
     * Static and shared across instances; saveImages sets it to true after every accepted image
     * list.
     */
    public static boolean answerChanged = false;//作答结果是否有改变 true有改变
    ArrayList  list = new ArrayList();
    /**
     * Rebuilt on each subjective bind from imageAnswers, with "tmpsource/" placed before each
     * stored name.
     */
    private List<String> sourceUrls = new ArrayList<>();

    /**
     * These maps are all keyed by question id. Text answers are stored even when empty once an
     * edit has lost focus.
     */
    Map<String, String> textAnswers = new HashMap<>();//主观题 文字作答
    /**
     * Only the first entry of each audio list is used as the answer and as the play path. A
     * deleted audio is stored as a null value rather than removed.
     */
    Map<String, List<String>> audioAnswers = new HashMap<>();//主观题 语音
    Map<String, List<String>> videoAnswers = new HashMap<>();//主观题 视频
    /**
     * Lists of at most four image names per question, enforced by saveImages; their order fixes
     * which of the four slots shows each one.
     */
    Map<String, List<String>> imageAnswers = new HashMap<>();//主观题 图片
    /**
     * One list of blank slots per multi-blank question. It survives rebinds and holds the same
     * objects the inner blank adapter edits.
     */
    Map<String, ArrayList<UploadPackAnswer>> blankAnswers = new HashMap<>();//多个填空 作答


    /**
     * Only stores state; no answer is read here. loadAnswers must be called separately for
     * subjective rows to show cached media and text.
     */
    public DingZheng_Fuhe_Adapter(Context context, String typeCode, String parentId,
                                  List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> items,
                                  UploadClickListener listener) {
        this.mContext = context;
        if (items != null) {
            this.questions = items;
        }
        popupListener = listener;
        this.typeCode = typeCode;
        this.parentId = parentId;
        uploadAnswer = new UploadAnswerAll();
        // Labels the cached answer object with the parent id, so the entry put under parentId
        // carries its own key.
        uploadAnswer.setPid(parentId);

    }


    /**
     * 根据是否客观题，是什么类型的客观题确定type
     */

    @Override
    public int getItemViewType(int position) {
        // Auto "2" gives a subjective row. Auto "1" picks a layout by basetype: "1" or "2" for
        // choices, "3" for blanks (optioncount 1 gives SINGLE_BLANK and, for example, 3 gives
        // MULTI_BLANK), "4" for short answer and "5" for true/false. Any other basetype falls back
        // to SINGLE_BLANK. Any other auto value also yields SUBJECTIVE_QUESTION, which matches
        // onBindViewHolder, where only "1" counts as objective.
        if ("2".equals(questions.get(position).getAuto())) {//主观题
            return SUBJECTIVE_QUESTION;
        } else if ("1".equals(questions.get(position).getAuto())) {
            if (questions.get(position).getBasetype().equals("1") || questions.get(position).getBasetype().equals("2")) {//英语选词
                return ENGLISH_CHOOSE;
            } else if (questions.get(position).getBasetype().equals("3")) {//填空题：单个/多个
                if (questions.get(position).getOptioncount() == 1) {

                    return SINGLE_BLANK;
                } else {

                    return MULTI_BLANK;
                }
            } else if (questions.get(position).getBasetype().equals("4")) {//简答题
                return COMPLEX_QUESTION;

            } else if (questions.get(position).getBasetype().equals("5")) {//对错
                return JUDGE_QUESTION;

            } else {
                return SINGLE_BLANK;
            }
        }
        return SUBJECTIVE_QUESTION;
    }


    /**
     * 加载作答回显数据 加载 已保存的作答
     */
    public void loadAnswers() {
        // Reads the cached answer list for this parent and fills the subjective maps from it. No
        // row is refreshed here (saveImages gets "" as solus), so rows that are already bound show
        // the restored answers only when they are bound again.
        List<UploadAnswerChildrenAll> challst = com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList();
        // Writes the whole cache, serialised with Gson, to the error log.
        Log.e("sssdd","数据----"+new Gson().toJson(com.my.studenthdpad.content.config.CacheConfig.answerCache));
        for (int ii = 0; ii < challst.size(); ii++) {
            String  stu_answer_body1 = challst.get(ii).getAnswerbody1();
            String stu_answer_src = challst.get(ii).getStu_answer_src();
            String stu_radio_src = challst.get(ii).getStu_radio_src();
            String stu_video_src = challst.get(ii).getStu_video_src();

            // Text is kept when it is only non-null, even if empty, while the three media fields
            // must also be non-empty to be restored.
            if (stu_answer_body1 != null) {
                textAnswers.put(challst.get(ii).getPid(), stu_answer_body1);
            }
            if (stu_answer_src != null&&!"".equals(stu_answer_src) ) {
                // The regex "\\," matches a literal comma, so "a.jpg,b.jpg" becomes ["a.jpg",
                // "b.jpg"] and one name with no comma becomes a one-element list.
                String[] stu_answer_srcs = stu_answer_src.split("\\,");
                List<String> plst = new ArrayList<>();
                for (int m = 0; m < stu_answer_srcs.length; m++) {
                    plst.add(stu_answer_srcs[m]);
                }
                // Position 0 and an empty solus make saveImages store the list without refreshing
                // any row. A list of more than four names is refused with a toast, and the
                // question then keeps no images.
                saveImages(plst, challst.get(ii).getPid(), 0, "");
            }
            if (stu_radio_src != null&&!"".equals(stu_radio_src) ) {
                List<String> ylst = new ArrayList<>();
                // Audio and video are each stored as a single path wrapped in a one-element list,
                // which is the shape the bind code reads with get(0).
                ylst.add(stu_radio_src);
                saveAudios(ylst, challst.get(ii).getPid(), 0, "");
            }
            if (stu_video_src != null&&!"".equals(stu_video_src) ) {
                List<String> vlst = new ArrayList<>();
                vlst.add(stu_video_src);
                saveVideos(vlst, challst.get(ii).getPid(), 0, "");
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the six constants, and getItemViewType never
        // returns one.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ENGLISH_CHOOSE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_item_english_chose, parent, false);
            holder = new EnglishChoiceViewHolder(view);
        } else if (viewType == SINGLE_BLANK) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_complex_answer_blank_testadapter, parent, false);
            holder = new SingleBlankViewHolder(view);
        } else if (viewType == COMPLEX_QUESTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_complex_answer_question_testadapter, parent, false);
            holder = new ComplexQuestionViewHolder(view);
        } else if (viewType == JUDGE_QUESTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_complex_answer_judge_test, parent, false);
            holder = new JudgeViewHolder(view);
        } else if (viewType == MULTI_BLANK) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_complex_answer_blank_recyclerviewadapter, parent, false);
            holder = new MultiBlankViewHolder(view);
        } else if (viewType == SUBJECTIVE_QUESTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_fuhe_zhuguanarea, parent, false);
            holder = new SubjectiveViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch below casts the holder to the class onCreateViewHolder made for the same
        // question fields, so the tests here must stay in line with getItemViewType.
        if (questions != null) {
            final AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity questionsBean = questions.get(position);
            optionCount = questionsBean.getOptioncount();
            String basetype = questionsBean.getBasetype();//题型
            // Only "1" counts as objective here; every other auto value uses the subjective
            // branch.
            boolean auto = "1".equals(questionsBean.getAuto());//是否客观题
            if (auto) {
                if ("1".equals(basetype)) {
                    // Basetype "1": a single-choice row whose choice count comes from the
                    // question's option count.
                    final EnglishChoiceViewHolder viewHolder = (EnglishChoiceViewHolder) holder;
                    viewHolder.questionNumber.setText(questionsBean.getQuestion_no() + ". ");
                    // The listener is removed before the view is reset and restored, so the
                    // listener of an earlier binding, which captured another question, is not
                    // attached while this row's state is being set.
                    viewHolder.choiceView.setChoiceChangedListener(null);
                    viewHolder.choiceView.setChoiceNumber(optionCount);
                    viewHolder.choiceView.setErrorMode(true);
                    viewHolder.choiceView.setSingleChoiceMode();

                    // Restore order: the student's cached answerbody1 comes first and clears error
                    // mode. Next comes the question's own answerbody2, then its answerbody1. For
                    // either of these, error mode is kept on when the activity reports the
                    // question as answered. Only the first available source is checked.
                    if (com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList() != null && com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList().size() > 0) {
                        List<UploadAnswerChildrenAll> challst = com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList();
                        for (int ii = 0; ii < challst.size(); ii++) {
                            if (questionsBean.getId().equals(challst.get(ii).getPid())) {
                                String  stu_answer_body1 = challst.get(ii).getAnswerbody1();
                                if (!StrUtils.isNullOrEmpty(stu_answer_body1)) {
                                    viewHolder.choiceView.setErrorMode(false);
                                    viewHolder.choiceView.checkAnswer(stu_answer_body1);
                                } else if (!StrUtils.isNullOrEmpty(questionsBean.getAnswerbody2())) {
                                    if (((QuestionDingZhengDetailsActivity) mContext).isAnswered(questionsBean.getId())) { //如果当前题目已作答 选错误
                                        viewHolder.choiceView.setErrorMode(true);
                                    }
                                    viewHolder.choiceView.checkAnswer(questionsBean.getAnswerbody2());
                                } else if (!StrUtils.isNullOrEmpty(questionsBean.getAnswerbody1())) {
                                    if (((QuestionDingZhengDetailsActivity) mContext).isAnswered(questionsBean.getId())) { //如果当前题目已作答 选错误
                                        viewHolder.choiceView.setErrorMode(true);
                                    }
                                    viewHolder.choiceView.checkAnswer(questionsBean.getAnswerbody1());
                                }
                            }
                        }
                    }

                    // A new choice marks the question as not answered in the activity, switches
                    // error mode off and submits the chosen entry as the answer, replacing any
                    // earlier one for this id.
                    viewHolder.choiceView.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {

                        @Override
                        public void onChoiceChanged(String entry, int pos) {
                            ((QuestionDingZhengDetailsActivity) mContext).markUnanswered(questionsBean.getId());//如果当前题目未作答 选问题列表
                            EnglishChoiceViewHolder itemHolder = (EnglishChoiceViewHolder) holder;
                            itemHolder.choiceView.setErrorMode(false);
                            submitAnswer(new UploadAnswerChildrenAll(questionsBean.getId(), entry));
                        }
                    });

                } else if ("2".equals(basetype)) {
                    // Basetype "2": same as the single-choice row but in multi-choice mode, with
                    // error mode set before the choice count.
                    final EnglishChoiceViewHolder viewHolder = (EnglishChoiceViewHolder) holder;
                    viewHolder.questionNumber.setText(questionsBean.getQuestion_no() + ". ");
                    viewHolder.choiceView.setChoiceChangedListener(null);
                    viewHolder.choiceView.setErrorMode(true);
                    viewHolder.choiceView.setChoiceNumber(optionCount);
                    viewHolder.choiceView.setMultiChoiceMode();
                    if (com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList() != null && com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList().size() > 0) {
                        List<UploadAnswerChildrenAll> challst = com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList();
                        for (int ii = 0; ii < challst.size(); ii++) {
                            if (questionsBean.getId().equals(challst.get(ii).getPid())) {
                                //作答
                                String  stu_answer_body1 = challst.get(ii).getAnswerbody1();
                                // Unlike the single-choice row, when no cached answer exists both
                                // the question's answerbody2 and answerbody1 are checked in turn,
                                // not just the first non-empty one.
                                if (!StrUtils.isNullOrEmpty(stu_answer_body1)) {
                                    viewHolder.choiceView.setErrorMode(false);
                                    viewHolder.choiceView.checkAnswer(stu_answer_body1);
                                } else {
                                    if (!StrUtils.isNullOrEmpty(questionsBean.getAnswerbody2())) {
                                        if (((QuestionDingZhengDetailsActivity) mContext).isAnswered(questionsBean.getId())) { //如果当前题目已作答 选错误
                                            viewHolder.choiceView.setErrorMode(true);
                                        }
                                        viewHolder.choiceView.checkAnswer(questionsBean.getAnswerbody2());
                                    }
                                    //正确答案
                                    if (!StrUtils.isNullOrEmpty(questionsBean.getAnswerbody1())) {
                                        if (((QuestionDingZhengDetailsActivity) mContext).isAnswered(questionsBean.getId())) { //如果当前题目已作答 选错误
                                            viewHolder.choiceView.setErrorMode(true);
                                        }

                                        viewHolder.choiceView.checkAnswer(questionsBean.getAnswerbody1());
                                    }
                                }
                            }
                        }
                    }

                    // Same handling as the single-choice row: mark unanswered, clear error mode,
                    // and submit the entry string the view reports.
                    viewHolder.choiceView.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {
                        @Override
                        public void onChoiceChanged(String entry, int pos) {
                            ((QuestionDingZhengDetailsActivity) mContext).markUnanswered(questionsBean.getId());//如果当前题目未作答 选问题列表
                            EnglishChoiceViewHolder itemHolder = (EnglishChoiceViewHolder) holder;
                            itemHolder.choiceView.setErrorMode(false);
                            submitAnswer(new UploadAnswerChildrenAll(questionsBean.getId(), entry));
                        }
                    });

                } else if ("3".equals(basetype)) {
                    // Basetype "3" with one option uses a single edit. More options use a
                    // horizontal list with one edit per blank.
                    if (questions.get(position).getOptioncount() == 1) //单个填空
                    {
                        final SingleBlankViewHolder viewHolder = (SingleBlankViewHolder) holder;
                        viewHolder.questionNumber.setText(questionsBean.getQuestion_no() + ". ");
                        // Submits only when focus leaves and the text is non-empty, so clearing
                        // the field does not replace an earlier answer. The question id is read at
                        // event time through the captured position.
                        viewHolder.blankEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                String input = ((EditText) v).getText().toString();
                                if (!hasFocus && !TextUtils.isEmpty(input)) {
                                    submitAnswer(new UploadAnswerChildrenAll(questions.get(position).getId(), input));
                                }
                            }
                        });

                        // The cache is consulted only when its list is non-empty; the last
                        // matching entry wins, and "" is used when no entry has this id.
                        if (com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList() != null && com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList().size() > 0) {

                            List<UploadAnswerChildrenAll> challst = com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList();
                            String answerbody1 = "";
                            for (int ii = 0; ii < challst.size(); ii++) {
                                if (questionsBean.getId().equals(challst.get(ii).getPid())) {
                                    answerbody1 = challst.get(ii).getAnswerbody1();
                                }
                            }
                            viewHolder.blankEdit.setText(answerbody1);
                            // Submits at bind time too, so once the cache list is non-empty every
                            // bound single-blank row gets an entry, with an empty body if nothing
                            // was cached for it.
                            submitAnswer(new UploadAnswerChildrenAll(questionsBean.getId(), answerbody1));
                        }
                    } else {
                        // Holds one slot per blank, keyed "0" to "optioncount-1", each starting
                        // with an empty body. It is kept per question id, so answers survive
                        // rebinding the item.
                        ArrayList<UploadPackAnswer> savedBlanks = blankAnswers.get(questions.get(position).getId());
                        if (savedBlanks == null) {
                            savedBlanks = new ArrayList<>();
                            int optioncount = questions.get(position).getOptioncount();
                            for (int i = 0; i < optioncount; i++) {
                                savedBlanks.add(new UploadPackAnswer(i + "", ""));
                            }
                            blankAnswers.put(questions.get(position).getId(), savedBlanks);
                        }
                        // The same list object is the inner adapter's data, the value kept in
                        // blankAnswers and the list attached to the submitted answer. An edit to
                        // one slot's body therefore reaches all three.
                        final ArrayList<UploadPackAnswer> list = savedBlanks;

                        // A fresh answer with an empty body is built on each bind. Its list is
                        // attached only when a blank loses focus with text, so nothing is
                        // submitted for a multi-blank row until then.
                        final UploadAnswerChildrenAll multiBlankAnswer = new UploadAnswerChildrenAll(questions.get(position).getId(), "");

                        final MultiBlankViewHolder viewHolder = (MultiBlankViewHolder) holder;
                        // A new layout manager and adapter are set on every bind, replacing those
                        // from any earlier binding of this holder.
                        viewHolder.blankRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        CommonAdapter<UploadPackAnswer> adapter = new CommonAdapter<UploadPackAnswer>(mContext, R.layout.include_complex_answer_blank_test, list) {
                            @Override
                            protected void convert(ViewHolder holder, final UploadPackAnswer answer, final int position) {
                                TextView orderNumber = holder.getView(R.id.blank_order_number);
                                // Numbers blanks from one: slot 0 shows "1、" and slot 2 shows
                                // "3、".
                                orderNumber.setText((position + 1) + "、");
                                final EditText blankEdit = holder.getView(R.id.blank_edit);
                                // Only a non-empty body is written, so an empty slot leaves the
                                // edit's current text as it is.
                                if (!TextUtils.isEmpty(answer.getAnswerbody1())) {
                                    blankEdit.setText(answer.getAnswerbody1());
                                }
                                blankEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        String input = blankEdit.getText().toString();
                                        if (!hasFocus && !TextUtils.isEmpty(input)) {
                                            // Writes into the slot object itself, so the text is
                                            // kept in blankAnswers for later rebinds.
                                            answer.setAnswerbody1(input);
                                            multiBlankAnswer.setList(list);
                                            // Resubmits the whole slot list for this question;
                                            // submitAnswer swaps out the earlier entry with the
                                            // same id.
                                            submitAnswer(multiBlankAnswer);

                                        }
                                    }
                                });
                            }
                        };
                        viewHolder.blankRecycler.setAdapter(adapter);
                    }


                } else if ("4".equals(basetype)) {
                    // Basetype "4": a single free-text edit, handled the same way as the single
                    // blank: submit on focus loss when the text is non-empty, and restore from the
                    // cache and resubmit at bind.
                    final ComplexQuestionViewHolder viewHolder = (ComplexQuestionViewHolder) holder;
                    viewHolder.questionNumber.setText(questions.get(position).getQuestion_no() + ". ");
                    viewHolder.answerEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            String input = ((EditText) v).getText().toString();
                            if (!hasFocus && !TextUtils.isEmpty(input)) {
                                submitAnswer(new UploadAnswerChildrenAll(questions.get(position).getId(), input));
                            }
                        }
                    });
                    // The last cache entry with this id wins, and "" is used when none matches.
                    // The restored value is submitted again, so the row keeps its place in
                    // answerList.
                    if (com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList() != null && com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList().size() > 0) {
                        List<UploadAnswerChildrenAll> challst = com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList();
                        String answerbody1 = "";
                        for (int ii = 0; ii < challst.size(); ii++) {
                            if (questionsBean.getId().equals(challst.get(ii).getPid())) {
                                answerbody1 = challst.get(ii).getAnswerbody1();
                            }
                        }
                        viewHolder.answerEdit.setText(answerbody1);
                        submitAnswer(new UploadAnswerChildrenAll(questionsBean.getId(), answerbody1));
                    }
                } else if ("5".equals(basetype)) {
                    // Basetype "5": a true/false row built on ChoiceView.
                    final JudgeViewHolder viewHolder = (JudgeViewHolder) holder;
                    viewHolder.questionNumber.setText(questions.get(position).getQuestion_no() + ". ");
                    // As for the choices: a recycled holder drops its old listener and checks, then
                    // the cached answer for this question is checked again before the new listener.
                    viewHolder.choiceView.setChoiceChangedListener(null);
                    viewHolder.choiceView.reset();
                    if (com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList() != null && com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList().size() > 0) {
                        List<UploadAnswerChildrenAll> challst = com.my.studenthdpad.content.config.CacheConfig.answerCache.get(parentId).getList();
                        for (int ii = 0; ii < challst.size(); ii++) {
                            if (questionsBean.getId().equals(challst.get(ii).getPid())) {
                                // Every cache entry whose pid matches is checked in list order.
                                viewHolder.choiceView.checkAnswer(challst.get(ii).getAnswerbody1());
                            }
                        }
                    }

                    // The answer is the 1-based index of the picked choice as text: pos 0 submits
                    // "1" and pos 1 submits "2".
                    viewHolder.choiceView.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {

                        @Override
                        public void onChoiceChanged(String entry, int pos) {
                            submitAnswer(new UploadAnswerChildrenAll(questions.get(position).getId(), pos + 1 + ""));

                        }
                    });
                }
            } else {
                // Subjective row: text plus up to four images, one audio and one video, all read
                // from the per-question maps.
                final SubjectiveViewHolder viewHolder = (SubjectiveViewHolder) holder;
                viewHolder.questionNumber.setText(questions.get(position).getQuestion_no() + ". ");

                UploadAnswerChildrenAll uploadAnswerChildrenAll = null;
                // Image names are joined once per bind, for example ["a.jpg", "b.jpg"] gives
                // "a.jpg,b.jpg" and no images give "". The focus listener reuses this captured
                // string, so a changed image list reaches the submitted answer through the rebind
                // that saveImages requests.
                String uploadedImageAnswer = joinWithComma(imageAnswers.get(questions.get(position).getId()));

                // Restores saved text into the edit and submits it with the media fields. Removing
                // and putting back the same text leaves the map's contents unchanged.
                if (textAnswers.get(questionsBean.getId()) != null && textAnswers.get(questionsBean.getId()).length() > 0) {
                    String text = String.valueOf(textAnswers.get(questionsBean.getId()));
                    viewHolder.contentEdit.setText(text);
                    textAnswers.remove(questionsBean.getId());
                    textAnswers.put(questionsBean.getId(), text);
                    // Audio and video each use the first stored path, or "" when the map has no
                    // list. The "" case includes a deleted entry, which is stored as null.
                    uploadAnswerChildrenAll = new UploadAnswerChildrenAll(questions.get(position).getId(), text,
                            uploadedImageAnswer, audioAnswers != null && audioAnswers.get(questions.get(position).getId()) != null ?
                                audioAnswers.get(questions.get(position).getId()).get(0) : "",videoAnswers != null && videoAnswers.get(questions.get(position).getId()) != null ?
                                videoAnswers.get(questions.get(position).getId()).get(0) : "");
                    submitAnswer(uploadAnswerChildrenAll);
                } else {
                    // Clears the edit on a row without saved text, so a recycled holder does not
                    // keep another question's text.
                    viewHolder.contentEdit.setText("");
                }


                // On focus loss the text is stored even when empty, unlike the objective edits, so
                // clearing the field does replace the earlier answer.
                viewHolder.contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            currentInput = ((EditText) v).getText().toString();
                            textAnswers.remove(questionsBean.getId());
                            textAnswers.put(questionsBean.getId(), currentInput);

                                submitAnswer(new UploadAnswerChildrenAll(questions.get(position).getId(), currentInput,
                                        uploadedImageAnswer, audioAnswers != null && audioAnswers.get(questions.get(position).getId()) != null ?
                                            audioAnswers.get(questions.get(position).getId()).get(0) : "", videoAnswers != null && videoAnswers.get(questions.get(position).getId()) != null?
                                            videoAnswers.get(questions.get(position).getId()).get(0) : ""));

                        }
                    }
                });

                // Reports "image" and this row's position to the host. Turning focus off and then
                // touch-mode focus back on takes focus from the edit while leaving it focusable,
                // so its focus listener stores the typed text.
                viewHolder.uploadImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("English_Fuhe_Adapter", "pop img show: 111111111111111" + String.valueOf(popupListener));
                        if (popupListener != null) {
                            Log.e("English_Fuhe_Adapter", "pop img show: 2222222222222");
                            popupListener.onPopupShow(questionsBean.getId(), typeCode, parentId, basetype, v, "image", position);
                        }
                        ((SubjectiveViewHolder) holder).contentEdit.setFocusable(false);
                        ((SubjectiveViewHolder) holder).contentEdit.setFocusableInTouchMode(true);
                    }
                });
                // Same as the image button but reports "video".
                viewHolder.uploadVideoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("English_Fuhe_Adapter", "pop img show: 111111111111111" + String.valueOf(popupListener));
                        if (popupListener != null) {
                            Log.e("English_Fuhe_Adapter", "pop img show: 2222222222222");
                            popupListener.onPopupShow(questionsBean.getId(), typeCode, parentId, basetype, v, "video", position);
                        }
                        ((SubjectiveViewHolder) holder).contentEdit.setFocusable(false);
                        ((SubjectiveViewHolder) holder).contentEdit.setFocusableInTouchMode(true);
                    }
                });
                // Keeps currentInput non-null once any subjective row has been bound.
                if (currentInput == null) {
                    currentInput = "";
                }


                // Always submits at bind, even with every field empty, so each subjective row that
                // has been shown has one entry in answerList.
                uploadAnswerChildrenAll = new UploadAnswerChildrenAll(questions.get(position).getId(),
                        (textAnswers != null && textAnswers.get(questions.get(position).getId()) != null ? textAnswers.get(questions.get(position).getId()) : ""),
                        uploadedImageAnswer,
                        (audioAnswers != null && audioAnswers.get(questions.get(position).getId()) != null ?
                                audioAnswers.get(questions.get(position).getId()).get(0) : ""),
                        (videoAnswers != null && videoAnswers.get(questions.get(position).getId()) != null ?
                                videoAnswers.get(questions.get(position).getId()).get(0) : ""));
                submitAnswer(uploadAnswerChildrenAll);

                // The shared list is cleared first so the previous row's images never carry over.
                // Each name gets the "tmpsource/" prefix here and AppConfig.domain when loaded:
                // "x.jpg" is loaded from domain + "tmpsource/x.jpg".
                sourceUrls.clear();
                if (imageAnswers.get(questions.get(position).getId()) != null && imageAnswers.get(questions.get(position).getId()).size() > 0) {

                        for (int i = 0; i < (imageAnswers.get(questions.get(position).getId())).size(); i++) {
                            sourceUrls.add("tmpsource/" + imageAnswers.get(questions.get(position).getId()).get(i));
                        }

                }


                // Slots 2–4 and their delete icons are hidden first. Then exactly as many slots as
                // there are images (one to four) are shown and loaded in list order.
                if (sourceUrls != null && sourceUrls.size() > 0) { /*答案显示图片*/

                    viewHolder.imageShow2.setVisibility(View.GONE);
                    viewHolder.imageShow3.setVisibility(View.GONE);
                    viewHolder.imageShow4.setVisibility(View.GONE);
                    viewHolder.imageDel2.setVisibility(View.GONE);
                    viewHolder.imageDel3.setVisibility(View.GONE);
                    viewHolder.imageDel4.setVisibility(View.GONE);
                    if (sourceUrls.size() == 1) { /*答案显示图片 只有一张*/
                        viewHolder.imageShow1.setVisibility(View.VISIBLE);
                        viewHolder.imageDel1.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrl(mContext, AppConfig.domain + sourceUrls.get(0), viewHolder.imageShow1);
                    } else if (sourceUrls.size() == 2) { /*答案显示图片  两张*/
                        viewHolder.imageShow1.setVisibility(View.VISIBLE);
                        viewHolder.imageShow2.setVisibility(View.VISIBLE);
                        viewHolder.imageDel1.setVisibility(View.VISIBLE);
                        viewHolder.imageDel2.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrl(mContext, AppConfig.domain + sourceUrls.get(0), viewHolder.imageShow1);
                        ImageLoader.loadUrl(mContext, AppConfig.domain + sourceUrls.get(1), viewHolder.imageShow2);
                    } else if (sourceUrls.size() == 3) { /*答案显示图片  三张*/

                        viewHolder.imageShow1.setVisibility(View.VISIBLE);
                        viewHolder.imageShow2.setVisibility(View.VISIBLE);
                        viewHolder.imageShow3.setVisibility(View.VISIBLE);
                        viewHolder.imageDel1.setVisibility(View.VISIBLE);
                        viewHolder.imageDel2.setVisibility(View.VISIBLE);
                        viewHolder.imageDel3.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrl(mContext, AppConfig.domain + sourceUrls.get(0), viewHolder.imageShow1);
                        ImageLoader.loadUrl(mContext, AppConfig.domain + sourceUrls.get(1), viewHolder.imageShow2);
                        ImageLoader.loadUrl(mContext, AppConfig.domain + sourceUrls.get(2), viewHolder.imageShow3);
                    } else if (sourceUrls.size() == 4) { /*答案显示图片  四张*/
                        viewHolder.imageShow1.setVisibility(View.VISIBLE);
                        viewHolder.imageShow2.setVisibility(View.VISIBLE);
                        viewHolder.imageShow3.setVisibility(View.VISIBLE);
                        viewHolder.imageShow4.setVisibility(View.VISIBLE);
                        viewHolder.imageDel1.setVisibility(View.VISIBLE);
                        viewHolder.imageDel2.setVisibility(View.VISIBLE);
                        viewHolder.imageDel3.setVisibility(View.VISIBLE);
                        viewHolder.imageDel4.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrl(mContext, AppConfig.domain + sourceUrls.get(0), viewHolder.imageShow1);
                        ImageLoader.loadUrl(mContext, AppConfig.domain + sourceUrls.get(1), viewHolder.imageShow2);
                        ImageLoader.loadUrl(mContext, AppConfig.domain + sourceUrls.get(2), viewHolder.imageShow3);
                        ImageLoader.loadUrl(mContext, AppConfig.domain + sourceUrls.get(3), viewHolder.imageShow4);

                    }
                } else { //答题图片没有
                    // With no images, all four slots and their delete icons are hidden, so a
                    // recycled holder shows none.
                    viewHolder.imageShow1.setVisibility(View.GONE);
                    viewHolder.imageShow2.setVisibility(View.GONE);
                    viewHolder.imageShow3.setVisibility(View.GONE);
                    viewHolder.imageShow4.setVisibility(View.GONE);
                    viewHolder.imageDel1.setVisibility(View.GONE);
                    viewHolder.imageDel2.setVisibility(View.GONE);
                    viewHolder.imageDel3.setVisibility(View.GONE);
                    viewHolder.imageDel4.setVisibility(View.GONE);
                }


                // The audio block is shown only when a list exists for the question. A delete
                // stores null, so the rebind that follows hides it.
                if (audioAnswers.get(questions.get(position).getId()) != null) {

                    viewHolder.audioLayout.setVisibility(View.VISIBLE);
                    viewHolder.audioDel.setVisibility(View.VISIBLE);
                    // The icon is a local drawable; the options only add an error placeholder.
                    RequestOptions options2 = new RequestOptions().autoClone().error(R.drawable.showimgerror);
                    Glide.with(mContext).load(R.drawable.icn_yp).apply(options2).into(viewHolder.audioIcon);

                } else {
                    viewHolder.audioLayout.setVisibility(View.GONE);
                    viewHolder.audioDel.setVisibility(View.GONE);

                }
                // Same rule as the audio block: a non-null video list shows the icon and its
                // delete button.
                if (videoAnswers.get(questions.get(position).getId()) != null) {
                    viewHolder.videoLayout.setVisibility(View.VISIBLE);
                    viewHolder.videoDel.setVisibility(View.VISIBLE);
                    ImageLoader.loadResource(mContext, R.drawable.icn_sp, viewHolder.videoIcon);

                } else {
                    viewHolder.videoLayout.setVisibility(View.GONE);
                    viewHolder.videoDel.setVisibility(View.GONE);
                }

                // Click handlers are attached after the views are set, and they capture this
                // position and the current image list.
                bindItemListeners(viewHolder, position);

            }
        }

    }

    /**
     * 照片 查看监听  删除监听  音频 播放监听  视频 播放监听
     */
    private void bindItemListeners(final SubjectiveViewHolder holder, final int position) {
        // Builds its own copy of the prefixed image names, so PhotoActivity receives the list as
        // it was at bind time along with the tapped index 0–3.
        final ArrayList<String> list = new ArrayList<>();
        if (imageAnswers.get(questions.get(position).getId()) != null && imageAnswers.get(questions.get(position).getId()).size() > 0) {


                for (int i = 0; i < (imageAnswers.get(questions.get(position).getId())).size(); i++) {
                    list.add("tmpsource/" + imageAnswers.get(questions.get(position).getId()).get(i));
                }

        }
        //查看图片
        holder.imageShow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoActivity.class);
                // Each slot passes its own index, so tapping the third image opens the viewer at
                // position 2 of the same list.
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("data", list);
                mContext.startActivity(intent);
            }
        });
        holder.imageShow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("position", 1);
                intent.putStringArrayListExtra("data", list);
                mContext.startActivity(intent);
            }
        });
        holder.imageShow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("position", 2);
                intent.putStringArrayListExtra("data", list);
                mContext.startActivity(intent);
            }
        });
        holder.imageShow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("position", 3);
                intent.putStringArrayListExtra("data", list);
                mContext.startActivity(intent);
            }
        });

        //播放音频
        holder.audioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaListener != null) {
                    // Passes the first stored audio path for this question along with the type
                    // "audio".
                    mediaListener.onMediaClick(position, v, "audio", audioAnswers.get(questions.get(position).getId()).get(0));
                }
            }
        });
        //播放视频
        holder.videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaListener != null) {
                    // Passes the first stored video path along with the type "video".
                    mediaListener.onMediaClick(position, v, "video", videoAnswers.get(questions.get(position).getId()).get(0));
                }
            }
        });
        //删除图片
        holder.imageDel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on a copy: removes the tapped index, hides every slot, then saves with
                // "delete". The row then rebinds from the shortened list, for example [a, b, c]
                // with slot 1 deleted becomes [b, c] and shows two slots.
                List<String> plst = new ArrayList<>();
                plst.addAll(imageAnswers.get(questions.get(position).getId()));
                plst.remove(0);
                holder.imageShow1.setVisibility(View.GONE);
                holder.imageShow2.setVisibility(View.GONE);
                holder.imageShow3.setVisibility(View.GONE);
                holder.imageShow4.setVisibility(View.GONE);
                holder.imageDel1.setVisibility(View.GONE);
                holder.imageDel2.setVisibility(View.GONE);
                holder.imageDel3.setVisibility(View.GONE);
                holder.imageDel4.setVisibility(View.GONE);

                saveImages(plst, questions.get(position).getId(), position, "delete");
            }
        });
        holder.imageDel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first delete icon but removes index 1, so [a, b, c] becomes [a, c].
                List<String> plst = new ArrayList<>();
                plst.addAll(imageAnswers.get(questions.get(position).getId()));
                plst.remove(1);
                holder.imageShow1.setVisibility(View.GONE);
                holder.imageShow2.setVisibility(View.GONE);
                holder.imageShow3.setVisibility(View.GONE);
                holder.imageShow4.setVisibility(View.GONE);
                holder.imageDel1.setVisibility(View.GONE);
                holder.imageDel2.setVisibility(View.GONE);
                holder.imageDel3.setVisibility(View.GONE);
                holder.imageDel4.setVisibility(View.GONE);

                saveImages(plst, questions.get(position).getId(), position, "delete");
            }
        });
        holder.imageDel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes index 2, the third image; the remaining images keep their order and
                // shift forward.
                List<String> plst = new ArrayList<>();
                plst.addAll(imageAnswers.get(questions.get(position).getId()));
                plst.remove(2);
                holder.imageShow1.setVisibility(View.GONE);
                holder.imageShow2.setVisibility(View.GONE);
                holder.imageShow3.setVisibility(View.GONE);
                holder.imageShow4.setVisibility(View.GONE);
                holder.imageDel1.setVisibility(View.GONE);
                holder.imageDel2.setVisibility(View.GONE);
                holder.imageDel3.setVisibility(View.GONE);
                holder.imageDel4.setVisibility(View.GONE);

                saveImages(plst, questions.get(position).getId(), position, "delete");
            }
        });
        holder.imageDel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes index 3, the fourth image, which leaves at most three images to show.
                List<String> plst = new ArrayList<>();
                plst.addAll(imageAnswers.get(questions.get(position).getId()));
                plst.remove(3);
                holder.imageShow1.setVisibility(View.GONE);
                holder.imageShow2.setVisibility(View.GONE);
                holder.imageShow3.setVisibility(View.GONE);
                holder.imageShow4.setVisibility(View.GONE);
                holder.imageDel1.setVisibility(View.GONE);
                holder.imageDel2.setVisibility(View.GONE);
                holder.imageDel3.setVisibility(View.GONE);
                holder.imageDel4.setVisibility(View.GONE);

                saveImages(plst, questions.get(position).getId(), position, "delete");
            }
        });

        //删除音频
        holder.audioDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores null rather than removing the key. The rebind reads a null list as no
                // audio and submits "" for the audio field.
                audioAnswers.put(questions.get(position).getId(), null);
                notifyItemChanged(position);//刷新对应条目
                holder.audioLayout.setVisibility(View.GONE);
                holder.audioDel.setVisibility(View.GONE);
            }
        });
        //删除视频
        holder.videoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores null for the video. The refresh rebinds the row, and because the entry is
                // now null the bind hides the video block.
                videoAnswers.put(questions.get(position).getId(), null);
                notifyItemChanged(position);//刷新对应条目
                holder.audioLayout.setVisibility(View.GONE);
                holder.audioDel.setVisibility(View.GONE);

            }
        });

    }

    /**
     * 图片 删除/数据保存
     *
     * @param solus     "upload" "delete" 时刷新条目
     */
    public void saveImages(List<String> imageUrls, String pid, int position, String solus) {

        // Lists of more than four names are refused with a toast and leave both the stored list
        // and answerChanged untouched. A question with no list yet stores the list passed in,
        // while an existing list is replaced by a copy of the new one.
        if (imageAnswers.get(pid) == null) {
            if (imageUrls.size() > 4) {
                ToastUtil.showToast(mContext, "最多添加4张照片，若继续添加，请酌情删除！");
                return;
            } else {
                imageAnswers.put(pid, imageUrls);
            }
        } else {
            List<String> ylst = new ArrayList();
            ylst.addAll(imageUrls);
            if (ylst.size() > 4) {
                ToastUtil.showToast(mContext, "最多添加4张照片，若继续添加，请酌情删除！");
                return;
            } else {
                imageAnswers.remove(pid);
                imageAnswers.put(pid, ylst);

            }
        }
        // "upload" and "delete" also refresh the row at position so the slots are redrawn. Any
        // other value, such as the "" from loadAnswers, only sets the flag.
        if ("upload".equals(solus) || "delete".equals(solus)) {
            lastPid = pid;
            answerChanged = true;
            notifyItemChanged(position);

        } else {
            answerChanged = true;
        }
    }

    /**
     * @param solus     "upload" 时刷新条目
     */
    public void saveAudios(List<String> audioUrls, String pid, int position, String solus) {
        // Replaces the question's audio list with a copy, with no size limit. Only "upload"
        // refreshes the row, so loadAnswers stores audio without redrawing.
        lastPid = pid;
        List<String> ylst = new ArrayList();
        ylst.addAll(audioUrls);
        audioAnswers.put(pid, ylst);
        if ("upload".equals(solus)) {
            notifyItemChanged(position);
        }
    }

    /**
     * @param solus     "upload" 时刷新条目
     */
    public void saveVideos(List<String> videoUrls, String pid, int position, String solus) {
        // Same as saveAudios but for the video map.
        lastPid = pid;
        List<String> vlst = new ArrayList();
        vlst.addAll(videoUrls);
        videoAnswers.put(pid, vlst);
        if ("upload".equals(solus)) {
            notifyItemChanged(position);
        }
    }

    /**
     * 数据暂时保存
     */
    private synchronized void submitAnswer(UploadAnswerChildrenAll uploadAnswerChildrenAll) {


        // Replaces any entry with the same pid and moves it to the end: [A, B, C] with a new B
        // gives [A, C, B']. The add comes just before break, so the iterator is never advanced
        // after the list was changed. Every call puts the same uploadAnswer into the cache under
        // parentId.
        if (answerList != null) {
            boolean isExiste = false;
            for (Iterator iterator = answerList.iterator(); iterator.hasNext(); ) {
                UploadAnswerChildrenAll value = (UploadAnswerChildrenAll) iterator.next();
                if (value.getPid().equals(uploadAnswerChildrenAll.getPid())) {
                    iterator.remove();
                    isExiste = true;
                    answerList.add(uploadAnswerChildrenAll);
                    uploadAnswer.setList(answerList);
                    com.my.studenthdpad.content.config.CacheConfig.answerCache.put(parentId, uploadAnswer);
                    break;
                }
            }

            // No entry matched, so the answer is appended and the cache entry refreshed in the
            // same way.
            if (isExiste == false) {
                answerList.add(uploadAnswerChildrenAll);
                uploadAnswer.setList(answerList);
                com.my.studenthdpad.content.config.CacheConfig.answerCache.put(parentId, uploadAnswer);
            }

        }
    }

    /**
     * Needed before the audio and video icons do anything on tap.
     */
    public void setMediaListener(MediaActionListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * 数组以逗号拼接 string
     */
    public static String joinWithComma(List<String> stringList) {
        // Null or empty input gives "". Otherwise a comma goes between items but not after the
        // last one, so ["a", "b", "c"] gives "a,b,c" and ["a"] gives "a".
        StringBuilder sb = new StringBuilder();
        if (stringList != null && stringList.size() > 0) {
            for (int i = 0; i < stringList.size(); i++) {
                if (i < stringList.size() - 1) {
                    sb.append(stringList.get(i) + ",");
                } else {
                    sb.append(stringList.get(i));
                }
            }
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        // Counts the list the constructor was given, or 0 when it was given null.
        return questions.size();
    }


    /**
     * 英语选择
     */
    static class EnglishChoiceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Number label and choice view shared by single- and multi-choice rows; the mode is set on
         * each bind.
         */
        private final TextView questionNumber;
        private ChoiceView choiceView;

        public EnglishChoiceViewHolder(View view) {
            super(view);
            choiceView = (ChoiceView) view.findViewById(R.id.item_english_choose_choiceview);
            questionNumber = (TextView) view.findViewById(R.id.quesnum_dtk);
        }
    }

    /**
     * 填空单个
     */
    static class SingleBlankViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used for basetype "3" questions that have exactly one option.
         */
        private final TextView questionNumber;
        EditText blankEdit;

        public SingleBlankViewHolder(View view) {
            super(view);
            blankEdit = (EditText) view.findViewById(R.id.blank_edit);
            questionNumber = (TextView) view.findViewById(R.id.quesnum_dtk);
        }
    }

    /**
     * 填空 多个
     */
    static class MultiBlankViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the horizontal list with one edit per blank; onBindViewHolder gives it a new
         * adapter on every bind.
         */
        RecyclerView blankRecycler;
        LinearLayout blankLayout;

        public MultiBlankViewHolder(View view) {
            super(view);
            blankLayout = (LinearLayout) view.findViewById(R.id.ll_complex_answer_blank);
            blankRecycler = (RecyclerView) view.findViewById(R.id.complex_blank_recyclerview);
        }
    }

    /**
     * 对错
     */
    static class JudgeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Number label and choice view for true/false rows; bind resets the view before restoring.
         */
        private final TextView questionNumber;
        private ChoiceView choiceView;

        public JudgeViewHolder(View view) {
            super(view);
            choiceView = (ChoiceView) view.findViewById(R.id.item_duicuo_include_choiceview);
            questionNumber = (TextView) view.findViewById(R.id.quesnum_dtk);
        }
    }

    /**
     * 简答题
     */
    static class ComplexQuestionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Single edit for short-answer rows; the cached text is restored into it at bind.
         */
        private final TextView questionNumber;
        EditText answerEdit;

        public ComplexQuestionViewHolder(View view) {
            super(view);
            answerEdit = (EditText) view.findViewById(R.id.complex_blank_edtx);
            questionNumber = (TextView) view.findViewById(R.id.quesnum_dtk);

        }
    }

    /**
     * 主观题
     */
    static class SubjectiveViewHolder extends RecyclerView.ViewHolder {
        /**
         * The four image slots use items 1–4, audio uses item 5 and video item 6; delete icons 1–6
         * pair with them in the same order.
         */
        LinearLayout zhuguanLayout; /*简答题主观题*/
        LinearLayout audioLayout;
        LinearLayout videoLayout;
        EditText contentEdit;//主观题文字作答
        LinearLayout uploadImageButton;
        LinearLayout uploadVideoButton;

        ImageView imageShow1;//点击查看图片
        ImageView imageShow2;
        ImageView imageShow3;
        ImageView imageShow4;
        ImageView audioIcon;
        ImageView videoIcon;

        ImageView imageDel1;//删除图片
        ImageView imageDel2;
        ImageView imageDel3;
        ImageView imageDel4;
        ImageView audioDel;
        ImageView videoDel;
        private final TextView questionNumber;

        public SubjectiveViewHolder(View view) {
            super(view);
            zhuguanLayout = (LinearLayout) view.findViewById(R.id.rl_zhuguanQ);
            contentEdit = (EditText) view.findViewById(R.id.et_contentDetails);
            uploadImageButton = (LinearLayout) view.findViewById(R.id.tv_uploadImage);
            uploadVideoButton = (LinearLayout) view.findViewById(R.id.tv_uploadVideo);
            imageShow1 = (ImageView) view.findViewById(R.id.image_show_item1);/*显示 图片 一张*/
            imageShow2 = (ImageView) view.findViewById(R.id.image_show_item2);
            imageShow3 = (ImageView) view.findViewById(R.id.image_show_item3);
            imageShow4 = (ImageView) view.findViewById(R.id.image_show_item4);

            audioIcon = (ImageView) view.findViewById(R.id.image_show_item5);
            videoIcon = (ImageView) view.findViewById(R.id.image_show_item6);

            imageDel1 = (ImageView) view.findViewById(R.id.image_show_del1);/*图片 删除*/
            imageDel2 = (ImageView) view.findViewById(R.id.image_show_del2);
            imageDel3 = (ImageView) view.findViewById(R.id.image_show_del3);
            imageDel4 = (ImageView) view.findViewById(R.id.image_show_del4);
            audioDel = (ImageView) view.findViewById(R.id.image_show_del5);
            videoDel = (ImageView) view.findViewById(R.id.image_show_del6);
            audioLayout = (LinearLayout) view.findViewById(R.id.ll_allimg_item1);
            videoLayout = (LinearLayout) view.findViewById(R.id.ll_allimg_item2);
            questionNumber = (TextView) view.findViewById(R.id.quesnum_dtk);


        }
    }

    //主观题操作监听  选择图片、选择视频上传
    public interface UploadClickListener {
        /**
         * Receives the question id, typeCode, parentId, basetype, the tapped view, "image" or
         * "video", and the row's adapter position. That position lets saveImages, saveAudios or
         * saveVideos with "upload" redraw the same row.
         */
        void onPopupShow(String pid, String typeCode, String parentId, String basetype, View view, String type, int position);

    }

    //音频、视频 播放监听
    public interface MediaActionListener {
        /**
         * type is "audio" or "video", and path is the first stored entry for that question; pos is
         * the row's adapter position at bind.
         */
        void onMediaClick(int pos, View view, String type, String path);
    }
}
