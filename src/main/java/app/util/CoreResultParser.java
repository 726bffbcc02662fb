/*
 * Turns the JSON text returned by the processing core into result maps and a DocumentData object.
 * parseProcessResult reads only the command status and maps it to an "action" code plus an
 * optional ErrorInfo. parseCoreResults also derives the action from the processing state and the
 * light types, then hands the parsed tree to parseRawResults. parseRawResults copies top-level
 * process fields, then walks ContainerList and dispatches on each container's type; some kinds are
 * merged across containers, while for others a later container replaces an earlier one. All three
 * methods log through the logger of the controller returned by
 * DocumentReaderController.getInstance().
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.docreader.parse.ParseResult;
import app.liveness.BarcodeResult;
import app.liveness.BinaryData;
import app.liveness.Bounds;
import app.liveness.ContainerList;
import app.liveness.DocumentCorners;
import app.liveness.DocumentData;
import app.liveness.DocumentType;
import app.liveness.DocumentVds;
import app.liveness.FieldData;
import app.liveness.FieldImage;
import app.liveness.FieldValue;
import app.liveness.FloatRect;
import app.liveness.Rect2;
import app.liveness.SymbolInfo;
import app.liveness.TextField;
import app.liveness.TextFieldValue;
import app.liveness.TextResult;
import app.liveness.TextSource;
import app.liveness.Triplet;
import app.liveness.ValidationStatus;
import app.liveness.ValidityResult;
import app.sort.IndexComparator;
import app.task.BarCodeInfo;
import com.ralnevio.documentreader.api.DocumentReaderController;
import common.RetrieveDataProperty;
import containers.ContainerItem;
import errors.ErrorInfo;
import images.ImageFieldList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import rfid.ChipFileList;
import rfid.RfidCertificate;
import rfid.RfidField;

/**
 * Holds only static methods; being abstract, it cannot be instantiated directly.
 */
public abstract class CoreResultParser {
    /**
     * Returns a raw HashMap whose "action" key holds an Integer and whose "error" key, when set,
     * holds an ErrorInfo. Null or empty input gives error 3 with action 4, and unparsable JSON
     * gives an ErrorInfo built from the exception with action 4. Unlike parseCoreResults, it never
     * builds a DocumentData.
     */
    public static HashMap parseProcessResult(String coreResult) {
        DocumentReaderController.getInstance().logger.logInfo("Start parse core results");
        HashMap outResults = new HashMap();
        if (coreResult != null && !coreResult.isEmpty()) {
            try {
                JSONObject results = new JSONObject(coreResult);
                // optInt returns 0 when processCommandRes is missing or not numeric, so a reply
                // without that key takes the success path below and yields action 0.
                int processCommandRes = results.optInt("processCommandRes");
                // Statuses 2 and 4 are the only values with their own error codes, 400 and 410;
                // both return at once with action 4.
                if (processCommandRes == 2) {
                    outResults.put("error",
                            new ErrorInfo(400, "Wrong input Data"));
                    outResults.put("action",
                            4);
                    DocumentReaderController.getInstance().logger.logError("Wrong input Data");
                    return outResults;
                }

                if (processCommandRes == 4) {
                    outResults.put("error",
                            new ErrorInfo(410, "Currently Unavailable"));
                    outResults.put("action",
                            4);
                    DocumentReaderController.getInstance().logger.logError("Currently Unavailable");
                    return outResults;
                }

                // Example: processCommandRes 0 gives action 0 with no "error" entry. Any other
                // unlisted value, such as 3, gives action 4, also without an error, so callers
                // cannot expect "error" to be present whenever action is 4.
                if (processCommandRes == 0) {
                    outResults.put("action",
                            0);
                } else {
                    outResults.put("action",
                            4);
                }
            } catch (JSONException e) {
                DocumentReaderController.getInstance().logger.logInfoException(e);
                outResults.put("action",
                        4);
                outResults.put("error",
                        new ErrorInfo(e));
                DocumentReaderController.getInstance().logger.logError("Error during convert raw results to json: " + e.getMessage());
                return outResults;
            }
        } else {
            outResults.put("error",
                    new ErrorInfo(3, "No result"));
            outResults.put("action",
                    4);
            DocumentReaderController.getInstance().logger.logInfo("Result is null or empty");
        }

        return outResults;
    }

