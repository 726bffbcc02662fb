/*
 * Turns broadcast intents from the device scanner service into JSON strings and pushes each one to
 * a Flutter EventSink. onReceive branches on the intent action: a scan event named after the app's
 * package, a command result, or a notification. For each case it handles, it builds one JSONObject
 * carrying an EVENT_NAME key. resultListener must be assigned before any matching broadcast
 * arrives, because every send first calls checkNotNull on it. Unknown actions and unrecognised
 * notifications are only logged or ignored.
 */
package app.scan.datawedge;

import io.flutter.plugin.common.EventChannel.EventSink;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanResultReceiver extends BroadcastReceiver {

    /**
     * Assigned by other code; every branch that emits an event requires it to be non-null.
     */
    public EventSink resultListener;

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // The scan action is built from the package name, so for a package com.example.app
            // only com.example.app.SCAN_EVENT matches; areEqual is null-safe, so an intent without
            // an action reaches the final else.
            if (Intrinsics.areEqual(action, context.getPackageName() + ".SCAN_EVENT")) {
                String data = intent.getStringExtra("com.symbol.datawedge.source");
                // Missing extras become empty strings, so a scan event always carries source,
                // scanData and labelType as strings.
                if (data == null) {
                    data = "";
                }
                String st = intent.getStringExtra("com.symbol.datawedge.data_string");
                if (st == null) {
                    st = "";
                }
                String dt = intent.getStringExtra("com.symbol.datawedge.label_type");
                if (dt == null) {
                    dt = "";
                }

                JSONObject scanInfo = new JSONObject();
                scanInfo.put("EVENT_NAME", "SCAN_RESULT");
                scanInfo.put("scanData", st);
                scanInfo.put("labelType", dt);
                scanInfo.put("source", data);
                // Throws NullPointerException when no sink is set, and that escapes onReceive
                // because only JSONException is caught.
                Intrinsics.checkNotNull(this.resultListener);
                this.resultListener.success(scanInfo.toString());

            } else if (Intrinsics.areEqual(action, "com.symbol.datawedge.api.RESULT_ACTION")) {
                String str1;
                String str;
                // Query replies are checked in order: active profile first, then profile list, and
                // only intents with neither fall through to the generic result below.
                if (intent.hasExtra("com.symbol.datawedge.api.RESULT_GET_ACTIVE_PROFILE")) {
                    String str2 = intent.getStringExtra("com.symbol.datawedge.api.RESULT_GET_ACTIVE_PROFILE");
                    JSONObject result_get_active_profile = new JSONObject();
                    result_get_active_profile.put("EVENT_NAME", "ACTION_RESULT");
                    // Here a missing RESULT defaults to SUCCESS, unlike the generic path, where it
                    // defaults to an empty string.
                    str =intent.getStringExtra("RESULT");
                    if(str==null){
                        str="SUCCESS";
                    }
                    str1 = intent.getStringExtra("COMMAND_IDENTIFIER");
                    if(str1 ==null){
                        str1 ="";
                    }
                    result_get_active_profile.put("result",str);
                    // The profile name is nested under resultInfo as activeProfile, and command is
                    // a fixed string rather than one read from the intent.
                    result_get_active_profile.put("resultInfo",new JSONObject(MapsKt.mapOf(new Pair<>("activeProfile", str2))));
                    result_get_active_profile.put("command", "com.symbol.datawedge.api.GET_ACTIVE_PROFILE");
                    result_get_active_profile.put("commandIdentifier", str1);
                    Log.d(ContentValues.TAG, "onReceive: "+result_get_active_profile);
                    Intrinsics.checkNotNull(this.resultListener);
                    this.resultListener.success(result_get_active_profile.toString());

                    return;
                }
                if (intent.hasExtra("com.symbol.datawedge.api.RESULT_GET_PROFILES_LIST")) {
                    String[] profile_list = intent.getStringArrayExtra("com.symbol.datawedge.api.RESULT_GET_PROFILES_LIST");
                    JSONObject result_get_profiles_list = new JSONObject();
                    result_get_profiles_list.put("EVENT_NAME", "ACTION_RESULT");
                    // The profile array from the intent goes into resultInfo under the key
                    // profiles.
                    result_get_profiles_list.put("resultInfo",new JSONObject( MapsKt.mapOf(new Pair<>("profiles",profile_list))));
                    str1 = intent.getStringExtra("RESULT");
                    if(str1==null){
                        str1 = "SUCCESS";
                    }
                    String c_id = intent.getStringExtra("COMMAND_IDENTIFIER");
                    if(c_id ==null){
                        c_id ="";
                    }
                    result_get_profiles_list.put("result",str1);
                    result_get_profiles_list.put("command", "com.symbol.datawedge.api.GET_PROFILES_LIST");
                    result_get_profiles_list.put("commandIdentifier", c_id);
                    Intrinsics.checkNotNull(this.resultListener);
                    this.resultListener.success(result_get_profiles_list.toString());

                    return;
                }

                // Generic command reply: a missing RESULT, COMMAND or COMMAND_IDENTIFIER each
                // becomes an empty string.
                String RESULT = intent.getStringExtra("RESULT");
                String str5 = RESULT != null ? RESULT : "";
                String COMMAND = intent.getStringExtra("COMMAND");
                String str6 = COMMAND != null ? COMMAND : "";
                String COMMAND_IDENTIFIER = intent.getStringExtra("COMMAND_IDENTIFIER");
                String str7 = COMMAND_IDENTIFIER != null ? COMMAND_IDENTIFIER : "";
                // Stays null when there is no RESULT_INFO; JSONObject.put with a null value
                // removes the key, so the event then has no resultInfo entry at all.
                JSONObject result_info = null;
                if (intent.hasExtra("RESULT_INFO")) {
                    result_info = new JSONObject();
                    Bundle bundle = intent.getBundleExtra("RESULT_INFO");
                    Intrinsics.checkNotNull(bundle);
                    Set<String> keys = bundle.keySet();

                    for (String key : keys) {
                        // Each value is read with getString, which gives null for entries that are
                        // not strings, so those keys are left out of result_info.
                        result_info.put(key, bundle.getString(key));
                    }
                }

                JSONObject result = new JSONObject();
                result.put("EVENT_NAME", "ACTION_RESULT");
                result.put("result", str5);
                result.put("command", str6);
                result.put("resultInfo", result_info);
                result.put("commandIdentifier", str7);
                Intrinsics.checkNotNull(this.resultListener);
                this.resultListener.success(result.toString());

            } else if (Intrinsics.areEqual(action, "com.symbol.datawedge.api.NOTIFICATION_ACTION")) {
                // A notification without the NOTIFICATION bundle, or without a NOTIFICATION_TYPE,
                // sends nothing.
                if (intent.hasExtra("com.symbol.datawedge.api.NOTIFICATION")) {
                    Bundle bundle = intent.getBundleExtra("com.symbol.datawedge.api.NOTIFICATION");
                    Intrinsics.checkNotNull(bundle);
                    String notification = bundle.getString("NOTIFICATION_TYPE");
                    if (notification != null) {
                        // The switch first matches the hash of the type string, and each case
                        // confirms the match with equals; a hash match whose string differs falls
                        // to break and sends nothing.
                        switch (notification.hashCode()) {
                            case -1011376046:
                                if (notification.equals("CONFIGURATION_UPDATE")) {
                                    // Configuration updates are only logged; no event reaches the
                                    // sink.
                                    Log.d(ContentValues.TAG, "onReceive: Configuration Update");
                                    break;
                                }
                                break;
                            case -675280525:
                                if (notification.equals("SCANNER_STATUS")) {
                                    String status = bundle.getString("STATUS");
                                    String profile = bundle.getString("PROFILE_NAME");

                                    JSONObject scanner_status = new JSONObject();
                                    scanner_status.put("EVENT_NAME", "SCANNER_STATUS");
                                    // If STATUS or PROFILE_NAME is absent from the bundle,
                                    // getString gives null and put then leaves that key out.
                                    scanner_status.put("status", status);
                                    scanner_status.put("profile", profile);
                                    Intrinsics.checkNotNull(this.resultListener);
                                    this.resultListener.success(scanner_status.toString());

                                    return;
                                }
                                break;
                            case -225184086:
                                if (notification.equals("PROFILE_SWITCH")) {
                                    String profile = bundle.getString("PROFILE_NAME");
                                    // getBoolean returns false when PROFILE_ENABLED is absent.
                                    boolean status = bundle.getBoolean("PROFILE_ENABLED");

                                    JSONObject profile_switch = new JSONObject();
                                    profile_switch.put("EVENT_NAME", "PROFILE_SWITCH");
                                    profile_switch.put("profileEnabled", status);
                                    profile_switch.put("profile", profile);
                                    Intrinsics.checkNotNull(this.resultListener);
                                    this.resultListener.success(profile_switch.toString());

                                    return;
                                }
                                break;
                        }
                    }
                }
            } else {
                // Any other action is only logged.
                Log.d(ContentValues.TAG, "default_case");
            }
        } catch (JSONException e) {
            // A JSONException from building an event is rethrown as is, without wrapping, even
            // though onReceive does not declare it.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
