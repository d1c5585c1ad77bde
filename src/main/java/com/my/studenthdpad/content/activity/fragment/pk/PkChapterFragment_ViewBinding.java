/*
 * Binds the RecyclerView with id lv into PkChapterFragment.lv and sets it back to null on unbind;
 * unbinding a second time throws IllegalStateException, because the target is cleared first.
 */
package com.my.studenthdpad.content.activity.fragment.pk;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class PkChapterFragment_ViewBinding implements Unbinder {
    private PkChapterFragment target;

    public PkChapterFragment_ViewBinding(PkChapterFragment target, View source) {
        this.target = target;
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    }

    @Override
    public void unbind() {

        PkChapterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lv = null;

    }
}
