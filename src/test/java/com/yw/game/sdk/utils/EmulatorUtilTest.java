/*
 * Checks that EmulatorUtil.isEmulator records each check it makes as a pipe-separated field of
 * getEmulatorStr(), whose first field is 1 when the emulator system property is set.
 */
package com.yw.game.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cc.dorleno.jsfb.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

public class EmulatorUtilTest extends AppTestBase {

    @Test
    public void emulatorSystemPropertyIsCounted() {
        ShadowSystemProperties.override("init.svc.qemud", "running");
        EmulatorUtil.isEmulator(RuntimeEnvironment.getApplication());
        assertTrue(EmulatorUtil.getEmulatorStr(), EmulatorUtil.getEmulatorStr().startsWith("1|"));
    }

    @Test
    public void aNullContextStillRecordsEveryCheck() {
        EmulatorUtil.isEmulator(null);
        // Even with a null context, all 14 fields are still written.
        assertEquals(EmulatorUtil.getEmulatorStr(), 14, EmulatorUtil.getEmulatorStr().split("\\|").length);
    }
}
