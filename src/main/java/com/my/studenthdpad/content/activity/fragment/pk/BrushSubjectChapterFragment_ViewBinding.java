/*
 * Connects the fragment's four annotated view fields to views found by id in the inflated layout,
 * and clears them again on unbind.
 */
package com.my.studenthdpad.content.activity.fragment.pk;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BrushSubjectChapterFragment_ViewBinding implements Unbinder {
  private BrushSubjectChapterFragment target;

  public BrushSubjectChapterFragment_ViewBinding(BrushSubjectChapterFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes the constructor
    // throw instead of leaving the field null.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvTopicInfo = Utils.findRequiredViewAsType(source, R.id.tv_topic_info, "field 'tvTopicInfo'", TextView.class);
    target.ll_learn = Utils.findRequiredViewAsType(source, R.id.ll_learn, "field 'll_learn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BrushSubjectChapterFragment target = this.target;
    // unbind may run only once; a second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.tvTopic = null;
    target.tvTopicInfo = null;
    target.ll_learn = null;
  }
}
