/*
 * Shows an evaluation report in a WebView, with the report fetched as a URL, and offers a button
 * that opens SupplementaryStudyPlanActivity. initData reads sid, staskid and type from the intent,
 * chooses the title and the id to request, starts ReportPresenter and sets up the WebView.
 * onEvaluationReport then loads the returned URL. For type "2" a non-empty staskid is used in
 * place of sid, both for the report request and for the id passed on. AppConfig.classCode is set
 * when the study plan screen opens and reset to empty when this activity is destroyed.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.EvaluationReportCallback;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.StrUtils;

public class BrushAnswerPiGaiOverNewActivity extends BaseActivity implements EvaluationReportCallback {
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.pigai_over_new_webview)
    WebView mWebView;
    @BindView(R.id.tv_supplementary_study_plan)
    TextView tvBottomView;//"补充学案"




    private ReportPresenter reportPresenter;
    private String sid;
    private String staskid;
    private String type;

    @OnClick({R.id.iv_back,R.id.tv_supplementary_study_plan})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back closes every activity held in ActivityStack, this one included, since
                // initData adds it.
                ActivityStack.finishAll();
                break;
            case  R.id.tv_supplementary_study_plan:
                // Proceeds when either id is present. For type "2" with an empty staskid, sid is
                // passed as "sid"; otherwise staskid is passed.
                if(sid!=null||staskid!=null){
                    Intent intent = new Intent(this, SupplementaryStudyPlanActivity.class);
                    if("2".equals(type)){
                        if(StrUtils.isNullOrEmpty(staskid)){
                            intent.putExtra("sid", sid);
                        }else{
                            intent.putExtra("sid", staskid);
                        }
                        // classCode is a shared static value: it is set to "2" here and cleared
                        // for other types and in onDestroy.
                        AppConfig. classCode="2";
                    }else{
                        intent.putExtra("sid", sid);
                        AppConfig. classCode="";

                    }
                    intent.putExtra("type",type);
                    startActivity(intent);
                }
                break;

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brush_answer_pi_gai_over_new;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig. classCode="";
    }

    @Override
    protected void initData() {

        // The contains check keeps the activity from being added twice, so finishAll sees it only
        // once.
        if(!ActivityStack.activityList.contains(this)){
            ActivityStack.add(this);
        }
        Intent intent = getIntent();
        sid=intent.getStringExtra("sid");
        staskid = intent.getStringExtra("staskid");
        type = intent.getStringExtra("type");
        // The bottom button is shown unless the caller sets hiddenBottom to true; a missing extra
        // counts as false.
        if(intent.getBooleanExtra("hiddenBottom",false)){
            tvBottomView.setVisibility(View.GONE);
        } else {
            tvBottomView.setVisibility(View.VISIBLE);
        }


        if("2".equals(type)){
            tv_setTile.setText("提分任务报告");
            reportPresenter = new ReportPresenter(this, this);
            if(StrUtils.isNullOrEmpty(staskid)){
                reportPresenter.loadReport(ApiParams.buildEvaReport(sid,type));
            }else{
                reportPresenter.loadReport(ApiParams.buildEvaReport(staskid,type));
            }
        }else{
            tv_setTile.setText("测评报告");
            reportPresenter = new ReportPresenter(this, this);
            reportPresenter.loadReport(ApiParams.buildEvaReport(sid,type));
        }



        WebSettings webSettings = mWebView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // A wide viewport together with overview mode scales the page to fit the WebView width on
        // first load.
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        // setMixedContentMode exists only from API 21; compatibility mode lets an HTTPS page load
        // some HTTP resources, such as images, while blocking others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings ws = mWebView.getSettings();
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // refuse pages whose certificate is not valid
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 // Loading the URL in this same view and returning true keeps navigation inside
                 // the report page rather than in an external browser.
                 view.loadUrl(url);
                return true;
            }
        };

        mWebView.setWebViewClient(webViewClient);

    }

    @Override
    public void onEvaluationReport(ReportResponse reportResponse) {
        // The response's data is used as the URL of the report page.
        mWebView.loadUrl(reportResponse.getData());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
