package com.my.studenthdpad.content.answerTest.answerFg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.common.collect.ArrayListMultimap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.LzVideoActivity;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.activity.fragment.BSmartPenBaseFragment;
import com.my.studenthdpad.content.adapter.FuheQuesAdapter;
import com.my.studenthdpad.content.adapter.MediaItem;
import com.my.studenthdpad.content.adapter.TestImageShowAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.config.AnswerCache;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.presenter.BaseBeanPresenter;
import com.my.studenthdpad.content.presenter.GetSmartPenDotPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.AnswerEventbusbean;
import com.my.studenthdpad.content.entry.BaseBean;
import com.my.studenthdpad.content.entry.Eventbusbean;
import com.my.studenthdpad.content.entry.GetSmartPenDotBean;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerChildrenAll;
import com.my.studenthdpad.content.entry.answerTest.UploadImagesRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.FileProviderUtils;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.GlideImageEngine;
import com.my.studenthdpad.content.utils.ImageCompressor;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.greendao.QuestionData;
import com.my.studenthdpad.content.utils.greendao.QuestionEntity;
import com.my.studenthdpad.content.utils.greendao.QuestionManager;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.utils.smartpen.DrawView;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.Dots;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.WeakValueCache;
import com.my.studenthdpad.content.widget.ChoiceView;
import com.my.studenthdpad.content.widget.SmoothInputLayout;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.my.studenthdpad.content.widget.dialog.SmartpenAlertDialog;
import com.my.studenthdpad.content.widget.video.KbWithWordsCircleProgressBar;
import com.nishant.math.MathView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The question reaches this fragment only through the one-argument constructor. If the framework
 * recreates the fragment through the no-argument constructor, question and every id derived from
 * it stay null.
 */
