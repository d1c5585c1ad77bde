/*
 * Connects a SupplementaryStudyPlanActivity to its layout. The constructor finds the title text
 * view, the recycler view and the tv_liftscheme text view. Clicks on tv_liftscheme and on ll_back
 * go to the activity's onClick. unbind clears the fields and listeners, and it may be called only
 * once.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class SupplementaryStudyPlanActivity_ViewBinding implements Unbinder {
    private SupplementaryStudyPlanActivity target;

    private View liftSchemeView;
    private View backView;

    public SupplementaryStudyPlanActivity_ViewBinding(SupplementaryStudyPlanActivity target, View source) {
        this.target = target;

        target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
        target.rv_sheet = Utils.findRequiredViewAsType(source, R.id.rv_sheet, "field 'rv_sheet'", RecyclerView.class);
        // The view is found as a plain view first, so the same instance gets the listener and,
        // once cast, fills the field.
        liftSchemeView = Utils.findRequiredView(source, R.id.tv_liftscheme, "field 'tv_liftscheme' and method 'onClick'");
        target.tv_liftscheme = Utils.castView(liftSchemeView, R.id.tv_liftscheme, "field 'tv_liftscheme'", TextView.class);
        // The listener is debounced, so clicks that arrive right after one has been handled are
        // dropped.
        liftSchemeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clazz) {
                target.onClick(clazz);
            }
        });
        backView = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clazz) {
                target.onClick(clazz);
            }
        });
    }

    @Override
    public void unbind() {
        SupplementaryStudyPlanActivity target = this.target;
        // Throws on a second call, because target is cleared here the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_setTile = null;
        target.rv_sheet = null;
        target.tv_liftscheme = null;

        liftSchemeView.setOnClickListener(null);
        liftSchemeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
