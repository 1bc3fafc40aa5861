/*
 * Splash screen on a white background that, once the splash stops, looks up an activity class by
 * its fully qualified name at run time and starts it.
 */
package com.talroto.sdk;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class TalroToSplashActivity extends QuickSdkSplashActivity {
    @Override
    public void onSplashStop() {
        Class<?> clazz;
        try {
            clazz = Class.forName("cc.dorleno.jsfb.SplashActivity");
            if (clazz == null) {
                return;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            clazz = null;
        }
        startActivity(new Intent(this, clazz));
    }

    @Override
    public int getBackgroundColor() {
        //设置启动界面背景色
        return Color.WHITE;
    }
}
