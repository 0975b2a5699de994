/*
 * Channel-layer singleton between the game and the SDK. The Application forwards its callbacks
 * here; onAppCreate registers activity lifecycle callbacks, so the first activity that is created
 * becomes the current context, gets the user plugin (ZentaVoUser, whose constructor registers the
 * SDK's activity callback) and hands its lifecycle to that callback. Results of the SDK come back
 * through onResult, onLoginResult and onSwitchAccount and are passed on to the game's listener.
 */
package com.dc.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dc.sdk.utils.GUtils;

public class DCSDK {
    private static DCSDK instance;

    private Application application;
    private Activity context;
    private SDKParams sdkParams;
    private IActivityCallback activityCallback;
    private DCSDKListener listener;
    private DCUserAdapter user;
    private Application registered;

    private DCSDK() {
    }

    public static DCSDK getInstance() {
        if (instance == null) {
            instance = new DCSDK();
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        if (sdkParams == null) {
            sdkParams = new SDKParams();
        }
    }

    public void onAppCreate(final Application application) {
        // Called by every Application class in the chain; the callbacks are registered once per
        // application, and a new application gets a new user plugin.
        if (registered == application) {
            return;
        }
        registered = application;
        user = null;
        this.application = application;
        GUtils.initSupplierDeviceId(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                context = activity;
                if (user == null) {
                    user = new ZentaVoUser(activity);
                }
                if (activityCallback != null) {
                    activityCallback.onCreate();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity == context && activityCallback != null) {
                    activityCallback.onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == context && activityCallback != null) {
                    activityCallback.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == context && activityCallback != null) {
                    activityCallback.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity == context && activityCallback != null) {
                    activityCallback.onStop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == context && activityCallback != null) {
                    activityCallback.onDestroy();
                }
            }
        });
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onTerminate() {
        Log.i("DC_SDK", "onTerminate");
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    public void setSDKListener(DCSDKListener listener) {
        this.listener = listener;
    }

    public DCUserAdapter getUser() {
        return user;
    }

    /**
     * The current game activity, or null before the first activity has been created.
     */
    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public void onResult(int code, String msg) {
        Log.i("DC_SDK", "onResult " + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(UserParams userParams) {
        if (listener != null) {
            listener.onLoginResult(userParams);
        }
    }

    public void onSwitchAccount() {
        if (listener != null) {
            listener.onSwitchAccount();
        }
    }
}
