/*
 * Stand-in for the Cocos2d-x engine's host activity (the engine is not rebuilt here). It keeps the
 * calls the game's activity makes: onCreate loads the native libraries through
 * onLoadNativeLibraries and gives the activity a plain frame as its content, where the engine
 * would put its GL surface. The engine's own library is not loaded, since there is no engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected static final String TAG = "Cocos2dxActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
        setContentView(new FrameLayout(this));
    }

    protected void onLoadNativeLibraries() {
    }
}
