/*
 * Renders one already-submitted homework question in read-only form for the history review screen.
 * The constructor captures the question and its HTML body. createContentView inflates the layout,
 * wires click listeners and sizes the option-letter grid from the option count. loadQuestion then
 * fills in the student's text and image answer and picks a layout branch from the question type
 * and auto flag. Choice and judge questions render the body in wvWebView. Subjective questions
 * render it in webView2. onDestroyView stops and releases whichever web views remain.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerDingZhengFg;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ui.QuestionTiJiaoHistoryFinishPiGaiActivity;
import com.my.studenthdpad.content.answerTest.adapter.OptionLetterAdapter;
import com.my.studenthdpad.content.answerTest.answerFg.BaseFragment;
import com.my.studenthdpad.content.answerTest.view.MyGridView;
import com.my.studenthdpad.content.entry.answerTest.QuestionTiJiaoHistoryFinishRsp;
import com.my.studenthdpad.content.utils.DensityUtils;
import com.my.studenthdpad.content.utils.ImageLoader;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.dialog.ImagePreviewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression is needed because the only constructor takes the question as an argument.
 * The fragment gets its data by constructor injection rather than through arguments.
 */
@SuppressLint("ValidFragment")
public class QuestionTiJiaoHistoryFinishPiGaiFragment extends BaseFragment implements View.OnClickListener {
    TextView contentText;
    WebView wvWebView;
    WebView webView2;
    ProgressBar progressBar;
    LinearLayout subjectiveLayout;
    LinearLayout choiceLayout;
    LinearLayout judgeLayout;
    RelativeLayout correctLayout;
    RelativeLayout wrongLayout;

    LinearLayout radioSelectionRoot;
    RadioButton answerRadio;
    RadioButton resolveRadio;

    MyGridView optionsGrid;
    CheckBox checkBox1;
    CheckBox correctCheckBox;
    CheckBox wrongCheckBox;
    TextView randomText;
    FrameLayout mContent;

    /**
     * Read by createContentView and loadQuestion, so it must be non-null before either runs.
     */
    private QuestionTiJiaoHistoryFinishRsp.DataEntity question;

    private int optionCount;
    private OptionLetterAdapter optionsAdapter;
    TextView uploadImageText;
    TextView uploadFileText;
    TextView uploadVideoText;

    LinearLayout imageContainer;
    ImageView iv_imageView;
    TextView et_imageViewContent;

    boolean answerSelected;
    boolean resolveSelected;

    TextView tvQuestionType;

    TextView uploadFullScreenText;

    private int position;
    private List<QuestionTiJiaoHistoryFinishRsp.DataEntity> dataList;
    /**
     * Fixed at construction from question.getBody(); both web-view setup methods load this same
     * HTML string.
     */
    String body = null;
    String rawText = null;
    private List<String> imagePaths;
    /**
     * Holds exactly one entry, the student's answer image source. loadQuestion copies it into
     * imagePaths for the preview dialog.
     */
    private final String[] answerSources=new String[1];

    @SuppressLint("ValidFragment")
    public QuestionTiJiaoHistoryFinishPiGaiFragment(QuestionTiJiaoHistoryFinishRsp.DataEntity question) {
        this.question = question;
        body = question.getBody();
    }

