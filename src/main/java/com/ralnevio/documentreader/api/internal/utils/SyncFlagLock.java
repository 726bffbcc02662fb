/*
 * Bundles a volatile running flag with a monitor object for callers to synchronize on.
 */
package com.ralnevio.documentreader.api.internal.utils;

public final class SyncFlagLock {
    public volatile boolean running = false;
    public final Object lock = new Object();
}
