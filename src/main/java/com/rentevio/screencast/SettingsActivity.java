package com.rentevio.screencast;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Settings of the remote view: tablet mode (taps are not sent as mouse clicks) and whether the
 * PC's screen keeps its aspect ratio.
 */
public class SettingsActivity extends BaseActivity {
    private static final String KEY_TABLET_MODE = "tablet_mode";
    private static final String KEY_KEEP_DISPLAY_RATIO = "keep_display_ratio";

    public static boolean isTabletMode() {
        return AppContext.getPreferences().getBoolean(KEY_TABLET_MODE, false);
    }

    public static boolean isKeepDisplayRatio() {
        return AppContext.getPreferences().getBoolean(KEY_KEEP_DISPLAY_RATIO, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screencast_settings);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(option(R.string.settings_tablet_mode, KEY_TABLET_MODE, isTabletMode()));
        layout.addView(option(R.string.settings_keep_display_ratio, KEY_KEEP_DISPLAY_RATIO, isKeepDisplayRatio()));
        setContentView(layout);
    }

    private CheckBox option(int text, final String key, boolean checked) {
        CheckBox box = new CheckBox(this);
        box.setText(text);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppContext.getPreferences().edit().putBoolean(key, isChecked).apply();
            }
        });
        return box;
    }
}
