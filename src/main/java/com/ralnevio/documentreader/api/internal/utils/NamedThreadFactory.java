package com.ralnevio.documentreader.api.internal.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger(0);
    public final String namePrefix;

    /**
     * create {@link NamedThreadFactory} with provided name prefix
     * threads will be named in format {@code namePrefix+intIndex}
     *
     * @param namePrefix name prefix for thread name
     */
    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        // Numbering starts at 1, as in prefix1 and prefix2. The atomic counter keeps names unique
        // when threads are created concurrently.
        thread.setName(namePrefix + threadCount.incrementAndGet());
        return thread;
    }
}
