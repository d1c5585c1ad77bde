/*
 * Butter Knife view binding that finds the required RecyclerView sc_timu_rv inside the source view
 * and stores it on the fragment; unbind() later clears both that field and the binding's own
 * target reference.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerDingZhengFg;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class QuestionHuPingStudentPiYueFragment_ViewBinding implements Unbinder {
    private QuestionHuPingStudentPiYueFragment target;

    public QuestionHuPingStudentPiYueFragment_ViewBinding(QuestionHuPingStudentPiYueFragment target, View source) {
        this.target = target;

        target.sc_timu_rv = Utils.findRequiredViewAsType(source, R.id.sc_timu_rv, "field 'sc_timu_rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        QuestionHuPingStudentPiYueFragment target = this.target;
        // A second unbind() throws here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sc_timu_rv = null;
    }
}
