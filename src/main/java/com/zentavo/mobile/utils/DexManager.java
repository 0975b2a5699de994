/*
 * Hot update: downloads the patch dex named by the server into the app's files and loads it with
 * a DexClassLoader over the app's own class loader.
 */
package com.zentavo.mobile.utils;

import android.content.Context;

import com.zentavo.mobile.log.SGLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import dalvik.system.DexClassLoader;

public class DexManager {
    private static ClassLoader patchLoader;

    public static void fixDex(final Context context, final String url) {
        ZentaVoThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = context.getDir("patch", Context.MODE_PRIVATE);
                    File dex = new File(dir, "patch.dex");
                    InputStream in = new URL(url).openStream();
                    FileOutputStream out = new FileOutputStream(dex);
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    dex.setReadOnly();
                    patchLoader = new DexClassLoader(dex.getAbsolutePath(), dir.getAbsolutePath(), null, context.getClassLoader());
                    SGLog.i("热更新完成：" + dex.length());
                } catch (Exception e) {
                    SGLog.e("热更新失败：" + e);
                }
            }
        });
    }
}
