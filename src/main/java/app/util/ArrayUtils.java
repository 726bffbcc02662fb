/*
 * Throws NullPointerException for the first null among the first elementCount array slots; a count
 * above the array length overruns the array.
 */
package app.util;

import app.task.MessagingRuntime;

public abstract class ArrayUtils {
    public static void checkNotNullElements(Object[] array, int elementCount) {
        int index = 0;
        while (index < elementCount) {
            if (array[index] == null) {
                throw new NullPointerException(MessagingRuntime.concat(index, "at index "));
            }
            index++;
        }
    }
}
