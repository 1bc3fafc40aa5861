package org.cocos2dx.lib;

/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the writable path (the app's files folder)
 * and the background music call. No audio plays in this stand-in.
 */

import android.util.Log;

public class Cocos2dxHelper {

    private static final String TAG = "Cocos2dxHelper";

    public static String getCocos2dxWritablePath() {
        return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
    }

    public static void rewindBackgroundMusic() {
        // No background music is playing in the stand-in, so there is nothing to rewind.
        Log.d(TAG, "rewindBackgroundMusic");
    }
}
