// Stand-in for QuickSDK (its QuickSdkSplashActivity): the launcher screen. It shows the background
// colour the subclass gives, then calls onSplashStop() after a short delay and closes.
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {
    /**
     * How long the splash colour stays, in milliseconds.
     */
    public static final long SPLASH_TIME_MS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!isFinishing()) {
                onSplashStop();
                finish();
            }
        }, SPLASH_TIME_MS);
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
