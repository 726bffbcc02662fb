/*
 * Turns numbered command requests from the core into Android-side work and hands back a response
 * object: NFC APDU exchange, BLE connect, send and disconnect, scenario-step events for
 * certificates and signatures, random GUIDs, device-integrity checks and image decoding. send
 * registers a latch and a default response with command 1 under a random hash in the shared
 * MessageChannel maps, runs the branch for the command number, waits on the latch only for
 * commands marked async, then removes both entries and returns the stored response. Some branches
 * fill that response at once; others pass the hash to a ProgressTask on the executor or to a
 * CertificateRequestHandler and fire a plugin event. buildCertificatesJson builds the
 * SDK_Scenario_Step JSON that carries certificate or signature data.
 */
package com.ralnevio.documentreader.api;

import app.attributes.AttributeName;
import app.ble.JsonUtilsKt;
import app.callbacks.CharacteristicCallback;
import app.camera.util.KeyValuePair;
import app.channel.MessageChannel;
import app.collections.MapBuilder;
import executor.TaskExecutor;
import app.config.binding.AttributeToJson;
import app.config.binding.NfcSettings;
import app.config.binding.PluginContext;
import app.device.RequestBuilder;
import app.liveness.DocumentData;
import app.liveness.Size2;
import app.liveness.ValidationStatus;
import app.reader.RestorationBuffer;
import app.rfid.RetrieveDataProperty;
import app.scenario.HologramAnimator;
import app.util.ApplicationContextProvider;
import app.util.BitmapEncoder;
import app.util.HexFormatter;
import app.util.JsonUtils;
import app.util.PermissionUtils;
import app.util.ReflectUtils;
import app.util.ResultDispatcher;
import camera.pipeline.Builder;

import android.Manifest;
import android.content.Context;
import android.util.Base64;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.common.utils.rcheck.DeviceChecks;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The collaborators are public fields set from outside, and any of them may be null. The branches
 * in send check for null before using executor-free fields such as nfcTag, bleMdlDevice,
 * sessionHandler and scenarioHandler.
 */
public class UniversalDataTransceiver implements CoreWrapper.DataTransceiver {

    /**
     * Runs the ProgressTask instances that send creates for commands 300 and 101.
     */
    public TaskExecutor executor;
    /**
     * Target of the APDU exchange in command 100; when it is null that command only logs and
     * returns the default response.
     */
    public IUniversalNfcTag nfcTag;
    /**
     * Holds the BLE wrapper, the UUIDs filled by command 500 and the latch used by command 502.
     */
    public RequestBuilder bleMdlDevice;
    /**
     * Its presence alone gates the status notification of command 101; no method is called on it
     * here.
     */
    public ResultDispatcher sessionHandler;
    /**
     * Its per-step callbacks decide whether a certificate or signature step in command 102 fires
     * an event or returns at once.
     */
    public HologramAnimator scenarioHandler;

