/*
 * Shows one after-class practice question, renders its HTML body in a WebView and records the
 * student's answer. The answer controls depend on the question's basetype and auto flags: single
 * choice, multiple choice, true/false, or a subjective text box with an image upload. Each answer
 * is written to AnswerStore.answerCache under question_id when questionKind is "tzlx" and under id
 * otherwise, and answerChanged is set. Single-choice, true/false and guess answers then call
 * startNextPageDelay on the host, which must be a BrushAnswerActivity. Images come from the
 * gallery or from the camera and crop screen, are previewed, and are uploaded on a background
 * thread; the returned address is stored with the typed text.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.adapter.OptionAdapter;
import com.my.studenthdpad.content.answerTest.view.MyGridView;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.config.AnswerStore;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DensityUtils;
import com.my.studenthdpad.content.utils.FileProviderUtils;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.ImageCompressor;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * D:课后刷题
 */
@SuppressLint("ValidFragment")
public class AnswerAfterclassBrushFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewCallbacks.EmptyCallbackDx {
    /**
     * Set only by the three-argument constructor; initViews, bindListeners and every answer
     * handler read it, so a fragment made with the empty constructor has no question to show.
     */
    private AfterClassQuestionRsp.DataEntity.SetEntity question;
    /**
     * HTML copied from question.getBody() in the constructor; both WebViews load this same string.
     */
    private String questionBody = null;
    private WebView wvWebView;
    private ProgressBar webProgressBar;
    private TextView questionTypeView; //单选题，多选题，判断题，主观题
    private LinearLayout subjectiveLayout; // 主观题
    private LinearLayout choiceLayout; // 选择题
    private LinearLayout judgeLayout; // 判断题
    private RelativeLayout rightLayout; //判断题，对
    private RelativeLayout wrongLayout; //判断题，错
    private RadioButton answerTabButton; //题目、解析Tab按钮
    private RadioButton resolveTabButton; //题目、解析Tab按钮
    private LinearLayout answerPanel; //题目正文面板
    private WebView resolveWebView;
    private TextView uploadImageView;//上传图片Tv
    private TextView uploadFileView; // 上传文件Tv
    private TextView uploadVideoView; //上传视频Tv
    private LinearLayout imagePreviewLayout; //上传图片面板
    private EditText answerEditText; // 作答区域面板
    private OptionAdapter optionAdapter;
    private MyGridView optionGrid;
    private CheckBox guessCheckBox; //猜一猜
    private CheckBox rightCheckBox; //对
    private CheckBox wrongCheckBox;//错
    private TextView randomTextView;
    /**
     * Number of options parsed from question.getOptioncount(); it sets the grid's column count and
     * width and the upper bound of the guess.
     */
    private int optionCount;
    /**
     * Holds the last letter produced by indexToOption, so an index that method does not map
     * returns the letter from the previous call, or null before any call.
     */
    private String selectedOption;
    /**
     * Kept in step by showAnswerTab and showResolveTab: exactly one of the two is true after
     * either has run.
     */
    boolean answerTabSelected, resolveTabSelected; //题目作答区域与解析区域
    private String pageTag; //页面tag
    private String questionKind;
    private PopupWindow imagePopup;
    private LinearLayout popupLayout;//pop布局
    private FrameLayout mContent;
    /**
     * Letters of the options currently checked in a multiple-choice question, in reverse order of
     * checking, because addOption inserts at the front; it lives as long as the fragment, so it
     * carries state between grid clicks.
     */
    ArrayList list = new ArrayList<>();//多选题已选中的选项
    /**
     * Answer built by the upload callback; it replaces whatever entry the cache held for this
     * question.
     */
    UploadAnswerAll pendingAnswer;
    //缓存图片相关
    private String KEY_FILE_PATH = "file_path";
    /**
     * Output location handed to the cropper by startCropCapture; it is replaced on each capture.
     */
    Uri mUri;
    private ImageView iv_imageView;
    private TextView et_imageViewContent;
    /**
     * Zero-based index of this question in the paging order; the tab label shows it plus one.
     */
    private int position; // 题目序号
    private StringBuffer selectedAnswers; //多选选项
    ArrayList<String> imagePaths; //上传图片地址
    /**
     * Address of the uploaded image returned by the server, or null until an upload succeeds; the
     * text watcher copies it into the cached answer on every keystroke.
     */
    private String stu_answer_src; // 学生上传图片地址
    /**
     * Set to true each time this fragment writes an answer into the cache; nothing in this class
     * sets it back to false.
     */
    Boolean answerChanged = false; // 判断作答区域数据是否有变动
    /**
     * Latest text in the answer box, or null until the student types; the upload callback pairs it
     * with the image address.
     */
    String answerText = null; //文本框作答数据

