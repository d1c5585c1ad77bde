/*
 * Shows one homework question in a pager page and lets the student answer it by choice,
 * true/false, text, blanks, smart-pen writing, photos, audio or video, keeping the answer in the
 * shared AppConfig.answerCache map keyed by question id. createContentView picks one answer layout
 * from the question's basetype and auto fields and restores any cached answer into it. bindActions
 * then wires the pen tools, the upload popups and the image, audio and video lists. Media goes up
 * in multipart Retrofit calls whose callbacks replace local paths with the returned server names
 * and rebuild the cache entry. When a composite sub-question opened the popup, the pending fields
 * set in onPopupShow send the result to DingZheng_Fuhe_Adapter instead, and are reset afterwards.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerDingZhengFg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.common.collect.ArrayListMultimap;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ChatQuestionListActivity;
import com.my.studenthdpad.content.activity.LzVideoActivity;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.activity.fragment.BSmartPenBaseFragment;
import com.my.studenthdpad.content.activity.ui.QuestionDingZhengDetailsActivity;
import com.my.studenthdpad.content.adapter.DingZheng_Fuhe_Adapter;
import com.my.studenthdpad.content.adapter.ImageShowAdapter;
import com.my.studenthdpad.content.adapter.VideoListAdapter;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.AnswerEventbusbean;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerChildrenAll;
import com.my.studenthdpad.content.entry.answerTest.UploadImagesRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadSourceImageRsp;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.DebouncedItemClickListener;
import com.my.studenthdpad.content.utils.FileProviderUtils;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.GlideImageEngine;
import com.my.studenthdpad.content.utils.ImageCompressor;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.utils.smartpen.DrawView;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.Dots;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.WeakValueCache;
import com.my.studenthdpad.content.widget.ChoiceView;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.my.studenthdpad.content.widget.dialog.SmartpenAlertDialog;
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
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The question is handed in through a constructor with an argument, which the ValidFragment lint
 * check suppressed here would otherwise report. The class is also the UploadClickListener given to
 * DingZheng_Fuhe_Adapter, so composite sub-items reach onPopupShow.
 */
@SuppressLint("ValidFragment")
public class QuestionDingZhengDetailsFragment extends BSmartPenBaseFragment implements View.OnClickListener, DingZheng_Fuhe_Adapter.UploadClickListener {

    /**
     * Index given by setQuestionList; the composite media listener acts only while it is zero or
     * more, and it stays 0 until set.
     */
    private int position;

    View rootView;
    private RelativeLayout smartLayout;
    private RelativeLayout functionLayout;
    private LinearLayout blueLayout;
    private LinearLayout saveLayout;
    private LinearLayout cancelLayout;
    private LinearLayout deleteLayout;
    private LinearLayout smartPenLayout;
    private LinearLayout blankLayout;
    private LinearLayout complexBlankLayout;
    private LinearLayout questionLayout;
    private LinearLayout compositeLayout;
    private EditText blankEdit;
    private EditText complexBlankEdit;
    ChoiceView choiceView;
    ScrollView sl_keguan_layout;
    LinearLayout ll_zhuguan_layout;
    RelativeLayout choiceLayout;
    private RelativeLayout rootLayout;
    private LinearLayout subjectiveLayout;
    private RecyclerView complexBlankRecycler;
    private RecyclerView englishRecycler;
    private RecyclerView moreImageRecycler;
    private RecyclerView videoRecycler;//视频
    private RecyclerView radioRecycler;//音频
    private RelativeLayout smartPenRecognizeLayout;
    private Button recognizeSaveButton;
    ImageView markImage;
    private MathView mathView;
    private ImageView recognizeBackImage;
    private LinearLayout playbackLayout;
    private LinearLayout recognizeLayout;
    TextView questionTypeText;//问题类型
    TextView myTypeText;
    TextView answerOne2Text;
    TextView answer2Text;
    TextView answerThree2Text;
    TextView myAnswer2Text;
    TextView answerText;
    TextView tv_piyue;
    ImageView iv_imageView;
    LinearLayout ll_dingzhengHistory;

    private LinearLayout uploadImageLayout;
    private LinearLayout uploadVideoLayout;
    /**
     * One player object serves both jobs: showVideoPopup creates a new one for every recording,
     * and the playback handlers create one lazily before opening the playback dialog.
     */
    private AudioPlayer audioRecorder;
    private PopupWindow imagePopup;
    private LinearLayout imagePopupLayout;
    private PopupWindow videoPopup;
    private LinearLayout videoPopupLayout;
    private AnimationDrawable recordAnimation;
    /**
     * True between the first and second tap of the audio button; the video popup's dismiss
     * listener also sets it back to false.
     */
    private boolean recording;
    private ImageShowAdapter imageAdapter;
    private VideoListAdapter radioAdapter;
    private VideoListAdapter videoAdapter;
    private CommonAdapter complexBlankAdapter;
    /**
     * Created only for basetype "9"; the composite upload callbacks call it without a null check,
     * while onMessageEvent checks first.
     */
    private DingZheng_Fuhe_Adapter compositeAdapter;
    private List<String> complexBlankValues = new ArrayList<>();
    private List<Uri> selectedUris = new ArrayList<>();//选中的照片列表
    /**
     * Local files waiting to go up. captureTask, the gallery result and the crop result add to it;
     * uploadImages sends a snapshot, removes those entries, and the reply or failure then clears
     * whatever is left.
     */
    private List<String> pendingImagePaths = new ArrayList<>(); // 待上传图片
    /**
     * Holds server names of recorded audio; for a plain question the upload callback keeps it at
     * one entry.
     */
    private List<String> radioPaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    /**
     * Display paths, each a server name with "tmpsource/" in front, kept index-aligned with
     * imageNames; its size caps camera and gallery additions at four.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Bare server names; joinWithComma turns them into stu_answer_src, e.g. ["a.jpg","b.jpg"]
     * gives "a.jpg,b.jpg".
     */
    private List<String> imageNames = new ArrayList<>();
    /**
     * Number of taps on the save button; taps one to three capture the writing, later taps only
     * show a refusal toast.
     */
    private int count = 0;
    private List<String> tea_mark_src = new ArrayList<>();
    private String pendingTitle;
    private String pendingSubject;
    LinearLayout showImageLayout;

    TextView answerOneText;
    TextView answerThreeText;

    TextView tv_piyue_hide;

    // 待处理的媒体选择状态（用于上传成功后回填）
    private String pendingMediaType; // image / video
    private String pendingItemId;
    /**
     * Sub-item position reported by the adapter; set to -1 when an upload callback consumes the
     * pending state.
     */
    private int pendingPosition;
    private String pendingExtra;
    private List<String> pendingBlankValues = new ArrayList<>();
    /**
     * One entry per blank of a multi-blank question, whose pid is the blank index as text ("0",
     * "1", ...). saveChildAnswer stores this very list object in the cache entry.
     */
    private List<UploadAnswerChildrenAll> childAnswers = new ArrayList<>();
    /**
     * Pen dots read back from WeakValueCache in the recognise handler and turned into recognition
     * requests.
     */
    private List<Dots> dotsList = new ArrayList<>();
    TextView errorText;
    TextView errorMyText;

    LinearLayout analysisLayout;
    LinearLayout analysisTextLayout;
    ProgressBar progressBar1;
    ProgressBar progressBar2;
    ProgressBar choiceProgressBar;
    CheckBox trueCheckBox;
    CheckBox falseCheckBox;
    LinearLayout trueFalseLayout;
    /**
     * Latest entry this fragment built for the cache. Deleting an image writes the new name list
     * into it directly, so a restore or an earlier upload must have set it first.
     */
    UploadAnswerAll uploadAnswer;
    ArrayList<String> croppedImagePaths;
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> questionList;
    /**
     * Makes the first multi-choice change call checkAnswer("Z") once; later changes skip that
     * call.
     */
    private boolean firstChoice = true;//第一次选择
    /**
     * Main-looper handler used only to delay captureTask; onDestroy removes any capture still
     * waiting.
     */
    private Handler mHandler = new Handler();
    /**
     * Turns the pen writing into an uploaded image: swaps smartLayout's background to p0, draws
     * the layout into a bitmap, saves it as a file, queues the path and uploads, then restores the
     * dialog background. It runs on the main thread through mHandler.
     */
    private Runnable captureTask = new Runnable() {
        @Override
        public void run() {
            // The p0 background is in place only while the bitmap is drawn, so the saved image
            // contains it and the screen gets the normal background back afterwards.
            smartLayout.setBackground(getContext().getDrawable(R.drawable.p0));
            smartLayout.setDrawingCacheEnabled(false);
            smartLayout.buildDrawingCache();
            // Draws the layout as it is at this moment, including its DrawView child with the
            // strokes.
            Bitmap bitmap = captureViewBitmap(smartLayout, true);
            // Gets a path made of AppPaths.picturePath, "pic", a random number from 0 to 10 and
            // ".jpg".
            String url = saveBitmapToFile(bitmap, "pic");
            pendingImagePaths.add(url);
            Log.e("url", url);
            // Runs synchronously here, so the multipart body is built and the Retrofit call queued
            // before the background is restored.
            uploadImages();
            smartLayout.setDrawingCacheEnabled(true);
            smartLayout.setBackground(getContext().getDrawable(R.drawable.shape_dialog_bg_noborder));

        }
    };

    Boolean hasCaptured = false;
    /**
     * Set by every edit, choice or successful upload; nothing in this class sets it back to false.
     */
    Boolean answerChanged = false;
    /**
     * Latest text from contentEdit. Upload and delete handlers copy it into answerbody1 when they
     * rebuild the cache entry, using "" while it is null or empty.
     */
    String typedAnswer = null;//单独的答案

    /**
     * Keeps the cache in step with contentEdit on every change. Without an entry for the question
     * it creates one holding the text and image names; with one, it updates text and image names
     * in place, so audio and video already on the entry survive.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            typedAnswer = s.toString();
            // The question id is the cache key; every handler in this class reads and writes the
            // same key.
            if (!com.my.studenthdpad.content.config.AppConfig.answerCache.containsKey(question.getQuestion_id())) {
                UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                uploadAnswerAll.setPid(question.getQuestion_id());
                uploadAnswerAll.setAnswerbody1("" + typedAnswer);
                // Null or empty image names become "", so the entry never carries null in
                // stu_answer_src.
                if (StrUtils.isNullOrEmpty(stu_answer_src)) {
                    uploadAnswerAll.setStu_answer_src("");
                } else {
                    uploadAnswerAll.setStu_answer_src(stu_answer_src);
                }
                com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);
                answerChanged = true;
            } else {
                if (StrUtils.isNullOrEmpty(stu_answer_src)) {
                    com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).setStu_answer_src("");
                } else {
                    com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).setStu_answer_src(stu_answer_src);
                }
                com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).setAnswerbody1("" + typedAnswer);
                answerChanged = true;

            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Comma-joined server names of the uploaded answer images, e.g. "a.jpg,b.jpg"; null until a
     * restore or upload sets it.
     */
    String stu_answer_src;//作答图片
    /**
     * Starts as "" and is set to a local .mp3 path when a recording begins.
     */
    String stu_radio_src = "";//答案音频
    /**
     * Set to the local .mp4 path when the video button is tapped, and to the server name after a
     * successful upload.
     */
    String stu_video_src = "";//答案视频
    private String questionId;
    private RecyclerView dz_moreimage_recyc;
    /**
     * Preferences key under which the path of the last cropped image is stored.
     */
    private String KEY_FILE_PATH = "file_path";
    /**
     * Suffix for recording file names, raised after each finished recording so each one gets its
     * own file: with question id "q7" the files are q70.mp3, q71.mp3 and so on.
     */
    private int recordingIndex = 0;
    TextView et_imageViewContent;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    /**
     * Output Uri handed to the crop screen; startCameraCapture sets it.
     */
    Uri mUri;

