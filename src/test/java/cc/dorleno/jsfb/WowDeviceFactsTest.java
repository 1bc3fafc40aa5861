/*
 * Checks that Wow's static device getters return what Robolectric's settings and build shadows
 * report.
 */
package cc.dorleno.jsfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class WowDeviceFactsTest extends AppTestBase {

    @Test
    public void gameReadsTheDeviceFacts() throws Exception {
        Wow wow = launchToWow();
        // The facts are set after launch, so the getters must read them at call time rather than
        // at launch.
        Settings.Secure.putString(wow.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ShadowBuild.setModel("SM-G9910");
        ShadowBuild.setVersionRelease("14");

        assertEquals("9774d56d682e549c", Wow.getDeviceUDID());
        assertEquals("1.0.0", Wow.getApkVersion());
        assertEquals("SM-G9910", Wow.getDeviceModel());
        assertEquals("14", Wow.getAndroidVersion());
        // Memory is only checked to be positive, since the shadow sets no particular size.
        assertTrue(Wow.getDeviceMemorySizeInMB() > 0);
    }
}
