/*
 * Drives the logged-in member's pages in Robolectric against a stub API server: the mine tab, the
 * property screen, and the paged investment and fund record lists. Tests log in through
 * TestSupport, build the screen with the member's uuid, and poll until the server's figures or
 * rows appear. Counting animations are recorded by a TextWatcher and checked to rise from 0.00 to
 * the final value. Record tests first add eight investments straight over HTTP so the lists span
 * two pages. Paging, the end-of-list toast and pull-to-refresh are then driven by scrolling and
 * synthetic touch events.
 */
package com.quanelio.kullo.ishangdai;

import static com.quanelio.kullo.ishangdai.TestSupport.row;
import static com.quanelio.kullo.ishangdai.TestSupport.scrollToEnd;
import static com.quanelio.kullo.ishangdai.TestSupport.text;
import static com.quanelio.kullo.ishangdai.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.bean.Account;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainMine;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainMineLogin;
import com.quanelio.kullo.ishangdai.ui.AutoBidActivity;
import com.quanelio.kullo.ishangdai.ui.BankManageActivity;
import com.quanelio.kullo.ishangdai.ui.MainActivity;
import com.quanelio.kullo.ishangdai.ui.MessageActivity;
import com.quanelio.kullo.ishangdai.ui.UserAccountDepositNew;
import com.quanelio.kullo.ishangdai.ui.UserAccountInvestInfoNew;
import com.quanelio.kullo.ishangdai.ui.UserAccountPropertyInfoActivity;
import com.quanelio.kullo.ishangdai.ui.UserAccountRechargeNewActivity;
import com.quanelio.kullo.ishangdai.ui.UserAccountSecureCenter;
import com.quanelio.kullo.ishangdai.ui.UserCapitalRecord;
import com.quanelio.kullo.ishangdai.util.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.ApiServer;

/** The member's pages: mine tab, property screen, investment and fund records (log out: MoreAndFeedbackTest). */
@RunWith(RobolectricTestRunner.class)
public class MemberPagesTest {

    private ApiServer server;

    @Before
    public void startServer() {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer(server);
    }

    // ---- mine tab

    @Test
    public void mineTabShowsTheMembersFiguresRising() {
        // Logging in before MainActivity is built makes the mine tab show the member's page
        // instead of the login form.
        TestSupport.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = openMineTab(main);
        // Watchers are attached before the figures arrive, so every value the counting animation
        // shows is recorded, starting with 0.00.
        List<String> total = watch(mine, R.id.textView_mine_total_property);
        List<String> balance = watch(mine, R.id.textView_mine_usable_balance);

        TestSupport.await("the figures", () -> "82,500.00".equals(text(mine, R.id.textView_mine_total_property)));
        // The total reaching its final value does not mean the other figures have finished
        // counting; the extra 1.5 s lets them finish before the checks.
        TestSupport.idle(1500);

        assertRises(total, "82,500.00");
        assertRises(balance, "50,000.00");
        assertEquals("1,200.00", text(mine, R.id.textView_mine_accum_income));
        assertEquals("3,100.00", text(mine, R.id.textView_mine_income_proceeds));
    }

    @Test
    public void mineTabShortcutsOpenTheirScreensWithTheMembersData() {
        TestSupport.login("13800000001", "123456");
        User user = ApplicationContext.getInstance().getCurrentUser();
        // The controller is kept so open() can pause and resume MainActivity between shortcuts.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View mine = openMineTab(main);
        // Waiting for a figure ensures the account has loaded, since the recharge, withdraw and
        // property intents carry it as the "account" extra.
        TestSupport.await("the figures", () -> "1,200.00".equals(text(mine, R.id.textView_mine_accum_income)));

        Intent recharge = open(controller, mine, R.id.button_mine_account_recharge, UserAccountRechargeNewActivity.class);
        assertAccount(recharge);
        assertEquals(user.getUuid(), recharge.getStringExtra("uuid"));
        assertEquals("1", recharge.getStringExtra("uid"));
        Intent withdraw = open(controller, mine, R.id.button_mine_account_deposit, UserAccountDepositNew.class);
        assertAccount(withdraw);
        assertEquals(user.getUuid(), withdraw.getStringExtra("uuid"));
        Intent property = open(controller, mine, R.id.textview_mine_property_info, UserAccountPropertyInfoActivity.class);
        assertAccount(property);
        assertEquals("1", property.getStringExtra("uid"));
        assertEquals(user.getUuid(), open(controller, mine, R.id.button_mine_account_invest_info, UserAccountInvestInfoNew.class).getStringExtra("uuid"));
        assertEquals(user.getUuid(), open(controller, mine, R.id.button_mine_capital_info, UserCapitalRecord.class).getStringExtra("uuid"));
        assertEquals(user.getUuid(), open(controller, mine, R.id.button_mine_setting_auto_bid, AutoBidActivity.class).getStringExtra("uuid"));
        assertMember(open(controller, mine, R.id.button_mine_secure_center, UserAccountSecureCenter.class), user);
        assertMember(open(controller, mine, R.id.button_mine_account_manage_card, BankManageActivity.class), user);
        // The message screen is only checked to open; it gets no member extras asserted.
        open(controller, mine, R.id.button_message, MessageActivity.class);
    }

