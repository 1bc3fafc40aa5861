package com.yw.game.union;

import android.app.Application;

/**
 * The Application base of the channel layer. YWCommonApplication extends it and runs its own setup
 * after super.onCreate().
 */
public class ChannelApplication extends Application {
}
