/*
 * Assigns the activity's five annotated view fields by looking up each id in the source view with
 * a required type, so a missing or mistyped view fails at binding time. unbind nulls the same
 * fields and clears the target, and a second call throws IllegalStateException.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerFg;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class NotesChooseImgActivity_ViewBinding implements Unbinder {

    private NotesChooseImgActivity target;

    public NotesChooseImgActivity_ViewBinding(NotesChooseImgActivity target, View source) {
        this.target = target;
        // The quoted field names appear only in the error message when a lookup fails.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.image_back_learnchoose_activity, "field 'imgBack'", ImageView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_wancheng_learnchoose_activity, "field 'tvFinish'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.edittext_learnchoose_activity, "field 'editText'", EditText.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview_learnchoose_activity, "field 'gridView'", GridView.class);
        target.iv_updataimg = Utils.findRequiredViewAsType(source, R.id.iv_updataimg, "field 'iv_updataimg'", ImageView.class);
    }

    @Override
    public void unbind() {
        NotesChooseImgActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first is what lets the null check above detect a repeated unbind.
        this.target = null;

        target.imgBack = null;
        target.tvFinish = null;
        target.editText = null;
        target.gridView = null;
        target.iv_updataimg = null;
    }
}
