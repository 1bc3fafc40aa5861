/*
 * Checks the in-game web page that Wow lays over the game: where it is placed, whether it is
 * shown, its close button, its script bridge, the back key and file requests. Each Wow static call
 * posts its work to the main looper, so the tests idle the looper before looking at Wow's
 * m_webView and m_webLayout fields.
 */
package cc.dorleno.jsfb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import java.util.Collections;

import game.NativeCallLog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

public class WowWebPageTest extends AppTestBase {
    private static final String PAGE = "http://127.0.0.1:18631/notice.html";

    /**
     * Opens the page at left 10, top 20, size 300 by 200 and returns the view Wow stored.
     */
    private static WowWebView openPage(Wow wow) {
        Wow.openIngameURL(PAGE, 10, 20, 300, 200);
        shadowOf(Looper.getMainLooper()).idle();
        return wow.m_webView;
    }

    /**
     * Compares the margins and size as left, top, width, height in one array, so a failure shows
     * all four.
     */
    private static void assertRect(View view, int left, int top, int width, int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertArrayEquals(new int[] {left, top, width, height}, new int[] {lp.leftMargin, lp.topMargin, lp.width, lp.height});
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void pageOpensHiddenAtItsRectIsShownMovedAndClosedByItsButton() {
        Wow wow = launchToWow();
        WowWebView page = openPage(wow);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        assertRect(page, 10, 20, 300, 200);
        // A freshly opened page stays hidden until the game asks to show it.
        assertEquals(View.GONE, page.getVisibility());

        Wow.setWebViewVisible(true);
        Wow.setWebViewFrameRect(0, 0, 640, 360);
        Wow.addWebViewCloseBtn();
        // One idle runs all three posted changes in call order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertRect(page, 0, 0, 640, 360);
        // The close button sits after the page as the layout's second child.
        View close = wow.m_webLayout.getChildAt(1);
        assertEquals(100, ((FrameLayout.LayoutParams) close.getLayoutParams()).leftMargin); // 50dp at 2x

        // The button does nothing until the page has finished loading.
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(page, wow.m_webView);
        // The page is marked loaded by calling the WebView client's finish callback directly.
        shadowOf(page).getWebViewClient().onPageFinished(page, PAGE);
        assertTrue(Wow.isWebViewDidFinishLoad());
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing clears the field, empties the layout and destroys the page.
        assertNull(wow.m_webView);
        assertEquals(0, wow.m_webLayout.getChildCount());
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void pageScriptCopiesRefusesAnEmptyCopyAndCloses() {
        Wow wow = launchToWow();
        WowWebView page = openPage(wow);
        // The page's bridge is registered under the name "JSToJava".
        QJavascriptInterface js = (QJavascriptInterface) shadowOf(page).getJavascriptInterface("JSToJava");
        ClipboardManager clipboard = wow.getSystemService(ClipboardManager.class);

        js.nativeCopy("GIFT-2024");
        js.nativeCopy("");
        shadowOf(Looper.getMainLooper()).idle();
        // The clipboard still holds the first text, so the empty copy was refused.
        assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The bridge's close call must remove the page just as the button does.
        js.nativeClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(wow.m_webView);
    }

    @Test
    public void backInPageReachesNativeAndFileRequestsAreAnswered() {
        Wow wow = launchToWow();
        WowWebView page = openPage(wow);
        // A full press sends both down and up, yet native must be told once.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor("Back sent to native", () -> nativeCalled("onWebViewBackKeyDown()"));
        assertEquals(1, Collections.frequency(NativeCallLog.calls(), "onWebViewBackKeyDown()"));

        final Uri[] chosen = new Uri[1];
        ((WowWebChromeClient) shadowOf(page).getWebChromeClient()).openFileChooser(value -> chosen[0] = value);
        ShadowActivity.IntentForResult request = shadowOf(wow).getNextStartedActivityForResult();
        Uri file = Uri.parse("content://media/external/images/media/7");
        // The picked content URI returned as the result must reach the page's callback.
        shadowOf(wow).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0]);

        // With no file picker on the device the request is answered at once, or the page hangs.
        shadowOf(wow.getApplication()).checkActivities(true);
        final boolean[] answered = new boolean[1];
        // The callback must be called at once with null; if it is never called, the page's request
        // is left waiting.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> answered[0] = value == null, new Params());
        assertTrue(answered[0]);
    }

    /** What the WebView passes for an input of type file. */
    private static class Params extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        }
    }
}
