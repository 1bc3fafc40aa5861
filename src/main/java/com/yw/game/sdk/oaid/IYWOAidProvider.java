/*
 * Contract for a run-time loaded identifier provider, which is initialized with an activity and a
 * certificate and then queried and sent permission results.
 */
package com.yw.game.sdk.oaid;

import android.app.Activity;

public interface IYWOAidProvider {
    public void initOAid(Activity activity, String cert);
    public String getOAid();
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    void onStart(Activity activity);
}
