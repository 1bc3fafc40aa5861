/*
 * Contract for a component that returns an OAID string for the given activity.
 */
package com.yw.game.sdk;

import android.app.Activity;

public interface IYWDeviceId {
    String getOAID(Activity activity);
}