    /**
     * Builds one JSON entry per element of objects, and objectType picks both the array key and
     * how each element is read. For example, "TA_Resources" with two certificates gives
     * {"SDK_Scenario_Step":{"TA_Certificate":[{"Data":…,"PrivateKey":…},{…}]}}. An unknown type
     * leaves every entry empty, and an empty objects array leaves the key as the empty string,
     * because the key is only set inside the loop.
     */
    public static String buildCertificatesJson(UniversalDataTransceiver transceiver, Object[] objects, String objectType) {
        JSONObject stepObject = new JSONObject();
        try {
            String jsonKey = "";
            JSONArray jsonArray = new JSONArray();
            for(Object object : objects) {
                JSONObject jsonObject = new JSONObject();

                // Both resource types are read as PKDCertificate, so any other element type throws
                // ClassCastException here. Data is written only when binaryData is present.
                if(objectType.equals("PA_Resources") || objectType.equals("TA_Resources")) {
                    PKDCertificate certificate = (PKDCertificate) object;

                    if(certificate.binaryData != null) {
                        // NO_WRAP keeps the Base64 text on one line, so the JSON string has no
                        // embedded line breaks.
                        jsonObject.put("Data", android.util.Base64.encodeToString(certificate.binaryData, Base64.NO_WRAP));
                    }
                }
                switch (objectType) {
                    case "TA_Resources":
                        jsonKey = "TA_Certificate";
                        // Only TA certificates add PrivateKey next to Data. PA certificates stop
                        // after setting the key.
                        PKDCertificate certificate = (PKDCertificate) object;

                        if (certificate.privateKey != null) {
                            jsonObject.put("PrivateKey", android.util.Base64.encodeToString(certificate.privateKey, Base64.NO_WRAP));
                        }
                        break;
                    case "PA_Resources":
                        jsonKey = "PA_Certificate";
                        break;
                    // Signature elements are raw byte arrays, not certificates. A null element
                    // becomes an empty JSON object.
                    case "TA_Signature":
                        jsonKey = "TA_Signature";
                        if(object != null) {
                            jsonObject.put("Data", android.util.Base64.encodeToString((byte[]) object, Base64.NO_WRAP));
                        }
                        break;
                }

                // Each input element yields exactly one array entry, even when it is empty, so the
                // array length matches objects.length.
                jsonArray.put(jsonObject);
            }

            JSONObject scenarioObject = new JSONObject();
            scenarioObject.put(jsonKey, jsonArray);

            stepObject.put("SDK_Scenario_Step", scenarioObject);
        } catch (JSONException e) {
            DocumentReaderController.getInstance().logger.logErrorException(e);
        }

        String certificatesJson = stepObject.toString();
        DocumentReaderController.getInstance().logger.logInfo("Certificates json: " + certificatesJson);
        return certificatesJson;
    }

