/*
 * Connects AnswerAnalysisFragment to its layout. The constructor finds the bottom bar and both
 * WebViews by id, throwing IllegalStateException if one is missing, and routes both bottom buttons
 * to onClick through a debouncing listener. unbind clears the three fields and both listeners, and
 * throws if called twice.
 */
package com.my.studenthdpad.content.activity.answeranalysis;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class AnswerAnalysisFragment_ViewBinding implements Unbinder {

	private AnswerAnalysisFragment target;

	private View viewBottomLeft;
	private View viewBottomRight;

	public AnswerAnalysisFragment_ViewBinding(final AnswerAnalysisFragment target, View source) {
		this.target = target;

		View view;
		// bottomView is bound as a plain View with no cast, since the fragment only changes its
		// visibility.
		target.bottomView = Utils.findRequiredView(source, R.id.fragment_answer_analysis_bottomview, "field 'bottomView'");
		target.mWebViewQuestion = Utils.findRequiredViewAsType(source, R.id.fragment_answer_analysis_webview_question, "field 'mWebViewQuestion'", WebView.class);
		target.mWebViewAnswer = Utils.findRequiredViewAsType(source, R.id.fragment_answer_analysis_webview_answer, "field 'mWebViewAnswer'", WebView.class);
		view = Utils.findRequiredView(source, R.id.include_answer_analysis_bottom_left, "method 'onClick'");
		viewBottomLeft = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.include_answer_analysis_bottom_right, "method 'onClick'");
		viewBottomRight = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		AnswerAnalysisFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// Once these are cleared, the null checks in hideBottomView, showBottomView and onDestroy
		// skip any work on these views.
		target.bottomView = null;
		target.mWebViewQuestion = null;
		target.mWebViewAnswer = null;

		viewBottomLeft.setOnClickListener(null);
		viewBottomLeft = null;
		viewBottomRight.setOnClickListener(null);
		viewBottomRight = null;
	}
}
