/*
 * Builds the transport runtime component around the application context, which must be set first
 * or build throws. One single-thread executor is shared by the executor provider, the scheduler
 * and the work dispatcher. The runtime provider combines those pieces with wall and uptime clocks
 * and an Uploader into a TransportRuntime.
 */
package di;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck;
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory;
import com.google.android.datatransport.runtime.time.UptimeClock;
import com.google.android.datatransport.runtime.time.WallTimeClock;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Provider;

import scheduling.DefaultScheduler;
import serial.SerialTaskExecutor;
import transport.RuntimeComponent;
import transport.TransportRuntime;
import uploading.Uploader;
import work.WorkDispatcher;

/** Stand-in for Firebase data transport's DaggerTransportRuntimeComponent.Builder: wires one runtime around the application context. */
public final class ComponentBuilder {
    public Context context;

    public RuntimeComponent build() {
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        RuntimeComponent component = new RuntimeComponent();
        // Because every shared use goes through this one thread, scheduled and dispatched work run
        // one task at a time, in submission order.
        Executor executor = Executors.newSingleThreadExecutor();
        DefaultScheduler scheduler = new DefaultScheduler(executor);
        WorkDispatcher initializer = new WorkDispatcher();
        initializer.executor = executor;
        initializer.taskExecutor = new SerialTaskExecutor();
        component.executorProvider = () -> executor;
        component.applicationContext = (InstanceFactory) InstanceFactory.create(context);
        component.schedulerProvider = () -> scheduler;
        Provider<TransportRuntime> runtime = () -> new TransportRuntime(new WallTimeClock(), new UptimeClock(), scheduler, new Uploader(), initializer);
        // DoubleCheck builds the runtime on the first get and hands back that same instance
        // afterwards. The bare lambda would make a new runtime, with new clocks and a new
        // Uploader, on each call.
        component.runtimeProvider = DoubleCheck.provider(runtime);
        return component;
    }
}