  private final int requestCodeCamera = 1; //请求code
  /**
   * Request code passed to startActivityForResult by openGallery and matched in onActivityResult.
   */
  private final int requestCodePhoto = 2; //请求code
  private final int requestCodeCrop = 3;//请求code

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    public void onPageSelected() {

    }

    public void onPageDeselected() {

    }

    public void onDataRefresh() {

    }

    /**
     * Leaves question null, so onCreateView cannot build the view for a fragment created this way.
     */
    public AnswerAfterclassBrushFragment() {

    }
    /**
     * Stores the question and copies its body up front so initWebView has the HTML ready when the
     * view is built.
     */
    @SuppressLint("ValidFragment")
    public AnswerAfterclassBrushFragment(String pageTag, String questionKind, AfterClassQuestionRsp.DataEntity.SetEntity question) {
        this.question = question;
        this.pageTag = pageTag;
        this.questionKind = questionKind;
        questionBody = question.getBody();
    }

    /**
     * Works before or after the view exists: before, only the field changes and initViews writes
     * the label from it; after, the tab label is rewritten here. For positions 0 the label reads
     * question 1.
     */
    public void setPosition(int positions) {
        position = positions;
        Log.e("position fragment", position + "");
        int positionNum = position + 1;
        if (answerTabButton != null) {
            answerTabButton.setText("第" + positionNum + "题 题目");
        }


    }

    /**
     * The layout is inflated without a parent. initViews must run before bindListeners because the
     * listeners attach to the views it looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_answer_afterclass_brush, null);
        initViews(view);
        bindListeners();
        return view;
    }

    /**
     * Looks up every view, sizes the option grid and adds the tab and upload click handlers.
     * Integer.parseInt on the option count throws if the server value is not a plain number.
     */
    protected View initViews(View view) {
        answerPanel = (LinearLayout) view.findViewById(R.id.root_answer_radio_single_selection); //题目区域
        questionTypeView = (TextView) view.findViewById(R.id.tv_qtype);
        wvWebView = (WebView) view.findViewById(R.id.wvWebView);
        resolveWebView = (WebView) view.findViewById(R.id.wvWebView_2);
        webProgressBar = (ProgressBar) view.findViewById(R.id.pbWebView);
        subjectiveLayout = (LinearLayout) view.findViewById(R.id.rl_zhuguanQ);
        choiceLayout = (LinearLayout) view.findViewById(R.id.liear);
        rightLayout = (RelativeLayout) view.findViewById(R.id.rl_dui);
        wrongLayout = (RelativeLayout) view.findViewById(R.id.rl_Cuo);
        judgeLayout = (LinearLayout) view.findViewById(R.id.rl_duiCuo);
        uploadImageView = (TextView) view.findViewById(R.id.tv_uploadImage);
        uploadFileView = (TextView) view.findViewById(R.id.tv_uploadFile);
        uploadVideoView = (TextView) view.findViewById(R.id.tv_uploadVideo);
        //上传图片预览控件
        imagePreviewLayout = (LinearLayout) view.findViewById(R.id.ll_showImage);
        iv_imageView = (ImageView) view.findViewById(R.id.iv_imageView);//显示缓存显示图片
        et_imageViewContent = (TextView) view.findViewById(R.id.et_imageViewContent); //显示缓存图片地址

        answerEditText = (EditText) view.findViewById(R.id.et_contentDetails);


        optionGrid = (MyGridView) view.findViewById(R.id.lv_options1);
        guessCheckBox = (CheckBox) view.findViewById(R.id.cb_CheckBox1);
        rightCheckBox = (CheckBox) view.findViewById(R.id.cb_CheckBox_Dui);
        wrongCheckBox = (CheckBox) view.findViewById(R.id.cb_CheckBox_Cuo);
        randomTextView = (TextView) view.findViewById(R.id.tv_random);

        mContent = (FrameLayout) view.findViewById(R.id.content);
        answerTabButton = (RadioButton) view.findViewById(R.id.rb_answerTitle);
        resolveTabButton = (RadioButton) view.findViewById(R.id.rb_resolveTitle);
        answerTabButton.setOnClickListener(this);
        resolveTabButton.setOnClickListener(this);
        // 根据选项数动态设置Grid item的列数
        optionCount = Integer.parseInt(question.getOptioncount());


        // The adapter is keyed by the same id the answers use in the cache, question_id for "tzlx"
        // and id otherwise.
        if ("tzlx".equals(questionKind)) {
            optionAdapter = new OptionAdapter(getActivity(), optionCount, question.getQuestion_id());
        } else {
            optionAdapter = new OptionAdapter(getActivity(), optionCount, question.getId());
        }

        // Each column gets 101 dp, so four options make the grid 404 dp wide, converted to pixels
        // for this screen.
        ViewGroup.LayoutParams params = optionGrid.getLayoutParams();
        params.width = DensityUtils.dp2px(getActivity(), 101.0F) * (optionCount);
        optionGrid.setLayoutParams(params);
        optionGrid.setNumColumns(optionCount);
        optionGrid.setAdapter(optionAdapter);
        // Covers the case where setPosition ran before the view existed and could not reach the
        // button.
        int positionNum = position + 1;
        answerTabButton.setText("第" + positionNum + "题 题目");

        uploadImageView.setOnClickListener(this);
        uploadFileView.setOnClickListener(this);
        uploadVideoView.setOnClickListener(this);
        return view;
    }


