/*
 * Downloads of update packages, one thread each under a session id. startUpdate opens the
 * connection, writes the file into the given folder and reports to the SGUpdateHandler;
 * clearUrlConnection stops a download; the connection is known only while the download runs.
 */
package com.zentavo.mobile.service;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class SGCheckEnvironment {
    private static SGCheckEnvironment instance;
    private int nextSessionId = 1;
    private final Map<Integer, HttpURLConnection> connections = new HashMap<>();
    private final Map<Integer, String> filePaths = new HashMap<>();

    public static SGCheckEnvironment getInstance() {
        if (instance == null) {
            instance = new SGCheckEnvironment();
        }
        return instance;
    }

    /**
     * Starts the download of url into path (the app's files folder when path is empty), saved
     * as fileName or the url's last segment; returns the session id.
     */
    public synchronized int startUpdate(final String url, String path, boolean resume, String fileName,
                                        final SGUpdateHandler handler, Context context) {
        final int sessionId = nextSessionId++;
        File dir = path == null || path.length() == 0 ? context.getFilesDir() : new File(path);
        dir.mkdirs();
        String name = fileName != null ? fileName : url.substring(url.lastIndexOf('/') + 1);
        final File file = new File(dir, name);
        filePaths.put(sessionId, file.getAbsolutePath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(sessionId, url, file, handler);
            }
        }).start();
        return sessionId;
    }

    private void download(int sessionId, String url, File file, SGUpdateHandler handler) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            synchronized (this) {
                connections.put(sessionId, connection);
            }
            int status = connection.getResponseCode();
            if (handler.connectionCallback != null) {
                handler.connectionCallback.callback(sessionId, status == HttpURLConnection.HTTP_OK ? 0 : status);
            }
            if (status != HttpURLConnection.HTTP_OK) {
                return;
            }
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long received = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                received += n;
                int percent = total > 0 ? (int) (received * 100 / total) : 0;
                if (percent != lastPercent && handler.percentCallback != null) {
                    handler.percentCallback.callback(sessionId, percent);
                }
                lastPercent = percent;
            }
            out.close();
            in.close();
            if (handler.succesCallback != null) {
                handler.succesCallback.callback(sessionId, 0);
            }
        } catch (Exception e) {
            if (handler.exceptionCallback != null) {
                handler.exceptionCallback.callback(sessionId, -1, e);
            }
        } finally {
            synchronized (this) {
                connections.remove(sessionId);
            }
        }
    }

    public synchronized HttpURLConnection getURLConnection(int sessionId) {
        return connections.get(sessionId);
    }

    public synchronized String getFilePath(int sessionId) {
        return filePaths.get(sessionId);
    }

    public synchronized void clearUrlConnection(int sessionId, SGUpdateHandler handler) {
        HttpURLConnection connection = connections.remove(sessionId);
        if (connection != null) {
            connection.disconnect();
        }
    }
}
