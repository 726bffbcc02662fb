package app.util;

import java.util.AbstractList;

/**
 * An immutable list over an array (Guava ImmutableList, whose members are not public): it can
 * copy itself out and may hand out the array it reads, between internalArrayStart and End.
 */
public abstract class ImmutableListBase extends AbstractList<Object> {
    public int copyIntoArray(Object[] destination, int offset) {
        for (Object element : this) {
            destination[offset++] = element;
        }
        return offset;
    }

    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }
}
