/*
 * Shows the study-notes layout; initData is empty, so the screen loads no data and adds no
 * behaviour.
 */
package com.my.studenthdpad.content.activity;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseActivity;

public class StudyNotesActivity extends BaseActivity {



    @Override
    protected int getLayoutId() {
        return R.layout.activity_studynotes;
    }

    @Override
    protected void initData() {

    }





}
