/*
 * Binds QuestionDingZhengDetailsActivity's layout views to its fields, sends clicks from seven
 * views to the activity's single onClick handler, and reverses both on unbind. Besides standard
 * widgets, it binds a NoScrollViewPager for the answer pages, an ExoPlayer PlayerView and a
 * NewPlaybackControlView. Each clickable view is looked up once as a plain View, cast into its
 * field, stored in a private field here and given a debouncing listener. Unbind nulls every
 * activity field first and then uses those stored views to detach the listeners. The activity
 * reference acts as a state flag, so unbind works once per binding.
 */
package com.my.studenthdpad.content.activity.ui;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.widget.NewPlaybackControlView;
import com.my.studenthdpad.content.widget.NoScrollViewPager;

public class QuestionDingZhengDetailsActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and cleared by unbind; null means the binding is already released.
	 */
	private QuestionDingZhengDetailsActivity activity;
	/**
	 * Each of these seven holds a view that carries a listener. This lets unbind detach the
	 * listeners after it has already nulled the matching activity fields.
	 */
	private View btnPreviousView;
	private View commitThisAnswerView;
	private View btnNextView;
	private View lookTijiaoView;
	private View lookCaoGaoView;
	private View llTimeView;
	private View looksuiceView;

	/**
	 * All lookups are required: a missing id, or a view of another class, makes construction throw
	 * with the quoted description. The layout and the fields must therefore match exactly.
	 */
	public QuestionDingZhengDetailsActivity_ViewBinding(final QuestionDingZhengDetailsActivity target, View source) {
		this.activity = target;

		View view;
		target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
		target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
		target.tv_piyue_hide = Utils.findRequiredViewAsType(source, R.id.tv_piyue_hide, "field 'tv_piyue_hide'", TextView.class);
		target.tv_piyue = Utils.findRequiredViewAsType(source, R.id.tv_piyue, "field 'tv_piyue'", TextView.class);
		// Bound as the custom NoScrollViewPager type, so the layout's vp_answer must be that class
		// or a subclass of it.
		target.vp_answer = Utils.findRequiredViewAsType(source, R.id.vp_answer, "field 'vp_answer'", NoScrollViewPager.class);
		// Found first as an untyped View so that one instance serves the field, the stored
		// reference and the listener.
		view = Utils.findRequiredView(source, R.id.btn_previous, "field 'btn_previous' and method 'onClick'");
		target.btn_previous = Utils.castView(view, R.id.btn_previous, "field 'btn_previous'", Button.class);
		btnPreviousView = view;
		// Drops rapid repeat taps and forwards the rest to onClick. All seven listeners call that
		// same method, so it must branch on the clicked view's id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tv_numfirst = Utils.findRequiredViewAsType(source, R.id.tv_numfirst, "field 'tv_numfirst'", TextView.class);
		target.btn_nums = Utils.findRequiredViewAsType(source, R.id.btn_nums, "field 'btn_nums'", TextView.class);
		// The CommitThisAnswer field is a TextView bound from the vp_commit_this_answer id. Its
		// clicks go to the same onClick as the buttons.
		view = Utils.findRequiredView(source, R.id.vp_commit_this_answer, "field 'CommitThisAnswer' and method 'onClick'");
		target.CommitThisAnswer = Utils.castView(view, R.id.vp_commit_this_answer, "field 'CommitThisAnswer'", TextView.class);
		commitThisAnswerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
		target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
		btnNextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The imgOnlyTj field takes the iv_lookTijiao id, so code that uses imgOnlyTj acts on that
		// image.
		view = Utils.findRequiredView(source, R.id.iv_lookTijiao, "field 'imgOnlyTj' and method 'onClick'");
		target.imgOnlyTj = Utils.castView(view, R.id.iv_lookTijiao, "field 'imgOnlyTj'", ImageView.class);
		lookTijiaoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// This image has no listener; the click for it is handled on its ll_lookCaoGao container,
		// bound below.
		target.iv_lookCaoGao = Utils.findRequiredViewAsType(source, R.id.iv_lookCaoGao, "field 'iv_lookCaoGao'", ImageView.class);
		target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", ConstraintLayout.class);
		target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.ll_lookCaoGao, "field 'll_lookCaoGao' and method 'onClick'");
		target.ll_lookCaoGao = Utils.castView(view, R.id.ll_lookCaoGao, "field 'll_lookCaoGao'", LinearLayout.class);
		lookCaoGaoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.ll_dingzhengHistory = Utils.findRequiredViewAsType(source, R.id.ll_dingzhengHistory, "field 'll_dingzhengHistory'", LinearLayout.class);
		// Here ll_time is both an activity field and a click source, so its description names
		// both.
		view = Utils.findRequiredView(source, R.id.ll_time, "field 'll_time' and method 'onClick'");
		target.ll_time = Utils.castView(view, R.id.ll_time, "field 'll_time'", LinearLayout.class);
		llTimeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.wvWebView_zhuguan = Utils.findRequiredViewAsType(source, R.id.wvWebView_zhuguan, "field 'wvWebView_zhuguan'", WebView.class);
		target.wvWebView_XuanZhe = Utils.findRequiredViewAsType(source, R.id.wvWebView_XuanZhe, "field 'wvWebView_XuanZhe'", WebView.class);
		target.wvWebView = Utils.findRequiredViewAsType(source, R.id.wvWebView, "field 'wvWebView'", WebView.class);
		target.sl_keguan_layout = Utils.findRequiredViewAsType(source, R.id.sl_keguan_layout, "field 'sl_keguan_layout'", ScrollView.class);
		target.sl_zhuguan_layout = Utils.findRequiredViewAsType(source, R.id.sl_zhuguan_layout, "field 'sl_zhuguan_layout'", ScrollView.class);
		target.ll_wvXuanZe_layout = Utils.findRequiredViewAsType(source, R.id.ll_wvXuanZe_layout, "field 'll_wvXuanZe_layout'", LinearLayout.class);
		target.ll_dingzheng_answer = Utils.findRequiredViewAsType(source, R.id.ll_dingzheng_answer, "field 'll_dingzheng_answer'", LinearLayout.class);
		target.ll_history_hideshow = Utils.findRequiredViewAsType(source, R.id.ll_history_hideshow, "field 'll_history_hideshow'", LinearLayout.class);
		target.ll_zyimg_title = Utils.findRequiredViewAsType(source, R.id.ll_zyimg_title, "field 'll_zyimg_title'", LinearLayout.class);
		// llLooksuice is clickable as well, and its clicks also route to onClick.
		view = Utils.findRequiredView(source, R.id.ll_looksuice, "field 'llLooksuice' and method 'onClick'");
		target.llLooksuice = Utils.castView(view, R.id.ll_looksuice, "field 'llLooksuice'", LinearLayout.class);
		looksuiceView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.scrool_rv = Utils.findRequiredViewAsType(source, R.id.scrool_rv, "field 'scrool_rv'", RelativeLayout.class);
		// player_views and player_view are distinct ids bound to different types: the ExoPlayer
		// PlayerView and the app's NewPlaybackControlView.
		target.player_views = Utils.findRequiredViewAsType(source, R.id.player_views, "field 'player_views'", PlayerView.class);
		target.player_view = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'player_view'", NewPlaybackControlView.class);
		target.sc_timu_rv = Utils.findRequiredViewAsType(source, R.id.sc_timu_rv, "field 'sc_timu_rv'", RecyclerView.class);
		target.sc_timu_rv_xuanze = Utils.findRequiredViewAsType(source, R.id.sc_timu_rv_xuanze, "field 'sc_timu_rv_xuanze'", RecyclerView.class);
		target.rl_checkQ = Utils.findRequiredViewAsType(source, R.id.rl_checkQ, "field 'rl_checkQ'", RelativeLayout.class);
		target.tv_titlename = Utils.findRequiredViewAsType(source, R.id.tv_titlename, "field 'tv_titlename'", TextView.class);
		target.tv_zg_titlename = Utils.findRequiredViewAsType(source, R.id.tv_zg_titlename, "field 'tv_zg_titlename'", TextView.class);
		// Lookups run in this order, so when several ids are missing, the first one in the
		// sequence is the one reported.
		target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
	}

	@Override
	public void unbind() {
		// The local copy lets the nulling continue after the field itself is cleared.
		QuestionDingZhengDetailsActivity target = this.activity;
		// Stops a second unbind, since the activity reference is cleared on the next step.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.activity = null;

		// Clears every bound activity field so the activity no longer points into its view tree;
		// reading any of them after unbind gives null.
		target.ll_back = null;
		target.tv_setTile = null;
		target.tv_piyue_hide = null;
		target.tv_piyue = null;
		target.vp_answer = null;
		target.btn_previous = null;
		target.tv_numfirst = null;
		target.btn_nums = null;
		target.CommitThisAnswer = null;
		target.btn_next = null;
		target.imgOnlyTj = null;
		target.iv_lookCaoGao = null;
		target.llTitle = null;
		target.llRight = null;
		target.ll_lookCaoGao = null;
		target.ll_dingzhengHistory = null;
		target.ll_time = null;
		target.wvWebView_zhuguan = null;
		target.wvWebView_XuanZhe = null;
		target.wvWebView = null;
		target.sl_keguan_layout = null;
		target.sl_zhuguan_layout = null;
		target.ll_wvXuanZe_layout = null;
		target.ll_dingzheng_answer = null;
		target.ll_history_hideshow = null;
		target.ll_zyimg_title = null;
		target.llLooksuice = null;
		target.scrool_rv = null;
		target.player_views = null;
		target.player_view = null;
		target.sc_timu_rv = null;
		target.sc_timu_rv_xuanze = null;
		target.rl_checkQ = null;
		target.tv_titlename = null;
		target.tv_zg_titlename = null;
		target.iv_back = null;

		// Listeners are removed through this class's stored views because the matching activity
		// fields were just set to null. Each listener captures target, so a listener left attached
		// would keep the activity reachable from the views.
		btnPreviousView.setOnClickListener(null);
		btnPreviousView = null;
		commitThisAnswerView.setOnClickListener(null);
		commitThisAnswerView = null;
		btnNextView.setOnClickListener(null);
		btnNextView = null;
		lookTijiaoView.setOnClickListener(null);
		lookTijiaoView = null;
		lookCaoGaoView.setOnClickListener(null);
		lookCaoGaoView = null;
		llTimeView.setOnClickListener(null);
		llTimeView = null;
		// This is the last listener detached. The binding now holds no references, and rebinding
		// needs a new instance.
		looksuiceView.setOnClickListener(null);
		looksuiceView = null;
	}
}
