/*
 * Builds the JSON request string sent to the document reader. buildRequest fills an optional base
 * object with image input parameters, an image "List" taken from base64 strings, ImageInputData
 * entries or the static raw bytes, and processParam. To serialize processParam it temporarily
 * adjusts flags on scenarioParams and restores them afterwards. It then adds face metadata, the
 * controller's tag, tenant and env, the portraits, a model-derived deviceName and package data.
 * The static fields are shared state that every call reads.
 */
package app.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.ralnevio.documentreader.api.DocumentReaderController;
import com.ralnevio.documentreader.api.params.FaceApiParams;
import com.ralnevio.documentreader.api.params.ImageInputData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.liveness.Bounds;
import logging.LogLevel;
import processing.DocumentType;
import model.AuthParams;
import model.ReadRequest;
import model.ReaderConfig;
import model.ScenarioParams;
import packaging.PackageData;
import session.FrameSize;
import session.ProcessingSession;

public abstract class DocumentReaderRequestBuilder {

    /**
     * These statics are read on every buildRequest call, so a non-null value is included in each
     * request until other code sets it back to null.
     */
    public static Bitmap extPortrait;
    public static Bitmap livePortrait;
    public static byte[] rawImageBytes;

    /**
     * This variant passes no base object, no ImageInputData and no package data, so the strings
     * become the "image" values directly.
     */
    public static String buildRequestWithImages(ProcessingSession scenarioRequest, ReaderConfig config, ReadRequest request, String[] imageData) {
        return buildRequest(null, scenarioRequest, config, request, imageData, null, null);
    }

