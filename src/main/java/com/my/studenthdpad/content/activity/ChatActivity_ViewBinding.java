/*
 * Wires ten views from an inflated layout into the fields of a ChatActivity and later releases
 * them. The constructor looks each one up by resource id inside the given source view and stores
 * it on the target, while unbind clears every one of those fields and the held target, and can
 * succeed only once per binding.
 */
package com.my.studenthdpad.content.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.widget.SmoothInputLayout;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the quoted field if the id is absent
        // from source or the view has another type, so a layout lacking any of these ten ids
        // cannot be bound.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.mRv, "field 'mRv'", RecyclerView.class);
        // The field name and the id differ here: lytContent is filled from R.id.smooth as a
        // SmoothInputLayout.
        target.lytContent = Utils.findRequiredViewAsType(source, R.id.smooth, "field 'lytContent'", SmoothInputLayout.class);
        target.edtInput = Utils.findRequiredViewAsType(source, R.id.sil_edt_input, "field 'edtInput'", AppCompatEditText.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.sil_ibtn_send = Utils.findRequiredViewAsType(source, R.id.sil_ibtn_send, "field 'sil_ibtn_send'", Button.class);
        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", ConstraintLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvSetTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvSetTile'", TextView.class);
        target.llLookTijiao = Utils.findRequiredViewAsType(source, R.id.ll_lookTijiao, "field 'llLookTijiao'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChatActivity target = this.target;
        // Copying target to a local and nulling the member before clearing the fields makes a
        // second unbind throw here instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.lytContent = null;
        target.edtInput = null;
        target.swipeRefreshLayout = null;
        target.sil_ibtn_send = null;
        target.llBack = null;
        target.llTitle = null;
        target.ivBack = null;
        target.tvSetTile = null;
        target.llLookTijiao = null;
    }
}
