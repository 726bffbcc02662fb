package app.util;

import android.content.Context;
import android.content.res.TypedArray;

/** Abstraction for interacting with attributes defined from resources. */
public abstract class ResourceAttrs {
  /**
   * Reads the attribute {@code attributeId} from resources into a resource id.
   *
   * <p>The resource id can be then resolved to an actual resource by the caller with methods like
   * {@link android.content.res.Resources#getBoolean(int)}.
   */
  public static int resolveResourceId(Context context, int attributeId) {
    // -1 is returned when the attribute has no resource in the Animation_Activity style.
    final int noValue = -1;
    TypedArray activityAttribute =
        context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[] {attributeId});
    int resourceId = activityAttribute.getResourceId(0, noValue);
    // The TypedArray must not be used after recycle, so the id is read first.
    activityAttribute.recycle();
    return resourceId;
  }
}