    public static String buildRequest(JSONObject jsonObject,
                                      ProcessingSession scenarioRequest, ReaderConfig config, ReadRequest request, String[] imageData,
                                      ImageInputData[] images, PackageData dataForPackage) {
        // A caller-supplied object is filled in place, and existing keys with the same names are
        // overwritten.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        ScenarioParams scenarioParams = scenarioRequest.scenarioParams;
        // The original doFlipYAxis is saved because imageInput overrides it below; it is put back
        // only after processParam has been serialized.
        Boolean doFlipYAxis = scenarioParams.doFlipYAxis;
        FrameSize imageInput = scenarioRequest.imageInput;
        if (imageInput != null) {
            JsonUtils.put(jsonObject, "imageInputParam", imageInput.toJson());
            JsonUtils.put(jsonObject, "cameraType", "back");
            scenarioParams.uvTorchPresent = imageInput.uvTorchPresent;
            scenarioParams.doFlipYAxis = imageInput.doFlipYAxis;
        }
        JSONArray imageList = new JSONArray();
        // Strings take precedence: images is consulted only when imageData is null or empty. Each
        // string is wrapped as {"ImageData":{"image":s}}.
        if (imageData != null && imageData.length > 0) {
            for (String imageString : imageData) {
                JSONObject imageJsonObject = new JSONObject();
                JSONObject imageDataJsonObject = new JSONObject();
                JsonUtils.put(imageDataJsonObject, "image", imageString);
                JsonUtils.put(imageJsonObject, "ImageData", imageDataJsonObject);
                imageList.put(imageJsonObject);
            }
        } else if (images != null && images.length > 0) {
            for (ImageInputData imageInputData : images) {
                // A null entry is skipped. An entry whose serialization throws is logged and
                // dropped while the others are still added.
                if (imageInputData == null) {
                    continue;
                }
                try {
                    JSONObject imageJsonObject = new JSONObject();
                    JSONObject imageInputDataJsonObject = new JSONObject();
                    // A bitmap is preferred over raw bytes. With neither, the entry is still added
                    // with page_idx, light and type but without image, height or width.
                    if (imageInputData.getBitmap() == null) {
                        if (imageInputData.getImgBytes() != null) {
                            // The same encoding as rawImageBytes below.
                            JsonUtils.put(imageInputDataJsonObject, "image", Base64.encodeToString(imageInputData.getImgBytes(), Base64.NO_WRAP));
                            imageInputDataJsonObject.put("height", imageInputData.getHeight());
                            imageInputDataJsonObject.put("width", imageInputData.getWidth());
                        }
                    } else {
                        JsonUtils.put(imageInputDataJsonObject, "image", BitmapEncoder.encode(imageInputData.getBitmap(), request));
                        imageInputDataJsonObject.put("height", imageInputData.getBitmap().getHeight());
                        imageInputDataJsonObject.put("width", imageInputData.getBitmap().getWidth());
                    }
                    imageInputDataJsonObject.put("page_idx", imageInputData.getPageIndex());
                    imageInputDataJsonObject.put("light", imageInputData.getLight());
                    imageInputDataJsonObject.put("type", imageInputData.getType());
                    JsonUtils.put(imageJsonObject, "ImageData", imageInputDataJsonObject);
                    imageList.put(imageJsonObject);
                } catch (Exception exception) {
                    DocumentReaderController.getInstance().logger.logErrorException(exception);
                }
            }
        }
        // The raw bytes are appended as one more list entry with a fixed result_type, whichever
        // image source filled the list before.
        if (rawImageBytes != null) {
            JSONObject jsonObject2 = new JSONObject();
            JsonUtils.put(jsonObject2, "ByteArray", Base64.encodeToString(rawImageBytes, Base64.NO_WRAP));
            JsonUtils.put(jsonObject2, "result_type", 109);
            imageList.put(jsonObject2);
        }
        // The "List" key is omitted entirely when no image was collected.
        if (imageList.length() > 0)
            JsonUtils.put(jsonObject, "List", imageList);
        // getClass() serves as a null check: a null config throws NullPointerException here.
        config.getClass();
        FaceApiParams faceApiParams = scenarioParams.faceApi;
        Boolean useFaceApi = scenarioParams.useFaceApi;
        // An explicit false drops faceApi from the serialized params, and a null flag with faceApi
        // present becomes true. Portraits force true unless the flag was already true. For
        // example, false with livePortrait set clears faceApi but still sends useFaceApi true.
        if (useFaceApi != null) {
            if (!useFaceApi)
                scenarioParams.faceApi = null;
        } else if (faceApiParams != null)
            scenarioParams.useFaceApi = true;
        if ((useFaceApi == null || !useFaceApi) && (livePortrait != null || extPortrait != null)) {
            scenarioParams.useFaceApi = true;
        }
        AuthParams authParams = scenarioParams.authParams;
        Boolean checkAuth = scenarioParams.checkAuth;
        // When checkAuth is null or true and authParams exists, checkAuth is sent as true. An
        // explicit false drops authParams.
        if (checkAuth == null || checkAuth) {
            if (authParams != null)
                scenarioParams.checkAuth = true;
        } else
            scenarioParams.authParams = null;
        LogLevel logLevel = scenarioParams.logLevel;
        Boolean log = scenarioParams.log;
        // logLevel is sent only when log is explicitly true.
        if (log == null || !log)
            scenarioParams.logLevel = null;

        // toProcessParam sees the adjusted flags, so the serialization must stay between the
        // adjustments above and the restores below.
        JsonUtils.put(jsonObject, "processParam", scenarioRequest.toProcessParam());

        // The saved originals are put back so the caller's scenarioParams keeps these values.
        // uvTorchPresent keeps the value copied from imageInput.
        scenarioParams.faceApi = faceApiParams;
        scenarioParams.useFaceApi = useFaceApi;
        scenarioParams.checkAuth = checkAuth;
        scenarioParams.authParams = authParams;
        scenarioParams.logLevel = logLevel;
        if (scenarioParams.documentTypes != null && scenarioParams.documentTypes.length > 0) {
            JSONArray faceMetadataJson = new JSONArray();
            // A null entry throws NullPointerException at getClass, outside the try. If building
            // an entry fails, the failure is logged and null is stored, so array positions still
            // follow documentTypes order.
            for (DocumentType type : scenarioParams.documentTypes) {
                type.getClass();
                JSONObject faceJson = new JSONObject();
                try {
                    faceJson.put("ID", type.id);
                    faceJson.put("rollAngle", type.rollAngle);
                    faceJson.put("bounds", new JSONObject(((Bounds) type.bounds).toJson()));
                } catch (Exception exception) {
                    DocumentReaderController.getInstance().logger.logErrorException(exception);
                    faceJson = null;
                }
                faceMetadataJson.put(faceJson);
            }
            try {
                jsonObject.put("faceMetadata", faceMetadataJson);
            } catch (JSONException exception) {
                DocumentReaderController.getInstance().logger.logInfoException(exception);
            }
        }
        JsonUtils.put(jsonObject, "tag", DocumentReaderController.getInstance().tag);
        JsonUtils.put(jsonObject, "tenant", DocumentReaderController.getInstance().tenant);
        JsonUtils.put(jsonObject, "env", DocumentReaderController.getInstance().env);
        // The portraits are encoded with a null request, unlike the list images, which use the
        // caller's request.
        String encodedLivePortrait = livePortrait == null ? null : BitmapEncoder.encode(livePortrait, null);
        String encodedExtPortrait = extPortrait == null ? null : BitmapEncoder.encode(extPortrait, null);
        JsonUtils.put(jsonObject, "livePortrait", encodedLivePortrait);
        JsonUtils.put(jsonObject, "extPortrait", encodedExtPortrait);
        // Three model strings map to a fixed deviceName, with WP35 and WP62 sharing one value; any
        // other model leaves deviceName null.
        String model = DeviceModelUtil.getModel();
        String deviceName = null;
        switch (model) {
            case "WP7": {
                deviceName = "7310";
                break;
            }
            case "WP35":
            case "WP62": {
                deviceName = "7320";
            }
        }
        JsonUtils.put(jsonObject, "deviceName", deviceName);

        // doFlipYAxis is restored last, after everything that reads scenarioParams has run.
        scenarioParams.doFlipYAxis = doFlipYAxis;

        // On JSONException, the partly filled packageData is still attached under
        // "dataForPackage".
        if (dataForPackage != null) {
            JSONObject packageData = new JSONObject();
            try {
                packageData.put("uncroppedImage", dataForPackage.uncroppedImage);
                packageData.put("customData", dataForPackage.customData);
                packageData.put("rfidSession", dataForPackage.rfidSession);
                packageData.put("mdlRaw", dataForPackage.mdlRaw);
            }
            catch (JSONException exception) {
                DocumentReaderController.getInstance().logger.logErrorException(exception);
            }
            JsonUtils.put(jsonObject, "dataForPackage", packageData);
        }

        return jsonObject.toString();
    }
}
