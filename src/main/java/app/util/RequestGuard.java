package app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.callback.CallbackErrorRunnable;
import callbacks.ResultCallback;
import callbacks.ScanErrorListener;
import errors.ErrorInfo;
import model.ReadRequest;
import model.RfidSupport;
import app.liveness.ScanParams;

/**
 * This class is used to check preconditions of any action when working with Document Reader
 */
public abstract class RequestGuard {

    /**
     * Verifies if the given array contains any nulls. If a null is found, reports a parameter error
     * with code 400 and description "The input data is incorrect" through the provided
     * callback, then returns true. Otherwise returns false.
     */
    public static boolean rejectNullArgs(final ResultCallback callback, final Object... inputArgs) {
        // Stops at the first null, so the callback fires at most once and later arguments are not
        // inspected.
        for (int i = 0; i < inputArgs.length; i++) {
            final Object arg = inputArgs[i];

            if (arg != null) {
                continue;
            }

            // Code 4 with a null result is the failure form every check in this class reports
            // through.
            callback.onCompleted(4, null,
                    new ErrorInfo(400, "The input data is incorrect"));
            return true;
        }

        return false;
    }

    /**
     * Same as rejectNullArgs but reports the error to a scan error listener.
     */
    public static boolean rejectNullArgsAsync(final ScanErrorListener errorListener, final Object... args) {
        // Only the first null is reported; the listener is never called when all arguments are
        // present.
        for (Object arg : args) {
            if (arg == null) {
                errorListener.onResult(null, new ErrorInfo(400, "The input data is incorrect"));
                return true;
            }
        }

        return false;
    }

    /**
     * Verifies whether a document processing session can start, given the current activity,
     * the result callback, and flags indicating whether a session is already started (isAlreadyStarted)
     * and whether the scenario check should be skipped (disableInputCheck). Reports error 25
     * through the callback when a session is already started. Returns true when the session can proceed.
     */
    public static boolean canStartSession(final Activity activity, final ResultCallback callback, final boolean isAlreadyStarted, final boolean disableInputCheck, final ReadRequest request) {
        // Init and input errors take precedence, so a caller that is both uninitialised and
        // already started gets only the init error.
        if (!checkInitAndInput(callback, disableInputCheck, request))
            return false;
        if (isAlreadyStarted) {
            final String message = "Is started already";
            // The message is logged before the callback fires, and the same text is the error
            // description.
            com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logInfo(message);
            callback.onCompleted(4, null,
                    new ErrorInfo(25, message));
            return false;
        }
        return true;
    }

    /**
     * Validates the readiness of RFID scanning. Verifies that the SDK is initialized without
     * errors and that RFID capabilities are available, reporting a failure if either
     * prerequisite is missing.
     */
    public static boolean checkRfidReady(final ResultDispatcher dispatcher, final Object... inputArgs) {
        // The scenario check is skipped here; only init and non-null arguments are required before
        // RFID.
        if (!checkInitAndInput(dispatcher, true, null, inputArgs)) return false;

        // When k() is true the RFID flags below are not consulted and the method succeeds.
        if (!com.ralnevio.documentreader.api.DocumentReaderController.getInstance().isRfidByBleReader()) {
            com.ralnevio.documentreader.api.DocumentReaderController controller = com.ralnevio.documentreader.api.DocumentReaderController.getInstance();
            // All three conditions must hold; if any one is false, execution falls through to
            // error 500.
            if (controller.licenseState.rfidInitialized && com.ralnevio.documentreader.api.DocReaderHolder.getFrameProcessor().rfidAvailable) {
                if (RfidSupport.isAvailable()) {
                    return true;
                }
            }
            com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logInfo("RFID not init");
            dispatcher.onCompleted(4, null,
                    new ErrorInfo(500,
                            "This RFID capability is false"
                    )
            );
            return false;
        }
        return true;
    }

    /**
     * Verifies that {@code DocumentReader} is initialized, all of the given arguments are non-null,
     * and, unless skipped, that a processing scenario is set.
     */
    public static boolean checkInitAndInput(ResultCallback callback, boolean skipScenarioCheck, ReadRequest request, Object... inputArgs) {
        // With no callback there is nowhere to report, so this fails silently.
        if (callback == null) return false;

        // A non-null request skips this init check; kind 1 repeats it below with a posted error
        // instead.
        if (!com.ralnevio.documentreader.api.DocumentReaderController.getInstance().isInitialized() && request == null) {
            com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logInfo("Initialization has not performed yet, or it passed with an error");
            callback.onCompleted(4, null,
                    new ErrorInfo(500, "Initialization has not performed yet, or it passed with an error"));
            return false;
        }

        // inputArgs is null when the varargs slot is passed an explicit null, so it is guarded
        // separately.
        if (inputArgs != null) {
            for (int i = 0; i < inputArgs.length; i++) {
                Object arg = inputArgs[i];
                if (arg == null) {
                    callback.onCompleted(4, null,
                            new ErrorInfo(400, "The input data is incorrect"));
                    return false;
                }
            }
        }

        if (request != null) {
            // Request errors are posted to the main thread, so the callback runs after this method
            // has already returned false.
            Handler handler = new Handler(Looper.getMainLooper());
            if (request.kind == 1) {
                if (!com.ralnevio.documentreader.api.DocumentReaderController.getInstance().isInitialized()) {
                    com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logInfo("DocumentReader not init");
                    handler.post(new CallbackErrorRunnable(callback, 1));
                    return false;
                }

                if (!checkScenarioReady(callback)) return false;
            }

            // An empty state is reported as error 2 before the label is looked at, so only one
            // error is ever posted.
            if (request.state.scenario.isEmpty()) {
                handler.post(new CallbackErrorRunnable(callback, 2));
                return false;
            } else {
                String label = request.label;
                if (label == null || label.isEmpty()) {
                    handler.post(new CallbackErrorRunnable(callback, 3));
                    return false;
                }
            }
        } else if (!skipScenarioCheck) {
            return checkScenarioReady(callback);
        }

        return true;
    }

    /**
     * Checks that a scenario has been set in the processing parameters. Otherwise posts error 0
     * to the callback, if any, and returns false.
     */
    public static boolean checkScenarioReady(ResultCallback callback) {
        final ScanParams scenario = ProcessingUtil.resolveScanParams(com.ralnevio.documentreader.api.DocumentReaderController.getInstance().processParams.scenario, null);
        com.ralnevio.documentreader.api.DocumentReaderController.getInstance().logger.logInfo("performScenarioCheck, " +
                "scenario is " + ((scenario == null) ? "null" : scenario.name));
        // Fails if either the scenario name is empty or no scenario was found.
        if (com.ralnevio.documentreader.api.DocumentReaderController.getInstance().processParams.scenario.isEmpty() || scenario == null) {
            // A null callback is tolerated here, and the result is still false.
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new CallbackErrorRunnable(callback, 0));
            }

            return false;
        } else {
            return true;
        }
    }

}
