/*
 * Shows one question from an error-book entry: the question body and the analysis as HTML in two
 * WebViews, the reference answer as text, and, depending on the question type, the student's own
 * answer and the knowledge points. All filling happens once in onCreateView, which reads the
 * DataEntity passed to the constructor. setWebContent loads an HTML string into a WebView, and
 * onDestroyView stops and releases both WebViews. When the entity is null, only the inflated
 * layout is shown.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.brushanswerfg;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.OptionAnswerAdapter;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.utils.DensityUtils;
import com.my.studenthdpad.content.utils.StrUtils;

import java.util.List;

/**
 * Description: 展示题目、作答结果、答案与解析
 */

public class BrushJieXiSimpleFragment extends Fragment {

    View rootView;
    TextView youAnswerTv;
    OptionAnswerAdapter optionAnswerAdapter;
    GridView gridView;
    TextView answerTv;
    WebView titleWebView;
    WebView analysisWebView;
    private TextView knowledgeTv;
    ScrollView scrollView;
    /**
     * The question to display. It is set only by the one-argument constructor and stays null with
     * the no-argument one, in which case onCreateView fills no content.
     */
    private ErrBookListBean.DataEntities.DataEntity dataEntity;
    LinearLayout llDraught;
    ImageView draughtImg;

    @SuppressLint("ValidFragment")
    public BrushJieXiSimpleFragment(ErrBookListBean.DataEntities.DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }


