/*
 * Checks FileWriteUtils.writeValueToFile on a temporary file. The ENABLE ordinal writes the given
 * brightness as text, and the DISABLE ordinal writes 0 whatever value is passed.
 */
package app.prinoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.FileWriteUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LedBrightnessTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theBrightnessIsWrittenToTheGivenFileAndDisableWritesZero() throws Exception {
        File led = folder.newFile("brightness");

        assertTrue(FileWriteUtils.writeValueToFile(led.getPath(), LedState.ENABLE.ordinal(), 100));
        assertEquals("100", new String(Files.readAllBytes(led.toPath())));
        assertTrue(FileWriteUtils.writeValueToFile(led.getPath(), LedState.DISABLE.ordinal(), 100));
        assertEquals("0", new String(Files.readAllBytes(led.toPath())));
    }

    @Test
    public void aMissingLedFileGivesFalse() {
        // The folders no/led do not exist, so the write fails and returns false instead of
        // throwing.
        assertFalse(FileWriteUtils.writeValueToFile(new File(folder.getRoot(), "no/led/brightness").getPath(),
                LedState.ENABLE.ordinal(), 100));
    }
}
