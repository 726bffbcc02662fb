package com.ralnevio.core;

/**
 * Stand-in for the native core's message type (part of the JNI library that can't be had here):
 * the answer the core gets from the SDK's sender, field by field as the SDK copies it.
 */
public class RequestResponse {
    public int command;
    public byte[] json;
    public byte[] buffer;
}