    /**
     * On success the HashMap holds "action" and "docReaderResults", a DocumentData whose
     * rawJsonText keeps the input string. The action comes from ProcessingFinished and the
     * lightType array, and each error path puts an ErrorInfo under "error" with action 4.
     * parseRawResults writes page_idx and fieldType keys into nested objects of the parsed tree.
     */
    public static HashMap parseCoreResults(String coreResult) {
        DocumentReaderController.getInstance().logger.logInfo("Start parse core results");
        HashMap outResults = new HashMap();
        DocumentData results;
        JSONObject jsonResults;
        if (coreResult != null && !coreResult.isEmpty()) {
            try {
                jsonResults = new JSONObject(coreResult);
                // Status 5 is checked first and returns before any results are parsed. The error
                // code is 21; reject_message is used whenever the key exists, even if it is empty,
                // and otherwise a fixed message is used.
                if (jsonResults.optInt("processCommandRes") == 5) {
                    outResults.put("error",
                            new ErrorInfo(21, (jsonResults.has("reject_message") ? jsonResults.optString("reject_message") : "Something went wrong with online license processing")));
                    outResults.put("action",
                            4);
                    DocumentReaderController.getInstance().logger.logError("Bad license from core response");
                    return outResults;
                } else {
                    // The action starts at 4 and is changed only by the checks below. Example:
                    // ProcessingFinished 1 gives 0 and 2 gives 6. For any other value the light
                    // types decide; if none of them match, ProcessingFinished 0 gives 1, while a
                    // value such as 3 stays at 4.
                    int action = 4;
                    int processingFinished = jsonResults.optInt("ProcessingFinished");
                    if (processingFinished == 1) {
                        action = 0;
                    } else if (processingFinished == 2) {
                        action = 6;
                    } else {
                        // The lightType array is read only when ProcessingFinished is neither 1
                        // nor 2. A missing array leaves both flags false.
                        JSONArray lightTypes = jsonResults.optJSONArray("lightType");
                        boolean needHologram = false;
                        boolean isReview = false;

                        if (lightTypes != null) {
                            for (int i = 0; i < lightTypes.length(); ++i) {
                                int lightType = lightTypes.optInt(i);
                                // Each 128 entry sets needHologram from
                                // processParams.checkHologram compared with Boolean.TRUE, so the
                                // flag stays false unless the process parameters ask for that
                                // check.
                                if (lightType == 128) {
                                    needHologram = DocumentReaderController.getInstance().processParams.checkHologram == Boolean.TRUE;
                                } else if (lightType == 6) {
                                    isReview = true;
                                } else if (lightType == 67108870) {
                                    action = 5;
                                    break;
                                }
                            }
                        }

                        // action 5 is final and must not be replaced below
                        if (action != 5) {
                            // Action 102 needs both a 128 entry with checkHologram set and a 6
                            // entry. Example: lightType [128, 6] with checkHologram TRUE and
                            // ProcessingFinished 0 gives 102, not 1. lightType [6] alone with
                            // ProcessingFinished 0 gives 1.
                            if (needHologram && isReview) {
                                action = 102;
                            } else if (processingFinished == 0) {
                                action = 1;
                            }
                        }
                    }

                    // The full reply text is logged for every action other than 0, so successful
                    // replies are not written to the log in full.
                    if (action != 0) {
                        DocumentReaderController.getInstance().logger.logInfo("Result json: " + coreResult);
                    }

                    // Results are parsed for every action that reaches this point, including 1, 4,
                    // 5, 6 and 102, so callers get DocumentData alongside any action code.
                    results = parseRawResults(jsonResults);
                    results.rawJsonText = coreResult;
                    outResults.put("action", action);
                    outResults.put("docReaderResults", results);
                    DocumentReaderController.getInstance().logger.logInfo("Finished parsing core results");
                    return outResults;
                }
            } catch (JSONException e) {
                DocumentReaderController.getInstance().logger.logInfoException(e);
                outResults.put("action", 4);
                outResults.put("error", new ErrorInfo(e, 411));
                DocumentReaderController.getInstance().logger.logError("Error during convert raw results to json: " + e.getMessage());
                return outResults;
            }
        } else {
            outResults.put("error", new ErrorInfo(3, "No result"));
            outResults.put("action", 4);
            DocumentReaderController.getInstance().logger.logInfo("Result is null or empty");
        }

        return outResults;
    }

