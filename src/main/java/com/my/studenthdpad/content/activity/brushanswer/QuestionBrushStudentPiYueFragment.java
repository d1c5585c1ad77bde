/*
 * Shows one question as HTML in a WebView and, for questions whose auto value is "2", the
 * student's answer text and image plus a score field for grading. The constructor keeps the
 * question and its body. createContentView inflates the layout and looks up the views.
 * bindPosition then fills the numbering, and loadQuestion loads the page, wires the buttons and
 * puts an entry with an empty answer into AppConfig.answerCache under the question id.
 * scoreWatcher writes each valid edit of the score field into that shared cache entry, including
 * edits made by the full-mark and zero buttons.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.answerTest.answerFg.BaseFragment;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The ValidFragment lint warning is silenced because the question is supplied through a
 * constructor argument.
 */
@SuppressLint("ValidFragment")
public class QuestionBrushStudentPiYueFragment extends BaseFragment implements View.OnClickListener {


    String body = null;
    String scoreText = null;
    LinearLayout answerSelectionLayout;


    LinearLayout subjectiveQuestionLayout;

    WebView wvWebView;
    ProgressBar webProgress;

    /**
     * The question being graded: its id keys the cache entry and its score is the upper bound for
     * the entered mark.
     */
    private AfterClassQuestionRsp.DataEntity.SetEntity question;

    EditText etInput;
    /**
     * Zero-based index of this question among those being graded; it is set by bindPosition and
     * shown one-based.
     */
    private  int position;

    
    TextView tv_piyue;


    private List<AfterClassQuestionRsp.DataEntity.SetEntity> questionList;


    ImageView iv_imageView;

    LinearLayout imageLayout;

    FrameLayout mContent;

    RadioButton answerRadio;
    RadioButton resolveRadio;

    /**
     * Set by the tab handlers to record which tab was chosen last.
     */
    boolean answerTabSelected;
    boolean resolveTabSelected;

    TextView tvQtype;
    TextView tvNum;
    TextView tvScore;
    TextView tvFull;
    TextView tvZero;

    TextView et_imageViewContent;

    private final String TAG="QuestionBrushStudentPiY";





    /**
     * body is taken from the question here, so setupWebView later shows the body the question held
     * at construction.
     */
    @SuppressLint("ValidFragment")
    public QuestionBrushStudentPiYueFragment(AfterClassQuestionRsp.DataEntity.SetEntity question) {
        this.question = question;
        body=question.getBody();
    }



    /**
     * Needs the views from createContentView, since it writes to tvNum and tv_piyue; with position
     * 2 and five fragments it shows question 3 and progress 3/5.
     */
    public  void bindPosition(int position, List<AfterClassQuestionRsp.DataEntity.SetEntity> questionList, ArrayList<Fragment>  mFragmentList){
        this.position=position;
        this.questionList=questionList;
        tvNum.setText("第"+(position+1)+"题");
        tv_piyue.setText("批阅进度："+(position+1)+"/"+mFragmentList.size());
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_answer_huping_piyue_zy_fg, null);

        answerSelectionLayout = (LinearLayout) view
                .findViewById(R.id.root_answer_radio_single_selection);
        tvQtype = (TextView) view.findViewById(R.id.tv_qtype);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvScore = (TextView) view.findViewById(R.id.tv_scrose);
        tv_piyue = (TextView) view.findViewById(R.id.tv_piyue);
        tvFull = (TextView) view.findViewById(R.id.tv_full);
        tvZero = (TextView) view.findViewById(R.id.tv_zero);
        wvWebView = (WebView) view.findViewById(R.id.wvWebView);
        webProgress = (ProgressBar) view.findViewById(R.id.pbWebView);
        subjectiveQuestionLayout = (LinearLayout) view.findViewById(R.id.rl_zhuguanQ);
        imageLayout = (LinearLayout) view.findViewById(R.id.ll_showImage);
        iv_imageView = (ImageView) view.findViewById(R.id.iv_imageView);
        et_imageViewContent = (TextView) view.findViewById(R.id.et_imageViewContent);
        etInput=(EditText) view.findViewById(R.id.et_input);


