/*
 * IActivityCallback with empty bodies, so an SDK overrides only the events it uses.
 */
package com.dc.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * DCSDK, once given a subclass through setActivityCallback, calls onCreate, onStart, onResume,
 * onPause, onStop and onDestroy for its current activity and onConfigurationChanged from the
 * application; each body here is empty.
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * An override gets parallel arrays, where grantResults[i] is the outcome for permissions[i].
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