    /**
     * The caller gets the response object stored under this call's hash, not the request. Its
     * command stays 1 unless a branch or a handler sets it to 0.
     */
    @Override
    public RequestResponseData send(final RequestResponseData requestResponseData) throws JSONException {
        // Identifies this call's latch and response in the shared MessageChannel maps, and it is
        // handed to handlers that answer later.
        final String commandHash = UUID.randomUUID().toString();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Every command waits by default, including ones the first switch leaves out. For example,
        // 401 also blocks for up to 10 seconds after decoding.
        boolean asyncCommand = true;
        int timeoutSeconds = 10;

        // This first switch only decides whether send will wait. Commands 500 and 501 turn waiting
        // off later, inside their own branches.
        switch (requestResponseData.command) {
            case 100:
            case 101:
            case 400:
            case 502:
            case 503:
                asyncCommand = false;
                break;
            case 102:
            case 200:
            case 300:
                // commands that may need the network wait only when the internet permission is granted
                boolean isInternetPermissionGranted =
                        PermissionUtils.hasPermission(ApplicationContextProvider.getApplicationContext(), Manifest.permission.INTERNET);
                // For example, without the internet permission, commands 102, 200 and 300 return
                // at once with whatever response their branch produced. For 300 that is the
                // untouched default with command 1.
                asyncCommand = isInternetPermissionGranted;
                DocumentReaderController.getInstance().logger.logInfo("Internet permission granted: " + isInternetPermissionGranted);
                break;
        }

        final MessageChannel manager = MessageChannel.getInstance();

        ((HashMap) manager.latches).put(commandHash, countDownLatch);
        RequestResponseData responseOnStart = new RequestResponseData();
        // A response that no branch touches comes back with command 1.
        responseOnStart.command = 1;
        ((HashMap) manager.responses).put(commandHash, responseOnStart);

        DocumentReaderController.getInstance().logger.logInfo("Core code command: " + requestResponseData.command + ", hash: " + commandHash);

        // Shared session object. Command 100 reads and clears its password state and sets
        // nfcFailure, 502 sets bleStalled, and 102 KeyManagement replaces its password state.
        RestorationBuffer sessionSender = DocReaderHolder.getSessionSender();
        switch (requestResponseData.command) {
            case 300:
                if (!PermissionUtils.hasPermission(ApplicationContextProvider.getApplicationContext(), Manifest.permission.INTERNET)) {
                    DocumentReaderController.getInstance().logger.logInfo("Internet permission is not granted");
                } else {
                    // The task gets the hash so it can reach this call's response and latch. The
                    // wait is extended from 10 to 60 seconds only in this case.
                    executor.execute(new ProgressTask(this, requestResponseData, commandHash));
                    timeoutSeconds = 60;
                }
                break;

            case 101:
                // status notification from the core: code and value
                if (sessionHandler != null) {
                    // Size2 is reused as a pair: width holds the JSON "code" and height holds
                    // "value". If parsing fails, both keep their default values and are still
                    // passed on.
                    Size2 sdkSyncResult = new Size2();
                    try {
                        String jsonStringSdkValues = requestResponseData.getJsonString();
                        JSONObject jsonSdkValues = new JSONObject(jsonStringSdkValues);
                        int sdkState = jsonSdkValues.getInt("code");
                        int sdkError = jsonSdkValues.getInt("value");
                        DocumentReaderController.getInstance().logger.logInfo("Core code command: " + requestResponseData.command + " | code: " + sdkState + " | value: " + sdkError);
                        sdkSyncResult.width = sdkState;
                        sdkSyncResult.height = sdkError;
                    } catch (JSONException e) {
                        DocumentReaderController.getInstance().logger.logInfoException(e);
                    }
                    if(DocumentReaderController.getInstance().results == null) {
                        new ArrayList<>();
                        new ArrayList<>();
                        new ArrayList<>();
                        new ArrayList<>();
                        new ArrayList<>();
                        new ArrayList<>();

                        ValidationStatus.fromJson(null);
                    } else {
                        DocumentData currentDoc = DocumentReaderController.getInstance().results;
                    }
                    // Command 101 does not wait, so send returns the default response while the
                    // task runs on the executor.
                    executor.execute(new ProgressTask(this, sdkSyncResult, 1));
                }
                break;
            case 100:
                // APDU exchange with the NFC tag
                manager.getResponse(commandHash).command = 1;
                if (nfcTag != null) {
                    int success = 1;
                    RequestResponseData responseRecipient = manager.getResponse(commandHash);
                    byte[] input = requestResponseData.buffer;

                    // A pending interrupt, set by the KeyManagement step of command 102, skips
                    // this one APDU. The response keeps command 1, and the flag is cleared so the
                    // next APDU is sent normally.
                    PasswordManagementState rfidDialogState = (PasswordManagementState) sessionSender.passwordState;
                    if (rfidDialogState != null && rfidDialogState.interruptRequested) {
                        DocumentReaderController.getInstance().logger.logInfo("Interrupted rfid reading by API");
                        responseRecipient.command = success;
                        ((PasswordManagementState) sessionSender.passwordState).interruptRequested = false;
                    } else {
                        // A null or empty answer from the tag is treated as a failure. The
                        // response keeps command 1 with the 6F00 buffer, and the session is marked
                        // nfcFailure.
                        byte[] result = nfcTag.sendApduCommand(input);
                        if (result == null || result.length == 0) {
                            DocumentReaderController.getInstance().logger.logInfo("Buffer from TAG is null or empty");

                            if (responseRecipient != null) {
                                // status word 6F00
                                byte[] err39No50 = new byte[]{111, 0};
                                responseRecipient.buffer = err39No50;
                            }
                            sessionSender.nfcFailure = true;
                        } else {
                            if (responseRecipient != null) {
                                DocumentReaderController.getInstance().logger.logInfo("APDU response was set to response object");
                                // Success means command 0 with the tag's raw answer as the buffer.
                                responseRecipient.command = 0;
                                responseRecipient.buffer = result;
                            }
                        }
                    }
                } else {
                    DocumentReaderController.getInstance().logger.logInfo("Nfc tag is null");
                }
                break;
            case 502:
                DocumentReaderController.getInstance().logger.logInfo("UDT send - eReqCmd_Bluetooth_SendData");
                try {
                    // Each BLE send first pauses a fixed 500 ms. An interrupt during the pause is
                    // ignored and the send goes ahead.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }

                if (bleMdlDevice != null) {
                    RequestResponseData messageChannelResponse = manager.getResponse(commandHash);
                    byte[] apduCommand = requestResponseData.buffer;
                    Double bleTimeout = DocumentReaderController.getInstance().processParams.bleTimeout;
                    // The wait limit comes from processParams.bleTimeout, or 30 seconds when it is
                    // unset. The later cast to long truncates, so 2.9 becomes 2 seconds.
                    double timeout = bleTimeout != null ? bleTimeout.doubleValue() : 30.0;
                    DocumentReaderController.getInstance().logger.logInfo("Command to BLE: " + HexFormatter.toHex(apduCommand));
                    // The lambda cannot assign a local variable, so it writes into this
                    // one-element array instead.
                    byte[][] responseHolder = new byte[1][];
                    long startTime = System.currentTimeMillis();
                    BLEWrapper bleWrapper = bleMdlDevice.bleWrapper;
                    byte[] apduResponse;
                    if (bleWrapper == null) {
                        // With no wrapper, nothing is written and the holder is still null, so the
                        // code falls through to the empty-response failure path.
                        apduResponse = responseHolder[0];
                    } else {
                        responseHolder[0] = null;
                        final CountDownLatch writeLatch = new CountDownLatch(1);
                        // The latch is also stored on the device object, so code outside this
                        // method can see it.
                        bleMdlDevice.responseLatch = writeLatch;
                        bleWrapper.writeCharacteristic(bleMdlDevice.serviceUuid, bleMdlDevice.client2ServerUuid, apduCommand,
                                response -> {
                                    responseHolder[0] = response;
                                    writeLatch.countDown();
                                });
                        try {
                            // The wait ends on the write callback or at the timeout. After a
                            // timeout the holder is still null and the send counts as a failure.
                            // This inner wait is the only one for 502, because the command is
                            // marked non-async.
                            writeLatch.await((long) timeout, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            DocumentReaderController.getInstance().logger.logInfoException(e);
                        }
                        DocumentReaderController.getInstance().logger.logInfo("APDU to CORE ("
                                + (System.currentTimeMillis() - startTime)
                                + " ms): " + HexFormatter.toHex(responseHolder[0]));
                        apduResponse = responseHolder[0];
                    }

                    // This mirrors the NFC failure path: the 6F00 buffer with command 1, and the
                    // session is marked bleStalled instead of nfcFailure.
                    if (apduResponse == null || apduResponse.length == 0) {
                        DocumentReaderController.getInstance().logger.logInfo("Buffer from bleMdlDevice is null or empty");

                        if (messageChannelResponse != null) {
                            // status word 6F00
                            byte[] err39No50 = new byte[]{111, 0};
                            messageChannelResponse.buffer = err39No50;
                        }
                        sessionSender.bleStalled = true;
                    } else {
                        if (messageChannelResponse != null) {
                            DocumentReaderController.getInstance().logger.logInfo("bleMdlDevice response was set to response object");
                            messageChannelResponse.command = 0;
                            messageChannelResponse.buffer = apduResponse;
                        }
                    }
                    DocumentReaderController.getInstance().logger.logInfo("UDT send END - eReqCmd_Bluetooth_SendData");
                } else {
                    DocumentReaderController.getInstance().logger.logInfo("bleMdlDevice is null");
                }
                break;
            case 500:
                DocumentReaderController.getInstance().logger.logInfo("UDT send - eReqCmd_Bluetooth_Connect");
                if (bleMdlDevice != null) {
                    RequestResponseData connectResponse = manager.getResponse(commandHash);
                    String bleParams = requestResponseData.getJsonString();
                    DocumentReaderController.getInstance().logger.logInfo("setParams ".concat(bleParams));
                    try {
                        JSONObject paramsJson = new JSONObject(bleParams);
                        // optString returns an empty string rather than null for a missing key, so
                        // after a successful parse the null checks below only fail if a UUID was
                        // already null. A parse failure keeps the UUIDs from the previous connect.
                        bleMdlDevice.serviceUuid = paramsJson.optString("serviceUUID");
                        bleMdlDevice.stateUuid = paramsJson.optString("stateUUID");
                        bleMdlDevice.client2ServerUuid = paramsJson.optString("client2ServerUUID");
                        bleMdlDevice.server2ClientUuid = paramsJson.optString("server2ClientUUID");
                    } catch (JSONException e) {
                        DocumentReaderController.getInstance().logger.logInfo("Failed to parse mDL device params");
                    }

                    DocumentReaderController.getInstance().logger.logInfo("readStateCharacteristic serviceUUID: " + bleMdlDevice.serviceUuid);
                    String serviceUuid = bleMdlDevice.serviceUuid;
                    if (serviceUuid != null) {
                        String stateUuid = bleMdlDevice.stateUuid;
                        if (stateUuid != null && bleMdlDevice.bleWrapper != null) {
                            String server2ClientUuid = bleMdlDevice.server2ClientUuid;
                            // The read starts only when a service UUID, a state UUID and a wrapper
                            // are all present. The callback is created with an argument of 15.
                            bleMdlDevice.bleWrapper.readCharacteristic(serviceUuid, stateUuid, server2ClientUuid,
                                    new CharacteristicCallback(15));
                        }
                    }
                    // The connect reports command 0 whether or not the characteristic read was
                    // started.
                    connectResponse.command = 0;
                    DocumentReaderController.getInstance().logger.logInfo("eReqCmd_Bluetooth_Connect set requestResponseDataConnect.command to 0");
                } else {
                    DocumentReaderController.getInstance().logger.logInfo("bleMdlDevice is null");
                }
                // 500 is not listed in the first switch, so waiting has to be turned off here.
                asyncCommand = false;
                break;
            case 501:
                if (bleMdlDevice != null) {
                    BLEWrapper bleWrapper = bleMdlDevice.bleWrapper;
                    if (bleWrapper != null) {
                        // Disconnects first and then drops all callbacks. The command reports 0
                        // even when there is no device or wrapper.
                        bleWrapper.disconnect();
                        bleWrapper.removeAllCallbacks();
                    }
                }
                DocumentReaderController.getInstance().logger.logInfo("UDT send - eReqCmd_Bluetooth_Disconnect");
                manager.getResponse(commandHash).command = 0;
                asyncCommand = false;
                break;
            case 102:
                // scenario step request: certificates, signature, access control or key management
                String jsonString = requestResponseData.getJsonString();
                JSONObject jsonRequest = null;
                String stepName = null;
                try {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    // The request type comes from SDK_Scenario_Step.SDK_Request.@Type. If the JSON
                    // is malformed, stepName stays null and the step is answered without waiting.
                    JSONObject jsonStep = jsonObj.optJSONObject("SDK_Scenario_Step");
                    jsonRequest = jsonStep.optJSONObject("SDK_Request");
                    stepName = jsonRequest.optString("@Type");
                } catch (JSONException e) {
                    DocumentReaderController.getInstance().logger.logErrorException(e);
                }

                DocumentReaderController.getInstance().logger.logInfo("Certificate type: " + stepName);

                JSONObject stepJson = new JSONObject();
                // The response is marked 0 before any step is handled. Steps that return at once
                // therefore report success, with an empty JSON object when a request was parsed.
                MessageChannel.getInstance().getResponse(commandHash).command = 0;
                if (jsonRequest != null) {
                    MessageChannel.getInstance().getResponse(commandHash).json = stepJson.toString().getBytes();
                }

                HologramAnimator callbackHandler = this.scenarioHandler;
                // Every step except KeyManagement needs scenarioHandler. Without it, or without a
                // step name, send returns at once.
                if (stepName != null && (callbackHandler != null || stepName.equals("KeyManagement"))) {
                    switch (stepName) {
                        case "PA_Resources":
                            // A PA request with no registered callback returns immediately instead
                            // of waiting for an answer that cannot come.
                            if (callbackHandler.paCertificateCallback == null) {
                                asyncCommand = false;
                                break;
                            }
                            // The issuer is optional. Its data comes from the "#text" of Data, its
                            // name from FriendlyName, and its attributes from Type/Value pairs in
                            // the RFID_Attribute_Name array.
                            JSONObject issuerJson = jsonRequest.optJSONObject("Issuer");
                            RetrieveDataProperty issuer = null;
                            if (issuerJson != null) {
                                issuer = new RetrieveDataProperty(6);
                                JSONObject data = issuerJson.optJSONObject("Data");
                                if (data != null) {
                                    issuer.data = data.optString("#text").getBytes();
                                }
                                issuer.friendlyName = issuerJson.optString("FriendlyName");
                                ArrayList<AttributeName> attributesList = new ArrayList<>();
                                JSONObject attributes = issuerJson.optJSONObject("Attributes");
                                if (attributes != null) {
                                    JSONArray attributeNameArray = attributes.optJSONArray("RFID_Attribute_Name");
                                    if (attributeNameArray != null) {
                                        for (int i = 0; i < attributeNameArray.length(); i++) {
                                            String type = attributeNameArray.optJSONObject(i).optString("Type");
                                            String value = attributeNameArray.optJSONObject(i).optString("Value");
                                            AttributeName attributeName = new AttributeName();
                                            attributeName.type = type;
                                            attributeName.value = value;
                                            attributesList.add(attributeName);
                                        }
                                        // The attribute list becomes an array only when the name
                                        // array exists. Otherwise issuer.attributes is left unset
                                        // and is serialized as null later.
                                        AttributeName[] attributesArray = new AttributeName[attributesList.size()];
                                        attributesArray = attributesList.toArray(attributesArray);
                                        issuer.attributes = attributesArray;
                                    }
                                }
                            }

                            byte[] serialNumber = jsonRequest.optJSONObject("SerialNumber").optString("#text").getBytes();
                            // The handler keeps this call's hash and step name in a static field
                            // of NfcSettings. The last argument (0) is one of the three values
                            // used for PA, TA and signature.
                            NfcSettings.paCertificateHandler = new CertificateRequestHandler(this, commandHash, stepName, 0);
                            PluginContext eventListeners = PluginContext.INSTANCE;
                            String serialNumberBase64 = serialNumber != null ? Base64.encodeToString(serialNumber, Base64.NO_WRAP) : null;
                            KeyValuePair serialNumberPair = new KeyValuePair("serialNumber", serialNumberBase64);
                            JSONObject issuerObject;
                            if (issuer != null) {
                                byte[] issuerData = issuer.data;
                                String issuerDataBase64 = issuerData != null ? Base64.encodeToString(issuerData, Base64.NO_WRAP) : null;
                                KeyValuePair dataPair = new KeyValuePair("data", issuerDataBase64);
                                String friendlyName = issuer.friendlyName;
                                KeyValuePair friendlyNamePair = new KeyValuePair("friendlyName", friendlyName);
                                AttributeName[] issuerAttributes = issuer.attributes;
                                AttributeToJson attributeToJson = AttributeToJson.INSTANCE;
                                JSONArray attributesJson;
                                if (issuerAttributes != null) {
                                    attributesJson = new JSONArray();
                                    int length = issuerAttributes.length;
                                    for (int i = 0; i < length; i++) {
                                        attributesJson.put(i, attributeToJson.invoke(issuerAttributes[i]));
                                    }
                                } else {
                                    attributesJson = null;
                                }
                                // The issuer goes into the event as
                                // {"data","friendlyName","attributes"}, with data in Base64 and
                                // each attribute converted by AttributeToJson.
                                issuerObject = JsonUtilsKt.mapToJsonObject(MapBuilder.mapOf(dataPair, friendlyNamePair,
                                        new KeyValuePair("attributes", attributesJson)));
                            } else {
                                issuerObject = null;
                            }
                            // The event carries {"serialNumber","issuer"}. After it fires, send
                            // waits up to 10 seconds, but only if the internet permission made 102
                            // async.
                            PluginContext.sendEvent(JsonUtilsKt.mapToJsonObject(MapBuilder.mapOf(serialNumberPair, new KeyValuePair("issuer", issuerObject))),
                                    "pa_certificate_completion");
                            break;
                        case "TA_Resources":
                            if (callbackHandler.taCertificateCallback == null) {
                                asyncCommand = false;
                                break;
                            }
                            // The CAR value is sent as the event payload on its own, with a
                            // missing CAR giving an empty string.
                            String car = jsonRequest.optString("CAR");
                            NfcSettings.taCertificateHandler = new CertificateRequestHandler(this, commandHash, stepName, 1);
                            PluginContext.sendEvent(car, "ta_certificate_completion");
                            break;
                        case "TA_Signature":
                            if (callbackHandler.taSignatureCallback == null) {
                                asyncCommand = false;
                                break;
                            }
                            // The challenge is optional. Its data is the "#text" content and the
                            // other four values are its @-prefixed fields.
                            JSONObject challengeJson = jsonRequest.optJSONObject("Challenge");
                            Builder challenge = null;
                            if (challengeJson != null) {
                                challenge = new Builder();
                                challenge.data = challengeJson.optString("#text").getBytes();
                                challenge.auxPCD = challengeJson.optString("@auxPCD");
                                challenge.challengePICC = challengeJson.optString("@challengePICC");
                                challenge.hashPK = challengeJson.optString("@hashPK");
                                challenge.idPICC = challengeJson.optString("@idPICC");
                            }

                            NfcSettings.taSignatureHandler = new CertificateRequestHandler(this, commandHash, stepName, 2);
                            PluginContext listeners = PluginContext.INSTANCE;
                            JSONObject challengeObject;
                            if (challenge != null) {
                                byte[] challengeData = challenge.data;
                                String challengeBase64 = challengeData != null ? Base64.encodeToString(challengeData, Base64.NO_WRAP) : null;
                                KeyValuePair[] challengePairs = new KeyValuePair[5];
                                challengePairs[0] = new KeyValuePair("data", challengeBase64);
                                String auxPCD = challenge.auxPCD;
                                challengePairs[1] = new KeyValuePair("auxPCD", auxPCD);
                                String challengePICC = challenge.challengePICC;
                                challengePairs[2] = new KeyValuePair("challengePICC", challengePICC);
                                String hashPK = challenge.hashPK;
                                challengePairs[3] = new KeyValuePair("hashPK", hashPK);
                                String idPICC = challenge.idPICC;
                                challengePairs[4] = new KeyValuePair("idPICC", idPICC);
                                // The five pairs become
                                // {"data","auxPCD","challengePICC","hashPK","idPICC"}, with only
                                // data Base64-encoded.
                                challengeObject = JsonUtilsKt.mapToJsonObject(MapBuilder.mapOf(challengePairs));
                            } else {
                                challengeObject = null;
                            }
                            // When the request has no Challenge, the event payload is null.
                            PluginContext.sendEvent(challengeObject, "ta_signature_completion");
                            break;
                        case "AC_Option_Selection":
                            // Both values are read but not passed on. The step returns immediately
                            // with command 0.
                            String accessControlType = jsonRequest.optString("AC_Type");
                            JSONArray accessControlOptions = jsonRequest.optJSONArray("RFID_AccessControl_Option");
                            asyncCommand = false;
                            break;
                        case "KeyManagement":
                            // A fresh state replaces any earlier one. Its status comes from
                            // PwdManagementStatus (0 if missing), and interruptRequested is set,
                            // so the next command 100 skips its APDU.
                            PasswordManagementState managementState = new PasswordManagementState();
                            sessionSender.passwordState = managementState;
                            managementState.status = jsonRequest.optInt("PwdManagementStatus");
                            ((PasswordManagementState) sessionSender.passwordState).interruptRequested = true;
                            jsonRequest.optInt("PACEPasswordType");
                            asyncCommand = false;
                            break;
                        default:
                            asyncCommand = false;
                            break;
                    }
                } else {
                    asyncCommand = false;
                }
                break;

            case 400:
                // 16-byte random GUID
                long most = UUID.randomUUID().getMostSignificantBits();
                long least = UUID.randomUUID().getLeastSignificantBits();
                byte[] mostBytes = BitmapEncoder.longToBytes(most);
                byte[] leastBytes = BitmapEncoder.longToBytes(least);
                ByteArrayOutputStream boas = new ByteArrayOutputStream();
                // The write is declared to throw IOException, so the catch is needed even though
                // the stream writes to memory.
                try {
                    boas.write(mostBytes);
                    boas.write(leastBytes);
                } catch (IOException e) {
                    DocumentReaderController.getInstance().logger.logErrorException(e);
                }
                byte[] guidBuffer = boas.toByteArray();
                MessageChannel.getInstance().getResponse(commandHash).command = 0;
                DocumentReaderController.getInstance().logger.logInfo("Guid: " + Arrays.toString(guidBuffer));
                MessageChannel.getInstance().getResponse(commandHash).buffer = guidBuffer;
                break;
            case 503:
                // device integrity checks: root, installation, emulator
                RequestResponseData messageChannelResponse = MessageChannel.getInstance().getResponse(commandHash);
                JSONObject rootJsonObject = new JSONObject();
                Context context = ApplicationContextProvider.getApplicationContext();
                // Each detector is written as 0 or 1, so a result looks like
                // {"RtD":0,"InD":0,"EmD":1}.
                int rootDetector = DeviceChecks.isRooted(context) ? 1 : 0;
                JsonUtils.put(rootJsonObject, "RtD", rootDetector);
                int internalDetector = 0;
                // InD stays 0 when there is no context or files directory. Otherwise it is
                // whatever checkInstallPath returns for the absolute files path.
                if (context != null) {
                    File filesDir = context.getFilesDir();
                    if (filesDir != null) {
                        String path = filesDir.getAbsolutePath();
                        internalDetector = DeviceChecks.checkInstallPath(path);
                    }
                }
                JsonUtils.put(rootJsonObject, "InD", internalDetector);
                int emulatorDetector = DeviceChecks.isEmulator() ? 1 : 0;
                JsonUtils.put(rootJsonObject, "EmD", emulatorDetector);
                // The checks answer synchronously with command 0, and 503 does not wait.
                messageChannelResponse.command = 0;
                messageChannelResponse.json = rootJsonObject.toString().getBytes();
                break;
            case 401:
                // decode a WLT image through the optional WLTDecoder library
                RequestResponseData wltResponse = MessageChannel.getInstance().getResponse(commandHash);
                JSONObject jsonObject = new JSONObject();
                try {
                    String jsonScenario = requestResponseData.getJsonString();
                    // A request without an "image" key throws JSONException here. The error is
                    // logged and the response keeps command 1.
                    JSONObject wltObj = new JSONObject(jsonScenario);
                    Object[] wltParameters = new Object[] {
                            wltObj.getString("image")
                    };

                    String base64Image = null;
                    try {
                        // The decoder is looked up by name at run time, so the app works without
                        // the library. If it is missing, the response keeps command 1.
                        Class<?> c = Class.forName("com.ralnevio.wltdecoder.WLTDecoder");
                        Object object = ReflectUtils.invokeStatic(c, ReflectUtils.getMethod(c, "decodeWTLtoImage", String.class), wltParameters);

                        // Only a String result counts as a decoded image. Null or any other type
                        // leaves command 1.
                        if (object == null || !(object instanceof String)) {
                            base64Image = null;
                        } else {
                            base64Image = (String) object;
                        }
                    } catch (ClassNotFoundException e) {
                        DocumentReaderController.getInstance().logger.logInfo("WLTDecoder is absent. You should include WLTDecoder to your project.");
                        base64Image = null;
                    }

                    if (base64Image != null) {
                        jsonObject.put("image", base64Image);
                        wltResponse.command = 0;
                        wltResponse.json = jsonObject.toString().getBytes();
                    } else {
                        wltResponse.command = 1;
                    }
                } catch (JSONException e) {
                    DocumentReaderController.getInstance().logger.logInfoException(e);
                }
                break;
        }

        DocumentReaderController.getInstance().logger.logInfo("RequestResponseData send - isAsyncRequest = " + asyncCommand);
        // await returns after the timeout even if nothing counted the latch down. Whatever state
        // the stored response has then is what the caller gets.
        if (asyncCommand) {
            try {
                countDownLatch.await(timeoutSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                DocumentReaderController.getInstance().logger.logInfoException(e);
            }
        }
        // The response is read before its entry is removed. Both map entries are then dropped so
        // the maps do not keep a pair for every call.
        RequestResponseData messageChannelResponse = manager.getResponse(commandHash);
        ((HashMap) manager.responses).remove(commandHash);
        ((HashMap) manager.latches).remove(commandHash);
        DocumentReaderController.getInstance().logger.logInfo("Return async value for hash: " + commandHash);
        return messageChannelResponse;
    }
}
