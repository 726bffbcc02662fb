package quirks;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for CameraX video's DeviceQuirks (not served): this device's quirks by class; none is known here. */
public final class QuirkSource {
    public static final Map<Class<?>, Object> quirks = new HashMap<>();

    private QuirkSource() {
    }
}
