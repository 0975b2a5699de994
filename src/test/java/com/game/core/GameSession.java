/*
 * Test harness that starts SdkServer, points the SDK at it, clears static state left over from an
 * earlier session and builds GameActivity, then blocks until start-up reports result 1. As the SDK
 * listener, it records every onResult code, the last logged-in user and whether an account switch
 * happened, and tests poll these through await. Its helpers carry out player steps: registering
 * straight through the server handler, logging in through the dialog, reporting role data and
 * capturing posted forms. Every wait idles the Robolectric main looper and sleeps between checks,
 * so that server replies have time to arrive.
 */
package com.game.core;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dc.sdk.DCSDK;
import com.dc.sdk.DCSDKListener;
import com.dc.sdk.UserExtraData;
import com.dc.sdk.UserParams;
import com.zentavo.mobile.SGControlCenter;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.SGLoginDialog;
import com.zentavo.mobile.floatView.SGFloatView;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.sdk.net.service.BaseService;
import com.zentavo.stub.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * The game as a player starts it: the stand-in server on a free port, DLGameApplication and
 * GameActivity with the permissions granted, and the channel results the game's listener gets.
 */
class GameSession implements DCSDKListener {
    final SdkServer server;
    final GameActivity activity;
    /**
     * A thread-safe list and volatile fields let await, polling on the test thread, see values
     * written by whichever thread delivers the callback.
     */
    final List<Integer> results = new CopyOnWriteArrayList<>();
    volatile UserParams user;
    volatile boolean switched;

    GameSession() throws Exception {
        this(Map.of());
    }

    /** Starts with the given server paths answering in place of the stand-in's own. */
    GameSession(Map<String, Function<Map<String, String>, String>> handlers) throws Exception {
        // Port 0 lets the system choose a free port, which is read back through port() for the
        // SDK's domain.
        server = new SdkServer(0);
        // Added after SdkServer's constructor has installed its defaults, so any path given here
        // replaces the default answer.
        server.handlers.putAll(handlers);
        server.start();
        // Set before the activity is built, so the SDK's start-up requests already go to this
        // server.
        BaseService.ZENTAVO_DOMAIN = "http://localhost:" + server.port();
        // These static fields and singletons are cleared so that a session, context or floating
        // button from an earlier GameSession does not carry into this one.
        SGBaseInfo.gSessionObj = null;
        SGControlCenter.getInstance().setContext(null);
        SGFloatView.getInstance().onDestroyFloatView();
        // Granted before the activity is built, so permission checks made while it is created
        // already see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Registered before the build so the result codes from start-up reach this session's
        // results list.
        DCSDK.getInstance().setSDKListener(this);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Blocks until result code 1 has been recorded, or fails with "timed out".
        await(() -> results.contains(1));
    }

    /** A started game with player01 registered and logged in. */
    static GameSession loggedIn() throws Exception {
        GameSession game = new GameSession();
        // Registration calls the handler directly, so no request is needed, and the login then
        // goes through the real dialog.
        game.register("player01", "secret1");
        game.logIn("player01", "secret1");
        // logIn only clicks the button, so the wait for the login callback happens here.
        game.await(() -> game.user != null);
        return game;
    }

    /**
     * Each of up to 300 rounds idles the main looper, checks the condition and sleeps 20 ms, so a
     * condition that never holds fails after about six seconds of sleeping. Because the check
     * comes after the idle, even a condition that is already true costs one idle.
     */
    void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the newest dialog is of the given type and showing. */
    <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        // Only the newest dialog is checked: if a different dialog opens on top of the wanted one,
        // this times out even though the wanted one is still showing.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    String toast() {
        // Idles first so toasts that were posted have been shown; if no toast has appeared, the
        // result is null.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void fill(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    SGLoginDialog logIn(String account, String password) throws InterruptedException {
        // Asking the SDK to log in opens the login dialog; the agreement box is ticked along with
        // the fields before the login button is clicked.
        DCSDK.getInstance().getUser().login();
        SGLoginDialog dialog = dialog(SGLoginDialog.class);
        fill(dialog, SGR.id.sg_account_login_account, account);
        fill(dialog, SGR.id.sg_account_login_password, password);
        ((CheckBox) dialog.findViewById(SGR.id.sg_cbox_register_agreement)).setChecked(true);
        dialog.findViewById(SGR.id.sg_account_login_log).performClick();
        return dialog;
    }

    /** The form last posted to path. */
    Map<String, String> sent(String path) {
        // Wraps the handler currently installed at path, so it must be called before the request
        // is sent. Each post adds its fields into the same map without clearing it, so keys from
        // an earlier post stay unless a later post overwrites them. If no handler is installed at
        // path, the wrapper throws when a request arrives.
        Map<String, String> sent = new ConcurrentHashMap<>();
        Function<Map<String, String>, String> handler = server.handlers.get(path);
        server.handlers.put(path, p -> {
            sent.putAll(p);
            return handler.apply(p);
        });
        return sent;
    }

    /** Reports entering the game on server s1 as role r1 and waits for the floating button. */
    void enterGame() throws InterruptedException {
        UserExtraData data = new UserExtraData();
        // Type 3 is the report that brings up the floating button this method then waits for.
        data.setDataType(3);
        data.setServerID("s1");
        data.setRoleID("r1");
        data.setRoleName("hero");
        data.setRoleLevel("12");
        data.setPower("12k");
        data.setVip("5");
        DCSDK.getInstance().getUser().submitExtraData(data);
        await(() -> SGFloatView.getInstance().isShowing());
    }

    void register(String account, String password) {
        // Goes straight to the handler, so an account name that already exists only produces a
        // failure reply that is ignored here.
        server.handlers.get("/sdk/user/register").apply(Map.of("account", account, "password", password));
    }

    @Override
    public void onResult(int code, String msg) {
        // Each code is appended in arrival order, and duplicates are kept.
        results.add(code);
    }

    @Override
    public void onLoginResult(UserParams userParams) {
        user = userParams;
    }

    @Override
    public void onSwitchAccount() {
        switched = true;
    }
}
