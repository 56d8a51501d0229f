/*
 * Runs the recharge and withdraw flows under Robolectric against a stub ApiServer. Each test gets
 * a fresh server and expects member 13800000001 to start with a balance of 50000. The recharge
 * tests go from the property screen to the recharge screen and then the web pay page. They check
 * that money is credited only when the server marks the order paid, and that the page's bridge or
 * its back button sets the result handed back. The withdraw tests open the deposit screen the same
 * way and check its figures, validation toasts, the server-side balance, the card picker and the
 * case with no card. Each screen is built from the intent the previous screen started, because
 * Robolectric records started activities but never launches them.
 */
package com.quanelio.kullo.ishangdai;

import static com.quanelio.kullo.ishangdai.TestSupport.clickRow;
import static com.quanelio.kullo.ishangdai.TestSupport.fetch;
import static com.quanelio.kullo.ishangdai.TestSupport.row;
import static com.quanelio.kullo.ishangdai.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.ui.UserAccountDepositNew;
import com.quanelio.kullo.ishangdai.ui.UserAccountPropertyInfoActivity;
import com.quanelio.kullo.ishangdai.ui.UserAccountRechargeNewActivity;
import com.quanelio.kullo.ishangdai.ui.UserCapitalRecord;
import com.quanelio.kullo.ishangdai.ui.WebRechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import stubserver.ApiServer;

