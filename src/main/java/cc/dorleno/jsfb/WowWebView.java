package cc.dorleno.jsfb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebView wrapper that sends Back to the game and places the view at absolute coordinates.
 */
public class WowWebView extends WebView {
    private WowWebChromeClient webChromeClient;

    public WowWebView(Context context) {
        super(context);
    }

    public void setWebChromeClient(Activity activity) {
        webChromeClient = new WowWebChromeClient(activity);
        setWebChromeClient(webChromeClient);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every Back key event is consumed here. The WebView never goes back in its own history,
        // and the native handler, told once per press (on its down event), decides what happens.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                WowTools.webViewBackKeyDown();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Requires setWebChromeClient(Activity) to have been called first, because the field is
     * otherwise null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        webChromeClient.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The values are pixel offsets and sizes measured from the parent's top-left corner. The
     * parameters are FrameLayout ones, so the parent is expected to be a FrameLayout.
     */
    public void setWebViewRect(int x, int y, int width, int height) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        setLayoutParams(lp);
    }
}
