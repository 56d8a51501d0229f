/*
 * Covers the paying paths: investing in a project from its details screen, and buying a claim.
 * Both are confirmed through a pay password dialog, against a stub server whose balances the tests
 * read back. payCast follows the real path by taking the intent the details screen starts, and
 * claim assembles the extras a list tap would send. payWith then taps the pay button, fills the
 * dialog and confirms. claim() reads the current user when it builds its intent, so tests that
 * need a member call TestSupport.login first. A success shows as the screen finishing; a refusal
 * shows as the server's message in the latest toast.
 */
package com.quanelio.kullo.ishangdai;

import static com.quanelio.kullo.ishangdai.TestSupport.openProject;
import static com.quanelio.kullo.ishangdai.TestSupport.row;
import static com.quanelio.kullo.ishangdai.TestSupport.shown;
import static com.quanelio.kullo.ishangdai.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.fragment.FragmentProjectDetailsBidRecord;
import com.quanelio.kullo.ishangdai.ui.PayCastActivity;
import com.quanelio.kullo.ishangdai.ui.ProjectDetailsActivityNoViewPager;
import com.quanelio.kullo.ishangdai.ui.RightChangeActivity;
import com.quanelio.kullo.ishangdai.ui.UserAccountInvestInfoNew;
import com.quanelio.kullo.ishangdai.ui.UserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import stubserver.ApiServer;

/** Investing in a project from its details, and buying a claim. */
@RunWith(RobolectricTestRunner.class)
public class InvestAndClaimTest {

