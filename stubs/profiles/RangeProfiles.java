package profiles;

import image.MapEntry;

import java.util.Set;

/** Stand-in for CameraX's DynamicRangeProfiles view (not served): which ranges may stream together. */
public interface RangeProfiles {
    Set<MapEntry> getConstraints(MapEntry dynamicRange);
}
