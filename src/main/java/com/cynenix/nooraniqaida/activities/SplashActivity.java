/*
 * Waits Constants.LAUNCHER_TIME milliseconds on the main looper, then hands over to
 * PermissionClass, which checks the storage permissions and, per LaunchTest, goes on to
 * MainActivity whether they are granted or the request is cancelled.
 */
package com.cynenix.nooraniqaida.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cynenix.nooraniqaida.helpers.Constants;
import com.cynenix.nooraniqaida.helpers.PermissionClass;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                new PermissionClass(SplashActivity.this, SplashActivity.this, MainActivity.class)
                        .checkMultiplePermissions();
            }
        }, Constants.LAUNCHER_TIME);
    }
}
