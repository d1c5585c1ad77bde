/*
 * Firmware-upgrade service that takes all its upgrade behaviour from the Nordic DFU base service
 * and supplies no notification target activity.
 */
package com.my.studenthdpad.content.utils.smartpen.oidbluetooth;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Service for Device Firmware Upgrade
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return null;
    }
}
