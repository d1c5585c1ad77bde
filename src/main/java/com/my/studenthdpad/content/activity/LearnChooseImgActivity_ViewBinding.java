/*
 * Connects LearnChooseImgActivity's ten annotated view fields to views in the inflated layout and
 * detaches them again. The constructor looks up each id in source and casts the view to the
 * field's type. unbind nulls every field so the views are not held after teardown, and it may run
 * only once.
 */
package com.my.studenthdpad.content.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class LearnChooseImgActivity_ViewBinding implements Unbinder {
    private LearnChooseImgActivity target;

    public LearnChooseImgActivity_ViewBinding(LearnChooseImgActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field when an id is missing or
        // has the wrong type, so the layout and these fields must stay in step.
        target.traceroute_rootview = Utils.findRequiredViewAsType(source, R.id.traceroute_rootview, "field 'traceroute_rootview'", LinearLayout.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imgBack'", ImageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.edittext_learnchoose_activity, "field 'editText'", EditText.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview_learnchoose_activity, "field 'gridView'", GridView.class);
        target.iv_imageView = Utils.findRequiredViewAsType(source, R.id.iv_imageView, "field 'iv_imageView'", ImageView.class);
        target.image_del = Utils.findRequiredViewAsType(source, R.id.image_del, "field 'image_del'", ImageView.class);
        target.ll__addImage = Utils.findRequiredViewAsType(source, R.id.ll__addImage, "field 'll__addImage'", LinearLayout.class);
        target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", CheckedTextView.class);
        target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
    }

    @Override
    public void unbind() {
        LearnChooseImgActivity target = this.target;
        // A second unbind finds target already null and throws, which exposes a repeated teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.traceroute_rootview = null;
        target.imgBack = null;
        target.editText = null;
        target.gridView = null;
        target.iv_imageView = null;
        target.image_del = null;
        target.ll__addImage = null;
        target.llTime = null;
        target.tvTime = null;
        target.tv_setTile = null;
    }
}
