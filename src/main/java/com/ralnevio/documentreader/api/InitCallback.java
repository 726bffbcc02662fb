/*
 * When native preparation succeeds, packs the controller, context, label, scenario params and
 * result listener into a Builder. It then runs a RecognitionTask of mode 4 on the engine's
 * executor, with a request built from the controller's external and internal storage paths.
 */
package com.ralnevio.documentreader.api;

import camera.pipeline.Builder;
import model.ScenarioParams;

import android.content.Context;

/**
 * Continues RFID startup once native preparation ends. Every failure is reported through
 * rfidParams.onInitCompleted(false, ...).
 */
public final class InitCallback implements PreparationListener {
    public final DocumentReaderController controller;
    public final app.config.binding.ResultListener rfidParams;
    public final Context context;
    public final String label;
    public final ScenarioParams scenarioParams;

    public InitCallback(DocumentReaderController documentReaderController, app.config.binding.ResultListener rfidParams, Context context, String str, ScenarioParams scenarioParams) {
        this.controller = documentReaderController;
        this.rfidParams = rfidParams;
        this.context = context;
        this.label = str;
        this.scenarioParams = scenarioParams;
    }

    @Override
    public final void onPrepared(boolean z, errors.ErrorInfo errorInfo) {
        DocumentReaderController outer = this.controller;
        app.config.binding.ResultListener rfidParams = this.rfidParams;
        if (errorInfo != null) {
            // The preparation error is passed on unchanged, whereas the not-ready case creates its
            // own error with code 500.
            rfidParams.onInitCompleted(false, errorInfo);
            return;
        }
        if (!z) {
            rfidParams.onInitCompleted(false, new errors.ErrorInfo(500, "Native wrapper is not ready"));
            return;
        }

        String str = outer.externalPath;
        String str2 = outer.internalPath;
        request.EngineRequest storagePaths = new request.EngineRequest(str, str2, false);
        Builder builder = new Builder();
        builder.controller = outer;
        builder.context = this.context;
        builder.label = this.label;
        builder.scenarioParams = this.scenarioParams;
        builder.rfidParams = rfidParams;
        RecognitionTask recognitionTask = new RecognitionTask(outer.engine, storagePaths, builder, 4);
        // The task goes to the engine's executor, and the result listener travels inside the
        // builder.
        outer.engine.executor.execute(recognitionTask);
    }
}
