package app.util;

import java.lang.annotation.Annotation;

/** An ApduTransport (@Protobuf) property value built in code, as firebase-encoders-proto's AtProtobuf builds it. */
public final class HandlerEntry implements ApduTransport {
    private final int tag;
    private final Policy intEncoding;

    public HandlerEntry(int tag, Policy intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return ApduTransport.class;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public Policy intEncoding() {
        return intEncoding;
    }
}
