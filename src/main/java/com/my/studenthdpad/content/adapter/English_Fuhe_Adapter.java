/*
 * Binds the sub-questions of one compound question to RecyclerView rows, picking one of six row
 * layouts from each sub-question's auto and basetype fields. Each row renders the question HTML in
 * a WebView, restores any matching entry from savedAnswers, and records every change in two
 * places: into pendingAnswers through saveAnswer, which re-puts the shared uploadAnswerAll into
 * GlobalCache.answerCache under examId, and into a QuestionData record handed to a QuestionManager
 * update method. Subjective rows also keep per-question image, audio and video lists in three
 * maps. The host fills these maps through setImageList, setAudioList and setVideoList, which can
 * rebind the row with notifyItemChanged. Upload and playback taps are passed on to the two
 * listener interfaces.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.answerTest.answerFg.AnswerAfterclassZYFragment;
import com.my.studenthdpad.content.config.GlobalCache;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerChildrenAll;
import com.my.studenthdpad.content.entry.answerTest.UploadPackAnswer;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.ImageLoader;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.greendao.QuestionData;
import com.my.studenthdpad.content.utils.greendao.QuestionEntity;
import com.my.studenthdpad.content.utils.greendao.QuestionManager;
import com.my.studenthdpad.content.widget.ChoiceView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 复合题目的adapter
 */
public class English_Fuhe_Adapter extends RecyclerView.Adapter {

    /**
     * 主观题URL
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * 已经存储的答案
     */
    private List<QuestionEntity> savedAnswers;

    /**
     * Maps a subjective question id to "1" once its saved image list has been loaded into imageMap
     * during a bind. Together with firstLoad, this stops later binds from reloading the stored
     * list over images the user has added or deleted since.
     */
    Map<String, String> loadedFlags = new HashMap<>();
    /**
     * The single object whose list is pendingAnswers. saveAnswer changes that list in place and
     * then re-puts this same object into the cache.
     */
    UploadAnswerAll uploadAnswerAll;

    /**
     * 请求的题目数据集合
     */
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> sets;

    /**
     * The rows of the adapter. getItemCount returns its size and every position indexes into it,
     * so it must be non-null.
     */
    private List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> subQuestions;

    /**
     * Written into every QuestionData as the section id, and passed to the upload listener as
     * sectionId.
     */
    private String userId;

    /**
     * 当前考试id的信息
     */
    private String examId;


    /**
     * Holds at most one entry per pid (question id), because saveAnswer removes a matching entry
     * before adding the new one. A replaced entry therefore moves to the end of the list.
     */
    private ArrayList<UploadAnswerChildrenAll> pendingAnswers = new ArrayList<>();

    /**
     * Text last read from any subjective row's edit box. It is shared by all rows and overwritten
     * on every focus change, so only the row being edited should read it.
     */
    private String subjectiveAnswer;

    /**
     * Subjective text per question id, kept so that each rebind can rebuild that question's answer
     * entry with the latest typed text.
     */
    private Map<String, String> subjectiveAnswers = new HashMap<>();

    /**
     * Used to load images and icons, show toasts, build the inner blank-list adapters and start
     * PhotoActivity.
     */
    Context mContext;

    /**
     * Static, so one value is shared by every instance; setImageList sets it to true on each call
     * that is not rejected.
     */
    public static boolean needRefresh;

    /**
     * Static gate for loading the saved image list of a subjective question. The bind forces it
     * back to true for any question not yet flagged in loadedFlags.
     */
    public static boolean firstLoad = true;

    /**
     * May be null; every upload tap checks it before calling.
     */
    private UploadClickListener uploadListener;
    private MediaClickListener mediaListener;


    /**
     * Id of the question last changed by setAudioList, setVideoList, or setImageList with the
     * "upload" or "delete" command.
     */
    private String currentId;


    /**
     * Question id mapped to media lists. Only element 0 of an audio or video list is used, both
     * for the answer and for playback. A null value, set by the delete buttons, makes the bind
     * hide that media block and send "" in the answer.
     */
    Map<String, List<String>> audioMap = new HashMap<>();
    Map<String, List<String>> videoMap = new HashMap<>();
    Map<String, List<String>> imageMap = new HashMap<>();

    /**
     * savedAnswers may be null; every restore loop checks it. The media listener is not passed
     * here and must be set through setMediaListener.
     */
    public English_Fuhe_Adapter(Context context, String userId, String examId,
                                List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> subQuestions,
                                List<QuestionEntity> savedAnswers, UploadClickListener listener) {
        this.mContext = context;
        this.userId = userId;
        this.examId = examId;
        this.subQuestions = subQuestions;
        this.savedAnswers = savedAnswers;
        this.uploadListener = listener;
        // The cache holds this object under examId, with the pending answers as its list.
        uploadAnswerAll = new UploadAnswerAll();
        uploadAnswerAll.setPid(examId);
        uploadAnswerAll.setList(pendingAnswers);
    }

    /**
     * The click handlers read this field when a tap happens, so setting it after the rows are
     * bound still takes effect.
     */
    public void setMediaListener(MediaClickListener mediaListener) {
        this.mediaListener = mediaListener;
    }


    /**
     * Chooses the holder type from auto and basetype. Any auto other than "1" gives 5
     * (subjective). With auto "1": basetype "1" or "2" gives 0, "3" gives 1 when optioncount is 1
     * and 4 otherwise, "4" gives 2, "5" gives 3, and any other basetype gives 1. Example: auto
     * "1", basetype "3", optioncount 3 gives 4, the multi-blank row. A null basetype with auto "1"
     * throws at the first equals call.
     */
    @Override
    public int getItemViewType(int position) {
        AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity sub_questions = subQuestions.get(position);
        if ("2".equals(sub_questions.getAuto())) {
            //主观题
            return 5;
        }
        if ("1".equals(sub_questions.getAuto())) {
            //客观题，再去判断类型
            if (sub_questions.getBasetype().equals("1") || sub_questions.getBasetype().equals("2")) {
                return 0;

                //此处的类型和选择的类型是一样的，都是单选多选，先返回0，在onBindViewHolder里面进行区分
            } else if (sub_questions.getBasetype().equals("3")) {
                //填空题
                if (sub_questions.getOptioncount() == 1) {
                    return 1;
                } else {
                    return 4;
                }
            } else if (sub_questions.getBasetype().equals("4")) {
                //问答题
                return 2;
            } else if (sub_questions.getBasetype().equals("5")) {
                //判断题
                return 3;
            }

            //默认返回单个填空题的类型
            return 1;

        }

        return 5;
    }

