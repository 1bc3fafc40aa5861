/*
 * Checks that Wow unpacks the game scripts into its files folder on the first call only.
 */
package cc.dorleno.jsfb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class WowScriptsTest extends AppTestBase {

    @Test
    public void scriptsAreUnpackedIntoTheWritablePathOnlyOnce() throws Exception {
        Wow wow = launchToWow();
        File main = new File(wow.getFilesDir(), "src/main.lua");

        wow.unCompressScripts();
        // The content check proves a real script was unpacked, not an empty file.
        assertTrue(new String(Files.readAllBytes(main.toPath()), StandardCharsets.UTF_8).contains("main.lua loaded"));
        assertTrue(new File(wow.getFilesDir(), "src/config.lua").isFile());

        assertTrue(main.delete());
        wow.unCompressScripts();
        // The deleted file isn't restored, so the second call skipped unpacking altogether.
        assertFalse(main.exists());
    }
}
