/*
 * Creates process-wide services on first use and caches them in the static ReaderState: two
 * executors, the native core, a frame processor, a session buffer and the data transceiver. Each
 * getter builds its object only while the matching state field is null, and returns the cached
 * object on every later call. The transceiver getter calls getDocReaderExecutor, so the
 * transceiver and the other callers of that getter end up sharing one executor instance.
 */
package com.ralnevio.documentreader.api;

import core.CoreLoader;
import executor.TaskExecutor;
import app.reader.ReaderAdapter;
import app.reader.RestorationBuffer;
import threading.ExecutorFactory;
import app.util.ReflectUtils;

import com.ralnevio.core.NativeWrapper;
import com.ralnevio.documentreader.api.internal.utils.SyncFlagLock;

public abstract class DocReaderHolder {
    public static final ReaderState state = new ReaderState();
    public static final SyncFlagLock utils = new SyncFlagLock();

    public static TaskExecutor getDocReaderExecutor() {
        if (state.docReaderExecutor == null) {
            TaskExecutor executor = ExecutorFactory.newExecutor(2, "DocReaderThread-");
            state.docReaderExecutor = executor;
        }
        return state.docReaderExecutor;
    }

    public static TaskExecutor getCoreExecutor() {
        if (state.coreExecutor == null) {
            TaskExecutor threadScheduledExecutor = ExecutorFactory.newExecutor(1, "DocReaderCoreThread-");
            state.coreExecutor = threadScheduledExecutor;
        }
        return state.coreExecutor;
    }

    public static CoreLoader getNativeCore() {
        if (state.nativeCore == null) {
            CoreLoader wrapper = new CoreLoader(11);
            // The core is stored only when the reflective initNativeWrapper call returns non-null.
            // Otherwise the NullPointerException leaves state.nativeCore null, so the next call
            // builds a new CoreLoader and tries again.
            if (ReflectUtils.invoke(null, ReflectUtils.getMethod(NativeWrapper.class, "initNativeWrapper")) == null) {
                throw new NullPointerException("Core was not initialized. API and Core versions are not compatible");
            }
            state.nativeCore = wrapper;
        }
        return state.nativeCore;
    }

    public static ReaderAdapter getFrameProcessor() {
        if (state.frameProcessor == null) {
            ReaderAdapter adapter = new ReaderAdapter();
            state.frameProcessor = adapter;
        }
        return state.frameProcessor;
    }

    public static RestorationBuffer getSessionSender() {
        if (state.sessionSender == null) {
            RestorationBuffer sender = new RestorationBuffer();
            state.sessionSender = sender;
        }
        return state.sessionSender;
    }

    public static UniversalDataTransceiver getUniversalDataTransceiver() {
        if (state.transceiver == null) {
            UniversalDataTransceiver transceiver = new UniversalDataTransceiver();
            // The executor is attached before the transceiver is cached, so no caller ever
            // receives a cached transceiver without one.
            transceiver.executor = getDocReaderExecutor();
            state.transceiver = transceiver;
        }
        return state.transceiver;
    }
}
