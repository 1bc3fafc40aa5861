/*
 * Forwards the host activity's lifecycle events, activity results and new intents to a channel
 * SDK, each with the activity they came from.
 */
package com.yw.game.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 渠道SDK需要的Activity生命周期回调
 */
public interface IYWSDKLifecycle {
    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onDestroy(Activity activity);
}
