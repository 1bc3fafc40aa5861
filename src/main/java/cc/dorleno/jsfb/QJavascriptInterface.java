/*
 * Exposes close and copy actions to page JavaScript in a WebView and forwards both to static Wow
 * methods.
 */
package cc.dorleno.jsfb;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * 写 Android Webview js交互方法
 */
public class QJavascriptInterface {

    private Context context;

    public QJavascriptInterface(Context context) {
        this.context = context;
    }

    /**
     * On Android 4.2 and later, only methods with this annotation are callable from JavaScript.
     */
    @JavascriptInterface
    public void nativeClose() {
        Log.e("cocos", "点击关闭");
        Wow.closeIngameURL();
    }

    @JavascriptInterface
    public void nativeCopy(String text) {
        // An empty string stops here and is never passed to Wow.copyIngameURL.
        if ("".equals(text)) {
            Log.e("cocos", "复制字符为空");
            return;
        }
        Log.e("cocos", "点击复制");

        Wow.copyIngameURL(text);
    }
}
