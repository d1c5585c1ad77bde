/*
 * Butter Knife binding for the detail screen. The constructor looks up each of the ten views in
 * the given root by id and assigns it, cast to its declared type, to the matching activity field.
 * unbind checks that the binding is still live, drops its link to the activity, and then nulls
 * those same fields so the activity stops referencing the views.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class BrushAnswerPiGaiDetailActivity_ViewBinding implements Unbinder {
    private BrushAnswerPiGaiDetailActivity target;

    public BrushAnswerPiGaiDetailActivity_ViewBinding(BrushAnswerPiGaiDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name if the id is missing from the
        // layout or the view has another type.
        target.tv_gojiexi = Utils.findRequiredViewAsType(source, R.id.tv_gojiexi, "field 'tv_gojiexi'", TextView.class);
        target.tv_godingzheng = Utils.findRequiredViewAsType(source, R.id.tv_godingzheng, "field 'tv_godingzheng'", TextView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_setTile = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tv_setTile'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv__brushpigai_activity, "field 'recyclerView'", RecyclerView.class);
        target.llTwoBtn = Utils.findRequiredViewAsType(source, R.id.ll_twobtn, "field 'llTwoBtn'", LinearLayout.class);
        target.tvTjpy = Utils.findRequiredViewAsType(source, R.id.tv_tijiaopiyue, "field 'tvTjpy'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_title_brushtijiao_activity, "field 'tv_time'", TextView.class);
        target.tv_chaptername = Utils.findRequiredViewAsType(source, R.id.tv_chaptername, "field 'tv_chaptername'", TextView.class);
        target.tvAllTime = Utils.findRequiredViewAsType(source, R.id.tv_time_alltime, "field 'tvAllTime'", TextView.class);
    }

    @Override
    public void unbind() {
        BrushAnswerPiGaiDetailActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The reference is cleared before the fields are nulled, so a later unbind fails at the
        // check instead of repeating the work.
        this.target = null;

        target.tv_gojiexi = null;
        target.tv_godingzheng = null;
        target.iv_back = null;
        target.tv_setTile = null;
        target.recyclerView = null;
        target.llTwoBtn = null;
        target.tvTjpy = null;
        target.tv_time = null;
        target.tv_chaptername = null;
        target.tvAllTime = null;
    }
}
