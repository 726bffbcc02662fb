/*
 * Holds the options for one document-processing scenario as public, mostly boxed fields and turns
 * them into a JSON string. The constructor fills a few defaults from the default locale and
 * creates the image-quality block. toJson first writes flat keys and nested objects for image
 * quality, document position, backend processing, RFID, authenticity and BSI options. It then
 * rewrites part of its own output: it drops captureButtonScenario, turns timeouts from seconds
 * into milliseconds, recomputes manualCrop through isManualCropNeeded and may force
 * multipageProcessing. Both of those last steps read state from the DocumentReaderController
 * singleton, so the output depends on that controller as well as on this object.
 */
package model;

import compliance.BsiParams;

import app.liveness.DocumentCorners;
import app.liveness.ScanParams;
import util.ImageQaParams;
import app.util.JsonUtils;
import app.util.ProcessingUtil;

import com.ralnevio.documentreader.api.DocumentReaderController;
import com.ralnevio.documentreader.api.params.FaceApiParams;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import checks.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are public and mostly boxed, so null is a separate state from false or zero. toJson tests
 * some fields for null or negative values itself and hands the rest directly to JsonUtils.
 */
public final class ScenarioParams {
    public String scenario;
    public Boolean uvTorchPresent;
    public Boolean log;
    public Boolean debugSaveImages;
    public Boolean debugSaveLogs;
    public Boolean returnUncroppedImage;
    public Boolean returnCroppedBarcode;
    public Boolean respectImageQuality;
    /**
     * Written only when zero or more. A negative angle keeps the key out of the JSON.
     */
    public Integer perspectiveAngle;
    public Boolean strictImageQuality;
    public Integer pdfPagesLimit;
    public Boolean splitNames;
    public Boolean parseBarcodes;
    /**
     * Serialized as is under dateFormat. The constructor sets a locale-derived default, and
     * callers can replace it with any pattern string.
     */
    public String dateFormat;
    public int[] documentIdList;
    public String[] doBarcodes;
    public int[] fieldTypesFilter;
    public Boolean useFaceApi;
    public Boolean disableFocusingCheck;
    public FaceApiParams faceApi;
    public Integer processAuth;
    public Boolean checkAuth;
    public Boolean integralImage;
    public processing.BackendParams backendProcessing;
    public Boolean generateNumericCodes;
    public Boolean generateDTCVC;
    public Boolean strictBarcodeDigitalSignatureCheck;
    public Boolean selectLongestNames;
    public Boolean strictDLCategoryExpiry;
    public Boolean checkHologram;
    public Boolean strictExpiryDate;
    public Integer mrzDetectMode;
    /**
     * Never reaches the final JSON: toJson writes the key and then removes it before returning.
     */
    public String captureButtonScenario;
    public processing.DocumentType[] documentTypes;
    public Boolean doDetectCan;
    public Boolean alreadyCropped;
    public Integer minimalHolderAge;
    /**
     * The output does not carry this value directly. toJson writes manualCrop only as true, and
     * only when docPosition is null and isManualCropNeeded returns true.
     */
    public Boolean manualCrop;
    public Integer forceDocID;
    public Boolean doublePageSpread;
    public logging.LogLevel logLevel;
    public AuthParams authParams;
    public Boolean debugSaveRFIDSession;
    public Integer forceDocFormat;
    /**
     * In seconds, like the other timeouts. A null or negative value leaves the key out, and any
     * other value is sent as whole milliseconds.
     */
    public Double timeoutLiveness;
    /**
     * In seconds. toJson sends it as an int number of milliseconds and leaves it out when it is
     * null or negative.
     */
    public Double timeout;
    public Double bleTimeout;
    public Boolean disablePerforationOCR;
    public Double documentAreaMin;
    public Boolean multiDocOnImage;
    public nfc.RfidParams rfid;
    /**
     * Set by the constructor to 1 for the country codes US, LR and MM and to 0 otherwise. It is
     * serialized unchanged.
     */
    public Integer measureSystem;
    public Boolean disableAuthResolutionFilter;
    public Integer imageDpiOutMax;
    public Integer imageOutputMaxHeight;
    public Integer imageOutputMaxWidth;
    public Boolean generateDoublePageSpreadImage;
    public Boolean generateAlpha2Codes;
    public Boolean forceReadMrzBeforeLocate;
    public Boolean checkCaptureProcessIntegrity;
    public Boolean noGraphics;
    /**
     * Written only when zero or more. For example, -1 omits the key and 0 writes minDPI: 0.
     */
    public Integer minDPI;
    public String[] mrzFormatsFilter;
    public Integer shiftExpiryDate;
    public Boolean depersonalizeLog;
    public Boolean returnPackageForReprocess;
    public Boolean strictSecurityChecks;
    public Boolean updateOCRValidityByGlare;
    public Boolean multipageProcessing;
    /**
     * Final and always created in the constructor, so toJson reads its fields without a null
     * check. Callers change its fields, not the reference.
     */
    public final ImageQaParams imageQa;
    public Boolean matchTextFieldMask;
    public Boolean checkRequiredTextFields;
    public Integer barcodeParserType;
    public Integer convertCase;
    public Boolean returnTransliteratedFields;
    public BsiParams bsiTr03135;
    public int[] lcidFilter;
    public int[] lcidIgnoreFilter;
    /**
     * In seconds. It follows the same omit-if-negative and seconds-to-milliseconds rule as
     * timeout.
     */
    public Double timeoutFromFirstDocType;
    public int[] fieldTypesIgnoreFilter;
    public Boolean doFlipYAxis;
    /**
     * When set, toJson writes a docPosition object and also stops manualCrop from being sent,
     * whatever isManualCropNeeded returns.
     */
    public DocumentCorners docPosition;
    public Double timeoutFromFirstDetect;
    public Boolean debugSaveBinarySession;
    public Boolean debugSaveCroppedImages;
    public int[] documentGroupFilter;
    public int[] resultTypeOutput;
    public Boolean checkVDS;
    /**
     * Passed to JsonUtils.put as a whole JSONObject under customParams, with no merging into the
     * other keys.
     */
    public JSONObject customParams;