    /**
     * Each test gets a new server, whose balance() the tests read to confirm what a payment
     * charged.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void investingWithoutALoggedInUserSaysSoAndOpensLogin() {
        // No login happens first, so no member is signed in when the invest button is tapped.
        ProjectDetailsActivityNoViewPager details = openProject("101");
        details.findViewById(R.id.button_project_details_check).performClick();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Instead of the pay screen, the tap starts the login screen.
        assertEquals(UserLoginActivity.class.getName(), next(details).getComponent().getClassName());
    }

    @Test
    public void anInvestmentIsPaidWithThePayPasswordAndShowsInBidsRecordsAndBalance() {
        // The login password differs from the pay password, which is 654321 in these tests.
        TestSupport.login("13800000001", "123456");
        PayCastActivity pay = payCast("101");
        assertEquals("投资", text(pay, R.id.text_title));
        assertEquals("32.00万元", text(pay, R.id.textView_pay_cast_residue_invest));
        // The balance starts at 50,000, shown in units of ten thousand as 5.00万元.
        assertEquals("5.00万元", text(pay, R.id.textView_pay_cast_account_balance));
        // the interest still to come on the member's investments: 2,500.00 on 106 and 600.00 on 101
        assertEquals("3,100.00元", text(pay, R.id.textView_pay_cast_income_in_3_month));

        // With no amount typed, the tap only toasts. The null fragment lookup proves the password
        // dialog never opened.
        pay.findViewById(R.id.button_sure).performClick();
        assertEquals("请输入投资金额", ShadowToast.getTextOfLatestToast());
        assertNull(pay.getSupportFragmentManager().findFragmentByTag("payWordDialogFragment"));

        ((EditText) pay.findViewById(R.id.editText_pay_cast_input_invest_amount)).setText("1000");
        payWith(pay, "654321");
        // A successful investment finishes the pay screen.
        TestSupport.await("the investment", pay::isFinishing);
        assertEquals("投资成功", ShadowToast.getTextOfLatestToast());
        // compareTo is used instead of equals because BigDecimal.equals also compares scale:
        // 50,000 − 1,000 = 49,000.
        assertEquals(0, new BigDecimal("49000").compareTo(server.balance("13800000001")));

        ProjectDetailsActivityNoViewPager details = openProject("101");
        // The bid record tab lists five bids, with the new 1,000.00 bid at the top.
        details.findViewById(R.id.button_project_details_bid_record).performClick();
        TestSupport.idle(100);
        ListView bids = rows(shown(details, FragmentProjectDetailsBidRecord.class).getListView());
        assertEquals(5, bids.getAdapter().getCount());
        assertEquals(List.of("张******", "Android", "1,000.00元"), row(bids, 0).subList(0, 3));

        Intent intent = new Intent(pay, UserAccountInvestInfoNew.class)
                .putExtra("uuid", ApplicationContext.getInstance().getCurrentUser().getUuid());
        UserAccountInvestInfoNew records = Robolectric.buildActivity(UserAccountInvestInfoNew.class, intent).setup().get();
        ListView mine = rows(records.findViewById(R.id.listView));
        // The row itself is the assertion message, so a failure prints what the row held.
        assertTrue(row(mine, 0).toString(), row(mine, 0).containsAll(List.of("建材公司周转借款", "1,000.00元", "投标中")));

        // A fresh pay screen reads the new balance: 49,000 shows as 4.90万元.
        assertEquals("4.90万元", text(payCast("101"), R.id.textView_pay_cast_account_balance));
    }

    @Test
    public void aWrongPayPasswordOrATooLowBalanceShowsTheServersMessage() {
        TestSupport.login("13800000001", "123456");
        PayCastActivity pay = payCast("101");
        EditText amount = pay.findViewById(R.id.editText_pay_cast_input_invest_amount);

        amount.setText("1000");
        // A wrong pay password is refused by the server. The screen stays open with its invest
        // button still shown.
        payWith(pay, "111111");
        TestSupport.await("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.button_pay_cast_invest_or_change).getVisibility());
        assertFalse(pay.isFinishing());

        // 60,000 is more than the 50,000 balance, so the server answers with its balance message.
        amount.setText("60000");
        payWith(pay, "654321");
        TestSupport.await("the refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // The balance is still 50,000, so neither refused attempt charged anything.
        assertEquals(0, new BigDecimal("50000").compareTo(server.balance("13800000001")));
    }

    @Test
    public void aClaimShowsItsFiguresTheLoginLinkUntilAMemberLogsInAndItsDetailsButtonOpensTheProject() {
        // Built before any login, so the intent carries whatever getCurrentUser returned at that
        // moment.
        ActivityController<RightChangeActivity> screen = claim("501", "106");
        RightChangeActivity claim = screen.get();
        assertEquals("建材公司仓储借款 债权转让", text(claim, R.id.invest_project_details_title));
        List<String> texts = TestSupport.texts(claim.findViewById(android.R.id.content));
        // The figures agree: 10,000.00 at 12.50% for 10 months earns 1,041.67, or 104.17 a month,
        // and 10,000.00 + 104.17 = 10,104.17.
        assertTrue(texts.toString(), texts.containsAll(List.of("债权转让", "详情", "501", "40.00万元", "12.50%", "10个月",
                "10,000.00元", "1,041.67元", "104.17元", "10,104.17", "1,041.67", "10,000.00", "请登录后查看")));
        assertEquals(View.VISIBLE, claim.findViewById(R.id.button_right_change_check).getVisibility());

        // The "log in to view" text also leads to login.
        claim.findViewById(R.id.textView_right_change_no_user).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(), next(claim).getComponent().getClassName());
        // Pausing and resuming returns the screen to the front. The toast reset makes the next
        // check see a new toast, not the earlier one.
        screen.pause().resume();
        ShadowToast.reset();
        claim.findViewById(R.id.button_right_change_check).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(), next(claim).getComponent().getClassName());

        TestSupport.login("13800000001", "123456");
        // After login, the resume makes the screen fetch and show the member's balance.
        screen.pause().resume();
        TestSupport.await("the balance", () -> text(claim, R.id.textView_right_change_account_balance).equals("50,000.00"));
        assertEquals(View.VISIBLE, claim.findViewById(R.id.textView_right_change_account_balance).getVisibility());
        // The login link becomes INVISIBLE, not GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, claim.findViewById(R.id.textView_right_change_no_user).getVisibility());

        claim.findViewById(R.id.button_more).performClick();
        Intent project = next(claim);
        assertEquals(ProjectDetailsActivityNoViewPager.class.getName(), project.getComponent().getClassName());
        // The details button opens the claim's project, 106, taken from the pid extra.
        assertEquals("106", project.getStringExtra("pid"));
    }

    @Test
    public void aMemberBuysAClaimWithThePayPassword() {
        // Logging in before claim() puts the member into the intent's user extra.
        TestSupport.login("13800000001", "123456");
        RightChangeActivity claim = claim("501", "106").get();
        TestSupport.await("the balance", () -> text(claim, R.id.textView_right_change_account_balance).equals("50,000.00"));
        assertEquals(View.INVISIBLE, claim.findViewById(R.id.textView_right_change_no_user).getVisibility());

        payWith(claim, R.id.button_right_change_check, "654321");
        TestSupport.await("the purchase", claim::isFinishing);
        assertEquals("债权承接成功", ShadowToast.getTextOfLatestToast());
        // 50,000 − 10,104.17 = 39,895.83, so the purchase charged the total shown on the claim
        // screen.
        assertEquals(0, new BigDecimal("39895.83").compareTo(server.balance("13800000001")));
    }

    @Test
    public void aClaimSoldOutHasNoBuyButtonAndRefusalsShowTheServersMessage() {
        RightChangeActivity sold = claim("503", "106").get();
        // A sold-out claim hides its buy button entirely, with or without a member.
        assertEquals(View.GONE, sold.findViewById(R.id.button_right_change_check).getVisibility());

        TestSupport.login("13800000001", "123456");
        RightChangeActivity own = claim("506", "106").get();
        payWith(own, R.id.button_right_change_check, "654321");
        // Buying the member's own claim is refused with the server's message.
        TestSupport.await("the refusal", () -> "不能承接自己转让的债权".equals(ShadowToast.getTextOfLatestToast()));
        RightChangeActivity other = claim("502", "107").get();
        payWith(other, R.id.button_right_change_check, "000000");
        TestSupport.await("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());
        // After a refused purchase the screen stays open, and its invest button stays visible.
        assertEquals(View.VISIBLE, other.findViewById(R.id.button_pay_cast_invest_or_change).getVisibility());
    }

    // ---- helpers

    /** The pay screen as the details' invest button opens it. */
    private static PayCastActivity payCast(String pid) {
        // Uses the same path the app takes: open the details, tap invest, take the started intent
        // and build the pay screen from it.
        ProjectDetailsActivityNoViewPager details = openProject(pid);
        details.findViewById(R.id.button_project_details_check).performClick();
        Intent intent = next(details);
        assertEquals(PayCastActivity.class.getName(), intent.getComponent().getClassName());
        PayCastActivity pay = Robolectric.buildActivity(PayCastActivity.class, intent).setup().get();
        // The remaining-amount text is filled only from the reply, so a non-empty text means the
        // figures have loaded.
        TestSupport.await("the figures", () -> text(pay, R.id.textView_pay_cast_residue_invest).length() > 0);
        return pay;
    }

