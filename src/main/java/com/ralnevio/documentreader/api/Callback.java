package com.ralnevio.documentreader.api;

/** One core request built and run on the engine's queue; answers the core's JSON. */
public interface Callback {
    String process();
}
