/*
 * Connects a BrushSubjectMainFragment to its layout. The constructor finds six text views by id
 * and stores them in the fragment's fields, and sends clicks on the two group rows to its onClick.
 * unbind undoes all of this and may be called only once. Each lookup throws an exception naming
 * the field or method when its view is missing from source.
 */
package com.my.studenthdpad.content.activity.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BrushSubjectMainFragment_ViewBinding implements Unbinder {
    private BrushSubjectMainFragment target;

    /**
     * The row views are kept so that unbind can remove their listeners.
     */
    private View tongbuView;
    private View gaokaoView;

    public BrushSubjectMainFragment_ViewBinding(BrushSubjectMainFragment target, View source) {
        this.target = target;

        target.tvFirstAllNum = Utils.findRequiredViewAsType(source, R.id.tv_allnum_first_burshsubject_fragment, "field 'tvFirstAllNum'", TextView.class);
        target.tvFirstTrueNum = Utils.findRequiredViewAsType(source, R.id.tv_truenum_first_burshsubject_fragment, "field 'tvFirstTrueNum'", TextView.class);
        target.tvFirstClassNum = Utils.findRequiredViewAsType(source, R.id.tv_classnum_first_burshsubject_fragment, "field 'tvFirstClassNum'", TextView.class);
        target.tvSecondAllNum = Utils.findRequiredViewAsType(source, R.id.tv_allnum_second_burshsubject_fragment, "field 'tvSecondAllNum'", TextView.class);
        target.tvSecondTrueNum = Utils.findRequiredViewAsType(source, R.id.tv_truenum_second_burshsubject_fragment, "field 'tvSecondTrueNum'", TextView.class);
        target.tvSecondClassNum = Utils.findRequiredViewAsType(source, R.id.tv_classnum_second_burshsubject_fragment, "field 'tvSecondClassNum'", TextView.class);
        tongbuView = Utils.findRequiredView(source, R.id.ll_tongbu_brushsubject_fragment, "method 'onClick'");
        // Debounced, so clicks that arrive right after one has been handled are dropped and a
        // quick double tap does not open the detail screen twice.
        tongbuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clazz) {
                target.onClick(clazz);
            }
        });
        gaokaoView = Utils.findRequiredView(source, R.id.ll_gaokao_brushsubject_fragment, "method 'onClick'");
        gaokaoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clazz) {
                target.onClick(clazz);
            }
        });
    }

    @Override
    public void unbind() {
        BrushSubjectMainFragment target = this.target;
        // A second unbind throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and listeners stops the fragment and its views from referring to
        // each other after unbind.
        target.tvFirstAllNum = null;
        target.tvFirstTrueNum = null;
        target.tvFirstClassNum = null;
        target.tvSecondAllNum = null;
        target.tvSecondTrueNum = null;
        target.tvSecondClassNum = null;

        tongbuView.setOnClickListener(null);
        tongbuView = null;
        gaokaoView.setOnClickListener(null);
        gaokaoView = null;
    }
}
