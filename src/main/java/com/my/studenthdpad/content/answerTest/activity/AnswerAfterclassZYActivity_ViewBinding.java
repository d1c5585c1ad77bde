/*
 * Binds the views of an AnswerAfterclassZYActivity layout into the activity's fields and wires
 * three of them (ll_time, btn_previous, btn_next) to the activity's single onClick method. The
 * constructor finds each view in the source root by id, and keeps the three clickable views in
 * this binding's own fields so that their listeners can be detached later. unbind reverses this
 * work: it marks the binding cleared, nulls every activity field it set, and then removes the
 * three listeners. It may run only once, and a second call throws.
 */
package com.my.studenthdpad.content.answerTest.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.widget.NewPlaybackControlView;
import com.my.studenthdpad.content.widget.NoScrollViewPager;
import com.my.studenthdpad.content.widget.SmoothInputLayout;
import com.tencent.smtt.sdk.WebView;

public class AnswerAfterclassZYActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; nulled by unbind, which is how a repeated unbind is detected.
   */
  private AnswerAfterclassZYActivity target;

  /**
   * Held here, apart from the activity fields, because unbind needs these views to remove their
   * click listeners after it has already nulled the activity's references.
   */
  private View llTimeView;
  private View btnPreviousView;
  private View btnNextView;

  public AnswerAfterclassZYActivity_ViewBinding(AnswerAfterclassZYActivity target, View source) {
    this.target = target;

    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    // The lookup is split into findRequiredView and castView so the untyped View can be kept for
    // the listener while the typed cast goes to the activity field. The message names both the
    // field and onClick, so a missing id reports both uses.
    llTimeView = Utils.findRequiredView(source, R.id.ll_time, "field 'll_time' and method 'onClick'");
    target.ll_time = Utils.castView(llTimeView, R.id.ll_time, "field 'll_time'", LinearLayout.class);
    // All three listeners forward to the same onClick, so the activity must tell them apart by the
    // clicked view. DebouncingOnClickListener shares one enabled flag across its instances, so
    // after a click on any of these views, further clicks are ignored until the main thread runs
    // the re-enable step that the first click posted.
    llTimeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        // target here is the constructor parameter captured by the anonymous listener. It stays
        // reachable from the view until unbind clears the listener.
        target.onClick(source);
      }
    });
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", CheckedTextView.class);
    target.vp_answer = Utils.findRequiredViewAsType(source, R.id.vp_answer, "field 'vp_answer'", NoScrollViewPager.class);
    btnPreviousView =
            Utils.findRequiredView(source, R.id.btn_previous, "field 'btn_previous' and method 'onClick'");
    target.btn_previous = Utils.castView(btnPreviousView, R.id.btn_previous, "field 'btn_previous'", Button.class);
    btnPreviousView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.tv_numfirst = Utils.findRequiredViewAsType(source, R.id.tv_numfirst, "field 'tv_numfirst'", TextView.class);
    target.btn_nums = Utils.findRequiredViewAsType(source, R.id.btn_nums, "field 'btn_nums'", TextView.class);
    btnNextView = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(btnNextView, R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // tv_type is bound to the tv_setTile id, so the field name does not match the layout id;
    // several fields below likewise differ from their ids.
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_type'", TextView.class);
    target.teskmodule_3 = Utils.findRequiredViewAsType(source, R.id.teskmodule3, "field 'teskmodule_3'", TextView.class);
    target.ll_lookTijiao = Utils.findRequiredViewAsType(source, R.id.ll_lookTijiao, "field 'll_lookTijiao'", LinearLayout.class);
    target.lytContent =
            Utils.findRequiredViewAsType(source, R.id.smooth, "field 'lytContent'", SmoothInputLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", ConstraintLayout.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.tvSpace = Utils.findRequiredViewAsType(source, R.id.tv_space, "field 'tvSpace'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llCaoGao = Utils.findRequiredViewAsType(source, R.id.ll_lookCaoGao, "field 'llCaoGao'", LinearLayout.class);
    target.rlweb2 = Utils.findRequiredViewAsType(source, R.id.rl_web2, "field 'rlweb2'", RelativeLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    // player_view and player_views are two separate views of different classes, the custom
    // NewPlaybackControlView and ExoPlayer's PlayerView, and both ids must exist in the layout.
    target.player_view = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'player_view'", NewPlaybackControlView.class);
    target.player_views = Utils.findRequiredViewAsType(source, R.id.player_views, "field 'player_views'", PlayerView.class);
    target.ll_play = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'll_play'", LinearLayout.class);
    // Both web views are cast to the Tencent SDK WebView class, not android.webkit.WebView, so the
    // layout must declare that class or the cast fails.
    target.wvWebView = Utils.findRequiredViewAsType(source, R.id.wvWebView, "field 'wvWebView'", WebView.class);
    target.wvWebView2 = Utils.findRequiredViewAsType(source,R.id.wvWebView_2,"field 'wvWebView2'", WebView.class);
    target.llweb2 = Utils.findRequiredViewAsType(source,R.id.ll_web2,"field 'llweb2'",LinearLayout.class);
    target.rvmain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvmain'", RelativeLayout.class);
    target.sc_timu_rv = Utils.findRequiredViewAsType(source, R.id.sc_timu_rv, "field 'sc_timu_rv'", RecyclerView.class);
    // Bound to iv_looksuice and typed as ImageView; llLooksuice on the next line takes the
    // separate ll_looksuice view.
    target.llTaskRemind = Utils.findRequiredViewAsType(source, R.id.iv_looksuice, "field 'llTaskRemind'", ImageView.class);
    target.llLooksuice = Utils.findRequiredViewAsType(source, R.id.ll_looksuice, "field 'llLooksuice'", LinearLayout.class);
    target.tv_sc_timu = Utils.findRequiredViewAsType(source, R.id.tv_sc_timu, "field 'tv_sc_timu'", TextView.class);
    target.linearBottomSimple = Utils.findRequiredViewAsType(source, R.id.linear_bottomsimple, "field 'linearBottomSimple'", LinearLayout.class);
    target.linearBottomSubmit = Utils.findRequiredViewAsType(source, R.id.linear_bottomsubmit, "field 'linearBottomSubmit'", LinearLayout.class);
    target.linearBottomZhuguan = Utils.findRequiredViewAsType(source, R.id.linear_bottomresolve, "field 'linearBottomZhuguan'", LinearLayout.class);
    target.tvCtczSubmit = Utils.findRequiredViewAsType(source, R.id.text_bottomsubmit, "field 'tvCtczSubmit'", TextView.class);
    // These two ids are searched for in the same source tree as every other view, so whatever
    // layout supplies them must be part of the inflated hierarchy when this binding is built.
    target.tvCtczAlreadySolve = Utils.findRequiredViewAsType(source, R.id.include_answer_analysis_bottom_left, "field 'tvCtczAlreadySolve'", TextView.class);
    target.tvCtczNoSolve = Utils.findRequiredViewAsType(source, R.id.include_answer_analysis_bottom_right, "field 'tvCtczNoSolve'", TextView.class);
    target.jingjiLayout = Utils.findRequiredViewAsType(source, R.id.ll_pkjingji,"field 'jingjiLayout'",LinearLayout.class);
    target.jingjiProgressBar =Utils.findRequiredViewAsType(source,R.id.progress_jingji_person,"field 'jingjiProgressBar'",ProgressBar.class);
    target.tvJingjiPerson = Utils.findRequiredViewAsType(source, R.id.tv_jingji_personnum, "field 'tvJingjiPerson'", TextView.class);
    target.tvJingjiTime = Utils.findRequiredViewAsType(source, R.id.tv_jingji_djs, "field 'tvJingjiTime'", TextView.class);
  }

  @Override
  public void unbind() {
    AnswerAfterclassZYActivity target = this.target;
    // A repeated call reaches this throw because the first call set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field set in the constructor is cleared here, so code that runs after unbind
    // sees null rather than a view from the old layout.
    target.ll_back = null;
    target.ll_time = null;
    target.tv_time = null;
    target.vp_answer = null;
    target.btn_previous = null;
    target.tv_numfirst = null;
    target.btn_nums = null;
    target.btn_next = null;
    target.tv_type = null;
    target.teskmodule_3 = null;
    target.ll_lookTijiao = null;
    target.lytContent = null;
    target.llTitle = null;
    target.llRight = null;
    target.tvSpace = null;
    target.ivBack = null;
    target.llCaoGao = null;
    target.rlweb2 = null;
    target.root = null;
    target.player_view = null;
    target.player_views = null;
    target.ll_play = null;
    target.wvWebView = null;
    target.wvWebView2 = null;
    target.llweb2 = null;
    target.rvmain = null;
    target.sc_timu_rv = null;
    target.llTaskRemind = null;
    target.llLooksuice = null;
    target.tv_sc_timu = null;
    target.linearBottomSimple = null;
    target.linearBottomSubmit = null;
    target.linearBottomZhuguan = null;
    target.tvCtczSubmit = null;
    target.tvCtczAlreadySolve = null;
    target.tvCtczNoSolve = null;
    target.jingjiLayout = null;
    target.jingjiProgressBar = null;
    target.tvJingjiPerson = null;
    target.tvJingjiTime = null;

    // The listeners can be removed last because these views are held by the binding, not read back
    // from the now-null activity fields. Clearing each listener also drops its captured reference
    // to the activity, and nulling the stored views releases them from this binding.
    llTimeView.setOnClickListener(null);
    llTimeView = null;
    btnPreviousView.setOnClickListener(null);
    btnPreviousView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
