package com.yw.game.sdk.utils;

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
}
