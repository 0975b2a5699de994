/*
 * Checks app start-up in Robolectric. It covers the application class and SDK set-up in the game
 * activity, battery and signal tracking, the settings step with no network, the order of the
 * optional-update and login dialogs, and the hot-update download. Tests that need a server build a
 * GameSession with stubbed replies for chosen paths, and stop picks up only those.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.dc.sdk.DCSDK;
import com.game.sdk.DLGameApplication;
import com.zentavo.mobile.SGControlCenter;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.SGLoginDialog;
import com.zentavo.mobile.dialog.SGUpdateDialog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.sdk.net.service.BaseService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private GameSession game;

    @After
    public void stop() {
        // Only some tests build a session, so stop skips the rest.
        if (game != null) {
            game.server.stop();
        }
    }

    @Test
    public void appStartsToGameActivityWithTheSdkInitialised() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DLGameApplication);
        // Grants storage and phone permissions before the activity starts, so set-up does not stop
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The SDK context must be the activity, not the application.
        assertEquals(activity, DCSDK.getInstance().getContext());
        assertNotNull(DCSDK.getInstance().getUser());
        // The app id comes from the app's configuration during set-up.
        assertEquals("1001", SGBaseInfo.gAppId);

        SignalStrength signal = Shadow.newInstanceOf(SignalStrength.class);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSignalStrength(signal);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        // The broadcast and the signal change reach the activity through the main looper, so it is
        // run to idle before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // A battery broadcast with level 80 gives a battery level of 80.
        assertEquals(80, GameActivity.getBatteryLevel());
        assertEquals(signal.getGsmSignalStrength(), GameActivity.getSignalStrength());
    }

    @Test
    public void offlineTheStartUpChainGoesOnPastTheSettings() {
        // A null active network makes the device look offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AtomicBoolean next = new AtomicBoolean();
        SGControlCenter.getInstance().getSetting(RuntimeEnvironment.getApplication(), () -> next.set(true));
        // Checked right after the call with no wait, so the next step must run before getSetting
        // returns.
        assertTrue(next.get());
    }

    @Test
    public void loginAskedForDuringAnOptionalUpdateShowsAfterCancel() throws Exception {
        // The stub offers an update that is open (is_open 1) but not forced (is_coerce_update 0),
        // so the dialog can be closed.
        game = new GameSession(Map.of("/sdk/system/getUpdateUrl",
                p -> "{\"code\":0,\"data\":{\"is_open\":1,\"is_coerce_update\":0,\"url\":\"http://localhost/app.apk\"}}"));
        SGUpdateDialog update = game.dialog(SGUpdateDialog.class);
        DCSDK.getInstance().getUser().login();
        // The sleep and an always-true await give the login request time to run before the dialog
        // check.
        Thread.sleep(500);
        game.await(() -> true);
        // Login does not cover the update dialog, which is still the latest one shown.
        assertSame(update, ShadowDialog.getLatestDialog());
        update.findViewById(SGR.id.sg_tv_update_close).performClick();
        // Closing the update dialog brings up the login dialog that was asked for.
        game.dialog(SGLoginDialog.class);
    }

    @Test
    public void aHotUpdatePatchIsDownloadedAndOutsideADexLoaderTheGameGoesOn() throws Exception {
        // update_switch 1 turns the hot update on, and the patch URL points at the same stub
        // server.
        game = new GameSession(Map.of("/sdk/system/hotUpdate", p -> "{\"code\":0,\"data\":{\"update_switch\":1,"
                + "\"update_version\":\"2\",\"update_url\":\"" + BaseService.ZENTAVO_DOMAIN + "/patch.dex\"}}",
                "/patch.dex", p -> "dex\n"));
        // Waits for the log line that starts with the hot-update failure text, which shows loading
        // the patch failed.
        game.await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("热更新失败")));
        // "dex\n" is four bytes, so a length of 4 shows the whole body was saved to the patch
        // file.
        assertEquals(4, new File(game.activity.getDir("patch", 0), "patch.dex").length());
        game.register("player01", "secret1");
        game.logIn("player01", "secret1");
        // The failed patch does not stop login, and the game still gets the user.
        game.await(() -> game.user != null);
    }
}
