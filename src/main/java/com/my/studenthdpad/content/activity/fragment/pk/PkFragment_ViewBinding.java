/*
 * Binds the ten views of PkFragment's layout into its fields by id, and sets them back to null on
 * unbind. Utils.findRequiredViewAsType fails at binding time if an id is missing from the layout
 * or has another view type, so a layout change that renames or drops one of these ids surfaces
 * immediately rather than as a later null field.
 */
package com.my.studenthdpad.content.activity.fragment.pk;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class PkFragment_ViewBinding implements Unbinder {
    private PkFragment target;

    public PkFragment_ViewBinding(PkFragment target, View source) {
        this.target = target;
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvTitle'", TextView.class);
        target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
        target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", TabLayout.class);
        target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
        target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
        target.ivJoinRoom = Utils.findRequiredViewAsType(source, R.id.iv_joinRoom, "field 'ivJoinRoom'", ImageView.class);
    }

    @Override
    public void unbind() {

        // The target is cleared before the fields are reset, so the binding can be undone only
        // once; a second call throws. Resetting every field drops the fragment's references to the
        // destroyed view hierarchy, so the fields must not be used after unbind.
        PkFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlTitle = null;
        target.vp = null;
        target.tvTitle = null;
        target.tv_record = null;
        target.table = null;
        target.llBack = null;
        target.llRight = null;
        target.llRecord = null;
        target.space = null;
        target.ivJoinRoom = null;


    }
}
