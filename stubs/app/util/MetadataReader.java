package app.util;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

/** Stand-in for emoji2's MetadataListReader (not served): the emoji font's metadata, read from the mapped font file. */
public final class MetadataReader {
    private MetadataReader() {
    }

    public static ByteBuffer read(MappedByteBuffer buffer) {
        return buffer.asReadOnlyBuffer();
    }
}
