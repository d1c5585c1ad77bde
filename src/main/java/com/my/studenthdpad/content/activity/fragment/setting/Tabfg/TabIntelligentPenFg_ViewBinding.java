/*
 * Wires the fragment's annotated fields and its refresh-button click to the inflated view in the
 * form ButterKnife.bind uses, and reverses that in unbind. The constructor looks up each view by
 * id and stores it on target; unbind clears those fields and detaches the click listener.
 */
package com.my.studenthdpad.content.activity.fragment.setting.Tabfg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

public class TabIntelligentPenFg_ViewBinding implements Unbinder {
    private TabIntelligentPenFg target;

    /**
     * Kept so that unbind can remove the click listener.
     */
    private View refreshButton;

    public TabIntelligentPenFg_ViewBinding(final TabIntelligentPenFg target , View view) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
        // another type; the quoted text names the field in that message.
        target.mRecyclerViewPens = Utils.findRequiredViewAsType(view, R.id.smartpen_recyclerview_pens, "field 'mRecyclerViewPens'"
                , RecyclerView.class);
        target.mSwitch = Utils.findRequiredViewAsType(view, R.id.smartpen_bluetooth_switch, "field 'mSwitch'", Switch.class);
        target.tvCurAddress = Utils.findRequiredViewAsType(view, R.id.smartpen_bluetooth_curconnect, "field 'tvCurAddress'"
                , TextView.class);
        target.clearsmartname = Utils.findRequiredViewAsType(view, R.id.clearsmartname, "field 'clearsmartname'"
                , TextView.class);
        target.tvYXPenConn= Utils.findRequiredViewAsType(view, R.id.youxianpen_connect, "field 'tvYXPenConn'",
                TextView.class);
        View view1;
        view1 = Utils.findRequiredView(view, R.id.smartpen_bluetooth_refresh, "method 'onClick'");
        refreshButton = view1;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // next main-thread pass, so a fast double tap starts one scan.
        view1.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }
    @Override
    public void unbind() {
        TabIntelligentPenFg target = this.target;
        // A second unbind throws here; the fragment avoids this by setting its Unbinder to null
        // after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerViewPens = null;
        target.mSwitch = null;
        target.tvCurAddress = null;
        target.clearsmartname = null;
        target.tvYXPenConn = null;

        refreshButton.setOnClickListener(null);
        refreshButton = null;
    }
}
