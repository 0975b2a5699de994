/*
 * Activity events that DCSDK hands to the SDK that registered through setActivityCallback.
 */
package com.dc.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Implementers must supply all twelve methods; DCSDK sends lifecycle events only for the activity
 * it holds as current, and any newly created activity becomes current before its onCreate is sent.
 */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onNewIntent(Intent newIntent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
