/*
 * Bridges the reader's callbacks, licence reports, core RFID processing and network transport
 * through one adapter whose behaviour depends on what it wraps. The int type chosen at
 * construction selects which listener shape onCompleted casts target to and how the result is
 * delivered. reportStatus, processCoreData and send each cast target to a single fixed class, so
 * an instance is only usable for the methods that match its target. processCoreData reads the
 * shared controller singleton's params, RFID options and results, builds one JSON request and
 * calls the core's ReadRFID by reflection. send copies public fields by name into and out of the
 * core's transport types around a delegated send.
 */
package com.ralnevio.documentreader.api;

import app.config.binding.ResultListener;
import app.datagroup.DataGroupFlagsSubset;
import app.datagroup.DefaultDataGroupFlags;
import app.datagroup.ExtendedDataGroupFlags;
import app.datagroup.PartialDataGroupFlags;
import errors.ErrorInfo;
import callbacks.ResultCallback;
import callbacks.ScanErrorListener;
import core.CoreLoader;
import logging.Logger2;
import model.RfidOptions;
import model.ScenarioParams;
import app.liveness.DocumentData;
import app.util.JsonUtils;
import app.util.ReflectUtils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.core.RequestResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

public final class CoreBridge implements CoreWrapper.DataTransceiverWrapper, ResultCallback, CoreDataProcessor {

    /**
     * Selects the onCompleted branch; values other than 1, 3, 5, 6 and 7 fall to the default
     * branch.
     */
    public final int type;
    /**
     * Wrapped object; each method casts it to the class it needs, so its runtime class must match
     * the methods actually called.
     */
    public final Object target;

