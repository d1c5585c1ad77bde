package com.my.studenthdpad.content.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The study-time service that the home screen stops when it is destroyed. Nothing in the app
 * starts it or binds to it.
 */
public class TimeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
