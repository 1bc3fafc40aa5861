/*
 * Checks game-side clipboard copies on Wow; both copies run through the main looper, so the test
 * idles it before reading the clip.
 */
package cc.dorleno.jsfb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import org.junit.Test;

public class WowClipboardTest extends AppTestBase {

    @Test
    public void gameCopiesTextAndPageCopyNeedsAnOpenPage() {
        Wow wow = launchToWow();
        ClipboardManager clipboard = wow.getSystemService(ClipboardManager.class);

        QDeliveryHelper.copyToClipboard("role-10086");
        shadowOf(Looper.getMainLooper()).idle();
        // The clip holds exactly the text the game passed.
        assertEquals("role-10086", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Without an in-game page there is nothing to copy from.
        Wow.copyIngameURL("http://127.0.0.1:18631/notice.html");
        shadowOf(Looper.getMainLooper()).idle();
        // The earlier text is still there, so copying a page URL with no page open changed
        // nothing.
        assertEquals("role-10086", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
