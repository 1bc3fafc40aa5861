// Stand-in for QuickSDK (its Extend class): only getChannelType, which this project calls.
package com.quicksdk;

public class Extend {
    /**
     * The stand-in is one sign-in channel of its own, with no sub-channels behind it; its type is 0.
     */
    private static final int CHANNEL_TYPE = 0;

    private static final Extend instance = new Extend();

    private Extend() {
    }

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
