/*
 * Talks to the backend over HttpURLConnection. The base URL is read once from the app's meta-data
 * in the constructor; fetchConfiguration sends a GET to /config with the API key as a query
 * parameter, and postEvents sends all tracking events as one JSON body to /events. Both go through
 * request, which sends an optional UTF-8 JSON body, turns any non-2xx status into IOException and
 * returns the response text. A missing base URL only shows up when a request is made, as
 * IOException; the calls block on the network, so they belong off Android's main thread.
 */
package com.cybeto.sdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cybeto.sdk.common.tracking.TrackingEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK backend's client. Its base URL is the app's meta-data com.cybeto.sdk.API_URL.
 */
public class ApiClient {
    private static final String API_URL_KEY = "com.cybeto.sdk.API_URL";
    /**
     * Used both as the connect timeout and as the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    private final String baseUrl;

    public ApiClient(Context context) {
        String url = null;
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data at all, and Bundle.getString
            // gives null when the value stored is not a string.
            url = app.metaData != null ? app.metaData.getString(API_URL_KEY) : null;
        } catch (PackageManager.NameNotFoundException e) {
            // no settings
        }
        baseUrl = url;
    }

    public String getPlatform() {
        return "android";
    }

    public JSONObject fetchConfiguration(String apiKey, String ccMapping) throws IOException, JSONException {
        // The path is appended to the base URL as it stands, and Uri.Builder encodes the query
        // values.
        Uri.Builder uri = Uri.parse(baseUrl() + "/config").buildUpon().appendQueryParameter("apiKey", apiKey);
        if (ccMapping != null) {
            uri.appendQueryParameter("ccMapping", ccMapping);
        }
        // The response must be a JSON object, or JSONException is thrown.
        return new JSONObject(request("GET", uri.build().toString(), null));
    }

    public void postEvents(List<TrackingEvent> events, String apiKey, String partyRole, boolean test, String storeId)
            throws IOException, JSONException {
        JSONArray array = new JSONArray();
        // One JSON object per event, in list order; org.json drops a key whose value is put as
        // null, so null fields are left out of the event.
        for (TrackingEvent e : events) {
            array.put(new JSONObject()
                    .put("sequenceNumber", e.getSequenceNumber())
                    .put("network", e.getNetwork())
                    .put("rooted", e.isRooted())
                    .put("timestamp", e.getTimestamp())
                    .put("groupId", e.getGroupId())
                    .put("type", e.getType())
                    .put("platform", e.getPlatform())
                    .put("advertisingId", e.getAdvertisingId())
                    .put("publisherId", e.getPublisherId())
                    .put("advertiserId", e.getAdvertiserId())
                    .put("parameter5", e.getParameter5())
                    .put("data", e.getData())
                    .put("reportingId", e.getReportingId())
                    .put("appId", e.getAppId())
                    .put("appVersion", e.getAppVersion())
                    .put("libraryVersion", e.getLibraryVersion())
                    .put("osVersion", e.getOsVersion())
                    .put("deviceModel", e.getDeviceModel())
                    .put("parameter1", e.getParameter1())
                    .put("parameter2", e.getParameter2())
                    .put("parameter3", e.getParameter3())
                    .put("parameter4", e.getParameter4())
                    .put("parameter6", e.getParameter6())
                    .put("servingId", e.getServingId())
                    .put("campaignId", e.getCampaignId())
                    .put("layoutOrder", e.getLayoutOrder())
                    .put("layoutUnit", e.getLayoutUnit())
                    .put("layoutX", e.getLayoutX())
                    .put("layoutY", e.getLayoutY())
                    .put("adUnitId", e.getAdUnitId()));
        }
        JSONObject body = new JSONObject()
                .put("apiKey", apiKey)
                .put("partyRole", partyRole)
                .put("storeId", storeId)
                .put("test", test)
                .put("events", array);
        // Only the status matters here; the response text is read and then dropped.
        request("POST", baseUrl() + "/events", body.toString());
    }

    private String baseUrl() throws IOException {
        // A null or empty base URL fails before any connection is opened.
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new IOException("No backend URL: set the meta-data " + API_URL_KEY);
        }
        return baseUrl;
    }

    private String request(String method, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (body != null) {
                // Only requests with a body set doOutput, which must be set before getOutputStream
                // is called.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // The status is checked before getInputStream, which throws for error statuses instead
            // of giving a readable body.
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("Backend answered " + status + " to " + method + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; each chunk of at most
            // 4096 bytes is appended.
            for (int n; (n = in.read(buffer)) > 0; ) {
                result.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            return result.toString("UTF-8");
        } finally {
            // The connection is disconnected on both success and failure.
            connection.disconnect();
        }
    }
}
