/*
 * Robolectric tests that log a player in, then drive the floating button and the dialogs it opens
 * by touching and clicking views, and check what appears: message titles, a gift code copied to
 * the clipboard, the wallet and its history, voucher overlays and leftover timer threads. Each
 * test gets a new GameSession in start and stops its server in stop. Tests change SdkServer
 * answers by replacing entries in game.server.handlers before the step that needs them, or add
 * data by calling the /stub handlers directly. Waiting always goes through game.await or
 * game.dialog, which idle the main looper between checks.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dc.sdk.DCSDK;
import com.zentavo.mobile.base.SGR;
import com.zentavo.mobile.dialog.SGFloatMenuDialog;
import com.zentavo.mobile.dialog.SGHongbaoDialog;
import com.zentavo.mobile.dialog.SGHongbaoRechangeDialog;
import com.zentavo.mobile.dialog.SGKeFuDialog;
import com.zentavo.mobile.dialog.SGMessageDialog;
import com.zentavo.mobile.dialog.SGMinorNoticeDialog;
import com.zentavo.mobile.dialog.SGNoticeDialog;
import com.zentavo.mobile.dialog.SGPackMoneyDetailsDialog;
import com.zentavo.mobile.dialog.SGQADialog;
import com.zentavo.mobile.dialog.SGQaAdPopupDialog;
import com.zentavo.mobile.dialog.SGQrcodeDialog;
import com.zentavo.mobile.dialog.SGVoucherDialog;
import com.zentavo.mobile.floatView.SGFloatView;
import com.zentavo.mobile.status.SGBaseInfo;
import com.zentavo.mobile.widget.view.SGGiftDialog;
import com.zentavo.mobile.widget.view.SGMsgDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** What a player in the game reaches from the floating button. */
@RunWith(RobolectricTestRunner.class)
public class FloatTest {
    /**
     * Replaced before every test by start, so no dialog, user or server handler carries over from
     * one test to the next.
     */
    private GameSession game;

    @Before
    public void start() throws Exception {
        // loggedIn returns only after the login callback has delivered a user, so every test
        // begins with player01 signed in.
        game = GameSession.loggedIn();
    }

    @After
    public void stop() {
        // Stops the HttpServer this test's session started; each session binds its own port, so
        // this only shuts down this test's server.
        game.server.stop();
    }

