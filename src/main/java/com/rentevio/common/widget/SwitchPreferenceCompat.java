/*
 * Checkbox preference whose widget area is inflated from a switch layout resource, so the checked
 * state shows as a switch while keeping checkbox behaviour.
 */
package com.rentevio.common.widget;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import com.rentevio.common.R;

public class SwitchPreferenceCompat extends CheckBoxPreference {

    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWidgetLayoutResource(R.layout.preference_widget_switch);
    }
}
