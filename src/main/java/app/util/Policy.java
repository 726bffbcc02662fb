package app.util;

/** The int encoding of a @Protobuf field (firebase-encoders-proto IntEncoding). */
public enum Policy {
    DEFAULT
}
