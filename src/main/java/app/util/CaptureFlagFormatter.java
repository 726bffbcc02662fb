/*
 * Turns a capability bit mask into a pipe-joined list of names; for example 5 becomes
 * "IMAGE_CAPTURE|PREVIEW" and 0 becomes an empty string.
 */
package app.util;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class CaptureFlagFormatter {
    public static String format(int capabilities) {
        ArrayList<String> flags = new ArrayList<>();

        // Names come out in this fixed order whatever the bit positions, and bits other than 1, 2
        // and 4 are ignored.
        if ((capabilities & 4) != 0) {
            flags.add("IMAGE_CAPTURE");
        }

        if ((capabilities & 1) != 0) {
            flags.add("PREVIEW");
        }

        if ((capabilities & 2) != 0) {
            flags.add("VIDEO_CAPTURE");
        }

        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = flags.iterator();

        // The separator is written only between items and never after the last one.
        if (iterator.hasNext()) {
            while (true) {
                String next = iterator.next();
                sb.append(next);

                if (!iterator.hasNext()) {
                    break;
                }

                sb.append("|");
            }
        }

        return sb.toString();
    }
}