/** Recharge (pay page) and withdraw, from the property screen as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class RechargeWithdrawTest {

    /**
     * Replaced before every test and stopped after it. Tests query and change account state on it
     * directly through balance, uidOf and markPaid.
     */
    private ApiServer server;

    @Before
    public void startServer() {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer(server);
    }

    /**
     * Checks local validation first. Then it opens the pay page for 100 and shows the balance
     * stays 50000 until the server marks the order paid. Finally it shows the bridge call closes
     * both screens with RESULT_OK.
     */
    @Test
    public void rechargeOpensThePayPageAndOnlyAPaidOrderCredits() throws Exception {
        TestSupport.login("13800000001", "123456");
        // The controller is kept, not just the activity, so the property screen can be paused and
        // resumed at the end to make it reload.
        ActivityController<UserAccountPropertyInfoActivity> property = openPropertyScreen();
        UserAccountRechargeNewActivity recharge = Robolectric.buildActivity(UserAccountRechargeNewActivity.class,
                next(property.get(), R.id.button_user_account_capital_recharge)).setup().get();
        // The screen's balance view shows the account's isSum figure (balance 50000 + frozen 10000 + due 22500).
        assertEquals("82,500.00", text(recharge, R.id.textView_user_account_balance));

        // With no amount typed, the click only raises the toast and starts nothing. Validation
        // runs before any navigation.
        recharge.findViewById(R.id.button_user_account_recharge).performClick();
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recharge).getNextStartedActivity());

        ((EditText) recharge.findViewById(R.id.editText_user_account_recharge_amount)).setText("100");
        recharge.findViewById(R.id.button_user_account_recharge).performClick();
        // The pay page is started for a result. That is why its result must later be handed back
        // to the recharge screen by hand.
        ShadowActivity.IntentForResult open = shadowOf(recharge).getNextStartedActivityForResult();
        // Expected URL built from the current user's uuid and the typed amount of 100.
        String payUrl = "http://api.lending.example/v1/lianlian/pay.aspx?tp=pay&uuid=1&money=100";
        assertEquals(payUrl, open.intent.getStringExtra("startURL"));
        // Robolectric does not launch the started screen, so it is built from the recorded intent.
        WebRechargeActivity web = Robolectric.buildActivity(WebRechargeActivity.class, open.intent).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webView);
        assertEquals(payUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals("充值", text(web, R.id.text_title));

        // The page itself (fetched as the web view would): an open order, unpaid, nothing credited.
        assertTrue(fetch(payUrl).contains("未支付"));
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 50000 and 50000.00 would not be equal.
        assertEquals(0, new BigDecimal("50000").compareTo(server.balance("13800000001")));

        // Simulates the payment provider confirming the order. Only after this is 100 credited:
        // 50000 + 100 = 50100.
        server.markPaid(server.uidOf("13800000001"), "100");
        assertEquals(0, new BigDecimal("50100").compareTo(server.balance("13800000001")));

        // The page's script reports success through the bridge.
        Object bridge = shadowOf(webView).getJavascriptInterface("jlcfjs");
        // The bridge is only reachable as Object here, so its method is looked up by name.
        // setAccessible lets the call go through even if the bridge class is not public.
        Method close = bridge.getClass().getMethod("closeWebView");
        close.setAccessible(true);
        close.invoke(bridge);
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // Delivers the pay page's result to the recharge screen. RESULT_OK makes the recharge
        // screen finish itself.
        shadowOf(recharge).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertTrue(recharge.isFinishing());

        // Pausing and resuming the property screen triggers its reload. The new balance arrives
        // asynchronously, so the check waits for it.
        property.pause().resume();
        TextView balance = (TextView) property.get().findViewById(R.id.textView_user_account_capital_current_balance);
        TestSupport.await("the new balance", () -> "50,100.00".equals(balance.getText().toString()));
        // The newest fund record is the 100 recharge, shown with two decimals and the 元 suffix.
        assertEquals(List.of("充值", "100.00元"), firstFundRecord());
    }

    /**
     * An order for 300 is opened, but the page is left with its own back button. The result is
     * RESULT_CANCELED, the recharge screen stays open and the balance stays 50000.
     */
    @Test
    public void payPageClosedWithoutTheBridgeIsCanceledAndCreditsNothing() {
        TestSupport.login("13800000001", "123456");
        UserAccountRechargeNewActivity recharge = Robolectric.buildActivity(UserAccountRechargeNewActivity.class,
                next(openPropertyScreen().get(), R.id.button_user_account_capital_recharge)).setup().get();
        ((EditText) recharge.findViewById(R.id.editText_user_account_recharge_amount)).setText("300");
        recharge.findViewById(R.id.button_user_account_recharge).performClick();
        ShadowActivity.IntentForResult open = shadowOf(recharge).getNextStartedActivityForResult();
        WebRechargeActivity web = Robolectric.buildActivity(WebRechargeActivity.class, open.intent).setup().get();

        web.findViewById(R.id.button_back).performClick();

        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
        shadowOf(recharge).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        // A canceled result leaves the recharge screen open, unlike RESULT_OK in the paid case.
        assertFalse(recharge.isFinishing());
        assertEquals(0, new BigDecimal("50000").compareTo(server.balance("13800000001")));
    }

    /**
     * Needs no login. The pay screen is built directly from the title and startURL extras the
     * recharge screen would pass.
     */
    @Test
    public void payPageFollowsLinksOfItsOwnHostOnlyAsItsScriptHasTheBridge() {
        String payUrl = "http://api.lending.example/v1/lianlian/pay.aspx?tp=pay&uuid=1&money=100";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebRechargeActivity.class)
                .putExtra("title", "充值").putExtra("startURL", payUrl);
        WebView webView = Robolectric.buildActivity(WebRechargeActivity.class, intent).setup().get().findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A URL on another host is not loaded into the view, so the last loaded URL is still the
        // pay URL.
        client.shouldOverrideUrlLoading(webView, "http://www.example.com/");
        assertEquals("another site does not load here", payUrl, shadowOf(webView).getLastLoadedUrl());

        String again = "http://api.lending.example/v1/lianlian/pay.aspx?tp=pay&uuid=1&money=200";
        // A URL on the pay page's own host does load in the same view.
        client.shouldOverrideUrlLoading(webView, again);
        assertEquals(again, shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * The screen shows 50000 as 5.00万元 (万 = 10,000). It shows fees of 2 and a masked single card.
     * A withdrawal of 1000 takes the server balance to 49000, clears the amount field, reloads the
     * withdrawable figure and adds a 提现 record.
     */
    @Test
    public void withdrawShowsTheFiguresAndLowersTheBalance() {
        TestSupport.login("13800000001", "123456");
        UserAccountDepositNew deposit = openDepositScreen();

        assertEquals("5.00万元", text(deposit, R.id.textView_user_account_balance));
        assertEquals("50000", text(deposit, R.id.editText_user_account_deposit_can_deposit));
        assertEquals("2", text(deposit, R.id.editText_user_account_deposit_service_cast));
        assertEquals("0", text(deposit, R.id.editText_user_account_deposit_service_free));
        assertEquals("2", text(deposit, R.id.editText_user_account_deposit_cast_tips));
        // The masked card keeps only the first and last four digits.
        assertEquals("6222 ****  **** 3445", text(deposit, R.id.textView_user_account_deposit_bank_card));
        assertEquals("中国工商银行", text(deposit, R.id.textView_user_account_deposit_bank_name));
        // A single card: nothing to choose, no picker.
        deposit.findViewById(R.id.layout_user_account_bounded_bank).performClick();
        // With a single card, tapping the bank row shows no picker dialog.
        assertNull(deposit.getSupportFragmentManager().findFragmentByTag("PickBankDialogFragment"));

        amount(deposit, "1000");
        deposit.findViewById(R.id.button_user_account_deposit).performClick();

        // The withdrawal reply is asynchronous. Its toast marks that the request has been handled.
        TestSupport.await("the withdrawal", () -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, new BigDecimal("49000").compareTo(server.balance("13800000001")));
        assertEquals("", text(deposit, R.id.editText_user_account_deposit_amount));
        // The withdrawable figure is reloaded after the withdrawal, so the check waits for 49000.
        TestSupport.await("the reloaded figures",
                () -> "49000".equals(text(deposit, R.id.editText_user_account_deposit_can_deposit)));
        assertEquals(List.of("提现", "1,000.00元"), firstFundRecord());
    }

    /**
     * An empty amount is refused on the device. An amount of 60000, over the 50000 balance, is
     * refused by the server, and its message is shown as the toast.
     */
    @Test
    public void withdrawRefusesAnEmptyAmountAndShowsTheServersMessage() {
        TestSupport.login("13800000001", "123456");
        UserAccountDepositNew deposit = openDepositScreen();

        deposit.findViewById(R.id.button_user_account_deposit).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        amount(deposit, "60000");
        deposit.findViewById(R.id.button_user_account_deposit).performClick();
        TestSupport.await("the refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button is clickable again, so the user can retry. Nothing was
        // deducted.
        assertTrue(deposit.findViewById(R.id.button_user_account_deposit).isClickable());
        assertEquals(0, new BigDecimal("50000").compareTo(server.balance("13800000001")));
    }

    /**
     * A second card is added on the server first. The screen still shows the first card until one
     * is picked.
     */
    @Test
    public void withdrawPicksAmongSeveralCards() {
        TestSupport.login("13800000001", "123456");
        BankCardsTest.addCard("招商银行", "6225880011223344");
        UserAccountDepositNew deposit = openDepositScreen();
        assertEquals("中国工商银行", text(deposit, R.id.textView_user_account_deposit_bank_name));

        deposit.findViewById(R.id.layout_user_account_bounded_bank).performClick();
        DialogFragment picker = TestSupport.dialog(deposit, "PickBankDialogFragment");
        ListView list = (ListView) picker.getView().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the added card, showing bank name and masked number.
        assertEquals(List.of("招商银行", "6225 ****  **** 3344"), row(list, 1));
        // The screen hands its cards over again (its onBankDialogReady): the rows are replaced,
        // not repeated.
        deposit.onBankDialogReady();
        assertEquals(2, list.getAdapter().getCount());

        // Picking a row updates both bank fields on the screen and closes the picker.
        clickRow(list, 1);

        assertEquals("招商银行", text(deposit, R.id.textView_user_account_deposit_bank_name));
        assertEquals("6225 ****  **** 3344", text(deposit, R.id.textView_user_account_deposit_bank_card));
        // Dismissal is checked only after letting the looper run, since removing the fragment is
        // not immediate.
        TestSupport.idle(100);
        assertNull(deposit.getSupportFragmentManager().findFragmentByTag("PickBankDialogFragment"));
    }

    /**
     * Member 13800000002 has no bound card. The screen shows the server's refusal as a toast and
     * finishes itself, which the test waits for.
     */
    @Test
    public void withdrawWithoutABoundCardSaysSoAndCloses() {
        TestSupport.login("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAccountDepositNew.class)
                .putExtra("uuid", ApplicationContext.getInstance().getCurrentUser().getUuid());
        UserAccountDepositNew deposit = Robolectric.buildActivity(UserAccountDepositNew.class, intent).setup().get();

        TestSupport.await("the calculation refused", deposit::isFinishing);
        assertTrue(ShadowToast.showedToast("您还未绑定银行卡"));
    }

    // ---- helpers

    private ActivityController<UserAccountPropertyInfoActivity> openPropertyScreen() {
        // Opens the property screen for the logged-in user with its uuid and uid. It waits until
        // the activity's loading flag turns true, then returns the controller so callers can drive
        // its lifecycle.
        User user = ApplicationContext.getInstance().getCurrentUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAccountPropertyInfoActivity.class)
                .putExtra("uuid", user.getUuid()).putExtra("uid", user.getUid());
        ActivityController<UserAccountPropertyInfoActivity> property =
                Robolectric.buildActivity(UserAccountPropertyInfoActivity.class, intent).setup();
        TestSupport.await("the account", () -> property.get().loading);
        return property;
    }

    private UserAccountDepositNew openDepositScreen() {
        // Opens the deposit screen through the property screen's button. It waits for both the
        // loading flag and a non-empty withdrawable figure, because tests read that figure right
        // away.
        UserAccountDepositNew deposit = Robolectric.buildActivity(UserAccountDepositNew.class,
                next(openPropertyScreen().get(), R.id.button_user_account_capital_deposit)).setup().get();
        TestSupport.await("the cards and fees", () -> deposit.loading
                && text(deposit, R.id.editText_user_account_deposit_can_deposit).length() > 0);
        return deposit;
    }

    /** Clicks the button and returns the intent of the screen it starts. */
    private static Intent next(Activity activity, int button) {
        // getNextStartedActivity removes the intent it returns. If the click started nothing,
        // assertNotNull fails the test here instead of later.
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Type and money of the newest fund record, as the fund records screen shows them. */
    private static List<String> firstFundRecord() {
        // Opens the fund records screen for the current user. Records load asynchronously, so it
        // waits for a non-empty adapter, then renders row 0 with no recycled view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCapitalRecord.class)
                .putExtra("uuid", ApplicationContext.getInstance().getCurrentUser().getUuid());
        UserCapitalRecord records = Robolectric.buildActivity(UserCapitalRecord.class, intent).setup().get();
        ListView list = (ListView) records.findViewById(R.id.listView);
        TestSupport.await("the fund records", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        return List.of(text(row, R.id.textView_type_edit),
                text(row, R.id.textView_info_edit));
    }

    /**
     * Only fills the amount field. Submitting is left to the caller.
     */
    private static void amount(UserAccountDepositNew deposit, String value) {
        ((EditText) deposit.findViewById(R.id.editText_user_account_deposit_amount)).setText(value);
    }
}