        mContent = (FrameLayout) view.findViewById(R.id.content);

        answerRadio = (RadioButton) view.findViewById(R.id.rb_answerTitle);
        resolveRadio = (RadioButton) view.findViewById(R.id.rb_resolveTitle);

        answerRadio.setOnClickListener(this);
        resolveRadio.setOnClickListener(this);
        // position is read as it stands at inflation time; a later bindPosition updates tvNum and
        // tv_piyue but not this label.
        answerRadio.setText("第"+(position+1)+"题 题目");

        return view;
    }

    @Override
    public void loadQuestion() {
        Logger.debug("LogUtils:AnswerAfterclassZYFragment","beanBody"+question.getBody());
        setupWebView();

        // Opens the HDPadUserSpCache preferences to read realname, with an empty string as the
        // default passed in, for the answer caption below.
        SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
        realname= (String) SharedPrefs.get("realname","");

        // Only an auto value of "2" fills the subjective layout, type label, full-mark text,
        // answer caption and answer image; other values leave those views as the layout defines
        // them.
        if(question.getAuto().equals("2")) {
            subjectiveQuestionLayout.setVisibility(View.VISIBLE);
            tvQtype.setText("题型:主观题");
            tvScore.setText("满分 "+question.getScore()+" 分");
            et_imageViewContent.setText(realname+" 的回答 :  " + question.getAnswerbody1());
            // Glide fetches the student's answer image asynchronously and sets it on iv_imageView
            // when it arrives.
            Glide.with(getActivity()).load(question.getStu_answer_src()).into(iv_imageView);
        }

        tvFull.setOnClickListener(this);
        tvZero.setOnClickListener(this);

        // From here on every text change runs through scoreWatcher, including programmatic setText
        // calls from the full-mark and zero buttons.
        etInput.addTextChangedListener(scoreWatcher);
        // answerChanged is reset and then tested, so the block always runs: each load replaces
        // this question's cache entry with one holding an empty answer, discarding any score
        // cached before.
        answerChanged=false;
        if(!answerChanged){
        UploadAnswerAll  uploadAnswerAll =new UploadAnswerAll();
        uploadAnswerAll.setPid(question.getQuestion_id());
        uploadAnswerAll.setAnswerbody1("");
        AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);

        }
    }


    /**
     * Shows the answer selection area, colours the answer tab red and the resolve tab grey.
     */
    private void selectAnswerTab() {
        answerTabSelected = true;
        resolveTabSelected = false;
        answerSelectionLayout.setVisibility(View.VISIBLE);
        answerRadio.setTextColor(Color.parseColor("#eb4438"));
        resolveRadio.setTextColor(Color.parseColor("#ff777777"));
    }

    /**
     * Mirror of selectAnswerTab: hides the answer selection area and swaps the two tab colours.
     */
    private void selectResolveTab() {
        answerTabSelected = false;
        resolveTabSelected = true;
        answerSelectionLayout.setVisibility(View.GONE);
        answerRadio.setTextColor(Color.parseColor("#ff777777"));
        resolveRadio.setTextColor(Color.parseColor("#eb4438"));
    }


    /**
     * Becomes true once scoreWatcher has stored an accepted score in the cache.
     */
    Boolean answerChanged=false;

    String realname;
    /**
     * Last text accepted by scoreWatcher, kept as typed, for example "7.5" or "7.".
     */
    String score=null;

    /**
     * Enables JavaScript, ties the progress bar to the page's load progress and loads the
     * question's HTML body directly.
     */
    private void setupWebView() {
        WebSettings webSettings = wvWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wvWebView.requestFocus();
        // The Chrome client only feeds the load percentage, 0 to 100, into webProgress.
        wvWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                webProgress.setProgress(newProgress); // 设置预加载进度条的值
            }
        });
        wvWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps link navigation inside this WebView
            // instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wvWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                webProgress.setVisibility(View.VISIBLE); // 显示预加载进度条
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webProgress.setVisibility(View.GONE); // 隐藏预加载进度条
            }
        });
        // WebView timers are process-wide and may have been paused elsewhere, so they are resumed
        // before every load; otherwise scripts in any WebView stay stalled.
        wvWebView.resumeTimers();

        // With a null base URL the HTML has no origin, so relative paths in body have nothing to
        // resolve against; absolute URLs still load.
        wvWebView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
    }

    @Override
    public void onDestroyView() {
        // onPause pauses only this WebView; pauseTimers would affect every WebView in the app.
        if (wvWebView != null) {
            // Stops loading and clears the cache and history before dropping the reference; the
            // null assignment makes the null check skip this block once the view is released.
            wvWebView.stopLoading();
            wvWebView.clearCache(true);
            wvWebView.clearHistory();
            wvWebView.onPause();
            wvWebView = null;
        }
        super.onDestroyView();
    }

    /**
     * Checks each edit and mirrors the accepted score into the cache entry for this question. The
     * whole text must be a plain decimal number.
     */
    private TextWatcher scoreWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            // Accepts digits with an optional dot and optional decimals: "8", "8." and "8.5" pass,
            // while ".5", "-1" and "8a" do not.
            Pattern pattern = Pattern.compile("[0-9]+(\\.[0-9]*)?");
            pattern.matcher(s);

            // Empty text, as after clearing, is ignored and leaves the cached score unchanged.
            if(s.length()>0){

                // Text that is not a plain decimal number clears the field. Clearing fires this
                // callback again with empty text, which the length check skips.
                if(!pattern.matcher(s.toString()).matches()){
                    etInput.setText("");
                    ToastUtil.showToast(getActivity(), "请输入数字!");
                }else{
                    score=s.toString();
                    if(score==null||score.equals(""))return;
                    // The score is compared as a float with the full score: with a full score of
                    // 10, "10" is stored and "10.5" clears the field. Clearing does not touch the
                    // cache, so after typing "1" then "12" the entry still holds "1".
                    if(Float.parseFloat(score)>question.getScore()){
                        ToastUtil.showToast(getActivity(),"打分不能超过题的总分哦!");
                        etInput.setText("");
                    }else if(!AppConfig.answerCache.containsKey(question.getQuestion_id())){
                        UploadAnswerAll uploadAnswerAll=new UploadAnswerAll();
                        uploadAnswerAll.setPid(question.getQuestion_id());
                        uploadAnswerAll.setAnswerbody1(""+score);
                        AppConfig.answerCache.put(question.getQuestion_id(), uploadAnswerAll);
                        answerChanged=true;
                        Logger.debug("LogUtils:QuestionHuPingStudentPiYueFragment", score);
                    }else{
                        // Otherwise the cached entry is updated in place, so no new put is needed.
                        UploadAnswerAll uploadAnswerAll= AppConfig.answerCache.get(question.getQuestion_id());
                        uploadAnswerAll.setAnswerbody1(""+score);
                        answerChanged=true;
                    }
                }
            }


        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d(TAG, "beforeTextChanged() called with: s = [" + s + "], start = [" + start + "], count = [" + count + "], after = [" + after + "]");

        }
        @Override
        public void afterTextChanged(Editable s) {
            Log.d(TAG, "afterTextChanged() called with: s = [" + s + "]");
        }
    };




 
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_answerTitle:
                selectAnswerTab();
                break;
            case R.id.rb_resolveTitle:
                selectResolveTab();
                break;
            case R.id.tv_full:
                // Puts the full score into the field; scoreWatcher then stores it, since it does
                // not exceed the full score.
                etInput.setText(question.getScore()+"");
                break;
            case R.id.tv_zero:
                if(etInput!=null){
                    // Writing "0" likewise goes through scoreWatcher and caches a zero score.
                    etInput.setText("0");

                }
                break;
        }

    }



}