    public BrushJieXiSimpleFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_jiexisimple, container, false);

        llDraught = (LinearLayout) rootView.findViewById(R.id.ll_draught);
        draughtImg = (ImageView) rootView.findViewById(R.id.img_onlysmall_draught);

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview_onlysmall_ebanswerfragmentnew);

        gridView = (GridView) rootView.findViewById(R.id.gradview_simple_ebfragment);
        answerTv = (TextView) rootView.findViewById(R.id.tvdaan_onlysmall_ebfragment);

        titleWebView = (WebView) rootView.findViewById(R.id.webView_title_simple_ebfragment);
        analysisWebView = (WebView) rootView.findViewById(R.id.webview_onlysmall_ebfragment);
        youAnswerTv = (TextView) rootView.findViewById(R.id.select_tv_youranswer);
        knowledgeTv = (TextView) rootView.findViewById(R.id.tvkaodian_onlysmall_ebfragment);
        scrollView.setVisibility(View.VISIBLE);
        // With an entity present, the body, reference answer and analysis further down are filled
        // for every type; only the answer line and the knowledge text depend on auto and basetype.
        if (dataEntity != null) {

            // Type-specific display runs only when auto is "1" and a basetype is present;
            // otherwise youAnswerTv and knowledgeTv keep the state the layout gives them.
            if ("1".equals(dataEntity.getAuto()) && !TextUtils.isEmpty(dataEntity.getBasetype())) {
                //基础题型-单选题和多选题--选择题
                if ((dataEntity.getBasetype().equals("1")) || (dataEntity.getBasetype().equals("2"))) {
                    if (!StrUtils.isNullOrEmpty(dataEntity.getAnswerbody1())) {
                        youAnswerTv.setText("你的作答结果为：" + dataEntity.getAnswerbody1());
                    } else {
                        youAnswerTv.setText("你的作答结果为：" + "没有作答本题");
                    }
                    optionAnswerAdapter = new OptionAnswerAdapter(getActivity(), dataEntity);
                    // The grid gets one 101 dp cell per option and the same number of columns, so
                    // all options sit on one row; with 4 options the width is dpToPx(101) × 4, the
                    // pixel value of 404 dp.
                    ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                    //设置GridView宽度
                    layoutParams.width = DensityUtils.dpToPx(getActivity(), 101.0F) * dataEntity.getOptioncount();
                    gridView.setLayoutParams(layoutParams);
                    gridView.setNumColumns(dataEntity.getOptioncount());
                    gridView.setAdapter(optionAnswerAdapter);
                    knowledgeTv.setText(dataEntity.getKnowledges());


                } else if (("3".equals(dataEntity.getBasetype())) || ("4".equals(dataEntity.getBasetype())) ||
                        ("5".equals(dataEntity.getBasetype()))) {
                    //填空题(4)、判断题（5）、解答题（3）
                    //您的答案
                    if (!StrUtils.isNullOrEmpty(dataEntity.getAnswerbody1())) {
                        // For these types the answer line is hidden when nothing was answered,
                        // while the choice branch above shows a "not answered" text instead.
                        youAnswerTv.setVisibility(View.VISIBLE);
                        youAnswerTv.setText("你的作答结果为：" + dataEntity.getAnswerbody1());
                    } else {
                        youAnswerTv.setVisibility(View.GONE);
                    }
                    knowledgeTv.setText(dataEntity.getKnowledges());

                } else if (dataEntity.getBasetype().equals("9") && (dataEntity.getSub_questions() == null
                        || dataEntity.getSub_questions().isEmpty())) {             //组合题

                    // A combined question without sub-questions shows the entity's own answerbody1
                    // as the whole answer.
                    youAnswerTv.setText("你的作答结果为：" + dataEntity.getAnswerbody1());

                    knowledgeTv.setText(dataEntity.getKnowledges());

                } else if ("9".equals(dataEntity.getBasetype())) {

                    // Reached only for basetype 9 with a non-empty sub-question list, since the
                    // branch above takes the null and empty cases. Each sub-question adds "number.
                    // answer", using "无作答" for a blank answer, with a separator after every entry
                    // but the last; sub-questions 1 and 2 answered "A" and blank give "1. A ,
                    // 2. 无作答".
                    StringBuffer sb = new StringBuffer();
                    int quesposition = 0;
                    List<ErrBookListBean.DataEntities.DataEntity.SubQuestionsBean> sub_questions = dataEntity.getSub_questions();

                    if (sub_questions != null && sub_questions.size() > 0) {

                        for (int i = 0; i < sub_questions.size(); i++) {

                            quesposition = sub_questions.get(i).getQuestion_no();    //小题的序号
                            String answercontent = sub_questions.get(i).getAnswerbody1();
                            if (StrUtils.isNullOrEmpty(answercontent)) {
                                answercontent = "无作答";
                            }
                            if (i != sub_questions.size() - 1) {
                                sb.append(quesposition + ". " + answercontent + " ,     ");
                            } else {

                                sb.append(quesposition + ". " + answercontent);
                            }
                        }

                    }


                    if (!StrUtils.isNullOrEmpty(sb.toString())) {
                        //展示你的答案
                        youAnswerTv.setVisibility(View.VISIBLE);
                        youAnswerTv.setText("你的作答结果为：" + sb);

                    } else {

                        youAnswerTv.setVisibility(View.GONE);
                    }


                    knowledgeTv.setText(dataEntity.getKnowledges());


                }

            }

            //题目
            setWebContent(titleWebView, dataEntity.getBody());
            //答案
            answerTv.setText(dataEntity.getAnswer1());
            //解析
            setWebContent(analysisWebView, dataEntity.getParse());

            // The draft section is hidden whenever an entity is shown, and nothing in this class
            // makes it visible.
            llDraught.setVisibility(View.GONE);


        }


        return rootView;

    }

    /**
     * 展示webview
     *
     * @param webView
     * @param content
     */
    private void setWebContent(final WebView webView, String content) {
        // Null content leaves the WebView as it is; an empty string is still loaded.
        if (content == null) {
            return;
        }

        // Lets scripts embedded in the question or analysis HTML run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        // The chrome client and the page-start and page-finish callbacks below only call super, so
        // they add nothing beyond the default behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            // 获取加载网页的进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the target into the captured webView, the same view the callback receives;
                // returning true stops the WebView's own default handling of the URL.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });

        // Timers are process-wide. Without this resume, a pause left elsewhere in the process
        // would keep this view's JavaScript timers stopped.
        webView.resumeTimers();
        // With a null base URL, relative links and images in the HTML resolve against about:blank;
        // the string is read as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }


    /**
     * 它是在Fragment的layout被移除的时候执行的生命周期
     */
    @Override
    public void onDestroyView() {

        // Each WebView is stopped, its cache including disk files cleared, its history dropped and
        // the view paused, then the field is nulled so the fragment keeps no reference to a view
        // being removed; onCreateView assigns fresh views if the layout is created again.
        if (analysisWebView != null) {
            analysisWebView.stopLoading();
            analysisWebView.clearCache(true);
            analysisWebView.clearHistory();
            analysisWebView.onPause();
            analysisWebView = null;

        }
        if (titleWebView != null) {
            titleWebView.stopLoading();
            titleWebView.clearCache(true);
            titleWebView.clearHistory();
            titleWebView.onPause();
            titleWebView = null;

        }
        // super is called only after both WebViews are released.
        super.onDestroyView();

    }

}
