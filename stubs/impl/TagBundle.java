package impl;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for CameraX's TagBundle: tags carried by capture requests and handed back with their results. */
public class TagBundle {
    public final Map<String, Object> tags = new HashMap<>();
}
