/*
 * Fills eleven view fields of a ChatQuestionActivity from an inflated layout and clears them
 * again. The constructor resolves each field from its resource id within source, and unbind nulls
 * all of them along with its own reference to the target, after which the binding cannot be
 * reused.
 */
package com.my.studenthdpad.content.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class ChatQuestionActivity_ViewBinding implements Unbinder {
    private ChatQuestionActivity target;

    public ChatQuestionActivity_ViewBinding(ChatQuestionActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type makes this lookup throw an IllegalStateException
        // that names the quoted field, so construction stops at the first absent view.
        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        // tvTime1 is read from R.id.tv_time and must be a CheckedTextView.
        target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime1'", CheckedTextView.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.ivLookTijiao = Utils.findRequiredViewAsType(source, R.id.iv_lookTijiao, "field 'ivLookTijiao'", ImageView.class);
        target.llLookTijiao = Utils.findRequiredViewAsType(source, R.id.ll_lookTijiao, "field 'llLookTijiao'", LinearLayout.class);
        target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
        target.tvChaptername = Utils.findRequiredViewAsType(source, R.id.tv_chaptername, "field 'tvChaptername'", TextView.class);
        target.tvTimeData = Utils.findRequiredViewAsType(source, R.id.tv_time_data, "field 'tvTimeData'", TextView.class);
        target.tvRenwu = Utils.findRequiredViewAsType(source, R.id.tv_renwu, "field 'tvRenwu'", TextView.class);
        target.tvRenwumiaoshu = Utils.findRequiredViewAsType(source, R.id.tv_renwumiaoshu, "field 'tvRenwumiaoshu'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChatQuestionActivity target = this.target;
        // A second call finds target already null and throws, so each binding can be unbound only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTime1 = null;
        target.llTime = null;
        target.ivLookTijiao = null;
        target.llLookTijiao = null;
        target.tvSetTile = null;
        target.tvChaptername = null;
        target.tvTimeData = null;
        target.tvRenwu = null;
        target.tvRenwumiaoshu = null;
        target.rvList = null;
    }
}
