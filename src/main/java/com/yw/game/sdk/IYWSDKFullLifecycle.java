/*
 * Extends the permission-aware lifecycle with the remaining activity callbacks for saved state,
 * creation and configuration changes. Each callback takes the activity as its first argument.
 */
package com.yw.game.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IYWSDKFullLifecycle extends IYWChannelPermissition {
    void onSaveInstanceState(Activity activity, Bundle outState);

    void onCreate(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);
}
