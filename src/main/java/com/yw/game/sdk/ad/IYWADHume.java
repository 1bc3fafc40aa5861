/*
 * Supplies a channel string and a version string, each looked up from an activity.
 */
package com.yw.game.sdk.ad;

import android.app.Activity;

public interface IYWADHume {

    String getChannel(Activity activity);

    String getVersion(Activity activity);

}
