/*
 * Turns a non-negative byte count into a mixed-unit string such as "1 KB 512 B", using steps of
 * 1024 up to TB. A first loop finds the largest unit that fits, then a second loop peels off whole
 * amounts of each unit from largest to smallest.
 */
package app.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class ByteCountFormatter {
    public static final String formatBytes(long bytes) {
        if (bytes < 0) {
            throw new IllegalArgumentException("Bytes cannot be negative");
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        NumberFormat decimalFormat = new DecimalFormat("#.##");
        double remaining = (double) bytes;
        int i = 0;
        double scaled = remaining;
        // Stops at index 4, so counts of 1024 TB or more stay in TB; 2^50 bytes gives "1024 TB".
        while (scaled >= 1024.0d && i < 4) {
            scaled /= 1024.0d;
            i++;
        }
        double unitSize;
        // Below 1024 no split is needed: 0 gives "0 B" and 500 gives "500 B".
        if (i == 0) {
            return decimalFormat.format(scaled) + " " + units[i];
        }
        StringBuilder stringBuilder = new StringBuilder();
        while (i > -1) {
            unitSize = Math.pow(1024.0d, (double) i);
            double floor = Math.floor(remaining / unitSize);
            // Zero parts are skipped, so 1048576 gives only "1 MB".
            if (floor > 0.0d) {
                stringBuilder.append(decimalFormat.format(floor));
                stringBuilder.append(" ");
                stringBuilder.append(units[i]);
                stringBuilder.append(" ");
                remaining -= floor * unitSize;
            }
            i--;
        }
        // Trim leading and trailing whitespace
        int end = 0;
        i = end;
        end = stringBuilder.length() - 1;
        boolean fromEnd = false;
        // Moves i past leading blanks, then switches to walking end back past trailing ones, which
        // drops the space left after the last unit.
        while (i <= end) {
            char charAt = stringBuilder.charAt(fromEnd ? end : i);
            int isSpace = (Character.isWhitespace(charAt) || Character.isSpaceChar(charAt)) ? 1 : 0;
            if (fromEnd) {
                if (isSpace == 0) {
                    break;
                }
                end--;
            } else if (isSpace == 0) {
                fromEnd = true;
            } else {
                i++;
            }
        }
        return stringBuilder.subSequence(i, end + 1).toString();
    }
}