    public ScenarioParams() {
        // Fields start as null anyway, so this assignment only makes the unset state explicit.
        this.doFlipYAxis = null;
        this.scenario = "";
        // The default locale's short date pattern, localized and upper-cased, so a pattern of
        // M/d/yy becomes M/D/YY. The cast throws ClassCastException if the instance is not a
        // SimpleDateFormat.
        this.dateFormat = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())).toLocalizedPattern().toUpperCase();
        // getCountry returns an empty string for a locale with no country, which gives 0. For
        // example, a default locale of en_US gives "US" and so 1, and de_DE gives "DE" and so 0.
        String countryCode = Locale.getDefault().getCountry();
        boolean mrtdMeasureSystem = "US".equals(countryCode) || "LR".equals(countryCode) || "MM".equals(countryCode);
        this.measureSystem = (mrtdMeasureSystem) ? 1 : 0;
        this.imageQa = new ImageQaParams();
    }

    /**
     * Builds the output in two phases. The first phase writes every key from the fields. The
     * second phase overwrites or removes keys: timeouts, backend timeoutConnection,
     * captureButtonScenario, manualCrop and multipageProcessing. A key set in the first phase can
     * therefore be changed before the string is returned.
     */
    public final String toJson() {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "scenario", this.scenario);
        JsonUtils.put(jsonObject, "uvTorchPresent", this.uvTorchPresent);
        JsonUtils.put(jsonObject, "log", this.log);
        JsonUtils.put(jsonObject, "debugSaveImages", this.debugSaveImages);
        JsonUtils.put(jsonObject, "debugSaveLogs", this.debugSaveLogs);
        JsonUtils.put(jsonObject, "dateFormat", this.dateFormat);
        JsonUtils.put(jsonObject, "debugSaveCroppedImages", this.debugSaveCroppedImages);
        JsonUtils.putIntArray(jsonObject, "documentIdList", this.documentIdList);
        JsonUtils.putStringArray(jsonObject, "doBarcodes", this.doBarcodes);
        JsonUtils.putIntArray(jsonObject, "fieldTypesFilter", this.fieldTypesFilter);
        JsonUtils.put(jsonObject, "disableFocusingCheck", this.disableFocusingCheck);
        JsonUtils.put(jsonObject, "captureButtonScenario", this.captureButtonScenario);
        JsonUtils.put(jsonObject, "returnUncroppedImage", this.returnUncroppedImage);
        JsonUtils.put(jsonObject, "returnCroppedBarcode", this.returnCroppedBarcode);
        JsonUtils.put(jsonObject, "customParams", this.customParams);
        JsonUtils.put(jsonObject, "debugSaveRFIDSession", this.debugSaveRFIDSession);
        JsonUtils.put(jsonObject, "doublePageSpread", this.doublePageSpread);
        JsonUtils.put(jsonObject, "barcodeParserType", this.barcodeParserType);
        JsonUtils.put(jsonObject, "manualCrop", this.manualCrop);
        JsonUtils.put(jsonObject, "multipageProcessing", this.multipageProcessing);
        JsonUtils.put(jsonObject, "integralImage", this.integralImage);
        // Written only when non-null, unlike most Boolean fields, which go straight to
        // JsonUtils.put.
        if (this.checkHologram != null) {
            JsonUtils.put(jsonObject, "checkHologram", this.checkHologram);
        }
        JsonUtils.put(jsonObject, "checkRequiredTextFields", this.checkRequiredTextFields);
        JsonUtils.put(jsonObject, "depersonalizeLog", this.depersonalizeLog);
        if (this.minDPI != null && this.minDPI >= 0) {
            JsonUtils.put(jsonObject, "minDPI", this.minDPI);
        }
        if (this.perspectiveAngle != null && this.perspectiveAngle >= 0) {
            JsonUtils.put(jsonObject, "perspectiveAngle", this.perspectiveAngle);
        }
        // These four timeouts are first written in seconds. Near the end of the method, the same
        // keys are overwritten with millisecond values under the same null and >= 0 test, so the
        // final JSON holds only the millisecond form.
        if (this.timeout != null && this.timeout >= 0.0) {
            JsonUtils.put(jsonObject, "timeout", this.timeout);
        }
        if (this.timeoutFromFirstDetect != null && this.timeoutFromFirstDetect >= 0.0) {
            JsonUtils.put(jsonObject, "timeoutFromFirstDetect", this.timeoutFromFirstDetect);
        }
        if (this.timeoutFromFirstDocType != null && this.timeoutFromFirstDocType >= 0.0) {
            JsonUtils.put(jsonObject, "timeoutFromFirstDocType", this.timeoutFromFirstDocType);
        }
        if (this.timeoutLiveness != null && this.timeoutLiveness >= 0.0) {
            JsonUtils.put(jsonObject, "timeoutLiveness", this.timeoutLiveness);
        }
        JsonUtils.putIntArray(jsonObject, "resultTypeOutput", this.resultTypeOutput);
        JsonUtils.put(jsonObject, "generateDoublePageSpreadImage", this.generateDoublePageSpreadImage);
        JsonUtils.put(jsonObject, "imageDpiOutMax", this.imageDpiOutMax);
        JsonUtils.put(jsonObject, "imageOutputMaxHeight", this.imageOutputMaxHeight);
        JsonUtils.put(jsonObject, "imageOutputMaxWidth", this.imageOutputMaxWidth);
        JsonUtils.put(jsonObject, "alreadyCropped", this.alreadyCropped);
        JsonUtils.put(jsonObject, "forceDocID", this.forceDocID);
        JsonUtils.put(jsonObject, "matchTextFieldMask", this.matchTextFieldMask);
        JsonUtils.put(jsonObject, "updateOCRValidityByGlare", this.updateOCRValidityByGlare);
        // The imageQa object always appears in the output because imageQa is never null. Its
        // expectedPass key always holds an array, which may be empty.
        final ImageQaParams imageQa = this.imageQa;
        final JSONObject jsonObject2 = new JSONObject();
        JsonUtils.put(jsonObject2, "dpiThreshold", imageQa.dpiThreshold);
        JsonUtils.put(jsonObject2, "angleThreshold", imageQa.angleThreshold);
        JsonUtils.put(jsonObject2, "focusCheck", imageQa.focusCheck);
        JsonUtils.put(jsonObject2, "glaresCheck", imageQa.glaresCheck);
        JsonUtils.put(jsonObject2, "colornessCheck", imageQa.colornessCheck);
        JsonUtils.put(jsonObject2, "moireCheck", imageQa.moireCheck);
        JsonUtils.put(jsonObject2, "documentPositionIndent", imageQa.documentPositionIndent);
        JsonUtils.put(jsonObject2, "brightnessThreshold", imageQa.brightnessThreshold);
        JsonUtils.put(jsonObject2, "occlusionCheck", imageQa.occlusionCheck);
        // Each numeric flag maps to one name in order, and duplicates are kept. For example, {1,
        // 9, 42} becomes ["focusCheck", "brightnessCheck"].
        final int[] array = imageQa.expectedPassFlags;
        String[] array2;
        if (array != null) {
            final ArrayList<String> list = new ArrayList<String>();
            for (int length = array.length, i = 0; i < length; ++i) {
                String s;
                switch (array[i]) {
                    case 0: {
                        s = "glaresCheck";
                        break;
                    }
                    case 1: {
                        s = "focusCheck";
                        break;
                    }
                    case 2: {
                        s = "dpiThreshold";
                        break;
                    }
                    case 3: {
                        s = "colornessCheck";
                        break;
                    }
                    case 4: {
                        s = "IQC_Perspective";
                        break;
                    }
                    case 5: {
                        s = "documentPosition";
                        break;
                    }
                    case 6: {
                        s = "moireCheck";
                        break;
                    }
                    case 7: {
                        s = "IQC_Portrait";
                        break;
                    }
                    case 8: {
                        s = "IQC_Handwritten";
                        break;
                    }
                    case 9: {
                        s = "brightnessCheck";
                        break;
                    }
                    case 10: {
                        s = "occlusionCheck";
                        break;
                    }
                    // Codes outside 0 to 10 give null and are skipped. An unknown flag therefore
                    // disappears without an error.
                    default: {
                        s = null;
                        break;
                    }
                }
                if (s != null) {
                    list.add(s);
                }
            }
            array2 = list.toArray(new String[0]);
        }
        else {
            // A null flag array becomes an empty array, so expectedPass is written either way.
            array2 = new String[0];
        }
        JsonUtils.putStringArray(jsonObject2, "expectedPass", array2);
        // The nested glaresCheckParams object is written only when the params exist. It carries
        // imgMarginPart and maxGlaringPart.
        final util.GlaresCheckParams glaresCheckParams = (util.GlaresCheckParams)imageQa.glaresCheckParams;
        if (glaresCheckParams != null) {
            final JSONObject jsonObject3 = new JSONObject();
            JsonUtils.put(jsonObject3, "imgMarginPart", glaresCheckParams.imgMarginPart);
            JsonUtils.put(jsonObject3, "maxGlaringPart", glaresCheckParams.maxGlaringPart);
            JsonUtils.put(jsonObject2, "glaresCheckParams", jsonObject3);
        }
        JsonUtils.put(jsonObject, "imageQa", jsonObject2);
        JsonUtils.put(jsonObject, "forceDocFormat", this.forceDocFormat);
        JsonUtils.put(jsonObject, "noGraphics", this.noGraphics);
        JsonUtils.put(jsonObject, "documentAreaMin", this.documentAreaMin);
        JsonUtils.put(jsonObject, "multiDocOnImage", this.multiDocOnImage);
        JsonUtils.put(jsonObject, "shiftExpiryDate", this.shiftExpiryDate);
        JsonUtils.put(jsonObject, "minimalHolderAge", this.minimalHolderAge);
        JsonUtils.putStringArray(jsonObject, "mrzFormatsFilter", this.mrzFormatsFilter);
        JsonUtils.put(jsonObject, "forceReadMrzBeforeLocate", this.forceReadMrzBeforeLocate);
        JsonUtils.put(jsonObject, "parseBarcodes", this.parseBarcodes);
        JsonUtils.put(jsonObject, "returnPackageForReprocess", this.returnPackageForReprocess);
        JsonUtils.put(jsonObject, "doDetectCan", this.doDetectCan);
        JsonUtils.put(jsonObject, "measureSystem", this.measureSystem);
        // The keys in this block use capitalized names plus page_idx, which differ from the field
        // names of DocumentCorners. Renaming a key here changes what the receiver reads.
        if (this.docPosition != null) {
            final JSONObject jsonObject4 = new JSONObject();
            JsonUtils.put(jsonObject4, "docFormat", this.docPosition.docFormat);
            JsonUtils.put(jsonObject4, "Width", this.docPosition.width);
            JsonUtils.put(jsonObject4, "Height", this.docPosition.height);
            JsonUtils.put(jsonObject4, "Angle", this.docPosition.angle);
            JsonUtils.put(jsonObject4, "Inverse", this.docPosition.inverse);
            JsonUtils.put(jsonObject4, "PerspectiveTr", this.docPosition.perspectiveTr);
            JsonUtils.put(jsonObject4, "ObjArea", this.docPosition.objArea);
            JsonUtils.put(jsonObject4, "ObjIntAngleDev", this.docPosition.objIntAngleDev);
            JsonUtils.put(jsonObject4, "ResultStatus", this.docPosition.resultStatus);
            JsonUtils.put(jsonObject4, "page_idx", this.docPosition.pageIdx);
            JsonUtils.put(jsonObject4, "Dpi", this.docPosition.dpi);
            // Each corner and the center are written through Point2.toJson only when present. A
            // missing point leaves its key out.
            final geometry.Point2 center = this.docPosition.center;
            if (center != null) {
                JsonUtils.put(jsonObject4, "Center", center.toJson());
            }
            final geometry.Point2 leftTop = this.docPosition.leftTop;
            if (leftTop != null) {
                JsonUtils.put(jsonObject4, "LeftTop", leftTop.toJson());
            }
            final geometry.Point2 leftBottom = this.docPosition.leftBottom;
            if (leftBottom != null) {
                JsonUtils.put(jsonObject4, "LeftBottom", leftBottom.toJson());
            }
            final geometry.Point2 rightTop = this.docPosition.rightTop;
            if (rightTop != null) {
                JsonUtils.put(jsonObject4, "RightTop", rightTop.toJson());
            }
            final geometry.Point2 rightBottom = this.docPosition.rightBottom;
            if (rightBottom != null) {
                JsonUtils.put(jsonObject4, "RightBottom", rightBottom.toJson());
            }
            JsonUtils.put(jsonObject, "docPosition", jsonObject4);
        }
        JsonUtils.put(jsonObject, "disablePerforationOCR", this.disablePerforationOCR);
        JsonUtils.put(jsonObject, "respectImageQuality", this.respectImageQuality);
        JsonUtils.put(jsonObject, "strictImageQuality", this.strictImageQuality);
        // Guarded for null here, while the other int arrays go to putIntArray without a check.
        if (this.documentGroupFilter != null) {
            JsonUtils.putIntArray(jsonObject, "documentGroupFilter", this.documentGroupFilter);
        }
        JsonUtils.put(jsonObject, "splitNames", this.splitNames);
        JsonUtils.put(jsonObject, "processAuth", this.processAuth);
        JsonUtils.put(jsonObject, "useFaceApi", this.useFaceApi);
        // FaceApiParams builds its own JSON through toJsonObject. It is written only when the
        // object exists, regardless of useFaceApi.
        if (this.faceApi != null) {
            JsonUtils.put(jsonObject, "faceApi", this.faceApi.toJsonObject());
        }
        if (this.backendProcessing != null) {
            final JSONObject jsonObject5 = new JSONObject();
            JsonUtils.put(jsonObject5, "serviceURL", this.backendProcessing.serviceURL);
            // The value is written in seconds here when it is zero or more. The second phase later
            // scales it by 1000 only when it is greater than zero, so 0 stays 0 and 2.5 becomes
            // 2500.0.
            if (this.backendProcessing.timeoutConnection != null && (double)this.backendProcessing.timeoutConnection >= 0.0) {
                JsonUtils.put(jsonObject5, "timeoutConnection", this.backendProcessing.timeoutConnection);
            }
            JSONObject jsonObject6;
            // A null or empty header map produces a null httpHeaders value. Entries with a null
            // key are skipped, and a JSONException on one entry is handed to DocumentReaderController.getInstance().logger.g without
            // stopping the loop.
            if (this.backendProcessing.httpHeaders != null && ((HashMap)this.backendProcessing.httpHeaders).size() != 0) {
                jsonObject6 = new JSONObject();
                // The cast assumes httpHeaders is a HashMap, and each value is stored as returned
                // by the map.
                for (final Map.Entry entry : (Set<Map.Entry>)((HashMap)this.backendProcessing.httpHeaders).entrySet()) {
                    final String s2 = (String)entry.getKey();
                    if (s2 == null) {
                        continue;
                    }
                    try {
                        jsonObject6.put(s2, entry.getValue());
                    }
                    catch (JSONException ex) {
                        DocumentReaderController.getInstance().logger.logInfoException(ex);
                    }
                }
            }
            else {
                jsonObject6 = null;
            }
            JsonUtils.put(jsonObject5, "httpHeaders", jsonObject6);
            JsonUtils.put(jsonObject5, "rfidServerSideChipVerification", this.backendProcessing.rfidServerSideChipVerification);
            JsonUtils.put(jsonObject5, "mDLVerification", this.backendProcessing.mDLVerification);
            JsonUtils.put(jsonObject, "backendProcessing", jsonObject5);
        }
        JsonUtils.put(jsonObject, "convertCase", this.convertCase);
        // Only paIgnoreNotificationCodes is serialized from the RFID options. A null or empty code
        // array still gives an empty JSON array.
        if (this.rfid != null) {
            final JSONObject jsonObject7 = new JSONObject();
            final JSONArray jsonArray = new JSONArray();
            final int[] paIgnoreNotificationCodes = this.rfid.paIgnoreNotificationCodes;
            if (paIgnoreNotificationCodes != null && paIgnoreNotificationCodes.length != 0) {
                for (final int code : paIgnoreNotificationCodes) {
                    jsonArray.put(code);
                }
            }
            JsonUtils.put(jsonObject7, "paIgnoreNotificationCodes", jsonArray);
            JsonUtils.put(jsonObject, "rfid", jsonObject7);
        }
        JsonUtils.put(jsonObject, "doFlipYAxis", this.doFlipYAxis);
        JsonUtils.putIntArray(jsonObject, "lcidIgnoreFilter", this.lcidIgnoreFilter);
        JsonUtils.putIntArray(jsonObject, "lcidFilter", this.lcidFilter);
        JsonUtils.put(jsonObject, "checkAuth", this.checkAuth);
        // The authParams object is rebuilt from scratch for each call.
        if (this.authParams != null) {
            final JSONObject jsonObject8 = new JSONObject();
            JsonUtils.put(jsonObject8, "checkLiveness", this.authParams.checkLiveness);
            // livenessParams are sent only when they exist and checkLiveness is not explicitly
            // false. A null checkLiveness counts as enabled here.
            if (this.authParams.livenessParams != null && (this.authParams.checkLiveness == null || this.authParams.checkLiveness)) {
                final RequestBuilder livenessParams = this.authParams.livenessParams;
                JSONObject jsonObject9 = new JSONObject();
                JsonUtils.put(jsonObject9, "checkOVI", livenessParams.checkOVI);
                JsonUtils.put(jsonObject9, "checkMLI", livenessParams.checkMLI);
                JsonUtils.put(jsonObject9, "checkHolo", livenessParams.checkHolo);
                JsonUtils.put(jsonObject9, "checkED", livenessParams.checkED);
                JsonUtils.put(jsonObject9, "checkBlackAndWhiteCopy", livenessParams.checkBlackAndWhiteCopy);
                JsonUtils.put(jsonObject9, "checkDynaprint", livenessParams.checkDynaprint);
                JsonUtils.put(jsonObject9, "checkGeometry", livenessParams.checkGeometry);
                // If the seven puts leave the object empty, livenessParams is passed on as null.
                if (jsonObject9.length() <= 0) {
                    jsonObject9 = null;
                }
                JsonUtils.put(jsonObject8, "livenessParams", jsonObject9);
                // Overwrites the checkLiveness written above, which could have been null, so
                // sending livenessParams always comes with checkLiveness true.
                JsonUtils.putTrue(jsonObject8, "checkLiveness");
            }
            JsonUtils.put(jsonObject8, "checkUVLuminiscence", this.authParams.checkUVLuminiscence);
            JsonUtils.put(jsonObject8, "checkIRB900", this.authParams.checkIRB900);
            JsonUtils.put(jsonObject8, "checkImagePatterns", this.authParams.checkImagePatterns);
            JsonUtils.put(jsonObject8, "checkFibers", this.authParams.checkFibers);
            JsonUtils.put(jsonObject8, "checkExtMRZ", this.authParams.checkExtMRZ);
            JsonUtils.put(jsonObject8, "checkExtOCR", this.authParams.checkExtOCR);
            JsonUtils.put(jsonObject8, "checkAxial", this.authParams.checkAxial);
            JsonUtils.put(jsonObject8, "checkBarcodeFormat", this.authParams.checkBarcodeFormat);
            JsonUtils.put(jsonObject8, "checkIRVisibility", this.authParams.checkIRVisibility);
            JsonUtils.put(jsonObject8, "checkIPI", this.authParams.checkIPI);
            JsonUtils.put(jsonObject8, "checkPhotoEmbedding", this.authParams.checkPhotoEmbedding);
            JsonUtils.put(jsonObject8, "checkPhotoComparison", this.authParams.checkPhotoComparison);
            JsonUtils.put(jsonObject8, "checkLetterScreen", this.authParams.checkLetterScreen);
            JsonUtils.put(jsonObject8, "checkSecurityText", this.authParams.checkSecurityText);
            // An authParams object with no keys is passed on as null.
            JsonUtils.put(jsonObject, "authParams", jsonObject8.length() <= 0 ? null : jsonObject8);
        }
        JsonUtils.put(jsonObject, "logLevel", this.logLevel);
        JsonUtils.put(jsonObject, "mrzDetectMode", this.mrzDetectMode);
        JsonUtils.put(jsonObject, "pdfPagesLimit", this.pdfPagesLimit);
        JsonUtils.put(jsonObject, "generateNumericCodes", this.generateNumericCodes);
        JsonUtils.put(jsonObject, "generateDTCVC", this.generateDTCVC);
        JsonUtils.put(jsonObject, "strictBarcodeDigitalSignatureCheck", this.strictBarcodeDigitalSignatureCheck);
        JsonUtils.put(jsonObject, "selectLongestNames", this.selectLongestNames);
        JsonUtils.put(jsonObject, "strictDLCategoryExpiry", this.strictDLCategoryExpiry);
        JsonUtils.put(jsonObject, "generateAlpha2Codes", this.generateAlpha2Codes);
        JsonUtils.put(jsonObject, "disableAuthResolutionFilter", this.disableAuthResolutionFilter);
        JsonUtils.put(jsonObject, "strictSecurityChecks", this.strictSecurityChecks);
        JsonUtils.put(jsonObject, "debugSaveBinarySession", this.debugSaveBinarySession);
        JsonUtils.put(jsonObject, "returnTransliteratedFields", this.returnTransliteratedFields);
        JsonUtils.put(jsonObject, "checkCaptureProcessIntegrity", this.checkCaptureProcessIntegrity);
        JsonUtils.putIntArray(jsonObject, "fieldTypesIgnoreFilter", this.fieldTypesIgnoreFilter);
        JsonUtils.put(jsonObject, "strictExpiryDate", this.strictExpiryDate);
        // Only generateResult is taken from the BSI options, inside its own nested object.
        if (this.bsiTr03135 != null) {
            final JSONObject jsonObject10 = new JSONObject();
            JsonUtils.put(jsonObject10, "generateResult", this.bsiTr03135.generateResult);
            JsonUtils.put(jsonObject, "bsiTr03135", jsonObject10);
        }
        JsonUtils.put(jsonObject, "checkVDS", this.checkVDS);
        // Removed after everything else is written, so captureButtonScenario never reaches the
        // final output.
        if (jsonObject.has("captureButtonScenario")) {
            jsonObject.remove("captureButtonScenario");
        }
        // Timeouts are given in seconds and sent in milliseconds.
        if (this.timeout != null && this.timeout >= 0.0) {
            try {
                // The cast to int truncates toward zero: 2.5 s becomes 2500 and 0.0004 s becomes
                // 0. Doubles above Integer.MAX_VALUE milliseconds become Integer.MAX_VALUE.
                jsonObject.put("timeout", (int)(this.timeout * 1000.0));
            }
            catch (JSONException ex2) {
                DocumentReaderController.getInstance().logger.logErrorException(ex2);
            }
        }

        try {
            // Both timeouts share one try block. A failure on timeoutFromFirstDetect skips the
            // conversion of timeoutFromFirstDocType, which then keeps its value in seconds.
            if (this.timeoutFromFirstDetect != null && this.timeoutFromFirstDetect >= 0.0) {
                jsonObject.put("timeoutFromFirstDetect", (int)(this.timeoutFromFirstDetect * 1000.0));
            }
            if (this.timeoutFromFirstDocType != null && this.timeoutFromFirstDocType >= 0.0) {
                jsonObject.put("timeoutFromFirstDocType", (int)(this.timeoutFromFirstDocType * 1000.0));
            }
        } catch (JSONException e) {
            DocumentReaderController.getInstance().logger.logErrorException(e);
        }

        if (this.timeoutLiveness != null && this.timeoutLiveness >= 0.0) {
            try {
                jsonObject.put("timeoutLiveness", (int)(this.timeoutLiveness * 1000.0));
            }
            catch (JSONException ex4) {
                DocumentReaderController.getInstance().logger.logErrorException(ex4);
            }
        }
        // This reads back the backendProcessing object written in the first phase. It is present
        // only when backendProcessing was non-null.
        final JSONObject optJSONObject = jsonObject.optJSONObject("backendProcessing");
        // This test is greater than zero, not greater than or equal. A timeoutConnection of
        // exactly 0 keeps the raw 0 from the first phase.
        if (optJSONObject != null && this.backendProcessing != null && this.backendProcessing.timeoutConnection != null && (double)this.backendProcessing.timeoutConnection > 0.0) {
            try {
                // Unlike the top-level timeouts, this value stays a double and is not truncated.
                // For example, 1.25 becomes 1250.0.
                optJSONObject.put("timeoutConnection", (double)this.backendProcessing.timeoutConnection * 1000.0);
            }
            catch (JSONException ex5) {
                DocumentReaderController.getInstance().logger.logErrorException(ex5);
            }
        }
        // The first-phase manualCrop value is always discarded. The key is written back below only
        // as true, so a false or null field never shows up in the output.
        jsonObject.remove("manualCrop");
        // A known document position takes precedence over manual cropping.
        if (this.docPosition == null && this.isManualCropNeeded()) {
            JsonUtils.putTrue(jsonObject, "manualCrop");
        }
        // A false or null multipageProcessing is overridden with true whenever DocumentReaderController.getInstance().externalDeviceApi.v is
        // set. A field value of true is already in the output.
        if ((this.multipageProcessing == null || !this.multipageProcessing) && DocumentReaderController.getInstance().externalDeviceApi.v) {
            JsonUtils.putTrue(jsonObject, "multipageProcessing");
        }
        return jsonObject.toString();
    }

    /**
     * Never returns null; a null scenario field gives an empty string.
     */
    public final String getScenario() {
        return (this.scenario != null) ? this.scenario : "";
    }

    /**
     * True only when all of these hold: the resolved scan parameters exist and have cropping
     * enabled, manualCrop is true, doublePageSpread is not true, and backendProcessing is null.
     */
    public final boolean isManualCropNeeded() {
        // The scan parameters are resolved from the controller's current processParams scenario,
        // not from this object's scenario field. The result can therefore change when that
        // controller state changes.
        final ScanParams scanParams = ProcessingUtil.resolveScanParams(DocumentReaderController.getInstance().processParams.scenario, null);
        // Each boxed Boolean is checked for null before unboxing, so a null field counts as false
        // and never throws.
        return (scanParams != null && scanParams.cropEnabled && this.manualCrop != null && this.manualCrop && (this.doublePageSpread == null || !this.doublePageSpread) && this.backendProcessing == null);
    }
}
