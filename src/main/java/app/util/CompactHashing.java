/*
 * Provides the array operations of a chained hash table. A bucket table holds 1-based entry
 * indices, with 0 for empty. A next table packs each entry's high hash bits above the mask and the
 * next 1-based index below it. newTable sizes the bucket array, readTableSlot and writeTableSlot
 * hide its element type, and findEntryIndex uses both to unlink a matching entry.
 */
package app.util;

import app.task.MessagingRuntime;

/**
 * Collection of methods to compact hash tables.
 */
public abstract class CompactHashing {
    /**
     * Unlinks the entry matching key, and also value when values is non-null, and returns its
     * 0-based index, or -1 if none matches. With mask 7, hash 0x2B starts at bucket 3 and needs
     * prefix 0x28.
     */
    public static int findEntryIndex(Object key, Object value, int mask, Object table, int[] nextTable, Object[] keys, Object[] values) {
        int hash = HashSmear.smearHash(key);
        int tableIdx = readTableSlot(hash & mask, table);

        if (tableIdx == 0) {
            return -1;
        }

        int hashPrefix = hash & ~mask;
        int nextIdx = tableIdx;
        int predecessorTableSlot = -1;

        while (true) {
            int bucketIdx = nextIdx - 1;
            int packedNext = nextTable[bucketIdx];
            nextIdx = packedNext & mask;

            if ((packedNext & ~mask) == hashPrefix && com.google.common.base.Objects.equal(key, keys[bucketIdx])) {
                if (values != null && !com.google.common.base.Objects.equal(value, values[bucketIdx])) {
                    if (nextIdx == 0) {
                        return -1;
                    }

                    predecessorTableSlot = bucketIdx;
                } else {
                    // A head entry is unlinked through its bucket. A later one is unlinked by
                    // rewriting only its predecessor's index bits, which keeps that predecessor's
                    // prefix.
                    if (predecessorTableSlot == -1) {
                        writeTableSlot(table, hash & mask, nextIdx);
                    } else {
                        nextTable[predecessorTableSlot] = (nextTable[predecessorTableSlot] & ~mask) | (nextIdx & mask);
                    }

                    return bucketIdx;
                }
            } else if (nextIdx == 0) {
                return -1;
            } else {
                predecessorTableSlot = bucketIdx;
            }
        }
    }

    public static int readTableSlot(int offset, Object table) {
        if (table instanceof byte[]) {
            // The mask reads bytes as unsigned, so a stored 200 comes back as 200, not -56.
            return ((byte[]) table)[offset] & 0xFF;
        } else if (table instanceof short[]) {
            return ((short[]) table)[offset] & 65535;
        } else {
            return ((int[]) table)[offset];
        }
    }

    public static Object newTable(int tableSize) {
        if (tableSize < 2 || tableSize > 1073741824 || Integer.highestOneBit(tableSize) != tableSize) {
            throw new IllegalArgumentException(MessagingRuntime.concat(tableSize, "must be power of 2 between 2^1 and 2^30: "));
        }

        if (tableSize <= 256) {
            return new byte[tableSize];
        } else if (tableSize <= 65536) {
            return new short[tableSize];
        } else {
            return new int[tableSize];
        }
    }

    public static void writeTableSlot(Object table, int offset, int val) {
        if (table instanceof byte[]) {
            ((byte[]) table)[offset] = (byte) val;
        } else if (table instanceof short[]) {
            ((short[]) table)[offset] = (short) val;
        } else {
            ((int[]) table)[offset] = val;
        }
    }
}
