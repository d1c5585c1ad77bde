/*
 * Connects the five views of MyWorkFragment to its fields by resource id, and releases them again.
 * The constructor finds each view under the given root and casts it to the field's type, failing
 * if one is missing. unbind clears the stored target first, so a second call throws, and then
 * nulls each field.
 */
package com.my.studenthdpad.content.activity.fragment.workshop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class MyWorkFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; its null state marks the bindings as released.
     */
    private MyWorkFragment target;

    public MyWorkFragment_ViewBinding(MyWorkFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_mywork, "field 'mRecyclerView'", RecyclerView.class);
        target.layoutLocation = Utils.findRequiredViewAsType(source, R.id.ll_location_mywork, "field 'layoutLocation'", RelativeLayout.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.text_location_mywork, "field 'tvLocation'", TextView.class);
        target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left_mywork, "field 'imgLeft'", ImageView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right_mywork, "field 'imgRight'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyWorkFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment no longer references the views of its destroyed layout.
        target.mRecyclerView = null;
        target.layoutLocation = null;
        target.tvLocation = null;
        target.imgLeft = null;
        target.imgRight = null;
    }
}
