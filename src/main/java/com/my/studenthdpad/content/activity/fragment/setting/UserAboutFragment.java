/*
 * Shows a static about page: the fragment only inflates its layout and keeps no state.
 */
package com.my.studenthdpad.content.activity.fragment.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;

public class UserAboutFragment  extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager.
        return  inflater.inflate(R.layout.fragment_userabout_fg, container, false);
    }
}
