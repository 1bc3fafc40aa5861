/*
 * Forwards a WebView back-key press to native code on the Cocos GL thread; the constructor must
 * run first because it stores the activity in the static field used.
 */
package cc.dorleno.jsfb;

import android.app.Activity;
import android.os.Handler;

import org.cocos2dx.lib.Cocos2dxActivity;

public class WowTools extends Handler
{
    public WowTools(Activity context) {
        m_pContext = (Cocos2dxActivity)context;
    }

    public static Cocos2dxActivity m_pContext = null;

    private static native void onWebViewBackKeyDown();

    public static void webViewBackKeyDown() {
        m_pContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onWebViewBackKeyDown();
            }
        });
    }
}
