/*
 * Drives the account flows end to end through the SDK's dialogs in Robolectric. Each test starts a
 * new GameSession and stops its server after. Tests open dialogs through DCSDK login, fill fields,
 * click buttons, then use game.await on the login result, a toast or a server-side record. Login
 * success shows up as game.user. The stored "loginAccounts" value shows which credentials were
 * kept.
 */
package com.game.core;

import static com.game.core.GameSession.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dc.sdk.DCSDK;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.SGLoginDialog;
import com.zentavo.mobile.dialog.SGPhoneRegisterDialog;
import com.zentavo.mobile.dialog.SGRegisterDialog;
import com.zentavo.mobile.dialog.SGSetPwdDialog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.utils.ImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private GameSession game;

    @Before
    public void start() throws Exception {
        // A fresh session per test, so no user or dialog carries over from the test before.
        game = new GameSession();
    }

    @After
    public void stop() {
        // Stopped after every test, so each one binds its own server.
        game.server.stop();
    }

    @Test
    public void loginReportsTheUserToTheGameAndKeepsTheAccount() throws Exception {
        // Registration comes first, so the login below has an account on the server.
        game.register("player01", "secret1");
        game.logIn("player01", "secret1");
        // Login finishes off the test thread, so the test waits for the user to be reported.
        game.await(() -> game.user != null);
        assertEquals("player01", game.user.getUserName());
        // The uid the game gets must be the SDK session's uid.
        assertEquals(SGBaseInfo.gSessionObj.getUid(), game.user.getUserId());
        // Stored as account, "@", password, "#": "player01" and "secret1" give
        // "player01@secret1#".
        assertEquals("player01@secret1#", ImageUtils.getStringKeyForValue(game.activity, "loginAccounts"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheDialogAgain() throws Exception {
        game.register("player01", "secret1");
        SGLoginDialog dialog = game.logIn("player01", "wrong1");
        // The message shown is the one the server sent, so the test waits for that exact text.
        game.await(() -> "账号或密码错误".equals(game.toast()));
        // The login dialog is shown again so the player can retry, and no user reaches the game.
        assertTrue(dialog.isShowing());
        assertNull(game.user);
    }

    @Test
    public void registeringLogsTheNewAccountIn() throws Exception {
        DCSDK.getInstance().getUser().login();
        // The register link swaps the login dialog for the register dialog.
        game.dialog(SGLoginDialog.class).findViewById(SGR.id.sg_account_login_reg).performClick();
        SGRegisterDialog dialog = game.dialog(SGRegisterDialog.class);
        fill(dialog, SGR.id.sg_account_register_account_dialog, "player02");
        fill(dialog, SGR.id.sg_account_register_password_dialog, "secret2");
        ((CheckBox) dialog.findViewById(SGR.id.sg_cbox_register_agreement)).setChecked(true);
        // Registering also logs in, so the game gets the new user without a separate login.
        dialog.findViewById(SGR.id.sg_account_register_log_dialog).performClick();
        game.await(() -> game.user != null);
        assertEquals("player02", game.user.getUserName());
    }

    @Test
    public void registerAndLoginFormsCheckTheirRules() throws Exception {
        // Waits until the stored agreement_switch is 1, so the agreement check below runs with the
        // switch on.
        game.await(() -> ImageUtils.getIntKeyForValue(game.activity, "agreement_switch") == 1);
        DCSDK.getInstance().getUser().login();
        SGLoginDialog login = game.dialog(SGLoginDialog.class);
        fill(login, SGR.id.sg_account_login_account, "player01");
        login.findViewById(SGR.id.sg_account_login_log).performClick();
        // The agreement is checked before the fields: with an account but no tick, this message
        // comes first.
        assertEquals("请先阅读并同意用户协议", game.toast());
        ((CheckBox) login.findViewById(SGR.id.sg_cbox_register_agreement)).setChecked(true);
        login.findViewById(SGR.id.sg_account_login_log).performClick();
        // Once ticked, the empty password is the next rule to fail.
        assertEquals("账号和密码不能为空", game.toast());
        // The password field is masked as a text password.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) login.findViewById(SGR.id.sg_account_login_password)).getInputType());

        login.findViewById(SGR.id.sg_account_login_reg).performClick();
        SGRegisterDialog register = game.dialog(SGRegisterDialog.class);
        ((CheckBox) register.findViewById(SGR.id.sg_cbox_register_agreement)).setChecked(true);
        fill(register, SGR.id.sg_account_register_account_dialog, "pl-01");
        fill(register, SGR.id.sg_account_register_password_dialog, "secret2");
        register.findViewById(SGR.id.sg_account_register_log_dialog).performClick();
        // "pl-01" has five characters and a hyphen, so it breaks the account rule before any
        // request is made.
        assertEquals("账号须为6-18位字母或数字", game.toast());
        fill(register, SGR.id.sg_account_register_account_dialog, "player02");
        // "12345" has five characters, one short of the six-character minimum.
        fill(register, SGR.id.sg_account_register_password_dialog, "12345");
        register.findViewById(SGR.id.sg_account_register_log_dialog).performClick();
        assertEquals("密码不能小于6个字符", game.toast());
    }

    @Test
    public void nextLoginUsesTheSavedTokenAndLogoutSwitchesTheAccount() throws Exception {
        game.register("player01", "secret1");
        game.logIn("player01", "secret1");
        game.await(() -> game.user != null);
        // Clearing the user makes the next await see only the second login.
        game.user = null;
        // No dialog is filled here: this login uses the token kept from the first one.
        DCSDK.getInstance().getUser().login();
        game.await(() -> game.user != null);
        assertEquals("player01", game.user.getUserName());

        DCSDK.getInstance().getUser().logout();
        // Logout is reported to the game as an account switch.
        game.await(() -> game.switched);
        // Logout clears the SDK session.
        assertNull(SGBaseInfo.gSessionObj);
        DCSDK.getInstance().getUser().login();
        // After logout the saved token is not reused, and the login dialog is shown.
        game.dialog(SGLoginDialog.class);
    }

    @Test
    public void aPhoneLoginAfterAnAccountLoginKeepsNoPassword() throws Exception {
        // Both names and passwords are at least six letters or digits, so they pass the register
        // rules.
        game.register("monk1234", "zen12345");
        game.logIn("monk1234", "zen12345");
        game.await(() -> game.user != null);
        DCSDK.getInstance().getUser().logout();
        game.await(() -> game.switched);
        game.user = null;
        DCSDK.getInstance().getUser().login();
        game.dialog(SGLoginDialog.class).findViewById(SGR.id.text_phone_login).performClick();
        SGPhoneRegisterDialog phone = game.dialog(SGPhoneRegisterDialog.class);
        fill(phone, SGR.id.edt_phone_number, "13511112222");
        phone.findViewById(SGR.id.text_get_phone_code).performClick();
        // The stub server records each code it sends by phone number, and the test reads the code
        // back from there.
        game.await(() -> game.server.phoneCodes.containsKey("13511112222"));
        fill(phone, SGR.id.edt_phone_code, game.server.phoneCodes.get("13511112222"));
        ((CheckBox) phone.findViewById(SGR.id.sg_cbox_register_agreement)).setChecked(true);
        phone.findViewById(SGR.id.sg_fast_login_by_phone).performClick();
        game.await(() -> game.user != null);
        // After the phone login, the stored accounts still hold only the earlier account login,
        // with no entry for the phone.
        assertEquals("monk1234@zen12345#", ImageUtils.getStringKeyForValue(game.activity, "loginAccounts"));
    }

    @Test
    public void resettingThePasswordOfAPhoneNoAccountHoldsSaysSo() throws Exception {
        DCSDK.getInstance().getUser().login();
        game.dialog(SGLoginDialog.class).findViewById(SGR.id.sg_login_forget_password).performClick();
        SGSetPwdDialog reset = game.dialog(SGSetPwdDialog.class);
        fill(reset, SGR.id.sg_setpwd_phone_dialog, "13511112222");
        // The code is typed by hand, since the test expects the server to refuse the phone first.
        fill(reset, SGR.id.sg_setpwd_phone_code_dialog, "123456");
        fill(reset, SGR.id.sg_setpwd_password_dialog, "secret3");
        reset.findViewById(SGR.id.sg_setpwd_log_dialog).performClick();
        // The refusal comes from the server, so the test waits for the toast rather than reading
        // it at once.
        game.await(() -> "该手机号未绑定账号".equals(game.toast()));
    }
}
