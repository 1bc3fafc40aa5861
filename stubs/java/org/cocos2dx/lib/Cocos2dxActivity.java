package org.cocos2dx.lib;

/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (Java side of the engine, not shipped with
 * this project). Only what the game activity uses: the content view from onCreateView(), the
 * static context, the surface view and a GL thread that runs queued tasks one after another.
 */

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class Cocos2dxActivity extends Activity {

    private static Context sContext = null;

    /**
     * The engine runs the game on its own GL thread; here one background thread named "GL" takes
     * the queued tasks in order.
     */
    private static final ExecutorService sGLThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "GL");
            thread.setDaemon(true);
            return thread;
        }
    });

    private Cocos2dxGLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;

        mGLSurfaceView = onCreateView();
        setContentView(mGLSurfaceView);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public Cocos2dxGLSurfaceView getSurfaceView() {
        return mGLSurfaceView;
    }

    public void runOnGLThread(final Runnable runnable) {
        sGLThread.execute(runnable);
    }
}
