package app.windowlayout;

import app.util.LazyFactory;

import android.content.Context;

import java.math.BigInteger;
import java.util.concurrent.locks.ReentrantLock;

public final class WindowLayoutSupport {
    public static final WindowLayoutSupport INSTANCE;
    public static final c4.h lazyBackend;
    public static final AuthParams fallbackCallback;

    static {
        INSTANCE = new WindowLayoutSupport();
        q4.o_2.a(WindowLayoutApi.class).c();
        // Wraps the factory so the backend is obtained through getValue, not built here.
        lazyBackend = LazyFactory.lazy(WindowBackendFactory.INSTANCE);
        fallbackCallback = AuthParams.INSTANCE;
    }

    /**
     * Wraps the extension backend or, when the factory gives null, the shared fallback. The result
     * is always a kind-3 DisplayFeatureType.
     */
    public static DisplayFeatureType resolveFeatureType(final Context context) {
        q4.h.e(context, "context");
        Z0.a_2 backendOrNull = (Z0.a_2) lazyBackend.getValue();
        if (backendOrNull == null) {
            // Creates the shared fallback backend once, under its lock
            b1.j_2 current = b1.j_2.c;
            // The unlocked test skips locking once the fallback exists. The repeat test inside the
            // lock stops two threads from both creating it.
            if (b1.j_2.c == null) {
                ReentrantLock lock = b1.j_2.d;
                lock.lock();
                try {
                    if (b1.j_2.c == null) {
                        b1.h fallback = null;
                        try {
                            V0.l_2 version = b1.g_2.b();
                            if (version != null) {
                                V0.l_2 minVersion = V0.l_2.n;
                                q4.h.e(minVersion, "other");
                                Object versionValue = version.m.getValue();
                                q4.h.d(versionValue, "<get-bigInteger>(...)");
                                BigInteger versionNumber = (BigInteger) versionValue;
                                Object minValue = minVersion.m.getValue();
                                q4.h.d(minValue, "<get-bigInteger>(...)");
                                // The candidate is kept only when the reported version is at least
                                // the minimum and its own check passes. Otherwise, or on any
                                // throw, null is wrapped.
                                if (versionNumber.compareTo((BigInteger) minValue) >= 0) {
                                    b1.h candidate = new b1.h(context);
                                    if (candidate.e()) {
                                        fallback = candidate;
                                    }
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                        b1.j_2.c = new b1.j_2(fallback);
                    }
                } finally {
                    lock.unlock();
                }
            }
            backendOrNull = b1.j_2.c;
            // Set above by this thread or an earlier one, so it is never null here.
            q4.h.b(backendOrNull);
        }
        Object none = DisplayFeatureType.NONE;
        int mode = CallbackRunnable.mode;
        DisplayFeatureType l = new DisplayFeatureType(backendOrNull);
        fallbackCallback.getClass();
        return l;
    }
}
