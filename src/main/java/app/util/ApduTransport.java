package app.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** firebase-encoders-proto's @Protobuf field property: the field's tag and its int encoding. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ApduTransport {
    int tag();

    Policy intEncoding() default Policy.DEFAULT;
}
