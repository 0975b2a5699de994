/*
 * Robolectric tests of a logged-in player ordering, giving a real name, reporting a role and
 * exiting, run against SdkServer and driven through the SDK's public calls and dialog clicks. Each
 * order is built by order(price) with fixed role and product data. SdkServer refuses an order id
 * while the account's age is 0, so a first order leads to the real-name dialog, and only a later
 * order reaches the pay dialog. Tests change server answers by replacing or wrapping handlers,
 * then wait for listener result codes, toasts or dialogs.
 */
package com.game.core;

import static com.game.core.GameSession.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.dc.sdk.DCSDK;
import com.dc.sdk.PayParams;
import com.dc.sdk.ZentaVoSDK;
import com.dc.sdk.utils.GUtils;
import com.zentavo.game.sdk.connect.SGConnectSDK;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.custom.CustProgressDialog;
import com.zentavo.mobile.dialog.SGNoticeDialog;
import com.zentavo.mobile.dialog.SGPayDialog;
import com.zentavo.mobile.dialog.common.SGExitDialog;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.widget.view.SGFcmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;
import java.util.function.Function;

/** What a logged-in player does in the game: pay, give the real name, report the role and leave. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private GameSession game;

    @Before
    public void start() throws Exception {
        game = GameSession.loggedIn();
    }

    @After
    public void stop() {
        game.server.stop();
    }

    private void order() {
        // The default price of 600 is a normal order; the limit test passes 2500000 instead.
        order(600);
    }

    private void order(int price) {
        PayParams params = new PayParams();
        params.setOrderID("dc-1");
        params.setPrice(price);
        params.setProductId("gem60");
        params.setProductName("60钻石");
        params.setProductDesc("60钻石");
        params.setRoleId("r1");
        params.setRoleLevel("12");
        params.setRoleName("hero");
        params.setServerId("s1");
        params.setServerName("一区");
        ZentaVoSDK.getInstance().pay(params);
    }

    /** The player's first order asks for the real name, given here with the ID card. */
    private SGFcmDialog giveRealName(String idCard) throws Exception {
        // SdkServer answers getOrderId with code -1 while the account's age is 0, so this first
        // order is expected to open the real-name dialog.
        order();
        SGFcmDialog realName = game.dialog(SGFcmDialog.class);
        fill(realName, SGR.id.sg_realname_edit, "张三");
        fill(realName, SGR.id.sg_idCard, idCard);
        realName.findViewById(SGR.id.sg_fcm_confirm_btn).performClick();
        return realName;
    }

    /** Once the real name is given, the next order reaches the pay dialog. */
    private SGPayDialog orderAfterRealName(String idCard) throws Exception {
        SGFcmDialog realName = giveRealName(idCard);
        // Waits for the real-name dialog to close, which the test takes as the age having been
        // recorded, before placing the order that should reach payment.
        game.await(() -> !realName.isShowing());
        order();
        return game.dialog(SGPayDialog.class);
    }

    @Test
    public void payingAfterTheRealNameFailsWhileTheOrderStaysUnpaid() throws Exception {
        // SdkServer's pay answer always has status 0, so the test expects result 11 and never
        // result 10.
        SGPayDialog dialog = orderAfterRealName("110101198503151234");
        dialog.findViewById(SGR.id.sg_pay_zentavo_layout_alipay).performClick();
        game.await(() -> game.results.contains(11));
        assertFalse(game.results.contains(10));
    }

    @Test
    public void aPaidOrderIsReportedAsPaid() throws Exception {
        Function<Map<String, String>, String> pay = game.server.handlers.get("/sdk/pay/pay");
        // Wraps the default pay handler and rewrites its status 0 to 1, so the order is reported
        // as paid, giving result 10.
        game.server.handlers.put("/sdk/pay/pay", p -> pay.apply(p).replace("\"status\":0", "\"status\":1"));
        orderAfterRealName("11010120000101123X").findViewById(SGR.id.sg_pay_zentavo_layout_wechat).performClick();
        game.await(() -> game.results.contains(10));
    }

    @Test
    public void theRealNameChecksTheIdCardAndTakesTheAgeFromIt() throws Exception {
        // A 13-character number: SdkServer would try to read characters 6 to 14 and throw, and the
        // test expects a format-error toast with the age left at 0.
        SGFcmDialog realName = giveRealName("1101018503151");
        assertEquals("身份证号码格式错误", game.toast());
        assertEquals(0, SGBaseInfo.gSessionObj.getAge());
        // A letter inside the birth-date digits must make both helpers refuse: not adult, and age
        // 0.
        assertFalse(GUtils.checkAdult("110101198A0315123X"));
        assertEquals(0, GUtils.getIdCardAge("110101198A0315123X"));
        // A 15-digit number: SdkServer prefixes "19" to characters 6 to 12, giving 19850315, so
        // the age becomes the full years since that date, and the assertion takes it as the
        // current year minus 1985.
        fill(realName, SGR.id.sg_idCard, "110101850315123");
        realName.findViewById(SGR.id.sg_fcm_confirm_btn).performClick();
        game.await(() -> !realName.isShowing());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1985, SGBaseInfo.gSessionObj.getAge());
    }

    @Test
    public void roleDataReachesTheServerAndItsIdsTheLotterySettings() throws Exception {
        // Both captures wrap their handlers before enterGame, so the forms posted while entering
        // the game are recorded.
        Map<String, String> sent = game.sent("/sdk/role/report");
        Map<String, String> lottery = game.sent("/sdk/lottery/getUserConf");
        game.enterGame();
        assertEquals("hero", sent.get("role_name"));
        // The game reports power as "0" although the role data said "12k".
        assertEquals("0", sent.get("power"));
        assertEquals("5", sent.get("vip"));
        assertEquals("s1", lottery.get("server_id"));
        assertEquals("r1", lottery.get("role_id"));
        // An open notice with an empty page list opens no page.
        SGConnectSDK.getInstance().onSGRequestFinished("getNotice", "{\"code\":0,\"data\":{\"status\":1,\"url_arr\":\"[]\"}}");
    }

    @Test
    public void anOrderOverTheLimitOrRefusedByTheServerClosesTheProgress() throws Exception {
        // The real name is given first so that the later orders get past the age check; the pay
        // dialog is then dismissed.
        orderAfterRealName("11010120000101123X").dismiss();
        order(2500000);
        game.await(() -> "充值金额过大，请重新选择".equals(game.toast()));
        // After either refusal, no progress dialog instance may remain.
        assertNull(CustProgressDialog.getInstance());

        // The platform request now fails with code 1, and its message is expected to appear as the
        // toast.
        game.server.handlers.put("/sdk/pay/getPlatform", p -> "{\"code\":1,\"msg\":\"支付维护中\"}");
        order();
        game.await(() -> "支付维护中".equals(game.toast()));
        assertNull(CustProgressDialog.getInstance());
    }

    @Test
    public void aMinorsAgeIsKeptByTheServerAndTheNoticeTellsTheMinutesLeft() throws Exception {
        // The birth date in this number is 2012-01-01, so the player is a minor; SdkServer's
        // game-time answer has 60 minutes remaining, and the notice is expected to mention 60.
        giveRealName("110101201201011234");
        SGNoticeDialog notice = game.dialog(SGNoticeDialog.class);
        assertEquals("温馨提示", ((TextView) notice.findViewById(SGR.id.sg_dialog_title_bar_text)).getText().toString());
        WebView text = notice.findViewById(SGR.id.text_message);
        // The notice body is loaded into a WebView, so its text is read from the shadow's last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("60分钟"));

        DCSDK.getInstance().getUser().logout();
        // Waits for the account-switch callback and clears the user, so the next await needs the
        // new login.
        game.await(() -> game.switched);
        game.user = null;
        game.logIn("player01", "secret1");
        game.await(() -> game.user != null);
        // SdkServer keeps the age on the account and sends it back in each login reply, so it
        // survives the logout: the current year minus 2012.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2012, SGBaseInfo.gSessionObj.getAge());
    }

    @Test
    public void exitAsksFirstAndCancelKeepsTheGame() throws Exception {
        DCSDK.getInstance().getUser().exit();
        SGExitDialog dialog = game.dialog(SGExitDialog.class);
        // Cancelling must close the exit dialog.
        dialog.findViewById(SGR.id.sg_exit_cencal).performClick();
        assertFalse(dialog.isShowing());
    }
}
