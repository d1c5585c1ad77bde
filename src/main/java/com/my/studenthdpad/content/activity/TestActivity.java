/*
 * Shows the test layout and, in initData, sets the bound textView to a fixed string; no data is
 * requested.
 */
package com.my.studenthdpad.content.activity;

import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseActivity;

public class TestActivity extends BaseActivity {

    @BindView(R.id.text)
    TextView textView;

    private Handler mHandler = new Handler();

    @Override
    protected void initData() {
        // textView must already be bound by this point, or setText throws a NullPointerException.
        textView.setText("请求到的数据");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }








}