    private String clipboard() {
        // Reads the first item of the primary clip; if nothing has been copied yet, getPrimaryClip
        // gives null and this throws instead of returning.
        return game.activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** With the red-packet version on, a tap slides the button out and the next opens the wallet. */
    private SGHongbaoDialog wallet() throws Exception {
        // The default SdkServer answer has sdk 0 and zero amounts; this one has sdk 1 and amounts
        // of 10. It is installed before enterGame, so every request made from then on gets it.
        game.server.handlers.put("/sdk/hongbao/getSetting", p -> "{\"ret\":0,\"data\":{\"sdk\":1,\"end_time\":\"\","
                + "\"sum_amount\":\"10\",\"give_amount\":\"10\",\"conditions\":[]}}");
        game.enterGame();
        tapTheButton();
        tapTheButton();
        return game.dialog(SGHongbaoDialog.class);
    }

    private void tapTheButton() throws InterruptedException {
        View button = SGFloatView.getInstance().getContentView().findViewById(SGR.id.img_floatwindows);
        // Down and up share one time and point (0, 0), with no move event between them.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // A condition that is already true makes await idle the main looper once and return, which
        // lets work posted by the touch run before the next tap.
        game.await(() -> true);
    }

    private static Set<Thread> timerThreads() {
        // java.util.Timer names its threads "Timer-" plus a number unless given a name, so this
        // collects the threads of every such timer in the JVM, not only the game's.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    /** The pushed-voucher overlays laid over the game. */
    private List<View> vouchers() {
        // Only direct children of the activity's content frame are checked; a child counts as a
        // voucher overlay when a text_know view is anywhere inside it.
        ViewGroup content = game.activity.findViewById(android.R.id.content);
        return IntStream.range(0, content.getChildCount()).mapToObj(content::getChildAt)
                .filter(child -> child.findViewById(SGR.id.text_know) != null).collect(Collectors.toList());
    }

    /** Opens 消息 from the float menu and returns the titles it shows once loaded. */
    private String messages() throws Exception {
        // Entering the game is what brings up the floating button that the next click uses.
        game.enterGame();
        SGFloatView.getInstance().getContentView().findViewById(SGR.id.layout_float_message_left).performClick();
        // The float menu is opened first, and its message entry then opens the message dialog.
        game.dialog(SGFloatMenuDialog.class).findViewById(SGR.id.sg_float_menu_msg).performClick();
        SGMsgDialog dialog = game.dialog(SGMsgDialog.class);
        ViewGroup container = dialog.findViewById(SGR.id.sg_personcenter_fragment);
        // The list is filled after a reply arrives, so this waits until the container has a child
        // and that child has a child of its own.
        game.await(() -> container.getChildCount() > 0 && ((ViewGroup) container.getChildAt(0)).getChildCount() > 0);
        // Only the text of the first grandchild is read; if that view is not a TextView, the cast
        // throws.
        String titles = ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString();
        // Dismissing is needed for a second call: game.dialog only checks the newest dialog, so a
        // message dialog left showing would be returned at once, before its content reloads.
        dialog.dismiss();
        return titles;
    }

    @Test
    public void theMessageIconOpensTheMenuWithThePlayersMessageGiftAndService() throws Exception {
        String uid = SGBaseInfo.uid();
        // These calls go straight to the handler functions rather than over HTTP, and they store a
        // message and a gift for the logged-in uid.
        game.server.handlers.get("/stub/message/add").apply(Map.of("uid", uid, "title", "维护公告"));
        game.server.handlers.get("/stub/gift/add").apply(Map.of("uid", uid, "name", "新手礼包", "code", "GIFT-01"));
        // A gift for another uid is seeded so that the count of exactly one below shows the list
        // is filtered by player.
        game.server.handlers.get("/stub/gift/add").apply(Map.of("uid", "other", "name", "礼包", "code", "GIFT-02"));
        assertEquals("维护公告", messages());
        // messages() has already entered the game, so the floating button exists here; the menu
        // reference is reused afterwards for the service entry.
        SGFloatView.getInstance().getContentView().findViewById(SGR.id.layout_float_message_left).performClick();
        SGFloatMenuDialog menu = game.dialog(SGFloatMenuDialog.class);

        menu.findViewById(SGR.id.sg_float_menu_gift).performClick();
        ListView gifts = game.dialog(SGGiftDialog.class).findViewById(SGR.id.sg_listview_fragment_gift);
        // Waits for a nonempty adapter before asserting the count, because the list fills only
        // after the server's reply.
        game.await(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() > 0);
        assertEquals(1, gifts.getAdapter().getCount());
        // A row view is built from the adapter for the click, and the click is expected to copy
        // that gift's code, GIFT-01, to the clipboard.
        gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
        assertEquals("GIFT-01", clipboard());

        menu.findViewById(SGR.id.sg_float_menu_kf).performClick();
        // Passes only if a service dialog becomes the newest showing dialog; otherwise await
        // throws "timed out".
        game.dialog(SGKeFuDialog.class);
    }

    @Test
    public void aNewActivityGetsItsOwnDialogs() throws Exception {
        // A second plain Activity, built and set up by Robolectric, that the game has never used.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Each factory is called with the game's activity first and then with next; assertSame on
        // getActivity checks that the second call does not return a dialog still tied to the first
        // activity.
        for (Activity activity : new Activity[] {game.activity, next}) {
            assertSame(activity, SGFloatMenuDialog.getInstance(activity).getActivity());
            assertSame(activity, SGKeFuDialog.getInstance(activity).getActivity());
            assertSame(activity, SGQrcodeDialog.getInstance(activity, null).getActivity());
            assertSame(activity, SGNoticeDialog.getInstance(activity, "", 2).getActivity());
            assertSame(activity, SGQADialog.getInstance(activity, "", null).getActivity());
            assertSame(activity, SGVoucherDialog.getInstance(activity, "", null).getActivity());
            assertSame(activity, SGQaAdPopupDialog.getInstance(activity, "").getActivity());
            assertSame(activity, SGMinorNoticeDialog.getInstance(activity, 0, "").getActivity());
        }
    }

    @Test
    public void aSecondCountdownReplacesTheVoucherAndADestroyedButtonLeavesNoTimers() throws Exception {
        // Timer threads that already exist are recorded first, so the final check ignores threads
        // that were started before this test.
        Set<Thread> before = timerThreads();
        // Replaces the default empty list with an object carrying a url, so entering the game
        // produces a voucher overlay.
        game.server.handlers.put("/sdk/coupon/getPushCoupon", p -> "{\"code\":0,\"msg\":\"\",\"data\":{\"url\":\"\"}}");
        game.enterGame();
        game.await(() -> vouchers().size() > 0);
        List<View> first = vouchers();
        // Starting the float view a second time is the second countdown; the wait ends once the
        // overlay list differs from the first snapshot.
        SGFloatView.getInstance().startFloatView(game.activity);
        // View does not override equals, so the lists compare their views by identity, and any new
        // overlay view makes them differ.
        game.await(() -> !vouchers().equals(first));
        // Exactly one overlay must be left, so the new one has replaced the old one and is not
        // stacked on top of it.
        assertEquals(1, vouchers().size());

        tapTheButton();
        tapTheButton();
        // Destroyed after the button has slid out and back; every Timer thread started since the
        // snapshot must then end, or await times out.
        SGFloatView.getInstance().onDestroyFloatView();
        game.await(() -> before.containsAll(timerThreads()));
    }

    @Test
    public void theHeightAnimationRunsFromTheStartToTheEndHeight() {
        View view = new View(game.activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 10));
        // Animates the view from a height of 10 to 200 while its width stays at 100.
        SGFloatView.changeViewHeightAnimatorStart(view, 10, 200);
        // The main looper's clock is moved ahead by four seconds, so the animator runs to its end
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(200, view.getLayoutParams().height);
        assertEquals(100, view.getLayoutParams().width);
    }

    @Test
    public void messagesOpenAgainAndFollowTheLoggedInPlayer() throws Exception {
        // Seeds one message for player01 only; player02 is registered later with a new uid that
        // has no messages.
        game.server.handlers.get("/stub/message/add").apply(Map.of("uid", SGBaseInfo.uid(), "title", "维护公告"));
        assertEquals("维护公告", messages());
        // A second call checks that the dialog opens again and reloads after the first one was
        // dismissed.
        assertEquals("维护公告", messages());
        DCSDK.getInstance().getUser().logout();
        game.register("player02", "secret2");
        // Cleared before the new login so the await below cannot pass on player01's earlier value.
        game.user = null;
        game.logIn("player02", "secret2");
        game.await(() -> game.user != null);
        // The new player has no stored messages, so the dialog shows its empty text instead of
        // player01's title.
        assertEquals("暂无消息", messages());
    }

    @Test
    public void bindingWeChatLeadsToTheQrScreenWhoseCopyReturnsToTheWallet() throws Exception {
        SGHongbaoDialog wallet = wallet();
        // Registers com.tencent.mm as installed in the shadow package manager before the bind
        // button is tapped.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(game.activity.getPackageManager()).installPackage(weChat);
        wallet.findViewById(SGR.id.text_hongbao_bang).performClick();
        SGMessageDialog bind = game.dialog(SGMessageDialog.class);
        // The bind dialog on screen must be the same object that the static getInstance returns.
        assertSame(bind, SGMessageDialog.getInstance());
        bind.findViewById(SGR.id.text_hongbao_dialog_bang).performClick();
        // The QR dialog is fetched through its factory with the wallet passed in, then awaited
        // until it shows, rather than taken from game.dialog.
        SGQrcodeDialog qr = SGQrcodeDialog.getInstance(game.activity, wallet);
        game.await(qr::isShowing);
        qr.findViewById(SGR.id.text_copy_qrcode).performClick();
        assertEquals("示例公众号", clipboard());
        assertFalse(qr.isShowing());
        // Copying closes the QR dialog and leaves the wallet beneath it showing.
        assertTrue(wallet.isShowing());

        // Built directly with null for both trailing arguments; tapping its bind button must still
        // close it.
        SGMessageDialog withoutCallback = new SGMessageDialog(game.activity, "提现将转入绑定的微信", "绑定微信", null, null);
        withoutCallback.show();
        withoutCallback.findViewById(SGR.id.text_hongbao_dialog_bang).performClick();
        assertFalse(withoutCallback.isShowing());
    }

    @Test
    public void theWalletHistoryShowsItsEmptyTextOnlyWithoutRows() throws Exception {
        // Replaces the default withdraw answer, which fails, with a success, so a withdrawal
        // leaves a history row.
        game.server.handlers.put("/sdk/hongbao/withdraw", p -> "{\"code\":0,\"msg\":\"\",\"data\":"
                + "{\"balance\":\"9\",\"money\":\"1\",\"time\":\"2026-12-25\"}}");
        SGHongbaoDialog wallet = wallet();
        wallet.findViewById(SGR.id.text_hongbao_amonut_detail).performClick();
        SGPackMoneyDetailsDialog history = game.dialog(SGPackMoneyDetailsDialog.class);
        // No withdrawal has happened yet, so the history shows its empty text.
        assertEquals(View.VISIBLE, history.findViewById(SGR.id.text_packmoney_details_empty).getVisibility());
        // Dismissed so that game.dialog below waits for a freshly opened history dialog instead of
        // returning this one.
        history.dismiss();

        wallet.findViewById(SGR.id.text_hongbao_rechange).performClick();
        SGHongbaoRechangeDialog amounts = game.dialog(SGHongbaoRechangeDialog.class);
        // findViewWithTag compares with equals, so this finds the option whose tag is the Integer
        // 1.
        amounts.findViewById(SGR.id.layout_money_rechange_select).findViewWithTag(1).performClick();
        amounts.findViewById(SGR.id.text_hongbao_rechange_sure).performClick();
        // The wallet is opened again only after the success toast, so the withdrawal has been
        // answered before the history is read.
        game.await(() -> "提现成功".equals(game.toast()));
        wallet.findViewById(SGR.id.text_hongbao_amonut_detail).performClick();
        history = game.dialog(SGPackMoneyDetailsDialog.class);
        assertEquals(View.GONE, history.findViewById(SGR.id.text_packmoney_details_empty).getVisibility());
    }
}