    /**
     * Returns a whole number from min to max inclusive: Math.random is below 1, so for min 1 and
     * max 4 the product stays below 4, plus 1 truncates to 1 through 4.
     */
    public static int randomInRange(int min, int max) {

        int randomNum = (int) (Math.random() * ((max - min) + 1) + min);

        return randomNum;
    }

    /**
     * Attaches the answer listeners, loads the question page, then shows only the answer panel
     * matching the question type. A null auto value makes the auto comparisons throw, and
     * combinations matched by no branch leave the layout as inflated.
     */
    public void bindListeners() {
        // isChecked is not read, so unchecking the box also records "1" and starts the page change
        // again.
        rightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "选择:  " +"对");
                UploadAnswerAll ua = new UploadAnswerAll();
                if("tzlx".equals(questionKind)){
                    ua.setPid(question.getQuestion_id());
                }else {
                    ua.setPid(question.getId());
                }
                // "1" is the stored value for true; the other box stores "2".
                ua.setAnswerbody1("1");
                ua.setStu_answer_src("");
                if("tzlx".equals(questionKind)){
                    AnswerStore.answerCache.put(question.getQuestion_id(),ua );
                }else {
                    AnswerStore.answerCache.put(question.getId(),ua );
                }
                answerChanged = true;
                // The two backgrounds are swapped by hand so only the chosen box looks selected.
                rightCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan_check);
                wrongCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan);
                ((BrushAnswerActivity) getActivity()).startNextPageDelay();
            }
        });
        // Mirrors the true handler with value "2" and the opposite backgrounds.
        wrongCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "选择:  " +"错");
                UploadAnswerAll ua = new UploadAnswerAll();
                if("tzlx".equals(questionKind)){
                    ua.setPid(question.getQuestion_id());
                }else {
                    ua.setPid(question.getId());
                }
                ua.setAnswerbody1("2");
                ua.setStu_answer_src("");
                if("tzlx".equals(questionKind)){
                    AnswerStore.answerCache.put(question.getQuestion_id(),ua );
                }else {
                    AnswerStore.answerCache.put(question.getId(),ua );
                }
                answerChanged = true;
                rightCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan);
                wrongCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan_check);
                wrongCheckBox.setChecked(true);
                ((BrushAnswerActivity) getActivity()).startNextPageDelay();
            }
        });
        // 猜一猜
        guessCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Picks an option number from 1 to optionCount and checks the matching grid cell,
                // which is zero-based, so 3 checks the third cell.
                int randomNumber = randomInRange(1, optionCount);
                optionGrid.setItemChecked((randomNumber - 1), true);
                String selectId = null;
                // Numbers 1 to 7 map to letters A to G; any higher number leaves selectId null,
                // and null is then stored as the answer.
                switch (randomNumber) {
                    case 1:
                        selectId = "A";
                        break;
                    case 2:
                        selectId = "B";
                        break;
                    case 3:
                        selectId = "C";
                        break;
                    case 4:
                        selectId = "D";
                        break;
                    case 5:
                        selectId = "E";
                        break;
                    case 6:
                        selectId = "F";
                        break;
                    case 7:
                        selectId = "G";
                        break;
                }
                Toast.makeText(getActivity(), "猜: " + selectId + "第" + randomNumber + "个", Toast.LENGTH_SHORT).show();
                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "猜: " + selectId + "第" + randomNumber + "个");

                //记录答案:
                UploadAnswerAll ua = new UploadAnswerAll();
                // The guessed letter is cached like a tapped answer, so it counts as the student's
                // choice.
                if("tzlx".equals(questionKind)){
                    ua.setPid(question.getQuestion_id());
                }else {
                    ua.setPid(question.getId());
                }
                ua.setAnswerbody1(selectId);
                ua.setStu_answer_src("");
                if("tzlx".equals(questionKind)){
                    AnswerStore.answerCache.put(question.getQuestion_id(),ua );
                }else {
                    AnswerStore.answerCache.put(question.getId(),ua );
                }
                // Marks the guess box as selected; it is not reset when a real option is tapped.
                answerChanged = true;
                guessCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan_check);
                ((BrushAnswerActivity) getActivity()).startNextPageDelay();
            }
        });
        // The question page loads before the type branches, so it shows for every type; the
        // subjective branch hides this view again.
        initWebView();
        // 选择题/多选题/判断题/主观题 的显示分析
        if ("1".equals(question.getBasetype()) && question.getAuto().equals("1")) {
            // Single choice: only the option grid is visible and the grid allows one checked cell.
            guessCheckBox.setVisibility(View.INVISIBLE);
            randomTextView.setVisibility(View.INVISIBLE);
            choiceLayout.setVisibility(View.VISIBLE); //选项布局
            judgeLayout.setVisibility(View.INVISIBLE);
            subjectiveLayout.setVisibility(View.INVISIBLE);
            questionTypeView.setText("选择题");
            //设置单选
            optionGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
            // Each tap replaces the cached answer with the newly checked letter and asks the host
            // to move to the next page.
            optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Redraws the cells so the adapter can show the new checked state.
                    optionAdapter.notifyDataSetChanged();
                    // In single mode this is the tapped cell, so tapping the third option gives
                    // index 2 and letter "C".
                    int checkedPosition = optionGrid.getCheckedItemPosition();
                    String selectedOption = indexToOption(checkedPosition);
                    Logger.debug("LogUtils:AnswerAfterclassZYFragment", "选择了答案是: " + selectedOption);
                    //记录答案:
                    UploadAnswerAll ua = new UploadAnswerAll();
                    if("tzlx".equals(questionKind)){
                        ua.setPid(question.getQuestion_id());
                    }else {
                        ua.setPid(question.getId());
                    }
                    ua.setAnswerbody1(selectedOption);
                    ua.setStu_answer_src("");
                    if("tzlx".equals(questionKind)){
                        AnswerStore.answerCache.put(question.getQuestion_id(),ua );
                    }else {
                        AnswerStore.answerCache.put(question.getId(),ua );
                    }
                    answerChanged = true;

                    ((BrushAnswerActivity) getActivity()).startNextPageDelay();
                }
            });
        } else if ("2".equals(question.getBasetype())&& question.getAuto().equals("1")) {
            // Multiple choice: the grid allows several checked cells and the answer is built from
            // list.
            guessCheckBox.setVisibility(View.INVISIBLE);
            randomTextView.setVisibility(View.INVISIBLE);
            choiceLayout.setVisibility(View.VISIBLE);
            judgeLayout.setVisibility(View.INVISIBLE);
            subjectiveLayout.setVisibility(View.INVISIBLE);
            questionTypeView.setText("多选题");
            //设置可多选
            optionGrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
            // Only the last listener set on the grid stays registered, so the one below receives
            // the taps.
            optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    optionAdapter.notifyDataSetChanged();
                }
            });
            // Rebuilds the answer string from list on each tap and caches it; unlike single choice
            // it does not move to the next page, so the student can keep choosing.
            optionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int getPosition, long id) {
                    SparseBooleanArray checkedArr = optionGrid.getCheckedItemPositions();
                    // Whether the tapped cell is checked after this tap: true adds its letter,
                    // false removes it.
                    boolean flag = checkedArr.get(getPosition);
                    selectedAnswers = new StringBuffer();
                    // Example: checking B then D makes list [D, B] and the answer "DB"; unchecking
                    // B then leaves "D".
                    if (flag == true) {
                        addOption(getPosition);
                        for (int i = 0; i < list.size(); i++) {
                            String singleOprion = (String) list.get(i);
                            selectedAnswers.append(singleOprion);
                        }
                    } else {
                        selectedAnswers.setLength(0);
                        removeOption(getPosition);
                        for (int i = 0; i < list.size(); i++) {
                            String singleOprion = (String) list.get(i);
                            selectedAnswers.append(singleOprion);
                        }
                    }
                    Logger.debug("LogUtils:AnswerAfterclassZYFragment", "多项选择了:" + selectedAnswers.toString());

                    //记录答案:
                    UploadAnswerAll ua = new UploadAnswerAll();
                    if("tzlx".equals(questionKind)){
                        ua.setPid(question.getQuestion_id());
                    }else {
                        ua.setPid(question.getId());
                    }
                    ua.setAnswerbody1(selectedAnswers.toString());
                    ua.setStu_answer_src("");
                    if("tzlx".equals(questionKind)){
                        AnswerStore.answerCache.put(question.getQuestion_id(),ua );
                    }else {
                        AnswerStore.answerCache.put(question.getId(),ua );
                    }
                    answerChanged = true;

                }
            });

        } else if ("5".equals(question.getBasetype()) && question.getAuto().equals("1")) {
            // True/false: only the two boxes are shown; their listeners were attached earlier in
            // this method.
            guessCheckBox.setVisibility(View.INVISIBLE);
            randomTextView.setVisibility(View.INVISIBLE);
            choiceLayout.setVisibility(View.INVISIBLE);
            judgeLayout.setVisibility(View.VISIBLE);
            subjectiveLayout.setVisibility(View.INVISIBLE);
            questionTypeView.setText("判断题");
        } else if (question.getAuto().equals("2")) {
            // Subjective questions (auto "2") show the resolve WebView in place of the question
            // view and reveal the text box and upload controls.
            initResolveWebView();
            wvWebView.setVisibility(View.GONE);
            resolveWebView.setVisibility(View.VISIBLE);
            guessCheckBox.setVisibility(View.INVISIBLE);
            randomTextView.setVisibility(View.INVISIBLE);
            choiceLayout.setVisibility(View.INVISIBLE);
            judgeLayout.setVisibility(View.GONE);
            subjectiveLayout.setVisibility(View.VISIBLE);
            questionTypeView.setText("主观题");
        }
        // Registered for every type, though the text box is visible only in the subjective layout.
        answerEditText.addTextChangedListener(answerTextWatcher);
    }

    /**
     * On each change, stores the whole text together with the current image address in the cache
     * entry for this question, creating the entry the first time.
     */
    private TextWatcher answerTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            answerText = s.toString();
            // The same logic runs twice, once keyed by question_id for "tzlx" and once by id.
            if ("tzlx".equals(questionKind)) {
                if (!AnswerStore.answerCache.containsKey(question.getQuestion_id())) {
                    UploadAnswerAll ua = new UploadAnswerAll();
                    ua.setPid(question.getQuestion_id());
                    ua.setAnswerbody1("" + answerText);
                    // stu_answer_src is assigned on the next line in any case, so the entry holds
                    // null when no image has been uploaded yet.
                    if (stu_answer_src == null || "".equals(stu_answer_src)) {
                        ua.setStu_answer_src("");
                    }
                    ua.setStu_answer_src(stu_answer_src);
                    AnswerStore.answerCache.put(question.getQuestion_id(), ua);
                    answerChanged = true;
                } else {
                    // An existing entry is updated in place, so a choice or image answer already
                    // cached for this question keeps its object but gets new text and image
                    // fields.
                    AnswerStore.answerCache.get(question.getQuestion_id()).setStu_answer_src(stu_answer_src);
                    AnswerStore.answerCache.get(question.getQuestion_id()).setAnswerbody1("" + answerText);
                    answerChanged = true;
                }
            } else {
                if (!AnswerStore.answerCache.containsKey(question.getId())) {
                    UploadAnswerAll ua = new UploadAnswerAll();
                    ua.setPid(question.getId());
                    ua.setAnswerbody1("" + answerText);
                    if (stu_answer_src == null || "".equals(stu_answer_src)) {
                        ua.setStu_answer_src("");
                    }
                    ua.setStu_answer_src(stu_answer_src);
                    AnswerStore.answerCache.put(question.getId(), ua);
                    answerChanged = true;
                } else {
                    AnswerStore.answerCache.get(question.getId()).setStu_answer_src(stu_answer_src);
                    AnswerStore.answerCache.get(question.getId()).setAnswerbody1("" + answerText);
                    answerChanged = true;
                }
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Maps cell index 0 to 6 onto letters A to G for the single-choice answer.
     */
    private String indexToOption(int index) {
        switch (index) {
            case 0:
                selectedOption = "A";
                break;
            case 1:
                selectedOption = "B";
                break;
            case 2:
                selectedOption = "C";
                break;
            case 3:
                selectedOption = "D";
                break;
            case 4:
                selectedOption = "E";
                break;
            case 5:
                selectedOption = "F";
                break;
            case 6:
                selectedOption = "G";
                break;
        }
        return selectedOption;
    }

    /**
     * 多选动态加元素
     */
    private void addOption(int index) {
        // Each letter is added only if absent, so a repeat check cannot duplicate it.
        switch (index) {
            case 0:
                if (!list.contains("A")) {
                    // Insertion at index 0 puts the newest letter first, which sets the order of
                    // the joined answer.
                    list.add(0, "A");
                }
                break;
            case 1:
                if (!list.contains("B")) {
                    list.add(0, "B");
                }
                break;
            case 2:
                if (!list.contains("C")) {
                    list.add(0, "C");
                }
                break;
            case 3:
                if (!list.contains("D")) {
                    list.add(0, "D");
                }
                break;
            case 4:
                if (!list.contains("E")) {
                    list.add(0, "E");
                }
                break;
            case 5:
                if (!list.contains("F")) {
                    list.add(0, "F");
                }
                break;
            case 6:
                if (!list.contains("G")) {
                    list.add(0, "G");
                }
                break;
        }
    }

    /**
     * 多选动态移除
     */
    private void removeOption(int index) {
        // Removes the letter by value; a letter not in list is ignored.
        switch (index) {
            case 0:
                if (list.contains("A")) {
                    list.remove("A");
                }
                break;
            case 1:
                if (list.contains("B")) {
                    list.remove("B");
                }
                break;
            case 2:
                if (list.contains("C")) {
                    list.remove("C");
                }
                break;
            case 3:
                if (list.contains("D")) {
                    list.remove("D");
                }
                break;
            case 4:
                if (list.contains("E")) {
                    list.remove("E");
                }
                break;
            case 5:
                if (list.contains("F")) {
                    list.remove("F");
                }
                break;
            case 6:
                if (list.contains("G")) {
                    list.remove("G");
                }
                break;
        }
    }

    /**
     * Shows the question and answer panel and colors this tab red and the other grey.
     */
    private void showAnswerTab() {
        answerTabSelected = true;
        resolveTabSelected = false;
        answerPanel.setVisibility(View.VISIBLE);
        answerTabButton.setTextColor(Color.parseColor("#eb4438"));
        resolveTabButton.setTextColor(Color.parseColor("#ff777777"));
    }

    /**
     * Hides the answer panel; the tabs are recolored the other way.
     */
    private void showResolveTab() {
        answerTabSelected = false;
        resolveTabSelected = true;
        answerPanel.setVisibility(View.GONE);
        answerTabButton.setTextColor(Color.parseColor("#ff777777"));
        resolveTabButton.setTextColor(Color.parseColor("#eb4438"));
    }

    /**
     * Sets up the question view with JavaScript, progress reporting to the shared bar, and
     * in-place navigation, then loads the question HTML.
     */
    private void initWebView() {
        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.requestFocus();
        wvWebView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Both WebViews report to this one progress bar.
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                webProgressBar.setProgress(progress);
            }
        });

        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this same view instead of leaving the app; returning true
                // tells the WebView the load is handled here.
                wvWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webProgressBar.setVisibility(View.GONE);
            }

        });

        // resumeTimers acts on every WebView in the process. It undoes any earlier process-wide
        // pauseTimers, so this page's scripts do not stay frozen.
        wvWebView.resumeTimers();
        // A null base URL loads the body as inline HTML with no origin for relative links.
        wvWebView.loadDataWithBaseURL(null, questionBody, "text/html", "utf-8", null);

    }

    /**
     * Same setup as initWebView for the view used by subjective questions, called only from the
     * subjective branch.
     */
    private void initResolveWebView() {
        WebSettings webSettings = resolveWebView.getSettings();
        // 100 keeps the page text at its authored size regardless of the system font scale.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        resolveWebView.requestFocus();
        resolveWebView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                webProgressBar.setProgress(progress);
            }
        });

        resolveWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                resolveWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webProgressBar.setVisibility(View.GONE);
            }
        });

        resolveWebView.resumeTimers();
        // Loads the same question body, not separate solution content.
        resolveWebView.loadDataWithBaseURL(null, questionBody, "text/html", "utf-8", null);
    }


    /**
     * Stops and clears the question view and drops the reference before the base class tears the
     * view down.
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
        super.onDestroyView();
    }

    /**
     * Routes the tab buttons and upload controls; the file and video controls do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_answerTitle:
                showAnswerTab();
                break;
            case R.id.rb_resolveTitle:
                showResolveTab();
                break;
            case R.id.tv_uploadImage: //上传图片
                // The popup is rebuilt on every tap, so popupLayout and imagePopup must exist
                // before the animation and show calls that follow.
                showImagePopup();
                popupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));//设置动画效果
                imagePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            case R.id.tv_uploadFile: // 上传文件
                break;
            case R.id.tv_uploadVideo://上传视频
                break;
        }
    }

    /**
     * 显示弹出框
     */
    public void showImagePopup() {
        // Builds a full-width popup offering camera, gallery or cancel; each button dismisses it
        // except when a permission request is made.
        imagePopup = new PopupWindow(getActivity());
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        popupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);

        imagePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        imagePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so the popup can close on outside touches, which
        // setOutsideTouchable allows.
        imagePopup.setBackgroundDrawable(new BitmapDrawable());
        imagePopup.setFocusable(true);
        imagePopup.setOutsideTouchable(true);
        imagePopup.setContentView(view);

        RelativeLayout rl_parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button cancle = (Button) view.findViewById(R.id.item_popupwindows_cancel);

        // Tapping the dimmed area around the buttons closes the popup.
        rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePopup.dismiss();
                popupLayout.clearAnimation();
            }
        });

        // Opens the camera and crop flow once the camera permission is granted; otherwise it
        // requests the permission and the popup stays open, so the student taps again afterwards.
        camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int requestCode = 1;
                String[] permissions = {Manifest.permission.CAMERA};
                int permissionState = android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
                // -1 is PackageManager.PERMISSION_DENIED.
                if (permissionState == -1) {
                    requestPermissions(permissions, requestCode);
                } else {
                    openCamera();
                    imagePopup.dismiss();
                    popupLayout.clearAnimation();
                }
            }
        });
        // Checks the camera permission, not storage, before opening the gallery.
        photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int requestCode = 1;
                String[] permissions = {Manifest.permission.CAMERA};
                int permissionState = android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
                if (permissionState == -1) {
                    requestPermissions(permissions, requestCode);
                } else {
                    openGallery();
                    imagePopup.dismiss();
                    popupLayout.clearAnimation();
                }

            }
        });
        // Closes the popup and stops its entry animation.
        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imagePopup.dismiss();
                popupLayout.clearAnimation();
            }
        });
    }

    /**
     * Handles two results: a gallery pick, and the cropper's output, which is copied to a file and
     * then uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery result is read through its file path column and passed on as a plain path.
        if (requestCode == requestCodePhoto && resultCode == Activity.RESULT_OK) {//相册处理
            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Only the first row is read; if the provider returns no rows nothing is shown or
            // uploaded.
            Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imagePath = cursor.getString(columnIndex);
                showAndUploadImage(imagePath);

            }
        }

        // Arrives here because startCropCapture starts the cropper with this fragment as the
        // result target.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                // The copy goes to the public Downloads folder.
                String targetDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                // A millisecond prefix keeps copies apart, since the cropper writes to the same
                // test.jpg each time; the result is like 1234567890123_test.jpg.
                String imagePath = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), resultUri.getLastPathSegment());
                File destination = new File(targetDirectory, imagePath);
                FileInputStream inputStream = null;
                FileOutputStream outputStream = null;
                FileChannel incChannel = null;
                FileChannel outChannel = null;
                try {
                    // The crop result is read through its content descriptor, which works for
                    // provider URIs as well as files.
                    inputStream = new ParcelFileDescriptor.AutoCloseInputStream(getActivity().getContentResolver().openFileDescriptor(resultUri, "r"));
                    outputStream = new FileOutputStream(destination);
                    incChannel = inputStream.getChannel();
                    outChannel = outputStream.getChannel();
                    // Copies the whole file in one channel transfer from offset 0 to its size.
                    incChannel.transferTo(0, incChannel.size(), outChannel);
                    showAndUploadImage(destination.getAbsolutePath());
                    et_imageViewContent.setVisibility(View.GONE);
                    et_imageViewContent.setText(stu_answer_src);
                    // questionno is one-based, so question 3 saves page index 2.
                    savePosition(Integer.parseInt(question.getQuestionno()) - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes all four streams in one try; exceptions are printed and not rethrown.
                    try {
                        outChannel.close();
                        outputStream.close();
                        incChannel.close();
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The error object is fetched but only the toast reaches the student.
                result.getError();
                Toast.makeText(getContext(), "裁切图片失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The camera path goes through the cropper, which takes the picture itself.
     */
    private void openCamera() {
        startCropCapture();
    }

    /**
     * Prepares the shared capture file and starts the cropper with it as output.
     */
    private void startCropCapture() {
        String filePath = AppPaths.basePath + "images" + File.separator;
        // Every capture writes to the same test.jpg, creating the images folder first if needed.
        File file = new File(filePath, "test.jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Both branches call the same helper, so the URI does not depend on the API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProviderUtils.getUriFromFile(getContext(), file);
        } else {
            mUri = FileProviderUtils.getUriFromFile(getContext(), file);
        }
        // Free-form rectangle crop with no guidelines; the result returns to this fragment's
        // onActivityResult.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.OFF)//取消网格线
                .setActivityTitle("图片裁切")
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setCropMenuCropButtonTitle("裁剪")
                .setFixAspectRatio(false)
                .setOutputUri(mUri)
                .start(getActivity(), this);

    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Picks one image from external media storage; the result comes back with
        // requestCodePhoto.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");//相片类型
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCodePhoto);
    }

    /**
     * Stores the path in the activity's private preferences under KEY_FILE_PATH; commit writes
     * before returning, so showPreviewImage can read it straight after.
     */
    private void saveFilePath(String filePath) {
        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putString(KEY_FILE_PATH, filePath).commit();

    }

    /**
     * Returns null when no path was ever saved; because the key is per activity, the latest path
     * from any fragment of that activity wins.
     */
    private String getSavedFilePath() {
        return getActivity().getPreferences(Context.MODE_PRIVATE).getString(KEY_FILE_PATH, null);
    }

    /**
     * Draws the saved image into the preview view, skipping it when no path is saved or the file
     * is gone.
     */
    private void showPreviewImage() {

        String filePath = getSavedFilePath();

        if (filePath != null && new File(filePath).exists()) {
            Log.i("zk", "filePath=" + filePath + ",exists=true");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes the bitmap at full resolution.
            options.inSampleSize = 1;

            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            iv_imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Shows the picture at path and uploads it. The path must be saved before showPreviewImage
     * runs, because that method reads it back from preferences rather than taking it as an
     * argument, and imagePaths must be filled before the thread starts, because uploadImages
     * reads it.
     */
    private void showAndUploadImage(String path) {
        saveFilePath(path);
        showPreviewImage();
        imagePaths = new ArrayList<>();
        imagePaths.add(path);
        //上传图片
        new Thread() {
            // The upload runs off the main thread; only the request building and enqueue happen
            // here.
            public void run() {
                super.run();
                uploadImages();
            }
        }.start();
        // Made visible right after the thread starts, without waiting for the upload.
        iv_imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends every path in imagePaths as a multipart form with the user token and service name,
     * then caches the returned address with the current text.
     */
    private void uploadImages() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            // AppConfig.token is read as is; no check here that it is set.
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("service", "App.Task.UploadSource");

            // Each image is compressed first, and the compressed file, not the original, is what
            // gets sent as a "file" part.
            for (int i = 0; i < imagePaths.size(); i++) {
                File file = new File(imagePaths.get(i));
                // The 1200 bounds and the original file name are passed to the compressor.
                File file_new = ImageCompressor.compressImage(imagePaths.get(i), 1200.0F, 1200.0F, file.getName());
                RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), file_new);
                builder.addFormDataPart("file", FileUtils.encodeFileName(file_new.getName()), imageBody);

            }
            // enqueue returns at once; the result arrives in one of the callbacks below.
            RetrofitClient.uploadSourceImage(builder.build().parts()).enqueue(new Callback<UploadSourceImageRsp>() {
                @Override
                public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {
                    // A non-2xx status or empty body is treated like a network failure.
                    if (!response.isSuccessful() || response.body() == null) {
                        ToastUtil.showToast(getActivity(), "图片上传失败");
                        return;
                    }
                    // The returned address becomes the image part of later text-watcher writes as
                    // well.
                    stu_answer_src = response.body().getData().getImg();
                    Logger.debug("LogUtils:上传成功", response.body().getData().getImg());
                    imagePreviewLayout.setVisibility(View.VISIBLE);
                    et_imageViewContent.setVisibility(View.GONE);
                    et_imageViewContent.setText(response.body().getData().getImg());
                    ToastUtil.showToast(getActivity(), "图片上传成功");
                    // A fresh answer replaces any cached entry for this question, keeping the
                    // typed text or an empty string.
                    pendingAnswer = new UploadAnswerAll();
                    if("tzlx".equals(questionKind)){
                        pendingAnswer.setPid(question.getQuestion_id());
                    }else {
                        pendingAnswer.setPid(question.getId());
                    }
                    pendingAnswer.setStu_answer_src(response.body().getData().getImg());
                    if (answerText != null && !answerText.equals("")) {
                        pendingAnswer.setAnswerbody1(answerText);
                    } else {
                        pendingAnswer.setAnswerbody1("");
                    }
                    if("tzlx".equals(questionKind)){
                        AnswerStore.answerCache.put(question.getQuestion_id(), pendingAnswer);
                    }else {
                        AnswerStore.answerCache.put(question.getId(), pendingAnswer);
                    }
                    answerChanged = true;

                }

                @Override
                public void onFailure(Call<UploadSourceImageRsp> call, Throwable t) {
                    ToastUtil.showToast(getActivity(), "图片上传失败");

                }
            });
        } catch (IOException e) {
            // An IOException while building the request stops the upload with only a printed
            // trace.
            e.printStackTrace();

        }
    }

    /**
     * Saves the given page index under "positionPage" in the shared preferences file the app uses
     * for user data.
     */
    private void savePosition(int nextQuestion) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", nextQuestion);
    }
}