    /**
     * Top-level fields are copied first and are kept even when ContainerList is missing. Container
     * items are then dispatched by type, and after the loop the text fields are sorted and the
     * authenticity result is rebuilt. The method writes extra keys into objects inside root, so
     * parsing the same tree again finds those keys already present.
     */
    public static DocumentData parseRawResults(JSONObject root) {
        DocumentReaderController.getInstance().logger.logInfo("Start parse raw results");
        long startTime = System.currentTimeMillis();
        DocumentData results = new DocumentData();

        // region Process
        int processingFinished = root.optInt("ProcessingFinished");
        DocumentReaderController.getInstance().logger.logInfo("Process: Completed from JSON = " + processingFinished);
        // sessionId is assigned only when ppmIn exists, so a missing key leaves whatever default
        // DocumentData holds.
        if (root.has("ppmIn"))
            results.sessionId = root.optInt("ppmIn", 0);
        results.pageCount = processingFinished;
        // index, the two elapsed times and lastIndex fall back to 0 when their keys are missing.
        results.index = root.optInt("ChipPage", 0);
        results.elapsedTime = root.optInt("elapsedTime", 0);
        results.elapsedTimeRfid = root.optInt("elapsedTimeRFID", 0);
        results.lastIndex = root.optInt("morePagesAvailable");
        results.pageIndexes = JsonUtils.getIntArray(root, "multipageAnimationImage");
        results.version = root.optInt("resultRfid");
        // valid is true only when resolutionType equals 1; a missing key reads as 0 and gives
        // false.
        results.valid = root.optInt("resolutionType") == 1;
        // optJSONArray and optJSONObject return the nodes held inside root, so containerArray and
        // containerObject share those nodes rather than copies.
        results.containerArray = root.optJSONArray("imageInputParamUpd");
        results.containerObject = root.optJSONObject("imageInputParamUv");
        // endregion

        // region hologram + animation
        JSONObject livenessObj = root.optJSONObject("liveness");
        // Both liveness fields keep their DocumentData defaults when the liveness object is
        // missing.
        if (livenessObj != null) {
            results.counter = livenessObj.optInt("hologramTiltType", 0);
            results.livenessAnimationImage = livenessObj.optInt("livenessAnimationImage");
        }
        // endregion

        // region DocLivenessRects
        JSONArray rects = root.optJSONArray("docLivenessRects");
        if (rects != null && rects.length() > 0) {
            for (int i = 0; i < rects.length(); i++) {
                JSONObject rectObj = rects.optJSONObject(i);

                // Null, empty or non-object entries are skipped; a non-object entry makes
                // optJSONObject return null.
                if (rectObj == null || rectObj.length() == 0) {
                    continue;
                }

                FloatRect rect = null;
                try {
                    rect = new FloatRect();
                    // The four values are copied exactly as given: right receives the width value
                    // and bottom the height value, with no offset added. A missing key makes
                    // optDouble return NaN, which survives the cast to float.
                    rect.left = (float) rectObj.optDouble("x");
                    rect.top = (float) rectObj.optDouble("y");
                    rect.right = (float) rectObj.optDouble("width");
                    rect.bottom = (float) rectObj.optDouble("height");
                } catch (Exception e) {
                    DocumentReaderController.getInstance().logger.logInfoException(e);
                    rect = null;
                }

                if (rect != null) {
                    results.livenessRects.add(rect);
                }
            }
        }
        // endregion

        // region Transaction info
        JSONObject transactionInfoObj = root.optJSONObject("TransactionInfo");
        if (transactionInfoObj != null) {
            // cache is replaced only when fromJson returns an object, so a failed conversion keeps
            // the previous value.
            RetrieveDataProperty info = RetrieveDataProperty.fromJson(transactionInfoObj);
            if (info != null)
                results.cache = info;
        }
        // endregion

        // region ContainerList
        JSONObject containerListObj = root.optJSONObject("ContainerList");

        // Without ContainerList or its List array the method returns early, skipping the sort and
        // the authenticity rebuild below. The result then holds only the top-level fields.
        if (containerListObj == null) {
            DocumentReaderController.getInstance().logger.logError("ContainerList is null");
            return results;
        }

        JSONArray List = containerListObj.optJSONArray("List");

        if (List == null) {
            DocumentReaderController.getInstance().logger.logError("ContainerList doesn't have any List element");
            return results;
        }

        DocumentReaderController.getInstance().logger.logInfo("Process: Iterating Container List, count: " + List.length());
        // Items are handled in array order, and that order matters. Barcodes, images, authenticity
        // checks, positions, quality groups and candidates are appended. Text, VDS data, status,
        // raw JSON and the transaction id keep the value from the last container of their type.
        for (int z = 0; z < List.length(); z++) {
            JSONObject jsonContainerListItem = List.optJSONObject(z);
            // Empty or non-object entries are skipped before ContainerItem.fromJson sees them, and
            // a null from fromJson skips the item as well.
            if (jsonContainerListItem == null || jsonContainerListItem.length() == 0) {
                continue;
            }

            ContainerItem containerListItem = ContainerItem.fromJson(jsonContainerListItem);
            if (containerListItem != null) {
                // A continue inside a case below ends the switch and moves to the next container
                // item. Nothing follows the switch in the loop body, so it acts the same as break.
                switch (containerListItem.type) {
                    // barcode fields
                    case 5:
                        JSONObject barcodeInfoObj = jsonContainerListItem.optJSONObject("DocBarCodeInfo");
                        // The container's page_idx is copied into the barcode info only when the
                        // info lacks one. It is then pushed down into every field below, so each
                        // BarcodeResult carries its page.
                        if (barcodeInfoObj != null && !barcodeInfoObj.has("page_idx")) {
                            try {
                                // A failure to write the key is only logged, and the barcode info
                                // is parsed without a container page index.
                                barcodeInfoObj.put("page_idx", jsonContainerListItem.optInt("page_idx"));
                            } catch (Exception e) {
                                DocumentReaderController.getInstance().logger.logInfoException(e);
                            }
                        }

                        BarCodeInfo barCodeInfo = null;
                        if (barcodeInfoObj != null) {
                            try {
                                barCodeInfo = new BarCodeInfo();
                                barCodeInfo.fields = new ArrayList();
                                ArrayList barcodeFields = new ArrayList();
                                // getJSONArray throws when pArrayFields is missing. Control then
                                // drops to the catch and barCodeInfo becomes null, so a barcode
                                // container without fields contributes nothing.
                                JSONArray pArrayFields = barcodeInfoObj.getJSONArray("pArrayFields");
                                for (int i = 0; i < pArrayFields.length(); i++) {
                                    JSONObject barcodeFieldObj = pArrayFields.getJSONObject(i);
                                    if (barcodeFieldObj != null) {
                                        if (barcodeInfoObj.has("page_idx")) {
                                            // put overwrites any page_idx a field already has, so
                                            // all fields of one container share the info's page
                                            // index.
                                            barcodeFieldObj.put("page_idx", barcodeInfoObj.optInt("page_idx"));
                                        }
                                        barcodeFields.add(BarcodeResult.fromJson(barcodeFieldObj));
                                    }
                                }
                                barCodeInfo.fields = barcodeFields;
                            } catch (Exception e) {
                                DocumentReaderController.getInstance().logger.logInfoException(e);
                                barCodeInfo = null;
                            }
                        }

                        // The first non-null BarCodeInfo becomes the result, and later ones only
                        // append their fields to its list. Example: containers with two and three
                        // fields give one BarCodeInfo holding five fields. A null from a failed
                        // parse never replaces or clears an existing one.
                        BarCodeInfo currentBarCodeInfo = results.barCodeInfo;
                        if (currentBarCodeInfo == null) {
                            results.barCodeInfo = barCodeInfo;
                        } else if (barCodeInfo != null) {
                            currentBarCodeInfo.fields.addAll(barCodeInfo.fields);
                        }
                        break;
                    // document type candidate
                    case 9:
                        DocumentType documentType = null;
                        try {
                            // A missing OneCandidate object is still passed to
                            // DocumentType.fromJson, as null. A null result or an exception adds
                            // no candidate.
                            JSONObject oneCandidateObj = jsonContainerListItem.optJSONObject("OneCandidate");
                            if (oneCandidateObj != null && !oneCandidateObj.has("page_idx")) {
                                oneCandidateObj.put("page_idx", jsonContainerListItem.optInt("page_idx"));
                            }
                            documentType = DocumentType.fromJson(oneCandidateObj);
                        } catch (Exception e) {
                            DocumentReaderController.getInstance().logger.logInfoException(e);
                        }

                        if (documentType != null) {
                            results.documentTypes.add(documentType);
                        }
                        break;
                    // RFID raw data fields
                    case 101:
                        // Without TDocBinaryInfo or its RFID_RAW_DATA array the item is skipped
                        // via continue, leaving textData untouched.
                        JSONObject RFIDDGData = jsonContainerListItem.optJSONObject("TDocBinaryInfo");
                        if (RFIDDGData == null)
                            continue;

                        JSONArray pArray = RFIDDGData.optJSONArray("RFID_RAW_DATA");
                        if (pArray == null)
                            continue;

                        // textData is created lazily so raw fields can be stored whether they
                        // arrive before or after a type 104 container supplies the full
                        // ChipFileList.
                        if (results.textData == null)
                            results.textData = new ChipFileList();

                        // Each raw entry becomes an RfidField with Data defaulting to "" and
                        // FieldType to 0. The list replaces textData.entries rather than
                        // appending, so a later type 101 container discards the fields of an
                        // earlier one.
                        ArrayList<RfidField> fieldItems;
                        if (pArray.length() == 0) {
                            fieldItems = new ArrayList();
                        } else {
                            fieldItems = new ArrayList();
                            for (int i = 0; i < pArray.length(); i++) {
                                JSONObject jsonField = pArray.optJSONObject(i);
                                if (jsonField == null)
                                    continue;

                                RfidField rawDataField = new RfidField();
                                rawDataField.data = "";
                                rawDataField.data = jsonField.optString("Data", "");
                                rawDataField.fieldType = jsonField.optInt("FieldType");
                                fieldItems.add(rawDataField);
                            }
                        }
                        results.textData.entries = fieldItems;
                        break;
                    // RFID session data; keeps the raw fields read so far
                    case 104:
                        ChipFileList rFIDBinaryData = null;
                        JSONObject transactionObj = jsonContainerListItem.optJSONObject("TDocBinaryInfo");
                        if (transactionObj == null)
                            continue;

                        // Items lacking RFID_BINARY_DATA or its RFID_Session_Data key are skipped,
                        // so only a full session block can replace textData.
                        JSONObject rsaData = transactionObj.optJSONObject("RFID_BINARY_DATA");
                        if (rsaData == null || !rsaData.has("RFID_Session_Data"))
                            continue;

                        if (rsaData.has("RFID_Session_Data")) {
                            JSONObject rsaSessionData = rsaData.optJSONObject("RFID_Session_Data");
                            if (rsaSessionData != null) {
                                try {
                                    // Status and directory are sibling keys of the session data.
                                    // They are copied into the session object so
                                    // ChipFileList.fromJson can read all three from one node. In
                                    // org.json, putting a null value removes the key, so an absent
                                    // sibling leaves no entry.
                                    rsaSessionData.put("RFID_Session_Data_Status", rsaData.optJSONObject("RFID_Session_Data_Status"));
                                    rsaSessionData.put("RFID_ePassp_Directory", rsaData.optJSONArray("RFID_ePassp_Directory"));
                                    rFIDBinaryData = ChipFileList.fromJson(rsaSessionData);
                                } catch (Exception e) {
                                    DocumentReaderController.getInstance().logger.logInfoException(e);
                                }
                            }
                        }

                        // The raw fields gathered from type 101 are carried into the new list, so
                        // replacing textData below keeps them. Example: a 101 container with four
                        // raw fields followed by a 104 container yields the session list holding
                        // those four entries.
                        if (results.textData != null && rFIDBinaryData != null) {
                            rFIDBinaryData.entries = results.textData.entries;
                        }

                        // A failed session parse leaves the existing textData, raw entries
                        // included, in place.
                        if (rFIDBinaryData != null)
                            results.textData = rFIDBinaryData;
                        break;
                    case 109:
                        // Each type 109 container overwrites rawJson; when ByteArray is missing,
                        // optString's empty default is used.
                        results.rawJson = jsonContainerListItem.optString("ByteArray");
                        break;
                    case 33:
                        // When Status is absent, ValidationStatus.fromJson receives null and its
                        // result still replaces statusInfo. The authenticity rebuild after the
                        // loop reads statusInfo.opticalDetails.
                        JSONObject document_info = jsonContainerListItem.optJSONObject("Status");
                        results.statusInfo = document_info == null
                                ? ValidationStatus.fromJson(null)
                                : ValidationStatus.fromJson(document_info);
                        break;
                    // text fields with their sources, comparisons and validity
                    case 36:
                        // fieldTextExObj stays null unless Text is an object, and it is assigned
                        // to fieldData at the end of the case either way. A later type 36
                        // container without Text therefore clears earlier text results.
                        TextResult fieldTextExObj = null;
                        if (jsonContainerListItem.has("Text")) {
                            JSONObject textJson = jsonContainerListItem.optJSONObject("Text");
                            if (textJson != null) {
                                fieldTextExObj = new TextResult();
                                // The three overall statuses default to 2 when missing, while the
                                // per-field status below defaults to 0.
                                fieldTextExObj.status = textJson.optInt("status", 2);
                                fieldTextExObj.comparisonStatus = textJson.optInt("comparisonStatus", 2);
                                fieldTextExObj.validityStatus = textJson.optInt("validityStatus", 2);
                                JSONArray sourceList = textJson.optJSONArray("availableSourceList");
                                if (sourceList != null) {
                                    for (int i = 0; i < sourceList.length(); i++) {
                                        JSONObject textSource = sourceList.optJSONObject(i);
                                        if (textSource != null) {
                                            TextSource source = new TextSource();
                                            source.containerType = textSource.optInt("containerType");
                                            source.source = textSource.optString("source");
                                            source.validityStatus = textSource.optInt("validityStatus");
                                            fieldTextExObj.sources.add(source);
                                        }
                                    }
                                }

                                // The same availableSourceList is read again to map source names
                                // to container types. Comparison and validity entries name their
                                // sources by string and are resolved through this map; with
                                // duplicate names the last entry wins.
                                JSONArray availableSources = textJson.optJSONArray("availableSourceList");
                                HashMap<String, Integer> availableSourcesMap = new HashMap<>();
                                if (availableSources != null) {
                                    for (int i = 0; i < availableSources.length(); ++i) {
                                        JSONObject sourceRes = availableSources.optJSONObject(i);
                                        if (sourceRes != null)
                                            availableSourcesMap.put(sourceRes.optString("source"), sourceRes.optInt("containerType"));
                                    }
                                }

                                JSONArray fieldList = textJson.optJSONArray("fieldList");
                                if (fieldList != null) {
                                    for (int i = 0; i < fieldList.length(); i++) {
                                        JSONObject fieldObj = fieldList.optJSONObject(i);
                                        TextField fieldText = null;
                                        if (fieldObj != null) {
                                            fieldText = new TextField();
                                            fieldText.fieldType = fieldObj.optInt("fieldType");
                                            fieldText.lcid = fieldObj.optInt("lcid", 0);
                                            fieldText.status = fieldObj.optInt("status", 0);
                                            fieldText.comparisonStatus = fieldObj.optInt("comparisonStatus", 2);
                                            fieldText.validityStatus = fieldObj.optInt("validityStatus", 2);
                                            // A ^ in the value becomes a newline, as it does for
                                            // each value below, while originalValue keeps the text
                                            // unchanged.
                                            fieldText.value = fieldObj.optString("value").replace("^", "\n");
                                            JSONArray comparisonList = fieldObj.optJSONArray("comparisonList");
                                            if (comparisonList != null) {
                                                for (int j = 0; j < comparisonList.length(); ++j) {
                                                    JSONObject comparisonObj = comparisonList.optJSONObject(j);
                                                    if (comparisonObj != null) {
                                                        Triplet comparisonInfo = new Triplet();
                                                        // Example: with sources {"MRZ": 3, "VISUAL": 17} and
                                                        // a comparison {sourceLeft: "MRZ", sourceRight:
                                                        // "VISUAL", status: 1}, the Triplet gets first 3,
                                                        // second 17 and third 1. A name absent from the map
                                                        // leaves that slot at the Triplet default.
                                                        String sourceRight = comparisonObj.optString("sourceRight");
                                                        String sourceLeft = comparisonObj.optString("sourceLeft");
                                                        comparisonInfo.third = comparisonObj.optInt("status");
                                                        Integer sourceRightIndex = availableSourcesMap.get(sourceRight);
                                                        Integer sourceLeftIndex = availableSourcesMap.get(sourceLeft);
                                                        if (sourceRightIndex != null) {
                                                            comparisonInfo.second = sourceRightIndex;
                                                        }

                                                        if (sourceLeftIndex != null) {
                                                            comparisonInfo.first = sourceLeftIndex;
                                                        }

                                                        fieldText.comparisonList.add(comparisonInfo);
                                                    }
                                                }
                                            }

                                            JSONArray validityList = fieldObj.optJSONArray("validityList");
                                            if (validityList != null) {
                                                for (int y = 0; y < validityList.length(); ++y) {
                                                    JSONObject validityObj = validityList.optJSONObject(y);
                                                    if (validityObj != null) {
                                                        ValidityResult validity = new ValidityResult();
                                                        String source = validityObj.optString("source");
                                                        validity.status = validityObj.optInt("status");
                                                        // A source not found in the map leaves containerType
                                                        // at the ValidityResult default; the status is
                                                        // stored either way.
                                                        Integer sourceIndex = availableSourcesMap.get(source);
                                                        if (sourceIndex != null) {
                                                            validity.containerType = sourceIndex;
                                                        }

                                                        fieldText.validityList.add(validity);
                                                    }
                                                }
                                            }

                                            JSONArray valueList = fieldObj.optJSONArray("valueList");
                                            if (valueList != null) {
                                                for (int y = 0; y < valueList.length(); ++y) {
                                                    JSONObject valueObj = valueList.optJSONObject(y);
                                                    if (valueObj != null) {
                                                        // Values are built with the TextFieldValue(0)
                                                        // constructor and then filled in; containerType,
                                                        // pageIndex and probability default to 0 when
                                                        // absent.
                                                        TextFieldValue fieldValue = new TextFieldValue(0);
                                                        fieldValue.originalValue = valueObj.optString("originalValue");
                                                        fieldValue.containerType = valueObj.optInt("containerType");
                                                        fieldValue.value = valueObj.optString("value").replace("^", "\n");
                                                        fieldValue.pageIndex = valueObj.optInt("pageIndex");
                                                        fieldValue.probability = valueObj.optInt("probability");
                                                        JSONObject rfidInfoObj = valueObj.optJSONObject("rfidOrigin");
                                                        Bounds rfidOrigin = null;
                                                        // rfidOrigin stays null when the entry has no
                                                        // rfidOrigin object. Otherwise dg, dgTag, entryView
                                                        // and tagEntry are stored in the x, y, width and
                                                        // height slots of a Bounds.
                                                        if (rfidInfoObj != null) {
                                                            rfidOrigin = new Bounds();
                                                            rfidOrigin.x = rfidInfoObj.optInt("dg");
                                                            rfidOrigin.y = rfidInfoObj.optInt("dgTag");
                                                            rfidOrigin.width = rfidInfoObj.optInt("entryView");
                                                            rfidOrigin.height = rfidInfoObj.optInt("tagEntry");
                                                        }

                                                        fieldValue.rfidOrigin = rfidOrigin;
                                                        // Rect2.fromJson is called even when fieldRect is
                                                        // missing, in which case it receives null.
                                                        fieldValue.fieldRect = Rect2.fromJson(valueObj.optJSONObject("fieldRect"));

                                                        JSONArray symbolsArray = valueObj.optJSONArray("originalSymbols");
                                                        if (symbolsArray != null) {
                                                            for (int n = 0; n < symbolsArray.length(); ++n) {
                                                                JSONObject symbolObj = symbolsArray.optJSONObject(n);
                                                                if (symbolObj != null) {
                                                                    // Each original symbol keeps its code, probability
                                                                    // and rectangle; null entries in originalSymbols are
                                                                    // skipped.
                                                                    SymbolInfo symbolInfo = new SymbolInfo();
                                                                    symbolInfo.code = symbolObj.optInt("code");
                                                                    symbolInfo.probability = symbolObj.optInt("probability");
                                                                    symbolInfo.rect = Rect2.fromJson(symbolObj.optJSONObject("rect"));
                                                                    fieldValue.originalSymbols.add(symbolInfo);
                                                                }
                                                            }
                                                        }

                                                        fieldText.values.add(fieldValue);
                                                    }
                                                }
                                            }
                                        }

                                        // Null entries in fieldList are skipped. fieldTextExObj is
                                        // non-null here because fieldList is read only inside the
                                        // block that creates it.
                                        if (fieldText != null)
                                            fieldTextExObj.fields.add(fieldText);
                                    }
                                }
                            }
                        }

                        results.fieldData = fieldTextExObj;
                        break;
                    // graphic fields
                    case 37:
                        ArrayList<FieldImage> result = null;
                        if (jsonContainerListItem.has("Images")) {
                            JSONObject imagesObject = jsonContainerListItem.optJSONObject("Images");

                            if (imagesObject != null) {
                                // Graphic fields take two passes over the same fieldList. This
                                // first pass writes the container's page_idx into each field
                                // object that lacks one.
                                JSONArray fieldList = imagesObject.optJSONArray("fieldList");

                                if (fieldList != null) {
                                    for (int z2 = 0; z2 < fieldList.length(); ++z2) {
                                        JSONObject fieldObject = fieldList.optJSONObject(z2);

                                        if (fieldObject != null) {
                                            try {
                                                if (!fieldObject.has("page_idx")) {
                                                    fieldObject.put("page_idx", jsonContainerListItem.optInt("page_idx"));
                                                }
                                            } catch (JSONException e) {
                                                DocumentReaderController.getInstance().logger.logErrorException(e);
                                            }
                                        }
                                    }
                                }

                                new ArrayList();
                                // result is created only when Images is an object, so a container
                                // without one adds nothing below.
                                result = new ArrayList();
                                JSONArray Array = imagesObject.optJSONArray("fieldList");
                                if (Array != null) {
                                    for (int q = 0; q < Array.length(); q++) {
                                        JSONObject FieldtObject = Array.optJSONObject(q);
                                        if (FieldtObject != null) {
                                            JSONArray ArrayList = FieldtObject.optJSONArray("valueList");
                                            if (ArrayList != null) {
                                                for (int i = 0; i < ArrayList.length(); i++) {
                                                    JSONObject ValueObject = ArrayList.optJSONObject(i);
                                                    if (ValueObject != null) {
                                                        try {
                                                            // The second pass copies each field's fieldType into
                                                            // every value lacking one, so each value handed to
                                                            // FieldImage.fromJson carries a type. Example: a
                                                            // field with fieldType 5 whose values are {} and
                                                            // {fieldType: 7} gives types 5 and 7.
                                                            if (!ValueObject.has("fieldType")) {
                                                                ValueObject.put("fieldType", FieldtObject.optInt("fieldType"));
                                                            }
                                                        } catch (JSONException e) {
                                                            DocumentReaderController.getInstance().logger.logErrorException(e);
                                                        }
                                                        FieldImage fieldImage = FieldImage.fromJson(ValueObject);
                                                        if (fieldImage != null) {
                                                            result.add(fieldImage);
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Images from every type 37 container accumulate in one ImageFieldList,
                        // created on first use with an empty field list.
                        if (result != null) {
                            if (results.containerList == null) {
                                ImageFieldList newContainerList = new ImageFieldList();
                                newContainerList.fields = new ArrayList();
                                results.containerList = newContainerList;
                            }
                            results.containerList.fields.addAll(result);
                        }
                        break;
                    // authenticity checks, merged over all containers
                    case 34:
                    case 20:
                        // All type 20 and 34 containers share one ParseResult created with 6. Each
                        // container's parsed items are appended to it, and the object is replaced
                        // after the loop.
                        if (results.rfidData == null) {
                            results.rfidData = new ParseResult(6);
                        }

                        JSONObject containerResults = jsonContainerListItem.optJSONObject("AuthenticityCheckList");
                        if (containerResults != null && !containerResults.has("page_idx")) {
                            try {
                                containerResults.put("page_idx", jsonContainerListItem.optInt("page_idx"));
                            } catch (JSONException e) {
                                DocumentReaderController.getInstance().logger.logErrorException(e);
                            }
                        }

                        // A missing AuthenticityCheckList is passed to ParseResult.parseResults as
                        // null; a null result adds nothing.
                        ParseResult parsedResult = ParseResult.parseResults(containerResults);

                        // addAll keeps duplicates, so matching checks from two containers both
                        // appear, in container order.
                        if (parsedResult != null) {
                            ((ArrayList) results.rfidData.items).addAll((ArrayList) parsedResult.items);
                        }

                        break;
                    // positions of the document, the barcode and the MRZ
                    case 62:
                    case 61:
                    case 85:
                        // The container type picks the JSON key that holds the corners: 61 reads
                        // MrzPosition, 62 BarcodePosition and 85 DocumentPosition.
                        String param = "";
                        if (containerListItem.type != 61) {
                            if (containerListItem.type != 62) {
                                if (containerListItem.type == 85) {
                                    //Positon of document on image
                                    param = "DocumentPosition";
                                }
                            } else {
                                param = "BarcodePosition";
                            }
                        } else {
                            param = "MrzPosition";
                        }

                        DocumentCorners corner = null;
                        if (jsonContainerListItem.has(param)) {
                            try {
                                JSONObject imageCorners = jsonContainerListItem.optJSONObject(param);
                                // Unlike in other cases, page_idx is written here unconditionally,
                                // replacing any value the corners object had. Any exception while
                                // reading is caught and logged.
                                imageCorners.put("page_idx", jsonContainerListItem.optInt("page_idx"));
                                corner = DocumentCorners.fromJson(imageCorners);
                            } catch (Exception e) {
                                DocumentReaderController.getInstance().logger.logInfoException(e);
                            }
                        }
                        // Without a usable corners object the item is skipped, so no null is added
                        // to any position list.
                        if (corner == null) {
                            continue;
                        }
                        // The inner switch repeats the type check to pick the destination list.
                        // Positions from all containers accumulate in order.
                        switch (containerListItem.type) {
                            case 85:
                                results.documentPositions.add(corner);
                                break;
                            case 61:
                                results.mrzPositions.add(corner);
                                break;
                            case 62:
                                results.barcodePositions.add(corner);
                                break;
                        }
                        break;
                    case 73:
                        // transactionId holds the XML_buffer text of the last type 73 container,
                        // or optString's empty default when the key is missing.
                        results.transactionId = jsonContainerListItem.optString("XML_buffer");
                        break;
                    // image quality checks
                    case 30:
                        ContainerList imageQuality = null;
                        try {
                            JSONObject qualityList = jsonContainerListItem.optJSONObject("ImageQualityCheckList");
                            if (qualityList != null && !qualityList.has("page_idx")) {
                                qualityList.put("page_idx", jsonContainerListItem.optInt("page_idx"));
                            }
                            // Each quality list becomes one ContainerList group after page_idx is
                            // added. A missing list or a null result skips the item, so
                            // imageQualityGroups gains only parsed groups.
                            imageQuality = ContainerList.fromJson(qualityList);
                        } catch (Exception e) {
                            DocumentReaderController.getInstance().logger.logInfoException(e);
                        }

                        if (imageQuality == null) {
                            continue;
                        }
                        results.imageQualityGroups.add(imageQuality);
                        break;
                    // visible digital seal, non-constant
                    case 124:
                        if (jsonContainerListItem.has("dftVDS_NC")) {
                            JSONObject imageinfo = jsonContainerListItem.optJSONObject("dftVDS_NC");
                            FieldData curInfo = null;
                            // fieldsInfo is assigned whenever dftVDS_NC exists, so a value that is
                            // not an object sets it to null.
                            if (imageinfo != null) {
                                curInfo = new FieldData();
                                curInfo.items = new ArrayList();
                                // The seal's data is packed into generic FieldData slots: Type
                                // goes to name, Version to type, IssuingCountry to value, Message
                                // to json and SignatureAlg to description. Signature and
                                // Certificate become the primary and secondary data.
                                curInfo.name = imageinfo.optString("Type");
                                curInfo.type = imageinfo.optInt("Version");
                                curInfo.value = imageinfo.optString("IssuingCountry");
                                curInfo.json = imageinfo.optJSONObject("Message");
                                curInfo.description = imageinfo.optString("SignatureAlg");
                                JSONObject primaryDataObject = imageinfo.optJSONObject("Signature");
                                BinaryData primaryData = BinaryData.fromJson(primaryDataObject);
                                curInfo.primaryData = primaryData;
                                JSONObject secondaryDataObject = imageinfo.optJSONObject("Certificate");
                                BinaryData secondaryData = BinaryData.fromJson(secondaryDataObject);
                                curInfo.secondaryData = secondaryData;
                                // sizes stays an empty array, not null, when Notifications is
                                // missing or empty. Otherwise each entry is read with optLong,
                                // which gives 0 for non-numeric items.
                                long[] sizes = new long[0];
                                JSONArray notification = imageinfo.optJSONArray("Notifications");
                                if (notification != null && notification.length() > 0) {
                                    sizes = new long[notification.length()];
                                    for (int i = 0; i < notification.length(); ++i)
                                        sizes[i] = notification.optLong(i);
                                }


                                curInfo.sizes = sizes;
                                JSONArray cert_array = imageinfo.optJSONArray("CertificateChain");
                                if (cert_array != null && cert_array.length() > 0) {
                                    for (int i = 0; i < cert_array.length(); ++i) {
                                        // Certificates for which RfidCertificate.fromJson returns
                                        // null are left out, so the chain can be shorter than
                                        // CertificateChain.
                                        RfidCertificate certificate = RfidCertificate.fromJson(cert_array.optJSONObject(i));
                                        if (certificate != null)
                                            curInfo.items.add(certificate);
                                    }
                                }
                            }

                            results.fieldsInfo = curInfo;
                        }
                        break;
                    case 125:
                        //Document info
                        if (jsonContainerListItem.has("dftVDS")) {
                            JSONObject imageinfo = jsonContainerListItem.optJSONObject("dftVDS");
                            DocumentVds docinfo = null;
                            if (imageinfo != null) {
                                // docFeatures and certificateChain start empty, so callers get
                                // empty lists rather than null when the JSON lacks those arrays.
                                // imageInfo becomes null if dftVDS is not an object.
                                docinfo = new DocumentVds();
                                docinfo.docFeatures = new ArrayList();
                                docinfo.certificateChain = new ArrayList();
                                docinfo.type = imageinfo.optInt("Type");
                                docinfo.version = imageinfo.optInt("Version");
                                docinfo.docType = imageinfo.optInt("DocType");
                                docinfo.featureRef = imageinfo.optInt("FeatureRef");
                                docinfo.issuingCountry = imageinfo.optString("IssuingCountry");
                                docinfo.docIssueDate = imageinfo.optString("DocIssueDate");
                                docinfo.certificate = imageinfo.optString("Certificate");
                                docinfo.signer = imageinfo.optString("Signer");
                                docinfo.signatureDate = imageinfo.optString("SignatureDate");
                                JSONObject signatureObject = imageinfo.optJSONObject("Signature");
                                BinaryData signature = BinaryData.fromJson(signatureObject);
                                docinfo.signature = signature;

                                // Notifications are read as in the type 124 case: an empty array
                                // when absent, and optLong per entry otherwise.
                                long[] notifications = new long[0];
                                JSONArray notification = imageinfo.optJSONArray("Notifications");
                                if (notification != null && notification.length() > 0) {
                                    notifications = new long[notification.length()];
                                    for (int i = 0; i < notification.length(); ++i)
                                        notifications[i] = notification.optLong(i);
                                }

                                docinfo.notifications = notifications;
                                JSONArray cert_array = imageinfo.optJSONArray("CertificateChain");
                                if (cert_array != null && cert_array.length() > 0) {
                                    for (int i = 0; i < cert_array.length(); ++i) {
                                        RfidCertificate certificate = RfidCertificate.fromJson(cert_array.optJSONObject(i));
                                        if (certificate != null)
                                            docinfo.certificateChain.add(certificate);
                                    }
                                }

                                JSONArray feature_array = imageinfo.optJSONArray("DocFeatures");
                                if (feature_array != null && feature_array.length() > 0) {
                                    for (int i = 0; i < feature_array.length(); ++i) {
                                        JSONObject feature = feature_array.optJSONObject(i);
                                        FieldValue value = null;
                                        if (feature != null) {
                                            value = new FieldValue();
                                            // Each feature keeps its Type as index and its Data
                                            // decoded by BinaryData.fromJson; null entries are
                                            // skipped.
                                            value.index = feature.optInt("Type");
                                            JSONObject dataObject = feature.optJSONObject("Data");
                                            BinaryData data = BinaryData.fromJson(dataObject);
                                            value.data = data;
                                        }

                                        if (value != null)
                                            docinfo.docFeatures.add(value);
                                    }
                                }
                            }

                            results.imageInfo = docinfo;
                        }
                        break;
                }
            }
        }
        // endregion

        TextResult fData = results.fieldData;
        if (fData != null) {
            // Text fields are sorted in place with IndexComparator(1) only after all containers
            // are read, so their final order comes from the comparator, not from fieldList.
            Collections.sort(fData.fields, new IndexComparator(1));
        }

        // When any authenticity container was seen, a one-key JSON object holding
        // statusInfo.opticalDetails.security is parsed into a fresh ParseResult. That result takes
        // over the items gathered in the loop and replaces rfidData. If the put fails, the object
        // stays empty; if parsing returns null, the accumulated result is kept.
        if (null != results.rfidData) {
            JSONObject path = new JSONObject();
            try {
                path.put("security",
                        results.statusInfo.opticalDetails.security);
            } catch (JSONException ignored) {
            }
            ParseResult temp = ParseResult.parseResults(path);
            if (null != temp) {
                temp.items = (ArrayList) results.rfidData.items;
                results.rfidData = temp;
            }
        }

        // The logged time covers the whole method, from before the top-level fields were read
        // until here.
        DocumentReaderController.getInstance().logger.logInfo("Finished parsing raw results in " + (System.currentTimeMillis() - startTime) + " ms");
        return results;
    }
}
