package com.ralnevio.documentreader.api;

import core.CoreLoader;
import executor.TaskExecutor;
import app.reader.ReaderAdapter;
import app.reader.RestorationBuffer;
import threading.ExecutorFactory;

import java.util.ArrayList;

/**
 * Shared holder. Every field except listeners, scanParams and threadFactory starts null and is filled on first
 * use through DocReaderHolder.
 */
public final class ReaderState {
    public final ArrayList listeners;
    public DocumentReaderController apiState;
    public TaskExecutor docReaderExecutor;
    public CoreLoader nativeCore;
    public ReaderAdapter frameProcessor;
    public RestorationBuffer sessionSender;
    public UniversalDataTransceiver transceiver;
    public TaskExecutor coreExecutor;
    public final ExecutorFactory threadFactory;
    public final ArrayList scanParams = new ArrayList();
    public boolean nfcAvailable;

    public ReaderState() {
        this.listeners = new ArrayList();
        this.threadFactory = new ExecutorFactory(11);
    }
}
