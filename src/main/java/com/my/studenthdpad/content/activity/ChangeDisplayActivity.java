/*
 * Switches between three display-mode fragments in frame_changedisplay_activity with a radio
 * group, starting on the task fragment. initData styles the title bar, checks the first button and
 * adds the first fragment. Only then does it attach the group listener, which replaces the frame's
 * fragment on each change. The back button reopens ErrorBookActivity with the subject id saved in
 * the HDPadUserSpCache prefs and finishes this screen.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.errorrais.ChangeDisplySectionFragment;
import com.my.studenthdpad.content.activity.fragment.errorrais.ChangeDisplyTaskFragment;
import com.my.studenthdpad.content.activity.fragment.errorrais.ChangeDisplyTeamFragment;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.utils.SharedPrefs;

public class ChangeDisplayActivity extends BaseActivity{

    @BindView(R.id.tv_fanye_changdisplay_activity)
    TextView tvFanye;
    @BindView(R.id.firstrb_changdisplay_activity)
    RadioButton firstRb;
    @BindView(R.id.secondrb_changdisplay_activity)
    RadioButton secondRb;
    @BindView(R.id.thirdrb_changdisplay_activity)
    RadioButton thirdRb;
    @BindView(R.id.iv_back)
    ImageView imgBack;
    @BindView(R.id.ll_title)
    ConstraintLayout titleLayout;
    @BindView(R.id.tv_setTile)
    TextView tvSetTile;
    @BindView(R.id.radiogroup_changdisplay_activity)
    RadioGroup mRadioGroup;

    /**
     * Holds the most recent transaction; a new one is begun before every change because a
     * transaction can be committed only once.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_display;
    }

    @Override
    protected void initData() {

        tvSetTile.setText("更换显示模式");
        tvSetTile.setTextColor(getResources().getColor(R.color.white));
        imgBack.setImageResource(R.drawable.back_white2);

        //第一次 默认选中第一个
        firstRb.setChecked(true);
        // The first button is checked before the listener exists, so that check fires nothing; the
        // first fragment is added here directly with add rather than replace.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ChangeDisplyTaskFragment changedisplayTaskFragment = new ChangeDisplyTaskFragment();

        fragmentTransaction.add(R.id.frame_changedisplay_activity, changedisplayTaskFragment);
        fragmentTransaction.commit();

        //RadioButton监听回调
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each switch replaces the frame's fragment with a new instance. An id outside the three cases does
                // nothing.
                switch (checkedId) {
                    // Choosing the first button again later builds a fresh
                    // ChangeDisplyTaskFragment rather than reusing the one added in initData.
                    case R.id.firstrb_changdisplay_activity:
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        ChangeDisplyTaskFragment changeDisplyTaskFragment = new ChangeDisplyTaskFragment();
                        fragmentTransaction.replace(R.id.frame_changedisplay_activity, changeDisplyTaskFragment);
                        fragmentTransaction.commit();
                        break;

                    case R.id.secondrb_changdisplay_activity:
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        ChangeDisplyTeamFragment changeDisplyTeamFragment = new ChangeDisplyTeamFragment();
                        fragmentTransaction.replace(R.id.frame_changedisplay_activity, changeDisplyTeamFragment);
                        fragmentTransaction.commit();
                        break;

                    case R.id.thirdrb_changdisplay_activity:
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        ChangeDisplySectionFragment changeDisplySectionFragment = new ChangeDisplySectionFragment();
                        fragmentTransaction.replace(R.id.frame_changedisplay_activity, changeDisplySectionFragment);
                        fragmentTransaction.commit();
                        break;
                }

            }
        });
    }

    @OnClick
    public void onClick(View view) {
        // Only iv_back is handled; tvFanye clicks are routed here too but match no case and do
        // nothing.
        switch (view.getId()){
            case R.id.iv_back:

                // Reads the subject id saved by the subject screens, empty when none was saved,
                // and hands it to ErrorBookActivity before this screen finishes.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                String subjectedid = (String) SharedPrefs.get("subjected_id", "");

                Intent intent = new Intent(ChangeDisplayActivity.this, ErrorBookActivity.class);
                intent.putExtra("subjectedid", subjectedid);
                startActivity(intent);
                // finish follows startActivity, so pressing back from the error book does not
                // return to this screen.
                finish();

                break;

        }
    }
}
