/*
 * Shows one question entry, lets the student answer it and caches the answer. onCreateView picks a
 * layout from new_type and auto, loads the question HTML into a WebView, and wires the option
 * grid, true/false boxes, text box and image popup. Answer handlers write an UploadAnswerAll into
 * GlobalConfig.answerCache under the question id and set answerChanged. An image goes from the
 * popup through the crop screen or gallery to onActivityResult; showAndUploadImage then saves its
 * path, shows it and uploads it on a worker thread. The upload callback keeps the returned image
 * path in stu_answer_src, and the text watcher merges it with typed text.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.OptionAdapter;
import com.my.studenthdpad.content.answerTest.adapter.AnswerOptionAdapter;
import com.my.studenthdpad.content.answerTest.view.MyGridView;
import com.my.studenthdpad.content.config.GlobalConfig;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DensityUtils;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.ImageCompressor;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.FileProviderUtils;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constructor that takes an argument trips the ValidFragment lint check. When the system
 * re-creates this fragment it calls the no-argument constructor, so question is then rebuilt from
 * the "question" JSON that onSaveInstanceState wrote.
 */
@SuppressLint("ValidFragment")
public class BrushDingZhengDetailsFragment extends Fragment implements View.OnClickListener{

    private View rootView;
    /**
     * Set only by setQuestions. The grid click handlers take their own parameters, and the one in
     * setupMultiChoice has this same name and hides this field.
     */
    private int position;
    private TextView questionTypeText;
    private MyGridView optionGrid;
    /**
     * Holds 14 letters, so grid positions 0 to 13 map to A to N. The single-choice click handler
     * indexes this array directly with the clicked position.
     */
    private String[] optionLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};
    private LinearLayout trueFalseLayout;
    private CheckBox trueCheckBox;
    private CheckBox falseCheckBox;
    private TextView uploadImageText;
    private TextView uploadFileText;
    private TextView uploadVideoText;

    /**
     * Raw list of the multi-choice letters currently selected. addSelectedOption inserts at index
     * 0, so the list runs newest first: selecting A and then C gives ["C", "A"] and the answer
     * "CA".
     */
    ArrayList list = new ArrayList<>();
    /**
     * Rebuilt from list on every multi-choice click, then written to the cache as answerbody1.
     */
    StringBuffer selectedAnswerBuffer;
    /**
     * Set to true each time a handler writes this question's entry into GlobalConfig.answerCache.
     * Nothing in this class sets it back to false.
     */
    Boolean answerChanged = false;
    /**
     * The entry built by the last successful upload callback. The same object is also put into
     * GlobalConfig.answerCache.
     */
    UploadAnswerAll uploadAnswer;
    private TextView uploadFullScreenText;
    private LinearLayout showImageLayout;
    private EditText contentEdit;

    private LinearLayout gridLayout;

    /**
     * wvWebView shows the question body for the objective branches. wvWebView_XuanZhe shows the
     * parse text only after a correct single-choice tap.
     */
    private WebView wvWebView,wvWebView_XuanZhe;//题型-客观题
    private WebView wvWebView_zhuguan;//题型-主观题
    /**
     * Each bar follows one WebView: webProgressBar goes with wvWebView, zhuguanProgressBar with
     * wvWebView_zhuguan and choiceProgressBar with wvWebView_XuanZhe. It is shown on page start,
     * tracks progress and is hidden on page finish.
     */
    private ProgressBar webProgressBar,zhuguanProgressBar, choiceProgressBar;
    private TextView answerDisplayText,objectiveMyAnswerText,myTypeText;
    private ImageView piyueImage;
    private TextView tv_piyue;
    private TextView answerOneText, answerThreeText;
    private TextView objectiveAnswerText, objectiveAnswerOneText, objectiveAnswerThreeText, objectiveResultText,objectiveErrorMyText;
    private LinearLayout analysisTextLayout, analysisLayout;//客观题解析
    private RelativeLayout objectiveLayout;
    private LinearLayout ll_zhuguan_layout;
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> questionList;
    /**
     * Output Uri handed to the crop screen. It always points at images/test.jpg under
     * AppPaths.basePath, so every crop writes to that same file.
     */
    Uri mUri;
    /**
     * Server path of the last uploaded image. It stays null until an upload succeeds, and the text
     * watcher copies it into the cached entry on each keystroke.
     */
    String stu_answer_src;

    /**
     * The entry is kept only in this field, not in the fragment arguments. It survives re-creation
     * only through the "question" key written in onSaveInstanceState.
     */
    public BrushDingZhengDetailsFragment(AfterClassQuestionRsp.DataEntity.SetEntity setEntity) {
        this.question=setEntity;
    }

    /**
     * Leaves question null. onCreateView then needs a saved "question" entry in its Bundle to go
     * on.
     */
    public BrushDingZhengDetailsFragment() {
    }

    /**
     * Runs on every edit of contentEdit, so the cache always holds the full current text, not just
     * the latest change.
     */
    private TextWatcher answerTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is kept in a field so the upload callback can store it alongside a newly
            // uploaded image.
            answerBody = s.toString();
            //缓存答案
            if (!GlobalConfig.answerCache.containsKey(question.getQuestion_id())) {
                UploadAnswerAll answer = new UploadAnswerAll();
                answer.setPid(question.getQuestion_id());
                answer.setAnswerbody1(""+answerBody);
                if (stu_answer_src == null || stu_answer_src.equals("")) {
                    answer.setStu_answer_src("");//如果之前没有添加图片这里赋空值，只是上传文字
                }
                answer.setStu_answer_src(stu_answer_src);
                GlobalConfig.answerCache.put(question.getQuestion_id(), answer);
                answerChanged = true;
            } else {
                // An entry already exists, for example one written by a choice handler or an
                // upload. Both fields are overwritten in place, so typed text replaces any letter
                // stored earlier in answerbody1.
                GlobalConfig.answerCache.get(question.getQuestion_id()).setStu_answer_src(stu_answer_src);
                GlobalConfig.answerCache.get(question.getQuestion_id()).setAnswerbody1(""+answerBody);
                answerChanged = true;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Null until the first keystroke. The upload callback treats null and "" alike and stores ""
     * as the text.
     */
    private String answerBody=null;
    private TextView et_imageViewContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_brush_dingzheng, container, false);
        objectiveLayout = (RelativeLayout) rootView.findViewById(R.id.sl_keguan_layout);
        ll_zhuguan_layout = (LinearLayout) rootView.findViewById(R.id.ll_zhuguan_layout);
        wvWebView = (WebView) rootView.findViewById(R.id.wvWebView);//题型——客观题
        wvWebView_zhuguan = (WebView) rootView.findViewById(R.id.wvWebView_zhuguan);//主观题
        gridLayout = (LinearLayout) rootView.findViewById(R.id.rl_gv_fragment);//选项按钮
        webProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_ProgressBar_1);
        zhuguanProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_ProgressBar_2);

        answerOneText = (TextView) rootView.findViewById(R.id.tv_answerOne);
        answerThreeText = (TextView) rootView.findViewById(R.id.tv_answerThree);
        analysisTextLayout = (LinearLayout) rootView.findViewById(R.id.ll_jiexi_text);
        analysisLayout = (LinearLayout) rootView.findViewById(R.id.ll_jiexi);
        choiceProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_ProgressBar_XuanZhe);
        wvWebView_XuanZhe = (WebView) rootView.findViewById(R.id.wvWebView_XuanZhe);
        objectiveAnswerOneText = (TextView) rootView.findViewById(R.id.tv_answerOne2);
        objectiveAnswerText = (TextView) rootView.findViewById(R.id.tv_answer2);
        objectiveAnswerThreeText = (TextView) rootView.findViewById(R.id.tv_answerThree2);
        objectiveMyAnswerText = (TextView) rootView.findViewById(R.id.tv_answer_my2);
        objectiveErrorMyText = (TextView) rootView.findViewById(R.id.tv_answer_errorMy);
        objectiveResultText = (TextView) rootView.findViewById(R.id.tv_answer_error);

        questionTypeText = (TextView) rootView.findViewById(R.id.tv_qtype);
        myTypeText = (TextView) rootView.findViewById(R.id.tv_typemy);
        answerDisplayText = (TextView) rootView.findViewById(R.id.tv_answer);
        optionGrid = (MyGridView) rootView.findViewById(R.id.gv_fragment);
        trueFalseLayout = (LinearLayout) rootView.findViewById(R.id.rl_duiCuo);//判断题选项按钮
        uploadImageText = (TextView) rootView.findViewById(R.id.tv_uploadImage);//上传图片
        uploadFileText = (TextView) rootView.findViewById(R.id.tv_uploadFile);//上传文件
        uploadVideoText = (TextView) rootView.findViewById(R.id.tv_uploadVideo);//上传视频
        uploadFullScreenText = (TextView) rootView.findViewById(R.id.tv_uploadFullScreen);//全屏
        showImageLayout = (LinearLayout) rootView.findViewById(R.id.ll_showImage);
        iv_imageView = (ImageView) rootView.findViewById(R.id.iv_imageView);
        et_imageViewContent = (TextView) rootView.findViewById(R.id.et_imageViewContent);
        contentEdit = (EditText) rootView.findViewById(R.id.et_contentDetails);
        tv_piyue = (TextView) rootView.findViewById(R.id.tv_piyue);//点评文字
        piyueImage = (ImageView) rootView.findViewById(R.id.iv_piyue);//点评图片

        trueCheckBox = (CheckBox) rootView.findViewById(R.id.cb_CheckBox_Dui);
        falseCheckBox = (CheckBox) rootView.findViewById(R.id.cb_CheckBox_Cuo);




        // Restores the entry only when the no-argument constructor left it null. From here on
        // question must be non-null, because the type checks below call methods on it.
        if (question == null && savedInstanceState != null) {
            question = new Gson().fromJson(savedInstanceState.getString("question"), AfterClassQuestionRsp.DataEntity.SetEntity.class);
        }
        //根据题目类型展示不同的答题控件
        if (question.getNew_type().equals("单选题") || (question.getNew_type().equals("选择题") && "1".equals(question.getAuto()))) {
            gridLayout.setVisibility(View.VISIBLE);
            objectiveLayout.setVisibility(View.VISIBLE);
            ll_zhuguan_layout.setVisibility(View.GONE);
            trueFalseLayout.setVisibility(View.GONE);
            setupSingleChoice();
            loadAnalysisWebView();
            questionTypeText.setText("题型:客观题");
            myTypeText.setText("客观题");
            answerDisplayText.setVisibility(View.VISIBLE);//显示我的答案
            // Each objective branch handles an empty answerbody1 the same way: it hides
            // answerOneText, keeps answerThreeText's space with INVISIBLE and shows a fixed
            // message instead of the stored answer.
            if (StrUtils.isNullOrEmpty(question.getAnswerbody1())) {//如果我的答案为空
                answerOneText.setVisibility(View.GONE);
                answerThreeText.setVisibility(View.INVISIBLE);
                answerDisplayText.setText("您没有作答本题的答案!");
            } else {
                answerOneText.setVisibility(View.VISIBLE);
                answerThreeText.setVisibility(View.VISIBLE);
                answerDisplayText.setText(question.getAnswerbody1());
            }
        } else if (question.getNew_type().equals("多选题") && "1".equals(question.getAuto())) {
            gridLayout.setVisibility(View.VISIBLE);
            objectiveLayout.setVisibility(View.VISIBLE);
            ll_zhuguan_layout.setVisibility(View.GONE);
            trueFalseLayout.setVisibility(View.GONE);
            setupMultiChoice();
            loadAnalysisWebView();
            questionTypeText.setText("题型:客观题");
            myTypeText.setText("客观题");
            answerDisplayText.setVisibility(View.VISIBLE);//显示我的答案
            if (StrUtils.isNullOrEmpty(question.getAnswerbody1())) {//如果我的答案为空
                answerOneText.setVisibility(View.GONE);
                answerThreeText.setVisibility(View.INVISIBLE);
                answerDisplayText.setText("您没有作答本题的答案!");
            } else {
                answerOneText.setVisibility(View.VISIBLE);
                answerThreeText.setVisibility(View.VISIBLE);
                answerDisplayText.setText(question.getAnswerbody1());
            }
        } else if (question.getNew_type().equals(("判断题")) && question.getAuto().equals("1")) {
            gridLayout.setVisibility(View.GONE);
            objectiveLayout.setVisibility(View.VISIBLE);
            ll_zhuguan_layout.setVisibility(View.GONE);
            trueFalseLayout.setVisibility(View.VISIBLE);
            setupSingleChoice();
            loadAnalysisWebView();

            questionTypeText.setText("题型: " + question.getNew_type());
            myTypeText.setText("题型: " + question.getNew_type());
            answerDisplayText.setVisibility(View.VISIBLE);//显示我的答案
            if (StrUtils.isNullOrEmpty(question.getAnswerbody1())) {//如果我的答案为空
                answerOneText.setVisibility(View.GONE);
                answerThreeText.setVisibility(View.INVISIBLE);
                answerDisplayText.setText("您没有作答本题的答案!");
            } else {
                answerOneText.setVisibility(View.VISIBLE);
                answerThreeText.setVisibility(View.VISIBLE);
                answerDisplayText.setText(question.getAnswerbody1());
            }
        } else if ("2".equals(question.getAuto())) {
            // 根据题目主题类型需要展示不同答案
            gridLayout.setVisibility(View.GONE);
            objectiveLayout.setVisibility(View.GONE);
            ll_zhuguan_layout.setVisibility(View.VISIBLE);
            answerDisplayText.setVisibility(View.GONE);
            trueFalseLayout.setVisibility(View.GONE);
            questionTypeText.setText("主观题");
            myTypeText.setText("主观题");
            loadZhuguanWebView();

            if (!TextUtils.isEmpty(question.getAnswerbody1())) {//老师点评文字
                tv_piyue.setText(question.getAnswerbody1());
            }
            //老师点评图片
            List<String> stu_answer_src = question.getStu_answer_src();
            Glide.with(getActivity()).load(stu_answer_src.get(0))
                    .into(piyueImage);
        }
        // All four views use this fragment as their listener, but onClick has a case only for
        // tv_uploadImage. A click on the other three goes through the switch without any action.
        uploadImageText.setOnClickListener(this);
        uploadFileText.setOnClickListener(this);
        uploadVideoText.setOnClickListener(this);
        uploadFullScreenText.setOnClickListener(this);
        // From here on every change in contentEdit feeds answerTextWatcher and so the cache.
        contentEdit.addTextChangedListener(answerTextWatcher);
        // Attached in every branch, even when trueFalseLayout is hidden.
        setupJudgeListeners();
        return rootView;
    }

    /**
     * Builds the multi-choice grid. optioncount must be a numeric string here, since it is parsed
     * three times with no default. For "4" the grid is 4 × 101dp = 404dp wide, 4 × 51dp = 204dp
     * tall and has four columns.
     */
    private void setupMultiChoice() {
        multiAdapter = new AnswerOptionAdapter(getActivity(), Integer.parseInt(question.getOptioncount()), optionGrid, question);
        ViewGroup.LayoutParams layoutParams = optionGrid.getLayoutParams();
        layoutParams.width = DensityUtils.dp2px(getActivity(), 101.0F) * Integer.parseInt(question.getOptioncount());
        layoutParams.height = DensityUtils.dp2px(getActivity(), 51.0F) * Integer.parseInt(question.getOptioncount());
        optionGrid.setLayoutParams(layoutParams);
        optionGrid.setNumColumns(Integer.parseInt(question.getOptioncount()));
        optionGrid.setAdapter(multiAdapter);
        optionGrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Asks the adapter to redraw before the grid's checked positions are read below.
                multiAdapter.notifyDataSetChanged();

                // In CHOICE_MODE_MULTIPLE the list view flips the clicked item's checked state
                // before it calls this listener, so isSelected is the state after the tap.
                boolean isSelected = optionGrid.getCheckedItemPositions().get(position);
                selectedAnswerBuffer = new StringBuffer();
                if (isSelected) {
                    addSelectedOption(position);
                    // Rebuilds the answer string from list in list order. For example, select A
                    // and then C, giving "CA"; deselect A, giving "C".
                    for (int i = 0; i < list.size(); i++) {
                        String item = (String) list.get(i);
                        selectedAnswerBuffer.append(item);
                    }
                } else {
                    selectedAnswerBuffer.setLength(0);
                    removeSelectedOption(position);
                    for (int i = 0; i < list.size(); i++) {
                        String item = (String) list.get(i);
                        selectedAnswerBuffer.append(item);
                    }
                }
                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "多项选择了:" + selectedAnswerBuffer.toString());

                //缓存答案
                UploadAnswerAll answer = new UploadAnswerAll();
                answer.setPid( question.getQuestion_id());
                answer.setAnswerbody1(selectedAnswerBuffer.toString());
                answer.setStu_answer_src("");
                GlobalConfig.answerCache.put( question.getQuestion_id(), answer);
                answerChanged = true;
            }
        });
    }

    /**
     * Maps positions 0 to 6 to A to G. The contains check keeps a letter from being added twice,
     * and any position above 6 leaves list unchanged.
     */
    private void addSelectedOption(int position) {
        switch (position) {
            case 0:
                if (!list.contains("A"))
                    list.add(0, "A");
                break;
            case 1:
                if (!list.contains("B"))
                    list.add(0, "B");
                break;
            case 2:
                if (!list.contains("C"))
                    list.add(0, "C");
                break;
            case 3:
                if (!list.contains("D"))
                    list.add(0, "D");
                break;
            case 4:
                if (!list.contains("E"))
                    list.add(0, "E");
                break;
            case 5:
                if (!list.contains("F"))
                    list.add(0, "F");
                break;
            case 6:
                if (!list.contains("G"))
                    list.add(0, "G");
                break;

        }
    }

    /**
     * Mirrors addSelectedOption for positions 0 to 6. A position above 6 removes nothing.
     */
    private void removeSelectedOption(int position) {
        switch (position) {
            case 0:
                if (list.contains("A"))
                    list.remove("A");
                break;
            case 1:
                if (list.contains("B"))
                    list.remove("B");
                break;
            case 2:
                if (list.contains("C"))
                    list.remove("C");
                break;
            case 3:
                if (list.contains("D"))
                    list.remove("D");
                break;
            case 4:
                if (list.contains("E"))
                    list.remove("E");
                break;
            case 5:
                if (list.contains("F"))
                    list.remove("F");
                break;
            case 6:
                if (list.contains("G"))
                    list.remove("G");
                break;
        }
    }

    /**
     * Each listener runs on both check and uncheck and ignores isChecked. Any change of the true
     * box caches "1", any change of the false box caches "2", and each swaps the two box
     * backgrounds.
     */
    private void setupJudgeListeners() {
        trueCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "选择:  " + "对");
                //缓存答案
                UploadAnswerAll answer = new UploadAnswerAll();
                answer.setPid( question.getQuestion_id());
                answer.setAnswerbody1("1");
                answer.setStu_answer_src("");
                GlobalConfig.answerCache.put( question.getQuestion_id(), answer);
                answerChanged = true;
                trueCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan_check);
                falseCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan);
            }
        });
        falseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "选择:  " + "错");
                //缓存答案
                UploadAnswerAll answer = new UploadAnswerAll();
                answer.setPid( question.getQuestion_id());
                answer.setAnswerbody1("2");
                answer.setStu_answer_src("");
                GlobalConfig.answerCache.put( question.getQuestion_id(), answer);
                answerChanged = true;
                trueCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan);
                falseCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan_check);
                // Forces the false box back to checked, so a tap on an already checked false box
                // leaves it checked.
                falseCheckBox.setChecked(true);
            }
        });
    }

    /**
     * Builds the single-choice grid. A null optioncount is written back into the entry as "4", so
     * the saved JSON also carries "4" afterwards. For "4" the grid is 404dp wide with four
     * columns, and its height stays as the layout set it.
     */
    private void setupSingleChoice() {

        singleAdapter = new OptionAdapter(getActivity(), question);
        ViewGroup.LayoutParams layoutParams = optionGrid.getLayoutParams();
        //选项个数为空时按4个处理
        if (question.getOptioncount() == null) question.setOptioncount("4");
        layoutParams.width = DensityUtils.dp2px(getActivity(), 101.0F) * Integer.parseInt(question.getOptioncount() == null ? "2" : question.getOptioncount());
        optionGrid.setLayoutParams(layoutParams);
        optionGrid.setNumColumns(Integer.parseInt(question.getOptioncount() == null ? "2" : question.getOptioncount()));//选项个数
        optionGrid.setAdapter(singleAdapter);
        optionGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int y, long id) {
                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "选择了答案是: " + optionLetters[y]);

                //缓存答案
                UploadAnswerAll answer = new UploadAnswerAll();
                answer.setPid( question.getQuestion_id());
                answer.setAnswerbody1(optionLetters[y]);
                answer.setStu_answer_src("");
                GlobalConfig.answerCache.put( question.getQuestion_id(), answer);
                answerChanged = true;
                singleAdapter.setSelectedPosition(y);
                // Compares the tapped letter with answer1. If answer1 is "B", tapping position 1
                // gives "B", which shows "正确!" in red and loads the parse. Any other tap shows
                // "错误!" in grey, and the parse is not loaded.
                if (optionLetters[y].equals(question.getAnswer1())) {
                    analysisTextLayout.setVisibility(View.GONE);
                    analysisLayout.setVisibility(View.GONE);
                    objectiveAnswerText.setText(question.getAnswer1());
                    objectiveMyAnswerText.setText(optionLetters[y]);
                    objectiveResultText.setText("正确!");
                    objectiveResultText.setTextColor(Color.parseColor("#fc3b3b"));
                    showChoiceAnalysis();
                } else {
                    analysisTextLayout.setVisibility(View.GONE);
                    analysisLayout.setVisibility(View.GONE);
                    objectiveAnswerText.setText(question.getAnswer1());
                    objectiveMyAnswerText.setText(optionLetters[y]);
                    objectiveResultText.setText("错误!");
                    objectiveResultText.setTextColor(Color.parseColor("#ff777777"));
                }
            }
        });
    }
    /**
     * Loads the entry's parse HTML into wvWebView_XuanZhe. It installs fresh clients on each call,
     * so repeated correct taps reload the page each time.
     */
    private void showChoiceAnalysis() {
        WebSettings choiceSetting = wvWebView_XuanZhe.getSettings();
        choiceSetting.setJavaScriptEnabled(true);
        wvWebView_XuanZhe.requestFocus();
        wvWebView_XuanZhe.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                choiceProgressBar.setProgress(newProgress);
            }
        });
        wvWebView_XuanZhe.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wvWebView_XuanZhe.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                choiceProgressBar.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                choiceProgressBar.setVisibility(View.GONE);
            }
        });

        // resumeTimers acts on every WebView in the process; it undoes any earlier process-wide
        // pauseTimers before each load.
        wvWebView_XuanZhe.resumeTimers();
        String htmlCode = question.getParse();
        // With a null base URL, relative paths inside the HTML have no base to resolve against,
        // while absolute URLs load normally.
        wvWebView_XuanZhe.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8", null);
    }

    /**
     * Loads the entry's body HTML (getBody), not the parse, into wvWebView, with the same client
     * setup as showChoiceAnalysis.
     */
    private void loadAnalysisWebView() {
        WebSettings settings = wvWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        wvWebView.requestFocus();
        wvWebView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                webProgressBar.setProgress(newProgress);
            }
        });
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps any followed link inside wvWebView instead of letting the system open it
                // elsewhere.
                wvWebView.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webProgressBar.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webProgressBar.setVisibility(View.GONE);
            }
        });

        wvWebView.resumeTimers();
        String htmlCode = question.getBody();
        wvWebView.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8", null);
    }

    /**
     * Same setup as loadAnalysisWebView, but for the zhuguan WebView and its progress bar. It also
     * loads getBody.
     */
    private void loadZhuguanWebView() {
        WebSettings zhuguanSetting = wvWebView_zhuguan.getSettings();
        zhuguanSetting.setJavaScriptEnabled(true);
        wvWebView_zhuguan.requestFocus();
        wvWebView_zhuguan.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                zhuguanProgressBar.setProgress(newProgress);

            }
        });
        wvWebView_zhuguan.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wvWebView_zhuguan.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                zhuguanProgressBar.setVisibility(View.VISIBLE);

            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                zhuguanProgressBar.setVisibility(View.GONE);
            }
        });

        wvWebView_zhuguan.resumeTimers();
        String htmlCode = question.getBody();
        wvWebView_zhuguan.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8", null);
    }


    /**
     * Stores the page index and the whole list of entries. Neither one replaces question, which
     * still comes from the constructor or saved state.
     */
    public void setQuestions(int position, List<AfterClassQuestionRsp.DataEntity.SetEntity> questionLists) {
        this.position = position;
        this.questionList = questionLists;
    }

    /**
     * Saves only the entry as JSON under "question", the key onCreateView reads back. Cached
     * answers live in GlobalConfig.answerCache, not in this Bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("question", new Gson().toJson(question));
    }

    private final int typeSingle = 1;
    private final int typeMulti = 2;
    private final int typeJudge = 3;
    private AfterClassQuestionRsp.DataEntity.SetEntity question;

    private OptionAdapter singleAdapter;
    private AnswerOptionAdapter multiAdapter;

    /**
     * Builds a new popup on each click, slides its panel in with activity_translate_in and shows
     * it at the bottom of the window that holds the clicked view.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_uploadImage:
                showPhotoPopup();
                popupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                photoPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    //图片弹窗**************************************************
    PopupWindow photoPopup;
    LinearLayout popupLayout;

    /**
     * Each call replaces photoPopup and popupLayout with new objects. A background drawable
     * together with focusable and outsideTouchable makes a touch outside the popup close it.
     */
    public void showPhotoPopup() {
        photoPopup = new PopupWindow(getActivity());
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
        photoPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        photoPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        photoPopup.setBackgroundDrawable(new BitmapDrawable());
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // A tap on the popup's outer area closes it and stops the slide-in animation.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
                popupLayout.clearAnimation();
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //权限判断
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    //申请相机权限
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            1);//自定义的code
                } else {
                    // The popup is closed only after the camera flow starts. When permission is
                    // missing, the popup stays open and nothing starts on this click.
                    openCamera();
                    photoPopup.dismiss();
                    popupLayout.clearAnimation();
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //权限判断
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    //申请相机权限
                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                            1);//自定义的code
                } else {
                    // Like the camera button, this also checks the CAMERA permission first. When
                    // that permission is denied it requests it with code 1 instead of opening the
                    // gallery.
                    openGallery();
                    photoPopup.dismiss();
                    popupLayout.clearAnimation();
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
                popupLayout.clearAnimation();
            }
        });
    }

    private ImageView iv_imageView;//展示我的答案

    /**
     * Reads the path back from preferences and decodes the whole image at full size, since
     * inSampleSize is 1. A missing key or a deleted file leaves iv_imageView unchanged.
     */
    private void showSavedImage() {
        String filePath = getSavedFilePath();
        if (filePath != null && new File(filePath).exists()) {
            Log.i("zk", "filePath=" + filePath + ",exists=true");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            Bitmap b = BitmapFactory.decodeFile(filePath, options);
            iv_imageView.setImageBitmap(b);
        }
    }
    /**
     * Activity.getPreferences names its file after the activity class. Every fragment of this type
     * in the same activity therefore shares and overwrites this one key.
     */
    private String KEY_FILE_PATH = "file_path";
    /**
     * commit writes before it returns, so showSavedImage can read the new path right after this
     * call.
     */
    private void saveFilePath(String data) {
        getActivity().getPreferences(android.content.Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_FILE_PATH, data)
                .commit();
    }
    private String getSavedFilePath() {
        return getActivity().getPreferences(android.content.Context.MODE_PRIVATE)
                .getString(KEY_FILE_PATH, null);
    }
    private void openCamera() {
        startCameraCrop();
    }

    /**
     * Creates the images folder if it is missing, points mUri at images/test.jpg and starts the
     * crop screen. Passing this fragment to start sends the result to this fragment's
     * onActivityResult.
     */
    private void startCameraCrop() {
        //images文件夹不存在就创建
        String photosPath = AppPaths.basePath + "images" + File.separator;
        File file = new File(photosPath, "test.jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProviderUtils.getUriFromFile(getContext(), file);
        } else {
            mUri = FileProviderUtils.getUriFromFile(getContext(), file);
        }
        CropImage.activity().setGuidelines(CropImageView.Guidelines.OFF) //是否开启网格Guidelines
                .setActivityTitle("图片裁切")//title的标题
                .setCropShape(CropImageView.CropShape.RECTANGLE)//CropImageView.CropShape.OVAL为圆形头像
                .setCropMenuCropButtonTitle("裁剪")//右上角提交按钮文字
                .setFixAspectRatio(false)
                .setOutputUri(mUri)//裁切的图片的Uri
                .start(getActivity() , this);

    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Request code 2 is the code onActivityResult checks for a gallery pick.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");//相片类型
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    ArrayList<String> imagePaths;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: the returned content Uri is queried for its DATA column to get a file
        // path. If the cursor has no first row, nothing is shown or uploaded.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {//从相册中选择照片
            Uri selectedFile = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getActivity().getContentResolver().query(selectedFile, filePathColumn, null, null, null);
            if (cursor.moveToFirst()) {
                String filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                showAndUploadImage(filePath);
            }
        }
        //裁切结果
            if (requestCode == 203) {
                //获取裁切库里面定义的ActivityResult，获得里面的结果
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    //获取裁切的图片地址
                    Uri resultUri = result.getUri();
                    // Copies the crop output to the public Downloads folder under a unique name.
                    // For example, a time of 1234 ms and last segment test.jpg give 1234_test.jpg.
                    // The copy is needed because every crop writes to the same test.jpg.
                    String picPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();//图片路径
                    String picName = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), resultUri.getLastPathSegment());
                    File file = new File(picPath, picName);
                    FileInputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    FileChannel inChannel = null;
                    FileChannel outChannel = null;
                    try {
                        inputStream = new ParcelFileDescriptor.AutoCloseInputStream(getActivity().getContentResolver().openFileDescriptor(resultUri, "r"));
                        outputStream = new FileOutputStream(file);
                        //获取各自的通道
                        inChannel = inputStream.getChannel();
                        outChannel = outputStream.getChannel();
                        //通道之间数据传输
                        inChannel.transferTo(0, inChannel.size(), outChannel);
                        showAndUploadImage(file.getAbsolutePath());//图片显示用
                        et_imageViewContent.setVisibility(View.GONE);
                        // The upload has only just started on another thread, so stu_answer_src
                        // here still holds the path from the previous successful upload, or null.
                        et_imageViewContent.setText(stu_answer_src);

                        // Saves the page index for this question when questionno is all digits;
                        // for example "5" is stored as positionPage 4.
                        if (StrUtils.isDigits(question.getQuestionno())) {//将上传文件/文字的问题的序号保存
                            int i = Integer.parseInt(question.getQuestionno());
                            savePagePosition(i-1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            outChannel.close();
                            outputStream.close();
                            inChannel.close();
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (resultCode == 204) {
                    result.getError();
                    Toast.makeText(getContext(), "裁切图片失败", Toast.LENGTH_SHORT).show();
                }
            }
    }

    /**
     * Shows the picture at path and uploads it. The path must be saved before showSavedImage,
     * which reads it back from preferences; a fresh list each time, so only the latest image is
     * uploaded.
     */
    private void showAndUploadImage(String path) {
        saveFilePath(path);
        showSavedImage();
        imagePaths=new ArrayList<>();
        imagePaths.add(path);
        //上传图片到服务器
        new Thread(){
            @Override
            public void run() {
                super.run();
                uploadImages();
            }
        }.start();
        iv_imageView.setVisibility(View.VISIBLE);
    }
    /**
     * Runs on the worker thread started by showAndUploadImage. It builds a multipart form with
     * token and service fields plus one "file" part per path, and enqueue sends it without
     * blocking.
     */
    private void uploadImages() {
        SharedPrefs.init(com.my.studenthdpad.content.config.application.ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("service", "App.Task.UploadSource");
            for (int i = 0; i < imagePaths.size(); i++) {
                final File file = new File(imagePaths.get(i));
                // 获取压缩后的文件
                File uploadFiles = ImageCompressor.compressImage(imagePaths.get(i), 1200.0F, 1200.0F, file.getName());
                // 创建 RequestBody
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), uploadFiles);
                // 添加图片文件
                builder.addFormDataPart("file", FileUtils.formatFileName(uploadFiles.getName()), requestBody);
            }
            // Retrofit on Android delivers these callbacks on the main thread, so the view updates
            // in onResponse run on the UI thread.
            RetrofitClient.uploadSourceImage(builder.build().parts())
                    .enqueue(new Callback<UploadSourceImageRsp>() {
                        @Override
                        public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {
                            // A missing body or data counts as failure: a toast is shown, and
                            // stu_answer_src and the cache stay as they were.
                            if (response.body() == null || response.body().getData() == null) {
                                ToastUtil.showToast(getActivity(), "上传失败");
                                return;
                            }
                            // The image path kept here is reused by the text watcher on later
                            // keystrokes.
                            stu_answer_src = response.body().getData().getImg();
                            Logger.debug("LogUtils:上传成功", response.body().getData().getImg());

                            //压缩图展示
                            showImageLayout.setVisibility(View.VISIBLE);
                            et_imageViewContent.setVisibility(View.GONE);
                            et_imageViewContent.setText(response.body().getData().getImg());
                            ToastUtil.showToast(getActivity(), "上传成功");

                            // Replaces the cached entry with the server image path plus the text
                            // typed so far, so the image and text travel together.
                            uploadAnswer = new UploadAnswerAll();
                            uploadAnswer.setPid(question.getQuestion_id());
                            uploadAnswer.setStu_answer_src(response.body().getData().getImg());
                            //判断之前有没有缓存上传学生做的作业的文字部分，如果有：一起上传，如果没有：给空字符串
                            if (answerBody == null||answerBody.equals("")) {
                                uploadAnswer.setAnswerbody1("");
                            } else {
                                uploadAnswer.setAnswerbody1(answerBody);
                            }
                            GlobalConfig.answerCache.put(question.getQuestion_id(), uploadAnswer);
                            answerChanged = true;
                        }

                        @Override
                        public void onFailure(Call<UploadSourceImageRsp> call, Throwable t) {
                            ToastUtil.showToast(getActivity(), "上传失败");
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the index under "positionPage" in the "HDPadUserSpCache" store that SharedPrefs is
     * set up with here.
     */
    private void savePagePosition(int positionPage) {
        SharedPrefs.init(com.my.studenthdpad.content.config.application.ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage",positionPage);
    }

    /**
     * Stops each WebView, clears its history and cache, pauses it and drops the reference.
     * clearCache(true) also removes disk files, and acts on every WebView in the app; onPause
     * pauses only that view. The null checks make a second call harmless.
     */
    @Override
    public void onDestroyView() {
        if (wvWebView != null) {
            wvWebView.stopLoading();
            wvWebView.clearCache(true);
            wvWebView.clearHistory();
            wvWebView.onPause();
            wvWebView = null;
        }
        if (wvWebView_zhuguan != null) {
            wvWebView_zhuguan.stopLoading();
            wvWebView_zhuguan.clearCache(true);
            wvWebView_zhuguan.clearHistory();
            wvWebView_zhuguan.onPause();
            wvWebView_zhuguan = null;
        }
        if (wvWebView_XuanZhe != null) {
            wvWebView_XuanZhe.stopLoading();
            wvWebView_XuanZhe.clearCache(true);
            wvWebView_XuanZhe.clearHistory();
            wvWebView_XuanZhe.onPause();
            wvWebView_XuanZhe = null;
        }
        super.onDestroyView();
    }
}
