package app.liveness;

import java.util.ArrayList;

/** One image-quality check of a ContainerList, with the areas it concerns. */
public final class FeatureGroup {
    public int featureType;
    public int result;
    public int type;
    public ArrayList areas;
}
