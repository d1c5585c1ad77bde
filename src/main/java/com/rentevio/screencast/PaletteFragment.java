package com.rentevio.screencast;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.rentevio.common.widget.CircleImageView;

import java.util.List;

/**
 * The preset brush colours of the palette popup (layout view_palette). A tap is handed to the
 * parent fragment, a fragment of the activity or the activity that is a ColorSelectionListener.
 */
public class PaletteFragment extends Fragment implements View.OnClickListener {

    public interface ColorSelectionListener {
        /**
         * @return true when the colour was taken
         */
        boolean onColorSelected(int color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Resources res = inflater.getContext().getResources();
        float density = res.getDisplayMetrics().density;
        int size = res.getDimensionPixelSize(R.dimen.circle_button_size);
        GridLayout grid = new GridLayout(inflater.getContext());
        grid.setColumnCount(6);
        for (int color : res.getIntArray(R.array.brush_preset)) {
            CircleImageView circleView = new CircleImageView(inflater.getContext());
            circleView.setImageDrawable(new ColorDrawable(color));
            circleView.setBorderWidth(Math.round(4 * density));
            circleView.setBorderColor(Color.TRANSPARENT);
            circleView.setTag(color);
            circleView.setOnClickListener(this);
            grid.addView(circleView, new ViewGroup.LayoutParams(size, size));
        }
        // The popup that holds this fragment is inflated anew each time: the fragment leaves with it,
        // so the next inflation of the same layout does not meet a duplicate.
        grid.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (isAdded() && getFragmentManager() != null) {
                    getFragmentManager().beginTransaction().remove(PaletteFragment.this).commitAllowingStateLoss();
                }
            }
        });
        return grid;
    }

    @Override
    public void onClick(View v) {
        int color = (int) v.getTag();
        if (getParentFragment() instanceof ColorSelectionListener
                && ((ColorSelectionListener) getParentFragment()).onColorSelected(color)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f != this && f instanceof ColorSelectionListener && f.isResumed()
                    && ((ColorSelectionListener) f).onColorSelected(color)) {
                return;
            }
        }
        if (getActivity() instanceof ColorSelectionListener) {
            ((ColorSelectionListener) getActivity()).onColorSelected(color);
        }
    }
}
