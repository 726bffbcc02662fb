/*
 * Drives Pigeon-style channels through a BinaryMessenger as if Dart had sent the messages:
 * fromDart posts a list of arguments on a channel and stores the reply in replies. The first test
 * registers a fake camera API for the CameraControl channels. It checks that calls reach the API,
 * that results and errors come back in the reply, and that a null API stops further calls from
 * reaching it. The second test checks that the defaultBackCamera channel stores the API's selector
 * in the registrar under the identifier Dart passed.
 */
package camerax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;

import app.util.CameraControlChannels;
import app.util.CameraSelectorApi;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PigeonChannelsTest {
    private static final String CONTROL = "dev.flutter.pigeon.camera_android_camerax.CameraControl.";
    private final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * Holds only the latest reply; each fromDart call overwrites it, so every assertion reads it
     * right after its call.
     */
    private final Object[] replies = new Object[1];

    private void fromDart(String channel, Object... args) {
        // The assertions read replies[0] as soon as this returns, so the handlers used here must
        // reply before handleMessageFromDart returns.
        messenger.handleMessageFromDart(channel, Arrays.asList(args), reply -> replies[0] = reply);
    }

    /** A camera that turns the torch on and refuses a zoom ratio above 8. */
    private static final class Camera extends ApiHandler {
        /**
         * Stays null until enableTorch is called, then records the last value passed to it.
         */
        Boolean torch;

        @Override
        public CameraCharacteristics.Key<?> infoSupportedHardwareLevel() {
            return CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL;
        }

        @Override
        public CameraCharacteristics.Key<?> sensorOrientation() {
            return CameraCharacteristics.SENSOR_ORIENTATION;
        }

        @Override
        public CameraCharacteristics.Key<?> controlAvailableVideoStabilizationModes() {
            return CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES;
        }

        @Override
        public void enableTorch(CameraControl control, boolean torch, Callback callback) {
            this.torch = torch;
            callback.done(null, null);
        }

        @Override
        public void setZoomRatio(CameraControl control, double ratio, Callback callback) {
            // A ratio above 8 is reported as an error through the callback rather than thrown.
            callback.done(null, ratio > 8 ? new IllegalArgumentException("ratio " + ratio) : null);
        }

        /**
         * Neither focus method calls its callback; no message to them is sent in these tests.
         */
        @Override
        public void startFocusAndMetering(CameraControl control, FocusMeteringAction action, Callback callback) {
        }

        @Override
        public void cancelFocusAndMetering(CameraControl control, Callback callback) {
        }

        @Override
        public void setExposureCompensationIndex(CameraControl control, long index, Callback callback) {
            // Echoes the index as the result: Dart's 3 arrives as a long, and the reply carries
            // 3L.
            callback.done(index, null);
        }
    }

    @Test
    public void cameraControlCallsReachTheApiAndReplyWhenDone() {
        Camera camera = new Camera();
        CameraControlChannels.setUp(messenger, camera);
        CameraControl control = new CameraControl() { };

        fromDart(CONTROL + "enableTorch", control, true);
        assertEquals(Boolean.TRUE, camera.torch);
        // A successful void call replies with a one-element list holding null.
        assertEquals(Collections.singletonList(null), replies[0]);

        fromDart(CONTROL + "setExposureCompensationIndex", control, 3);
        assertEquals(Collections.singletonList(3L), replies[0]);

        fromDart(CONTROL + "setZoomRatio", control, 10.0);
        List<?> error = (List<?>) replies[0];
        // An error reply is a list whose second element is the exception's simple class name.
        assertEquals("IllegalArgumentException", error.get(1));

        // With null as the API, a later message is answered with null and never reaches the old
        // camera, so its torch stays true.
        CameraControlChannels.setUp(messenger, null);
        // Seeding a non-null marker proves that the null read afterwards came from a reply.
        replies[0] = "none";
        fromDart(CONTROL + "enableTorch", control, false);
        assertNull(replies[0]);
        assertEquals(Boolean.TRUE, camera.torch);
    }

    @Test
    public void defaultBackCameraIsKeptUnderDartsIdentifier() {
        CameraSelector back = new CameraSelector();
        app.pigeon.ApiHandler selectors = new app.pigeon.ApiHandler() {
            @Override
            public CameraSelector pigeon_defaultConstructor(Long requireLensFacing, CameraInfo cameraInfoForFilter) {
                return new CameraSelector();
            }

            @Override
            public CameraSelector defaultBackCamera() {
                return back;
            }

            @Override
            public CameraSelector defaultFrontCamera() {
                return new CameraSelector();
            }

            @Override
            public List<CameraInfo> filter(CameraSelector selector, List<CameraInfo> cameraInfos) {
                return cameraInfos;
            }
        };
        // The channel stores the returned selector in this registrar's instances, keyed by the
        // identifier that came from Dart.
        selectors.registrar = new CodecHolder();
        CameraSelectorApi.setUpCameraSelectorChannels(messenger, selectors);

        // 7L is the identifier Dart sends for the new selector; the reply itself carries only
        // null.
        fromDart("dev.flutter.pigeon.camera_android_camerax.CameraSelector.defaultBackCamera", 7L);

        assertSame(back, selectors.registrar.instances.get(7L));
        assertEquals(Collections.singletonList(null), replies[0]);
    }
}
