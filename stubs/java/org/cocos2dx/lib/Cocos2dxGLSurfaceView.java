package org.cocos2dx.lib;

/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView. Nothing is rendered here: it is a plain
 * focusable view that keeps the EGL configuration the activity asks for.
 */

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    private int[] mEGLConfig;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        mEGLConfig = new int[] {redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize};
    }
}