    /**
     * Each view type from getItemViewType maps to one layout and one holder class. Only 0 to 5 are
     * handled, and those are the only values getItemViewType returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == 0) {
            //选择题
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.include_item_english_chose, viewGroup, false);
            return new ChoiceViewHolder(inflate);
        } else if (viewType == 1) {
            //填空题
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.include_complex_answer_blank_testadapter, viewGroup, false);
            return new BlankEditViewHolder(inflate);
        } else if (viewType == 2) {
            //问答题
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.include_complex_answer_question_testadapter, viewGroup, false);
            return new ComplexAnswerViewHolder(inflate);
        } else if (viewType == 3) {
            //判断题
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.include_complex_answer_judge_test, viewGroup, false);
            return new JudgeViewHolder(inflate);
        } else if (viewType == 4) {
            //多个填空题
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.include_complex_answer_blank_recyclerviewadapter, viewGroup, false);
            return new ComplexBlankViewHolder(inflate);
        } else if (viewType == 5) {
            //主观题

            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.include_fuhe_zhuguanarea, viewGroup, false);
            return new SubjectiveViewHolder(inflate);
        } else {
            return null;
        }

    }

    /**
     * Branches again on auto and basetype rather than on the holder's type. Each cast below works
     * because getItemViewType made the same choice for this position. Rows are rebuilt on every
     * bind, including listeners and restored answers, since holders are reused across positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        if (subQuestions == null && sets == null) {
            return;
        }


        final AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity subQuestion = subQuestions.get(i);

        // Captured as final so the listeners below can store it as the question type when the user
        // answers.
        final String basetype = subQuestion.getBasetype();

        final int optioncount = subQuestions.get(i).getOptioncount();

        final String id = subQuestion.getId();

        final String explain = subQuestion.getBody();

        //auto（判分）为1的是客观题，否则为主观题
        boolean aBoolean = "1".equals(subQuestion.getAuto());

        //客观题
        if (aBoolean) {

            // Single choice. Both single and multiple choice use ChoiceViewHolder and differ only
            // in the mode and listener set here.
            if ("1".equals(basetype)) {
                //单选
                final ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) holder;
                //设置题目
                setupWebView(choiceViewHolder.contentWebView, subQuestion.getBody());
                //设置选项
                choiceViewHolder.choiceView.setChoiceNumber(optioncount);
                //左边的图片是单选的点状样式
                choiceViewHolder.choiceView.setSingleChoiceMode();
                //设置选项点击的监听事件
                choiceViewHolder.choiceView.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {
                    // Every change is saved right away. The choice string becomes the pending
                    // answer, while choiceIndex is what the database record keeps and what
                    // checkChoice restores.
                    @Override
                    public void onChoiceChanged(String choice, int choiceIndex) {

                        //每一步选择答案都要记录到答案集合里面
                        saveAnswer(new UploadAnswerChildrenAll(subQuestion.getId(), choice));
                        //保存答案记录
                        QuestionData mQuestionData = new QuestionData();
                        mQuestionData.setQuestionId(subQuestion.getId());
                        mQuestionData.setSectionId(userId);
                        mQuestionData.setParentId(examId);
                        mQuestionData.setChoiceIndex(choiceIndex);
                        mQuestionData.setQuestionType(basetype);

                        //1表示客观题
                        mQuestionData.setAuto("1");
                        // The single-choice record carries choiceIndex, so it goes to the
                        // choice-index update; other answer kinds below use their own update
                        // methods.
                        QuestionManager.getInstance().updateChoiceIndexByParent(mQuestionData);

                    }
                });
                //回显已保存的答案
                if (savedAnswers != null) {
                    // Restores the selection from the saved entry with the same question id. If
                    // several entries match, each one calls checkChoice in turn and the last one
                    // wins.
                    for (int i1 = 0; i1 < savedAnswers.size(); i1++) {
                        //题目id
                        String questionId = savedAnswers.get(i1).getQuestionId();

                        if (subQuestion.getId().equals(questionId)) {
                            //选项的index
                            int choiceIndex = savedAnswers.get(i1).getChoiceIndex();
                            //展示出来点击的哪个选项
                            choiceViewHolder.choiceView.checkChoice(choiceIndex);
                        }
                    }

                }


            } else if ("2".equals(basetype)) {
                //多选
                final ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) holder;

                //设置题目
                setupWebView(choiceViewHolder.contentWebView, subQuestion.getBody());
                //多选时候设置选项
                choiceViewHolder.choiceView.setChoiceNumber(optioncount);
                //左边的图片是多选的方状样式
                choiceViewHolder.choiceView.setMultiChoiceMode();
                //设置选项点击的监听事件
                choiceViewHolder.choiceView.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {
                    // Multiple choice. The whole choice string is stored as userAnswer, and
                    // checkAnswer restores it from the same string.
                    @Override
                    public void onChoiceChanged(String choice, int index) {

                        //每一步选择答案都要记录到答案集合里面
                        saveAnswer(new UploadAnswerChildrenAll(subQuestion.getId(), choice));
                        //保存答案记录
                        QuestionData mQuestionData = new QuestionData();
                        mQuestionData.setQuestionId(subQuestion.getId());
                        mQuestionData.setSectionId(userId);
                        mQuestionData.setParentId(examId);
                        mQuestionData.setUserAnswer(choice);
                        // Hard-coded "2", which equals basetype in this branch.
                        mQuestionData.setQuestionType("2");
                        //1表示客观题
                        mQuestionData.setAuto("1");
                        QuestionManager.getInstance().updateUserAnswerByParent(mQuestionData);

                    }
                });

                //回显已保存的答案
                if (savedAnswers != null) {
                    for (int i1 = 0; i1 < savedAnswers.size(); i1++) {
                        //题目id
                        String questionId = savedAnswers.get(i1).getQuestionId();

                        if (subQuestion.getId().equals(questionId)) {
                            //设置答案
                            String userAnswer = savedAnswers.get(i1).getUserAnswer();

                            //展示出来点击的哪个选项
                            choiceViewHolder.choiceView.checkAnswer(userAnswer);
                        }
                    }

                }


            } else if ("3".equals(basetype)) {
                //填空题

                if (optioncount == 1) {
                    //单个填空题
                    final BlankEditViewHolder blankEditViewHolder = (BlankEditViewHolder) holder;

                    //设置题目
                    setupWebView(blankEditViewHolder.contentWebView, subQuestions.get(i).getBody());

                    //设置答案
                    if (savedAnswers != null) {
                        // Single blank. Restoring also calls saveAnswer with the saved note, so a
                        // question answered earlier is back in pendingAnswers even if the user
                        // never touches it again.
                        for (int i1 = 0; i1 < savedAnswers.size(); i1++) {
                            //题目id
                            String questionId = savedAnswers.get(i1).getQuestionId();

                            if (subQuestion.getId().equals(questionId)) {
                                String note = savedAnswers.get(i1).getNote();
                                // Logs the restored note under a fixed tag before it is shown.
                                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "********选择了答案是: " + note);
                                //设置答案
                                blankEditViewHolder.blankEdit.setText(note);
                                // Uses id, captured earlier, which is the same value as
                                // subQuestion.getId().
                                saveAnswer(new UploadAnswerChildrenAll(id, note));
                            }
                        }

                    }


                    //填空题的EditText失去焦点的时候监听

                    blankEditViewHolder.blankEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        // Acts only when focus is lost (b false). Gaining focus reads the text and
                        // discards it. An edit is therefore saved only once the user moves focus
                        // away.
                        @Override
                        public void onFocusChange(View view, boolean b) {

                            EditText editText = (EditText) view;
                            String answerFillBlank = editText.getText().toString();

                            if (!b) {
                                //当它失去焦点的时候
                                saveAnswer(new UploadAnswerChildrenAll(id, answerFillBlank));

                                //保存答案记录
                                QuestionData mQuestionData = new QuestionData();
                                mQuestionData.setQuestionId(subQuestion.getId());
                                mQuestionData.setSectionId(userId);
                                mQuestionData.setParentId(examId);
                                mQuestionData.setNote(answerFillBlank);
                                mQuestionData.setQuestionType(basetype);

                                //1表示客观题
                                mQuestionData.setAuto("1");

                                // The blank's text travels in the note field, the same field the
                                // restore loop reads with getNote.
                                QuestionManager.getInstance().updateNoteByParent(mQuestionData);
                            }

                        }
                    });

                } else {
                    //多个填空题
                    final ArrayList<UploadPackAnswer> packAnswers = new ArrayList<>();
                    //空的list
                    for (int i1 = 0; i1 < optioncount; i1++) {
                        // Fills placeholder blanks keyed by zero-based index with empty bodies.
                        // Example: optioncount 3 gives ("0",""), ("1",""), ("2",""). They are
                        // replaced when a saved JSON list is found below.
                        packAnswers.add(new UploadPackAnswer(i1 + "", ""));
                    }
                    //添加到集合里
                    final UploadAnswerChildrenAll packAnswerAll = new UploadAnswerChildrenAll(id, "");

                    // packAnswerAll, created just above with the question id and an empty answer,
                    // is the single pending entry for all blanks of this question. Its list is set
                    // to the blank bodies before each save.
                    final ComplexBlankViewHolder complexBlankViewHolder = (ComplexBlankViewHolder) holder;
                    //设置题目
                    setupWebView(complexBlankViewHolder.contentWebView, subQuestions.get(i).getBody());


                    //设置答案，从数据库取答案
                    List<UploadPackAnswer> listnew = null;
                    if (savedAnswers != null) {
                        for (int i1 = 0; i1 < savedAnswers.size(); i1++) {
                            //题目id
                            String questionId = savedAnswers.get(i1).getQuestionId();

                            if (subQuestion.getId().equals(questionId)) {
                                String extra = savedAnswers.get(i1).getExtra();

                                // Parses the saved extra string as a JSON list of
                                // UploadPackAnswer, the same format written on focus loss below.
                                // If several saved entries match, the last one wins. A null extra
                                // leaves listnew null.
                                listnew = new Gson().fromJson(extra,
                                        new TypeToken<List<UploadPackAnswer>>() {
                                        }.getType());
                            }
                        }
                    }


                    // Only a non-empty saved list replaces the placeholders and is re-saved as
                    // pending. A question never answered enters pendingAnswers only when one of
                    // its blanks loses focus.
                    if (listnew != null && !listnew.isEmpty()) {
                        packAnswers.clear();
                        packAnswers.addAll(listnew);

                        // The pending entry takes the parsed list, while packAnswers holds the
                        // same objects. Edits made later through the inner adapter are therefore
                        // seen by both.
                        packAnswerAll.setList(listnew);
                        saveAnswer(packAnswerAll);
                    }


                    //多个填空题的RecyclerView的列表展示
                    complexBlankViewHolder.blankRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    // One inner row per packAnswers entry. The handlers change each
                    // UploadPackAnswer in place, so packAnswers always holds the current text of
                    // every blank of this question.
                    CommonAdapter recyclerViewAdapter = new CommonAdapter<UploadPackAnswer>(mContext, R.layout.include_complex_answer_blank_test, packAnswers) {
                        @Override
                        protected void convert(ViewHolder holder, final UploadPackAnswer packAnswer, final int index) {
                            TextView textView = holder.getView(R.id.blank_order_number);
                            // Shows a 1-based number; for example, index 0 shows "1、".
                            textView.setText((index + 1) + "、");
                            final EditText blankEdit = holder.getView(R.id.blank_edit);
                            // An empty saved body leaves the field's current text as it is.
                            if (!TextUtils.isEmpty(packAnswer.getAnswerbody1())) {
                                blankEdit.setText(packAnswer.getAnswerbody1());
                            }
                            blankEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View view, boolean b) {
                                    String answerFillBlank = blankEdit.getText().toString();


                                    // On focus loss, the blank's object is updated first. Then the
                                    // whole list is saved as pending, and its JSON is written to
                                    // extra, so each save carries every blank and not just this
                                    // one.
                                    if (!b) {
                                        //当它失去焦点的时候

                                        packAnswer.setAnswerbody1(answerFillBlank);
                                        packAnswerAll.setList(packAnswers);

                                        saveAnswer(packAnswerAll);
                                        // This JSON is the string parsed back by the restore step
                                        // when the row is bound again.
                                        String s = new Gson().toJson(packAnswers);
                                        QuestionData mQuestionData = new QuestionData();
                                        mQuestionData.setQuestionId(subQuestion.getId());
                                        mQuestionData.setSectionId(userId);
                                        mQuestionData.setParentId(examId);
                                        mQuestionData.setQuestionType(basetype);
                                        mQuestionData.setAuto("1");
                                        mQuestionData.setExtra(s);
                                        QuestionManager.getInstance().updateExtraByParent(mQuestionData);
                                    }
                                }
                            });


                        }
                    };
                    //绑定列表展示
                    complexBlankViewHolder.blankRecyclerView.setAdapter(recyclerViewAdapter);
                }


            } else if ("4".equals(basetype)) {
                //问答题

                //设置答案
                if (savedAnswers != null) {
                    // Question-and-answer row. The saved text lives in extraTwo, and restoring it
                    // also puts it back into pendingAnswers.
                    for (int i1 = 0; i1 < savedAnswers.size(); i1++) {
                        //题目id
                        String questionId = savedAnswers.get(i1).getQuestionId();


                        if (subQuestion.getId().equals(questionId)) {
                            String extraTwo = savedAnswers.get(i1).getExtraTwo();
                            // Logs the restored text under a fixed tag before it is shown.
                            Logger.debug("LogUtils:AnswerAfterclassZYFragment", "***)))))*****选择了答案是: " + extraTwo);
                            //设置答案
                            ComplexAnswerViewHolder questionViewHolder = (ComplexAnswerViewHolder) holder;
                            questionViewHolder.complexBlankEdit.setText(extraTwo);
                            saveAnswer(new UploadAnswerChildrenAll(id, extraTwo));

                        }
                    }

                }

                // Cast again here because the variable in the restore loop is only visible inside
                // that loop.
                final ComplexAnswerViewHolder questionViewHolder = (ComplexAnswerViewHolder) holder;
                //设置题目
                setupWebView(questionViewHolder.contentWebView, subQuestions.get(i).getBody());
                //ComplexBlankEdit的失去焦点的监听
                questionViewHolder.complexBlankEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {

                        EditText editText = (EditText) view;
                        String answerComplexFillBlank = editText.getText().toString();


                        // As with the blanks, the answer is saved only when the edit box loses
                        // focus.
                        if (!b) {

                            saveAnswer(new UploadAnswerChildrenAll(id, answerComplexFillBlank));

                            //保存答案记录
                            QuestionData mQuestionData = new QuestionData();
                            mQuestionData.setQuestionId(subQuestion.getId());
                            mQuestionData.setSectionId(userId);
                            mQuestionData.setParentId(examId);
                            mQuestionData.setExtraTwo(answerComplexFillBlank);
                            mQuestionData.setQuestionType(basetype);
                            mQuestionData.setAuto("1");
                            // The answer text travels in extraTwo, the field the restore loop
                            // reads.
                            QuestionManager.getInstance().updateExtraTwoByParent(mQuestionData);

                        }

                    }
                });

            } else if ("5".equals(basetype)) {
                //判断题
                JudgeViewHolder judgeViewHolder = (JudgeViewHolder) holder;
                //设置题目
                setupWebView(judgeViewHolder.contentWebView, subQuestions.get(i).getBody());

                // Judgement row. The choice is stored as choiceIndex + 1 as text; Java evaluates
                // left to right, so index 0 becomes 1 and then "1", not "01". checkAnswer receives
                // that same stored string on restore. This record is sent without an auto value,
                // unlike the other branches.
                judgeViewHolder.choiceView.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {
                    @Override
                    public void onChoiceChanged(String choice, int choiceIndex) {

                        saveAnswer(new UploadAnswerChildrenAll(id, choiceIndex + 1 + ""));
                        QuestionData mQuestionData = new QuestionData();
                        mQuestionData.setQuestionId(subQuestion.getId());
                        mQuestionData.setSectionId(userId);
                        mQuestionData.setParentId(examId);
                        mQuestionData.setJudge(choiceIndex + 1 + "");
                        mQuestionData.setQuestionType(basetype);
                        QuestionManager.getInstance().updateJudgeByParent(mQuestionData);

                    }
                });

                //回显已保存的答案
                if (savedAnswers != null) {
                    for (int i1 = 0; i1 < savedAnswers.size(); i1++) {
                        //题目id
                        String questionId = savedAnswers.get(i1).getQuestionId();




                        if (subQuestion.getId().equals(questionId)) {
                            String judge = savedAnswers.get(i1).getJudge();

                            //展示出来点击的哪个选项
                            judgeViewHolder.choiceView.checkAnswer(judge);

                        }
                    }

                }

            }

            //主观题
        } else {

            // Joins this question's images with commas; for example, ["a.jpg","b.jpg"] gives
            // "a.jpg,b.jpg", and no list gives "". The value is fixed at bind time, and the focus
            // listener below uses it, so a later image change takes effect only after the row is
            // bound again.
            String image = joinWithComma(imageMap.get(subQuestion.getId()));
            //主观题
            SubjectiveViewHolder questionViewHolder = (SubjectiveViewHolder) holder;

            // Unlike the other holder types, the subjective question WebView's visibility is set
            // explicitly before its content is loaded.
            questionViewHolder.contentWebView.setVisibility(View.VISIBLE);
            //设置题目
            setupWebView(questionViewHolder.contentWebView, subQuestion.getBody());
            // Records the text in subjectiveAnswers on every focus change. On focus loss it also
            // saves a pending answer with the text, the image string, the first audio URL and the
            // first video URL, using "" for any media that is absent.
            questionViewHolder.answerEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                    subjectiveAnswer = ((EditText) view).getText().toString();
                    subjectiveAnswers.put(subQuestion.getId(), subjectiveAnswer);

                    if (!b) {

                        saveAnswer(new UploadAnswerChildrenAll(subQuestion.getId(), subjectiveAnswer, image, audioMap != null && audioMap.get(subQuestion.getId()) != null ? audioMap.get(subQuestion.getId()).get(0) : "", videoMap != null && videoMap.get(subQuestion.getId()) != null ? videoMap.get(subQuestion.getId()).get(0) : ""));
                        //保存答案记录


                        QuestionData mQuestionData = new QuestionData();
                        mQuestionData.setQuestionId(subQuestion.getId());
                        mQuestionData.setSectionId(userId);
                        mQuestionData.setParentId(examId);
                        // The typed text goes into the score field; the restore loop reads it back
                        // with getScore.
                        mQuestionData.setScore(subjectiveAnswer);
                        mQuestionData.setQuestionType(basetype);
                        mQuestionData.setAuto("2");

                        QuestionManager.getInstance().updateScoreByParent(mQuestionData);
                    }
                }
            });

            // position i is the adapter position at bind time. The host can pass it back to
            // setImageList, setAudioList or setVideoList so that this row is rebound.
            questionViewHolder.uploadImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (uploadListener != null) {
                        uploadListener.onUploadClick(subQuestion.getId(), userId, examId, basetype, v, "image", i);
                    }
                }
            });

            questionViewHolder.uploadVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (uploadListener != null) {
                        uploadListener.onUploadClick(subQuestion.getId(), userId, examId, basetype, v, "video", i);
                    }


                }
            });


            // Each bind re-saves this question's entry from the current maps and stored text, so
            // pendingAnswers reflects image and media changes even when the text was not edited.
            // The text is null until the user has typed in this row.
            UploadAnswerChildrenAll uploadAnswerChildrenAll = new UploadAnswerChildrenAll(subQuestions.get(i).getId(), subjectiveAnswers.get(subQuestion.getId()), image, audioMap != null && audioMap.get(subQuestion.getId()) != null ? audioMap.get(subQuestion.getId()).get(0) : "", videoMap != null && videoMap.get(subQuestion.getId()) != null ? videoMap.get(subQuestion.getId()).get(0) : "");
            saveAnswer(uploadAnswerChildrenAll);


            if (currentId != null) {
                currentId.equals(subQuestion.getId());
            }

            // Subjective answers reuse four saved fields: score is the text, partialScore the
            // comma-joined image names, maxScore the audio URL, and timeSpent the video URL.
            if (savedAnswers != null) {
                for (int a = 0; a < savedAnswers.size(); a++) {
                    String qId = savedAnswers.get(a).getQuestionId();

                    if (subQuestion.getId().equals(qId)) {
                        String score = savedAnswers.get(a).getScore();
                        String scoreUrl = savedAnswers.get(a).getPartialScore();
                        String audioUrl = savedAnswers.get(a).getMaxScore();
                        String videoUrl = savedAnswers.get(a).getTimeSpent();
                        String questionId = savedAnswers.get(a).getQuestionId();

                        if (score != null) {
                            questionViewHolder.answerEdit.setText(score);
                        }
                        if (audioUrl != null) {
                            List<String> audioList = new ArrayList<>();
                            audioList.add(audioUrl);
                            // A null command only fills audioMap; there is no notify, since the
                            // row is already being bound.
                            setAudioList(audioList, questionId, i, null);
                        }
                        if (videoUrl != null) {
                            List<String> videoList = new ArrayList<>();
                            videoList.add(videoUrl);
                            setVideoList(videoList, questionId, i, null);
                        }

                        // A question not yet flagged forces firstLoad back to true, so every
                        // subjective question gets one load of its saved images, even though
                        // firstLoad is static.
                        if (!"1".equals(loadedFlags.get(questionId))) {
                            firstLoad = true;
                        }
                        //主观题 进来的时候要根据firstLoad判断是否要加载以前答过的图片
                        if (scoreUrl != null && firstLoad) {
                            firstLoad = false;
                            List<String> imageList = new ArrayList<>();
                            // The escaped comma matches a plain comma, and empty parts are
                            // dropped. Example: "a.jpg,,b.jpg" gives ["a.jpg","b.jpg"].
                            String[] items = scoreUrl.split("\\" + ",");
                            for (int j = 0; j < items.length; j++) {
                                if (items[j].length() > 0) {
                                    imageList.add(items[j]);
                                }
                            }
                            // A null command stores the list without a notify. A list longer than
                            // 4 is rejected with a toast, and imageMap stays unchanged.
                            setImageList(imageList, questionId, i, null);
                            // The flag is set only when this saved entry belongs to the row being
                            // bound.
                            if (questionId != null && questionId.equals(subQuestions.get(i).getId())) {
                                loadedFlags.put(questionId, "1");
                            }
                        }

                    }
                }
            }

            // imageUrls is shared by all rows and rebuilt on each bind from this question's
            // imageMap list, with a fixed path prefix on each name.
            imageUrls.clear();
            if (imageMap.get(subQuestion.getId()) != null && imageMap.get(subQuestion.getId()).size() > 0) {
                for (int a = 0; a < imageMap.get(subQuestion.getId()).size(); a++) {
                    imageUrls.add("tmpsource/" + imageMap.get(subQuestion.getId()).get(a));
                }
            }
            // Only counts from 1 to 4 are drawn, matching the limit enforced in setImageList. All
            // slots are hidden first, and this block then shows the ones in use.
            questionViewHolder.imageShow1.setVisibility(View.GONE);
            questionViewHolder.imageShow2.setVisibility(View.GONE);
            questionViewHolder.imageShow3.setVisibility(View.GONE);
            questionViewHolder.imageShow4.setVisibility(View.GONE);
            questionViewHolder.imageDelete1.setVisibility(View.GONE);
            questionViewHolder.imageDelete2.setVisibility(View.GONE);
            questionViewHolder.imageDelete3.setVisibility(View.GONE);
            questionViewHolder.imageDelete4.setVisibility(View.GONE);
            if (imageUrls != null && imageUrls.size() > 0) {
                if (imageUrls.size() == 1) {
                    questionViewHolder.imageShow1.setVisibility(View.VISIBLE);
                    questionViewHolder.imageDelete1.setVisibility(View.VISIBLE);
                    // The full URL is AppConfig.domain followed by the prefixed image name.
                    ImageLoader.loadUrl(mContext, AppConfig.domain + imageUrls.get(0), questionViewHolder.imageShow1);
                } else if (imageUrls.size() == 2) {
                    //显示两张图片
                    questionViewHolder.imageShow1.setVisibility(View.VISIBLE);
                    questionViewHolder.imageShow2.setVisibility(View.VISIBLE);

                    questionViewHolder.imageDelete1.setVisibility(View.VISIBLE);
                    questionViewHolder.imageDelete2.setVisibility(View.VISIBLE);
                    ImageLoader.loadUrl(mContext, AppConfig.domain + imageUrls.get(0), questionViewHolder.imageShow1);
                    ImageLoader.loadUrl(mContext, AppConfig.domain + imageUrls.get(1), questionViewHolder.imageShow2);
                } else if (imageUrls.size() == 3) {
                    //显示3张图片

                    questionViewHolder.imageShow1.setVisibility(View.VISIBLE);
                    questionViewHolder.imageShow2.setVisibility(View.VISIBLE);
                    questionViewHolder.imageShow3.setVisibility(View.VISIBLE);

                    questionViewHolder.imageDelete1.setVisibility(View.VISIBLE);
                    questionViewHolder.imageDelete2.setVisibility(View.VISIBLE);
                    questionViewHolder.imageDelete3.setVisibility(View.VISIBLE);

                    ImageLoader.loadUrl(mContext, AppConfig.domain + imageUrls.get(0), questionViewHolder.imageShow1);
                    ImageLoader.loadUrl(mContext, AppConfig.domain + imageUrls.get(1), questionViewHolder.imageShow2);
                    ImageLoader.loadUrl(mContext, AppConfig.domain + imageUrls.get(2), questionViewHolder.imageShow3);
                } else if (imageUrls.size() == 4) {
                    //显示4张图片

                    questionViewHolder.imageShow1.setVisibility(View.VISIBLE);
                    questionViewHolder.imageShow2.setVisibility(View.VISIBLE);
                    questionViewHolder.imageShow3.setVisibility(View.VISIBLE);
                    questionViewHolder.imageShow4.setVisibility(View.VISIBLE);

                    questionViewHolder.imageDelete1.setVisibility(View.VISIBLE);
                    questionViewHolder.imageDelete2.setVisibility(View.VISIBLE);
                    questionViewHolder.imageDelete3.setVisibility(View.VISIBLE);
                    questionViewHolder.imageDelete4.setVisibility(View.VISIBLE);

                    ImageLoader.loadUrl(mContext, AppConfig.domain + imageUrls.get(0), questionViewHolder.imageShow1);
                    ImageLoader.loadUrl(mContext, AppConfig.domain + imageUrls.get(1), questionViewHolder.imageShow2);
                    ImageLoader.loadUrl(mContext, AppConfig.domain + imageUrls.get(2), questionViewHolder.imageShow3);
                    ImageLoader.loadUrl(mContext, AppConfig.domain + imageUrls.get(3), questionViewHolder.imageShow4);
                }
            }

            //录音
            if (audioMap.get(subQuestion.getId()) != null) {
                // A non-null audio list shows the audio block with a fixed icon; the error
                // drawable is the fallback if the icon fails to load.
                questionViewHolder.audioLayout.setVisibility(View.VISIBLE);
                questionViewHolder.audioDelete.setVisibility(View.VISIBLE);
                RequestOptions requestOptions7 = new RequestOptions().autoClone().error(R.drawable.showimgerror);
                Glide.with(mContext).load(R.drawable.icn_yp).apply(requestOptions7).into(questionViewHolder.audioButton);
            } else {
                questionViewHolder.audioLayout.setVisibility(View.GONE);
                questionViewHolder.audioDelete.setVisibility(View.GONE);
            }


            //视频
            if (videoMap.get(subQuestion.getId()) != null) {
                questionViewHolder.videoLayout.setVisibility(View.VISIBLE);
                questionViewHolder.videoDelete.setVisibility(View.VISIBLE);
                // The video block shows a fixed icon loaded from resources.
                ImageLoader.loadResource(mContext, R.drawable.icn_sp, questionViewHolder.videoButton);
            } else {
                questionViewHolder.videoLayout.setVisibility(View.GONE);
                questionViewHolder.videoDelete.setVisibility(View.GONE);
            }
            //绑定图片、录音、视频的点击事件
            bindSubjectiveActions(questionViewHolder, i);


        }
    }

    /**
     * Builds a snapshot of the prefixed image paths at bind time and wires taps. Image taps open
     * PhotoActivity at the tapped slot's index with the snapshot. Delete taps remove one image,
     * rebind and persist. Audio and video taps go to mediaListener, and their delete buttons clear
     * the map entry and the saved field.
     */
    private void bindSubjectiveActions(final SubjectiveViewHolder holder, final int position) {


        final AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity subQuestion = subQuestions.get(position);
        final ArrayList<String> imagePathList = new ArrayList<>();
        if (imageMap.get(subQuestion.getId()) != null && imageMap.get(subQuestion.getId()).size() > 0) {
            for (int a = 0; a < imageMap.get(subQuestion.getId()).size(); a++) {
                imagePathList.add("tmpsource/" + imageMap.get(subQuestion.getId()).get(a));
            }
        }
        holder.imageShow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "position" extra is the zero-based slot index, and "data" is the path list
                // built at bind time.
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("data", imagePathList);
                mContext.startActivity(intent);
            }
        });

        holder.imageShow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("position", 1);
                intent.putStringArrayListExtra("data", imagePathList);
                mContext.startActivity(intent);
            }
        });

        holder.imageShow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("position", 2);
                intent.putStringArrayListExtra("data", imagePathList);
                mContext.startActivity(intent);
            }
        });

        holder.imageShow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("position", 3);
                intent.putStringArrayListExtra("data", imagePathList);
                mContext.startActivity(intent);
            }
        });

        holder.audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mediaListener != null) {
                    // Plays the first URL only; the button is visible only when this map entry is
                    // non-null.
                    mediaListener.onMediaClick(position, v, "audio", audioMap.get(subQuestion.getId()).get(0));
                }

            }
        });


        holder.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mediaListener != null) {
                    mediaListener.onMediaClick(position, v, "video", videoMap.get(subQuestion.getId()).get(0));
                }

            }
        });


        holder.imageDelete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imageItems = new ArrayList<>();
                // Works on a copy, so imageMap's list is not changed before setImageList replaces
                // it. Example: ["a","b","c"] with index 0 removed gives ["b","c"].
                imageItems.addAll(imageMap.get(subQuestion.getId()));
                imageItems.remove(0);
                //保证imageMap对应的是最新的answer列表
                holder.imageShow1.setVisibility(View.GONE);
                holder.imageShow2.setVisibility(View.GONE);
                holder.imageShow3.setVisibility(View.GONE);
                holder.imageShow4.setVisibility(View.GONE);

                holder.imageDelete1.setVisibility(View.GONE);
                holder.imageDelete2.setVisibility(View.GONE);
                holder.imageDelete3.setVisibility(View.GONE);
                holder.imageDelete4.setVisibility(View.GONE);
                setImageList(imageItems, subQuestion.getId(), position, "delete");
                // The shortened list is serialized by AnswerAfterclassZYFragment.joinWithComma and
                // stored as partialScore, the field the restore step splits on commas.
                String s = AnswerAfterclassZYFragment.joinWithComma(imageItems);
                QuestionData mQuestionData = new QuestionData();
                mQuestionData.setQuestionId(subQuestion.getId());
                mQuestionData.setSectionId(userId);
                mQuestionData.setParentId(examId);
                mQuestionData.setPartialScore(s);
                mQuestionData.setQuestionType(subQuestion.getBasetype());
                mQuestionData.setAuto("2");
                QuestionManager.getInstance().updatePartialScoreByParent(mQuestionData);
            }
        });


        holder.imageDelete2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imageItems = new ArrayList<>();
                imageItems.addAll(imageMap.get(subQuestion.getId()));
                // Removes the second image; for example, ["a","b","c"] becomes ["a","c"]. The rest
                // follows the same steps as the first delete button.
                imageItems.remove(1);
                //保证imageMap对应的是最新的answer列表
                holder.imageShow1.setVisibility(View.GONE);
                holder.imageShow2.setVisibility(View.GONE);
                holder.imageShow3.setVisibility(View.GONE);
                holder.imageShow4.setVisibility(View.GONE);

                holder.imageDelete1.setVisibility(View.GONE);
                holder.imageDelete2.setVisibility(View.GONE);
                holder.imageDelete3.setVisibility(View.GONE);
                holder.imageDelete4.setVisibility(View.GONE);
                setImageList(imageItems, subQuestion.getId(), position, "delete");
                String s = AnswerAfterclassZYFragment.joinWithComma(imageItems);
                QuestionData mQuestionData = new QuestionData();
                mQuestionData.setQuestionId(subQuestion.getId());
                mQuestionData.setSectionId(userId);
                mQuestionData.setParentId(examId);
                mQuestionData.setPartialScore(s);
                mQuestionData.setQuestionType(subQuestion.getBasetype());
                mQuestionData.setAuto("2");
                QuestionManager.getInstance().updatePartialScoreByParent(mQuestionData);
            }
        });


        holder.imageDelete3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imageItems = new ArrayList<>();
                imageItems.addAll(imageMap.get(subQuestion.getId()));
                // Removes the third image; the visible delete buttons at bind match the image
                // count, so this slot shows only when at least three images exist.
                imageItems.remove(2);
                //保证imageMap对应的是最新的answer列表
                holder.imageShow1.setVisibility(View.GONE);
                holder.imageShow2.setVisibility(View.GONE);
                holder.imageShow3.setVisibility(View.GONE);
                holder.imageShow4.setVisibility(View.GONE);

                holder.imageDelete1.setVisibility(View.GONE);
                holder.imageDelete2.setVisibility(View.GONE);
                holder.imageDelete3.setVisibility(View.GONE);
                holder.imageDelete4.setVisibility(View.GONE);
                setImageList(imageItems, subQuestion.getId(), position, "delete");
                String s = AnswerAfterclassZYFragment.joinWithComma(imageItems);
                QuestionData mQuestionData = new QuestionData();
                mQuestionData.setQuestionId(subQuestion.getId());
                mQuestionData.setSectionId(userId);
                mQuestionData.setParentId(examId);
                mQuestionData.setPartialScore(s);
                mQuestionData.setQuestionType(subQuestion.getBasetype());
                mQuestionData.setAuto("2");
                QuestionManager.getInstance().updatePartialScoreByParent(mQuestionData);
            }
        });

        holder.imageDelete4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imageItems = new ArrayList<>();
                imageItems.addAll(imageMap.get(subQuestion.getId()));
                // Removes the fourth image, which exists only when the list holds four entries,
                // the most setImageList accepts.
                imageItems.remove(3);
                //保证imageMap对应的是最新的answer列表
                holder.imageShow1.setVisibility(View.GONE);
                holder.imageShow2.setVisibility(View.GONE);
                holder.imageShow3.setVisibility(View.GONE);
                holder.imageShow4.setVisibility(View.GONE);

                holder.imageDelete1.setVisibility(View.GONE);
                holder.imageDelete2.setVisibility(View.GONE);
                holder.imageDelete3.setVisibility(View.GONE);
                holder.imageDelete4.setVisibility(View.GONE);
                setImageList(imageItems, subQuestion.getId(), position, "delete");

                String s = AnswerAfterclassZYFragment.joinWithComma(imageItems);
                QuestionData mQuestionData = new QuestionData();
                mQuestionData.setQuestionId(subQuestion.getId());
                mQuestionData.setSectionId(userId);
                mQuestionData.setParentId(examId);
                mQuestionData.setPartialScore(s);
                mQuestionData.setQuestionType(subQuestion.getBasetype());
                mQuestionData.setAuto("2");
                QuestionManager.getInstance().updatePartialScoreByParent(mQuestionData);
            }
        });



        holder.audioDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null entry, not a removed key, marks the audio as deleted. The bind hides the
                // block for it, and new answers send "" for the audio.
                audioMap.put(subQuestion.getId(), null);
                // Rebinds the row so that its pending answer is rebuilt without the audio.
                notifyItemChanged(position, 0);
                holder.audioLayout.setVisibility(View.GONE);
                holder.audioDelete.setVisibility(View.GONE);

                //保存答案记录
                QuestionData mQuestionData = new QuestionData();
                mQuestionData.setQuestionId(subQuestion.getId());
                mQuestionData.setSectionId(userId);
                mQuestionData.setParentId(examId);
                mQuestionData.setMaxScore(null);
                mQuestionData.setQuestionType(subQuestion.getBasetype());
                mQuestionData.setAuto("2");
                // Clears the saved audio field, maxScore, so the restore loop does not bring the
                // audio back.
                QuestionManager.getInstance().updateMaxScoreByParent(mQuestionData);
            }
        });

        holder.videoDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null entry marks the video as deleted, just as for audio; the bind hides the
                // block and answers send "" for the video.
                videoMap.put(subQuestion.getId(), null);
                notifyItemChanged(position, 0);
                holder.videoLayout.setVisibility(View.GONE);
                holder.videoDelete.setVisibility(View.GONE);

                //保存答案记录
                QuestionData mQuestionData = new QuestionData();
                mQuestionData.setQuestionId(subQuestion.getId());
                mQuestionData.setSectionId(userId);
                mQuestionData.setParentId(examId);
                mQuestionData.setTimeSpent(null);
                mQuestionData.setQuestionType(subQuestion.getBasetype());
                mQuestionData.setAuto("2");
                // Clears the saved video field, timeSpent, through its own update method.
                QuestionManager.getInstance().updateTimeSpent(mQuestionData);
            }
        });
    }


    /**
     * 主观题的setImageList
     */
    public void setImageList(List<String> imageList, String id, int position, String CMD) {
        // The first list for an id is stored as given; later lists are copied before they replace
        // the entry. In both cases a list of more than 4 shows a toast and returns before any
        // change. The "upload" and "delete" commands record currentId and rebind the row; any
        // other command only raises needRefresh.
        if (imageMap.get(id) == null) {
            if (imageList.size() > 4) {
                ToastUtil.showToast(mContext, "最多添加4张照片，若继续添加，请酌情删除！");
                return;
            }

            imageMap.put(id, imageList);
        } else {
            List<String> answers1 = new ArrayList<>();
            answers1.addAll(imageList);
            if (answers1.size() > 4) {
                ToastUtil.showToast(mContext, "最多添加4张照片，若继续添加，请酌情删除！");
                return;
            }
            imageMap.remove(id);
            imageMap.put(id, answers1);
        }

        if ("upload".equals(CMD) || "delete".equals(CMD)) {
            currentId = id;
            needRefresh = true;
            notifyItemChanged(position, 0);
        } else {
            needRefresh = true;
        }
    }


    /**
     * 主观题的AudioList
     */
    public void setAudioList(List<String> audioList, String id, int position, String CMD) {
        // Copies the list and replaces the entry, so later changes to the caller's list do not
        // reach audioMap. Only "upload" rebinds the row, and the row then shows the audio block.
        currentId = id;
        List<String> answers1 = new ArrayList<>();
        answers1.addAll(audioList);
        audioMap.put(id, answers1);
        if ("upload".equals(CMD)) {
            notifyItemChanged(position, 0);
        }
    }


    /**
     * 主观题的VideoList
     */
    public void setVideoList(List<String> videoList, String id, int position, String CMD) {
        // Works the same way as setAudioList but for videoMap: the list is copied, and only
        // "upload" rebinds the row.
        currentId = id;
        List<String> answers1 = new ArrayList<>();
        answers1.addAll(videoList);
        videoMap.put(id, answers1);
        if ("upload".equals(CMD)) {
            notifyItemChanged(position, 0);
        }
    }


    /**
     * Joins the items with commas and no trailing comma. Example: ["x","y","z"] gives "x,y,z". A
     * null or empty list gives "".
     */
    public static String joinWithComma(List<String> imageItems) {
        StringBuilder sb = new StringBuilder();
        if (imageItems != null && imageItems.size() > 0) {
            for (int a = 0; a < imageItems.size(); a++) {
                if (a < imageItems.size() - 1) {
                    sb.append(imageItems.get(a) + ",");
                } else {
                    sb.append(imageItems.get(a));
                }
            }
        }
        return sb.toString();
    }


    /**
     * 保存用户答案，同一题目的旧答案会被替换
     *
     * @param answer 答案数据
     */
    private synchronized void saveAnswer(UploadAnswerChildrenAll answer) {

        // Removes the first entry with the same pid and appends the new one. The loop returns
        // right after the add, so the iterator is never advanced after the list changed. The
        // method is synchronized on the adapter, so two saves do not interleave.
        Iterator<UploadAnswerChildrenAll> iterator = pendingAnswers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getPid().equals(answer.getPid())) {
                iterator.remove();
                pendingAnswers.add(answer);

                // Re-puts the same object, which wraps pendingAnswers, after every change.
                GlobalCache.answerCache.put(examId, uploadAnswerAll);
                return;
            }
        }

        // No entry matched, so the answer is added as a new one.
        pendingAnswers.add(answer);
        GlobalCache.answerCache.put(examId, uploadAnswerAll);
    }


    /**
     * 设置网页内容
     *
     * @param webView 展示题目的WebView
     * @param html    题目内容
     */
    private void setupWebView(WebView webView, String html) {

        // Returning true consumes every touch, so the WebView's own touch handling never runs and
        // the question content cannot be scrolled or tapped.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();

        // Fixes the text zoom at 100 percent.
        webSettings.setTextZoom(100);//WebView text size

        // Allows scripts inside the question HTML to run.
        webSettings.setJavaScriptEnabled(true);

        //touch focus
        webView.requestFocus();
        // Both overrides only call the superclass.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        });

        // Opens any followed link in this same WebView and reports it as handled; the page hooks
        // below only call the superclass.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //Load url
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
            }
        });

        // WebView timers are shared by the whole process, so this resumes them for every WebView,
        // not just this one.
        webView.resumeTimers();

        // With a null base URL, relative links in the HTML have no base to resolve against. The
        // content is read as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

    }


    /**
     * A null subQuestions throws here, since nothing guards it.
     */
    @Override
    public int getItemCount() {
        return subQuestions.size();
    }

    /**
     * Ids equal positions, so a row's id changes if its position changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by single and multiple choice rows (view type 0); the bind sets the mode.
     */
    static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        private WebView contentWebView;
        private ChoiceView choiceView;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            contentWebView = (WebView) itemView.findViewById(R.id.item_english_chose_webview);
            choiceView = (ChoiceView) itemView.findViewById(R.id.item_english_choose_choiceview);
        }
    }


    /**
     * Question-and-answer row (view type 2): the question WebView plus one edit box.
     */
    static class ComplexAnswerViewHolder extends RecyclerView.ViewHolder {

        WebView contentWebView;

        EditText complexBlankEdit;

        public ComplexAnswerViewHolder(View itemView) {
            super(itemView);

            contentWebView = (WebView) itemView.findViewById(R.id.item_english_chose_webview);
            complexBlankEdit = (EditText) itemView.findViewById(R.id.complex_blank_edtx);
        }
    }


    /**
     * True-or-false row (view type 3). Its ChoiceView sends choiceIndex, which the bind stores as
     * index + 1.
     */
    static class JudgeViewHolder extends RecyclerView.ViewHolder {

        WebView contentWebView;

        ChoiceView choiceView;

        public JudgeViewHolder(View itemView) {
            super(itemView);
            contentWebView = (WebView) itemView.findViewById(R.id.item_english_chose_webview);
            choiceView = (ChoiceView) itemView.findViewById(R.id.item_duicuo_include_choiceview);

        }
    }


    /**
     * Single blank row (view type 1), whose text is saved as the note.
     */
    static class BlankEditViewHolder extends RecyclerView.ViewHolder {

        WebView contentWebView;

        EditText blankEdit;

        public BlankEditViewHolder(View itemView) {
            super(itemView);

            contentWebView = (WebView) itemView.findViewById(R.id.item_english_chose_webview);
            blankEdit = (EditText) itemView.findViewById(R.id.blank_edit);
        }
    }

    /**
     * Row for several blanks (view type 4). The nested RecyclerView gets a new adapter on every
     * bind.
     */
    static class ComplexBlankViewHolder extends RecyclerView.ViewHolder {

        LinearLayout blankLayout;

        WebView contentWebView;

        RecyclerView blankRecyclerView;

        public ComplexBlankViewHolder(View itemView) {
            super(itemView);

            blankLayout = (LinearLayout) itemView.findViewById(R.id.ll_complex_answer_blank);
            contentWebView = (WebView) itemView.findViewById(R.id.item_english_chose_webview);
            blankRecyclerView = (RecyclerView) itemView.findViewById(R.id.complex_blank_recyclerview);
        }
    }

    /**
     * Subjective row (view type 5). Image slots 1 to 4 each pair with a delete button. item5 and
     * item6 are the audio and video icons, del5 and del6 delete them, and the two layouts wrap
     * each media block.
     */
    static class SubjectiveViewHolder extends RecyclerView.ViewHolder {

        WebView contentWebView;

        LinearLayout questionLayout;

        EditText answerEdit;

        LinearLayout uploadImageButton;
        LinearLayout uploadVideoButton;

        ImageView imageShow1;
        ImageView imageShow2;
        ImageView imageShow3;
        ImageView imageShow4;


        ImageView audioButton;
        ImageView videoButton;

        ImageView imageDelete1;
        ImageView imageDelete2;
        ImageView imageDelete3;
        ImageView imageDelete4;


        ImageView audioDelete;
        ImageView videoDelete;

        LinearLayout audioLayout;
        LinearLayout videoLayout;

        public SubjectiveViewHolder(View itemView) {

            super(itemView);
            contentWebView = (WebView) itemView.findViewById(R.id.item_english_chose_webview);
            questionLayout = (LinearLayout) itemView.findViewById(R.id.rl_zhuguanQ);
            //answerEdit
            answerEdit = (EditText) itemView.findViewById(R.id.et_contentDetails);
            uploadImageButton = (LinearLayout) itemView.findViewById(R.id.tv_uploadImage);
            uploadVideoButton = (LinearLayout) itemView.findViewById(R.id.tv_uploadVideo);

            imageShow1 = (ImageView) itemView.findViewById(R.id.image_show_item1);
            imageShow2 = (ImageView) itemView.findViewById(R.id.image_show_item2);
            imageShow3 = (ImageView) itemView.findViewById(R.id.image_show_item3);
            imageShow4 = (ImageView) itemView.findViewById(R.id.image_show_item4);

            audioButton = (ImageView) itemView.findViewById(R.id.image_show_item5);
            videoButton = (ImageView) itemView.findViewById(R.id.image_show_item6);

            imageDelete1 = (ImageView) itemView.findViewById(R.id.image_show_del1);
            imageDelete2 = (ImageView) itemView.findViewById(R.id.image_show_del2);
            imageDelete3 = (ImageView) itemView.findViewById(R.id.image_show_del3);
            imageDelete4 = (ImageView) itemView.findViewById(R.id.image_show_del4);
            audioDelete = (ImageView) itemView.findViewById(R.id.image_show_del5);
            videoDelete = (ImageView) itemView.findViewById(R.id.image_show_del6);

            audioLayout = (LinearLayout) itemView.findViewById(R.id.ll_allimg_item1);
            videoLayout = (LinearLayout) itemView.findViewById(R.id.ll_allimg_item2);
        }
    }

    /**
     * mediaType is "audio" or "video", and mediaUrl is the first entry of that question's map
     * list.
     */
    public interface MediaClickListener {

        void onMediaClick(int position, View v, String mediaType, String mediaUrl);
    }


    /**
     * uploadType is "image" or "video". sectionId receives userId, parentId receives examId, and
     * position is the row's bind-time position.
     */
    public interface UploadClickListener {

        void onUploadClick(String questionId, String sectionId, String parentId, String questionType, View imageBtn, String uploadType, int position);
    }
}
