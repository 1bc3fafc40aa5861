/*
 * Checks BaseSlideWindow through a bare subclass: it is added to the window with a slide-in
 * animation, is sized for portrait, and closes by its back view or by a tap on its root. Closing
 * sets windowManager to null, so the tests wait on that before asserting.
 */
package com.valnonor.sdk.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import cc.dorleno.jsfb.AppTestBase;
import cc.dorleno.jsfb.Wow;

import com.valnonor.sdk.domain.WindowMessage;
import com.valnonor.sdk.util.DimenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BaseSlideWindowTest extends AppTestBase {

    /**
     * Supplies only a layout name and an empty initView, so any behaviour seen comes from
     * BaseSlideWindow itself.
     */
    static class Panel extends BaseSlideWindow {

        Panel(Context context) {
            super(context);
        }

        Panel(Context context, WindowMessage message) {
            super(context, message);
        }

        @Override
        public String getLayoutName() {
            return "valnonor_slide_window";
        }

        @Override
        public void initView() {
        }
    }

    @Test
    public void panelSlidesInAndClosesByBackOrByATapOutside() {
        Wow wow = launchToWow();
        final List<String> messages = new ArrayList<>();
        // messages::add acts as the WindowMessage listener and records each message the panel
        // sends.
        final Panel panel = new Panel(wow, messages::add);
        // Running the main looper lets the panel attach and start its animation.
        shadowOf(Looper.getMainLooper()).idle();
        // The root is a FrameLayout whose first child is the sliding content.
        View content = ((FrameLayout) panel.getRootView()).getChildAt(0);
        assertTrue(panel.getRootView().isAttachedToWindow());
        assertTrue(content.getAnimation() instanceof TranslateAnimation);
        assertTrue(panel.portrait);
        // A portrait panel's content is 430 dp high.
        assertEquals(DimenUtil.dip2px(wow, 430), content.getLayoutParams().height);

        panel.findViewByName("iv_back").performClick();
        waitFor("back closes the panel", () -> panel.windowManager == null);
        assertFalse(panel.getRootView().isAttachedToWindow());
        // Back sends "1" to the listener, and sends it exactly once.
        assertEquals(Arrays.asList("1"), messages);

        final Panel first = new Panel(wow);
        final Panel second = new Panel(wow);
        // A tap on the second panel's root must also close the first one.
        second.getRootView().performClick();
        waitFor("a tap outside closes every panel",
                () -> first.windowManager == null && second.windowManager == null);
        assertFalse(first.getRootView().isAttachedToWindow());
    }
}
