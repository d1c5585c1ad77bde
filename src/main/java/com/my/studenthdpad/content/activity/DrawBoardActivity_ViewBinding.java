/*
 * Connects a DrawBoardActivity to the views of its inflated layout. The constructor looks up each
 * required view by id under source and stores many of them into the activity's fields. It gives
 * the pen, shape, text, rubber, undo, color and swatch views click listeners that all call
 * target.onDoodleClick, so that one handler has to tell the views apart by the view it receives.
 * The binding keeps its own reference to each view that got a listener, so that unbind can detach
 * it later. unbind may run only once; a second call throws.
 */
package com.my.studenthdpad.content.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.my.studenthdpad.content.R;

/**
 * Implements Unbinder so the owner can release every view reference and listener through a single
 * unbind call.
 */
public class DrawBoardActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, which also uses the null value to detect that
     * the bindings were already cleared.
     */
    private DrawBoardActivity target;
    /**
     * Each of these nineteen fields holds one view that received a click listener, kept so unbind
     * can detach it. Some of these views are also written into target fields, while the others are
     * referenced only here.
     */
    private View penItemView;
    private View tuxingItemView;
    private View textItemView;
    private View rubberItemView;
    private View undoItemView;
    private View colorItemView;
    private View changItemView;
    private View squareItemView;
    private View circleItemView;
    private View triangleItemView;
    private View parallelogramItemView;
    private View lineItemView;
    private View dotItemView;
    private View oneColorView;
    private View twoColorView;
    private View threeColorView;
    private View fourColorView;
    private View fiveColorView;
    private View sixColorView;

    /**
     * Any lookup that fails throws at once and aborts the constructor, so the target fields
     * assigned before that point stay set and no Unbinder is returned to release them.
     */
    public DrawBoardActivity_ViewBinding(DrawBoardActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view and casts it to the given class. The quoted text
        // is used only in the exception message when the id is missing or the view has a different
        // class.
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", ConstraintLayout.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imgBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_setTile, "field 'tvTitle'", TextView.class);
        target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
        target.imgRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'imgRecord'", ImageView.class);
        target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
        // view is a reused scratch variable. Each block finds a view, optionally stores it in a
        // target field, saves it in the matching binding field, and then attaches a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.linear_pen_drawbpard, "field 'layoutPen' and method 'onDoodleClick'");
        target.layoutPen = view;
        penItemView = view;
        // DebouncingOnClickListener filters clicks that arrive in quick succession, so a fast
        // double tap reaches doClick once instead of toggling the tool twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, which is the only thing onDoodleClick can use to tell
                // which of the many buttons sharing this handler fired.
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_tuxing_drawbpard, "field 'mBtnTuXing' and method 'onDoodleClick'");
        target.mBtnTuXing = view;
        tuxingItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_text_drawbpard, "field 'mBtnText' and method 'onDoodleClick'");
        target.mBtnText = view;
        textItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        // mBtnColor is only stored and gets no listener, so it needs no binding field, and unbind
        // only clears the target field.
        target.mBtnColor = Utils.findRequiredView(source, R.id.img_showcolor_drawbpard, "field 'mBtnColor'");
        view = Utils.findRequiredView(source, R.id.linear_rubber_drawbpard, "field 'layoutRubber' and method 'onDoodleClick'");
        target.layoutRubber = view;
        rubberItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_clear_drawbpard, "field 'mBtnUndo' and method 'onDoodleClick'");
        target.mBtnUndo = view;
        undoItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        // These four views are stored for the activity's own use and get no listener. In unbind
        // they are only set to null on the target.
        target.mDoodleViewContainer = Utils.findRequiredViewAsType(source, R.id.linear_draw, "field 'mDoodleViewContainer'", FrameLayout.class);
        target.mSettingsPanel = Utils.findRequiredView(source, R.id.doodle_panel, "field 'mSettingsPanel'");
        target.tuxingLyout = Utils.findRequiredViewAsType(source, R.id.layout_tuxing, "field 'tuxingLyout'", LinearLayout.class);
        target.colorLayout = Utils.findRequiredViewAsType(source, R.id.layout_color, "field 'colorLayout'", LinearLayout.class);
        // This view gets a listener but no target field, so the activity meets it only as the
        // argument to onDoodleClick, and colorItemView is the sole reference kept for unbind.
        view = Utils.findRequiredView(source, R.id.linear_color_drawbpard, "method 'onDoodleClick'");
        colorItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        // The seven ids ending in _txitem that follow are bound the same way: listener only, with
        // no target field, each kept in its own binding field.
        view = Utils.findRequiredView(source, R.id.image_chang_txitem, "method 'onDoodleClick'");
        changItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_zhengfang_txitem, "method 'onDoodleClick'");
        squareItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_yuan_txitem, "method 'onDoodleClick'");
        circleItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_sanjiao_txitem, "method 'onDoodleClick'");
        triangleItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_pingxing_txitem, "method 'onDoodleClick'");
        parallelogramItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_zhixian_txitem, "method 'onDoodleClick'");
        lineItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_dian_txitem, "method 'onDoodleClick'");
        dotItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        // The six color views, one through six, use the same listener-only pattern, so
        // onDoodleClick must distinguish them by id to pick a color.
        view = Utils.findRequiredView(source, R.id.view_one_color, "method 'onDoodleClick'");
        oneColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_two_color, "method 'onDoodleClick'");
        twoColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_three_color, "method 'onDoodleClick'");
        threeColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_four_color, "method 'onDoodleClick'");
        fourColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_five_color, "method 'onDoodleClick'");
        fiveColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_six_color, "method 'onDoodleClick'");
        sixColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoodleClick(p0);
            }
        });
    }

    /**
     * Releases everything the constructor set up, in two phases: first the activity's fields, then
     * the listeners on the views the binding kept.
     */
    @Override
    public void unbind() {
        DrawBoardActivity target = this.target;
        // Guards against a second call. Without it, the later lines would dereference a null
        // target and fail with a less clear error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the field before the clearing work means any later call fails at the guard
        // above, even if this call is interrupted partway through.
        this.target = null;

        // After these assignments the activity holds no view references from this binding, so code
        // in the activity that reads these fields after unbind gets null.
        target.llTitle = null;
        target.imgBack = null;
        target.tvTitle = null;
        target.llRecord = null;
        target.imgRecord = null;
        target.tvRecord = null;
        target.layoutPen = null;
        target.mBtnTuXing = null;
        target.mBtnText = null;
        target.mBtnColor = null;
        target.layoutRubber = null;
        target.mBtnUndo = null;
        target.mDoodleViewContainer = null;
        target.mSettingsPanel = null;
        target.tuxingLyout = null;
        target.colorLayout = null;

        // Each listener is an anonymous class that captures target. Removing it before dropping
        // the reference stops the view from keeping the activity reachable through its listener.
        penItemView.setOnClickListener(null);
        penItemView = null;
        tuxingItemView.setOnClickListener(null);
        tuxingItemView = null;
        textItemView.setOnClickListener(null);
        textItemView = null;
        rubberItemView.setOnClickListener(null);
        rubberItemView = null;
        undoItemView.setOnClickListener(null);
        undoItemView = null;
        colorItemView.setOnClickListener(null);
        colorItemView = null;
        changItemView.setOnClickListener(null);
        changItemView = null;
        squareItemView.setOnClickListener(null);
        squareItemView = null;
        circleItemView.setOnClickListener(null);
        circleItemView = null;
        triangleItemView.setOnClickListener(null);
        triangleItemView = null;
        parallelogramItemView.setOnClickListener(null);
        parallelogramItemView = null;
        lineItemView.setOnClickListener(null);
        lineItemView = null;
        dotItemView.setOnClickListener(null);
        dotItemView = null;
        oneColorView.setOnClickListener(null);
        oneColorView = null;
        twoColorView.setOnClickListener(null);
        twoColorView = null;
        threeColorView.setOnClickListener(null);
        threeColorView = null;
        fourColorView.setOnClickListener(null);
        fourColorView = null;
        fiveColorView.setOnClickListener(null);
        fiveColorView = null;
        // After the last pair, no binding field refers to a view. Together with the null target,
        // this leaves the binding holding no activity or view references.
        sixColorView.setOnClickListener(null);
        sixColorView = null;
    }
}
