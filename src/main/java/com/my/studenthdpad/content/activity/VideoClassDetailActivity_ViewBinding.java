/*
 * Connects VideoClassDetailActivity's fields and click handlers to its views. For each required
 * view, the constructor finds it by id under source, casts it to the field's type and assigns it.
 * The quoted field and method names are used in the error message if a lookup fails. The four
 * playback controls route clicks to onViewClicked and the back image routes them to onClick. Each
 * click goes through DebouncingOnClickListener, which filters rapid repeat clicks. The clickable
 * views are also kept in this object so unbind can detach their listeners after clearing the
 * activity's fields.
 */
package com.my.studenthdpad.content.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.my.studenthdpad.content.R;

public class VideoClassDetailActivity_ViewBinding implements Unbinder {
	private VideoClassDetailActivity target;

	/**
	 * Kept only so unbind can remove the click listeners; the activity's own fields are nulled
	 * separately.
	 */
	private View vclassNextView;
	private View vclassPreView;
	private View vclassListView;
	private View vclassStopView;
	private View videoBackView;

	public VideoClassDetailActivity_ViewBinding(final VideoClassDetailActivity target, View source) {
		this.target = target;

		View view;
		// Both the field and the click method depend on this view, so the lookup message names
		// both.
		view = Utils.findRequiredView(source, R.id.vclass_next, "field 'vclassNext' and method 'onViewClicked'");
		target.vclassNext = Utils.castView(view, R.id.vclass_next, "field 'vclassNext'", ImageButton.class);
		vclassNextView = view;
		// Every control button sends its clicks to the same onViewClicked, which tells them apart
		// by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.vclass_stop, "field 'vclassStop' and method 'onViewClicked'");
		target.vclassStop = Utils.castView(view, R.id.vclass_stop, "field 'vclassStop'", ImageButton.class);
		vclassStopView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.vclass_pre, "field 'vclassBack' and method 'onViewClicked'");
		target.vclassBack = Utils.castView(view, R.id.vclass_pre, "field 'vclassBack'", ImageButton.class);
		vclassPreView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		view = Utils.findRequiredView(source, R.id.vclass_list, "field 'vclassList' and method 'onViewClicked'");
		target.vclassList = Utils.castView(view, R.id.vclass_list, "field 'vclassList'", TextView.class);
		vclassListView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
		// The back image is the only view wired to onClick rather than onViewClicked.
		view = Utils.findRequiredView(source, R.id.video_back, "field 'videoBack' and method 'onClick'");
		target.videoBack = Utils.castView(view, R.id.video_back, "field 'videoBack'", ImageView.class);
		videoBackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		// These views have no click binding, so they are only looked up, type-checked and
		// assigned.
		target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
		target.tv_top_title = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
		target.playerDrawlayout = Utils.findRequiredViewAsType(source, R.id.player_drawlayout, "field 'playerDrawlayout'", ConstraintLayout.class);
		target.rv_video = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'rv_video'", RecyclerView.class);
		target.llVideoList = Utils.findRequiredViewAsType(source, R.id.ll_video_list, "field 'llVideoList'", LinearLayout.class);
		target.ll_video_bg = Utils.findRequiredViewAsType(source, R.id.ll_video_bg, "field 'll_video_bg'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		VideoClassDetailActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target first makes a second unbind fail on the null check above.
		this.target = null;

		target.vclassNext = null;
		target.vclassStop = null;
		target.vclassBack = null;
		target.vclassList = null;
		target.videoBack = null;
		target.playerView = null;
		target.tv_top_title = null;
		target.playerDrawlayout = null;
		target.rv_video = null;
		target.llVideoList = null;
		target.ll_video_bg = null;

		// Listeners are removed before the references are dropped, so the views no longer call
		// into the activity after unbind.
		vclassNextView.setOnClickListener(null);
		vclassNextView = null;
		vclassStopView.setOnClickListener(null);
		vclassStopView = null;
		vclassPreView.setOnClickListener(null);
		vclassPreView = null;
		vclassListView.setOnClickListener(null);
		vclassListView = null;
		videoBackView.setOnClickListener(null);
		videoBackView = null;
	}
}
