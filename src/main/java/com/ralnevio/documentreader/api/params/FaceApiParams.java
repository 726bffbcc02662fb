/*
 * Holds the settings for a face-service request: the endpoint, mode, optional search and create
 * sections, match threshold, timeout and proxy. It converts these from and to org.json objects.
 * fromJson starts from the field defaults and overrides only the keys that are present, mapping
 * the search section onto a ScanSettings and the create section onto a FaceCreateParams.
 * toJsonObject writes the same key names back, so its output can be read again by fromJson.
 */
package com.ralnevio.documentreader.api.params;

import app.util.JsonUtils;

import com.ralnevio.documentreader.api.DocumentReaderController;

import java.util.Arrays;
import java.util.List;

import model.ScanSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import face.FaceCreateParams;

/**
 * Face API parameters
 */

public class FaceApiParams {
    private String url = "https://faceapi.example";
    private String mode = "match";
    /**
     * Null unless a search section was parsed or set; toJsonObject leaves the section out when it
     * is null.
     */
    private ScanSettings search;
    /**
     * Null unless a create section was parsed or set; toJsonObject leaves the section out when it
     * is null.
     */
    private FaceCreateParams faceCreate;
    private int threshold = 75;
    private int serviceTimeout = 3000;
    private String proxy;
    private String proxyUserPwd;
    /**
     * Boxed so that null can mean no proxy_type was given, as distinct from 0.
     */
    private Integer proxyType;

    /**
     * Parse face API parameters from a {@link JSONObject}
     * @param json the {@link JSONObject} to convert to {@link FaceApiParams} instance
     * @return the {@link FaceApiParams} instance
     */
    public static FaceApiParams fromJson(JSONObject json) {
        // A null input yields null rather than a default instance.
        if (json == null) return null;
        FaceApiParams apiParams = new FaceApiParams();
        apiParams.url = json.optString("url", apiParams.url);
        apiParams.mode = json.optString("mode", apiParams.mode);
        JSONObject searchParams = json.optJSONObject("search");
        if (searchParams != null) {
            apiParams.search = new ScanSettings();
            // limit falls back to 100 when absent; threshold falls back to whatever scale a new
            // ScanSettings already holds.
            apiParams.search.maxResults = searchParams.optInt("limit", 100);
            apiParams.search.scale = (float) searchParams.optDouble("threshold", apiParams.search.scale);
            apiParams.search.names = JsonUtils.getStringArray(searchParams, "group_ids");
        }
        JSONObject createParams = json.optJSONObject("create");
        if (createParams != null) {
            // optString returns an empty string for a missing key, so an absent name becomes ""
            // rather than null.
            String name = createParams.optString("name");
            // Arrays.asList returns a fixed-size list backed by the parsed array, so later adds to
            // groups throw UnsupportedOperationException.
            List<String> groups = Arrays.asList(JsonUtils.getStringArray(createParams, "groups"));
            JSONObject metaData = createParams.optJSONObject("metaData");
            // Both spellings are accepted, and the camel-case key wins when both exist;
            // toJsonObject writes the lowercase one.
            if (metaData == null) metaData = createParams.optJSONObject("metadata");
            FaceCreateParams faceCreateParams = new FaceCreateParams();
            faceCreateParams.name = name;
            faceCreateParams.metaData = metaData;
            faceCreateParams.groups = groups;
            String externalId = createParams.optString("externalId");
            // A missing externalId comes back from optString as an empty string, so the field
            // stays null and toJsonObject then omits the key.
            if(!externalId.isEmpty()){
                faceCreateParams.externalId = externalId;
            }
            apiParams.faceCreate = faceCreateParams;
        }
        apiParams.threshold = json.optInt("threshold", apiParams.threshold);
        apiParams.serviceTimeout = json.optInt("serviceTimeout", apiParams.serviceTimeout);
        // has() is checked first because optString and optInt would give "" or 0 for a missing
        // key; this way absent proxy settings stay null.
        apiParams.proxy = json.has("proxy") ? json.optString("proxy") : null;
        apiParams.proxyUserPwd = json.has("proxy_userpwd") ? json.optString("proxy_userpwd") : null;
        apiParams.proxyType = json.has("proxy_type") ? json.optInt("proxy_type") : null;
        return apiParams;
    }

    /**
     * The URL to request to
     */
    public String getUrl() {
        return url;
    }

    /**
     * The URL to request to
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public ScanSettings getSearch() {
        return search;
    }

    public void setSearch(ScanSettings search) {
        this.search = search;
    }

    public FaceCreateParams getFaceCreate() {
        return faceCreate;
    }

    public void setFaceCreate(FaceCreateParams faceCreate) {
        this.faceCreate = faceCreate;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getServiceTimeout() {
        return serviceTimeout;
    }

    public void setServiceTimeout(int serviceTimeout) {
        this.serviceTimeout = serviceTimeout;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getProxyUserPwd() {
        return proxyUserPwd;
    }

    public void setProxyUserPwd(String proxyUserPwd) {
        this.proxyUserPwd = proxyUserPwd;
    }

    public Integer getProxyType() {
        return proxyType;
    }

    public void setProxyType(Integer proxyType) {
        this.proxyType = proxyType;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "url", url);
        JsonUtils.put(json, "mode", mode);
        if (search != null) {
            JSONObject searchJson = new JSONObject();
            JsonUtils.put(searchJson, "limit", search.maxResults);
            JsonUtils.put(searchJson, "threshold", search.scale);
            JsonUtils.putStringArray(searchJson, "group_ids", search.names);
            JsonUtils.put(json, "search", searchJson);
        }
        JsonUtils.put(json, "threshold", threshold);
        JsonUtils.put(json, "serviceTimeout", serviceTimeout);
        JsonUtils.put(json, "proxy", proxy);
        JsonUtils.put(json, "proxy_userpwd", proxyUserPwd);
        JsonUtils.put(json, "proxy_type", proxyType);
        if (faceCreate != null) {
            JSONObject faceCreateJson = new JSONObject();
            List<String> groups = faceCreate.groups;
            // groups is written only when non-null, with each entry copied into a new JSONArray.
            if (groups != null) {
                JSONArray namesJson = new JSONArray();
                for (String name : groups) {
                    namesJson.put(name);
                }
                try {
                    faceCreateJson.put("groups", namesJson);
                } catch (JSONException e) {
                    DocumentReaderController.getInstance().logger.logErrorException(e);
                }
            }
            // name, metadata and externalId share one try block, so a JSONException on one key
            // skips the keys after it; the error is logged and the partly filled create object is
            // still added.
            try {
                faceCreateJson.put("name", faceCreate.name);
                faceCreateJson.put("metadata", faceCreate.metaData);
                if(faceCreate.externalId != null){
                    faceCreateJson.put("externalId", faceCreate.externalId);
                }
            } catch (JSONException e) {
                DocumentReaderController.getInstance().logger.logErrorException(e);
            }
            JsonUtils.put(json, "create", faceCreateJson);
        }
        return json;
    }
}