    EditText contentEdit;//文字编辑框

    private AfterClassQuestionRsp.DataEntity.SetEntity question;
    /**
     * Copied from the question in the constructor and shown in both type titles.
     */
    float score;

    /**
     * Takes the question to show and caches its score and id; the layout is built later in
     * createContentView.
     */
    public QuestionDingZhengDetailsFragment(AfterClassQuestionRsp.DataEntity.SetEntity question) {
        this.question = question;
        score = question.getScore();
        this.questionId = question.getQuestion_id();
    }

    /**
     * Inflates the page, looks up every view and builds the answer UI. The branch order matters:
     * empty basetype means subjective, then basetype "9" means composite, then auto "1" chooses
     * among basetypes 1 to 5, and anything else falls back to the subjective layout. Except for
     * the composite and true/false branches, each branch dereferences the cache entry for this
     * question, so one must already exist.
     */
    @Override
    protected View createContentView() {
        rootView = View.inflate(hostActivity, R.layout.fragment_viewpager_dingzheng_details, null);
        rootLayout = rootView.findViewById(R.id.fragment_rv);
        sl_keguan_layout = rootView.findViewById(R.id.sl_keguan_layout);
        ll_zhuguan_layout = rootView.findViewById(R.id.ll_zhuguan_layout);
        choiceLayout = rootView.findViewById(R.id.rl_gv_fragment);
        // paperImage belongs to the base fragment; the pen setup in bindActions sizes it later.
        paperImage = rootView.findViewById(R.id.smartzhi);
        smartPenLayout = rootView.findViewById(R.id.smartpen);
        blueLayout = rootView.findViewById(R.id.lin_blue);
        saveLayout = rootView.findViewById(R.id.lin_save);
        cancelLayout = rootView.findViewById(R.id.lin_cancel);
        deleteLayout = rootView.findViewById(R.id.lin_delete);
        blankLayout = rootView.findViewById(R.id.ll_blank);
        complexBlankLayout = rootView.findViewById(R.id.ll_complex_answer_blank);
        questionLayout = rootView.findViewById(R.id.ll_quesiton);
        blankEdit = rootView.findViewById(R.id.blank_edit);
        complexBlankEdit = rootView.findViewById(R.id.complex_blank_edtx);
        complexBlankRecycler = rootView.findViewById(R.id.complex_blank_recyclerview);
        compositeLayout = rootView.findViewById(R.id.fuhe_layout);
        englishRecycler = rootView.findViewById(R.id.english_recyc);
        moreImageRecycler = rootView.findViewById(R.id.moreimage_recyc);
        progressBar1 = rootView.findViewById(R.id.pb_ProgressBar_1);
        progressBar2 = rootView.findViewById(R.id.pb_ProgressBar_2);
        answerOneText = rootView.findViewById(R.id.tv_answerOne);
        answerThreeText = rootView.findViewById(R.id.tv_answerThree);
        analysisTextLayout = rootView.findViewById(R.id.ll_jiexi_text);
        analysisLayout = rootView.findViewById(R.id.ll_jiexi);
        choiceProgressBar = rootView.findViewById(R.id.pb_ProgressBar_XuanZhe);
        subjectiveLayout = rootView.findViewById(R.id.rl_zhuguanQ);
        smartLayout = rootView.findViewById(R.id.smartlayout);
        functionLayout = rootView.findViewById(R.id.gongneng);

        recognizeBackImage = rootView.findViewById(R.id.shibieback);
        answerOne2Text = rootView.findViewById(R.id.tv_answerOne2);
        answer2Text = rootView.findViewById(R.id.tv_answer2);
        answerThree2Text = rootView.findViewById(R.id.tv_answerThree2);
        myAnswer2Text = rootView.findViewById(R.id.tv_answer_my2);
        errorMyText = rootView.findViewById(R.id.tv_answer_errorMy);
        errorText = rootView.findViewById(R.id.tv_answer_error);
        videoRecycler = rootView.findViewById(R.id.recycler_video);
        recognizeLayout = rootView.findViewById(R.id.lin_shibie);
        smartPenRecognizeLayout = rootView.findViewById(R.id.smartpenshibie);
        recognizeSaveButton = rootView.findViewById(R.id.shibie_save);
        mathView = rootView.findViewById(R.id.Mathview);
        playbackLayout = rootView.findViewById(R.id.lin_huifang);

        questionTypeText = rootView.findViewById(R.id.tv_qtype);
        myTypeText = rootView.findViewById(R.id.tv_typemy);
        answerText = rootView.findViewById(R.id.tv_answer);
        choiceView = rootView.findViewById(R.id.gv_fragment);
        tv_piyue = rootView.findViewById(R.id.tv_piyue);
        markImage = rootView.findViewById(R.id.iv_piyue);
        tv_piyue_hide = rootView.findViewById(R.id.tv_piyue_hide);
        ll_dingzhengHistory = rootView.findViewById(R.id.ll_dingzhengHistory);
        radioRecycler = rootView.findViewById(R.id.recycler_radio);
        showImageLayout = rootView.findViewById(R.id.ll_showImage);
        iv_imageView = rootView.findViewById(R.id.iv_imageView);
        et_imageViewContent = rootView.findViewById(R.id.et_imageViewContent);

        contentEdit = rootView.findViewById(R.id.et_contentDetails);
        smartPenLayout = rootView.findViewById(R.id.smartpen);
        uploadImageLayout = rootView.findViewById(R.id.tv_uploadImage);
        uploadVideoLayout = rootView.findViewById(R.id.tv_uploadVideo);
        dz_moreimage_recyc = rootView.findViewById(R.id.dz_moreimage_recyc);

        trueCheckBox = rootView.findViewById(R.id.cb_CheckBox_Dui);
        falseCheckBox = rootView.findViewById(R.id.cb_CheckBox_Cuo);
        trueFalseLayout = rootView.findViewById(R.id.rl_duiCuo);


        // score is a float, so a type "X" with score 5 gives "题型: X(5.0分)".
        questionTypeText.setText("题型: " + question.getNew_type() + "(" + score + "分" + ")");
        myTypeText.setText("题型: " + question.getNew_type() + "(" + score + "分" + ")");
        if (StrUtils.isNullOrEmpty(question.getBasetype())) {//无basetype为主观题
            // Only the subjective area (text, images, audio, video) is shown; the objective,
            // blank, answer, composite and true/false areas are hidden.
            choiceLayout.setVisibility(View.GONE);
            sl_keguan_layout.setVisibility(View.GONE);
            ll_zhuguan_layout.setVisibility(View.VISIBLE);
            subjectiveLayout.setVisibility(View.VISIBLE);
            blankLayout.setVisibility(View.GONE);
            complexBlankLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
            compositeLayout.setVisibility(View.GONE);
            answerText.setVisibility(View.GONE);
            trueFalseLayout.setVisibility(View.GONE);
            //普通文本输入
            contentEdit.addTextChangedListener(contentWatcher);
            // Four reads of the same cache entry; get's result is used without a null check, so
            // the entry must be present when the page is built.
            String answerbody1 = com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).getAnswerbody1();

            String stu_answer_src = com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).getStu_answer_src();

