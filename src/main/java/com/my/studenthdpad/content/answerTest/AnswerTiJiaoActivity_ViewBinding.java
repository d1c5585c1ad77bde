/*
 * Looks up the views of an AnswerTiJiaoActivity layout by resource id, writes them into the
 * activity's fields, and clears those fields again on unbind. The constructor does every lookup in
 * one pass against the given root view, so the fields are usable only after construction. The
 * target reference marks the binding as live, so unbind must run at most once.
 */
package com.my.studenthdpad.content.answerTest;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class AnswerTiJiaoActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills; unbind sets it to null so that a second unbind
     * call can be detected.
     */
    private AnswerTiJiaoActivity target;

    /**
     * Each lookup fails with an exception if the id is absent from source or the view is not of
     * the given class, and the quoted string names the field in that message. A layout missing any
     * one id therefore stops construction part-way, with the earlier fields already set.
     */
    public AnswerTiJiaoActivity_ViewBinding(AnswerTiJiaoActivity target, View source) {
        this.target = target;

        target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        target.tv_goCommit = Utils.findRequiredViewAsType(source, R.id.tv_goCommit, "field 'tv_goCommit'", TextView.class);
        target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_task_name = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tv_task_name'", TextView.class);
        target.rv_XueKelist = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist, "field 'rv_XueKelist'", RecyclerView.class);
        target.rv_XueKelist2 = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist2, "field 'rv_XueKelist2'", RecyclerView.class);
        target.rv_XueKelist3 = Utils.findRequiredViewAsType(source, R.id.rv_XueKelist3, "field 'rv_XueKelist3'", RecyclerView.class);
        target.ll_xuanzhe_layout = Utils.findRequiredViewAsType(source, R.id.ll_xuanzhe_layout, "field 'll_xuanzhe_layout'", LinearLayout.class);
        target.ll_zhuguan_layout = Utils.findRequiredViewAsType(source, R.id.ll_zhuguan_layout, "field 'll_zhuguan_layout'", LinearLayout.class);
        target.ll_jieda_layout = Utils.findRequiredViewAsType(source, R.id.ll_jieda_layout, "field 'll_jieda_layout'", LinearLayout.class);
        target.tv_userTitle = Utils.findRequiredViewAsType(source, R.id.tv_userTitle, "field 'tv_userTitle'", TextView.class);
        // Field and id names differ here and below (mRecyclerview is bound to recyclerview,
        // tvTitle to tv_title_brushtijiao_activity), so renaming a layout id means changing the id
        // argument, not the field.
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_brushtijiao_activity, "field 'tvTitle'", TextView.class);
        target.tvMytime = Utils.findRequiredViewAsType(source, R.id.tv_mytime, "field 'tvMytime'", TextView.class);
        target.tvPkman = Utils.findRequiredViewAsType(source, R.id.tv_pkman, "field 'tvPkman'", TextView.class);
        target.llPkTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_pktitle, "field 'llPkTitleLayout'", LinearLayout.class);
        target.llOtherTitleLayout = Utils.findRequiredViewAsType(source, R.id.ll_othertitle, "field 'llOtherTitleLayout'", ConstraintLayout.class);
        target.ll_title = Utils.findRequiredViewAsType(source,R.id.ll_title,"field 'll_title'",LinearLayout.class);
        target.tv_time = Utils.findRequiredViewAsType(source,R.id.tv_time_start_end,"field 'tv_time'",TextView.class);
    }

    @Override
    public void unbind() {
        // Reads the target into a local before clearing the field, so the activity's fields can
        // still be nulled after the binding is marked cleared.
        AnswerTiJiaoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to the views; any code that
        // reads these fields after unbind gets null.
        target.ll_back = null;
        target.tv_goCommit = null;
        target.tv_setTile = null;
        target.iv_back = null;
        target.tv_task_name = null;
        target.rv_XueKelist = null;
        target.rv_XueKelist2 = null;
        target.rv_XueKelist3 = null;
        target.ll_xuanzhe_layout = null;
        target.ll_zhuguan_layout = null;
        target.ll_jieda_layout = null;
        target.tv_userTitle = null;
        target.mRecyclerview = null;
        target.tvTitle = null;
        target.tvMytime = null;
        target.tvPkman = null;
        target.llPkTitleLayout = null;
        target.llOtherTitleLayout = null;
        target.ll_title = null;
        target.tv_time = null;
    }
}
