/*
 * Every write overload adds to bufferL and stores nothing, so after serializing into this stream,
 * bufferL holds the number of bytes produced.
 */
package app.util;

import java.io.OutputStream;

/**
 * An output stream that discards what is written to it and counts the bytes.
 */
public final class CountingOutputStream extends OutputStream {
    public long bufferL;
    public final int kind;

    public CountingOutputStream(int kind) {
        this.kind = kind;
    }

    public final void write(int i) {
        this.bufferL++;
    }

    public final void write(byte[] bArr) {
        this.bufferL += (long) bArr.length;
    }

    public final void write(byte[] bArr, int off, int len) {
        if (off >= 0) {
            int length = bArr.length;
            if (off <= length && len >= 0) {
                int end = off + len;
                // The end >= 0 test catches int overflow of off + len. For example, off 2 and len
                // 3 on a 4-byte array give end 5, which exceeds 4 and throws.
                if (end <= length && end >= 0) {
                    this.bufferL += (long) len;
                    return;
                }
            }
        }
        throw new IndexOutOfBoundsException();
    }
}
