/*
 * Binds each sub-question of a composite question into a recycler row whose layout depends on its
 * view type: single or multiple choice, fill-in, short answer, true/false, multi-blank fill-in, or
 * subjective with images, audio and video. Each bind restores any answer stored through
 * QuestionManager, and each edit writes back to that store and to an in-memory upload list. Every
 * change goes through saveAnswer, which keeps one entry per pid in answerList and caches the whole
 * UploadAnswerAll in CacheConfig.answerCache under the paper id. Subjective rows read per-question
 * maps of text, image names, audio and video. setMap seeds these maps from stored records, and
 * setImageList, setAudioList and setVideoList change them from outside and refresh the row.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.studenthdpad.content.GlideRequestsUtil;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ui.PhotoActivity;
import com.my.studenthdpad.content.answerTest.answerFg.AnswerAfterclassZYFragment;
import com.my.studenthdpad.content.config.CacheConfig;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerChildrenAll;
import com.my.studenthdpad.content.entry.answerTest.UploadPackAnswer;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.greendao.QuestionData;
import com.my.studenthdpad.content.utils.greendao.QuestionEntity;
import com.my.studenthdpad.content.utils.greendao.QuestionManager;
import com.my.studenthdpad.content.widget.ChoiceView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * des:复合题
 */
public class FuheQuesAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Called when a subjective row's upload-image or upload-video area is tapped; while null,
     * those taps do nothing.
     */
    private ItemListener itemListener;

    Context mContext;
    /**
     * The same list passed to super, so bindImages can look a row's question up by its adapter
     * position.
     */
    private List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> subQuestions;
    private String homeworkId;
    private String paperId;
    private List<QuestionEntity> savedAnswers;

    /**
     * Holds one answer per pid, as kept by saveAnswer; after each save it becomes the list inside
     * answerAll.
     */
    private ArrayList<UploadAnswerChildrenAll> answerList = new ArrayList<>();
    /**
     * Text of the subjective row bound or edited last. It is shared by all rows and is reset on
     * each subjective bind before that row's answer is built.
     */
    private String contentText;
    /**
     * Scratch list that every subjective bind reuses to hold image paths carrying the "tmpsource/"
     * prefix.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Subjective text per question id. setMap seeds it from the stored score field, and it is
     * updated when the text field loses focus.
     */
    Map<String, String> contentMap = new HashMap<>();//内容汇总
    /**
     * Audio entries per question id, of which only element 0 is read; a null value, as the audio
     * delete button puts, counts as no audio.
     */
    Map<String, List<String>> audioMap = new HashMap<>();//语音汇总
    /**
     * Video entries per question id, of which only element 0 is read; a null value, as the video
     * delete button puts, counts as no video.
     */
    Map<String, List<String>> videoMap = new HashMap<>();//视频汇总
    /**
     * Image file names per question id, without the "tmpsource/" prefix; lists that pass through
     * setImageList hold four or fewer names.
     */
    Map<String, List<String>> imageMap = new HashMap<>();//图片汇总
    Map<String, String> textAnswerMap = new HashMap<>();

    private List<MediaItem> itemList = new ArrayList<>();

    private List<AfterClassQuestionRsp.DataEntity.SetEntity> setList = new ArrayList<>();
    /**
     * 上传答案实体类
     */
    UploadAnswerAll answerAll;
    /**
     * Every row is handed to bindQuestion, so the cast means the data list may hold only
     * Sub_questionsEntity items.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindQuestion(helper, (AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity) item);
    }

    /**
     * @param context      context
     * @param homeworkId   homeworkId
     * @param paperId      paperId
     * @param data         data
     * @param savedAnswers savedAnswers
     * @param itemListener itemListener
     */
    public FuheQuesAdapter(final Context context, String homeworkId, String paperId, List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> data, List<QuestionEntity> savedAnswers,ItemListener itemListener) {
        // Passing data to super makes it the adapter's row list; keeping the same reference in
        // subQuestions keeps positions aligned for bindImages.
        super(data);

        this.mContext = context;
        this.itemListener = itemListener;
        this.subQuestions = data;
        this.homeworkId = homeworkId;
        this.paperId = paperId;
        this.savedAnswers = savedAnswers;

        // answerAll is the single object cached for this paper: its pid is fixed to paperId here,
        // and saveAnswer replaces its list on every save.
        answerAll = new UploadAnswerAll();
        answerAll.setPid(this.paperId);
        // Each view type number gets its own layout. bindQuestion's switch uses these same
        // numbers, 0 to 5, and finds its views by id inside the matching layout, so a layout and
        // its branch must change together.
        addItemType(0, R.layout.include_item_english_chose);
        addItemType(1, R.layout.include_complex_answer_blank_testadapter);
        addItemType(2, R.layout.include_complex_answer_question_testadapter);
        addItemType(3, R.layout.include_complex_answer_judge_test);
        addItemType(4, R.layout.include_complex_answer_blank_recyclerviewadapter);
        addItemType(5, R.layout.include_fuhe_zhuguanarea);

    }

    /**
     * Set by setImageList, setAudioList and setVideoList to the question changed last from outside
     * the adapter.
     */
    private String currentQuestionId;//当前题目id（图片、音频等）
    /**
     * 设置图片map，并读取数据库中已保存的内容、语音、视频、图片
     * map.put(id, list)
     */
    public void setMap(Map<String, List<String>> map) {
        // The passed map becomes imageMap itself, so the stored image lists found below are added
        // into the caller's own map object.
        imageMap = map;

        // Reads the stored records for this paper and homework section; rows bound before this
        // call show no restored subjective content until they are bound again.
        List<QuestionEntity> list = QuestionManager.getInstance().listByParentAndSection(
                QuestionManager.nullToEmpty(paperId),
                QuestionManager.nullToEmpty(homeworkId));
        //内存数据存储到map中
        for (int i = 0; i < list.size(); i++) {
            if (null != list) {
                String questionId = list.get(i).getQuestionId();
                String score = list.get(i).getScore();
                String partialScore = list.get(i).getPartialScore();
                String maxScore = list.get(i).getMaxScore();
                String timeSpent = list.get(i).getTimeSpent();

                list.get(i).getQuestionId();

                // Stored fields feed the in-memory maps as follows: score becomes the text,
                // maxScore the single audio entry, timeSpent the single video entry, and
                // partialScore the image names. A null field leaves that map untouched for the id.
                if (null != score) {
                    contentMap.put(questionId, score);
                }
                if (null != maxScore) {
                    List<String> listAddr = new ArrayList<>();
                    listAddr.add(maxScore);
                    audioMap.put(questionId, listAddr);
                }
                if (null != timeSpent) {
                    List<String> listAddr = new ArrayList<>();
                    listAddr.add(timeSpent);
                    videoMap.put(questionId, listAddr);
                }
                if (null != partialScore) {
                    List<String> listAddr = new ArrayList<>();
                    // partialScore holds comma-separated image names and empty pieces are dropped,
                    // so "a.jpg,,b.jpg" becomes [a.jpg, b.jpg].
                    String[] list1 = partialScore.split("\\,");
                    for (int t = 0; t < list1.length; t++) {
                        if (list1[t].length() > 0) {
                            listAddr.add(list1[t]);
                        }
                    }
                    // This replaces any list the caller's map already held for the same id.
                    imageMap.put(questionId, listAddr);
                }
            }
        }
    }

    /******************************************************************************************/
    protected void bindQuestion(final BaseViewHolder helper, final AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity item) {

        // Returns early only when both lists are null; otherwise the row's view type picks exactly
        // one branch below, and an unknown type binds nothing.
        if (null == subQuestions && setList == null) {
            return;
        }

        // Within type 0 rows, basetype chooses between single and multiple choice; the other
        // branches copy it into each database record as the question type.
        final String baseType = item.getBasetype();
        // Option count: the number of choices in type 0 rows and the number of blanks placed in
        // type 4 rows.
        int oCount = item.getOptioncount();

        final String questionId = item.getId();

        item.getBody();

        switch (helper.getItemViewType()) {
            case 0://英语选择
                // In a type 0 row only basetype "1" (single choice) and "2" (multiple choice) bind
                // anything.
                if ("1".equals(baseType)) {
                    ((TextView) helper.getView(R.id.quesnum_dtk)).setText(item.getQuestionno() + ".");//小题顺序编号
                    ChoiceView choiceView = helper.getView(R.id.item_english_choose_choiceview);
                    choiceView.setChoiceNumber(oCount);//设置选项个数
                    choiceView.setSingleChoiceMode();//单选模式
                    // A pick caches the choices string for upload and stores the chosen index in
                    // the database, which the restore step below reads back on the next bind.
                    choiceView.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {
                        @Override
                        public void onChoiceChanged(String choices, int id) {
                            saveAnswer(new UploadAnswerChildrenAll(item.getId(), choices));
                            /**更新数据库、缓存记录**/
                            QuestionData data = new QuestionData();
                            // Every database write names the question, the homework id as section
                            // and the paper id as parent, the same three keys restore looks
                            // records up by.
                            data.setQuestionId(item.getId());//问题ID
                            data.setSectionId(homeworkId);//段ID
                            data.setParentId(paperId);//父ID
                            data.setChoiceIndex(id);//选项索引
                            data.setQuestionType(baseType);//问题类型
                            data.setAuto("1");
                            QuestionManager.getInstance().updateChoiceIndexByParent(data);
                        }
                    });

                    /***************************回显一次*****************************************/
                    QuestionEntity entity = QuestionManager.getInstance().findByQuestionParentSection(
                            QuestionManager.nullToEmpty(item.getId()),
                            QuestionManager.nullToEmpty(paperId),
                            QuestionManager.nullToEmpty(homeworkId));
                    // A stored record with a matching id restores the check. With no record, an
                    // empty answer is registered, so the sub-question still appears in the upload
                    // list while unanswered.
                    if (null != entity) {
                        String forId = entity.getQuestionId();
                        if (item.getId().equals(forId)) {
                            choiceView.checkChoice(entity.getChoiceIndex());
                        }
                    } else {
                        saveAnswer(new UploadAnswerChildrenAll(item.getId(), ""));
                    }
                } else if ("2".equals(baseType)) {
                    ((TextView) helper.getView(R.id.quesnum_dtk)).setText(item.getQuestionno() + ".");//小题顺序编号
                    ChoiceView multichoiceView = helper.getView(R.id.item_english_choose_choiceview);
                    multichoiceView.setChoiceNumber(oCount);//设置选项个数
                    multichoiceView.setMultiChoiceMode();

                    /**多选监听器**/
                    multichoiceView.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {
                        @Override
                        public void onChoiceChanged(String choices, int id) {

                            saveAnswer(new UploadAnswerChildrenAll(item.getId(), choices));

                            /**更新数据库记录**/
                            QuestionData data = new QuestionData();
                            data.setQuestionId(item.getId());//问题ID
                            data.setSectionId(homeworkId);//段ID
                            data.setParentId(paperId);//父ID
                            data.setUserAnswer(choices);//当前选项
                            data.setQuestionType("2");//题型
                            data.setAuto("1");
                            QuestionManager.getInstance().updateUserAnswerByParent(data);
                        }
                    });

                    /****************************回显**********************************/
                    QuestionEntity entity2 = QuestionManager.getInstance().findByQuestionParentSection(
                            QuestionManager.nullToEmpty(item.getId()),
                            QuestionManager.nullToEmpty(paperId),
                            QuestionManager.nullToEmpty(homeworkId));
                    // Same restore rule as single choice: a matching record re-checks the stored
                    // answer, and no record registers an empty answer.
                    if (null != entity2) {
                        String forId = entity2.getQuestionId();
                        if (item.getId().equals(forId)) {
                            String id = entity2.getUserAnswer();
                            multichoiceView.checkAnswer(id);
                        }
                    } else {
                        saveAnswer(new UploadAnswerChildrenAll(item.getId(), ""));
                    }
                }
                break;
            case 1://填空
                ((TextView) helper.getView(R.id.quesnum_dtk)).setText(item.getQuestionno() + ".");//小题顺序编号

                // Registers an empty answer first so the sub-question is in the upload list; a
                // restored note below replaces it, since saveAnswer keeps one entry per pid.
                saveAnswer(new UploadAnswerChildrenAll(questionId, ""));

                /****************************回显**********************************/
                final QuestionEntity entity2 = QuestionManager.getInstance().findByQuestionParentSection(
                        QuestionManager.nullToEmpty(item.getId()),
                        QuestionManager.nullToEmpty(paperId),
                        QuestionManager.nullToEmpty(homeworkId));
                ((EditText) helper.getView(R.id.blank_edit)).setText("");
                // The field is cleared before restoring, so a recycled view shows no text left
                // over from the question it held before.
                if (null != entity2) {
                    String forId = entity2.getQuestionId();
                    if (item.getId().equals(forId)) {
                        String note = entity2.getNote();
                        Logger.debug("LogUtils:" + AnswerAfterclassZYFragment.class.getSimpleName(), "********选择了答案是: " + note);
                        ((EditText) helper.getView(R.id.blank_edit)).setText(note);
                        // Restored text is cached as well, so an upload made without new edits
                        // still carries it.
                        saveAnswer(new UploadAnswerChildrenAll(questionId, note));
                    }
                }

                ((EditText) helper.getView(R.id.blank_edit)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        String answerText = ((EditText) v).getText().toString();
                        // An answer is committed only when the field loses focus; typing alone
                        // changes neither the cache nor the database. Each bind sets a new
                        // listener, replacing the one the recycled view held, so the callback uses
                        // this row's question.
                        if (!hasFocus) {
                            saveAnswer(new UploadAnswerChildrenAll(questionId, answerText));

                            /**更新数据库、缓存记录**/
                            QuestionData data = new QuestionData();
                            data.setQuestionId(item.getId());//问题ID
                            data.setSectionId(homeworkId);//段ID
                            data.setParentId(paperId);//父ID
                            data.setNote(answerText);//填写的文字内容
                            data.setQuestionType(baseType);//问题类型
                            data.setAuto("1");
                            // Fill-in text is written to the record's note field, the same field
                            // the restore step above reads.
                            QuestionManager.getInstance().updateNoteByParent(data);
                        }
                    }
                });

                break;
            case 2://问答
                ((TextView) helper.getView(R.id.quesnum_dtk)).setText(item.getQuestionno() + ".");//小题顺序编号

                // Follows the same order as the fill-in branch: an empty placeholder, then
                // restore, then a focus listener. The text is kept in the record's extraTwo field
                // and shown in complex_blank_edtx.
                saveAnswer(new UploadAnswerChildrenAll(questionId, ""));

                /****************************回显**********************************/
                final QuestionEntity entity3 = QuestionManager.getInstance().findByQuestionParentSection(
                        QuestionManager.nullToEmpty(item.getId()),
                        QuestionManager.nullToEmpty(paperId),
                        QuestionManager.nullToEmpty(homeworkId));
                ((EditText) helper.getView(R.id.complex_blank_edtx)).setText("");
                if (null != entity3) {
                    String forId = entity3.getQuestionId();
                    if (item.getId().equals(forId)) {
                        String note = entity3.getExtraTwo();
                        Logger.debug("LogUtils:" + AnswerAfterclassZYFragment.class.getSimpleName(), "***)))))*****选择了答案是: " + note);
                        ((EditText) helper.getView(R.id.complex_blank_edtx)).setText(note);
                        // Concatenating with "" turns a null extraTwo into the text "null" in the
                        // cached answer.
                        saveAnswer(new UploadAnswerChildrenAll(questionId, "" + note));
                    }
                }

                ((EditText) helper.getView(R.id.complex_blank_edtx)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        String answerText = ((EditText) v).getText().toString();
                        if (!hasFocus) {
                            saveAnswer(new UploadAnswerChildrenAll(questionId, answerText));

                            /**更新数据库、缓存记录**/
                            QuestionData data = new QuestionData();
                            data.setQuestionId(item.getId());//问题ID
                            data.setSectionId(homeworkId);//段ID
                            data.setParentId(paperId);//父ID
                            data.setExtraTwo(answerText);//填写的文字内容
                            data.setQuestionType(baseType);//问题类型
                            data.setAuto("1");
                            QuestionManager.getInstance().updateExtraTwoByParent(data);
                        }
                    }
                });
                break;
            case 3://判断
                ((TextView) helper.getView(R.id.quesnum_dtk)).setText(item.getQuestionno() + ".");//小题顺序编号

                // The true/false view is fetched once and reused for reset, listener and restore.
                ChoiceView judgeView = helper.getView(R.id.item_duicuo_include_choiceview);
                // As the choice parts' mode setters do, a recycled row's check is cleared first, so
                // a question with no stored answer shows none.
                judgeView.reset();
                // The chosen index is stored one-based, so index 0 becomes "1" and index 1 becomes
                // "2", both in the upload cache and in the record's judge field.
                judgeView.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {
                    @Override
                    public void onChoiceChanged(String choices, int id) {
                        saveAnswer(new UploadAnswerChildrenAll(questionId, (id + 1) + ""));

                        /**更新数据库记录**/
                        QuestionData data = new QuestionData();
                        data.setQuestionId(item.getId());//问题ID
                        data.setSectionId(homeworkId);//段ID
                        data.setParentId(paperId);//父ID
                        data.setAuto("1");
                        data.setJudge((id + 1) + "");//答案
                        data.setQuestionType(baseType);//题型
                        QuestionManager.getInstance().updateJudgeByParent(data);

                    }
                });
                QuestionEntity entity4 = QuestionManager.getInstance().findByQuestionParentSection(
                        QuestionManager.nullToEmpty(item.getId()),
                        QuestionManager.nullToEmpty(paperId),
                        QuestionManager.nullToEmpty(homeworkId));
                // Restores the stored one-based value and caches it. This branch registers no
                // empty placeholder, so an unanswered true/false sub-question enters the upload
                // list only once a choice is made.
                if (null != entity4) {
                    String forId = entity4.getQuestionId();
                    if (item.getId().equals(forId)) {
                        String judge = entity4.getJudge();
                        ChoiceView choiceView = helper.getView(R.id.item_duicuo_include_choiceview);
                        choiceView.checkAnswer(judge);
                        saveAnswer(new UploadAnswerChildrenAll(questionId, judge));
                    }
                }
                break;
            case 4://多空填空
                ((TextView) helper.getView(R.id.quesnum_dtk)).setText(item.getQuestionno() + ".");//小题顺序编号
                /************************************************************************************/
                List<UploadPackAnswer> recordList = new ArrayList<UploadPackAnswer>();
                // Pre-fills one empty blank per option, keyed by its index: a count of 3 gives
                // ("0",""), ("1",""), ("2","").
                for (int i = 0; i < oCount; i++) {
                    recordList.add(new UploadPackAnswer("" + i, ""));
                }
                // One answer object per bind, shared by all the blank listeners below; each of
                // their saves replaces the cached entry with it.
                final UploadAnswerChildrenAll childAnswer = new UploadAnswerChildrenAll(questionId, "");

                /****************************回显**********************************/
                final QuestionEntity entity5 = QuestionManager.getInstance().findByQuestionParentSection(
                        QuestionManager.nullToEmpty(item.getId()),
                        QuestionManager.nullToEmpty(paperId),
                        QuestionManager.nullToEmpty(homeworkId));
                List<UploadPackAnswer> list = null;
                if (null != entity5) {
                    String forId = entity5.getQuestionId();
                    if (item.getId().equals(forId)) {
                        String extra = entity5.getExtra();
                        // The extra field holds the blanks as a JSON array of UploadPackAnswer, in
                        // the form the focus listener below writes.
                        list = new Gson().fromJson(extra, new TypeToken<List<UploadPackAnswer>>() {
                        }.getType());
                    }
                }

                // A non-empty stored list replaces the placeholders entirely, so its length
                // decides how many blanks show, even when it differs from the option count. With
                // none, no answer is registered until a blank is edited.
                if (null != list && !list.isEmpty()) {
                    recordList.clear();
                    recordList.addAll(list);

                    childAnswer.setList(list);//设置填空答案列表
                    saveAnswer(childAnswer);
                }

                final RecyclerView recyclerView = helper.getView(R.id.complex_blank_recyclerview);
                // Each bind builds a fresh vertical layout manager and inner adapter for the
                // nested list of blanks.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

                // The listeners capture this reference. It is the same list object as recordList,
                // so text written into any element is part of it.
                final List<UploadPackAnswer> finalRecordList = recordList;
                CommonAdapter<UploadPackAnswer> adapter = new CommonAdapter<UploadPackAnswer>(mContext, R.layout.include_complex_answer_blank_test, recordList) {
                    @Override
                    protected void convert(ViewHolder holder, final UploadPackAnswer o, int position) {
                        ((TextView) holder.getView(R.id.blank_order_number)).setText((position + 1) + ".");
                        final EditText editText = holder.getView(R.id.blank_edit);
                        // Only a non-empty stored answer is written into the field.
                        if (!TextUtils.isEmpty(o.getAnswerbody1())) {
                            editText.setText(o.getAnswerbody1());
                        }
                        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                String answerText = editText.getText().toString();
                                if (!hasFocus) {
                                    // o is an element of finalRecordList, so setting its text
                                    // updates the list that is then cached and serialized whole;
                                    // two blanks, for example, give a JSON array of two objects.
                                    o.setAnswerbody1(answerText);
                                    childAnswer.setList(finalRecordList);
                                    /**更新数据库、缓存记录**/
                                    saveAnswer(childAnswer);
                                    String extra = new Gson().toJson(finalRecordList);
                                    QuestionData data = new QuestionData();
                                    data.setQuestionId(item.getId());//问题ID
                                    data.setSectionId(homeworkId);//段ID
                                    data.setParentId(paperId);//父ID
                                    data.setQuestionType(baseType);//题型
                                    data.setAuto("1");
                                    data.setExtra(extra);

                                    // The record's extra field receives the whole array each time,
                                    // not only the blank that changed.
                                    QuestionManager.getInstance().updateExtraByParent(data);
                                }
                            }
                        });
                    }
                };
                recyclerView.setAdapter(adapter);

                break;
            case 5://主观题
                ((TextView) helper.getView(R.id.quesnum_dtk)).setText(item.getQuestionno() + ".");//小题顺序编号

                // Image names are joined once per bind, so [a.jpg, b.jpg] gives "a.jpg,b.jpg". The
                // focus listener below reuses this string, so it reflects the images at bind time;
                // setImageList rebinds the row whenever images change.
                String strImg = joinWithComma(imageMap.get(item.getId()));

                // Subjective text comes only from contentMap, not from a database lookup here;
                // contentText is set to this row's text so that the answer built below carries it.
                if (null != contentMap.get(item.getId()) && contentMap.get(item.getId()).length() > 0) {
                    ((EditText) helper.getView(R.id.et_contentDetails)).setText(contentMap.get(item.getId()));
                    contentText = contentMap.get(item.getId());
                } else {
                    ((EditText) helper.getView(R.id.et_contentDetails)).setText("");
                    contentText = "";
                }
                ((EditText) helper.getView(R.id.et_contentDetails)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On focus loss the typed text becomes both this row's contentMap entry
                        // and the shared contentText. The answer is then cached with the images,
                        // the first audio and the first video, and the text is written to the
                        // record's score field with auto set to "2".
                        if (!hasFocus) {
                            contentText = ((EditText) v).getText().toString();

                            contentMap.remove(item.getId());
                            contentMap.put(item.getId(), contentText);

                            saveAnswer(new UploadAnswerChildrenAll(
                                    item.getId(), contentText,
                                    strImg,
                                    null == audioMap || null == audioMap.get(item.getId()) ? "" : audioMap.get(item.getId()).get(0),
                                    null == videoMap || null == videoMap.get(item.getId()) ? "" : videoMap.get(item.getId()).get(0)));

                            /**更新数据库、缓存记录**/
                            QuestionData data = new QuestionData();
                            data.setQuestionId(item.getId());//问题ID
                            data.setSectionId(homeworkId);//段ID
                            data.setParentId(paperId);//父ID
                            data.setScore(contentText);
                            data.setQuestionType(baseType);//题型
                            data.setAuto("2");
                            QuestionManager.getInstance().updateScoreByParent(data);
                        }
                    }
                });
                ((LinearLayout) helper.getView(R.id.tv_uploadImage)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Image and video taps hand the question, section, paper, type, tapped
                        // view, category and row position to the host.
                        if (itemListener != null) {
                            itemListener.onItemAction(item.getId(), homeworkId, paperId, baseType, v, "image", helper.getAdapterPosition());
                        }
                    }
                });

                ((LinearLayout) helper.getView(R.id.tv_uploadVideo)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onItemAction(item.getId(), homeworkId, paperId, baseType, v, "video", helper.getAdapterPosition());
                        }
                    }
                });

                /******************《《《《《《《《《《上传所有类型的文件》》》》》》》》》》》》》》***************/

                UploadAnswerChildrenAll answerChildrenAll = new UploadAnswerChildrenAll(
                        item.getId(), contentText,
                        strImg,
                        null == audioMap || null == audioMap.get(item.getId()) ? "" : audioMap.get(item.getId()).get(0),
                        null == videoMap || null == videoMap.get(item.getId()) ? "" : videoMap.get(item.getId()).get(0));
                // Caches this row's current answer on every bind, so the upload list holds the
                // subjective sub-question even before any edit.
                saveAnswer(answerChildrenAll);
                //设置图片
                if (currentQuestionId != null && currentQuestionId.equals(item.getId())) {
                }
                // imageUrls is shared, so it is cleared and refilled on each subjective bind.
                // Names gain a "tmpsource/" prefix, so "a.jpg" becomes "tmpsource/a.jpg".
                imageUrls.clear();
                if (null != imageMap.get(item.getId()) && imageMap.get(item.getId()).size() > 0) {
                    for (int imgNum = 0; imgNum < imageMap.get(item.getId()).size(); imgNum++) {
                        imageUrls.add("tmpsource/" + imageMap.get(item.getId()).get(imgNum));
                    }
                } else {
                    imageUrls = new ArrayList<String>();
                }

                //显示图片
                hideImageSlots(helper);
                // All four slots were hidden just before, so for n images from 1 to 4 only the
                // first n slots and their delete buttons appear. A longer list matches no branch
                // and shows none. Each image loads from AppConfig.domain followed by its prefixed
                // path.
                if (null != imageUrls && imageUrls.size() > 0) {
                    if (imageUrls.size() == 1) {
                        ((ImageView) helper.getView(R.id.image_show_item1)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_del1)).setVisibility(View.VISIBLE);

                        GlideRequestsUtil.getGlideRequests(mContext).load(AppConfig.domain + imageUrls.get(0)).into((ImageView) helper.getView(R.id.image_show_item1));
                    } else if (imageUrls.size() == 2) {
                        ((ImageView) helper.getView(R.id.image_show_item1)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_item2)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_del1)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_del2)).setVisibility(View.VISIBLE);

                        GlideRequestsUtil.getGlideRequests(mContext).load(AppConfig.domain + imageUrls.get(0)).into((ImageView) helper.getView(R.id.image_show_item1));
                        GlideRequestsUtil.getGlideRequests(mContext).load(AppConfig.domain + imageUrls.get(1)).into((ImageView) helper.getView(R.id.image_show_item2));
                    } else if (imageUrls.size() == 3) {
                        ((ImageView) helper.getView(R.id.image_show_item1)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_item2)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_item3)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_del1)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_del2)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_del3)).setVisibility(View.VISIBLE);

                        GlideRequestsUtil.getGlideRequests(mContext).load(AppConfig.domain + imageUrls.get(0)).into((ImageView) helper.getView(R.id.image_show_item1));
                        GlideRequestsUtil.getGlideRequests(mContext).load(AppConfig.domain + imageUrls.get(1)).into((ImageView) helper.getView(R.id.image_show_item2));
                        GlideRequestsUtil.getGlideRequests(mContext).load(AppConfig.domain + imageUrls.get(2)).into((ImageView) helper.getView(R.id.image_show_item3));
                    } else if (imageUrls.size() == 4) {
                        ((ImageView) helper.getView(R.id.image_show_item1)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_item2)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_item3)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_item4)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_del1)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_del2)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_del3)).setVisibility(View.VISIBLE);
                        ((ImageView) helper.getView(R.id.image_show_del4)).setVisibility(View.VISIBLE);

                        GlideRequestsUtil.getGlideRequests(mContext).load(AppConfig.domain + imageUrls.get(0)).into((ImageView) helper.getView(R.id.image_show_item1));
                        GlideRequestsUtil.getGlideRequests(mContext).load(AppConfig.domain + imageUrls.get(1)).into((ImageView) helper.getView(R.id.image_show_item2));
                        GlideRequestsUtil.getGlideRequests(mContext).load(AppConfig.domain + imageUrls.get(2)).into((ImageView) helper.getView(R.id.image_show_item3));
                        GlideRequestsUtil.getGlideRequests(mContext).load(AppConfig.domain + imageUrls.get(3)).into((ImageView) helper.getView(R.id.image_show_item4));
                    }
                }

                //语音 视频--隐藏删除
                //语音
                if (null != audioMap.get(item.getId())) {
                    ((LinearLayout) helper.getView(R.id.ll_allimg_item1)).setVisibility(View.VISIBLE);
                    ((ImageView) helper.getView(R.id.image_show_del5)).setVisibility(View.VISIBLE);
                    /*********************************************************************************************************/
                    RequestOptions options = new RequestOptions().autoClone()
                            .error(R.drawable.showimgerror);
                    // A stored audio entry shows a fixed audio icon in slot five, along with its
                    // delete button; a missing or null entry hides both. The error drawable
                    // appears if the icon fails to load.
                    Glide.with(mContext)
                            .load(R.drawable.icn_yp)
                            .apply(options)
                            .into((ImageView) helper.getView(R.id.image_show_item5));
                } else {
                    ((LinearLayout) helper.getView(R.id.ll_allimg_item1)).setVisibility(View.GONE);
                    ((ImageView) helper.getView(R.id.image_show_del5)).setVisibility(View.GONE);
                }
                //视频
                if (null != videoMap.get(item.getId())) {
                    ((LinearLayout) helper.getView(R.id.ll_allimg_item2)).setVisibility(View.VISIBLE);
                    ((ImageView) helper.getView(R.id.image_show_del6)).setVisibility(View.VISIBLE);

                    // A stored video entry likewise shows a fixed video icon in slot six; a
                    // missing or null entry hides it and its delete button.
                    GlideRequestsUtil.getGlideRequests(mContext).load(R.drawable.icn_sp).into((ImageView) helper.getView(R.id.image_show_item6));
                } else {
                    ((LinearLayout) helper.getView(R.id.ll_allimg_item2)).setVisibility(View.GONE);
                    ((ImageView) helper.getView(R.id.image_show_del6)).setVisibility(View.GONE);
                }
                // Tap handlers are attached after the views are filled, using the row's adapter
                // position to find its question.
                bindImages(helper, helper.getAdapterPosition());

                break;
            default:
                break;
        }
    }

    /**
     * 绑定图片、音视频相关事件
     */
    private void bindImages(BaseViewHolder helper, final int position) {

        // The question is looked up in subQuestions by adapter position, so that position must be
        // valid in this list.
        final AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity subQuestionsEntity = subQuestions.get(position);
        //多少图片数量
        final ArrayList<String> imageList = new ArrayList<>();
        // The path list for the photo viewer is built once per bind, with prefixed names; the four
        // thumbnail taps open it at index 0 to 3.
        if (null != imageMap.get(subQuestionsEntity.getId()) && imageMap.get(subQuestionsEntity.getId()).size() > 0) {
            for (int i = 0; i < imageMap.get(subQuestionsEntity.getId()).size(); i++) {
                imageList.add("tmpsource/" + imageMap.get(subQuestionsEntity.getId()).get(i));
            }
        }

        ((ImageView) helper.getView(R.id.image_show_item1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer receives its start index as "position" and the whole path list as
                // "data".
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("data", imageList);
                mContext.startActivity(intent);
            }
        });

        ((ImageView) helper.getView(R.id.image_show_item2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("position", 1);
                intent.putStringArrayListExtra("data", imageList);
                mContext.startActivity(intent);
            }
        });

        ((ImageView) helper.getView(R.id.image_show_item3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("position", 2);
                intent.putStringArrayListExtra("data", imageList);
                mContext.startActivity(intent);
            }
        });

        ((ImageView) helper.getView(R.id.image_show_item4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoActivity.class);
                intent.putExtra("position", 3);
                intent.putStringArrayListExtra("data", imageList);
                mContext.startActivity(intent);
            }
        });

        ((ImageView) helper.getView(R.id.image_show_item5)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//音频点击
                // Playback is left to the host, which receives the row position, the tapped view,
                // "audio" and the first stored audio entry.
                if (null != mediaListener) {
                    mediaListener.onMediaAction(position, v, "audio", audioMap.get(subQuestionsEntity.getId()).get(0));
                }
            }
        });

        ((ImageView) helper.getView(R.id.image_show_item6)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//视频点击
                if (null != mediaListener) {
                    // Playback is left to the host, which receives the row position, the tapped
                    // view, "video" and the first stored video entry.
                    mediaListener.onMediaAction(position, v, "video", videoMap.get(subQuestionsEntity.getId()).get(0));
                }
            }
        });

        ((ImageView) helper.getView(R.id.image_show_del1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion works on a copy, so imageMap's own list is not changed before
                // setImageList replaces it. For example, [a, b, c] minus index 0 gives [b, c]; the
                // slots are hidden, then setImageList stores the copy and refreshes the row.
                List<String> list = new ArrayList<>();
                list.addAll(imageMap.get(subQuestionsEntity.getId()));
                list.remove(0);

                hideImageSlots(helper);

                setImageList(list, subQuestionsEntity.getId(), position, "delete");

                // The remaining names are written comma-joined, e.g. "b,c", with auto set to "2";
                // deleting the last image writes "".
                String imagestring = AnswerAfterclassZYFragment.joinWithComma(list);
                /**自定义实体**/
                QuestionData data = new QuestionData();
                data.setQuestionId(subQuestionsEntity.getId());//问题ID
                data.setSectionId(homeworkId);//段ID
                data.setParentId(paperId);//父ID
                data.setMaxScore(imagestring);
                data.setQuestionType(subQuestionsEntity.getBasetype());
                data.setAuto("2");
                QuestionManager.getInstance().updatePartialScoreByParent(data);
            }
        });

        ((ImageView) helper.getView(R.id.image_show_del2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the first delete button, removing index 1, so [a, b, c] gives [a,
                // c].
                List<String> list = new ArrayList<>();
                list.addAll(imageMap.get(subQuestionsEntity.getId()));
                list.remove(1);
                hideImageSlots(helper);

                setImageList(list, subQuestionsEntity.getId(), position, "delete");

                String imagestring = AnswerAfterclassZYFragment.joinWithComma(list);
                /**自定义实体**/
                QuestionData data = new QuestionData();
                data.setQuestionId(subQuestionsEntity.getId());//问题ID
                data.setSectionId(homeworkId);//段ID
                data.setParentId(paperId);//父ID
                data.setMaxScore(imagestring);
                data.setQuestionType(subQuestionsEntity.getBasetype());
                data.setAuto("2");
                QuestionManager.getInstance().updatePartialScoreByParent(data);
            }
        });

        ((ImageView) helper.getView(R.id.image_show_del3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the first delete button, removing index 2, so [a, b, c] gives [a,
                // b].
                List<String> list = new ArrayList<>();
                list.addAll(imageMap.get(subQuestionsEntity.getId()));
                list.remove(2);
                hideImageSlots(helper);

                setImageList(list, subQuestionsEntity.getId(), position, "delete");

                String imagestring = AnswerAfterclassZYFragment.joinWithComma(list);
                /**自定义实体**/
                QuestionData data = new QuestionData();
                data.setQuestionId(subQuestionsEntity.getId());//问题ID
                data.setSectionId(homeworkId);//段ID
                data.setParentId(paperId);//父ID
                data.setMaxScore(imagestring);
                data.setQuestionType(subQuestionsEntity.getBasetype());
                data.setAuto("2");
                QuestionManager.getInstance().updatePartialScoreByParent(data);
            }
        });

        ((ImageView) helper.getView(R.id.image_show_del4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the first delete button, removing index 3, so [a, b, c, d] gives
                // [a, b, c].
                List<String> list = new ArrayList<>();
                list.addAll(imageMap.get(subQuestionsEntity.getId()));
                list.remove(3);
                hideImageSlots(helper);

                setImageList(list, subQuestionsEntity.getId(), position, "delete");

                String imagestring = AnswerAfterclassZYFragment.joinWithComma(list);

                /**自定义实体**/
                QuestionData data = new QuestionData();
                data.setQuestionId(subQuestionsEntity.getId());//问题ID
                data.setSectionId(homeworkId);//段ID
                data.setParentId(paperId);//父ID
                data.setMaxScore(imagestring);
                data.setQuestionType(subQuestionsEntity.getBasetype());
                data.setAuto("2");
                QuestionManager.getInstance().updatePartialScoreByParent(data);
            }
        });

        ((ImageView) helper.getView(R.id.image_show_del5)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //音频没有-> 隐藏删除按钮
                audioMap.put(subQuestionsEntity.getId(), null);
                // Keeping the key with a null value makes audioMap.get return null, so the next
                // bind hides the slot and answers carry "". The refresh is queued, so the views
                // are also hidden right away below.
                notifyItemChanged(position, 0);
                ((LinearLayout) helper.getView(R.id.ll_allimg_item1)).setVisibility(View.GONE);
                ((ImageView) helper.getView(R.id.image_show_del5)).setVisibility(View.GONE);

                /**自定义实体**/
                QuestionData data = new QuestionData();
                // The record's stored audio is cleared by passing null through
                // updateAudioByParent.
                data.setQuestionId(subQuestionsEntity.getId());//问题ID
                data.setSectionId(homeworkId);//段ID
                data.setParentId(paperId);//父ID
                data.setPartialScore(null);
                data.setQuestionType(subQuestionsEntity.getBasetype());
                data.setAuto("2");
                QuestionManager.getInstance().updateAudioByParent(data);
            }
        });

        ((ImageView) helper.getView(R.id.image_show_del6)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//视频没有-> 隐藏删除按钮
                // Same as audio: a null value hides the video slot on the next bind, answers carry
                // "", and the views are hidden at once.
                videoMap.put(subQuestionsEntity.getId(), null);
                notifyItemChanged(position, 0);
                ((LinearLayout) helper.getView(R.id.ll_allimg_item2)).setVisibility(View.GONE);
                ((ImageView) helper.getView(R.id.image_show_del6)).setVisibility(View.GONE);

                /**自定义实体**/
                QuestionData data = new QuestionData();
                // The record's stored video is cleared by passing null through updateTimeSpent.
                data.setQuestionId(subQuestionsEntity.getId());//问题ID
                data.setSectionId(homeworkId);//段ID
                data.setParentId(paperId);//父ID
                data.setTimeSpent(null);
                data.setQuestionType(subQuestionsEntity.getBasetype());
                data.setAuto("2");
                QuestionManager.getInstance().updateTimeSpent(data);
            }
        });
    }

    /** Hides the four thumbnails and their delete buttons; a bind then shows the slots it fills. */
    private void hideImageSlots(BaseViewHolder helper) {
        ((ImageView) helper.getView(R.id.image_show_item1)).setVisibility(View.GONE);
        ((ImageView) helper.getView(R.id.image_show_item2)).setVisibility(View.GONE);
        ((ImageView) helper.getView(R.id.image_show_item3)).setVisibility(View.GONE);
        ((ImageView) helper.getView(R.id.image_show_item4)).setVisibility(View.GONE);
        ((ImageView) helper.getView(R.id.image_show_del1)).setVisibility(View.GONE);
        ((ImageView) helper.getView(R.id.image_show_del2)).setVisibility(View.GONE);
        ((ImageView) helper.getView(R.id.image_show_del3)).setVisibility(View.GONE);
        ((ImageView) helper.getView(R.id.image_show_del4)).setVisibility(View.GONE);
    }

    /**
     * @param imageList       imgStr
     * @param currentQuestion currentQuestion
     * @param everyPosition   everyPosition
     */
    public void setImageList(List<String> imageList, String currentQuestion, int everyPosition, String modify) {
        // Allows at most four images per question: a list of five shows a toast and stores
        // nothing. A valid list replaces the old one; only the modes "upload" and "delete" also
        // refresh the row, and any other mode just stores it.
        if (imageList.size() <= 4) {
            imageMap.remove(currentQuestion);
            imageMap.put(currentQuestion, imageList);
            if (("upload").equals(modify) || ("delete").equals(modify)) {
                currentQuestionId = currentQuestion;
                notifyItemChanged(everyPosition, 0);
            }
        } else {
            ToastUtil.showToast(mContext, "最多添加4张照片，若继续添加，请酌情删除！");
        }
    }

    /**
     * @param oggUrl          oggUrl
     * @param currentQuestion currentQuestion
     * @param everyPosition   everyPosition
     */
    public void setAudioList(List<String> oggUrl, String currentQuestion, int everyPosition, String modify) {
        // The audio list is copied, so later changes to the caller's list don't reach audioMap;
        // only the mode "upload" refreshes the row.
        currentQuestionId = currentQuestion;
        List<String> list = new ArrayList<>();
        list.addAll(oggUrl);
        audioMap.put(currentQuestion, list);
        if (("upload").equals(modify)) {
            notifyItemChanged(everyPosition, 0);
        }
    }

    /**
     * @param mp4Url          mp4Url
     * @param currentQuestion currentQuestion
     * @param everyPosition   everyPosition
     */
    public void setVideoList(List<String> mp4Url, String currentQuestion, int everyPosition, String modify) {
        // The video list is copied, so later changes to the caller's list don't reach videoMap;
        // only the mode "upload" refreshes the row.
        currentQuestionId = currentQuestion;
        List<String> list = new ArrayList<>();
        list.addAll(mp4Url);
        videoMap.put(currentQuestion, list);
        if (("upload").equals(modify)) {
            notifyItemChanged(everyPosition, 0);
        }
    }

    /**
     * 将list拼接到string 以逗号为分隔符
     *
     * @param songs listSongs
     * @return stringSongs
     */
    public static String joinWithComma(List<String> songs) {
        // Joins with "," and adds no trailing comma: [a, b, c] gives "a,b,c", [a] gives "a", and
        // null or an empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (null != songs && songs.size() > 0) {
            for (int i = 0; i < songs.size(); i++) {
                if (i < songs.size() - 1) {
                    sb.append(songs.get(i) + ",");
                } else {
                    sb.append(songs.get(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Set through setMediaListener; while null, taps on the audio and video icons do nothing.
     */
    private MediaListener mediaListener;

    /**
     * 一级选择事件
     */
    public interface ItemListener {
        /**
         * category is "image" or "video", from the subjective row's upload areas; position is that
         * row's adapter position at the time of the tap.
         */
        void onItemAction(String quesId, String homeworkId, String parentId, String baseType, View view, String category, int position);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * 音视频点击事件
     */
    public interface MediaListener {
        /**
         * filename is the first stored audio or video entry of the row's question, and category is
         * "audio" or "video" to match.
         */
        void onMediaAction(int position, View view, String category, String filename);
    }

    /**
     * 保存答案
     */
    private synchronized void saveAnswer(UploadAnswerChildrenAll answer) {
        // Synchronized on the adapter. Removes the first entry whose getPid equals the new
        // answer's and appends the new one, so an updated answer moves to the end: saving q1 into
        // [q1, q2] gives [q2, q1]. Returning right after the add means the iterator is never used
        // again on the changed list.
        if (answerList != null) {
            Iterator<UploadAnswerChildrenAll> iterator = answerList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getPid().equals(answer.getPid())) {
                    iterator.remove();
                    answerList.add(answer);
                    answerAll.setList(answerList);
                    // The whole answerAll is cached under paperId after every save, on both paths,
                    // so the cache holds the latest answer list.
                    CacheConfig.answerCache.put(paperId, answerAll);//缓存答案
                    return;
                }
            }
            answerList.add(answer);
            answerAll.setList(answerList);
            CacheConfig.answerCache.put(paperId, answerAll);//缓存答案
        }
    }
}