    /**
     * Call before createContentView builds the view, because position is read there for the title.
     * Until then position is 0 and the title reads as question 1.
     */
    public void setPageData(int position, List<QuestionTiJiaoHistoryFinishRsp.DataEntity> dataList) {
        this.position = position;
        this.dataList = dataList;
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(activity, R.layout.activity_answer_question_tijiao_history_fg, null);

        radioSelectionRoot = (LinearLayout) view.findViewById(R.id.root_answer_radio_single_selection);
        tvQuestionType = (TextView) view.findViewById(R.id.tv_qtype);
        wvWebView = (WebView) view.findViewById(R.id.wvWebView);
        progressBar = (ProgressBar) view.findViewById(R.id.pbWebView);
        subjectiveLayout = (LinearLayout) view.findViewById(R.id.rl_zhuguanQ);
        choiceLayout = (LinearLayout) view.findViewById(R.id.liear);
        correctLayout = (RelativeLayout) view.findViewById(R.id.rl_dui);
        wrongLayout = (RelativeLayout) view.findViewById(R.id.rl_Cuo);
        judgeLayout = (LinearLayout) view.findViewById(R.id.rl_duiCuo);
        webView2 = (WebView) view.findViewById(R.id.wvWebView_2);
        uploadImageText = (TextView) view.findViewById(R.id.tv_uploadImage);
        uploadFileText = (TextView) view.findViewById(R.id.tv_uploadFile);
        uploadVideoText = (TextView) view.findViewById(R.id.tv_uploadVideo);
        uploadFullScreenText = (TextView) view.findViewById(R.id.tv_uploadFullScreen);
        imageContainer = (LinearLayout) view.findViewById(R.id.ll_showImage);
        iv_imageView = (ImageView) view.findViewById(R.id.iv_imageView);
        et_imageViewContent = (TextView) view.findViewById(R.id.et_imageViewContent);
        contentText = (TextView) view.findViewById(R.id.et_contentDetails);
        optionsGrid = (MyGridView) view.findViewById(R.id.lv_options1);
        checkBox1 = (CheckBox) view.findViewById(R.id.cb_CheckBox1);
        correctCheckBox = (CheckBox) view.findViewById(R.id.cb_CheckBox_Dui);
        wrongCheckBox = (CheckBox) view.findViewById(R.id.cb_CheckBox_Cuo);
        randomText = (TextView) view.findViewById(R.id.tv_random);
        mContent = (FrameLayout)view.findViewById(R.id.content);

        answerRadio = (RadioButton) view.findViewById(R.id.rb_answerTitle);
        resolveRadio = (RadioButton) view.findViewById(R.id.rb_resolveTitle);

        answerRadio.setOnClickListener(this);
        resolveRadio.setOnClickListener(this);

        //选项
        optionCount = Integer.parseInt(question.getOptioncount());
        optionsAdapter = new OptionLetterAdapter(getActivity(),Integer.parseInt(question.getOptioncount()), optionsGrid);

        ViewGroup.LayoutParams params = optionsGrid.getLayoutParams();
        // The grid is one 101dp cell per option. For example, 4 options give dp2px(101) * 4
        // pixels, matching the column count set below.
        params.width = DensityUtils.dp2px(getActivity(), 101.0F) * Integer.parseInt(question.getOptioncount()); //计算gridView的宽度
        optionsGrid.setLayoutParams(params);

        optionsGrid.setNumColumns(Integer.parseInt(question.getOptioncount()));
        optionsGrid.setAdapter(optionsAdapter);

        // Title is 1-based: position 0 shows "第1题 题目", position 2 shows "第3题 题目".
        answerRadio.setText("第" + (position + 1) + "题 题目");
        // The upload text views share this fragment's onClick, which handles only the two radio
        // ids.
        uploadImageText.setOnClickListener(this);
        uploadFileText.setOnClickListener(this);
        uploadVideoText.setOnClickListener(this);
        uploadFullScreenText.setOnClickListener(this);
        return view;
    }


    @Override
    public void loadQuestion() {
        // A fresh list on each call, so calling loadQuestion again does not pile up duplicate
        // paths.
        imagePaths = new ArrayList<>();
        answerSources[0]=question.getStu_answer_src();
        //展示图片部分
        if (!StrUtils.isNullOrEmpty(question.getStu_answer_src())) {
            imageContainer.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.GONE);
        }
        iv_imageView.setVisibility(View.VISIBLE);
        ImageLoader.loadUrlWithSize(activity, question.getStu_answer_src(), iv_imageView, 0, R.drawable.showimgerror);

        //追加对回答的处理
        if (StrUtils.isNullOrEmpty(question.getAnswerbody1()) &&StrUtils.isNullOrEmpty(question.getStu_answer_src())){
            contentText.setText("您没有作答！");
            contentText.setTextColor(Color.parseColor("#FF6666"));
        }else {
            contentText.setText("您的回答:  " + question.getAnswerbody1());
        }

        // answerSources has length 1, so imagePaths ends up with exactly one element, even when
        // that source is empty.
        for (int i = 0; i < answerSources.length; i++) {
            imagePaths.add(answerSources[i]);
        }

