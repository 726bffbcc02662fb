package com.ralnevio.documentreader.api;

/** The controller that a job reporting through ProgressTask (the database download) runs for. */
public class ReaderHolder {
    public final Object controller;

    public ReaderHolder(Object controller) {
        this.controller = controller;
    }
}
