package com.game.core;

import static com.game.core.GameSession.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dc.sdk.DCSDK;
import com.dc.sdk.PayParams;
import com.dc.sdk.UserExtraData;
import com.dc.sdk.ZentaVoSDK;
import com.zentavo.mobile.base.SGR;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/** What a logged-in player does in the game: pay, report the role and leave. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private GameSession game;

    @Before
    public void start() throws Exception {
        game = new GameSession();
        game.register("player01", "secret1");
        game.logIn("player01", "secret1");
        game.await(() -> game.user != null);
    }

    @After
    public void stop() {
        game.server.stop();
    }

    private void order() {
        PayParams params = new PayParams();
        params.setOrderID("dc-1");
        params.setPrice(600);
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

    /** The player's first order asks for the real name; once it is given, the next order reaches the pay dialog. */
    private SGPayDialog orderAfterRealName(String idCard) throws Exception {
        order();
        SGFcmDialog realName = game.dialog(SGFcmDialog.class);
        fill(realName, SGR.id.sg_realname_edit, "张三");
        fill(realName, SGR.id.sg_idCard, idCard);
        realName.findViewById(SGR.id.sg_fcm_confirm_btn).performClick();
        game.await(() -> !realName.isShowing());
        order();
        return game.dialog(SGPayDialog.class);
    }

    @Test
    public void payingAfterTheRealNameFailsWhileTheOrderStaysUnpaid() throws Exception {
        SGPayDialog dialog = orderAfterRealName("110101198503151234");
        dialog.findViewById(SGR.id.sg_pay_zentavo_layout_alipay).performClick();
        game.await(() -> game.results.contains(11));
        assertFalse(game.results.contains(10));
    }

    @Test
    public void aPaidOrderIsReportedAsPaid() throws Exception {
        Function<Map<String, String>, String> pay = game.server.handlers.get("/sdk/pay/pay");
        game.server.handlers.put("/sdk/pay/pay", p -> pay.apply(p).replace("\"status\":0", "\"status\":1"));
        orderAfterRealName("11010120000101123X").findViewById(SGR.id.sg_pay_zentavo_layout_wechat).performClick();
        game.await(() -> game.results.contains(10));
    }

    @Test
    public void theRealNameChecksTheIdCardAndTakesTheAgeFromIt() throws Exception {
        order();
        SGFcmDialog realName = game.dialog(SGFcmDialog.class);
        fill(realName, SGR.id.sg_realname_edit, "张三");
        fill(realName, SGR.id.sg_idCard, "1101018503151");
        realName.findViewById(SGR.id.sg_fcm_confirm_btn).performClick();
        assertEquals("身份证号码格式错误", game.toast());
        assertEquals(0, SGBaseInfo.gSessionObj.getAge());
        fill(realName, SGR.id.sg_idCard, "110101850315123");
        realName.findViewById(SGR.id.sg_fcm_confirm_btn).performClick();
        game.await(() -> !realName.isShowing());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1985, SGBaseInfo.gSessionObj.getAge());
    }

    @Test
    public void roleDataReachesTheServerWithUnreadableNumbersAsZero() throws Exception {
        Map<String, String> sent = new ConcurrentHashMap<>();
        Function<Map<String, String>, String> report = game.server.handlers.get("/sdk/role/report");
        game.server.handlers.put("/sdk/role/report", p -> {
            String reply = report.apply(p);
            if (reply.startsWith("{\"code\":0")) {
                sent.putAll(p);
            }
            return reply;
        });
        UserExtraData data = new UserExtraData();
        data.setDataType(3);
        data.setServerID("s1");
        data.setRoleID("r1");
        data.setRoleName("hero");
        data.setRoleLevel("12");
        data.setPower("12k");
        data.setVip("5");
        DCSDK.getInstance().getUser().submitExtraData(data);
        game.await(() -> !sent.isEmpty());
        assertEquals("hero", sent.get("role_name"));
        assertEquals("0", sent.get("power"));
        assertEquals("5", sent.get("vip"));
    }

    @Test
    public void exitAsksFirstAndCancelKeepsTheGame() throws Exception {
        DCSDK.getInstance().getUser().exit();
        SGExitDialog dialog = game.dialog(SGExitDialog.class);
        dialog.findViewById(SGR.id.sg_exit_cencal).performClick();
        assertFalse(dialog.isShowing());
    }
}