        iv_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview dialog receives the list built above, so it shows the single answer
                // image.
                new ImagePreviewDialog(getActivity(), imagePaths, 5).show();
            }
        });

        correctCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        wrongCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        Logger.debug("LogUtils:AnswerAfterclassZYFragment", "beanBody" + question.getBody());


        // Branch order matters. "单选题" matches without checking auto, while "选择题", "多选题" and "判断题"
        // need auto "1". Any other question falls to the auto "2" subjective branch, and if auto
        // isn't "2" either, nothing loads. A null type or auto throws NullPointerException here.
        if (question.getNew_type().equals("单选题") || (question.getNew_type().equals("选择题") && question.getAuto().equals("1"))) {
            //选择题
            setupWebView();
            // INVISIBLE rather than GONE on the unused panels keeps their space reserved, so the
            // layout does not shift between question types.
            wvWebView.setVisibility(View.VISIBLE);
            webView2.setVisibility(View.GONE);
            checkBox1.setVisibility(View.INVISIBLE);
            randomText.setVisibility(View.INVISIBLE);
            choiceLayout.setVisibility(View.VISIBLE);
            judgeLayout.setVisibility(View.INVISIBLE);
            subjectiveLayout.setVisibility(View.INVISIBLE);
            tvQuestionType.setText("选择题");

            // Single-choice mode lets the grid keep at most one checked letter.
            optionsGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
            optionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((QuestionTiJiaoHistoryFinishPiGaiActivity) getActivity()).scheduleNextPage();
                }
            });

        } else if (question.getNew_type().equals("多选题") && question.getAuto().equals("1")) {
            setupWebView();
            wvWebView.setVisibility(View.VISIBLE);
            webView2.setVisibility(View.GONE);
            checkBox1.setVisibility(View.INVISIBLE);
            randomText.setVisibility(View.INVISIBLE);
            choiceLayout.setVisibility(View.VISIBLE);
            judgeLayout.setVisibility(View.INVISIBLE);
            subjectiveLayout.setVisibility(View.INVISIBLE);
            tvQuestionType.setText("多选题");


            // Multiple-choice mode lets several letters stay checked at once.
            optionsGrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
            optionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                       optionsAdapter.notifyDataSetChanged();

                }
            });
            optionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

        } else if (question.getNew_type().equals("判断题") && question.getAuto().equals("1")) {
            // Judge (true/false) questions show judgeLayout in place of the letter grid.
            setupWebView();
            wvWebView.setVisibility(View.VISIBLE);
            webView2.setVisibility(View.GONE);
            checkBox1.setVisibility(View.INVISIBLE);
            randomText.setVisibility(View.INVISIBLE);
            choiceLayout.setVisibility(View.INVISIBLE);
            judgeLayout.setVisibility(View.VISIBLE);
            subjectiveLayout.setVisibility(View.INVISIBLE);
            tvQuestionType.setText("判断题");

        } else if (question.getAuto().equals("2")) {
            setupSubjectiveWebView();
            wvWebView.setVisibility(View.GONE);
            webView2.setVisibility(View.VISIBLE);
            checkBox1.setVisibility(View.INVISIBLE);
            randomText.setVisibility(View.INVISIBLE);
            choiceLayout.setVisibility(View.INVISIBLE);
            judgeLayout.setVisibility(View.GONE);
            subjectiveLayout.setVisibility(View.VISIBLE);
            tvQuestionType.setText("主观题");
        }

    }


//作答方式
    private void selectAnswer() {
        // The two flags always hold opposite values. selectAnswer and selectResolve are the only
        // writers, and each sets both flags together with the matching highlight colour.
        answerSelected = true;
        resolveSelected = false;
        // In answer mode the single-selection row is visible; selectResolve hides it again with
        // GONE.
        radioSelectionRoot.setVisibility(View.VISIBLE);
        answerRadio.setTextColor(Color.parseColor("#eb4438"));
        resolveRadio.setTextColor(Color.parseColor("#ff777777"));
    }

//解答方式
    private void selectResolve() {
        answerSelected = false;
        resolveSelected = true;
        radioSelectionRoot.setVisibility(View.GONE);
        answerRadio.setTextColor(Color.parseColor("#ff777777"));
        resolveRadio.setTextColor(Color.parseColor("#eb4438"));
    }


    /**
     * Configures wvWebView with JavaScript on. Page progress drives progressBar, which is shown on
     * page start and hidden on page finish. The method then renders body.
     */
    private void setupWebView() {
        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.requestFocus();
        wvWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs 0 to 100, matching the progress bar's default maximum of 100.
                progressBar.setProgress(newProgress);
            }

        });

        wvWebView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the url in this same view keeps every link navigation
            // inside wvWebView instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wvWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

        // WebView timers are process-wide. Resuming here restarts them in case something else
        // left them paused.
        wvWebView.resumeTimers();
        // With a null base URL, the body HTML is loaded as UTF-8 text rather than fetched from a
        // page address.
        wvWebView.loadDataWithBaseURL(null, body, "text/html",
                "utf-8", null);
    }

    /**
     * Same setup as setupWebView, but for webView2 and with no progress bar. Its callbacks only
     * call the default behaviour, so loading shows no indicator.
     */
    private void setupSubjectiveWebView() {
        webView2.getSettings().setJavaScriptEnabled(true);
        webView2.requestFocus();
        webView2.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

        webView2.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps link navigation inside webView2, as the first view does.
                webView2.loadUrl(url);
                return true;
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

        webView2.resumeTimers();
        // Renders the same body HTML as the choice branches, but in the subjective-layout web
        // view.
        webView2.loadDataWithBaseURL(null, body, "text/html",
                "utf-8", null);
    }

    /**
     * clearCache(true) acts on every WebView in the app, not just these two, while onPause()
     * affects only the view it is called on. The fields are nulled so the null checks
     * make a repeated call harmless.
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

        if (webView2 != null) {
            webView2.stopLoading();
            webView2.clearCache(true);
            webView2.clearHistory();
            webView2.onPause();
            webView2 = null;
        }
        super.onDestroyView();

    }

    @Override
    public void onClick(View v) {
        // Only the two radio buttons change state here. Clicks from the upload text views reach
        // the default case and do nothing.
        switch (v.getId()) {
            case R.id.rb_answerTitle:
                selectAnswer();
                break;
            case R.id.rb_resolveTitle:
                selectResolve();
                break;
            default:
                break;
        }
    }

}