            String stu_radio_src = com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).getStu_radio_src();

            String stu_video_src = com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).getStu_video_src();

            // The watcher is already attached, so setText runs contentWatcher: typedAnswer gets
            // the restored text and answerChanged becomes true. The put that follows then swaps in
            // a fresh entry with empty media fields, which the image, audio and video steps below
            // fill again.
            if (!StrUtils.isNullOrEmpty(answerbody1)) {
                contentEdit.setText(answerbody1);

                UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                uploadAnswerAll.setPid(question.getQuestion_id());
                uploadAnswerAll.setAnswerbody1(answerbody1);
                uploadAnswerAll.setStu_answer_src("");
                uploadAnswerAll.setStu_video_src("");
                uploadAnswerAll.setStu_radio_src("");
                com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);
            }
            // These locals shadow the fields of the same names, so restoring here copies them into
            // the fields, the lists and the cache; the adapters pick up the lists when bindActions
            // creates them.
            if (stu_answer_src != null && !"".equals(stu_answer_src)) {

                // Stored names are comma separated, and each one gets the "tmpsource/" prefix for
                // display. For example "a.jpg,b.jpg" becomes ["tmpsource/a.jpg",
                // "tmpsource/b.jpg"]. The bare names go into imageNames, index-aligned with
                // imagePaths.
                String[] stu_answer_srcs = stu_answer_src.split("\\,");
                imagePaths.clear();
                imageNames.clear();
                for (int i = 0; i < stu_answer_srcs.length; i++) {
                    imagePaths.add("tmpsource/" + stu_answer_srcs[i]);
                    imageNames.add(stu_answer_srcs[i]);
                }
                this.stu_answer_src = stu_answer_src;
                if (imageAdapter != null) {
                    imageAdapter.setData(imagePaths);
                }

                // Replaces the entry again, now with text and image names; the steps below set
                // audio and video on this new entry.
                UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                uploadAnswerAll.setPid(question.getQuestion_id());
                uploadAnswerAll.setAnswerbody1(answerbody1);
                uploadAnswerAll.setStu_answer_src(stu_answer_src);
                com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);
                // Keeps a handle on the entry so that deleting an image can update its
                // stu_answer_src.
                uploadAnswer = uploadAnswerAll;

            }
            // Only one audio and one video are restored, each as a single list entry.
            if (stu_radio_src != null && !"".equals(stu_radio_src)) {

                radioPaths.clear();
                radioPaths.add(stu_radio_src);
                this.stu_radio_src = stu_radio_src;
                // Sets the audio on the entry put just above, next to the restored text and
                // images.
                com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).setStu_radio_src(stu_radio_src);
                if (radioAdapter != null) {
                    radioAdapter.notifyDataSetChanged();
                }
            }
            if (stu_video_src != null && !"".equals(stu_video_src)) {

                videoPaths.clear();
                videoPaths.add(stu_video_src);
                this.stu_video_src = stu_video_src;
                com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).setStu_video_src(stu_video_src);
                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }

            }

        } else if ("9".equals(question.getBasetype())) {
            // Composite question: only the composite area is shown, and DingZheng_Fuhe_Adapter
            // draws the sub-questions in englishRecycler.
            choiceLayout.setVisibility(View.GONE);
            sl_keguan_layout.setVisibility(View.GONE);
            ll_zhuguan_layout.setVisibility(View.VISIBLE);
            subjectiveLayout.setVisibility(View.GONE);
            blankLayout.setVisibility(View.GONE);
            complexBlankLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
            compositeLayout.setVisibility(View.VISIBLE);
            answerText.setVisibility(View.GONE);
            trueFalseLayout.setVisibility(View.GONE);

            //创建复合实例
            englishRecycler.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
            List<AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity> sub_questionsEntities = question.getSub_questions();
            // Passing this makes the adapter call back into onPopupShow when a sub-item wants to
            // upload an image or video.
            compositeAdapter = new DingZheng_Fuhe_Adapter(hostActivity,
                    question.getTask_id(),
                    question.getId(),
                    sub_questionsEntities, this);

            // Cached sub-answers are loaded before the adapter is attached, so the first bind
            // already shows them.
            compositeAdapter.loadAnswers();
            englishRecycler.setAdapter(compositeAdapter);
            compositeAdapter.setMediaListener(new DingZheng_Fuhe_Adapter.MediaActionListener() {
                @Override
                public void onMediaClick(int subIndex, View anchor, String mediaType, String uriOrUrl) {

                    // Empty names are ignored; a name becomes a full address as
                    // AppConfig.getHost() + "tmpsource/" + name, e.g. "x.mp3" turns into host +
                    // "tmpsource/x.mp3".
                    if (uriOrUrl == null || uriOrUrl.isEmpty()) {
                        return;
                    }
                    if (position >= 0) {
                        if ("audio".equals(mediaType)) {
                            // 播放音频
                            String explain_audio = uriOrUrl;
                            // Both branches open the same playback dialog; the only difference is
                            // that the second creates audioRecorder first.
                            if (audioRecorder != null) {
                                DialogManager.getInstance().showTwoFieldDialog(mContext,
                                        AppConfig.getHost() +
                                                "tmpsource/" +
                                                explain_audio, null);
                            } else {
                                audioRecorder = new AudioPlayer(getContext());
                                DialogManager.getInstance().showTwoFieldDialog(mContext,
                                        AppConfig.getHost() + "tmpsource/" + explain_audio, null);

                            }

                        } else if ("video".equals(mediaType)) {
                            String video_url = uriOrUrl;
                            if ((video_url.length() > 0)) {
                                // The video plays in VideoMainActivity, which receives the full
                                // address in the "uri" extra.
                                Intent in = new Intent(getContext(), VideoMainActivity.class);
                                in.putExtra("uri", AppConfig.getHost() + "tmpsource/" + video_url);
                                Log.e(TAG, "播放视频: " + AppConfig.getHost() + "tmpsource/" + video_url);
                                startActivity(in);
                            } else {
                                ToastUtil.showToast(getActivity(), "视频地址为空!");
                            }
                        }
                    }
                }
            });


        } else if ("1".equals(question.getAuto())) {//选择题
            // Single choice: the objective area is shown and the subjective one hidden.
            if ("1".equals(question.getBasetype())) {//单选
                rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
                choiceLayout.setVisibility(View.VISIBLE);
                sl_keguan_layout.setVisibility(View.VISIBLE);
                ll_zhuguan_layout.setVisibility(View.GONE);
                trueFalseLayout.setVisibility(View.GONE);
                // optioncount must be an integer string, since parseInt throws otherwise; zero or
                // less leaves ChoiceView's own option count in place.
                if (Integer.parseInt(question.getOptioncount()) > 0) {
                    choiceView.setChoiceNumber(Integer.parseInt(question.getOptioncount()));
                }
                choiceView.setSmallMode(true);
                choiceView.setSingleChoiceMode();
                // The selection shown comes from the first non-empty source in this order: the
                // cached answerbody1, the question's answerbody2, the question's answerbody1. Only
                // the first is written back to the cache.
                String answerbody1 = com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).getAnswerbody1();
                if (!StrUtils.isNullOrEmpty(answerbody1)) {
                    // Error mode is switched on only when the host activity reports the question
                    // as already answered.
                    if (((QuestionDingZhengDetailsActivity) hostActivity).isAnswered(question.getQuestion_id())) {
                        choiceView.setErrorMode(true);
                    }
                    choiceView.checkAnswer(answerbody1);
                    UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                    uploadAnswerAll.setPid(question.getQuestion_id());
                    uploadAnswerAll.setAnswerbody1(answerbody1);
                    uploadAnswerAll.setStu_answer_src("");
                    com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);
                } else if (!StrUtils.isNullOrEmpty(question.getAnswerbody2())) {
                    if (((QuestionDingZhengDetailsActivity) hostActivity).isAnswered(question.getQuestion_id())) {
                        choiceView.setErrorMode(true);
                    }
                    choiceView.checkAnswer(question.getAnswerbody2());
                } else if (!StrUtils.isNullOrEmpty(question.getAnswerbody1())) {
                    if (((QuestionDingZhengDetailsActivity) hostActivity).isAnswered(question.getQuestion_id())) {
                        choiceView.setErrorMode(true);
                    }
                    choiceView.checkAnswer(question.getAnswerbody1());
                }
                // Each new choice marks the question unanswered in the host activity, clears error
                // mode, stores the picked key as the new cache entry, hides the analysis and
                // resets the answer texts.
                choiceView.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {
                    @Override
                    public void onChoiceChanged(String key, int index) {
                        Logger.debug("LogUtils:AnswerAfterclassZYFragment", "选择了答案是: " + question.getAnswerbody1() + key + index);
                        ((QuestionDingZhengDetailsActivity) hostActivity).markUnanswered(question.getQuestion_id());
                        choiceView.setErrorMode(false);
                        UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                        uploadAnswerAll.setPid(question.getQuestion_id());
                        uploadAnswerAll.setAnswerbody1(key);
                        uploadAnswerAll.setStu_answer_src("");
                        com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);

                        answerChanged = true;
                        analysisTextLayout.setVisibility(View.GONE);
                        analysisLayout.setVisibility(View.GONE);
                        // answer2Text gets answer1 and myAnswer2Text gets answerbody1 from the
                        // question, not the key just picked.
                        answer2Text.setText(question.getAnswer1());
                        myAnswer2Text.setText(question.getAnswerbody1());
                        errorText.setText("错误!");
                        errorText.setTextColor(Color.parseColor("#ff777777"));
                    }
                });
                answerText.setVisibility(View.VISIBLE);
                // With no answerbody1 on the question the label pair is hidden and a no-answer
                // message is shown instead.
                if (StrUtils.isNullOrEmpty(question.getAnswerbody1())) {
                    answerOneText.setVisibility(View.GONE);
                    answerThreeText.setVisibility(View.INVISIBLE);
                    answerText.setText("您没有作答本题的答案!");
                } else {
                    answerOneText.setVisibility(View.VISIBLE);
                    answerThreeText.setVisibility(View.VISIBLE);
                    answerText.setText(question.getAnswerbody1());
                }


            } else if ("2".equals(question.getBasetype())) {//多选
                // Multiple choice: same restore order as single choice, but optioncount is parsed
                // without the positive check, so it must be a valid integer.
                rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
                choiceLayout.setVisibility(View.VISIBLE);
                sl_keguan_layout.setVisibility(View.VISIBLE);
                ll_zhuguan_layout.setVisibility(View.GONE);
                trueFalseLayout.setVisibility(View.GONE);
                choiceView.setChoiceNumber(Integer.parseInt(question.getOptioncount()));
                choiceView.setSmallMode(true);
                choiceView.setMultiChoiceMode();
                String answerbody1 = com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).getAnswerbody1();
                if (!StrUtils.isNullOrEmpty(answerbody1)) {
                    if (((QuestionDingZhengDetailsActivity) hostActivity).isAnswered(question.getQuestion_id())) {
                        choiceView.setErrorMode(true);
                    }
                    choiceView.checkAnswer(answerbody1);
                    UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                    uploadAnswerAll.setPid(question.getQuestion_id());
                    uploadAnswerAll.setAnswerbody1(answerbody1);
                    uploadAnswerAll.setStu_answer_src("");
                    com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);
                } else if (!StrUtils.isNullOrEmpty(question.getAnswerbody2())) {
                    if (((QuestionDingZhengDetailsActivity) hostActivity).isAnswered(question.getQuestion_id())) {
                        choiceView.setErrorMode(true);
                    }
                    choiceView.checkAnswer(question.getAnswerbody2());
                } else if (!StrUtils.isNullOrEmpty(question.getAnswerbody1())) {
                    if (((QuestionDingZhengDetailsActivity) hostActivity).isAnswered(question.getQuestion_id())) {
                        choiceView.setErrorMode(true);
                    }
                    choiceView.checkAnswer(question.getAnswerbody1());
                }
                choiceView.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {
                    @Override
                    public void onChoiceChanged(String key, int index) {
                        Logger.debug("LogUtils:AnswerAfterclassZYFragment", "多项选择了:" + key + index);
                        // Runs on the first change only, before the new key is stored.
                        if (firstChoice) {
                            choiceView.checkAnswer("Z");
                            firstChoice = false;
                        }
                        ((QuestionDingZhengDetailsActivity) hostActivity).markUnanswered(question.getQuestion_id());
                        choiceView.setErrorMode(false);
                        UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                        uploadAnswerAll.setPid(question.getQuestion_id());
                        // key is whatever ChoiceView reports for the current selection; it
                        // replaces the whole cached entry.
                        uploadAnswerAll.setAnswerbody1(key);
                        uploadAnswerAll.setStu_answer_src("");
                        com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);
                        answerChanged = true;

                    }
                });
                answerText.setVisibility(View.VISIBLE);
                if (StrUtils.isNullOrEmpty(question.getAnswerbody1())) {
                    answerOneText.setVisibility(View.GONE);
                    answerThreeText.setVisibility(View.INVISIBLE);
                    answerText.setText("您没有作答本题的答案!");
                } else {
                    answerOneText.setVisibility(View.VISIBLE);
                    answerThreeText.setVisibility(View.VISIBLE);
                    answerText.setText(question.getAnswerbody1());
                }

            } else if ("3".equals(question.getBasetype())) {//填空
                // Fill-in: rootLayout must have a background, whose alpha is set to fully opaque.
                rootLayout.getBackground().setAlpha(255);
                choiceLayout.setVisibility(View.GONE);
                sl_keguan_layout.setVisibility(View.GONE);
                ll_zhuguan_layout.setVisibility(View.VISIBLE);
                subjectiveLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.GONE);
                compositeLayout.setVisibility(View.GONE);
                trueFalseLayout.setVisibility(View.GONE);
                answerText.setVisibility(View.GONE);
                //填空题判断类型  --->单空和多空
                if ("1".equals(question.getOptioncount())) {//单空
                    // Exactly "1" means one blank; any other optioncount value takes the
                    // multi-blank path.
                    blankLayout.setVisibility(View.VISIBLE);
                    complexBlankLayout.setVisibility(View.GONE);
                    blankEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Every keystroke replaces the cache entry with a new one holding the
                            // full field text and no media.
                            String blankAnswer = blankEdit.getText().toString();
                            Logger.debug("QuestionDingZheng", question.getQuestion_id() + "输入的答案是: " + blankAnswer);
                            UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                            uploadAnswerAll.setPid(question.getQuestion_id());
                            uploadAnswerAll.setAnswerbody1(blankAnswer);
                            uploadAnswerAll.setStu_answer_src("");
                            com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);

                            answerChanged = true;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    // The watcher is attached first, so restoring the text through setText already
                    // rewrites the cache entry; the explicit put that follows stores the same text
                    // again.
                    String answerbody1 = com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).getAnswerbody1();
                    if (answerbody1 != null && !"".equals(answerbody1)) {
                        blankEdit.setText(answerbody1);
                        UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                        uploadAnswerAll.setPid(question.getQuestion_id());
                        uploadAnswerAll.setAnswerbody1(answerbody1);
                        uploadAnswerAll.setStu_answer_src("");
                        com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);
                    }

                } else {//多空  根据optioncount决定几个
                    blankLayout.setVisibility(View.GONE);
                    complexBlankLayout.setVisibility(View.VISIBLE);
                    complexBlankRecycler.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
                    SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                    childAnswers = new ArrayList<>();
                    // Starts with one empty placeholder per blank; optioncount "3" gives pids "0",
                    // "1" and "2", all with "" answers.
                    int childCount = Integer.parseInt(question.getOptioncount());
                    for (int i = 0; i < childCount; i++) {
                        childAnswers.add(new UploadAnswerChildrenAll("" + i, ""));
                    }

                    // A non-empty cached list replaces the placeholders wholesale, so its size,
                    // not optioncount, decides how many rows appear.
                    List<UploadAnswerChildrenAll> mlist = com.my.studenthdpad.content.config.AppConfig.answerCache.get(questionId).getList();
                    if (mlist != null && mlist.size() > 0) {
                        childAnswers.clear();
                        for (int i = 0; i < mlist.size(); i++) {
                            childAnswers.add(mlist.get(i));
                        }
                    }
                    // The adapter shares the childAnswers list object, so changes made by
                    // saveChildAnswer are seen on the next bind.
                    complexBlankAdapter = new CommonAdapter<UploadAnswerChildrenAll>(hostActivity, R.layout.include_complex_answer_blank_test, childAnswers) {
                        @Override
                        protected void convert(ViewHolder holder, UploadAnswerChildrenAll mChil, final int position) {
                            TextView tv = holder.getView(R.id.blank_order_number);
                            // Integer addition happens first, so position 0 is labelled "1、" and
                            // position 2 "3、".
                            tv.setText(position + 1 + "、");
                            EditText et = holder.getView(R.id.blank_edit);
                            StringBuffer sb = new StringBuffer();
                            // The field shows the cached child whose pid is this position, or
                            // nothing: saveChildAnswer moves a saved child to the list's end, so
                            // the child at this index may belong to another blank.
                            for (UploadAnswerChildrenAll child : childAnswers) {
                                if (("" + position).equals(child.getPid())) {
                                    sb.append(child.getAnswerbody1());
                                }
                            }
                            et.setText(sb);
                            // Answers are saved only when a field loses focus, not on each
                            // keystroke, so text still being typed when the page goes away is not
                            // stored by this listener.
                            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    String inputAnswer = et.getText().toString();
                                    if (!hasFocus) {//失去焦点
                                        boolean isEmpty = TextUtils.isEmpty(inputAnswer);
                                        UploadAnswerChildrenAll mChild = new UploadAnswerChildrenAll("" + position, inputAnswer);
                                        // The new child carries the row position as its pid, so it
                                        // replaces any earlier answer for the same blank.
                                        saveChildAnswer(questionId, mChild, isEmpty);

                                    }
                                }
                            });
                        }
                    };
                    complexBlankRecycler.setAdapter(complexBlankAdapter);
                    complexBlankAdapter.setOnItemClickListener(new DebouncedItemClickListener() {
                        @Override
                        public void onSingleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            if (complexBlankValues != null && !complexBlankValues.isEmpty() && complexBlankValues.size() > position && position >= 0) {
                                return;
                            }
                        }
                    });


                }
            } else if ("4".equals(question.getBasetype())) {//解答
                // Answer question: one free-text field in questionLayout, stored as answerbody1
                // with no media on each change.
                choiceLayout.setVisibility(View.GONE);
                sl_keguan_layout.setVisibility(View.GONE);
                ll_zhuguan_layout.setVisibility(View.VISIBLE);
                subjectiveLayout.setVisibility(View.GONE);
                blankLayout.setVisibility(View.GONE);
                complexBlankLayout.setVisibility(View.GONE);
                questionLayout.setVisibility(View.VISIBLE);
                compositeLayout.setVisibility(View.GONE);
                trueFalseLayout.setVisibility(View.GONE);
                answerText.setVisibility(View.GONE);
                complexBlankEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String blankAnswer = complexBlankEdit.getText().toString();
                        Logger.debug("QuestionDingZheng", question.getQuestion_id() + "输入的答案是: " + blankAnswer);
                        UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                        uploadAnswerAll.setPid(question.getQuestion_id());
                        uploadAnswerAll.setAnswerbody1(blankAnswer);
                        uploadAnswerAll.setStu_answer_src("");
                        com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);

                        answerChanged = true;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                String answerbody1 = com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).getAnswerbody1();
                if (answerbody1 != null && !"".equals(answerbody1)) {
                    complexBlankEdit.setText(answerbody1);
                    UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                    uploadAnswerAll.setPid(question.getQuestion_id());
                    uploadAnswerAll.setAnswerbody1(answerbody1);
                    uploadAnswerAll.setStu_answer_src("");
                    com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);
                }
            } else if ("5".equals(question.getBasetype())) {//判断
                // True/false: shows the two check boxes wired in bindCheckListeners; nothing here
                // restores a cached choice onto them.
                choiceLayout.setVisibility(View.GONE);
                sl_keguan_layout.setVisibility(View.VISIBLE);
                ll_zhuguan_layout.setVisibility(View.GONE);
                trueFalseLayout.setVisibility(View.VISIBLE);
                answerText.setVisibility(View.VISIBLE);
                if (StrUtils.isNullOrEmpty(question.getAnswerbody1())) {
                    answerOneText.setVisibility(View.GONE);
                    answerThreeText.setVisibility(View.INVISIBLE);
                    answerText.setText("您没有作答本题的答案!");
                } else {
                    answerOneText.setVisibility(View.VISIBLE);
                    answerThreeText.setVisibility(View.VISIBLE);
                    answerText.setText(question.getAnswerbody1());
                }
            }

        } else {
            // Any question not matched above gets the same subjective layout and restore steps as
            // the empty-basetype branch.
            choiceLayout.setVisibility(View.GONE);
            sl_keguan_layout.setVisibility(View.GONE);
            ll_zhuguan_layout.setVisibility(View.VISIBLE);
            subjectiveLayout.setVisibility(View.VISIBLE);
            blankLayout.setVisibility(View.GONE);
            complexBlankLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
            compositeLayout.setVisibility(View.GONE);
            answerText.setVisibility(View.GONE);
            trueFalseLayout.setVisibility(View.GONE);
            //普通文本输入
            contentEdit.addTextChangedListener(contentWatcher);
            String answerbody1 = com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).getAnswerbody1();

            String stu_answer_src = com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).getStu_answer_src();

            String stu_radio_src = com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).getStu_radio_src();

            String stu_video_src = com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).getStu_video_src();

            if (answerbody1 != null && !"".equals(answerbody1)) {
                contentEdit.setText(answerbody1);

                // Unlike the empty-basetype branch, this entry leaves its video and audio fields
                // at whatever UploadAnswerAll starts with.
                UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                uploadAnswerAll.setPid(question.getQuestion_id());
                uploadAnswerAll.setAnswerbody1(answerbody1);
                uploadAnswerAll.setStu_answer_src("");
                com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);
            }
            if (stu_answer_src != null && !"".equals(stu_answer_src)) {

                String[] stu_answer_srcs = stu_answer_src.split("\\,");
                imagePaths.clear();
                imageNames.clear();
                for (int i = 0; i < stu_answer_srcs.length; i++) {
                    imagePaths.add("tmpsource/" + stu_answer_srcs[i]);
                    imageNames.add(stu_answer_srcs[i]);
                }
                this.stu_answer_src = stu_answer_src;
                if (imageAdapter != null) {
                    imageAdapter.setData(imagePaths);
                }

                UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                uploadAnswerAll.setPid(question.getQuestion_id());
                uploadAnswerAll.setAnswerbody1(answerbody1);
                uploadAnswerAll.setStu_answer_src(stu_answer_src);
                com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);
                uploadAnswer = uploadAnswerAll;

            }
            if (stu_radio_src != null && !"".equals(stu_radio_src)) {

                radioPaths.clear();
                radioPaths.add(stu_radio_src);
                this.stu_radio_src = stu_radio_src;
                com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).setStu_radio_src(stu_radio_src);
                if (radioAdapter != null) {
                    radioAdapter.notifyDataSetChanged();
                }
            }
            if (stu_video_src != null && !"".equals(stu_video_src)) {

                videoPaths.clear();
                videoPaths.add(stu_video_src);
                this.stu_video_src = stu_video_src;
                com.my.studenthdpad.content.config.AppConfig.answerCache.get(question.getQuestion_id()).setStu_video_src(stu_video_src);
                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }

            }
        }

        // These set this fragment, whose onClick is empty, as the listener; bindActions sets its
        // own listeners on the same three views, and a later setOnClickListener replaces an
        // earlier one.
        smartPenLayout.setOnClickListener(this);
        uploadImageLayout.setOnClickListener(this);
        uploadVideoLayout.setOnClickListener(this);
        // Wires the true/false boxes for every question type; the boxes are visible only for
        // basetype "5".
        bindCheckListeners();


        return rootView;
    }

    /**
     * Stores one blank's answer: builds a new entry whose list is childAnswers itself, removes the
     * child with the same pid, appends the new one, then puts the entry under questionId. E.g.
     * [0:"a", 1:"b"] with blank 0 set to "x" becomes [1:"b", 0:"x"], which is why rows look
     * children up by pid rather than by index.
     */
    private void saveChildAnswer(String questionId, UploadAnswerChildrenAll mChild, boolean isEmpty) {
        uploadAnswer = new UploadAnswerAll();
        // pid comes from the field while the cache key comes from the parameter; the only caller
        // passes the field, so both match.
        uploadAnswer.setPid(this.questionId);

        uploadAnswer.setList(childAnswers);
        Iterator<UploadAnswerChildrenAll> iterator = childAnswers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getPid().equals(mChild.getPid())) {
                // The method returns straight after changing the list, because calling next() on
                // this iterator after add would throw ConcurrentModificationException.
                iterator.remove();
                childAnswers.add(mChild);
                Log.e("QuestionDingZheng", "onFocusChange:" + childAnswers);
                com.my.studenthdpad.content.config.AppConfig.answerCache.put(questionId, uploadAnswer);
                return;
            }
        }
        // No child with that pid yet, so it is appended.
        childAnswers.add(mChild);
        com.my.studenthdpad.content.config.AppConfig.answerCache.put(questionId, uploadAnswer);
    }

    /**
     * Refreshes the composite list when an event with id 101 arrives on the main thread; other
     * ids, or a page without a composite adapter, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerEventbusbean mMsg) {
        if (mMsg.getId() == 101 && compositeAdapter != null) {
            compositeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by DingZheng_Fuhe_Adapter when a sub-item asks for media. The item, position and
     * texts are stored first, so the upload callbacks later send the result to the adapter and not
     * to this page's lists. "image" opens the image popup and "video" the popup that records audio
     * or video; any other type stores the pending state but opens nothing.
     */
    @Override
    public void onPopupShow(String itemId, String subject, String title, String extra, View anchor, String mediaType, int position) {
        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(mediaType)) {
            return;
        }
        pendingMediaType = mediaType;
        pendingItemId = itemId;
        pendingPosition = position;
        pendingSubject = subject;
        pendingTitle = title;
        pendingExtra = extra;
        if ("image".equals(mediaType)) {
            // The image list is shown and the single cropped-image preview hidden.
            moreImageRecycler.setVisibility(View.VISIBLE);
            iv_imageView.setVisibility(View.GONE);
            // The popup is rebuilt on each call and showImagePopup assigns imagePopupLayout, so it
            // must run before the animation and show calls.
            showImagePopup();
            imagePopupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
            imagePopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        } else if ("video".equals(mediaType)) {
            showVideoPopup();
            videoPopupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
            videoPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Wires the pen tools, the recognise popup, the two upload buttons and the three horizontal
     * media lists. The adapters are built over the field lists imagePaths, radioPaths and
     * videoPaths, so handlers that change those lists in place only need notifyDataSetChanged or
     * setData afterwards.
     */
    @Override
    public void bindActions() {

        // Opens a small focusable popup beside the button offering text and math recognition, and
        // collects the written dots at that moment.
        recognizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View popupView = getLayoutInflater().inflate(R.layout.shibie_popup, null);
                PopupWindow shibiePopup = new PopupWindow(popupView, 150, 200);

                shibiePopup.setFocusable(true); // 设置弹框内部获取焦点
                shibiePopup.setOutsideTouchable(true); // 设置点击弹框外部可关闭弹框
                shibiePopup.setBackgroundDrawable(new BitmapDrawable()); // 设置弹框背景
                // 获取按钮所在的位置
                int[] location = new int[2];
                // The popup's right edge goes to the button's left: a button at screen x 900 puts
                // the 150-pixel-wide popup at x 750, top-aligned with the button.
                v.getLocationOnScreen(location);
                // 弹框显示在按钮左侧
                int popupX = location[0] - shibiePopup.getWidth();
                int popupY = location[1];
                // 显示弹框
                shibiePopup.showAtLocation(v, Gravity.NO_GRAVITY, popupX, popupY);
                TextView text = popupView.findViewById(R.id.shibie_text);
                TextView matrix = popupView.findViewById(R.id.shibie_math);
                // Registered again on every recognise tap; the back arrow leaves the result view
                // and shows the writing surface and paper again.
                recognizeBackImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subjectiveLayout.setVisibility(View.GONE);
                        smartLayout.setVisibility(View.VISIBLE);
                        paperImage.setVisibility(View.VISIBLE);
                        smartPenRecognizeLayout.setVisibility(View.GONE);
                        functionLayout.setVisibility(View.VISIBLE);
                    }
                });
                // The dots collected now are what both recognition choices send, so strokes
                // written after the popup opens are not included.
                List<Dots> listDotsA = getWrittenDots(penStrokes, penPages);
                WeakValueCache.getInstance().put("value", listDotsA);
                dotsList = (List<Dots>) WeakValueCache.getInstance().get("value");
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shibiePopup.dismiss();
                        subjectiveLayout.setVisibility(View.GONE);
                        smartLayout.setVisibility(View.GONE);
                        paperImage.setVisibility(View.GONE);
                        smartPenRecognizeLayout.setVisibility(View.VISIBLE);
                        functionLayout.setVisibility(View.VISIBLE);
                        // Builds the request on the main thread, then posts it and parses the
                        // reply on a new thread, since blocking network calls are not allowed on
                        // Android's main thread; the text goes back to MathView through
                        // runOnUiThread.
                        String s = buildTextRequest(dotsList);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String url = "https://recognize.example/script";
                                String result = postForResult(url, s);

                                StringBuilder sb = new StringBuilder();
                                String temp = parseRecognizeResult(result);
                                sb.append(temp);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mathView.setText(sb.toString());
                                    }
                                });
                            }
                        }).start();
                    }
                });
                matrix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shibiePopup.dismiss();
                        subjectiveLayout.setVisibility(View.GONE);
                        smartLayout.setVisibility(View.GONE);
                        paperImage.setVisibility(View.GONE);
                        smartPenRecognizeLayout.setVisibility(View.VISIBLE);
                        functionLayout.setVisibility(View.VISIBLE);
                        // Same flow as text recognition but with the math request builder, and the
                        // result is wrapped in backticks before it reaches MathView.
                        String l = buildMathRequest(dotsList);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String url = "https://recognize.example/script";
                                String result = postForResult(url, l);

                                StringBuilder sb = new StringBuilder();
                                String temp = parseRecognizeResult(result);
                                sb.append(temp);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mathView.setText("`" + sb.toString() + "`");
                                    }
                                });
                            }
                        }).start();
                    }
                });

            }
        });

        // The save button starts hidden.
        saveLayout.setVisibility(View.GONE);
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Counts taps: the first two show a success toast, the third captures silently,
                // and from the fourth on only a refusal toast appears. Three taps therefore queue
                // three captures.
                count++;
                if (count == 1) {
                    ToastUtil.showToast(getActivity(), "保存成功");
                }
                if (count == 2) {
                    ToastUtil.showToast(getActivity(), "保存成功，最多保存三张,还能保存一张哦！！！");
                }
                if (count > 3) {
                    ToastUtil.showToast(getActivity(), "已经保存三张了，不能保存了哦！！！");
                } else if (count <= 3) {
                    Bitmap bitmap1 = smartLayout.getDrawingCache();
                    // The capture runs one second later on the main thread through mHandler;
                    // onDestroy cancels it if the page goes first.
                    mHandler.postDelayed(captureTask, 1000);
                }

            }
        });
        // Asks whether to keep the writing. The message depends on whether any dots were written,
        // and the flag passed to the dialog follows it.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content;
                boolean success;
                if (getWrittenDots(penStrokes, penPages).size() <= 0) {
                    content = "未书写数据，请取消智能笔界面！！！";
                    success = false;
                } else {
                    content = "需要保存书写的数据吗！！！";
                    success = true;
                }
                SmartpenAlertDialog dialog = new SmartpenAlertDialog(getActivity(), content, success);
                dialog.setCancelable(false);
                dialog.show();
                dialog.setListener(new SmartpenAlertDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        // Keeping the writing hides the pen views and captures smartLayout one
                        // second later, uploading it as an answer image.
                        dialog.dismiss();
                        subjectiveLayout.setVisibility(View.VISIBLE);
                        smartLayout.setVisibility(View.GONE);
                        functionLayout.setVisibility(View.GONE);
                        smartPenRecognizeLayout.setVisibility(View.GONE);
                        Bitmap bitmap1 = smartLayout.getDrawingCache();
                        mHandler.postDelayed(captureTask, 1000);
                    }

                    @Override
                    public void onCancel() {
                        // Declining drops the writing before the pen views are hidden.
                        discardWriting();
                        dialog.dismiss();
                        subjectiveLayout.setVisibility(View.VISIBLE);
                        smartLayout.setVisibility(View.GONE);
                        functionLayout.setVisibility(View.GONE);
                        smartPenRecognizeLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
        //删除数据
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After confirmation the strokes are cleared; cancelling changes nothing.
                SmartpenAlertDialog dialog = new SmartpenAlertDialog(getActivity(), "确定清除数据吗！！！", true);
                dialog.setCancelable(false);
                dialog.show();
                dialog.setListener(new SmartpenAlertDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        clearWriting();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });

            }
        });
        // Opens the writing surface: initialises and connects the pen, shows smartLayout and the
        // tool bar, sizes the paper image on first use, and adds a fresh DrawView when there are
        // no strokes yet.
        smartPenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSmartPen();
                connectPen();
                subjectiveLayout.setVisibility(View.GONE);
                smartLayout.setVisibility(View.VISIBLE);
                functionLayout.setVisibility(View.VISIBLE);
                // paperLayoutDone is set only inside the paper listener, so both layout listeners
                // are added again on each tap until that listener has run once.
                if (!paperLayoutDone) {
                    // 监听布局大小变化
                    smartLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            // 获取容器的宽高
                            containerWidth = smartLayout.getWidth();
                            // The container size is read on the first layout pass after the
                            // surface becomes visible, and the paper listener uses it.
                            containerHeight = smartLayout.getHeight();
                            // 移除监听器以避免重复调用
                            smartLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                    // FIT_XY stretches the paper to whatever size the listener below sets.
                    paperImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    paperImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Fits the paper to the container height and keeps its aspect. For a
                            // 1600x1600 container and a 600x800 paper the scale is 2, the image
                            // becomes 1200x1600 and is offset 200 horizontally and 0 vertically,
                            // so it sits centred.
                            float scale = containerHeight / paperHeight;

                            // 计算图片缩放后的宽高
                            paperScaledWidth = (int) (paperWidth * scale);
                            paperScaledHeight = (int) containerHeight;
                            // 设置 ImageView 的宽高
                            ViewGroup.LayoutParams params = paperImage.getLayoutParams();
                            params.width = paperScaledWidth;
                            params.height = paperScaledHeight;
                            paperImage.setLayoutParams(params);
                            // 计算偏移量
                            paperOffsetX = (int) (containerWidth - paperScaledWidth) / 2;
                            paperOffsetY = (int) (containerHeight - paperScaledHeight) / 2;
                            // 移除监听器以避免多次调用
                            paperImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            paperLayoutDone = true;
                        }
                    });
                }
                // strokeMap is created lazily; an empty one means nothing has been written yet.
                if (strokeMap == null) {
                    strokeMap = ArrayListMultimap.create();
                }
                if (strokeMap.isEmpty()) {
                    // drawViews[0] is replaced by a new view each time; the loop below removes the
                    // earlier one from the layout.
                    drawViews[0] = new DrawView(getContext());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    //避免重复添加
                    while (smartLayout.getChildCount() > 2) {
                        // Keeps the first two children and removes every later one, so reopening
                        // the pen does not stack DrawViews.
                        smartLayout.removeViewAt(2); // 从索引 2 开始移除多余的子视图
                    }
                    smartLayout.addView(drawViews[0], layoutParams);  // 添加到布局中
                    // attachDrawViews links the new view into the base fragment's drawing.
                    attachDrawViews();
                }
            }
        });
        uploadImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same popup as for composite sub-items, but no pending state is set here, so
                // results go to this page's lists.
                showImagePopup();
                imagePopupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                imagePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        uploadVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoPopup();
                videoPopupLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
                videoPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });

        /**
         * 图片上传集合
         */
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        moreImageRecycler.setLayoutManager(layoutManager);
        // Built over imagePaths itself, so restored and uploaded names show once setData or
        // notifyDataSetChanged runs.
        imageAdapter = new ImageShowAdapter(getContext(), imagePaths);
        imageAdapter.setOnItemClickListener(new ImageShowAdapter.OnImageActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (imagePaths == null || imagePaths.isEmpty() || position < 0 || imagePaths.size() <= position) return;
            }

            @Override
            public void onDeleteClick(int position) {
                // Removes the same index from both aligned lists and rejoins the names: deleting
                // index 1 from ["a","b","c"] leaves "a,c". uploadAnswer must be set, since its
                // stu_answer_src is updated in place; the entry is not put into the cache again
                // here.
                imagePaths.remove(position);//集合中删除这个数据
                imageNames.remove(position);
                stu_answer_src = joinWithComma(imageNames);
                uploadAnswer.setStu_answer_src(stu_answer_src);
                imageAdapter.notifyDataSetChanged();
            }
        });
        moreImageRecycler.setAdapter(imageAdapter);

        /**
         * 音频录制上传集合
         */
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        radioRecycler.setLayoutManager(layoutManager1);
        // Audio list adapter; the two string arguments are passed through as they are.
        radioAdapter = new VideoListAdapter(getActivity(), radioPaths, "radio", "aazyf");
        radioAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (radioPaths != null && !radioPaths.isEmpty() && position >= 0 && radioPaths.size() > position) {
                    if (audioRecorder != null) {
                        // Playback uses the same dialog and "tmpsource/" address form as the
                        // composite audio handler.
                        DialogManager.getInstance().showTwoFieldDialog(mContext, AppConfig.getHost() + "tmpsource/" + radioPaths.get(position), null);
                    } else {
                        audioRecorder = new AudioPlayer(getContext());
                        DialogManager.getInstance().showTwoFieldDialog(mContext, AppConfig.getHost() + "tmpsource/" + radioPaths.get(position), null);

                    }
                }
            }

            @Override
            public void onItemDelete(int position) {
                // Deleting the audio rebuilds the cache entry with text, image names and video
                // kept and the audio set to "", stops any playback, and hides the list when it is
                // empty.
                if (radioPaths != null && !radioPaths.isEmpty() && position >= 0 && radioPaths.size() > position) {
                    radioPaths.remove(position);
                    radioAdapter.notifyDataSetChanged();
                    uploadAnswer = new UploadAnswerAll();
                    uploadAnswer.setPid(questionId);
                    uploadAnswer.setStu_answer_src(stu_answer_src);
                    if (typedAnswer != null && !typedAnswer.equals("")) {
                        uploadAnswer.setAnswerbody1(typedAnswer);
                    } else {
                        uploadAnswer.setAnswerbody1("");
                    }
                    uploadAnswer.setStu_video_src(stu_video_src);
                    uploadAnswer.setStu_radio_src("");
                    com.my.studenthdpad.content.config.AppConfig.answerCache.put(questionId, uploadAnswer);
                    if (audioRecorder != null) {
                        audioRecorder.stop();
                    }
                    if (radioPaths.size() <= 0) {
                        radioRecycler.setVisibility(View.GONE);
                    }
                }
            }
        });
        radioRecycler.setAdapter(radioAdapter);
        /**
         * 视频上传集合
         */
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        videoRecycler.setLayoutManager(layoutManager2);
        // Video list adapter, built the same way as the audio one.
        videoAdapter = new VideoListAdapter(getActivity(), videoPaths, "video", "aazyf");
        videoAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (videoPaths != null && !videoPaths.isEmpty() && position >= 0 && videoPaths.size() > position) {
                    if ((videoPaths.get(position).length() > 0)) {
                        Intent in = new Intent(getContext(), VideoMainActivity.class);
                        // e.g. "v.mp4" is opened as AppConfig.getHost() + "tmpsource/v.mp4".
                        in.putExtra("uri", AppConfig.getHost() + "tmpsource/" + videoPaths.get(position));
                        startActivity(in);
                    } else {
                        ToastUtil.showToast(getActivity(), "视频地址为空！");
                    }
                }
            }

            @Override
            public void onItemDelete(int position) {
                // Mirrors the audio delete: the entry is rebuilt with the video set to "" and the
                // audio kept.
                if (videoPaths != null && !videoPaths.isEmpty() && position >= 0 && videoPaths.size() > position) {
                    videoPaths.remove(position);
                    videoAdapter.notifyDataSetChanged();
                    uploadAnswer = new UploadAnswerAll();
                    uploadAnswer.setPid(questionId);
                    uploadAnswer.setStu_answer_src(stu_answer_src);
                    if (typedAnswer != null && !typedAnswer.equals("")) {
                        uploadAnswer.setAnswerbody1(typedAnswer);
                    } else {
                        uploadAnswer.setAnswerbody1("");
                    }
                    uploadAnswer.setStu_radio_src(stu_radio_src);
                    uploadAnswer.setStu_video_src("");
                    com.my.studenthdpad.content.config.AppConfig.answerCache.put(questionId, uploadAnswer);
                    if (videoPaths.size() <= 0) {
                        videoRecycler.setVisibility(View.GONE);
                    }
                }
            }
        });
        videoRecycler.setAdapter(videoAdapter);
    }

    /**
     * Draws the view into a new RGB_565 bitmap of its current size, shifted by its scroll offsets
     * so the visible part lands at the origin; a null view gives null. The view must have a
     * non-zero width and height, since createBitmap rejects zero sizes.
     */
    public static Bitmap captureViewBitmap(View view, boolean z) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap under AppPaths.picturePath with a name made of the prefix, a random number
     * from 0 to 10 and ".jpg", e.g. "pic7.jpg", creating folder and file first if needed. Returns
     * the path, or null when opening or writing the file fails.
     */
    private static String saveBitmapToFile(Bitmap bitmap, String prefix) {
        try {
            Random rand = new Random();
            int rNum = rand.nextInt(11);
            String bitmapPath = AppPaths.picturePath + prefix + rNum + ".jpg";
            File file = new File(bitmapPath);
            // 文件不存在时先创建父目录和文件
            if (!file.exists()) {
                file.getParentFile().mkdirs();  // 创建父目录
                file.createNewFile();  // 创建文件
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            return bitmapPath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins with commas and no trailing comma: ["a","b","c"] gives "a,b,c", one item gives itself,
     * and null or empty gives "". The restore code splits such a string on commas again.
     */
    public static String joinWithComma(List<String> values) {

        StringBuilder sb = new StringBuilder();
        if (values != null && values.size() > 0) {

            for (int i = 0; i < values.size(); i++) {

                if (i < values.size() - 1) {
                    sb.append(values.get(i) + ",");
                } else {
                    sb.append(values.get(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Wires the true/false boxes: "1" is stored for true and "2" for false, each replacing the
     * cache entry without media, and the pair's backgrounds swap to show which one was picked.
     */
    private void bindCheckListeners() {

        tv_piyue_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        trueCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "选择:  " + "对");
                UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                uploadAnswerAll.setPid(question.getQuestion_id());
                uploadAnswerAll.setAnswerbody1("1");
                uploadAnswerAll.setStu_answer_src("");
                com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);

                answerChanged = true;
                trueCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan_check);
                falseCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan);

            }
        });
        falseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.debug("LogUtils:AnswerAfterclassZYFragment", "选择:  " + "错");
                UploadAnswerAll uploadAnswerAll = new UploadAnswerAll();
                uploadAnswerAll.setPid(question.getQuestion_id());
                uploadAnswerAll.setAnswerbody1("2");
                uploadAnswerAll.setStu_answer_src("");
                com.my.studenthdpad.content.config.AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);

                answerChanged = true;
                trueCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan);
                falseCheckBox.setBackgroundResource(R.drawable.stroke_round_panduan_check);
                // Forces the box on. If it had just been unchecked this fires the listener once
                // more, which stores "2" again; if it was already checked nothing further happens.
                falseCheckBox.setChecked(true);
            }
        });

    }

    /**
     * Stores the page index and the question list; position is what the composite media listener
     * checks.
     */
    public void setQuestionList(int position, List<AfterClassQuestionRsp.DataEntity.SetEntity> questionList) {
        this.position = position;
        this.questionList = questionList;
    }

    /**
     * 底部弹出图片
     */
    public void showImagePopup() {

        // Builds a new full-width popup with camera, gallery and cancel buttons on every call; it
        // is not shown here, callers animate imagePopupLayout and call showAtLocation. Tapping
        // outside the content or on cancel dismisses it.
        imagePopup = new PopupWindow(getActivity());
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        imagePopupLayout = view.findViewById(R.id.ll_popup);
        imagePopup.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        imagePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        imagePopup.setBackgroundDrawable(new BitmapDrawable());
        imagePopup.setFocusable(true);
        imagePopup.setOutsideTouchable(true);
        imagePopup.setContentView(view);
        RelativeLayout parent = view.findViewById(R.id.parent);
        Button bt1 = view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = view.findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imagePopup.dismiss();
                imagePopupLayout.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without camera permission it asks for it with request code 1 and leaves the
                // popup open; the user has to tap again once it is granted.
                if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 1);
                } else {
                    tryTakePhoto();
                    imagePopup.dismiss();
                    imagePopupLayout.clearAnimation();
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The gallery button also checks the camera permission before opening the picker.
                if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 1);
                } else {
                    openGalleryPicker();
                    imagePopup.dismiss();
                    imagePopupLayout.clearAnimation();
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imagePopup.dismiss();
                imagePopupLayout.clearAnimation();
            }
        });
    }

    /**
     * 底部弹出视频
     */

    public void showVideoPopup() {
        // Builds the recording popup: the audio button toggles recording, the video button starts
        // the video recorder, and dismissing stops any running recording.
        videoPopup = new PopupWindow(getActivity());
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows_toshowvideo, null);
        videoPopupLayout = view.findViewById(R.id.ll_popup);
        videoPopup.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        videoPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        videoPopup.setBackgroundDrawable(new BitmapDrawable());
        videoPopup.setFocusable(true);
        videoPopup.setOutsideTouchable(true);
        videoPopup.setContentView(view);
        ImageView videoImg = view.findViewById(R.id.img_video);
        RelativeLayout parent = view.findViewById(R.id.parent);
        Button bAudio = view.findViewById(R.id.item_popupwindows_microphone);
        Button bVideo = view.findViewById(R.id.item_popupwindows_video);
        Button bt3 = view.findViewById(R.id.item_popupwindows_cancel);
        // The preview image's drawable must be an AnimationDrawable, since it is cast directly.
        recordAnimation = (AnimationDrawable) videoImg.getDrawable();
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                videoPopup.dismiss();
                videoPopupLayout.clearAnimation();
            }
        });
        bAudio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The video button stays disabled from the first audio tap until the popup is
                // dismissed.
                bVideo.setEnabled(false);
                if (!recording) {//未在录音
                    recording = true;
                    bAudio.setText("结束录制");
                    // The path is <external cache>/resource/<questionId><recordingIndex>.mp3, e.g.
                    // .../resource/q70.mp3; an empty file is created first if missing.
                    stu_radio_src = getContext().getExternalCacheDir() + File.separator + "resource" + File.separator + questionId
                            + (recordingIndex) + ".mp3";
                    File saveFile = new File(stu_radio_src);
                    if (!saveFile.exists()) {//文件不存在
                        saveFile.getParentFile().mkdirs();
                        try {
                            saveFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    audioRecorder = new AudioPlayer(getContext());
                    audioRecorder.startRecord(stu_radio_src);
                    videoImg.setVisibility(View.VISIBLE);
                    recordAnimation.start();
                } else {//正在录音,执行结束录制
                    recording = false;
                    bAudio.setText("录制音频");
                    // The second tap stops recording, then raises recordingIndex and uploads;
                    // stu_radio_src still holds the local path at that point, which
                    // uploadRecordedAudio reads.
                    audioRecorder.stopRecord();

                    videoImg.setVisibility(View.GONE);
                    if (recordAnimation != null && recordAnimation.isRunning()) {
                        recordAnimation.stop();
                    }
                    recordingIndex++;
                    uploadRecordedAudio();
                    // Dismissing runs the dismiss listener, which calls stopRecord once more and
                    // sets recording to false.
                    videoPopup.dismiss();

                }
            }
        });
        bVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every video for this question uses the same path, <external
                // cache>/video/<questionId>.mp4.
                stu_video_src = getContext().getExternalCacheDir() + File.separator + "video" + File.separator + questionId + ".mp4";
                File videoSaveFile = new File(stu_video_src);
                //在文件夹中创建视频文件
                if (!videoSaveFile.exists()) {
                    if (!videoSaveFile.getParentFile().exists()) {
                        videoSaveFile.getParentFile().mkdirs();//创建父文件夹；
                    }
                    try {
                        videoSaveFile.createNewFile();//创建文件；
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(getContext(), LzVideoActivity.class);
                intent.putExtra("videopath", stu_video_src);
                // LzVideoActivity gets the path in "videopath"; onActivityResult uploads the video
                // when request 201 returns result code 203.
                startActivityForResult(intent, 201);
                videoPopup.dismiss();

            }
        });
        // Cancel stops the animation and recorder and deletes the file at stu_radio_src if one
        // exists there.
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                videoPopup.dismiss();
                videoPopupLayout.clearAnimation();
                if (recordAnimation != null && recordAnimation.isRunning()) {
                    recordAnimation.stop();
                }
                if (audioRecorder != null) {
                    audioRecorder.stopRecord();
                }
                File delFile = new File(stu_radio_src);
                if (delFile.exists()) {
                    delFile.delete();
                }
            }
        });

        // Any dismissal, including the one after a finished recording, stops the animation and
        // recorder, re-enables the video button and clears recording.
        videoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (recordAnimation != null && recordAnimation.isRunning()) {
                    recordAnimation.stop();
                }
                if (audioRecorder != null) {
                    audioRecorder.stopRecord();
                }
                bVideo.setEnabled(true);
                if (recording) {
                    recording = false;
                }
            }
        });
    }

    /**
     * Uploads the file at stu_radio_src as one multipart "file" part with the token and the
     * "App.Task.UploadSource" service field. On a 200 reply with data it takes the returned name
     * and either updates this page's audio list and cache entry or, while a sub-item is pending,
     * hands it to the composite adapter.
     */
    private void uploadRecordedAudio() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        //构建RequestBody
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("token", token);//用户登录权限验证
        builder.addFormDataPart("service", "App.Task.UploadSource");
        //创建RequestBody，封装file参数
        File audioFile = new File(stu_radio_src);
        RequestBody fileBody = RequestBody.create(MediaType.parse("audio/mp3"), audioFile);
        String audioName = audioFile.getName();
        // The part's file name goes through FileUtils.encodeFileName; uploadVideo sends the raw
        // name.
        builder.addFormDataPart("file", FileUtils.encodeFileName(audioName), fileBody);
        RetrofitClient.uploadSourceFile(builder.build().parts()).enqueue(new Callback<UploadSourceImageRsp>() {
            @Override
            public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {
                // On success stu_radio_src is replaced by the returned server name. After that it
                // no longer points to the local recording.
                if (response.body() != null && response.body().getRet() == 200 && response.body().getData() != null) {
                    stu_radio_src = response.body().getData().getImg();
                    ToastUtil.showToast(getActivity(), "音频上传成功");
                    if (TextUtils.isEmpty(pendingMediaType)) {
                        // radioPaths holds at most one entry, so a new upload replaces any earlier
                        // recording. The list is cleared in place, so the adapter keeps the same
                        // list object.
                        if (radioPaths.size() > 0) {
                            radioPaths.clear();
                            radioPaths.add(stu_radio_src);
                        } else {
                            radioPaths.add(stu_radio_src);
                        }
                        uploadAnswer = new UploadAnswerAll();
                        uploadAnswer.setPid(questionId);
                        // The entry is rebuilt from the current fields: images ("" when none),
                        // typed text ("" when none), video and the new audio name.
                        uploadAnswer.setStu_answer_src(StrUtils.isNullOrEmpty(stu_answer_src) ? "" : stu_answer_src);
                        if (typedAnswer != null && !typedAnswer.equals("")) {
                            uploadAnswer.setAnswerbody1(typedAnswer);
                        } else {
                            uploadAnswer.setAnswerbody1("");
                        }
                        uploadAnswer.setStu_video_src(stu_video_src);
                        uploadAnswer.setStu_radio_src(stu_radio_src);//音频

                        com.my.studenthdpad.content.config.AppConfig.answerCache.put(questionId, uploadAnswer);
                        // The list is made visible only when it holds a name.
                        if (radioPaths.size() > 0) {
                            radioRecycler.setVisibility(View.VISIBLE);
                            radioAdapter.notifyDataSetChanged();
                        }
                        answerChanged = true;
                    } else {
                        //复合题 音频
                        if (radioPaths.size() > 0) {
                            // For a composite sub-item a one-item list with the new name goes to
                            // saveAudios with the stored item and position, and the pending fields
                            // are then cleared so the next upload goes to this page again.
                            radioPaths = new ArrayList<>();
                            radioPaths.add(stu_radio_src);
                        } else {
                            radioPaths.add(stu_radio_src);
                        }
                        compositeAdapter.saveAudios(radioPaths, pendingItemId, pendingPosition, "upload");

                        pendingMediaType = "";
                        pendingItemId = "";
                        pendingPosition = -1;
                        pendingSubject = "";
                        pendingTitle = "";
                        pendingExtra = "";
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadSourceImageRsp> call, Throwable t) {
                // On failure only a toast is shown; the lists and the cache stay as they were.
                ToastUtil.showToast(getActivity(), "音频上传失败");
            }
        });
    }

    /**
     * Handles three results: 2 from the gallery picker, 201 with result code 203 from the video
     * recorder, and 203 from the crop screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {//批量照片
            if (resultCode == Activity.RESULT_OK) {
                // Each picked Uri is turned into a file path and queued.
                selectedUris = Matisse.obtainResult(data);
                for (int i = 0; i < selectedUris.size(); i++) {
                    String realPath = ChatQuestionListActivity.resolveFilePath(getContext(), selectedUris.get(i));
                    pendingImagePaths.add(realPath);
                }
            }
            Log.d("Matisse", "mSelected: " + selectedUris);

            // The upload thread starts whether or not the pick succeeded, so anything already
            // queued is sent too.
            new Thread() {
                public void run() {
                    super.run();
                    if (pendingImagePaths != null) {
                        uploadImages();
                    }
                }
            }.start();

        } else if (requestCode == 201 && resultCode == 203) {
            // The recorder returns the final file path in "videourl"; the upload runs on a new
            // thread.
            final String videoUrl = data.getStringExtra("videourl");
            new Thread() {
                public void run() {
                    super.run();
                    uploadVideo(videoUrl);
                }
            }.start();

        }
        if (requestCode == 203) {//裁剪后的图片上传
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {

                Uri resultUri = result.getUri();
                String destinationDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                // The copy is named after the current time in milliseconds and the crop file's
                // name, e.g. "<millis>_test.jpg", in the public Downloads folder.
                String fileName = String.format("%d_%s", Calendar.getInstance().getTimeInMillis(), resultUri.getLastPathSegment());
                File destinationFile = new File(destinationDirectoryPath, fileName);
                FileChannel src = null;
                FileChannel dst = null;

                try {
                    src = new ParcelFileDescriptor.AutoCloseInputStream(getContext().getContentResolver().openFileDescriptor(resultUri, "r")).getChannel();
                    dst = new FileOutputStream(destinationFile).getChannel();
                    // Copies the whole cropped file channel to the destination in one call.
                    src.transferTo(0, src.size(), dst);
                    // The path is also kept in preferences so showSavedImage can load it into
                    // iv_imageView.
                    saveFilePath(destinationFile.getAbsolutePath());
                    showSavedImage();
                    croppedImagePaths = new ArrayList<>();
                    // The copy, not the crop output, is queued and uploaded.
                    pendingImagePaths.add(destinationFile.getAbsolutePath());
                    new Thread() {
                        public void run() {
                            super.run();
                            uploadImages();
                        }
                    }.start();
                    et_imageViewContent.setVisibility(View.GONE);
                    et_imageViewContent.setText(stu_answer_src);
                } catch (Exception e) {

                    e.printStackTrace();
                } finally {
                    try {
                        // Closing runs whether or not the copy worked; errors while closing are
                        // only printed.
                        dst.close();
                        src.close();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }

            } else if (resultCode == 204) {
                // Result code 204 shows a failure toast; other codes do nothing.
                result.getError();
                android.widget.Toast.makeText(getContext(), "裁切图片失败", android.widget.Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 多张图片上传
     */
    private void uploadImages() {
        //获取用户token
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // Sends every queued image in one "App.Task.UploadImages" multipart call under the
        // "file[]" part name. The reply's data is a comma-separated list of server names, which
        // goes into this page's image lists and cache entry, or to the composite adapter while a
        // sub-item is pending.
        String token = AppConfig.token;
        //构建RequestBody
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("token", token);//用户登录权限验证
            builder.addFormDataPart("service", "App.Task.UploadImages");//指定上传图片集合接口
            //创建RequestBody，封装file参数 ，循环
            final List<String> sendPaths = new ArrayList<>(pendingImagePaths);
            for (int i = 0; i < sendPaths.size(); i++) {
                File file = new File(sendPaths.get(i));
                // Each image is compressed to fit within 1200x1200 before it is added; the
                // compressed file, not the original, is sent.
                File file2 = ImageCompressor.compressImage(sendPaths.get(i), 1200.0F, 1200.0F, file.getName());
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file2);
                String filename = file2.getName();
                builder.addFormDataPart("file[]", FileUtils.encodeFileName(filename), fileBody);
            }
            pendingImagePaths.removeAll(sendPaths);
            //异步回调上传
            RetrofitClient.uploadImageFiles(builder.build().parts()).enqueue(new Callback<UploadImagesRsp>() {
                @Override
                public void onResponse(Call<UploadImagesRsp> call, Response<UploadImagesRsp> response) {
                    // A reply without a body shows a failure toast and returns before the queue is
                    // cleared.
                    if (response.body() == null) {
                        ToastUtil.showToast(getActivity(), "上传失败");
                        return;
                    }
                    // data is read before the status check, and only a 200 reply uses it.
                    String data1 = response.body().getData();
                    if (response.body().getRet() == 200) {

                        if (TextUtils.isEmpty(pendingMediaType)) {

                            // E.g. data "c.jpg,d.jpg" appends "tmpsource/c.jpg" and
                            // "tmpsource/d.jpg" to imagePaths and the bare names to imageNames,
                            // then all names are rejoined into stu_answer_src.
                            String[] split = data1.split("\\,");
                            for (int i = 0; i < split.length; i++) {
                                imagePaths.add("tmpsource/" + split[i]);
                                imageNames.add(split[i]);
                            }
                            imageAdapter.setData(imagePaths);
                            stu_answer_src = joinWithComma(imageNames);

                            uploadAnswer = new UploadAnswerAll();
                            uploadAnswer.setPid(questionId);
                            uploadAnswer.setStu_answer_src(stu_answer_src);
                            if (typedAnswer != null && !typedAnswer.equals("")) {
                                uploadAnswer.setAnswerbody1(typedAnswer);
                            } else {
                                uploadAnswer.setAnswerbody1("");
                            }

                            // Null audio or video fields become "" in the entry.
                            if (stu_radio_src == null) {
                                uploadAnswer.setStu_radio_src("");
                            } else {
                                uploadAnswer.setStu_radio_src(stu_radio_src);//音频
                            }
                            if (stu_video_src == null) {
                                uploadAnswer.setStu_video_src("");
                            } else {
                                uploadAnswer.setStu_video_src(stu_video_src);
                            }

                            com.my.studenthdpad.content.config.AppConfig.answerCache.put(questionId, uploadAnswer);
                            answerChanged = true;
                        } else {
                            // 复合题图片上传，图片加入复合题模块
                            imageNames.clear();
                            // For a composite sub-item, imageNames is emptied and refilled with
                            // only the new names before saveImages is called, and the pending
                            // fields are cleared afterwards.
                            String[] split = data1.split("\\,");
                            for (int i = 0; i < split.length; i++) {
                                imageNames.add(split[i]);
                            }
                            stu_answer_src = joinWithComma(imageNames);
                            compositeAdapter.saveImages(imageNames, pendingItemId, pendingPosition, "upload");
                            pendingMediaType = "";
                            pendingItemId = "";
                            pendingPosition = -1;
                            pendingSubject = "";
                            pendingTitle = "";
                            pendingExtra = "";
                        }

                    }
                    // Any reply with a body, 200 or not, empties the queue.
                    pendingImagePaths.clear();
                }

                @Override
                public void onFailure(Call<UploadImagesRsp> call, Throwable t) {
                    ToastUtil.showToast(getActivity(), "上传失败");
                    // A failed call also empties the queue, so those images are not sent again.
                    pendingImagePaths.clear();
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Same flow as uploadRecordedAudio, for a video/mp4 file, with the file's own name as the
     * part's file name.
     */
    private void uploadVideo(final String videoUrl) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        //构建RequestBody
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("token", token);//用户登录权限验证
        builder.addFormDataPart("service", "App.Task.UploadSource");//指定上传视频接口
        //创建RequestBody，封装file参数
        File videoFile = new File(videoUrl);
        RequestBody fileBody = RequestBody.create(MediaType.parse("video/mp4"), videoFile);
        String video_name = videoFile.getName();
        builder.addFormDataPart("file", video_name, fileBody);
        //异步回调上传
        RetrofitClient.uploadSourceFile(builder.build().parts()).enqueue(new Callback<UploadSourceImageRsp>() {
            @Override
            public void onResponse(Call<UploadSourceImageRsp> call, Response<UploadSourceImageRsp> response) {
                // On success stu_video_src is overwritten with the returned name.
                if (response.body() != null && response.body().getRet() == 200 && response.body().getData() != null) {
                    stu_video_src = response.body().getData().getImg();
                    Logger.debug("LogUtils:视频上传成功", response.body().getData().getImg());
                    ToastUtil.showToast(getActivity(), "视频上传成功");
                    if (TextUtils.isEmpty(pendingMediaType)) {
                        // For this page videoPaths is cleared in place and holds only the new
                        // name, so the list keeps one video.
                        if (videoPaths.size() > 0) {
                            videoPaths.clear();
                            videoPaths.add(stu_video_src);
                        } else {
                            videoPaths.add(stu_video_src);
                        }
                        uploadAnswer = new UploadAnswerAll();
                        uploadAnswer.setPid(questionId);
                        uploadAnswer.setStu_answer_src(StrUtils.isNullOrEmpty(stu_answer_src) ? "" : stu_answer_src);
                        if (typedAnswer != null && !typedAnswer.equals("")) {
                            uploadAnswer.setAnswerbody1(typedAnswer);
                        } else {
                            uploadAnswer.setAnswerbody1("");
                        }
                        uploadAnswer.setStu_radio_src(stu_radio_src);//音频
                        uploadAnswer.setStu_video_src(stu_video_src);
                        com.my.studenthdpad.content.config.AppConfig.answerCache.put(questionId, uploadAnswer);
                        if (videoPaths.size() > 0) {
                            videoRecycler.setVisibility(View.VISIBLE);
                            videoAdapter.notifyDataSetChanged();
                        }
                        answerChanged = true;
                    } else {
                        // 复合题视频上传
                        if (videoPaths.size() > 0) {
                            videoPaths = new ArrayList<>();
                            videoPaths.add(stu_video_src);
                        } else {
                            videoPaths.add(stu_video_src);
                        }
                        // The composite path builds a one-item list for saveVideos and then clears
                        // the pending fields.
                        compositeAdapter.saveVideos(videoPaths, pendingItemId, pendingPosition, "upload");

                        pendingMediaType = "";
                        pendingItemId = "";
                        pendingPosition = -1;
                        pendingSubject = "";
                        pendingTitle = "";
                        pendingExtra = "";
                    }
                }
            }

            @Override
            public void onFailure(Call<UploadSourceImageRsp> call, Throwable t) {
                // On failure only a toast is shown, and stu_video_src keeps the local path.
                ToastUtil.showToast(getActivity(), "视频上传失败");
            }
        });

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Loads the last cropped image path from preferences and shows the image at full resolution in
     * iv_imageView; a missing key or file leaves the view as it is.
     */
    private void showSavedImage() {
        String filePath = loadFilePath();
        if (filePath != null && new File(filePath).exists()) {
            Log.i("zk", "filePath=" + filePath + ",exists=true");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            Bitmap bm = BitmapFactory.decodeFile(filePath, options);
            iv_imageView.setImageBitmap(bm);
        }
    }

    private void saveFilePath(String filePath) {
        // Written with commit, so the path is stored before showSavedImage reads it right after.
        getActivity().getPreferences(Context.MODE_PRIVATE).edit().putString(KEY_FILE_PATH, filePath).commit();
    }

    private String loadFilePath() {
        // Returns null when no path was saved yet.
        return getActivity().getPreferences(Context.MODE_PRIVATE).getString(KEY_FILE_PATH, null);
    }

    private void tryTakePhoto() {
        // Four images is the limit; at four or more the crop screen is not opened.
        if (imagePaths.size() >= 4) {
            ToastUtil.showToast(getContext(), "您已选择4张图片，继续添加请酌情删除。");
            return;
        }
        startCameraCapture();
    }

    /**
     * 启动裁剪界面并设置裁剪选项
     */
    private void startCameraCapture() {
        // The crop output always goes to images/test.jpg under AppPaths.rootPath, through a
        // FileProvider Uri on every Android version. The crop screen reports back to this
        // fragment, where request code 203 handles it.
        String s = AppPaths.rootPath + "images" + File.separator;
        File file = new File(s, "test.jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProviderUtils.getUriFromFile(getContext(), file);
        } else {
            mUri = FileProviderUtils.getUriFromFile(getContext(), file);
        }

        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.OFF)
                .setActivityTitle("图片裁切")
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setCropMenuCropButtonTitle("裁剪")
                .setFixAspectRatio(false)
                .setOutputUri(mUri)
                .start(mContext, this);
    }

    /**
     * 打开图库选择图片
     */

    private void openGalleryPicker() {
        // Allows up to four images in total: with one image already present the picker lets three
        // more be chosen, and with four it shows a toast instead.
        int left = 4;
        if (imagePaths.size() >= 0 && imagePaths.size() <= 4 && 4 - imagePaths.size() >= 0) {
            left = 4 - imagePaths.size();
        }
        if (left <= 0) {
            ToastUtil.showToast(getContext(), "您已选择4张图片，继续添加请酌情删除。");
            return;
        }
        // Picked images come back under request code 2.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(left)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .imageEngine(new GlideImageEngine())
                .forResult(2);
    }

    @Override
    public void onDestroy() {
        // Removes a capture still waiting, so captureTask does not run against the views of a
        // destroyed page.
        mHandler.removeCallbacks(captureTask);
        super.onDestroy();
    }
}
