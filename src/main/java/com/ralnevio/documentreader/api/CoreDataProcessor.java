package com.ralnevio.documentreader.api;

/** A core call that runs with the reader's data and answers the core's JSON. */
public interface CoreDataProcessor {
    String processCoreData();
}
