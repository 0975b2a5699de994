/*
 * HTTP client of the SDK's server. Every call posts a form to ZENTAVO_DOMAIN + path with the
 * common parameters (game, channel, agent, site, device, sdk version, time and a signature made
 * with the app key) and returns the reply's text, or "" when the request fails. request() runs on
 * the caller's (worker) thread and hands the reply to the callback on the main thread.
 */
package com.zentavo.sdk.net.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zentavo.mobile.base.CommonFunctionUtils;
import com.zentavo.mobile.base.PhoneBaseInfoHelper;
import com.zentavo.mobile.log.SGLog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.sdk.net.SGRequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class BaseService {
    /**
     * Server address, set from the ZENTAVO_DOMAIN meta-data when the application attaches.
     */
    public static String ZENTAVO_DOMAIN = "";
    private static BaseService instance;

    public static BaseService getInstance() {
        if (instance == null) {
            instance = new BaseService();
        }
        return instance;
    }

    /**
     * The common parameters as a query string; with sign, an md5 signature of the sorted
     * parameters and the app key is added.
     */
    public String commonParams(Context context, boolean sign) throws Exception {
        return encode(commonMap(context), sign);
    }

    private Map<String, String> commonMap(Context context) {
        Map<String, String> map = new TreeMap<>();
        map.put("appid", "" + SGBaseInfo.gAppId);
        map.put("channel_id", "" + SGBaseInfo.gChannelId);
        map.put("agent_id", CommonFunctionUtils.getAgentId(context));
        map.put("site_id", CommonFunctionUtils.getSiteId(context));
        map.put("uuid", PhoneBaseInfoHelper.getUDID(context));
        map.put("sdk_version", CommonFunctionUtils.getVersion(context));
        map.put("time", "" + System.currentTimeMillis() / 1000);
        return map;
    }

    private String encode(Map<String, String> map, boolean sign) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(URLEncoder.encode("" + entry.getValue(), "UTF-8"));
        }
        if (sign) {
            query.append("&sign=").append(md5(query + "" + SGBaseInfo.gAppKey));
        }
        return query.toString();
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Posts the parameters and the common ones to the path; "" when the server cannot be reached
     * or answers with an error status.
     */
    public String post(Context context, String path, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            Map<String, String> map = commonMap(context);
            map.putAll(params);
            byte[] body = encode(map, true).getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(ZENTAVO_DOMAIN + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                SGLog.e("request " + path + " failed: " + connection.getResponseCode());
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String reply = bytes.toString("UTF-8");
            SGLog.i(path + " -> " + reply);
            return reply;
        } catch (Exception e) {
            SGLog.e("request " + path + " failed: " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts, then hands the reply (or what convert makes of it) to the callback on the main
     * thread.
     */
    public void request(Context context, String path, Map<String, String> params, final String flag,
                           final SGRequestCallback callback) {
        deliver(flag, post(context, path, params), callback);
    }

    public void deliver(final String flag, final Object reply, final SGRequestCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSGRequestFinished(flag, reply);
            }
        });
    }

    public static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new TreeMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return map;
    }
}
