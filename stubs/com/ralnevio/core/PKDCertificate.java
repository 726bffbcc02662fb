package com.ralnevio.core;

/**
 * Stand-in for the native core's certificate type (part of the JNI library that can't be had
 * here): the SDK copies each public field of its own PKDCertificate into one of these by name.
 */
public class PKDCertificate {
    public byte[] binaryData;
    public byte[] privateKey;
}
