/*
 * Base Application of the SDK; SGProxyApplication builds on it and hands the callbacks to SGAPI.
 */
package com.zentavo.game.sdk;

import android.app.Application;

public class SGApplication extends Application {
}
