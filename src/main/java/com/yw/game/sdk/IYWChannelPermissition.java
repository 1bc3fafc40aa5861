/*
 * Lifecycle contract extended with a hook that passes Android runtime-permission results, with
 * their activity, to the implementer.
 */
package com.yw.game.sdk;

import android.app.Activity;

public interface IYWChannelPermissition extends IYWSDKLifecycle {
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
