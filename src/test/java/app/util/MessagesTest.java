/*
 * Checks the text that ResultMessages and ErrorMessages give for numeric codes, both from the
 * app's strings and when a Localizer, set as the controller's activity, supplies overrides keyed
 * by entry name. The controller is a shared singleton, so dropLocalizer clears its activity
 * reference after each test to keep an override from leaking into other tests.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import app.config.binding.Localizer;
import com.ralnevio.documentreader.api.DocumentReaderController;
import java.lang.ref.WeakReference;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void dropLocalizer() {
        DocumentReaderController.getInstance().activityRef = null;
    }

    @Test
    public void codesGiveTheirStrings() {
        assertEquals("Result code 12", ResultMessages.getMessage(context, 12));
        // Code 666 shares its string with 261, so one message can cover more than one code.
        assertEquals("Result code 261 or 666", ResultMessages.getMessage(context, 666));
        // Code 705 gives just its digits as the message.
        assertEquals("705", ResultMessages.getMessage(context, 705));
        assertEquals("RFID error code 1025", ErrorMessages.getErrorMessage(context, 1025));
        assertEquals("RFID error code 2068", ErrorMessages.getErrorMessage(context, 2068));
        // Code 1070 gives an empty string rather than a numbered message.
        assertEquals("", ErrorMessages.getErrorMessage(context, 1070));
    }

    @Test
    public void localizerOverridesByEntryName() throws Exception {
        Localizer localizer = new Localizer(new JSONObject()
                .put("result_code_12", "Twelve").put("rfid_error_1025", "Chip lost"));
        DocumentReaderController.getInstance().activityRef = new WeakReference<>(localizer);
        assertEquals("Twelve", ResultMessages.getMessage(context, 12));
        assertEquals("Chip lost", ErrorMessages.getErrorMessage(context, 1025));
        // Code 13 has no override, so its normal string is used: overrides replace single entries,
        // not the whole table.
        assertEquals("Result code 13", ResultMessages.getMessage(context, 13));
    }
}
