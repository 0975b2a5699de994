/*
 * Hot update: downloads the patch dex named by the server into the app's files, loads it with a
 * DexClassLoader and puts its dex elements in front of the app class loader's, so that the
 * patch's classes are found first. The version is recorded only once the patch is in place, so a
 * failed update is tried again on the next start.
 */
package com.zentavo.mobile.utils;

import android.content.Context;

import com.zentavo.mobile.log.SGLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.URL;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

public class DexManager {
    public static void fixDex(final Context context, final String url, final String version) {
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
                    ClassLoader patchLoader = new DexClassLoader(dex.getAbsolutePath(), dir.getAbsolutePath(), null, context.getClassLoader());
                    Field pathList = BaseDexClassLoader.class.getDeclaredField("pathList");
                    pathList.setAccessible(true);
                    Object appPath = pathList.get(context.getClassLoader());
                    Field dexElements = appPath.getClass().getDeclaredField("dexElements");
                    dexElements.setAccessible(true);
                    Object patch = dexElements.get(pathList.get(patchLoader));
                    Object app = dexElements.get(appPath);
                    Object joined = Array.newInstance(app.getClass().getComponentType(), Array.getLength(patch) + Array.getLength(app));
                    System.arraycopy(patch, 0, joined, 0, Array.getLength(patch));
                    System.arraycopy(app, 0, joined, Array.getLength(patch), Array.getLength(app));
                    dexElements.set(appPath, joined);
                    ImageUtils.setSharePreferences(context, "updateVersion", version);
                    SGLog.i("热更新完成：" + dex.length());
                } catch (Exception e) {
                    SGLog.e("热更新失败：" + e);
                }
            }
        });
    }
}
