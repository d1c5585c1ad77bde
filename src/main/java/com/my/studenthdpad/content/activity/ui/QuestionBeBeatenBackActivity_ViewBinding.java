/*
 * Wires the views of QuestionBeBeatenBackActivity's layout into that activity's fields and sends
 * clicks on three of them to its single onClick method, then undoes both on unbind. The
 * constructor looks up each view under the given source view by resource id and casts it to the
 * field's type. It keeps its own references to the clickable views so that unbind can detach their
 * listeners later. The stored activity reference doubles as a bound flag, so unbind works only
 * once per binding.
 */
package com.my.studenthdpad.content.activity.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

/**
 * Implements Unbinder so the owner can release every binding made here with one unbind call.
 */
public class QuestionBeBeatenBackActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null while bound; unbind checks it and then clears it, so a second unbind call fails.
	 */
	private QuestionBeBeatenBackActivity activity;
	/**
	 * Kept only so that unbind can remove the listener; the activity holds the same view cast as a
	 * Button.
	 */
	private View btnPreviousView;
	private View btnNextView;
	/**
	 * ll_time has no field on the activity, so this reference is the only handle for detaching its
	 * click listener.
	 */
	private View llTimeView;

	/**
	 * Every lookup is required: if source lacks an id, or the view is not of the requested class,
	 * construction throws an exception quoting the description string.
	 */
	public QuestionBeBeatenBackActivity_ViewBinding(final QuestionBeBeatenBackActivity target, View source) {
		this.activity = target;

		View view;
		target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
		target.lldh = Utils.findRequiredViewAsType(source, R.id.lldh, "field 'lldh'", LinearLayout.class);
		target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
		target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
		target.vp_answer = Utils.findRequiredViewAsType(source, R.id.vp_answer, "field 'vp_answer'", ViewPager.class);
		// Found first as an untyped View so that one instance can be cast into the field, stored
		// for unbind and given a listener.
		view = Utils.findRequiredView(source, R.id.btn_previous, "field 'btn_previous' and method 'onClick'");
		target.btn_previous = Utils.castView(view, R.id.btn_previous, "field 'btn_previous'", Button.class);
		btnPreviousView = view;
		// The debouncing listener drops rapid repeat clicks and forwards the rest to onClick. All
		// three clickable views share that handler, so onClick must tell them apart by the view's
		// id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tv_numfirst = Utils.findRequiredViewAsType(source, R.id.tv_numfirst, "field 'tv_numfirst'", TextView.class);
		target.btn_nums = Utils.findRequiredViewAsType(source, R.id.btn_nums, "field 'btn_nums'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
		target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
		btnNextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tv_piyue_hide = Utils.findRequiredViewAsType(source, R.id.tv_piyue_hide, "field 'tv_piyue_hide'", TextView.class);
		target.tv_piyue = Utils.findRequiredViewAsType(source, R.id.tv_piyue, "field 'tv_piyue'", TextView.class);
		target.llCaoGao = Utils.findRequiredViewAsType(source, R.id.ll_lookCaoGao, "field 'llCaoGao'", LinearLayout.class);
		target.wvWebView_zhuguan = Utils.findRequiredViewAsType(source, R.id.wvWebView_zhuguan, "field 'wvWebView_zhuguan'", WebView.class);
		target.wvWebView_XuanZhe = Utils.findRequiredViewAsType(source, R.id.wvWebView_XuanZhe, "field 'wvWebView_XuanZhe'", WebView.class);
		target.wvWebView = Utils.findRequiredViewAsType(source, R.id.wvWebView, "field 'wvWebView'", WebView.class);
		target.dz_moreimage_recyc = Utils.findRequiredViewAsType(source, R.id.dz_moreimage_recyc, "field 'dz_moreimage_recyc'", RecyclerView.class);
		target.llTaskRemind = Utils.findRequiredViewAsType(source, R.id.iv_looksuice, "field 'llTaskRemind'", ImageView.class);
		target.llLooksuice = Utils.findRequiredViewAsType(source, R.id.ll_looksuice, "field 'llLooksuice'", LinearLayout.class);
		target.ll_dingzhengHistory = Utils.findRequiredViewAsType(source, R.id.ll_dingzhengHistory, "field 'll_dingzhengHistory'", LinearLayout.class);
		target.iv_lookTijiao = Utils.findRequiredViewAsType(source, R.id.iv_lookTijiao, "field 'iv_lookTijiao'", ImageView.class);
		target.sc_timu_rv = Utils.findRequiredViewAsType(source, R.id.sc_timu_rv, "field 'sc_timu_rv'", RecyclerView.class);
		// Bound for clicks only, with no activity field, which is why the description names just
		// the method.
		view = Utils.findRequiredView(source, R.id.ll_time, "method 'onClick'");
		llTimeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		// Read into a local before the field is cleared, so the nulling below still has the
		// activity to work on.
		QuestionBeBeatenBackActivity target = this.activity;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Clearing this marks the binding as spent, so a repeated call stops at the check above.
		this.activity = null;

		// Nulling each bound field drops the activity's references into the view tree; after
		// unbind these fields read as null.
		target.ll_back = null;
		target.lldh = null;
		target.iv_back = null;
		target.tv_setTile = null;
		target.vp_answer = null;
		target.btn_previous = null;
		target.tv_numfirst = null;
		target.btn_nums = null;
		target.btn_next = null;
		target.tv_piyue_hide = null;
		target.tv_piyue = null;
		target.llCaoGao = null;
		target.wvWebView_zhuguan = null;
		target.wvWebView_XuanZhe = null;
		target.wvWebView = null;
		target.dz_moreimage_recyc = null;
		target.llTaskRemind = null;
		target.llLooksuice = null;
		target.ll_dingzhengHistory = null;
		target.iv_lookTijiao = null;
		target.sc_timu_rv = null;

		// Listeners are removed too, because each anonymous listener captures target and would
		// otherwise keep the activity reachable from the views.
		btnPreviousView.setOnClickListener(null);
		btnPreviousView = null;
		btnNextView.setOnClickListener(null);
		btnNextView = null;
		llTimeView.setOnClickListener(null);
		llTimeView = null;
	}
}
