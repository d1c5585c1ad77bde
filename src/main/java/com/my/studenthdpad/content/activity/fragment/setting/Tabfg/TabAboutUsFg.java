/*
 * Inflates one fixed layout as a settings page and keeps its root in rootView; it has no other
 * logic.
 */
package com.my.studenthdpad.content.activity.fragment.setting.Tabfg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;

public class TabAboutUsFg extends Fragment {
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves the view unattached, because the fragment host adds the returned
        // view to the container itself.
        rootView = inflater.inflate(R.layout.fragment_tababoutus_fg, container, false);
        return rootView;
    }
}
