package com.ralnevio.core;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralnevio.documentreader.api.CoreWrapper;
import com.upokecenter.cbor.CBORObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's native recognition core (a JNI library that can't be had here). It keeps
 * the sender the SDK hands it and answers each command in the JSON shape that its callers parse.
 * Its licence check always refuses: initialisation (command 12100) answers with the licence
 * error, so the SDK stays uninitialised; other commands answer plainly: done (processCommandRes 0,
 * ProcessingFinished 1), with nothing recognised but for an image sent whole (command 12104 with its
 * imageInputParam), which comes back as a document position covering the image, on the session's
 * page: 0 after a new session (12105), one more after each new page (12106), and for each of several
 * images sent as one (12104 with their "List"), each on its own page_idx; a camera frame (12101
 * with its bytes) comes back as that page's document: its image and a position covering it; a
 * backend transaction (12125) gets a new id, TCC parameters (12522) are set (1) and kept. It keeps the PKD certificates that
 * it is given. Chip jobs talk to the chip through the sender (command 100 an APDU, 101 a progress
 * notification, 500 to 502 the mDL holder's BLE link), with no access control and no decoding of the chip's data: an RFID read
 * selects the eMRTD application and reads the ePassport data groups that its options ask for, each
 * whole, answering them as raw data (container 101: FieldType the group, Data its content) and,
 * when its options ask for passive authentication with
 * external CSCA certificates, reads EF.SOD and asks the SDK for the PA resources of its document
 * signer (command 102), keeping the certificates given; an mDL NFC engagement (12128, type 1) reads the holder's
 * NDEF handover message for its retrieval methods; an mDL retrieval (12129) sends the SDK's request
 * to the holder and answers its reply as raw data. A QR engagement (12128, type 0) reads the holder's device engagement from the QR
 * code's text given, or else from the QR code found in the last frames recognised (12101, 12104),
 * for its retrieval methods. resultRfid is 1 when each step answered 9000, else the status word given.
 */
public final class NativeWrapper {
    public static final int INITIALIZE = 12100;
    public static final int CREATE_BACKEND_TRANSACTION = 12125;
    public static final int SET_TCC_PARAMS = 12522;
    /** The mDL service's characteristics in peripheral server mode (ISO 18013-5): state 1, client to server 2, server to client 3. */
    static final String MDL_CHARACTERISTIC = "0000000#-a123-48ce-896b-4c76973373e6";
    public final List<PKDCertificate> certificates = new ArrayList<>();
    /** The TCC parameters last set (12522), as the SDK gave them. */
    public String tccParams;
    private static NativeWrapper wrapper;
    private Object sender;
    private boolean logs;
    private int page;
    /** The text of the QR code in the last frames recognised, if any. */
    private String scannedQr;
    /** The BLE server-mode UUID of the holder engaged last, whose GATT service a BLE retrieval uses. */
    private String holderService;

    /** Loads the core once; a non-null answer tells the SDK that the core is present. */
    public static synchronized NativeWrapper initNativeWrapper() {
        if (wrapper == null) {
            wrapper = new NativeWrapper();
        }
        return wrapper;
    }

    /** The transceiver through which the core would talk to chips and servers. */
    public void SetSender(Object sender) {
        this.sender = sender;
    }

    public void SetLogs(boolean enabled) {
        this.logs = enabled;
    }

    public void AddPKDCertificates(PKDCertificate[] added) {
        certificates.addAll(Arrays.asList(added));
    }

    public void ClearPKDCertificates() {
        certificates.clear();
    }

    public String ReadRFID(String options) {
        JSONArray read = new JSONArray();
        int status = status(exchange(0x00, 0xA4, 0x04, 0x0C, 0x07, 0xA0, 0x00, 0x00, 0x02, 0x47, 0x10, 0x01));
        if (status == 0x9000) {
            JSONObject groups = dataGroups(options);
            for (int group = 1; group <= 16 && status == 0x9000; group++) {
                if (groups.optBoolean("DG" + group)) {
                    notify(0x30000 | group, 0);
                    byte[] file = readFile(group);
                    status = status(file);
                    if (status == 0x9000) {
                        read.put(rawData(group, Arrays.copyOf(file, file.length - 2)));
                    }
                }
            }
            if (status == 0x9000 && externalCsca(options)) {
                byte[] sod = readFile(0x1D);
                status = status(sod);
                if (status == 0x9000) {
                    askPaResources(sod);
                }
            }
            notify(0x1000B, 100);
        }
        return read(status, read);
    }

    /** Selects the eMRTD file 01 id and reads it whole: its content and status word, or the status word that refused it. */
    private byte[] readFile(int id) {
        byte[] selected = exchange(0x00, 0xA4, 0x02, 0x0C, 0x02, 0x01, id);
        return status(selected) == 0x9000 ? exchange(0x00, 0xB0, 0x00, 0x00, 0x00, 0x00, 0x00) : selected;
    }

    /** The ePassport data groups that the read's options ask for ({"DG1": true, ...}), none without options. */
    private static JSONObject dataGroups(String request) {
        try {
            return new JSONObject(new JSONObject(request).getJSONObject("RFIDTEST_OPTIONS").optString("ePassport", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** A file read, as the raw data (container 101) lists it: its type and its content in Base64. */
    private static JSONObject rawData(int type, byte[] content) {
        try {
            return new JSONObject().put("FieldType", type).put("Data", Base64.encodeToString(content, Base64.NO_WRAP));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A chip job's answer: resultRfid 1 when each step answered 9000, else the status word given, and what was read. */
    private static String read(int status, JSONArray read) {
        String found = read.length() == 0 ? "" : ",\"ContainerList\":{\"List\":[{\"result_type\":101,"
                + "\"TDocBinaryInfo\":{\"RFID_RAW_DATA\":" + read + "}}]}";
        return "{\"processCommandRes\":0,\"ProcessingFinished\":1,\"resultRfid\":" + (status == 0x9000 ? 1 : status) + found + "}";
    }

    /** Whether the read's options ask for passive authentication against CSCA certificates given from outside. */
    private static boolean externalCsca(String request) {
        try {
            JSONObject options = new JSONObject(request).getJSONObject("RFIDTEST_OPTIONS");
            return options.optBoolean("PassiveAuth") && options.optBoolean("PKD_UseExternalCSCA");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Asks the SDK (command 102, PA_Resources) for the certificates that check the document signer
     * of EF.SOD (tag 77 around a CMS SignedData), by its serial number and issuer; those given join
     * the PKD certificates. A file without a readable certificate asks nothing.
     */
    private void askPaResources(byte[] sod) {
        try {
            int at = (sod[1] & 0x80) == 0 ? 2 : 2 + (sod[1] & 0x7F);
            X509Certificate signer = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificates(new ByteArrayInputStream(sod, at, sod.length - 2 - at)).iterator().next();
            JSONObject request = new JSONObject().put("@Type", "PA_Resources")
                    .put("SerialNumber", new JSONObject().put("#text", signer.getSerialNumber().toString(16).toUpperCase()))
                    .put("Issuer", new JSONObject().put("FriendlyName", signer.getIssuerX500Principal().getName()));
            RequestResponse step = new RequestResponse();
            step.command = 102;
            step.json = new JSONObject().put("SDK_Scenario_Step", new JSONObject().put("SDK_Request", request))
                    .toString().getBytes(StandardCharsets.UTF_8);
            RequestResponse answer = send(step);
            JSONObject reply = new JSONObject(answer == null || answer.json == null ? "{}" : new String(answer.json, StandardCharsets.UTF_8));
            JSONArray given = reply.has("SDK_Scenario_Step") ? reply.getJSONObject("SDK_Scenario_Step").optJSONArray("PA_Certificate") : null;
            for (int i = 0; given != null && i < given.length(); i++) {
                PKDCertificate certificate = new PKDCertificate();
                certificate.binaryData = Base64.decode(given.getJSONObject(i).optString("Data"), Base64.DEFAULT);
                certificates.add(certificate);
            }
        } catch (CertificateException | JSONException | RuntimeException e) {
            // No signer certificate to ask about.
        }
    }

    /** The chip's answer to an APDU (status word last), or none. */
    private byte[] exchange(int... apdu) {
        byte[] bytes = new byte[apdu.length];
        for (int i = 0; i < apdu.length; i++) {
            bytes[i] = (byte) apdu[i];
        }
        return exchange(100, bytes, null);
    }

    /** Sends a transport command (100 an APDU, 500 to 502 the holder's BLE link); the answer's data, or none when it failed. */
    private byte[] exchange(int command, byte[] buffer, JSONObject json) {
        RequestResponse request = new RequestResponse();
        request.command = command;
        request.buffer = buffer;
        request.json = json == null ? null : json.toString().getBytes(StandardCharsets.UTF_8);
        RequestResponse answer = send(request);
        return answer != null && answer.command == 0 ? answer.buffer : null;
    }

    /**
     * An mDL data retrieval: the SDK's request (its dataRetrieval as CBOR, plain: the holder here is a
     * stand-in too) goes to the holder over the transport that it names, NFC (1) as an ENVELOPE after
     * selecting the mDL application, BLE (2) through the link to the holder engaged last (500 connect
     * with its GATT service and ISO 18013-5 characteristics, 502 the request, 501 disconnect); the
     * holder's reply is the result's raw data.
     */
    private String retrieve(JSONObject request) throws JSONException {
        byte[] data = CBORObject.FromJSONString(request.toString()).EncodeToBytes();
        byte[] reply;
        if (request.getJSONObject("deviceRetrieval").getInt("type") == 2) {
            exchange(500, null, new JSONObject().put("serviceUUID", holderService)
                    .put("stateUUID", MDL_CHARACTERISTIC.replace('#', '1'))
                    .put("client2ServerUUID", MDL_CHARACTERISTIC.replace('#', '2'))
                    .put("server2ClientUUID", MDL_CHARACTERISTIC.replace('#', '3')));
            byte[] answer = exchange(502, data, null);
            exchange(501, null, null);
            reply = answer == null ? null : ByteBuffer.allocate(answer.length + 2).put(answer).putShort((short) 0x9000).array();
        } else {
            reply = exchange(0x00, 0xA4, 0x04, 0x0C, 0x07, 0xA0, 0x00, 0x00, 0x02, 0x48, 0x04, 0x00);
            if (status(reply) == 0x9000) {
                ByteArrayOutputStream envelope = new ByteArrayOutputStream();
                envelope.write(new byte[] {0, (byte) 0xC3, 0, 0, 0, (byte) (data.length >> 8), (byte) data.length}, 0, 7);
                envelope.write(data, 0, data.length);
                envelope.write(new byte[] {0, 0}, 0, 2);
                reply = exchange(100, envelope.toByteArray(), null);
            }
        }
        JSONArray read = new JSONArray();
        if (status(reply) == 0x9000) {
            read.put(rawData(0, Arrays.copyOf(reply, reply.length - 2)));
        }
        return read(status(reply), read);
    }

    private static int status(byte[] answer) {
        return answer == null || answer.length < 2 ? 0x6F00
                : (answer[answer.length - 2] & 0xFF) << 8 | answer[answer.length - 1] & 0xFF;
    }

    /** Tells the SDK how the reading goes: {"code", "value"}. */
    private void notify(int code, int value) {
        RequestResponse request = new RequestResponse();
        request.command = 101;
        request.json = ("{\"code\":" + code + ",\"value\":" + value + "}").getBytes(StandardCharsets.UTF_8);
        send(request);
    }

    private RequestResponse send(RequestResponse request) {
        try {
            return sender == null ? null : (RequestResponse) ((CoreWrapper.DataTransceiverWrapper) sender).send(request);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The holder's retrieval methods from its NDEF handover message (ISO 18013-5 NFC engagement):
     * an "iso.org:18013:nfc" carrier is NFC (1) with its maximum lengths, a Bluetooth LE one is BLE (2) with the service UUID
     * that its advertising data lists (type 7, least significant byte first).
     */
    private String engageNfc() throws JSONException {
        byte[] file = null;
        if (status(exchange(0x00, 0xA4, 0x04, 0x00, 0x07, 0xD2, 0x76, 0x00, 0x00, 0x85, 0x01, 0x01, 0x00)) == 0x9000
                && status(exchange(0x00, 0xA4, 0x00, 0x0C, 0x02, 0xE1, 0x04)) == 0x9000) {
            file = exchange(0x00, 0xB0, 0x00, 0x00, 0x00);
        }
        if (status(file) != 0x9000) {
            return "{\"processCommandRes\":2}";
        }
        JSONArray methods = new JSONArray();
        // The file: its length (2 bytes), then records: flags, type length, payload length (1 byte
        // when SR, else 4), id length when IL, type, id, payload.
        for (int i = 2; i + 3 < file.length - 2; ) {
            int flags = file[i] & 0xFF;
            int typeLength = file[i + 1] & 0xFF;
            int at = i + 2;
            int payloadLength = (flags & 0x10) != 0 ? file[at++] & 0xFF
                    : (file[at++] & 0xFF) << 24 | (file[at++] & 0xFF) << 16 | (file[at++] & 0xFF) << 8 | file[at++] & 0xFF;
            int idLength = (flags & 0x08) != 0 ? file[at++] & 0xFF : 0;
            String type = new String(file, at, Math.min(typeLength, file.length - at), StandardCharsets.US_ASCII);
            int payload = at + typeLength + idLength;
            if (type.equals("iso.org:18013:nfc")) {
                // After the version byte: its maximum command (1) and response (2) lengths, each as
                // length, type and value (most significant byte first).
                JSONObject nfc = new JSONObject().put("type", 1).put("version", 1).put("cmdMaxLength", 0).put("respMaxLength", 0);
                for (int entry = payload + 1; entry + 1 < payload + payloadLength && entry + 1 < file.length; entry += (file[entry] & 0xFF) + 1) {
                    int value = 0;
                    for (int b = entry + 2; b <= entry + (file[entry] & 0xFF) && b < file.length; b++) {
                        value = value << 8 | file[b] & 0xFF;
                    }
                    if (file[entry + 1] == 1 || file[entry + 1] == 2) {
                        nfc.put(file[entry + 1] == 1 ? "cmdMaxLength" : "respMaxLength", value);
                    }
                }
                methods.put(nfc);
            } else if (type.equals("application/vnd.bluetooth.le.oob")) {
                JSONObject ble = new JSONObject().put("type", 2).put("version", 1).put("serverModeSupport", true);
                for (int ad = payload; ad + 17 < payload + payloadLength && ad + 17 < file.length; ad += (file[ad] & 0xFF) + 1) {
                    if ((file[ad] & 0xFF) == 17 && file[ad + 1] == 7) {
                        byte[] uuid = new byte[16];
                        for (int b = 0; b < 16; b++) {
                            uuid[b] = file[ad + 17 - b];
                        }
                        ble.put("serverModeUUID", Base64.encodeToString(uuid, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
                        holderService = uuid(uuid);
                    }
                }
                methods.put(ble);
            }
            i = payload + payloadLength;
        }
        return new JSONObject().put("processCommandRes", 0)
                .put("deviceEngagement", new JSONObject().put("deviceRetrievalMethods", methods)).toString();
    }

    /**
     * Keeps the text of a QR code found in a scan's frames, or none: the frame sent with its bytes
     * (imageInputParam gives its size), or each "List" entry's ImageData (the image in Base64), their
     * luminance plane first as in the camera's NV21 frames.
     */
    private void readQrCode(byte[] data, String params) {
        JSONObject input = imageOf(params);
        scannedQr = data != null && input != null ? qrCode(data, input.optInt("width"), input.optInt("height")) : null;
        JSONArray frames = imagesOf(params);
        for (int i = 0; frames != null && i < frames.length(); i++) {
            JSONObject frame = frames.optJSONObject(i) == null ? null : frames.optJSONObject(i).optJSONObject("ImageData");
            String text = frame == null ? null : qrCode(Base64.decode(frame.optString("image"), Base64.DEFAULT),
                    frame.optInt("width"), frame.optInt("height"));
            scannedQr = text != null ? text : scannedQr;
        }
    }

    private static String uuid(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong()).toString();
    }

    /** The text of the QR code in the luminance plane, or null. */
    private static String qrCode(byte[] luminance, int width, int height) {
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    luminance, width, height, 0, 0, width, height, false)))).getText();
        } catch (ReaderException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The holder's retrieval methods from a QR code's device engagement (ISO 18013-5: "mdoc:", then
     * the CBOR DeviceEngagement in base64url), the one given or else the one last scanned: its key 2
     * lists [type, version, options]; NFC (1) with its maximum command and response lengths (options
     * 0 and 1), BLE (2) with its server and client modes (options 0 and 1) and their UUIDs (10 and 11).
     */
    private String engageQr(JSONObject engagement) throws JSONException {
        String text = engagement.optString("dataQR", scannedQr);
        JSONArray methods = new JSONArray();
        try {
            CBORObject listed = CBORObject.DecodeFromBytes(Base64.decode(text.startsWith("mdoc:") ? text.substring(5) : "",
                    Base64.URL_SAFE)).get(CBORObject.FromObject(2));
            for (int i = 0; listed != null && i < listed.size(); i++) {
                CBORObject method = listed.get(i);
                CBORObject options = method.get(2);
                JSONObject found = new JSONObject().put("type", method.get(0).AsInt32()).put("version", method.get(1).AsInt32());
                if (found.getInt("type") == 1) {
                    found.put("cmdMaxLength", options.get(CBORObject.FromObject(0)).AsInt32())
                            .put("respMaxLength", options.get(CBORObject.FromObject(1)).AsInt32());
                } else if (found.getInt("type") == 2) {
                    // Server mode (0, its UUID 10) and client mode (1, its UUID 11), as far as given.
                    String[] names = {"serverModeSupport", "clientModeSupport", "serverModeUUID", "clientModeUUID"};
                    int[] keys = {0, 1, 10, 11};
                    for (int k = 0; k < keys.length; k++) {
                        CBORObject option = options.get(CBORObject.FromObject(keys[k]));
                        if (option != null) {
                            found.put(names[k], k < 2 ? option.AsBoolean() : Base64.encodeToString(option.GetByteString(),
                                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
                        }
                    }
                    if (options.ContainsKey(CBORObject.FromObject(10))) {
                        holderService = uuid(options.get(CBORObject.FromObject(10)).GetByteString());
                    }
                }
                methods.put(found);
            }
        } catch (RuntimeException e) {
            // No QR code, or no device engagement in it.
            return "{\"processCommandRes\":2}";
        }
        return new JSONObject().put("processCommandRes", 0)
                .put("deviceEngagement", new JSONObject().put("deviceRetrievalMethods", methods)).toString();
    }

    /** Runs a core command on its data and JSON parameters and answers JSON. */
    public String process(int command, byte[] data, String params) {
        if (command == 12101 || command == 12104) {
            readQrCode(data, params);
        }
        if (command == CREATE_BACKEND_TRANSACTION) {
            return "{\"processCommandRes\":0,\"TransactionInfo\":{\"TransactionID\":\"" + UUID.randomUUID() + "\"}}";
        }
        if (command == SET_TCC_PARAMS) {
            tccParams = params;
            return "{\"processCommandRes\":1}";
        }
        try {
            if (command == 12128 && new JSONObject(params).getJSONObject("mDLR").getJSONObject("deviceEngagement").getInt("type") == 1) {
                return engageNfc();
            }
            if (command == 12128) {
                return engageQr(new JSONObject(params).getJSONObject("mDLR").getJSONObject("deviceEngagement"));
            }
            if (command == 12129) {
                return retrieve(new JSONObject(params).getJSONObject("mDLR").getJSONObject("dataRetrieval"));
            }
        } catch (JSONException e) {
            return "{\"processCommandRes\":2}";
        }
        if (command == 12101 && data != null) {
            return document(data, imageOf(params), params);
        }
        if (command != INITIALIZE) {
            page = command == 12105 ? 0 : command == 12106 ? page + 1 : page;
            JSONObject image = command == 12104 ? imageOf(params) : null;
            JSONArray images = command == 12104 && image == null ? imagesOf(params) : null;
            List<String> positions = new ArrayList<>();
            if (image != null) {
                positions.add(position(page, image));
            }
            for (int i = 0; images != null && i < images.length(); i++) {
                JSONObject each = images.optJSONObject(i) == null ? null : images.optJSONObject(i).optJSONObject("ImageData");
                if (each != null) {
                    positions.add(position(each.optInt("page_idx"), each));
                }
            }
            String found = positions.isEmpty() ? "" : ",\"ContainerList\":{\"List\":[" + String.join(",", positions) + "]}";
            return "{\"processCommandRes\":0,\"ProcessingFinished\":1" + found + "}";
        }
        int licenceBytes = 0;
        try {
            JSONObject systemInfo = new JSONObject(new JSONObject(params).optString("systemInfo", "{}"));
            licenceBytes = Base64.decode(systemInfo.optString("license", ""), Base64.DEFAULT).length;
        } catch (JSONException | IllegalArgumentException e) {
            licenceBytes = 0;
        }
        try {
            JSONObject license = new JSONObject()
                    .put("errorCode", 1)
                    .put("status", false)
                    .put("showLogo", false)
                    .put("message", licenceBytes == 0
                            ? "No licence given"
                            : "Licence of " + licenceBytes + " bytes refused: the native core is not available");
            return new JSONObject()
                    .put("license", license)
                    .put("initialized", new JSONObject().put("rfid", false))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An image found whole: a document position covering it, on the page given. */
    private static String position(int page, JSONObject image) {
        return "{\"result_type\":85,\"page_idx\":" + page
                + ",\"DocumentPosition\":{\"Width\":" + image.optInt("width") + ",\"Height\":" + image.optInt("height") + "}}";
    }

    /** Several images sent as one request: the entries ({"ImageData"}) of its "List". */
    private static JSONArray imagesOf(String params) {
        try {
            return new JSONObject(params).optJSONArray("List");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A frame (its bytes as imageInputParam gives them: type 17 NV21, else ARGB pixels) as the
     * session's page of a document: the frame is the page's document image (graphic field 207,
     * white light 6, as PNG) and the document's position covers it. With multipage
     * processing asked for, every document has two pages (a card's front and back), so the first
     * page tells that more are available. A frame whose bytes don't fit its size is done with
     * nothing found.
     */
    private String document(byte[] data, JSONObject input, String params) {
        try {
            int width = input.getInt("width");
            int height = input.getInt("height");
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (input.optInt("type") == 17) {
                // NV21: the luma plane, then V and U interleaved for each 2 x 2 block (BT.601).
                int[] pixels = new int[width * height];
                for (int i = 0; i < pixels.length; i++) {
                    int chroma = width * height + i / width / 2 * width + (i % width & ~1);
                    int luma = data[i] & 0xFF;
                    int v = (data[chroma] & 0xFF) - 128;
                    int u = (data[chroma + 1] & 0xFF) - 128;
                    pixels[i] = 0xFF000000 | channel(luma + 1.402 * v) << 16 | channel(luma - 0.344 * u - 0.714 * v) << 8
                            | channel(luma + 1.772 * u);
                }
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            } else {
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
            }
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, image);
            JSONObject value = new JSONObject().put("containerType", 1).put("lightIndex", 6).put("pageIndex", page)
                    .put("value", Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP));
            JSONObject field = new JSONObject().put("fieldType", 207).put("valueList", new JSONArray().put(value));
            JSONObject position = new JSONObject().put("Width", width).put("Height", height)
                    .put("Center", point(width / 2, height / 2)).put("LeftTop", point(0, 0)).put("RightTop", point(width, 0))
                    .put("LeftBottom", point(0, height)).put("RightBottom", point(width, height));
            JSONArray list = new JSONArray()
                    .put(new JSONObject().put("result_type", 37).put("page_idx", page)
                            .put("Images", new JSONObject().put("fieldList", new JSONArray().put(field))))
                    .put(new JSONObject().put("result_type", 85).put("page_idx", page).put("DocumentPosition", position));
            JSONObject processing = new JSONObject(params).optJSONObject("processParam");
            boolean multipage = processing != null && processing.optBoolean("multipageProcessing");
            return new JSONObject().put("processCommandRes", 0).put("ProcessingFinished", 1)
                    .put("morePagesAvailable", multipage && page == 0 ? 1 : 0)
                    .put("ContainerList", new JSONObject().put("List", list)).toString();
        } catch (JSONException | RuntimeException e) {
            return "{\"processCommandRes\":0,\"ProcessingFinished\":1}";
        }
    }

    private static int channel(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }

    private static JSONObject point(int x, int y) throws JSONException {
        return new JSONObject().put("x", x).put("y", y);
    }

    private static JSONObject imageOf(String params) {
        try {
            return new JSONObject(params).optJSONObject("imageInputParam");
        } catch (JSONException e) {
            return null;
        }
    }
}