    /** The claim screen as a tap in the credit-transfer list opens it. */
    private static ActivityController<RightChangeActivity> claim(String rid, String pid) {
        // The user extra is read now, so a login after this call does not reach this intent.
        Intent intent = new Intent(ApplicationContext.getInstance(), RightChangeActivity.class)
                .putExtra("rid", rid).putExtra("pid", pid).putExtra("user", ApplicationContext.getInstance().getCurrentUser());
        ActivityController<RightChangeActivity> screen = Robolectric.buildActivity(RightChangeActivity.class, intent).setup();
        // The borrow code shows the rid only once the claim's reply has been bound.
        TestSupport.await("claim " + rid, () -> text(screen.get(), R.id.textView_right_change_borrow_code).equals(rid));
        return screen;
    }

    private static void payWith(PayCastActivity pay, String payPassword) {
        // On the pay screen, the confirm button is button_sure.
        payWith(pay, R.id.button_sure, payPassword);
    }

    /** Taps the pay button, types the pay password into the dialog it opens and confirms. */
    private static void payWith(FragmentActivity screen, int button, String payPassword) {
        screen.findViewById(button).performClick();
        // The dialog is looked up by the tag the screens show it under.
        DialogFragment dialog = TestSupport.dialog(screen, "payWordDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.editText_pay_word)).setText(payPassword);
        dialog.getDialog().findViewById(R.id.button_pay_word_sure).performClick();
        TestSupport.idle(100);
        // After the confirm tap, the dialog must have been dismissed and removed from the fragment
        // manager.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("payWordDialogFragment"));
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ListView rows(ListView list) {
        // Waits for an adapter with at least one row, then hands back the same list so calls can
        // chain.
        TestSupport.await("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }
}
