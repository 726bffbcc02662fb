/*
 * Options sit in a plain string-keyed map, so a key stored with a null value gives null rather
 * than the default.
 */
package impl;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for CameraX's CaptureConfig: its options, read by key with a default. */
public class CaptureRequestConfig {
    public static final String QUALITY_OPTION = "camerax.core.captureConfig.jpegQuality";
    public static final String ROTATION_OPTION = "camerax.core.captureConfig.rotation";
    public final Options options = new Options();

    public static class Options {
        public final Map<String, Object> values = new HashMap<>();

        public Object retrieve(String key, Object defaultValue) {
            return values.containsKey(key) ? values.get(key) : defaultValue;
        }
    }
}
