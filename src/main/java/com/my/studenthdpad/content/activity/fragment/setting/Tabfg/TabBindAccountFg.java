/*
 * Shows the logged-in user's name and phone number read from the "HDPadUserSpCache" preferences,
 * and makes a row act as logout. initViews binds the three views before showAccountInfo fills them
 * and wires the exit row. The logout click opens the login screen, returns result code 3 to the
 * host activity and finishes it, sets AppConfig.isUpdating, removes the stored token, password and
 * domain, and releases the ConnectionManager singleton.
 */
package com.my.studenthdpad.content.activity.fragment.setting.Tabfg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevio.control.ConnectionManager;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.SharedPrefs;

public class TabBindAccountFg extends BaseFragment {

    TextView userNameView;
    TextView phoneNumView;
    LinearLayout exitLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tabbindaccount_fg;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        userNameView = (TextView) view.findViewById(R.id.tv_userName);
        phoneNumView = (TextView) view.findViewById(R.id.tv_phonenum);
        exitLayout = (LinearLayout) view.findViewById(R.id.lv_goExit);
        // Must run after the findViewById calls, since showAccountInfo writes into these views.
        showAccountInfo();
    }

    private void showAccountInfo() {
        // SharedPrefs is pointed at one named file at a time (other screens use "myPreference"),
        // so it is re-initialised before every read; a missing key falls back to "".
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String userName = (String) SharedPrefs.get("username", "");
        String phoneNum = (String) SharedPrefs.get("phonenum", "");
        // A missing user name or the literal text "null" blanks the name. Both views are filled
        // only when neither value is null or "null". If only the phone is missing, the phone is
        // blanked and the name view keeps its layout text.
        if (null == userName || userName.equals("null")) {
            userNameView.setText("");
        } else {
            if (null == phoneNum || phoneNum.equals("null")) {
                phoneNumView.setText("");
            } else {
                userNameView.setText(userName);
                phoneNumView.setText(phoneNum);
            }
        }

        // 点击时退出登录并跳转到登录界面
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, LoginActivity.class));
                // The result is set before finish() so the caller receives code 3 when this
                // activity closes.
                mActivity.setResult(3, new Intent());
                mActivity.finish();
                AppConfig.isUpdating=true;
                // The file is selected again before removing keys, because another screen may have
                // switched SharedPrefs to a different file in the meantime.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.remove("token");
                SharedPrefs.remove("PadpassWord");
                SharedPrefs.remove("domain");

                ConnectionManager.getInstance().release();
            }
        });
    }


    /**
     * Empty: all setup for this page happens in initViews.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