    /**
     * Callers must pass a target of the class that the chosen type's branch casts to, otherwise
     * that cast throws ClassCastException when the branch runs.
     */
    public CoreBridge(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public void onCompleted(int action, DocumentData document, ErrorInfo error) {
        switch (type) {
            case 1:
                // Posting to the main looper delivers the ResultCallback on the UI thread
                // whichever thread completion arrives on, and it runs later than this method
                // returns.
                new Handler(Looper.getMainLooper()).post(new CallbackTask2((ResultCallback) target, action, document, error, 0));
                return;
            case 3:
                ((CallbackAdapter) target).onCompleted(action, document, error);
                return;
            case 5: {
                // Order matters: static capture state is cleared last, after the callback and
                // finish have run.
                CropImageActivity activity = (CropImageActivity) target;
                // Hides the loading view and frees its layout space.
                activity.loadingView.setVisibility(View.GONE);
                DocumentReaderController.getInstance().processParams.docPosition = null;
                DocumentReaderController controller = DocumentReaderController.getInstance();
                // currentCallback is read before resetSession and passed to notifyCompletion
                // explicitly.
                ResultCallback callback = controller.currentCallback;
                controller.resetSession();
                // The argument order here is action, callback, error, document, unlike
                // onCompleted's action, document, error.
                controller.notifyCompletion(action, callback, error, document);
                // The activity is finished only after the completion has been delivered.
                activity.finish();
                DocumentReaderController.clearStaticState();
                return;
            }
            case 6:
                ((ScanErrorListener) target).onDocuments(null, error);
                return;
            case 7:
                ((ResultListener) target).onError(null, error);
                return;
            default:
                // Every type not matched above lands here, and the error is rewrapped with code
                // 900. For example a null error becomes ErrorInfo(900, "Failed: scanning mDL
                // barcode"), and an error with message "x" becomes ErrorInfo(900, "x").
                ResultListener resource = (ResultListener) target;
                String errorMessage;
                if (error != null) {
                    errorMessage = error.getMessage();
                } else {
                    errorMessage = "Failed: scanning mDL barcode";
                }
                ErrorInfo wrapped = new ErrorInfo(900, errorMessage);
                resource.onError(null, wrapped);
        }
    }

    public void reportStatus(LicenseState status) {
        DocumentReaderController ctrl = (DocumentReaderController) target;
        // licenseState is only updated by a non-null status, so a null report keeps the previous
        // state.
        if (status != null) {
            ctrl.licenseState = status;
        }
        // A null status maps to -1 with message "unknown", so it ends in the default branch as
        // ErrorInfo(1, "unknown").
        int code = status != null ? status.errorCode : -1;
        String message = "unknown";
        if (status != null) {
            message = status.message;
        }
        ResultListener callback = ctrl.initCallback;
        // Only code 0 reports success, with a null error. Codes 1 to 7 map to error codes 13 to
        // 19, for example 4 gives 16, and 10 and 11 give 22 and 23. Any other code, including 8
        // and 9, gives error code 1 with the status message.
        switch (code) {
            case 0:
                callback.onInitCompleted(true, null);
                break;
            case 1:
                callback.onInitCompleted(false, new ErrorInfo(13, message));
                break;
            case 2:
                callback.onInitCompleted(false, new ErrorInfo(14, message));
                break;
            case 3:
                callback.onInitCompleted(false, new ErrorInfo(15, message));
                break;
            case 4:
                callback.onInitCompleted(false, new ErrorInfo(16, message));
                break;
            case 5:
                callback.onInitCompleted(false, new ErrorInfo(17, message));
                break;
            case 6:
                callback.onInitCompleted(false, new ErrorInfo(18, message));
                break;
            case 7:
                callback.onInitCompleted(false, new ErrorInfo(19, message));
                break;
            case 10:
                callback.onInitCompleted(false, new ErrorInfo(22, message));
                break;
            case 11:
                callback.onInitCompleted(false, new ErrorInfo(23, message));
                break;
            default:
                callback.onInitCompleted(false, new ErrorInfo(1, message));
        }
        // The init listener is dropped once it has been given this result.
        ctrl.initCallback = null;
    }

    @Override
    public String processCoreData() {
        ProcessingEngine engine = (ProcessingEngine) target;
        // The busy flag stays true for the whole call, including the reflective core call, and is
        // cleared just before returning.
        engine.busy = true;
        ScenarioParams params = DocumentReaderController.getInstance().processParams;
        RfidOptions options = DocumentReaderController.getInstance().extraParams;
        DocumentData coreDoc = DocumentReaderController.getInstance().results;
        org.json.JSONObject request = new org.json.JSONObject();
        // The params JSON is parsed again so that two extra keys can be added. If that parse
        // fails, processParam stays an empty string and the request is still sent.
        String paramsJson = params.toJson();
        String processParam = "";
        try {
            org.json.JSONObject obj = new org.json.JSONObject(paramsJson);
            JsonUtils.put(obj, "debugSaveRFIDSession", params.debugSaveRFIDSession);
            JsonUtils.put(obj, "doLex", true);
            processParam = obj.toString();
        } catch (org.json.JSONException e) {
            DocumentReaderController.getInstance().logger.logErrorException(e);
        }
        JsonUtils.put(request, "processParam", processParam);

        org.json.JSONObject rfidOptions;
        // The option set is rebuilt only when recognition results exist and the options are
        // enabled; otherwise the configured options are serialised unchanged. Because of
        // short-circuiting, enabled is only read once coreDoc is non-null.
        if (coreDoc != null && options.enabled) {
            org.json.JSONObject rfidOptionsData = options.getOptions();
            // The rebuilt object starts fresh, so any key not read below is not carried over from
            // the configured options.
            RfidOptions rfidoptions1 = new RfidOptions();
            rfidoptions1.paceStaticBinding = rfidOptionsData.optBoolean("PACE_StaticBinding");
            rfidoptions1.signManagementAction = rfidOptionsData.optInt("SignManagementAction");
            rfidoptions1.readingBuffer = rfidOptionsData.optInt("ReadingBuffer");
            rfidoptions1.onlineTaToSignDataType = rfidOptionsData.optInt("OnlineTAToSignDataType");
            rfidoptions1.onlineTa = rfidOptionsData.optBoolean("OnlineTA");
            rfidoptions1.writeEid = rfidOptionsData.optBoolean("Write_eID");
            // org.json opt calls return false, 0 or an empty string for missing keys unless a
            // default is given. Several ints here default to 1 and several booleans to true
            // instead.
            rfidoptions1.profilerType = rfidOptionsData.optInt("ProfilerType", 1);
            rfidoptions1.authProcType = rfidOptionsData.optInt("AuthProcType", 1);
            rfidoptions1.baseSmProcedure = rfidOptionsData.optInt("BaseSMProcedure", 1);
            rfidoptions1.pacepasswordType = rfidOptionsData.optInt("PACEPasswordType", 1);
            rfidoptions1.terminalType = rfidOptionsData.optInt("TerminalType", 1);
            rfidoptions1.universalAccessRights = rfidOptionsData.optBoolean("UniversalAccessRights");
            rfidoptions1.performRestrictedIdentification = rfidOptionsData.optBoolean("Perform_RestrictedIdentification");
            rfidoptions1.auxVerificationCommunityId = rfidOptionsData.optBoolean("AuxVerification_CommunityID");
            rfidoptions1.auxVerificationDateOfBirth = rfidOptionsData.optBoolean("AuxVerification_DateOfBirth");
            rfidoptions1.skipAa = rfidOptionsData.optBoolean("SkipAA");
            rfidoptions1.strictProcessing = rfidOptionsData.optBoolean("StrictProcessing");
            rfidoptions1.pkdDsCertPriority = rfidOptionsData.optBoolean("PKD_DSCert_Priority");
            rfidoptions1.pkdUseExternalCsca = rfidOptionsData.optBoolean("PKD_UseExternalCSCA");
            rfidoptions1.trustedPkd = rfidOptionsData.optBoolean("TrustedPKD", true);
            rfidoptions1.passiveAuth = rfidOptionsData.optBoolean("PassiveAuth", true);
            rfidoptions1.password = rfidOptionsData.optString("Password");
            rfidoptions1.useSfi = rfidOptionsData.optBoolean("Use_SFI");
            rfidoptions1.pkdPa = rfidOptionsData.optString("PKD_PA");
            rfidoptions1.pkdEac = rfidOptionsData.optString("PKD_EAC");
            rfidoptions1.readEPassport = rfidOptionsData.optBoolean("Read_ePassport", true);
            rfidoptions1.readDtc = rfidOptionsData.optBoolean("Read_DTC", true);
            rfidoptions1.readEid = rfidOptionsData.optBoolean("Read_eID");
            rfidoptions1.readEDl = rfidOptionsData.optBoolean("Read_eDL", true);
            rfidoptions1.mrz = rfidOptionsData.optString("MRZ");
            rfidoptions1.mrzHash = rfidOptionsData.optString("MRZHash");
            // The has() checks keep these four values null when the key is absent, rather than the
            // empty string optString would return.
            rfidoptions1.cardAccess = rfidOptionsData.has("CardAccess") ? rfidOptionsData.optString("CardAccess") : null;
            rfidoptions1.documentNumber = rfidOptionsData.has("DocumentNumber") ? rfidOptionsData.optString("DocumentNumber") : null;
            rfidoptions1.dateOfBirth = rfidOptionsData.has("DateOfBirth") ? rfidOptionsData.optString("DateOfBirth") : null;
            rfidoptions1.dateOfExpiry = rfidOptionsData.has("DateOfExpiry") ? rfidOptionsData.optString("DateOfExpiry") : null;
            rfidoptions1.eSignPinDefault = rfidOptionsData.optString("eSignPIN_Default");
            rfidoptions1.eSignPinNewValue = rfidOptionsData.optString("eSignPIN_NewValue");
            rfidoptions1.authorizedStSignature = rfidOptionsData.optBoolean("Authorized_ST_Signature");
            rfidoptions1.authorizedStQSignature = rfidOptionsData.optBoolean("Authorized_ST_QSignature");
            rfidoptions1.authorizedWriteDg17 = rfidOptionsData.optBoolean("Authorized_Write_DG17");
            rfidoptions1.authorizedWriteDg18 = rfidOptionsData.optBoolean("Authorized_Write_DG18");
            rfidoptions1.authorizedWriteDg19 = rfidOptionsData.optBoolean("Authorized_Write_DG19");
            rfidoptions1.authorizedWriteDg20 = rfidOptionsData.optBoolean("Authorized_Write_DG20");
            rfidoptions1.authorizedWriteDg21 = rfidOptionsData.optBoolean("Authorized_Write_DG21");
            rfidoptions1.authorizedVerifyAge = rfidOptionsData.optBoolean("Authorized_Verify_Age");
            rfidoptions1.authorizedVerifyCommunityId = rfidOptionsData.optBoolean("Authorized_Verify_CommunityID");
            rfidoptions1.authorizedPrivilegedTerminal = rfidOptionsData.optBoolean("Authorized_PrivilegedTerminal");
            rfidoptions1.authorizedCanAllowed = rfidOptionsData.optBoolean("Authorized_CAN_Allowed");
            rfidoptions1.authorizedPinManagement = rfidOptionsData.optBoolean("Authorized_PIN_Managment");
            rfidoptions1.authorizedInstallCert = rfidOptionsData.optBoolean("Authorized_Install_Cert");
            rfidoptions1.authorizedInstallQCert = rfidOptionsData.optBoolean("Authorized_Install_QCert");
            rfidoptions1.applyAmendments = rfidOptionsData.optBoolean("applyAmendments", true);
            rfidoptions1.readSam = rfidOptionsData.optBoolean("Read_SAM", false);
            rfidoptions1.defaultReadingBufferSize = rfidOptionsData.optInt("DefaultReadingBufferSize", 0);
            rfidoptions1.proceedReadingAlways = rfidOptionsData.optBoolean("proceedReadingAlways");
            // These optional flags are assigned only when present, so otherwise the fresh object's
            // own initial value stays.
            if (rfidOptionsData.has("mrzStrictCheck")) {
                rfidoptions1.mrzStrictCheck = rfidOptionsData.optBoolean("mrzStrictCheck");
            }
            if (rfidOptionsData.has("LoadCRLFromRemote")) {
                rfidoptions1.loadCrlFromRemote = rfidOptionsData.optBoolean("LoadCRLFromRemote");
            }
            // ePassport and eDL are parsed from their string values, and a missing key passes an
            // empty string.
            rfidoptions1.ePassport = PartialDataGroupFlags.parseOrDefault(rfidOptionsData.optString("ePassport"));
            String szPc = rfidOptionsData.optString("eDTC_PC");
            DataGroupFlagsSubset edtcPc;
            // eDTC_PC holds a nested JSON object as a string. An empty value falls back to
            // createAll(), and so does an unparsable one, which is logged at info level rather
            // than failing the request.
            if (szPc != null && !szPc.isEmpty()) {
                try {
                    edtcPc = DataGroupFlagsSubset.fromJson(new org.json.JSONObject(szPc));
                } catch (Exception e) {
                    DocumentReaderController.getInstance().logger.logInfoException(e);
                    edtcPc = DataGroupFlagsSubset.createAll();
                }
            } else {
                edtcPc = DataGroupFlagsSubset.createAll();
            }
            rfidoptions1.eDtcPc = edtcPc;
            String szEid = rfidOptionsData.optString("eID");
            ExtendedDataGroupFlags eid;
            // eID follows the same pattern as eDTC_PC but falls back to createDefault().
            if (szEid != null && !szEid.isEmpty()) {
                try {
                    eid = ExtendedDataGroupFlags.parseExtended(new org.json.JSONObject(szEid));
                } catch (Exception e) {
                    DocumentReaderController.getInstance().logger.logInfoException(e);
                    eid = ExtendedDataGroupFlags.createDefault();
                }
            } else {
                eid = ExtendedDataGroupFlags.createDefault();
            }
            rfidoptions1.eId = eid;
            rfidoptions1.eDl = DefaultDataGroupFlags.parseOrDefault(rfidOptionsData.optString("eDL"));

            if (rfidOptionsData.has("independentSODStatus")) {
                rfidoptions1.independentSodStatus = rfidOptionsData.optBoolean("independentSODStatus");
            }

            // Access data taken from the recognized document overrides the configured one
            String mrz = coreDoc.findFieldValue(464, -1, -1, false);
            if (mrz != null && !mrz.isEmpty()) {
                // Stripping newlines joins a multi-line value into one string, so the length check
                // below counts only its characters.
                rfidoptions1.mrz = mrz.replace("\n", "");
                rfidoptions1.pacepasswordType = 1;
            } else {
                mrz = coreDoc.findFieldValue(51, -1, -1, false);
                if (mrz != null && !mrz.isEmpty()) {
                    rfidoptions1.mrz = mrz.replace("\n", "");
                    rfidoptions1.pacepasswordType = 1;
                } else {
                    // The last fallback fills password instead of mrz and sets password type 2 and
                    // base SM procedure 2. mrz keeps its configured value, or an empty string.
                    mrz = coreDoc.findFieldValue(159, -1, -1, false);
                    if (mrz != null && !mrz.isEmpty()) {
                        rfidoptions1.password = mrz;
                        rfidoptions1.pacepasswordType = 2;
                        rfidoptions1.baseSmProcedure = 2;
                    }
                }
            }
            // This choice overrides the Read_eDL and Read_ePassport values read above. A
            // 30-character mrz starting with 'D' enables eDL reading and disables ePassport; any
            // other mrz, including an empty one, does the reverse.
            if (rfidoptions1.mrz.length() == 30 && rfidoptions1.mrz.charAt(0) == 'D') {
                rfidoptions1.readEDl = true;
                rfidoptions1.readEPassport = false;
            } else {
                rfidoptions1.readEDl = false;
                rfidoptions1.readEPassport = true;
            }
            rfidOptions = rfidoptions1.toJson();
        } else {
            rfidOptions = options.toJson();
        }

        // The request carries five keys: processParam, RFIDTEST_OPTIONS, tag, tenant and env, the
        // last three read from the controller singleton.
        JsonUtils.put(request, "RFIDTEST_OPTIONS", rfidOptions);
        JsonUtils.put(request, "tag", DocumentReaderController.getInstance().tag);
        JsonUtils.put(request, "tenant", DocumentReaderController.getInstance().tenant);
        JsonUtils.put(request, "env", DocumentReaderController.getInstance().env);

        // The single JSON string is wrapped in an argument array for the reflective invoke.
        Object[] argument = new Object[1];
        argument[0] = request.toString();
        long startTime = System.currentTimeMillis();
        String response = null;
        try {
            // If engine.core is null, getClass throws and the catch below leaves response null.
            engine.core.getClass();
            Object coreInstance = CoreLoader.getCoreInstance();
            // ReadRFID(String) is looked up on the instance CoreLoader returns, not on
            // engine.core. Any lookup or invocation failure is logged and yields a null response.
            Method method = ReflectUtils.findMethod(coreInstance, "ReadRFID", String.class);
            response = (String) ReflectUtils.invoke(coreInstance, method, argument);
        } catch (Exception e) {
            DocumentReaderController.getInstance().logger.logInfoException(e);
        }
        // The elapsed time covers the reflective lookup as well as the core call.
        long elapsedTime = System.currentTimeMillis() - startTime;
        DocumentReaderController.getInstance().logger.logInfo(String.format("Process core image data: Received from CORE in %1$d ms", elapsedTime));
        engine.busy = false;
        // Returns the core's raw response string, or null when the call failed.
        return response;
    }

    // Copies public fields by name between the caller's types and the core's request/response types
    @Override
    public Object send(Object requestObj) throws org.json.JSONException {
        RequestResponseData requestData = new RequestResponseData();

        // getFields returns only public fields, inherited ones included.
        Field[] requestFields = requestObj.getClass().getFields();
        Field[] requestResponseFields;

        for (Field requestField : requestFields) {
            // Final and static fields are skipped, so only per-instance writable values are
            // copied.
            if (!Modifier.isFinal(requestField.getModifiers()) && !Modifier.isStatic(requestField.getModifiers())) {
                try {
                    // Fields are matched purely by name. A name missing on RequestResponseData, or
                    // a mismatched type, is logged and skipped, so the two classes need not
                    // declare identical fields.
                    Field actualField = RequestResponseData.class.getField(requestField.getName());
                    actualField.set(requestData, requestField.get(requestObj));
                } catch (IllegalAccessException | NoSuchFieldException e) {
                    Logger2.logException(e);
                }
            }
        }
        // Delegates the actual transfer to the wrapped transceiver.
        RequestResponseData responseObj = ((CoreWrapper.DataTransceiver) target).send(requestData);

        Object requestResponse = null;
        try {
            // newInstance needs an accessible no-argument constructor. If it fails, the error is
            // logged and send returns null.
            requestResponse = RequestResponse.class.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Logger2.logException(e);
        }

        if (requestResponse != null) {
            requestResponseFields = responseObj.getClass().getFields();

            for (Field responseField : requestResponseFields) {
                // The response copy skips final and private fields, and a name missing on
                // RequestResponse is logged and skipped.
                if (!Modifier.isFinal(responseField.getModifiers()) && !Modifier.isPrivate(responseField.getModifiers())) {
                    try {
                        Field actualField = RequestResponse.class.getField(responseField.getName());
                        actualField.set(requestResponse, responseField.get(responseObj));
                    } catch (IllegalAccessException | NoSuchFieldException e) {
                        Logger2.logException(e);
                    }
                }
            }
        }
        // Returned as Object, so callers cast it to the type they expect.
        return requestResponse;
    }
}