@SuppressLint("ValidFragment")
public class AnswerAfterclassZYFragment extends BSmartPenBaseFragment implements View.OnClickListener, View.OnTouchListener,FuheQuesAdapter.ItemListener,
        ViewCallbacks.SmartPenDotCallback, ViewCallbacks.BaseResultCallback, ViewCallbacks.RequestCallback {
    /**
     * These view fields are filled by findViewById in createContentView rather than through
     * ButterKnife. They stay null until that method has run, and setupListeners depends on it
     * having run first.
     */
    SmoothInputLayout lytContent;
    LinearLayout radioSelectionRootLayout;
    ProgressBar progressBar;
    LinearLayout zhuguanQuestionLayout;
    LinearLayout answerContentLayout;
    RelativeLayout rightLayout;
    RelativeLayout wrongLayout;
    LinearLayout rightWrongLayout;
    private LinearLayout smartPenButtonLayout;
    private RelativeLayout smartPenLayout;
    private RelativeLayout functionLayout;
    ViewGroup progressContainer;
    KbWithWordsCircleProgressBar circleProgress;

    private LinearLayout contentRootLayout;
    LinearLayout uploadImageLayout;
    LinearLayout uploadVideoLayout;
    LinearLayout showImageLayout;
    ImageView iv_imageView;
    TextView et_imageViewContent;
    TextView videoContentText;
    TextView videoShowText;
    EditText contentEditText;
    ChoiceView choiceView;
    CheckBox rightCheckBox;
    CheckBox wrongCheckBox;
    private Button saveButton;
    FrameLayout mContent;
    RadioButton answerTitleRadio;
    RadioButton resolveTitleRadio;
    private MathView mathView;
    private ImageView penImage;
    private LinearLayout recognizeLayout;
    private RelativeLayout smartPenRecognizeLayout;
    private Button recognizeSaveButton;
    private LinearLayout playbackLayout;
    private ImageView recognizeBackImage;
    private boolean isRecording;
    private RecyclerView moreImageRecycler;
    private AnimationDrawable recordAnimation;
    private EditText blankEditText;
    private EditText complexBlankEditText;
    RecyclerView complexBlankRecycler;

    private Button noFocusButton;

    LinearLayout blueLayout;
    private LinearLayout saveLayout;
    private LinearLayout cancelLayout;
    private LinearLayout deleteLayout;
    private ImageView copyPenImage;
    LinearLayout blankLayout;
    LinearLayout questionLayout;
    private LinearLayout compositeLayout;
    LinearLayout complexBlankLayout;
    private RecyclerView englishRecycler;
    private View mView;
    CommonAdapter blankAdapter;
    Unbinder unbinder;
    private FuheQuesAdapter compositeAdapter;
    private FuheQuesAdapter.MediaListener compositeMediaListener;
    /**
     * Letters for up to fourteen options. Only indexToLetter below turns a stored choice index
     * back into a letter, and it covers the first seven.
     */
    private String[] optionLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};
    /**
     * Written by indexToLetter and returned from it. An index with no case leaves whatever letter
     * was stored last.
     */
    String answerLetter;
    /**
     * Comma-joined server names of the uploaded images, as built by joinWithComma. It is copied
     * into every UploadAnswerAll rebuilt for this question.
     */
    String stu_answer_src = "";
    /**
     * Holds the server name of the single audio answer. During a recording it holds the local file
     * path, and the upload response then replaces it.
     */
    String stu_radio_src = "";
    /**
     * Server name of the single video answer. It is passed to the video player after the host and
     * "tmpsource/" prefix.
     */
    String stu_video_src = "";
    String blankText = "";
    /**
     * Holds one child per blank, with pids "0" to "n-1", for questions with more than one blank.
     * The blank adapter displays this list, updateChildAnswer edits it, and saveBlankOnBlur stores
     * it as JSON in the record's extra field.
     */
    List<UploadAnswerChildrenAll> childAnswers = new ArrayList<>();
    private TestImageShowAdapter imageShowAdapter;
    ArrayList<String> tempPaths;
    /**
     * These two flags track which header tab is active. Only showAnswerTab and showResolveTab set
     * them.
     */
    boolean isAnswerTabSelected;
    boolean isResolveTabSelected;
    /**
     * Part of the key under which QuestionManager stores and finds this question's record,
     * together with questionId.
     */
    String taskId;
    String baseType;
    /**
     * optionCount and optionNumber both come from getOptioncount. The choice branches read
     * optionCount, and the blank branch reads optionNumber.
     */
    String optionCount;

    String questionId;
    String newType;
    String autoFlag;
    String questionNo;
    String optionNumber;
    float score;
    String questionBody = null;
    String savedAnswer = null;
    /**
     * The latest answer object built by the media paths and by updateChildAnswer. Each rebuild
     * also puts it into AnswerCache, so the cache entry always matches it.
     */
    UploadAnswerAll uploadAnswer;
    private File photoFile;
    /**
     * Target of a composite sub-question upload. onItemAction sets these fields, and each
     * successful sub-question upload response resets them to empty strings.
     */
    private String subPid;
    private String subTaskId;
    private String subSetId;
    private String subBaseType;

    /**
     * Both presenters are created on first use and then reused. This fragment receives their
     * results through the callback interfaces it implements.
     */
    private BaseBeanPresenter dotsPresenter;
    private GetSmartPenDotPresenter answerPresenter;
    /**
     * Local files waiting for the next uploadImages call. Every response, failure or exception
     * clears the list, so a file is never sent twice.
     */
    private List<String> pendingImagePaths = new ArrayList<>();
    /**
     * imagePaths holds "tmpsource/" plus each name for display, and imageNames holds the bare
     * names. They are added and removed at the same index, so both lists stay aligned.
     */
    private List<String> imagePaths = new ArrayList<>();
    private List<String> imageNames = new ArrayList<>();
    /**
     * Image names per composite sub-question pid, shared with compositeAdapter through setMap. The
     * four-image limit for sub-questions counts its entries.
     */
    public Map<String, List<String>> childAnswerMap = new HashMap<>();
    /**
     * After each upload or restore, audioPaths and videoPaths hold at most one entry each, because
     * a new name replaces the old one rather than being added.
     */
    private List<String> audioPaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    /**
     * Flattened display list: all images first, then audio, then video. An image's position in it
     * therefore equals its index in imagePaths.
     */
    private List<MediaItem> showItems = new ArrayList<>();
    private List<Uri> selectedUris = new ArrayList<>();

    /**
     * JSON of the last dots passed to uploadDots. saveDotsToFile writes this string, so uploadDots
     * must run before it.
     */
    private String dotsJson;
    private List<Dots> dotsList = new ArrayList<>();
    Boolean hasChanged = false;
    /**
     * Counts clicks on the pen save button. From the fourth click on, no snapshot is scheduled.
     */
    private int count = 0;
    private Handler mHandler = new Handler();
    /**
     * Snapshots the pen layout into an image and queues it for upload. It is posted after the pen
     * save or cancel-confirm, so strokes drawn before the tap are on screen when it runs.
     */
    private Runnable saveImageTask = new Runnable() {
        @Override
        public void run() {
            // The page drawable is set as background before capture, so the saved image shows the
            // strokes over the page. The dialog shape is put back afterwards.
            smartPenLayout.setBackground(getResources().getDrawable(R.drawable.p0));
            smartPenLayout.setDrawingCacheEnabled(false);
            smartPenLayout.buildDrawingCache();
            Bitmap bitmap = captureView(smartPenLayout, true);
            // Writes the snapshot under the picture folder and returns its path, or null if
            // writing failed.
            String picturePath = saveBitmapToFile(bitmap, "pic");
            pendingImagePaths.add(picturePath);
            Log.e("AnswerAfterclassZYFragm", "run: " + picturePath + "   " + bitmap);
            // Sends every path now in pendingImagePaths, including this snapshot, as one multipart
            // request.
            uploadImages();
            smartPenLayout.setDrawingCacheEnabled(true);
            smartPenLayout.setBackground(getContext().getDrawable(R.drawable.shape_dialog_bg_noborder));
        }
    };
    @SuppressLint("ValidFragment")
    public AnswerAfterclassZYFragment(AfterClassQuestionRsp.DataEntity.SetEntity question) {
        this.question = question;
        // When the question has no task id, its sid is used instead. This value keys the
        // QuestionManager records.
        if (question.getTask_id() == null) {
            this.taskId = question.getSid();
        } else {
            this.taskId = question.getTask_id();
        }
        this.questionId = question.getId();
        this.questionBody = question.getBody();
        this.optionCount = question.getOptioncount();
        this.newType = question.getNew_type();
        this.autoFlag = question.getAuto();
        this.questionNo = question.getQuestionno();
        this.score = question.getScore();
        this.baseType = question.getBasetype();
        this.optionNumber = question.getOptioncount();
    }

    /**
     * Last text typed into the free-response field. Media paths reuse it when they rebuild the
     * answer object, so attaching a file does not drop the text.
     */
    String answerText = null;
    /**
     * Persists free-response text on every keystroke. The text goes into the record's score field,
     * which loadSavedAnswer reads back for records whose auto value is "2".
     */
    private TextWatcher answerTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            answerText = s.toString();

            // The first edit creates a new cache entry. Later edits change the existing entry in
            // place, so the audio and video names already on it are kept.
            if (!AnswerCache.answerMap.containsKey(questionId)) {
                UploadAnswerAll answerAll = new UploadAnswerAll();
                answerAll.setPid(questionId);
                answerAll.setAnswerbody1("" + answerText);
                answerAll.setStu_answer_src(stu_answer_src);
                AnswerCache.answerMap.put(questionId, answerAll);
                hasChanged = true;

                QuestionData questionData = new QuestionData();
                questionData.setQuestionId(questionId);
                questionData.setTaskId(taskId);
                questionData.setScore("" + answerText);
                questionData.setQuestionType(baseType);
                questionData.setAuto(autoFlag);
                QuestionManager.getInstance().updateScore(questionData);

            } else {
                AnswerCache.answerMap.get(questionId).setStu_answer_src(stu_answer_src);
                AnswerCache.answerMap.get(questionId).setAnswerbody1("" + answerText);
                hasChanged = true;

                QuestionData questionData = new QuestionData();
                questionData.setQuestionId(questionId);
                questionData.setTaskId(taskId);
                questionData.setScore("" + answerText);
                questionData.setQuestionType(baseType);
                questionData.setAuto(autoFlag);
                QuestionManager.getInstance().updateScore(questionData);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Key for the last cropped image copy, stored in the activity's private preferences by
     * saveFilePath.
     */
    private String KEY_FILE_PATH = "file_path";
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    Uri mUri;

    public final int requestCodeOne = 10000;
    public final int requestCodeTwo = 10001;
    public final int requestCodeThree = 10002;
    /**
     * Appended to the recording file name so each recording gets a new file. For question id 7,
     * the first recording is .../resource/70.mp3 and the next is 71.mp3.
     */
    private int recordIndex = 0;
    /**
     * Audio name held before a recording starts. The video popup's dismiss listener restores it if
     * the popup closes while recording.
     */
    private String radioSrcBeforeRecording = "";
    public AnswerAfterclassZYFragment() {

    }
    /**
     * Only read to number the tab title as position + 1, so 0 shows the first question.
     */
    private int position;
    private AfterClassQuestionRsp.DataEntity.SetEntity question;

    /**
     * The inflated view is kept in mView and reused, so the layout is inflated and ButterKnife is
     * bound once per fragment instance.
     */
    @Override
    protected View createContentView() {
        // Balanced by the unregister in onDestroyView. EventBus refuses to register the same
        // subscriber twice, so this must not run again before that unregister.
        EventBus.getDefault().register(this);
        if (mView == null) {
            mView = View.inflate(activityContext, R.layout.activity_answer_afterclass_zy_fg, null);
        }
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, mView);
        }
        lytContent = mView.findViewById(R.id.smooth);
        radioSelectionRootLayout = mView.findViewById(R.id.root_answer_radio_single_selection);
        progressBar = mView.findViewById(R.id.pbWebView);
        zhuguanQuestionLayout = mView.findViewById(R.id.rl_zhuguanQ);
        answerContentLayout = mView.findViewById(R.id.liear);
        rightLayout = mView.findViewById(R.id.rl_dui);
        wrongLayout = mView.findViewById(R.id.rl_Cuo);
        rightWrongLayout = mView.findViewById(R.id.rl_duiCuo);
        smartPenButtonLayout = mView.findViewById(R.id.smartpen);
        smartPenImage = mView.findViewById(R.id.smartzhi);
        functionLayout = mView.findViewById(R.id.gongneng);
        uploadImageLayout = mView.findViewById(R.id.tv_uploadImage);
        uploadVideoLayout = mView.findViewById(R.id.tv_uploadVideo);
        progressContainer = mView.findViewById(R.id.fl_circle_progress);
        circleProgress = mView.findViewById(R.id.circle_progress);
        contentRootLayout = mView.findViewById(R.id.layout);
        showImageLayout = mView.findViewById(R.id.ll_showImage);
        iv_imageView = mView.findViewById(R.id.iv_imageView);
        et_imageViewContent = mView.findViewById(R.id.et_imageViewContent);
        videoContentText = mView.findViewById(R.id.et_videoContent);
        videoShowText = mView.findViewById(R.id.et_videoshow);
        contentEditText = mView.findViewById(R.id.et_contentDetails);
        choiceView = mView.findViewById(R.id.lv_options1);
        rightCheckBox = mView.findViewById(R.id.cb_CheckBox_Dui);
        wrongCheckBox = mView.findViewById(R.id.cb_CheckBox_Cuo);
        saveButton = mView.findViewById(R.id.save_btn);
        mContent = mView.findViewById(R.id.content);
        answerTitleRadio = mView.findViewById(R.id.rb_answerTitle);
        resolveTitleRadio = mView.findViewById(R.id.rb_resolveTitle);
        smartPenLayout = mView.findViewById(R.id.smartlayout);
        moreImageRecycler = mView.findViewById(R.id.moreimage_recyc);
        saveLayout = mView.findViewById(R.id.lin_save);
        cancelLayout = mView.findViewById(R.id.lin_cancel);
        deleteLayout = mView.findViewById(R.id.lin_delete);
        penImage = mView.findViewById(R.id.penlian);
        recognizeLayout = mView.findViewById(R.id.lin_shibie);
        smartPenRecognizeLayout = mView.findViewById(R.id.smartpenshibie);
        recognizeSaveButton = mView.findViewById(R.id.shibie_save);
        mathView = mView.findViewById(R.id.Mathview);
        playbackLayout = mView.findViewById(R.id.lin_huifang);
        recognizeBackImage = mView.findViewById(R.id.shibieback);
        copyPenImage = mView.findViewById(R.id.copy_penlian);
        blueLayout = mView.findViewById(R.id.lin_blue);
        blankLayout = mView.findViewById(R.id.ll_blank);
        complexBlankLayout = mView.findViewById(R.id.ll_complex_answer_blank);
        questionLayout = mView.findViewById(R.id.ll_quesiton);
        blankEditText = mView.findViewById(R.id.blank_edit);
        complexBlankEditText = mView.findViewById(R.id.complex_blank_edtx);
        complexBlankRecycler = mView.findViewById(R.id.complex_blank_recyclerview);
        compositeLayout = mView.findViewById(R.id.fuhe_layout);
        englishRecycler = mView.findViewById(R.id.english_recyc);
        noFocusButton = mView.findViewById(R.id.btn_nofocus);
        // Drawing cache starts enabled. saveImageTask turns it off around its capture and back on
        // afterwards.
        smartPenLayout.setDrawingCacheEnabled(true);
        answerTitleRadio.setOnClickListener(this);
        resolveTitleRadio.setOnClickListener(this);
        answerTitleRadio.setText("第"+(1+position)+"题 题目");
        videoContentText.setOnClickListener(this);
        videoShowText.setOnClickListener(this);
        uploadImageLayout.setOnClickListener(this);
        uploadVideoLayout.setOnClickListener(this);
        return mView;
    }

    /**
     * Event id 1 switches both pen icons to their connected images. Other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sjx(Eventbusbean  answerEventbusbean) {
        if (answerEventbusbean.getId()==1){
            penImage.setImageResource(R.drawable.icn_ylj);
            copyPenImage.setImageResource(R.drawable.icn_wlj_copy);
        }
    }

    /**
     * Keeps at most one entry per blank pid in childAnswers. A matching entry is replaced in
     * place, so pids [0, 1, 2] keep that order after editing blank 0. A pid not yet present is
     * appended at the end.
     */
    private void updateChildAnswer(String pid, UploadAnswerChildrenAll child, boolean delete) {
        // A new wrapper for the whole blank list is built and stored on every call. It replaces
        // any other fields the question's cache entry had.
        uploadAnswer = new UploadAnswerAll();
        uploadAnswer.setPid(questionId);
        uploadAnswer.setList(childAnswers);
        ListIterator<UploadAnswerChildrenAll> iterator = childAnswers.listIterator();
        while (iterator.hasNext()) {
            // Matching uses the child's own pid, the blank index. The pid parameter is only the
            // AnswerCache key, which is the question id.
            if (iterator.next().getPid().equals(child.getPid())) {
                iterator.set(child);
                AnswerCache.answerMap.put(pid, uploadAnswer);
                return;
            }
        }
        childAnswers.add(child);
        AnswerCache.answerMap.put(pid, uploadAnswer);
    }

    /**
     * Saves a blank of a multi-blank question when its field loses focus, not on each keystroke.
     * The whole list is re-serialized into extra every time.
     */
    private void saveBlankOnBlur(final EditText blankEdit, final int index) {
        // setOnFocusChangeListener keeps a single listener, so binding a recycled row again
        // replaces the old listener and the new index applies.
        blankEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("AnswerAfterclassZYFragm", "onFocusChange() called with: view = [], b = [" + hasFocus + "]");
                String answer = blankEdit.getText().toString();
                // Runs only when the field loses focus. An empty field is still saved as a blank
                // entry. For example, typing "x" in blank 2 and moving away replaces child "2"
                // with "x" and rewrites extra with all children.
                if (!hasFocus) {
                    boolean isEmpty = TextUtils.isEmpty(answer);
                    UploadAnswerChildrenAll all = new UploadAnswerChildrenAll("" + index, answer);
                    updateChildAnswer(questionId, all, isEmpty);

                    String json = new Gson().toJson(childAnswers);
                    QuestionData questionData = new QuestionData();
                    questionData.setQuestionId(questionId);
                    questionData.setTaskId(taskId);
                    questionData.setQuestionType(baseType);
                    questionData.setAuto(autoFlag);
                    questionData.setExtra(json);
                    QuestionManager.getInstance().updateExtra(questionData);
                }
            }
        });
    }

    /**
     * Wires every control, picks the answer layout for this question's type, and finally restores
     * the saved answer. Listeners are attached before that restore, so restored text passes
     * through the same watchers.
     */
    @Override
    public void setupListeners() {
        //识别
        recognizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击时弹出框
                final View popupView = getLayoutInflater().inflate(R.layout.shibie_popup, null);
                final PopupWindow popup = new PopupWindow(popupView,200,300);
                popup.setFocusable(true);
                popup.setOutsideTouchable(true);//点击空白区域弹框消失
                popup.setBackgroundDrawable(new BitmapDrawable());
                //获取视图在窗口出的位置
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                popup.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - popup.getWidth(), location[1]);
                TextView text = popupView.findViewById(R.id.shibie_text);
                TextView math = popupView.findViewById(R.id.shibie_math);
                // The back button is wired again on each recognize click. It returns from the
                // recognition panel to the writing surface.
                recognizeBackImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        zhuguanQuestionLayout.setVisibility(View.GONE);
                        smartPenLayout.setVisibility(View.VISIBLE);
                        smartPenImage.setVisibility(View.VISIBLE);
                        smartPenRecognizeLayout.setVisibility(View.GONE);
                        functionLayout.setVisibility(View.VISIBLE);
                    }
                });
                // The dots for the current book and page pass through WeakValueCache under "value"
                // into dotsList, which both recognition choices below read.
                List<Dots> list = collectDots(bookId,pageNumber);
                WeakValueCache.getInstance().put("value", list);
                dotsList = (List<Dots>) WeakValueCache.getInstance().get("value");
                Log.i("AnswerAfterclassZYFragm", "onCreate: dotsList ="+dotsList.size());
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                        zhuguanQuestionLayout.setVisibility(View.GONE);
                        smartPenLayout.setVisibility(View.GONE);
                        smartPenImage.setVisibility(View.GONE);
                        smartPenRecognizeLayout.setVisibility(View.VISIBLE);
                        functionLayout.setVisibility(View.VISIBLE);
                        // The plain choice sends the dots as built by buildPlainScript and shows
                        // the reply as it comes back.
                        final String script = buildPlainScript(dotsList);
                        // The network call runs on a worker thread, and the result is posted back
                        // to the main thread for MathView. getActivity() is null once the fragment
                        // is detached, and a reply arriving then is dropped.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final String result = postScript("https://recognition.example/script", script);
                                final StringBuilder sb = new StringBuilder().append(parseScriptResult(result));
                                Activity activity = getActivity();
                                if (activity == null) return;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mathView.setText(sb.toString());
                                    }
                                });
                            }
                        }).start();
                    }
                });
                math.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                        zhuguanQuestionLayout.setVisibility(View.GONE);
                        smartPenLayout.setVisibility(View.GONE);
                        smartPenImage.setVisibility(View.GONE);
                        smartPenRecognizeLayout.setVisibility(View.VISIBLE);
                        functionLayout.setVisibility(View.VISIBLE);
                        // Same worker-thread and detach handling as the plain choice, except the
                        // script comes from buildWrappedScript and the reply is wrapped in
                        // backticks before MathView shows it.
                        final String script = buildWrappedScript(dotsList);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final String result = postScript("https://recognition.example/script", script);
                                final StringBuilder sb = new StringBuilder().append(parseScriptResult(result));
                                Activity activity = getActivity();
                                if (activity == null) return;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mathView.setText("`"+sb.toString()+"`");
                                    }
                                });
                            }
                        }).start();
                    }
                });

            }
        });
        //回放
        playbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server for the stored handwriting, then replays it for 30 seconds
                // through the base class.
                requestAnswerInfo();
                playbackSeconds = 30;
                startPlayback();
            }
        });

        saveButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });
        //保存
        saveLayout.setVisibility(View.GONE);
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dots are uploaded and written to the page file on every click, before the count
                // check. Only the snapshot is limited.
                List<Dots> list = collectDots(bookId,pageNumber);
                WeakValueCache.getInstance().put("value", list);
                dotsList = (List<Dots>) WeakValueCache.getInstance().get("value");
                Log.i("AnswerAfterclassZYFragm", "onCreate: dotsList ="+dotsList.size());
                uploadDots(dotsList);//上传坐标
                saveDotsToFile(pageNumber);//保存点坐标到本地
                count++;
                // Traced: clicks one and two show a toast and schedule a snapshot, click three
                // schedules a snapshot without a toast, and from click four on only the limit
                // toast appears.
                if (count == 1) {
                    ToastUtil.showToast(getActivity(), "保存成功");
                }
                if (count == 2) {
                    ToastUtil.showToast(getActivity(), "保存成功，最多保存三张,还能保存一张哦！！！");
                }
                if (count > 3) {
                    ToastUtil.showToast(getActivity(), "已经保存三张了，不能保存了哦！！！");
                } else {
                    // The one-second delay lets the last strokes draw before saveImageTask
                    // captures the layout.
                    mHandler.postDelayed(saveImageTask, 1000);
                }
            }
        });
        //取消
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog text and its third argument depend on whether the page has any dots.
                // True means there is writing that could be saved.
                List<Dots> list = collectDots(bookId,pageNumber);
                String str = "未书写数据，请取消智能笔界面！！！";
                boolean bool = false;
                if (list.size() > 0) {
                    str = "需要保存书写的数据吗！！！";
                    bool = true;
                } else {
                    bool = false;
                }
                final SmartpenAlertDialog confirmDialog = new SmartpenAlertDialog(getActivity(), str,bool);
                confirmDialog.setCancelable(false);
                confirmDialog.show();
                confirmDialog.setListener(new SmartpenAlertDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        // Confirming leaves full-screen mode, hides the pen views, saves the dots
                        // as the save button does, and queues a snapshot after 10 ms.
                        AppConfig.isFullscreen = false;
                        confirmDialog.dismiss();
                        zhuguanQuestionLayout.setVisibility(View.VISIBLE);
                        smartPenLayout.setVisibility(View.GONE);
                        smartPenImage.setVisibility(View.GONE);
                        functionLayout.setVisibility(View.GONE);
                        smartPenRecognizeLayout.setVisibility(View.GONE);
                        List<Dots> list = collectDots(bookId,pageNumber);
                        WeakValueCache.getInstance().put("value", list);
                        dotsList = (List<Dots>) WeakValueCache.getInstance().get("value");
                        uploadDots(dotsList);//上传坐标
                        saveDotsToFile(pageNumber);//保存点坐标到本地

                        mHandler.postDelayed(saveImageTask, 10);

                    }

                    @Override
                    public void onCancel() {
                        // Declining leaves full-screen mode and resets the pen without uploading
                        // or saving anything.
                        AppConfig.isFullscreen = false;
                        resetPen();
                        confirmDialog.dismiss();
                        zhuguanQuestionLayout.setVisibility(View.VISIBLE);
                        smartPenLayout.setVisibility(View.GONE);
                        smartPenImage.setVisibility(View.GONE);
                        functionLayout.setVisibility(View.GONE);
                        smartPenRecognizeLayout.setVisibility(View.GONE);
                    }
                });

            }
        });

        //删除笔迹
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dots are cleared only after the user confirms. Cancelling just closes the
                // dialog.
                final SmartpenAlertDialog confirmDialog = new SmartpenAlertDialog(getActivity(), "确定清除数据吗！！！",true);
                confirmDialog.setCancelable(false);
                confirmDialog.show();
                confirmDialog.setListener(new SmartpenAlertDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        clearPenDots();
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
            }
        });

        // Attached images, audio and video are shown in a two-column grid, fed from showItems.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        moreImageRecycler.setLayoutManager(layoutManager);

        imageShowAdapter = new TestImageShowAdapter();
        refreshShowList();
        imageShowAdapter.setType("aazyf");
        imageShowAdapter.setOnItemClickListener(new TestImageShowAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, String actionType) {
                // Positions outside showItems are ignored, so a click arriving after the list
                // shrank does nothing.
                if (showItems == null || showItems.isEmpty() || position < 0) return;
                if (showItems.size() <= position) return;
                if ("audio".equals(actionType)) {
                    // Both branches open the same dialog with host + "tmpsource/" + name. The else
                    // branch only creates audioRecorder first.
                    if (audioRecorder != null) {
                        DialogManager.getInstance().showTwoFieldDialog(mContext, AppConfig.getHost() + "tmpsource/" + showItems.get(position).getPath(), null);
                    } else {
                        audioRecorder = new AudioPlayer(getContext());
                        DialogManager.getInstance().showTwoFieldDialog(mContext, AppConfig.getHost() + "tmpsource/" + showItems.get(position).getPath(), null);
                    }
                } else if ("video".equals(actionType)) {
                    // An empty video name shows a toast instead of starting the player.
                    if (showItems.get(position).getPath().length() > 0) {
                        Intent intent = new Intent(getContext(), VideoMainActivity.class);
                        intent.putExtra("uri", AppConfig.getHost() + "tmpsource/" + showItems.get(position).getPath());
                        Log.e("AnswerAfterclassZYFragm", "播放视频: " + AppConfig.getHost() + "tmpsource/" + showItems.get(position).getPath());
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(getActivity(), "视频地址为空!");
                    }
                }
            }

            @Override
            public void onItemDelete(int position, String actionType) {
                if ("image".equals(actionType)) {
                    // Images come first in showItems, so the adapter position is also the index
                    // into both image lists. For names a.jpg, b.jpg and c.jpg, deleting position 1
                    // leaves "a.jpg,c.jpg".
                    imagePaths.remove(position);
                    imageNames.remove(position);
                    stu_answer_src = joinWithComma(imageNames);
                    refreshShowList();

                    uploadAnswer.setStu_answer_src(stu_answer_src);

                    QuestionData questionData = new QuestionData();
                    questionData.setQuestionId(questionId);
                    questionData.setTaskId(taskId);
                    // The record's partialScore field carries the image names, and loadSavedAnswer
                    // splits them back on commas.
                    questionData.setPartialScore(stu_answer_src);
                    questionData.setQuestionType(baseType);
                    questionData.setAuto(autoFlag);
                    QuestionManager.getInstance().updatePartialScore(questionData);
                } else if ("audio".equals(actionType)) {
                    if (showItems == null || showItems.isEmpty()) return;
                    if (position < 0) return;
                    if (showItems.size() <= position) return;

                    // At most one audio exists, so the whole list is cleared. The answer is
                    // rebuilt keeping the text, images and video and dropping the audio name.
                    audioPaths.clear();
                    showItems.remove(position);
                    stu_radio_src = "";
                    uploadAnswer = new UploadAnswerAll();
                    uploadAnswer.setPid(questionId);
                    uploadAnswer.setStu_answer_src(stu_answer_src);
                    if (answerText != null && !answerText.equals("")) {
                        uploadAnswer.setAnswerbody1(answerText);
                    } else {
                        uploadAnswer.setAnswerbody1("");
                    }

                    uploadAnswer.setStu_video_src(stu_video_src);
                    uploadAnswer.setStu_radio_src("");
                    AnswerCache.answerMap.put(questionId, uploadAnswer);
                    refreshShowList();

                    int audioSize = audioPaths.size();

                    QuestionData questionData = new QuestionData();
                    questionData.setQuestionId(questionId);
                    questionData.setTaskId(taskId);
                    // maxScore carries the audio name. Setting it to null makes loadSavedAnswer
                    // skip the audio step.
                    questionData.setMaxScore(null);
                    questionData.setQuestionType(baseType);
                    questionData.setAuto(autoFlag);
                    QuestionManager.getInstance().updateMaxScore(questionData);
                    if (audioRecorder != null) audioRecorder.stop();
                } else if ("video".equals(actionType)) {
                    if (showItems == null || showItems.isEmpty()) return;
                    if (position < 0) return;
                    if (showItems.size() <= position) return;


                    // Mirrors the audio case for the single video. Its stored name lives in
                    // timeSpent, which is set to null here.
                    videoPaths.clear();
                    showItems.remove(position);
                    uploadAnswer = new UploadAnswerAll();
                    uploadAnswer.setPid(questionId);
                    uploadAnswer.setStu_answer_src(stu_answer_src);
                    if (answerText != null && !answerText.equals("")) {
                        uploadAnswer.setAnswerbody1(answerText);
                    } else {
                        uploadAnswer.setAnswerbody1("");
                    }
                    uploadAnswer.setStu_radio_src(stu_radio_src);
                    uploadAnswer.setStu_video_src("");
                    AnswerCache.answerMap.put(questionId, uploadAnswer);
                    refreshShowList();

                    QuestionData questionData = new QuestionData();
                    questionData.setQuestionId(questionId);
                    questionData.setTaskId(taskId);
                    questionData.setTimeSpent(null);
                    questionData.setQuestionType(baseType);
                    questionData.setAuto(autoFlag);
                    QuestionManager.getInstance().updateTimeSpent(questionData);
                }
            }
        });
        moreImageRecycler.setAdapter(imageShowAdapter);

        smartPenButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pen is disconnected before connecting, so every tap starts from a fresh
                // connection.
                disconnectPen();
                connectPen();
                AppConfig.isFullscreen = true;
                zhuguanQuestionLayout.setVisibility(View.GONE);
                smartPenImage.setVisibility(View.VISIBLE);
                smartPenLayout.setVisibility(View.VISIBLE);
                functionLayout.setVisibility(View.VISIBLE);
                // loginFlag is compared as the string "true" and picks the blue or plain
                // background and icon.
                if ("true".equals(AppConfig.loginFlag)) {
                    blueLayout.setBackground(getResources().getDrawable(R.drawable.smart_pen_bluebac));
                    copyPenImage.setImageResource(R.drawable.icn_ylj);
                } else {
                    blueLayout.setBackground(getResources().getDrawable(R.drawable.smart_pen_bac));
                    copyPenImage.setImageResource(R.drawable.icn_wlj_copy);
                }
                // On the first opening, the draw view is built only after layout has given the pen
                // area real sizes. Later openings call initDrawView straight away.
                if (!hasLayoutMeasured) {
                    smartPenLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            layoutWidth = smartPenLayout.getWidth();
                            layoutHeight = smartPenLayout.getHeight();
                            smartPenLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            initDrawView();// 初始化
                        }
                    });
                    smartPenImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    smartPenImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Scales the page image to the layout height while keeping its aspect
                            // ratio, then centres it. A 1000 by 800 layout and a 600 by 900 image
                            // give scale 800/900, a 533 by 800 image, offsetX (1000 - 533) / 2 =
                            // 233 and offsetY 0.
                            float scale = layoutHeight / imageHeight;
                            scaledWidth = (int) (imageWidth * scale);  // 图片显示后的实际宽度，px
                            scaledHeight = (int) (layoutHeight); // 图片显示后的实际高度，px
                            ViewGroup.LayoutParams params = smartPenImage.getLayoutParams();
                            params.width = scaledWidth;
                            params.height = scaledHeight;
                            smartPenImage.setLayoutParams(params);

                            offsetX = (int) (layoutWidth - scaledWidth) / 2; // 居中后坐标偏移
                            offsetY = (int) (layoutHeight - scaledHeight) / 2;
                            smartPenImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Set only after both sizes and the offsets exist, so the else branch
                            // above never uses unmeasured values.
                            hasLayoutMeasured = true;
                        }
                    });

                } else {

                    initDrawView();// 初始化
                }
            }
        });
        // A true/false answer is stored as "1" for right and "2" for wrong, both in AnswerCache
        // and in the record's judge field.
        rightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "选择:  " + "对");

                UploadAnswerAll answerAll = new UploadAnswerAll();
                answerAll.setPid(questionId);
                answerAll.setAnswerbody1("1");
                answerAll.setStu_answer_src("");
                AnswerCache.answerMap.put(questionId, answerAll);
                hasChanged = true;


                // The two backgrounds are swapped by hand so the chosen box looks selected
                // whatever the other box's checked state is.
                rightCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan_check);
                wrongCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan);

                QuestionData questionData = new QuestionData();
                questionData.setQuestionId(questionId);
                questionData.setTaskId(taskId);
                questionData.setJudge("1");
                questionData.setQuestionType(baseType);
                questionData.setAuto(autoFlag);
                QuestionManager.getInstance().updateJudge(questionData);
            }
        });

        wrongCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "选择:  " + "错");

                UploadAnswerAll answerAll1 = new UploadAnswerAll();
                answerAll1.setPid(questionId);
                answerAll1.setAnswerbody1("2");
                answerAll1.setStu_answer_src("");
                AnswerCache.answerMap.put(questionId, answerAll1);
                hasChanged = true;

                rightCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan);
                wrongCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan_check);
                wrongCheckBox.setChecked(true);

                QuestionData questionData = new QuestionData();
                questionData.setQuestionId(questionId);
                questionData.setTaskId(taskId);
                questionData.setJudge("2");
                questionData.setQuestionType(baseType);
                questionData.setAuto(autoFlag);
                QuestionManager.getInstance().updateJudge(questionData);
            }
        });

        Logger.error("LogUtils:AnswerAfterclassZYFragment", "beanBody  " + newType + "  auto " + autoFlag);
        // Dispatch: an empty baseType or "9" is handled first, then only autoFlag "1" reaches the
        // typed branches for types 1 to 5. Any other autoFlag falls to free text, so type "3" with
        // auto "2" gets the free-response layout.
        if (StrUtils.isNullOrEmpty(baseType)) {
            //设置文本框
            prepareBlankView();
            compositeLayout.setVisibility(View.GONE);
            blankLayout.setVisibility(View.GONE);
            complexBlankLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
            answerContentLayout.setVisibility(View.GONE);
            rightWrongLayout.setVisibility(View.GONE);
            zhuguanQuestionLayout.setVisibility(View.VISIBLE);
            contentEditText.addTextChangedListener(answerTextWatcher);

        } else if ("9".equals(baseType)) {
            //复合题
            prepareBlankView();
            // Composite question: each sub-question is drawn by FuheQuesAdapter, which shares
            // childAnswerMap and reports media actions back through onItemAction.
            englishRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

            List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> subQuestions = question.getSub_questions();

            // Built with no saved records. loadSavedAnswer may replace this adapter, and the media
            // listener is kept in a field so the replacement gets the same listener.
            this.compositeAdapter = new FuheQuesAdapter(activityContext, question.getTask_id(), question.getId(), subQuestions, null,this);
            this.compositeAdapter.setMap(childAnswerMap);
            this.compositeAdapter.setHasStableIds(true);
            englishRecycler.setAdapter(this.compositeAdapter);
            compositeLayout.setVisibility(View.VISIBLE);
            blankLayout.setVisibility(View.GONE);
            complexBlankLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
            answerContentLayout.setVisibility(View.GONE);
            rightWrongLayout.setVisibility(View.GONE);
            zhuguanQuestionLayout.setVisibility(View.GONE);

            compositeAdapter.setMediaListener(compositeMediaListener = new FuheQuesAdapter.MediaListener() {
                @Override
                public void onMediaAction(int currentPosition, View view, String actionType, String path) {
                    // An empty path is ignored, so a sub-question without media opens nothing.
                    if (path == null || path.isEmpty()) return;
                    if (position < 0) return;
                    if ("audio".equals(actionType)) {
                        if (audioRecorder != null) {
                            DialogManager.getInstance().showTwoFieldDialog(mContext, AppConfig.getHost() + "tmpsource/" + path, null);
                        } else {
                            audioRecorder = new AudioPlayer(getContext());
                            DialogManager.getInstance().showTwoFieldDialog(mContext, AppConfig.getHost() + "tmpsource/" + path, null);
                        }
                    } else if ("video".equals(actionType)) {
                        if (path.length() > 0) {
                            Intent intent = new Intent(getContext(), VideoMainActivity.class);
                            intent.putExtra("uri", AppConfig.getHost() + "tmpsource/" + path);
                            Log.e("AnswerAfterclassZYFragm", "播放视频: " + AppConfig.getHost() + "tmpsource/" + path);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(getActivity(), "视频地址为空!");
                        }
                    }
                }

            });

        } else if ("1".equals(autoFlag)) {
            if ("1".equals(baseType)) {
                //单选题
                prepareChoiceView();
                compositeLayout.setVisibility(View.GONE);
                blankLayout.setVisibility(View.GONE);
                complexBlankLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.GONE);
                answerContentLayout.setVisibility(View.VISIBLE);
                rightWrongLayout.setVisibility(View.GONE);
                zhuguanQuestionLayout.setVisibility(View.GONE);
                // Choices appear only when optionCount is non-empty and parses to more than zero.
                // Otherwise the choice view is hidden.
                if (!StrUtils.isNullOrEmpty(optionCount)) {
                    if (Integer.parseInt(optionCount) > 0) {
                        choiceView.setVisibility(View.VISIBLE);
                        choiceView.setChoiceNumber(Integer.parseInt(optionCount));
                    } else {
                        choiceView.setVisibility(View.GONE);
                    }
                } else {
                    choiceView.setVisibility(View.GONE);
                }

                choiceView.setSmallMode(true);
                choiceView.setSingleChoiceMode();
                choiceView.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {
                    @Override
                    public void onChoiceChanged(String option, int index) {
                        UploadAnswerAll answerAll = new UploadAnswerAll();
                        answerAll.setPid(questionId);
                        answerAll.setAnswerbody1(option);
                        answerAll.setStu_answer_src("");
                        AnswerCache.answerMap.put(questionId, answerAll);
                        hasChanged = true;

                        QuestionData questionData = new QuestionData();
                        questionData.setQuestionId(questionId);
                        questionData.setTaskId(taskId);
                        // Single choice stores its index, and loadSavedAnswer turns it back into a
                        // letter. Multiple choice below stores the option string itself in
                        // userAnswer.
                        questionData.setChoiceIndex(index);
                        questionData.setQuestionType(baseType);
                        questionData.setAuto(autoFlag);
                        QuestionManager.getInstance().updateChoiceIndex(questionData);
                    }
                });

            } else if ("2".equals(baseType)) {
                // 多选题
                prepareChoiceView();
                compositeLayout.setVisibility(View.GONE);
                blankLayout.setVisibility(View.GONE);
                complexBlankLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.GONE);
                answerContentLayout.setVisibility(View.VISIBLE);
                rightWrongLayout.setVisibility(View.GONE);
                zhuguanQuestionLayout.setVisibility(View.GONE);
                // This branch parses optionCount without the emptiness check used for single
                // choice.
                choiceView.setChoiceNumber(Integer.parseInt(optionCount));

                choiceView.setSmallMode(true);
                choiceView.setMultiChoiceMode();
                choiceView.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {
                    @Override
                    public void onChoiceChanged(String option, int index) {
                        Logger.debug("LogUtils:AnswerAfterclassZYFragment", "多项选择了:" + option);
                        UploadAnswerAll answerAll = new UploadAnswerAll();
                        answerAll.setPid(questionId);
                        answerAll.setAnswerbody1(option);
                        answerAll.setStu_answer_src("");
                        AnswerCache.answerMap.put(questionId, answerAll);

                        hasChanged = true;

                        QuestionData questionData = new QuestionData();
                        questionData.setQuestionId(questionId);
                        questionData.setTaskId(taskId);
                        questionData.setUserAnswer(option);
                        questionData.setQuestionType(baseType);
                        questionData.setAuto(autoFlag);
                        QuestionManager.getInstance().updateUserAnswer(questionData);
                    }
                });
            } else if ("3".equals(baseType)) {
                // 填空题
                prepareBlankView();
                // With optionNumber "1" the single blank field is used and its text goes to the
                // note field. Any other value uses the list of blanks stored as JSON in extra.
                if ("1".equals(optionNumber)) {
                    //只有1空
                    blankLayout.setVisibility(View.VISIBLE);
                    complexBlankLayout.setVisibility(View.GONE);
                    blankEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Every keystroke replaces the cache entry with a new one holding the
                            // whole field text.
                            final String answer = blankEditText.getText().toString();
                            Logger.debug("LogUtils:AnswerAfterclassZYFragment", questionId + "输入的答案是: " + answer);

                            UploadAnswerAll answerAll = new UploadAnswerAll();
                            answerAll.setPid(questionId);
                            answerAll.setAnswerbody1(answer);
                            answerAll.setStu_answer_src("");
                            AnswerCache.answerMap.put(questionId, answerAll);

                            hasChanged = true;
                            QuestionData questionData = new QuestionData();
                            questionData.setQuestionId(questionId);
                            questionData.setTaskId(taskId);
                            questionData.setNote(answer);
                            questionData.setQuestionType(baseType);
                            questionData.setAuto(autoFlag);
                            QuestionManager.getInstance().updateNote(questionData);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                } else {
                    //超过1空
                    blankLayout.setVisibility(View.GONE);
                    complexBlankLayout.setVisibility(View.VISIBLE);
                    complexBlankRecycler.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));
                    SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");

                    // The list is filled with one empty child per blank, for example three
                    // children with pids "0", "1" and "2" when optionNumber is "3". If
                    // optionNumber is not all digits, no adapter is attached.
                    childAnswers = new ArrayList<>();
                    if (StrUtils.isDigits(optionNumber)) {
                        int optionNumbers = Integer.parseInt(optionNumber);
                        for (int i = 0; i < optionNumbers; i++) {
                            childAnswers.add(new UploadAnswerChildrenAll("" + i, ""));
                        }
                        blankAdapter = new CommonAdapter<UploadAnswerChildrenAll>(activityContext, R.layout.include_complex_answer_blank_test, childAnswers) {
                            @Override
                            protected void convert(ViewHolder holder, UploadAnswerChildrenAll child, final int index) {
                                TextView blankOrderNumber = holder.getView(R.id.blank_order_number);
                                // Rows are numbered from one, so index 0 shows "1、".
                                blankOrderNumber.setText((index + 1) + "、");
                                final EditText blankEdit = holder.getView(R.id.blank_edit);
                                if (!TextUtils.isEmpty(child.getAnswerbody1())) {
                                    blankEdit.setText(child.getAnswerbody1());
                                }
                                saveBlankOnBlur(blankEdit, index);
                            }
                        };
                        complexBlankRecycler.setAdapter(blankAdapter);
                    }
                }
                compositeLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.GONE);
                answerContentLayout.setVisibility(View.GONE);
                rightWrongLayout.setVisibility(View.GONE);
                zhuguanQuestionLayout.setVisibility(View.GONE);
            } else if ("4".equals(baseType)) {
                // Type 4 uses one text field whose content is stored in the record's extraTwo
                // field.
                prepareBlankView();
                compositeLayout.setVisibility(View.GONE);
                blankLayout.setVisibility(View.GONE);
                complexBlankLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.VISIBLE);
                answerContentLayout.setVisibility(View.GONE);
                rightWrongLayout.setVisibility(View.GONE);
                zhuguanQuestionLayout.setVisibility(View.GONE);
                complexBlankEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        final String answer = complexBlankEditText.getText().toString();
                        Logger.debug("LogUtils:AnswerAfterclassZYFragment", questionId + "输入的答案是: " + answer);

                        UploadAnswerAll answerAll = new UploadAnswerAll();
                        answerAll.setPid(questionId);
                        answerAll.setAnswerbody1(answer);
                        answerAll.setStu_answer_src("");
                        AnswerCache.answerMap.put(questionId, answerAll);

                        hasChanged = true;
                        QuestionData questionData = new QuestionData();
                        questionData.setQuestionId(questionId);
                        questionData.setTaskId(taskId);
                        questionData.setExtraTwo(answer);
                        questionData.setQuestionType(baseType);
                        questionData.setAuto(autoFlag);
                        QuestionManager.getInstance().updateExtraTwo(questionData);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else if ("5".equals(baseType)) {
                //判断题
                prepareBlankView();
                compositeLayout.setVisibility(View.GONE);
                blankLayout.setVisibility(View.GONE);
                complexBlankLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.GONE);
                answerContentLayout.setVisibility(View.GONE);
                // Only the right/wrong row is shown. Its checkbox listeners were attached above
                // for every type.
                rightWrongLayout.setVisibility(View.VISIBLE);
                zhuguanQuestionLayout.setVisibility(View.GONE);
            }
        } else {
            //设置文本框
            prepareBlankView();
            compositeLayout.setVisibility(View.GONE);
            blankLayout.setVisibility(View.GONE);
            complexBlankLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
            answerContentLayout.setVisibility(View.GONE);
            rightWrongLayout.setVisibility(View.GONE);
            zhuguanQuestionLayout.setVisibility(View.VISIBLE);
            contentEditText.addTextChangedListener(answerTextWatcher);
        }
        // Runs after the watchers are attached, so setText calls inside loadSavedAnswer go through
        // them and store the restored text again.
        loadSavedAnswer(true);
    }
    /**
     * Rebuilds showItems from the three path lists in a fixed order, images then audio then video,
     * and gives the adapter both showItems and imagePaths.
     */
    private void refreshShowList() {
        showItems.clear();
        for (String imagePath : imagePaths) {
            showItems.add(new MediaItem("image", imagePath));
        }
        for (String audioPath : audioPaths) {
            showItems.add(new MediaItem("audio", audioPath));
        }
        for (String videoPath : videoPaths) {
            showItems.add(new MediaItem("video", videoPath));
        }
        if (imageShowAdapter != null) {
            imageShowAdapter.setData(showItems, imagePaths);
            imageShowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Serialises the dots once, keeps the JSON for saveDotsToFile, and sends it with the
     * question's task id and id.
     */
    private void uploadDots(List<Dots> list) {
        this.dotsJson = new Gson().toJson(list);
        if (this.dotsPresenter == null) {
            this.dotsPresenter = new BaseBeanPresenter(this);
        }
        this.dotsPresenter.requestBase(ApiParams.saveHandWriting(question.getTask_id(), question.getId(), dotsJson));
    }

    /**
     * The presenter is created once. Its reply goes to this fragment's SmartPenDotCallback
     * methods.
     */
    private void requestAnswerInfo() {
        if (this.answerPresenter == null) {
            this.answerPresenter = new GetSmartPenDotPresenter(this);
        }
        this.answerPresenter.requestDot(ApiParams.buildHandWriting(question.getTask_id(), question.getId()));
    }

    /**
     * Writes the last dots JSON to a file named after the page, such as page12.json for page 12,
     * replacing any earlier file. Only IOException is caught.
     */
    private void saveDotsToFile(int pageNum) {
        String path = AppPaths.jsonDir;
        try {
            File target = new File(path + "page" + pageNum + ".json");
            AppPaths.prepareParent(target);
            FileOutputStream fos = new FileOutputStream(target);
            fos.write(dotsJson.getBytes());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the answer from the stored records into the views and AnswerCache. Passing false
     * does nothing.
     */
    public void loadSavedAnswer(boolean show) {
        if (!show) return;
        //复合题
        if ("9".equals(baseType)) {
            // Null ids are turned into empty strings so the lookup keys always match the form the
            // records were saved under.
            List<QuestionEntity> all = QuestionManager.getInstance().listByParentAndSection(QuestionManager.nullToEmpty(questionId),
                    QuestionManager.nullToEmpty(taskId));
            // The composite adapter is rebuilt with the saved records only when at least one
            // exists. It gets the media listener stored during setupListeners.
            if (all.size() > 0) {
                englishRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> subQuestions = question.getSub_questions();
                this.compositeAdapter = new FuheQuesAdapter(activityContext, question.getTask_id(), question.getId(), subQuestions, all,this);
                this.compositeAdapter.setMap(childAnswerMap);
                this.compositeAdapter.setMediaListener(compositeMediaListener);
                englishRecycler.setAdapter(this.compositeAdapter);
            }
        } else {
            QuestionEntity answerData = QuestionManager.getInstance().findByQuestionAndSection(QuestionManager.nullToEmpty(questionId),
                    QuestionManager.nullToEmpty(taskId));
            if (answerData != null) {
                String question_id = answerData.getQuestionId();
                int choiceIndex = answerData.getChoiceIndex();
                String userAnswer = answerData.getUserAnswer();
                String judge = answerData.getJudge();
                String questionType = answerData.getQuestionType();
                String auto = answerData.getAuto();
                String score = answerData.getScore();
                String partial_score = answerData.getPartialScore();
                String max_score = answerData.getMaxScore();
                String time_spent = answerData.getTimeSpent();
                String note = answerData.getNote();
                String extra = answerData.getExtra();
                String extra_two = answerData.getExtraTwo();

                // The record is used only when its stored id equals this question's id.
                if (questionId.equals(question_id)) {
                    // Free-response records restore text, audio, video and images in that order.
                    // Each later step rebuilds the answer object from the fields already restored,
                    // so the last put holds all of them.
                    if ("2".equals(auto)) {
                        if (score != null) {
                            answerText = score;
                            UploadAnswerAll answerAll = new UploadAnswerAll();
                            answerAll.setPid(questionId);
                            answerAll.setAnswerbody1("" + score);
                            answerAll.setStu_answer_src(stu_answer_src);
                            AnswerCache.answerMap.put(questionId, answerAll);
                            hasChanged = true;

                            // This fires answerTextWatcher, which writes the same text back to the
                            // cache and the record.
                            contentEditText.setText(answerText);

                        }
                        if (max_score != null) {
                            stu_radio_src = max_score;
                            if (audioPaths.size() > 0) {
                                audioPaths = new ArrayList<>();
                                audioPaths.add(stu_radio_src);
                            } else {
                                audioPaths.add(stu_radio_src);
                            }

                            uploadAnswer = new UploadAnswerAll();
                            uploadAnswer.setPid(questionId);
                            uploadAnswer.setStu_answer_src(stu_answer_src);
                            if (answerText != null && !answerText.equals("")) {
                                uploadAnswer.setAnswerbody1(answerText);
                            } else {
                                uploadAnswer.setAnswerbody1("");
                            }
                            uploadAnswer.setStu_video_src(stu_video_src);

                            uploadAnswer.setStu_radio_src(stu_radio_src);


                            AnswerCache.answerMap.put(questionId, uploadAnswer);


                            int audioSize = audioPaths.size();

                            hasChanged = true;
                        }
                        if (time_spent != null) {
                            stu_video_src = time_spent;
                            if (videoPaths.size() > 0) {
                                videoPaths.clear();
                                videoPaths.add(stu_video_src);
                            } else {
                                videoPaths.add(stu_video_src);
                            }

                            refreshShowList();

                            uploadAnswer = new UploadAnswerAll();
                            uploadAnswer.setPid(questionId);
                            uploadAnswer.setStu_answer_src(stu_answer_src);
                            if (answerText != null && !answerText.equals("")) {
                                uploadAnswer.setAnswerbody1(answerText);
                            } else {
                                uploadAnswer.setAnswerbody1("");
                            }
                            uploadAnswer.setStu_radio_src(stu_radio_src);
                            uploadAnswer.setStu_video_src(stu_video_src);


                            AnswerCache.answerMap.put(questionId, uploadAnswer);
                            if (videoPaths.size() > 0) {
                                imageShowAdapter.notifyDataSetChanged();
                            }
                            hasChanged = true;
                        }
                        if (partial_score != null) {
                            imagePaths.clear();
                            imageNames.clear();
                            // Empty pieces are skipped, so "a.jpg,,b.jpg" restores two images:
                            // tmpsource/a.jpg and tmpsource/b.jpg.
                            String[] images = partial_score.split("\\,");
                            for (int j = 0; j < images.length; j++) {
                                if (images[j].length() > 0) {
                                    imagePaths.add("tmpsource/" + images[j]);
                                    imageNames.add(images[j]);
                                    Log.e("AnswerAfterclassZYFragm", "UpLoadImageList: " + imagePaths.get(j));
                                }
                            }

                            refreshShowList();
                            stu_answer_src = joinWithComma(imageNames);

                            uploadAnswer = new UploadAnswerAll();
                            uploadAnswer.setPid(questionId);
                            uploadAnswer.setStu_answer_src(stu_answer_src);
                            if (answerText != null && !answerText.equals("")) {
                                uploadAnswer.setAnswerbody1(answerText);
                            } else {
                                uploadAnswer.setAnswerbody1("");
                            }
                            uploadAnswer.setStu_radio_src(stu_radio_src);
                            uploadAnswer.setStu_video_src(stu_video_src);

                            AnswerCache.answerMap.put(questionId, uploadAnswer);
                            hasChanged = true;
                        }

                    } else if ("1".equals(questionType)) {
                        //单选题
                        choiceView.checkChoice(choiceIndex);
                        // Index 2 becomes "C". The same index also checks the matching choice in
                        // the view.
                        String answer = indexToLetter(choiceIndex);
                        UploadAnswerAll answerAll = new UploadAnswerAll();
                        answerAll.setPid(questionId);
                        answerAll.setAnswerbody1(answer);
                        answerAll.setStu_answer_src("");
                        AnswerCache.answerMap.put(questionId, answerAll);
                        hasChanged = true;

                    } else if ("2".equals(questionType)) {
                        // 多选题
                        choiceView.checkAnswer(userAnswer);
                        UploadAnswerAll answerAll = new UploadAnswerAll();
                        answerAll.setPid(questionId);
                        answerAll.setAnswerbody1(userAnswer);
                        answerAll.setStu_answer_src("");
                        AnswerCache.answerMap.put(questionId, answerAll);
                        hasChanged = true;
                    } else if ("3".equals(questionType)) {
                        //填空题
                        if (note != null) {
                            UploadAnswerAll answerAll = new UploadAnswerAll();
                            answerAll.setPid(questionId);
                            answerAll.setAnswerbody1(extra);
                            answerAll.setStu_answer_src("");
                            // When the single-blank watcher is attached, this setText fires it,
                            // which stores the note in AnswerCache and in the record again.
                            blankEditText.setText(note);
                        }
                        if (extra != null) {
                            Gson gson = new Gson();
                            // The saved JSON list replaces childAnswers, so later focus-loss saves
                            // edit the restored children.
                            final List<UploadAnswerChildrenAll> savedChildren = gson.fromJson(
                                    extra, new TypeToken<List<UploadAnswerChildrenAll>>() {
                                    }.getType());
                            childAnswers = savedChildren;
                            blankAdapter = new CommonAdapter<UploadAnswerChildrenAll>(activityContext, R.layout.include_complex_answer_blank_test, savedChildren) {
                                @Override
                                protected void convert(ViewHolder holder, UploadAnswerChildrenAll child, final int index) {
                                    TextView blankOrderNumber = holder.getView(R.id.blank_order_number);
                                    blankOrderNumber.setText((index + 1) + "、");
                                    final EditText blankEdit = holder.getView(R.id.blank_edit);
                                    if (!TextUtils.isEmpty(savedChildren.get(index).getAnswerbody1())) {
                                        blankEdit.setText(savedChildren.get(index).getAnswerbody1());
                                    }
                                    UploadAnswerAll answerAll = new UploadAnswerAll();
                                    answerAll.setPid(questionId);
                                    answerAll.setList(savedChildren);
                                    // Each row bind stores a wrapper around the restored list, so
                                    // the cache holds the list as soon as any row is drawn.
                                    AnswerCache.answerMap.put(questionId, answerAll);
                                    saveBlankOnBlur(blankEdit, index);
                                }
                            };
                            complexBlankRecycler.setAdapter(blankAdapter);
                        }
                    } else if ("4".equals(questionType)) {
                        if (extra_two != null) {
                            // Fires the type 4 watcher, which puts the restored text back into
                            // AnswerCache.
                            complexBlankEditText.setText(extra_two);
                        }
                    } else if ("5".equals(questionType)) {
                        //判断题
                        if ("1".equals(judge)) {
                            UploadAnswerAll answerAll = new UploadAnswerAll();
                            answerAll.setPid(questionId);
                            answerAll.setAnswerbody1("1");
                            answerAll.setStu_answer_src("");
                            AnswerCache.answerMap.put(questionId, answerAll);
                            hasChanged = true;

                            // Only the backgrounds are restored for "1". The "2" case also checks
                            // the wrong box.
                            rightCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan_check);
                            wrongCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan);
                        } else if ("2".equals(judge)) {
                            UploadAnswerAll answerAll1 = new UploadAnswerAll();
                            answerAll1.setPid(questionId);
                            answerAll1.setAnswerbody1("2");
                            answerAll1.setStu_answer_src("");
                            AnswerCache.answerMap.put(questionId, answerAll1);
                            hasChanged = true;

                            rightCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan);
                            wrongCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan_check);
                            wrongCheckBox.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化透明画布
     */
    private void initDrawView() {
        // Builds the transparent draw surface only when no dots are buffered yet. A page that
        // already has dots keeps its existing surface.
        if (dotBuffer == null) {
            dotBuffer = ArrayListMultimap.create();
        }
        if (dotBuffer.isEmpty()) {// 首次进入
            drawViews[0] = new DrawView(activityContext);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Only the first two children of the pen layout are kept, so repeated openings never
            // stack more than one draw view. For children [a, b, oldDraw], oldDraw is removed
            // before the new one is added.
            while (smartPenLayout.getChildCount() > 2) {
                smartPenLayout.removeViewAt(2);
            }
            smartPenLayout.addView(drawViews[0], layoutParams);
            startDrawing();

        }

    }

    @Override
    public void onPenStateOff() {
        super.onPenStateOff();
        // The copy icon follows the pen connection state. The base class handles the rest.
        copyPenImage.setImageResource(R.drawable.icn_wlj_copy);
    }

    @Override
    public void onPenStateOn() {
        super.onPenStateOn();
        copyPenImage.setImageResource(R.drawable.icn_ylj_copy);
    }

    private static String saveBitmapToFile(Bitmap bitmap, String _file)
    {

        try {
            Random rand = new Random();
            // The file name ends in a random number from 0 to 10, such as pic7.jpg, so there are
            // at most eleven names and a later snapshot can overwrite an earlier one.
            int day = rand.nextInt(11);
            String md = AppPaths.picDir + _file + day + ".jpg";
            File myCaptureFile = new File(md);
            if (!myCaptureFile.exists()) {
                myCaptureFile.getParentFile().mkdirs();
                myCaptureFile.createNewFile();
            }
            FileOutputStream bos = new FileOutputStream(myCaptureFile);
            // The bitmap is written as PNG, for which the quality argument has no effect. The path
            // is returned only after the stream is closed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.flush();
            bos.close();
            return md;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对给定的view进行截屏
     *
     * @param v             要截屏的view
     */
    public static Bitmap captureView(View v, boolean keepStatusbar) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(screenshot);
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(canvas);
        return screenshot;
    }

    /**
     * Maps indexes 0 to 6 to the letters A to G.
     */
    private String indexToLetter(int choiceIndex) {
        switch (choiceIndex) {
            case 0:
                answerLetter = "A";
                break;
            case 1:
                answerLetter = "B";
                break;
            case 2:
                answerLetter = "C";
                break;
            case 3:
                answerLetter = "D";
                break;
            case 4:
                answerLetter = "E";
                break;
            case 5:
                answerLetter = "F";
                break;
            case 6:
                answerLetter = "G";
                break;
            default:

                break;
        }
        return answerLetter;
    }

    private void prepareChoiceView() {

    }

    private void prepareBlankView() {

    }

    /**
     * Showing the answer tab reveals the answer area and colours its title red. The resolve tab
     * hides that area and colours its own title.
     */
    private void showAnswerTab() {
        isAnswerTabSelected = true;
        isResolveTabSelected = false;
        radioSelectionRootLayout.setVisibility(View.VISIBLE);
        answerTitleRadio.setTextColor(Color.parseColor("#eb4438"));
        resolveTitleRadio.setTextColor(Color.parseColor("#ff777777"));
    }

    private void showResolveTab() {
        isAnswerTabSelected = false;
        isResolveTabSelected = true;
        radioSelectionRootLayout.setVisibility(View.GONE);
        answerTitleRadio.setTextColor(Color.parseColor("#ff777777"));
        resolveTitleRadio.setTextColor(Color.parseColor("#eb4438"));

    }


    @Override
    public void onPause() {
        super.onPause();
        // The popups are dismissed when the fragment pauses, so they are not left showing over
        // another screen.
        if (imagePopup != null) {
            imagePopup.dismiss();
        }
        if (videoPopup != null) {
            videoPopup.dismiss();
        }
        // Leaves pen full-screen mode so other screens open normally.
        AppConfig.isFullscreen = false;// 关闭全屏模式

    }

    @Override
    public void onDestroyView() {
        // The watcher is removed before the views go away. EventBus is unregistered here to
        // balance the register in createContentView.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (contentEditText != null) {
            contentEditText.removeTextChangedListener(answerTextWatcher);
        }

        super.onDestroyView();
        System.gc();
        EventBus.getDefault().unregister(this);
        // This clears sticky events on the default bus for every subscriber in the app, not only
        // this one.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player that records and plays audio. It is created again on the next
        // recording or playback.
        if (audioRecorder != null) {
            audioRecorder.destory();
            audioRecorder = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_videoContent:
                // Plays the stored audio only when a player already exists, that is after a
                // recording or an earlier playback.
                if (audioRecorder != null) {
                    DialogManager.getInstance().showTwoFieldDialog(mContext, AppConfig.getHost() + "tmpsource/" + stu_radio_src, null);
                }
                break;
            case R.id.et_videoshow:
                if (stu_video_src.length() > 0) {
                    Intent intent = new Intent(getContext(), VideoMainActivity.class);
                    intent.putExtra("uri", AppConfig.getHost() + "tmpsource/" + stu_video_src);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getActivity(), "视频地址为空！");
                }
                break;
            case R.id.rb_answerTitle:
                showAnswerTab();
                break;
            case R.id.rb_resolveTitle:
                showResolveTab();
                break;
            case R.id.tv_uploadImage:
                // Each tap builds a new image popup, then slides it in from the bottom.
                moreImageRecycler.setVisibility(View.VISIBLE);
                iv_imageView.setVisibility(View.GONE);
                showImagePopup();
                imagePopupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                imagePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_uploadVideo:
                showVideoPopup();
                videoPopupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                videoPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }
    /**
     * One object serves both audio recording and playback. The microphone button creates a new one
     * each time recording starts.
     */
    private AudioPlayer audioRecorder;
    /**
     * Sends every pending image in one multipart request with the token and service name. The
     * reply data is a comma-joined list of stored names, which the main question or the pending
     * sub-question then uses.
     */
    private void uploadImages() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        final String token = AppConfig.token;
        Log.e("AnswerAfterclassZYFragm", "common+++ " + AppConfig.domain);
        try {
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            multipartBodyBuilder.addFormDataPart("token", token);
            multipartBodyBuilder.addFormDataPart("service", "App.Task.UploadImages");
            for (int i = 0; i < pendingImagePaths.size(); i++) {
                File originalFile = new File(pendingImagePaths.get(i));
                //图片压缩
                File file = ImageCompressor.compressImage(pendingImagePaths.get(i), 1200f, 1200f, originalFile.getName());
                Log.e("json", "--------" + FileUtils.safeFileName(file.getName()));
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg;charset=UTF-8"), file);
                multipartBodyBuilder.addFormDataPart("file[]", FileUtils.safeFileName(file.getName()), fileBody);
                Log.e("AnswerAfterclassZYFragm", "UpLoadImageList: " + pendingImagePaths.get(i));
                Log.e("AnswerAfterclassZYFragm", "UpLoadImageList: " + originalFile);
            }
            RetrofitClient.uploadImages(multipartBodyBuilder.build().parts()).enqueue(new Callback<UploadImagesRsp>() {
                @Override
                public void onResponse(Call<UploadImagesRsp> call, Response<UploadImagesRsp> response) {
                    if (response == null) return;
                    if (response.body() != null && response.body().getRet() == 200) {
                        final String res = response.body().getData();
                        // An empty pendingUploadType means the upload belongs to the main
                        // question. Otherwise it belongs to the sub-question recorded by
                        // onItemAction.
                        if (TextUtils.isEmpty(pendingUploadType)) {
                            // A reply of "a.jpg,b.jpg" adds tmpsource/a.jpg and tmpsource/b.jpg
                            // for display and a.jpg and b.jpg as names.
                            final String[] images = res.split("\\" + ",");
                            for (int j = 0; j < images.length; j++) {
                                imagePaths.add("tmpsource/" + images[j]);
                                imageNames.add(images[j]);
                                Log.e("AnswerAfterclassZYFragm", "UpLoadImageList: " + imagePaths.get(j));
                            }
                            refreshShowList();
                            stu_answer_src = joinWithComma(imageNames);

                            uploadAnswer = new UploadAnswerAll();
                            uploadAnswer.setPid(questionId);
                            uploadAnswer.setStu_answer_src(stu_answer_src);
                            uploadAnswer.setStu_video_src(stu_video_src);
                            uploadAnswer.setStu_radio_src(stu_radio_src);
                            if (answerText != null && !answerText.equals("")) {
                                uploadAnswer.setAnswerbody1(answerText);
                            } else {
                                uploadAnswer.setAnswerbody1("");
                            }

                            AnswerCache.answerMap.put(questionId, uploadAnswer);

                            hasChanged = true;

                            QuestionData questionData = new QuestionData();
                            questionData.setQuestionId(questionId);
                            questionData.setTaskId(taskId);
                            questionData.setPartialScore(stu_answer_src);
                            questionData.setQuestionType(baseType);
                            questionData.setAuto(autoFlag);
                            QuestionManager.getInstance().updatePartialScore(questionData);
                        } else {
                            // The new names are added after the sub-question's current names from
                            // childAnswerMap, saved as a new record with auto "2", and handed to
                            // the adapter. The pending target is then reset.
                            final String[] images = res.split("\\" + ",");
                            List<String> answerList = new ArrayList<>();
                            if (childAnswerMap.get(subPid) != null) {
                                answerList.addAll(childAnswerMap.get(subPid));
                            }
                            for (String image : images) {
                                answerList.add(image);
                            }
                            stu_answer_src = joinWithComma(answerList);

                            QuestionData questionData = new QuestionData();
                            questionData.setQuestionId(subPid);
                            questionData.setTaskId(subTaskId);
                            questionData.setSetId(subSetId);
                            questionData.setPartialScore(stu_answer_src);
                            questionData.setQuestionType(subBaseType);
                            questionData.setAuto("2");
                            QuestionManager.getInstance().insertQuestion(questionData);

                            compositeAdapter.setImageList(answerList, subPid, subPosition, "upload");
                            pendingUploadType = ""; subPid = ""; subPosition = -1; subTaskId=""; subSetId="";subBaseType="";
                        }
                    }
                    // Cleared after any reply, including ones that did not return 200, so the next
                    // upload starts with an empty queue.
                    pendingImagePaths.clear();
                }

                @Override
                public void onFailure(Call<UploadImagesRsp> call, Throwable t) {
                    ToastUtil.showToast(getActivity(), "上传失败");
                    pendingImagePaths.clear();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            pendingImagePaths.clear();
        }
    }

    /**
     * Joins with commas and no trailing comma: ["a", "b", "c"] gives "a,b,c". A null or empty list
     * gives "".
     */
    public static String joinWithComma(List<String> imageList) {
        StringBuilder sb = new StringBuilder();
        if (imageList != null && imageList.size() > 0) {
            for (int j = 0; j < imageList.size(); j++) {
                if (j < imageList.size() - 1) {
                    String picPath = imageList.get(j) + ",";
                    sb.append(picPath);
                } else {
                    sb.append(imageList.get(j));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Uploads one local audio file as the "file" part. The stored name comes back in
     * getData().getImg() and replaces stu_radio_src.
     */
    private void uploadAudio(String path) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        final String token = AppConfig.token;

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("token", token);
        multipartBodyBuilder.addFormDataPart("service", "App.Task.UploadSource");

        File audioFile = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("audio/mp3"), audioFile);
        multipartBodyBuilder.addFormDataPart("file", FileUtils.safeFileName(audioFile.getName()), fileBody);

        RetrofitClient.uploadSourceImage(multipartBodyBuilder.build().parts()).enqueue(new Callback<UploadSourceImageRsp>() {
            @Override
            public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {
                if (response.body() == null) {
                    ToastUtil.showToast(getActivity(), "音频上传失败");
                    return;
                }
                stu_radio_src = response.body().getData().getImg();
                if (TextUtils.isEmpty(pendingUploadType)) {
                    ToastUtil.showToast(getActivity(), "音频上传成功");
                    // Both branches leave audioPaths holding only the new name, so the question
                    // keeps a single audio.
                    if (audioPaths.size() > 0) {
                        audioPaths = new ArrayList<>();
                        audioPaths.add(stu_radio_src);
                    } else {
                        audioPaths.add(stu_radio_src);
                    }
                    refreshShowList();

                    uploadAnswer = new UploadAnswerAll();
                    uploadAnswer.setPid(questionId);
                    uploadAnswer.setStu_answer_src(stu_answer_src);
                    if (answerText != null && !answerText.equals("")) {
                        uploadAnswer.setAnswerbody1(answerText);
                    } else {
                        uploadAnswer.setAnswerbody1("");
                    }

                    uploadAnswer.setStu_video_src(stu_video_src);
                    uploadAnswer.setStu_radio_src(stu_radio_src);

                    AnswerCache.answerMap.put(questionId, uploadAnswer);

                    int audioSize = audioPaths.size();
                    if (audioSize > 0) {
                        imageShowAdapter.notifyDataSetChanged();
                    }

                    hasChanged = true;

                    QuestionData questionData = new QuestionData();
                    questionData.setQuestionId(questionId);
                    questionData.setTaskId(taskId);
                    // maxScore carries the audio name, which loadSavedAnswer restores.
                    questionData.setMaxScore(stu_radio_src);
                    questionData.setQuestionType(baseType);
                    questionData.setAuto(autoFlag);
                    QuestionManager.getInstance().updateMaxScore(questionData);
                } else {
                    if (audioPaths.size() > 0) {
                        audioPaths = new ArrayList<>();
                        audioPaths.add(stu_radio_src);
                    } else {
                        audioPaths.add(stu_radio_src);
                    }

                    // A sub-question's audio is recorded against the pending sub-question and
                    // handed to the composite adapter. The pending target is then reset.
                    QuestionData questionData = new QuestionData();
                    questionData.setQuestionId(subPid);
                    questionData.setTaskId(subTaskId);
                    questionData.setSetId(subSetId);
                    questionData.setMaxScore(stu_radio_src);
                    questionData.setQuestionType(subBaseType);
                    questionData.setAuto("2");
                    QuestionManager.getInstance().updateMaxScoreByParent(questionData);

                    compositeAdapter.setAudioList(audioPaths, subPid, subPosition,"upload");
                    pendingUploadType = ""; subPid = ""; subPosition = -1;subTaskId=""; subSetId="";subBaseType="";

                }
            }

            @Override
            public void onFailure(Call<UploadSourceImageRsp> call, Throwable t) {
                ToastUtil.showToast(getActivity(), "音频上传失败");
            }
        });
    }

    /**
     * Same flow as uploadAudio for a recorded video, sent as video/mp4 under its file name.
     */
    private void uploadVideo(String path) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        final String token = AppConfig.token;

        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("token", token);
        multipartBodyBuilder.addFormDataPart("service", "App.Task.UploadSource");

        File audioFile = new File(path);

        RequestBody fileBody = RequestBody.create(MediaType.parse("video/mp4"), audioFile);
        multipartBodyBuilder.addFormDataPart("file", audioFile.getName(), fileBody);

        RetrofitClient.uploadSourceImage(multipartBodyBuilder.build().parts()).enqueue(new Callback<UploadSourceImageRsp>() {
            @Override
            public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {

                // The server's stored name replaces stu_video_src, which keeps the last
                // uploaded name until then.
                if (response.body() == null) {
                    ToastUtil.showToast(getActivity(), "视频上传失败");
                    return;
                }
                stu_video_src = response.body().getData().getImg();
                Logger.debug("LogUtils:视频上传成功", response.body().getData().getImg());

                    ToastUtil.showToast(getActivity(), "视频上传成功");


                if (TextUtils.isEmpty(pendingUploadType)) {
                    // Either branch leaves exactly one video name, so a new video replaces the old
                    // one.
                    if (videoPaths.size() > 0) {
                        videoPaths.clear();
                        videoPaths.add(stu_video_src);
                    } else {
                        videoPaths.add(stu_video_src);
                    }

                    refreshShowList();

                    uploadAnswer = new UploadAnswerAll();
                    uploadAnswer.setPid(questionId);
                    uploadAnswer.setStu_answer_src(stu_answer_src);
                    if (answerText != null && !answerText.equals("")) {
                        uploadAnswer.setAnswerbody1(answerText);
                    } else {
                        uploadAnswer.setAnswerbody1("");
                    }

                    uploadAnswer.setStu_radio_src(stu_radio_src);

                    uploadAnswer.setStu_video_src(stu_video_src);


                    AnswerCache.answerMap.put(questionId, uploadAnswer);

                    if (videoPaths.size() > 0) {
                        imageShowAdapter.notifyDataSetChanged();
                    }
                    hasChanged = true;

                    QuestionData questionData = new QuestionData();
                    questionData.setQuestionId(questionId);
                    questionData.setTaskId(taskId);
                    // timeSpent carries the video name, which loadSavedAnswer restores.
                    questionData.setTimeSpent(stu_video_src);
                    questionData.setQuestionType(baseType);
                    questionData.setAuto(autoFlag);
                    QuestionManager.getInstance().updateTimeSpent(questionData);
                } else {
                    if (videoPaths.size() > 0) {
                        videoPaths.clear();
                        videoPaths.add(stu_video_src);
                    } else {
                        videoPaths.add(stu_video_src);
                    }
                    // The sub-question path stores the name against the pending sub-question,
                    // passes it to the adapter, and clears the pending target.
                    QuestionData questionData = new QuestionData();
                    questionData.setQuestionId(subPid);
                    questionData.setTaskId(subTaskId);
                    questionData.setSetId(subSetId);
                    questionData.setTimeSpent(stu_video_src);
                    questionData.setQuestionType(subBaseType);
                    questionData.setAuto("2");
                    QuestionManager.getInstance().updateTimeSpent(questionData);
                    compositeAdapter.setVideoList(videoPaths, subPid, subPosition, "upload");
                    pendingUploadType = ""; subPid = ""; subPosition = -1;subTaskId=""; subSetId="";subBaseType="";
                }

            }

            @Override
            public void onFailure(Call<UploadSourceImageRsp> call, Throwable t) {
                ToastUtil.showToast(getActivity(), "视频上传失败");
            }
        });
    }

    public void showImagePopup() {
        // A new popup is built on every call and kept in imagePopup so onPause can dismiss the
        // latest one.
        imagePopup = new PopupWindow(getActivity());
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
                null);
        imagePopupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
        imagePopup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        imagePopup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        imagePopup.setBackgroundDrawable(new BitmapDrawable());
        imagePopup.setFocusable(true);
        imagePopup.setOutsideTouchable(true);
        imagePopup.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button camera = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button Photo = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button cancel = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the popup's background area closes it.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePopup.dismiss();
                imagePopupLayout.clearAnimation();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the camera and album buttons check the camera permission and ask for it
                // with request code 1 when it is denied.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    // The camera path goes through tryTakePhoto, which enforces the four-image
                    // limit before opening the crop camera.
                    tryTakePhoto();
                    imagePopup.dismiss();
                    imagePopupLayout.clearAnimation();
                }
            }
        });
        Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    pickImages();
                    imagePopup.dismiss();
                    imagePopupLayout.clearAnimation();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePopup.dismiss();
                imagePopupLayout.clearAnimation();
            }
        });
    }

    PopupWindow imagePopup, videoPopup;
    LinearLayout imagePopupLayout, videoPopupLayout;

    public void showVideoPopup() {
        // Not focusable, and it closes on an outside touch only while no recording runs, so a
        // recording cannot be ended by a stray tap.
        videoPopup = new PopupWindow(getActivity());
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows_toshowvideo,
                null);
        videoPopupLayout = (LinearLayout) view.findViewById(R.id.ll_popup);
        videoPopup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        videoPopup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoPopup.setBackgroundDrawable(new BitmapDrawable());
        videoPopup.setFocusable(false);
        if (!isRecording) {
            videoPopup.setOutsideTouchable(true);
        } else {
            videoPopup.setOutsideTouchable(false);
        }
        videoPopup.setContentView(view);
        final ImageView videoImage = (ImageView) view.findViewById(R.id.img_video);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        final Button microphoneButton = (Button) view
                .findViewById(R.id.item_popupwindows_microphone);
        final Button videoButton = (Button) view
                .findViewById(R.id.item_popupwindows_video);
        Button cancelButton = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        final LinearLayout cancelItem = (LinearLayout) view.findViewById(R.id.item_ll_cancel);
        final LinearLayout videoItem = (LinearLayout) view.findViewById(R.id.item_ll_video);
        recordAnimation = (AnimationDrawable) videoImage.getDrawable();

        // Taps on the backdrop are consumed so they do not close the popup.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不做任何处理

            }
        });
        microphoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video button stays disabled until the popup closes. The dismiss listener
                // turns it back on.
                videoButton.setEnabled(false);

                if (!isRecording) {
                    isRecording = true;
                    microphoneButton.setText("结束录制");

                    // The current audio name is saved so a dismiss during recording can put it
                    // back. The recording goes to a new local file named from the question id and
                    // recordIndex.
                    radioSrcBeforeRecording = stu_radio_src;
                    stu_radio_src = getContext().getExternalCacheDir() + File.separator + "resource" + File.separator + questionId + recordIndex + ".mp3";
                    File audioFile = new File(stu_radio_src);
                    if (!audioFile.exists()) {
                        audioFile.getParentFile().mkdirs();
                        try {
                            audioFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // A new player is created for each recording and kept in audioRecorder for
                    // playback.
                    audioRecorder = new AudioPlayer(getContext());
                    audioRecorder.startRecording(stu_radio_src);

                    videoImage.setVisibility(View.VISIBLE);
                    cancelItem.setVisibility(View.GONE);
                    videoItem.setVisibility(View.GONE);
                    recordAnimation.start();
                } else {
                    // isRecording is cleared before the dismiss below, so the dismiss listener
                    // keeps the local path instead of restoring the old name. The upload response
                    // then replaces that path.
                    isRecording = false;
                    microphoneButton.setText("录制音频");
                    audioRecorder.stopRecording();
                    videoImage.setVisibility(View.GONE);
                    cancelItem.setVisibility(View.VISIBLE);
                    videoItem.setVisibility(View.VISIBLE);
                    if (recordAnimation != null && recordAnimation.isRunning()) {
                        recordAnimation.stop();
                    }
                    recordIndex++;

                    uploadAudio(stu_radio_src);
                    videoPopup.dismiss();
                }
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the local target handed to the recorder activity. Its result arrives in
                // onActivityResult as request 201 with the path in the "videourl" extra.
                // stu_video_src gets its earlier value back right after, so it keeps the last
                // uploaded name until the upload response replaces it.
                String previousVideoSrc = stu_video_src;
                stu_video_src = getContext().getExternalCacheDir() + File.separator + "video" + File.separator + questionId + ".mp4";
                File videoFile = new File(stu_video_src);

                if (!videoFile.exists()) {
                    if (!videoFile.getParentFile().exists()) {
                        videoFile.getParentFile().mkdirs();
                    }
                    try {
                        videoFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                Intent intent = new Intent(getContext(), LzVideoActivity.class);
                intent.putExtra("videopath", stu_video_src);
                startActivityForResult(intent, 201);
                stu_video_src = previousVideoSrc;
                videoPopup.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPopup.dismiss();
                videoPopupLayout.clearAnimation();
                if (recordAnimation != null && recordAnimation.isRunning()) {
                    recordAnimation.stop();
                }
                if (audioRecorder != null) {
                    audioRecorder.stopRecording();
                }
                File recordFile = new File(stu_radio_src);
                if (recordFile.exists()) {
                    recordFile.delete();
                    stu_radio_src = "";
                }
                videoContentText.setVisibility(View.GONE);

            }
        });
        videoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                if (recordAnimation != null && recordAnimation.isRunning()) {
                    recordAnimation.stop();
                }
                if (audioRecorder != null) {
                    audioRecorder.stopRecording();
                }
                videoButton.setEnabled(true);
                // A popup closed while recording gives back the audio name held before the
                // recording started.
                if (isRecording) {
                    isRecording = false;
                    stu_radio_src = radioSrcBeforeRecording;
                }
            }
        });
    }



    public String getRealPath(Context context, Uri fileUrl) {
        String fileName = null;
        if (fileUrl == null) {
            return null;
        }
        String scheme = fileUrl.getScheme();
        if (scheme == null) {
            fileName = fileUrl.getPath();
        } else if ("file".equals(scheme))         // file:///开头的uri
        {
            fileName = fileUrl.getPath();
        } else if ("content".equals(scheme))      // content://开头的uri
        {
            Cursor cursor = context.getContentResolver().query(fileUrl, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex("_data");
                    if (column_index > -1) {
                        fileName = cursor.getString(column_index);
                    }
                }
                cursor.close();
            }
        }
        return fileName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 2 is the Matisse picker. Request 201 with result 203 is the video recorder, and
        // request 203 is the crop screen.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                selectedUris = Matisse.obtainResult(data);


                // Each picked Uri is resolved to a file path and queued for the next upload.
                for (int j = 0; j < selectedUris.size(); j++) {

                    String path = getRealPath(getContext(), selectedUris.get(j));

                    pendingImagePaths.add(path);

                }

            }
            Log.d("Matisse", "mSelected: " + selectedUris);
            // The upload thread starts whatever the result code was, and it sends whatever is
            // queued.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (!StrUtils.isNullOrEmpty(subPid)) {
                        List<String> answerList = new ArrayList<>();
                        if (childAnswerMap.get(subPid) != null) {
                            answerList.addAll(childAnswerMap.get(subPid));
                        }
                        // A sub-question allows four images in total. With three saved and two
                        // picked, 5 > 4, so the picks are dropped with a toast.
                        if ((answerList.size() + pendingImagePaths.size()) > 4) {
                            ToastUtil.showToast(getContext(), "最多添加4张照片，若继续添加，请酌情删除！");
                            pendingImagePaths.clear();
                            return;
                        }
                    }
                    uploadImages();
                }
            }.start();
        } else if (requestCode == 201 && resultCode == 203) {
            // The recorder returns the file path in the "videourl" extra. The upload runs on a new
            // thread.
            final String finalStu_video_src = data.getStringExtra("videourl");
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    uploadVideo(finalStu_video_src);
                }
            }.start();
        }
        if (requestCode == 203) {
            // 如果用户上传返回则显示图片
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                FileInputStream inStream = null;
                FileOutputStream outStream = null;
                FileChannel inChannel = null;
                FileChannel outChannel = null;
                // The crop output is copied into the public Downloads folder under the current
                // time in milliseconds, an underscore and the output's last segment. Each copy
                // therefore gets its own name even though the crop target stays the same.
                File destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                String destAbPath = destDir.getAbsolutePath();
                String newPhotoName = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), resultUri.getLastPathSegment());
                File newPhotoFile = new File(destAbPath, newPhotoName);
                try {
                    inStream = new ParcelFileDescriptor.AutoCloseInputStream(getContext().getContentResolver().openFileDescriptor(resultUri, "r"));
                    outStream = new FileOutputStream(newPhotoFile);
                    inChannel = inStream.getChannel();
                    outChannel = outStream.getChannel();
                    inChannel.transferTo(0, inChannel.size(), outChannel);
                    // The copy's path is saved in preferences, then shown in iv_imageView by
                    // showCapturedImage, which reads it back.
                    saveFilePath(newPhotoFile.getAbsolutePath());
                    showCapturedImage();
                    tempPaths=new ArrayList<>();
                    pendingImagePaths.add(newPhotoFile.getAbsolutePath());
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            List<String> answerList = new ArrayList<>();
                            if (childAnswerMap.get(subPid) != null) {
                                answerList.addAll(childAnswerMap.get(subPid));
                            }
                            // For the main question subPid is empty, so the saved list is empty
                            // and only the queued count is checked against four.
                            if ((answerList.size() + pendingImagePaths.size()) > 4) {
                                ToastUtil.showToast(getContext(), "最多添加4张照片，若继续添加，请酌情删除！");
                                pendingImagePaths.clear();
                                return;
                            }
                            uploadImages();
                        }
                    }.start();
                    et_imageViewContent.setVisibility(View.GONE);
                    et_imageViewContent.setText(stu_answer_src);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        outChannel.close();
                        outStream.close();
                        inChannel.close();
                        inStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                Toast.makeText(getContext(), "裁切图片失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showCapturedImage() {
        // Decodes the saved copy at full size and shows it. A missing path or file leaves the
        // image view unchanged.
        String filePath = loadFilePath();
        if (filePath != null) {// 保存的路径不空
            File file = new File(filePath);
            if (file.exists()) {// 图片文件存在
                Log.i("zk", "filePath=" + filePath + ",exists=" + file.exists());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                iv_imageView.setImageBitmap(bitmap);
            }
        }
    }

    private void saveFilePath(String filePath) {
        // getPreferences uses the hosting activity's own private file, so this path is shared by
        // every fragment in that activity.
        SharedPreferences sharedPreferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(KEY_FILE_PATH, filePath).commit();
    }

    private String loadFilePath() {
        SharedPreferences sharedPreferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        String filePath = sharedPreferences.getString(KEY_FILE_PATH, null);
        return filePath;
    }

    private void tryTakePhoto() {
        // The main question holds at most four images. From four on, a toast appears and the
        // camera does not open.
        if (imagePaths.size() >= 4) {
            ToastUtil.showToast(getContext(), "您已选择4张图片，继续添加请酌情删除。");
        } else {
            launchCropCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request 101 opens the crop camera once the permission is granted and shows a toast
            // otherwise.
            case 101: {
                boolean bl = false;
                int length = grantResults.length;
                for (int i = 0; i < length; ++i) {
                    bl = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                if (bl) {
                    launchCropCamera();
                } else {
                    Toast.makeText(getContext(), "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    private void launchCropCamera() {
        long time = System.currentTimeMillis();
        photoFile = new File(AppPaths.rootDir, "photo_" + time + ".jpeg");
        AppPaths.prepareFile(photoFile);
        // The crop output always goes to images/test.jpg under the app root. onActivityResult
        // copies it to a new name before the next crop overwrites it.
        String path = AppPaths.rootDir + "images" + File.separator;
        File dest = new File(path, "test.jpg");
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0及以上使用此方法
            mUri = FileProviderUtils.getUriFromFile(getContext(), dest);
        } else {
            mUri = FileProviderUtils.getUriFromFile(getContext(), dest);
        }
        // The crop screen starts with a camera or gallery source and returns to this fragment's
        // onActivityResult under the library's request code, which the 203 branch handles.
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setActivityTitle("图片裁切")
                .setCropShape(CropImageView.CropShape.RECTANGLE).setCropMenuCropButtonTitle("上传")
                .setFixAspectRatio(false).setOutputUri(mUri).start(activityContext, this);
        Intent intent1;
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
        }
    }

    private void pickImages() {
        int maxCount;
        // The picker allows 4 minus the images already attached, so one attached image leaves
        // three picks. Results come back as request 2.
        if (imagePaths.size() >= 0 && imagePaths.size() <= 4 &&
                (4 - (imagePaths.size())) >= 0) {
            maxCount = 4 - (imagePaths.size());
        } else {
            maxCount = 4;
        }
        if (maxCount <= 0) {
            ToastUtil.showToast(getContext(), "您已选择4张图片，继续添加请酌情删除。");
        } else {
            Matisse.from(this).choose(MimeType.ofImage(), false).countable(true).maxSelectable(maxCount).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).imageEngine(new GlideImageEngine()).forResult(2);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("AnswerAfterclassZYFragm", "onTouch: ");
        // A touch on either web view re-enables touch on the smooth input layout and resets its
        // scroll. Returning false lets the touch go on to the view.
        if (lytContent != null&&(R.id.wvWebView == v.getId()|| R.id.wvWebView_2 == v.getId()) ) {
            lytContent.setTouchEnabled(true);
            lytContent.resetScroll();
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerEventbusbean answerEventbusbean) {
        // Event id 101 redraws the composite list, but only when this question has one.
        if (answerEventbusbean.getId()==101&&compositeAdapter!=null){
            compositeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty or null means media uploads go to the main question. onItemAction sets it, and a
     * successful sub-question upload clears it.
     */
    private String pendingUploadType;

    /**
     * Row of the sub-question that receives the next upload. It is -1 after a sub-question upload
     * finishes.
     */
    private int subPosition;

    @Override
    public void onItemAction(String subPid, String subTaskId, String subSetId, String subBaseType,  View view, String actionType, int position) {
        if (TextUtils.isEmpty(subPid) || TextUtils.isEmpty(actionType)) return;
        pendingUploadType = actionType;
        this.subPid = subPid;
        this.subPosition = position;
        this.subTaskId = subTaskId;
        this.subSetId = subSetId;
        this.subBaseType = subBaseType;
        if ("image".equals(actionType)) {
            moreImageRecycler.setVisibility(View.VISIBLE);
            iv_imageView.setVisibility(View.GONE);
            showImagePopup();
            imagePopupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
            imagePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else if ("video".equals(actionType)) {
            showVideoPopup();
            videoPopupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
            videoPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onSmartPenConnected() {

    }

    @Override
    public void onSmartPenDisconnected() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDrawEnd() {

    }

    @Override
    public void onSmartPenDot(GetSmartPenDotBean result) {

    }

    @Override
    public void onBaseResult(BaseBean bean) {

    }
}