    @Test
    public void mineTabShowsTheLoginFormWhenTheServerNoLongerKnowsTheSession() {
        TestSupport.login("13800000001", "123456");
        // A restarted server no longer knows the session the app still holds, so its first member
        // request is refused.
        server.stop();
        server = TestSupport.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.navigation_button_mine).performClick();
        TestSupport.await("the login form", () -> visible(main, FragmentMainMineLogin.class) != null);

        // The app shows an expiry toast, shows the login form instead of the mine page, and clears
        // the user in memory and in storage.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(visible(main, FragmentMainMine.class));
        assertNull(ApplicationContext.getInstance().getCurrentUser());
        assertNull("cleared in the store too", new ApplicationContext().getCurrentUser());
    }

    // ---- property screen

    @Test
    public void propertyScreenShowsTheAccountAndOpensRechargeAndWithdraw() {
        TestSupport.login("13800000001", "123456");
        String uuid = ApplicationContext.getInstance().getCurrentUser().getUuid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAccountPropertyInfoActivity.class)
                .putExtra("uuid", uuid).putExtra("uid", "1");
        ActivityController<UserAccountPropertyInfoActivity> controller =
                Robolectric.buildActivity(UserAccountPropertyInfoActivity.class, intent).setup();
        UserAccountPropertyInfoActivity screen = controller.get();
        // The id is looked up from the window's decor view, because watch() takes a root view
        // rather than an activity.
        List<String> total = watch(screen.getWindow().getDecorView(), R.id.textView_user_account_capital_total);

        TestSupport.await("the figures", () -> "50,000.00".equals(text(screen, R.id.textView_user_account_capital_current_balance)));
        TestSupport.idle(1500);

        // Only the total animates here; the other figures are read once, after the counting has
        // had time to finish.
        assertRises(total, "82,500.00");
        assertEquals("10,000.00", text(screen, R.id.textView_user_account_capital_freezing_balance));
        assertEquals("22,500.00", text(screen, R.id.textView_user_account_capital_income_proceeds));
        assertEquals("21,200.00", text(screen, R.id.textView_user_account_capital_total_proceeds));
        assertEquals("3,100.00", text(screen, R.id.textView_user_account_capital_mine_red_packet));
        assertEquals("1,250.00", text(screen, R.id.textView_user_account_capital_reward));

        View root = screen.getWindow().getDecorView();
        Intent recharge = open(controller, root, R.id.button_user_account_capital_recharge, UserAccountRechargeNewActivity.class);
        assertAccount(recharge);
        assertEquals(uuid, recharge.getStringExtra("uuid"));
        assertEquals("1", recharge.getStringExtra("uid"));
        Intent withdraw = open(controller, root, R.id.button_user_account_capital_deposit, UserAccountDepositNew.class);
        assertAccount(withdraw);
        assertEquals(uuid, withdraw.getStringExtra("uuid"));
    }

    // ---- investment and fund records

    @Test
    public void investmentRecordsPageAsTheUserScrollsAndRefreshOnPull() throws Exception {
        // Member 1's eight new investments make the first page eight rows, newest first, so row 0
        // is the 800 investment.
        String uuid = loginWithEightMoreInvestments();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAccountInvestInfoNew.class).putExtra("uuid", uuid);
        UserAccountInvestInfoNew screen = Robolectric.buildActivity(UserAccountInvestInfoNew.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listView);

        TestSupport.await("the first page", () -> list.getCount() == 8);
        assertEquals(Arrays.asList("建材公司周转借款", "投标中", "12.00%", "6个月", "800.00元"), row(list, 0).subList(0, 5));

        // Ten rows in all: the eight above plus two more on the second page, the last being the
        // one asserted next.
        assertPagesToTheEnd(list, 10);
        assertEquals(Arrays.asList("建材公司仓储借款", "还款中", "12.50%", "12个月", "2.00万元"), row(list, 9).subList(0, 5));

        invest(uuid, "900");
        pullToRefresh(list);
        // A refresh reloads page 1 from scratch: still eight rows, with the new 900 investment
        // first.
        TestSupport.await("page 1 again", () -> list.getCount() == 8);
        assertEquals("900.00元", row(list, 0).get(4));
        // A scroll that starts loading again shows the end-of-list state was reset by the refresh.
        assertEquals("paging starts over", "加载中", scrollToEnd(list));
    }

    @Test
    public void laterPagesOfInvestmentRecordsAreThoseOfTheScreensMember() throws Exception {
        String uuid = loginWithEightMoreInvestments();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAccountInvestInfoNew.class).putExtra("uuid", uuid);
        ListView list = Robolectric.buildActivity(UserAccountInvestInfoNew.class, intent).setup().get().findViewById(R.id.listView);
        TestSupport.await("the first page", () -> list.getCount() == 8);

        // Member 2, who has no records, becomes the current user; reaching ten rows shows the
        // second page was still fetched with the screen's own uuid.
        TestSupport.login("13800000002", "123456"); // another member, without records, logs in meanwhile

        assertEquals("加载中", scrollToEnd(list));
        TestSupport.await("the second page", () -> list.getCount() == 10);
    }

    @Test
    public void fundRecordsPageAsTheUserScrollsAndRefreshOnPull() throws Exception {
        String uuid = loginWithEightMoreInvestments();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCapitalRecord.class).putExtra("uuid", uuid);
        UserCapitalRecord screen = Robolectric.buildActivity(UserCapitalRecord.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listView);

        TestSupport.await("the first page", () -> list.getCount() == 8);
        assertEquals("投资", row(list, 0).get(0));
        assertEquals("800.00元", row(list, 0).get(2));

        // Thirteen fund rows in total; the last is a deposit, so older entries than the
        // investments are included.
        assertPagesToTheEnd(list, 13);
        assertEquals("充值", row(list, 12).get(0));
        assertEquals("8.00万元", row(list, 12).get(2));

        invest(uuid, "900");
        pullToRefresh(list);
        TestSupport.await("page 1 again", () -> list.getCount() == 8);
        assertEquals("900.00元", row(list, 0).get(2));
    }

    @Test
    public void recordsOfAMemberWithoutAnyShowTheServersMessage() {
        TestSupport.login("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAccountInvestInfoNew.class)
                .putExtra("uuid", ApplicationContext.getInstance().getCurrentUser().getUuid());
        UserAccountInvestInfoNew screen = Robolectric.buildActivity(UserAccountInvestInfoNew.class, intent).setup().get();

        TestSupport.await("the reply", () -> ShadowToast.getTextOfLatestToast() != null);

        // A member without records gets a toast and an overlay with the server's message and a
        // retry prompt instead of an empty list.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        View overlay = screen.findViewById(R.id.page_progress);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(Arrays.asList("暂无数据", "点击重试"), TestSupport.texts(overlay));
    }

    @Test
    public void nullOrEmptyRecordRepliesReachTheScreensAsTheServersMessage() throws Exception {
        // Each named listener is checked by TestSupport with its number as given.
        TestSupport.assertEmptyListReplies("UserProjectListListener", 41046);
        TestSupport.assertEmptyListReplies("GetCapitalRecordsListener", 41078);
    }

    // ---- helpers

    /** Opens the mine tab and returns its view (the figures arrive later). */
    private static View openMineTab(MainActivity main) {
        main.findViewById(R.id.navigation_button_mine).performClick();
        // Runs the tab's fragment transaction at once, so visible() finds the fragment without
        // waiting.
        main.getSupportFragmentManager().executePendingTransactions();
        return visible(main, FragmentMainMine.class).getView();
    }

    /** Records every text the view shows from now on. */
    private static List<String> watch(View root, int id) {
        List<String> shown = new ArrayList<>();
        ((TextView) root.findViewById(id)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires once per change, with the final text, so the list holds
                // each value in the order shown.
                shown.add(s.toString());
            }
        });
        return shown;
    }

    /** The texts count up from 0.00 through values in between to the final one, never going down. */
    private static void assertRises(List<String> shown, String last) {
        // Example: ["0.00", "41,250.00", "82,500.00"] passes, with three distinct values that
        // never fall. ["0.00", "82,500.00"] fails the in-between check because the value jumped
        // straight to the end.
        assertEquals("0.00", shown.get(0));
        assertEquals(last, shown.get(shown.size() - 1));
        BigDecimal previous = BigDecimal.ZERO;
        for (String s : shown) {
            // Thousands separators are removed so BigDecimal can parse "82,500.00" as 82500.00.
            BigDecimal value = new BigDecimal(s.replace(",", ""));
            assertTrue(shown.toString(), value.compareTo(previous) >= 0);
            previous = value;
        }
        assertTrue("values in between: " + shown, new HashSet<>(shown).size() > 2);
    }

    /** Clicks the view and returns the intent of the screen it opened (the caller resumes to allow the next). */
    private static Intent open(ActivityController<? extends Activity> controller, View root, int id, Class<?> screen) {
        root.findViewById(id).performClick();
        // getNextStartedActivity() takes the intent off the queue, so each call sees only the
        // screen this click opened.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull("a screen opens for " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Pausing and resuming puts the activity back into the resumed state before the next
        // shortcut is clicked.
        controller.pause().resume();
        return next;
    }

    private static void assertMember(Intent intent, User user) {
        // Secure center and card management receive the whole User as a serializable "user" extra
        // rather than separate ids.
        User passed = (User) intent.getSerializableExtra("user");
        assertEquals("1", passed.getUid());
        assertEquals(user.getUuid(), passed.getUuid());
    }

    private static void assertAccount(Intent intent) {
        Account account = (Account) intent.getSerializableExtra("account");
        // compareTo ignores scale, so a balance of 50000.00 equals 50000 where equals() would not.
        assertEquals(0, new BigDecimal("50000").compareTo(account.getBalance()));
    }

    /** Logs member 1 in and has him invest 100, 200 … 800 in project 101; returns his session. */
    private String loginWithEightMoreInvestments() throws IOException {
        TestSupport.login("13800000001", "123456");
        String uuid = ApplicationContext.getInstance().getCurrentUser().getUuid();
        for (int i = 1; i <= 8; i++) {
            invest(uuid, String.valueOf(100 * i));
        }
        return uuid;
    }

    /** The member invests in project 101 straight at the server (t.aspx, as the app's invest screen does). */
    private void invest(String uuid, String money) throws IOException {
        // Proxy.NO_PROXY sends the request straight to the local stub server, whatever proxy
        // settings the JVM has.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/v1/t.aspx")
                .openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Form-encoded body: the session uuid, the Md5Util hash of "654321", project 101, the
            // amount and ttpye=2.
            out.write(("uuid=" + uuid + "&pass=" + Md5Util.md5("654321") + "&pid=101&money=" + money + "&ttpye=2")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // readAllBytes() needs Java 9 or later; the reply must contain the success text, or the
        // assertion prints the whole reply.
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(reply, reply.contains("投资成功"));
    }

    /** Scrolling to the end loads the next page until one comes back empty; then the end-of-list toast. */
    private static void assertPagesToTheEnd(ListView list, int all) {
        // Example with all = 10: the first scroll shows the loading footer and brings 2 more rows
        // to the 8. The next scroll gets an empty page, after which the third shows the end
        // message and the count stays 10.
        assertEquals("加载中", scrollToEnd(list));
        TestSupport.await("the second page", () -> list.getCount() == all);
        assertEquals("加载中", scrollToEnd(list));
        TestSupport.idle(1000);
        assertEquals("已经到底了", scrollToEnd(list));
        assertEquals(all, list.getCount());
    }

    /** The user scrolls the list back to its top, pulls it down and lets go. */
    private static void pullToRefresh(ListView list) throws ReflectiveOperationException {
        // SwipeRefreshLayout starts a pull only when its child cannot scroll up further, so the
        // list is moved to its top first.
        list.setSelection(0);
        TestSupport.idle(100);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        // Dragging half the layout's height is meant to pull far enough to start the refresh,
        // which the next line asserts.
        drag(layout, layout.getHeight() / 2f);
        assertTrue("the spinner shows", layout.isRefreshing());
        // The layout tells its listener when the spinner's view animation ends, which needs drawn
        // frames that Robolectric does not draw: the listener is called as that end would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The gesture is centred: it starts dy/2 above the middle and ends dy/2 below. With height
        // 800 and dy 400, it starts at 200 and ends at 600.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f - dy / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10 each, 50 ms apart, give the layout a gradual drag it can follow,
        // rather than a single jump.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // Releasing the touch at the full distance is what makes the layout decide whether to
        // refresh; the idle lets it react.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        TestSupport.idle(100);
    }
}
