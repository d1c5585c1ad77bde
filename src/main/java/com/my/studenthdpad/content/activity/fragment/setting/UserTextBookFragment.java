/*
 * Shows two textbook pickers backed by fixed lists: versions v1.0 and v2.0, and textbooks Maths1
 * and Maths2. onCreateView binds both spinners and then calls initTextBookSpinners. That method
 * builds their adapters and attaches listeners, and each listener shows the selected item as a
 * toast.
 */
package com.my.studenthdpad.content.activity.fragment.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.util.ArrayList;

/** 个人设置模块----教材设置 */
public class UserTextBookFragment  extends Fragment{
    /**
     * Both spinners are bound in onCreateView before initTextBookSpinners uses them.
     */
    Spinner versionSpinner, textbookSpinner;
    ArrayAdapter<String> versionAdapter, textbookAdapter;

    /**
     * The lists are created anew on each initTextBookSpinners call, so every view creation starts
     * with just the two fixed entries in each.
     */
    ArrayList<String> versionList, textbookList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_usertextbook_fg, container, false);
        versionSpinner = (Spinner) rootView.findViewById(R.id.sp_Maths);
        textbookSpinner = (Spinner) rootView.findViewById(R.id.sp_Maths2);
        initTextBookSpinners();
        return rootView;
    }

    private void initTextBookSpinners() {
        versionList = new ArrayList<>();
        textbookList = new ArrayList<>();
        versionList.add("版本 v1.0");
        versionList.add("版本 v2.0");
        textbookList.add("Maths1");
        textbookList.add("Maths2");
        // simple_spinner_item draws the closed spinner, and simple_spinner_dropdown_item draws
        // each row of the open list.
        versionAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, versionList);
        versionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        textbookAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, textbookList);
        textbookAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        versionSpinner.setAdapter(versionAdapter);
        textbookSpinner.setAdapter(textbookAdapter);

        versionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Toasts the chosen version text. A Spinner reports its first item once the
                // adapter is set and laid out, so a toast can appear when the view opens.
                String version = (String) versionSpinner.getSelectedItem();
                ToastUtil.showToast(getActivity(), version);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        textbookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Toasts the selected textbook text in the same way as the version listener.
                String version = (String) textbookSpinner.getSelectedItem();
                ToastUtil.showToast(getActivity(), version);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
