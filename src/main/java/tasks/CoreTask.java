package tasks;

import app.util.ReflectUtils;

import com.ralnevio.documentreader.api.ProcessingEngine;

import core.CoreLoader;

/**
 * A core setting applied on the engine's queue; kind 4 turns the core's own log on or off.
 */
public final class CoreTask implements Runnable {
    public final ProcessingEngine engine;
    public final boolean enabled;
    public final int kind;

    public CoreTask(ProcessingEngine engine, boolean enabled, int kind) {
        this.engine = engine;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public void run() {
        Object core = CoreLoader.getCore();
        if (kind == 4 && engine.core != null) {
            ReflectUtils.invoke(core, ReflectUtils.findMethod(core, "SetLogs", boolean.class), enabled);
        }
    }
}
