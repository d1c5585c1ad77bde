/*
 * Shows one analysis item in two WebViews, the question body and its explanation, both loaded from
 * HTML strings rather than URLs. The host activity creates the fragment, sets the item through
 * setAnalysisItem and puts sid, knowledgeId and power in its arguments. initViews reads those and
 * creates the presenter, and initData loads the pages. Both bottom buttons hide the button bar and
 * move the host to its next page. The left button first sends an already-studied request, and its
 * reply, through onBoolean, can show or hide the bar again.
 */
package com.my.studenthdpad.content.activity.answeranalysis;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.entry.AnswerAnalysisEntity;
import com.my.studenthdpad.content.mvp.contract.callbacks.AnswerAnalysisFragmentPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BooleanCallback;

public class AnswerAnalysisFragment extends BaseFragment implements BooleanCallback {

	@BindView(R.id.fragment_answer_analysis_bottomview)
	View bottomView;
	@BindView(R.id.fragment_answer_analysis_webview_question)
	WebView mWebViewQuestion;
	@BindView(R.id.fragment_answer_analysis_webview_answer)
	WebView mWebViewAnswer;
	private AnswerAnalysisFragmentPresenter presenter;
	/**
	 * Set in onAttach; used as the presenter's context and to call nextPage.
	 */
	AnswerAnalysisActivity activity;
	/**
	 * The item lives only in this field, not in the arguments, so an instance built without
	 * setAnalysisItem shows nothing.
	 */
	private AnswerAnalysisEntity.DataBean.ListBean analysisItem;
	private String knowledgeId;
	private String sid;
	private String power;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_answer_analysis;
	}

	@OnClick({R.id.include_answer_analysis_bottom_left, R.id.include_answer_analysis_bottom_right})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.include_answer_analysis_bottom_left:
				// The request is skipped when any argument is missing, but the pager still
				// advances.
				if (sid != null && knowledgeId != null && power != null) {
					hideBottomView();
					presenter.onMap(ApiParams.buildAlreadyStudy(sid, knowledgeId, power));
				}
				// On the last page this finishes the host activity.
				activity.nextPage();
				break;
			case R.id.include_answer_analysis_bottom_right:
				hideBottomView();
				activity.nextPage();
				break;
			default:
				break;
		}
	}

	public void hideBottomView() {
		// The null check lets presenter replies that arrive after unbind run without touching a
		// cleared field.
		if (bottomView != null) {
			bottomView.setVisibility(View.GONE);
		}
	}

	public void showBottomView() {
		if (bottomView != null) {
			bottomView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be AnswerAnalysisActivity; any other Activity makes this cast throw
		// ClassCastException.
		this.activity = (AnswerAnalysisActivity) activity;
	}

	@Override
	public void onPause() {
		// Both pages are reloaded from their HTML data on every pause, which resets their scroll
		// and script state.
		mWebViewAnswer.reload();
		mWebViewQuestion.reload();
		super.onPause();
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	public void onRetry() {

	}

	@Override
	public void initViews(View view, Bundle savedInstanceState) {

		bottomView.setVisibility(View.VISIBLE);
		// activity is already set here because onAttach runs before the view is created.
		presenter = new AnswerAnalysisFragmentPresenterImpl(activity, this);
		// getArguments must be non-null here. A missing key gives null, which turns off the
		// already-studied request in onClick.
		knowledgeId = getArguments().getString("knowledgeId");
		sid = getArguments().getString("sid");
		power = getArguments().getString("power");

	}


	@Override
	public void initData(Bundle savedInstanceState) {
		// With no item, both WebViews stay empty and unconfigured.
		if (analysisItem != null) {

			// 设置WebView属性，能够执行Javascript脚本
			WebSettings settings = mWebViewQuestion.getSettings();
			settings.setJavaScriptEnabled(true);

			settings.setDomStorageEnabled(true);
			// 对WebView进行焦点事件处理
			mWebViewQuestion.requestFocus();
			mWebViewQuestion.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onReceivedTitle(
						WebView view,
						String title) {
					super.onReceivedTitle(view, title);

				}

				@Override
				public void onProgressChanged(
						WebView view,
						int newProgress) {
					super.onProgressChanged(view, newProgress);
				}
			});
			mWebViewQuestion.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(
						WebView view, String url) {
					// 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
					mWebViewQuestion.loadUrl(url);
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

			// resumeTimers acts on every WebView in the process. It undoes any earlier
			// process-wide pauseTimers.
			mWebViewQuestion.resumeTimers();

			// 本地加载HTML中的body数据

			mWebViewQuestion.loadDataWithBaseURL(null, analysisItem.getBody(), "text/html", "utf-8",
					null);

			// 设置WebView属性，能够执行Javascript脚本
			mWebViewAnswer.getSettings().setJavaScriptEnabled(true);

			mWebViewAnswer.getSettings().setDomStorageEnabled(true);
			// 对WebView进行焦点事件处理
			mWebViewAnswer.requestFocus();
			mWebViewAnswer.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(
						WebView view,
						String title) {
					super.onReceivedTitle(view, title);
				}
				@Override
				public void onProgressChanged(
						WebView view,
						int newProgress) {
					super.onProgressChanged(view, newProgress);
				}
			});

			mWebViewAnswer.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(
						WebView view, String url) {
					// 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
					mWebViewAnswer.loadUrl(url);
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

			mWebViewAnswer.resumeTimers();

			// A null base URL loads the page as about:blank, so relative links in the HTML have no
			// server to resolve against.
			mWebViewAnswer.loadDataWithBaseURL(null, analysisItem.getParse(), "text/html", "utf-8",
					null);
		}

	}

	/**
	 * Only these two views are paused here; pauseTimers would act on the whole process. Nulling the fields
	 * lets later calls see that the views are torn down.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mWebViewAnswer != null) {
			// Loading about:blank first replaces the current page, so the item's scripts and media
			// stop before the view is paused.
			mWebViewAnswer.loadUrl("about:blank");
			mWebViewAnswer.stopLoading();
			// clearCache(true) also deletes files on disk. The WebView cache belongs to the whole
			// app, so this empties it for every WebView, not only this page.
			mWebViewAnswer.clearCache(true);
			mWebViewAnswer.clearHistory();
			mWebViewAnswer.onPause();
			mWebViewAnswer = null;
		}
		if (mWebViewQuestion != null) {
			mWebViewQuestion.loadUrl("about:blank");
			mWebViewQuestion.stopLoading();
			mWebViewQuestion.clearCache(true);
			mWebViewQuestion.clearHistory();
			mWebViewQuestion.onPause();
			mWebViewQuestion = null;
		}
	}

	@Override
	public void onBoolean(boolean check) {
		// true shows the button bar again and false hides it; the presenter calls this with the
		// reply to the already-studied request.
		if (check) {
			showBottomView();
		} else {
			hideBottomView();
		}
	}

	public void setAnalysisItem(AnswerAnalysisEntity.DataBean.ListBean analysisItem) {
		this.analysisItem = analysisItem;
	}

}
