/*
 * Starts the app on this machine with Robolectric as its Android host: the stand-in SDK server
 * on the manifest's port, then DLGameApplication and GameActivity (the player has granted the
 * permissions the SDK asks for). It prints what the channel layer reports until the SDK has
 * initialised, then stops.
 */
package com.zentavo.stub;

import android.Manifest;
import android.os.Looper;

import com.dc.sdk.DCSDK;
import com.dc.sdk.DCSDKListener;
import com.dc.sdk.UserParams;
import com.game.core.GameActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {
    public static void main(String[] args) throws Exception {
        SdkServer server = new SdkServer(8866);
        server.start();
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        private volatile boolean initialised;

        @Test
        public void start() throws Exception {
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            DCSDK.getInstance().setSDKListener(new DCSDKListener() {
                @Override
                public void onResult(int code, String msg) {
                    System.out.println("channel result: " + code + " " + msg);
                    initialised |= code == 1;
                }

                @Override
                public void onLoginResult(UserParams userParams) {
                    System.out.println("login: " + userParams.getUserName());
                }

                @Override
                public void onSwitchAccount() {
                    System.out.println("switch account");
                }
            });
            GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
            System.out.println("activity: " + activity.getClass().getName() + " (" + activity.getApplicationName() + ")");
            for (int i = 0; i < 100 && !initialised; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Lets the start-up requests (activation, settings) reach the server and come back.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println(initialised ? "SDK initialised" : "SDK did not initialise");
            if (!initialised) {
                throw new AssertionError("SDK did not initialise");
            }
        }
    }
}
