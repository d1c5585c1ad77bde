/*
 * Hosts the error-task screen: initData adds an ErrTaskMainFragment to the layout's container and
 * sets up the shared header, with a back arrow that finishes the activity and a fixed title.
 */
package com.my.studenthdpad.content.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.errorrais.errtask.ErrTaskMainFragment;
import com.my.studenthdpad.content.base.BaseActivity;

public class ErrorTaskActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_task;
    }

    @Override
    protected void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment main = new ErrTaskMainFragment();
        // add places the fragment on top of whatever the container already holds, so the container
        // is assumed to be empty here.
        fragmentTransaction.add(R.id.grame_errortask_activity,main);
        fragmentTransaction.commit();
        //设置头部显示值
        ImageView back = (ImageView) this.findViewById(R.id.iv_back);
        // The header views are looked up by hand because this activity declares no bound fields
        // for them.
        TextView titleShow =(TextView)this.findViewById(R.id.tv_setTile);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleShow.setText("错题任务");
    }

}
