/*
 * Drives the More tab inside MainActivity and the standalone MoreActivity through Robolectric,
 * against a stub ApiServer that is started before each test and stopped after it. Each test builds
 * its activity and clicks entries found by view id. It then lets the main looper run with
 * TestSupport.idle, or polls with TestSupport.await for results that arrive asynchronously.
 * Finally it reads views, toasts, started intents, fragment tags or the server's recorded
 * feedback. The call, check-for-update and about checks are shared by the tab test and the screen
 * test, so both hosts are held to the same behaviour. The login state lives in ApplicationContext
 * and is driven either through TestSupport.login or through the mine tab's login form.
 */
package com.quanelio.kullo.ishangdai;

import static com.quanelio.kullo.ishangdai.TestSupport.dialog;
import static com.quanelio.kullo.ishangdai.TestSupport.submitLogin;
import static com.quanelio.kullo.ishangdai.TestSupport.text;
import static com.quanelio.kullo.ishangdai.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainMine;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainMineLogin;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainMore;
import com.quanelio.kullo.ishangdai.ui.MainActivity;
import com.quanelio.kullo.ishangdai.ui.MoreActivity;
import com.quanelio.kullo.ishangdai.ui.MoreHelpCenterActivity;
import com.quanelio.kullo.ishangdai.ui.UserLoginActivity;
import com.quanelio.kullo.ishangdai.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;

import stubserver.ApiServer;

/** The More tab of the main screen, the More screen, and their feedback, invite, update, about and call entries. */
@RunWith(RobolectricTestRunner.class)
public class MoreAndFeedbackTest {

    /**
     * Replaced before every test, so feedback recorded in one test never shows up in another
     * test's server.feedback().
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the server is stopped in every case.
        TestSupport.stopServer(server);
    }

    @Test
    public void moreTabShowsTheVersionAndItsLoginEntryFollowsTheLoginState() {
        // setup() takes the activity through create, start and resume and makes its window
        // visible, so the tab fragments and their click handlers are live.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View more = openMoreTab(main);
        TextView version = more.findViewById(R.id.textView_more_new_version);
        // The version label stays hidden until its value is set, so the test polls for visibility
        // instead of asserting at once.
        TestSupport.await("the version name", () -> version.getVisibility() == View.VISIBLE);
        assertEquals("1.0", version.getText().toString());
        TextView entry = more.findViewById(R.id.button_more_exit_acount);
        // While logged out, the entry reads as a login button. The same view is re-read after each
        // change of login state.
        assertEquals("登录", entry.getText().toString());

        // While logged out, this click switches the main screen to the mine tab's login form
        // rather than starting UserLoginActivity.
        entry.performClick();
        TestSupport.idle(100);
        View login = visible(main, FragmentMainMineLogin.class).getView();
        submitLogin(login, "13800000001", "123456");
        // Login finishes asynchronously, so the test waits until ApplicationContext holds a user
        // before it reads the label.
        TestSupport.await("the login", () -> ApplicationContext.getInstance().getCurrentUser() != null);
        // The label has changed even though the mine tab is in front, so the fragment follows the
        // login while it is not shown.
        assertEquals("退出登录", entry.getText().toString());

        // Returns to the More tab, because the login form left the mine tab in front.
        openMoreTab(main);
        entry.performClick();
        TestSupport.idle(100);
        assertNull(ApplicationContext.getInstance().getCurrentUser());
        // Checking a newly constructed ApplicationContext as well shows that logout is not limited
        // to the singleton instance.
        assertNull(new ApplicationContext().getCurrentUser());
        assertEquals("登录", entry.getText().toString());
        // Logging out also brings the login form back on the mine tab and removes the logged-in
        // mine fragment.
        assertTrue(visible(main, FragmentMainMineLogin.class).isVisible());
        assertNull(visible(main, FragmentMainMine.class));
    }

    @Test
    public void moreTabShownAgainFollowsALoginOnTheLoginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView entry = openMoreTab(main).findViewById(R.id.button_more_exit_acount);
        assertEquals("登录", entry.getText().toString());
        // Leaving for the index tab before logging in means the label can only change when the
        // More tab is shown again.
        main.findViewById(R.id.navigation_button_index).performClick();

        // The login screen, as a project's invest button opens it, not the mine tab's form.
        TestSupport.login("13800000001", "123456");
        // Reopening the tab is what must refresh the label checked on the next line.
        openMoreTab(main);
        assertEquals("退出登录", entry.getText().toString());
    }

    @Test
    public void moreTabEntriesDoTheirActions() throws IOException {
        // The controller is kept so that pause().resume() can bring the activity back to the front
        // after each entry starts another screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View more = openMoreTab(main);

        // checkTheCallEntry asserts that nothing was started before its confirmation. It must
        // therefore run before the help and about entries queue their intents.
        checkTheCallEntry(main, more);
        checkTheCheckForUpdateEntry(more);

        more.findViewById(R.id.button_more_help).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each later check sees
        // only the intent from its own entry.
        assertEquals(MoreHelpCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming acts like a return from the started screen before the next entry is
        // clicked.
        controller.pause().resume();

        more.findViewById(R.id.button_more_about_us).performClick();
        // The about entry opens WebViewActivity. checkAboutUs also fetches the URL to prove that
        // the page is served.
        checkAboutUs(shadowOf(main).getNextStartedActivity(), "http://newapi.loanapp.example/v1/show.aspx?act=about");
        controller.pause().resume();

        more.findViewById(R.id.button_more_feed_back).performClick();
        TestSupport.idle(100);
        assertTrue(dialog(main, "FeedBackDialogFragment").isVisible());
        // Cancel removes the dialog fragment entirely rather than just hiding it, which is why the
        // tag lookup below returns null.
        dialog(main, "FeedBackDialogFragment").getView().findViewById(R.id.button_cancel).performClick();
        TestSupport.idle(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FeedBackDialogFragment"));

        // While logged out, inviting is refused with the please-log-in toast and no invite dialog,
        // and the main screen shows the mine tab's login form instead.
        more.findViewById(R.id.button_more_add_friends).performClick();
        TestSupport.idle(100);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("InviteFriendDialogFragment"));
        assertTrue(visible(main, FragmentMainMineLogin.class).isVisible());
    }

    @Test
    public void moreScreenShowsTheVersionAndItsLoginEntryFollowsTheLoginState() {
        // MoreActivity carries the same entries as the tab, plus its own title bar and back
        // button.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals("更多", text(more, R.id.text_title));
        TextView version = more.findViewById(R.id.textView_more_new_version);
        TestSupport.await("the version name", () -> version.getVisibility() == View.VISIBLE);
        assertEquals("1.0", version.getText().toString());
        TextView entry = more.findViewById(R.id.button_more_exit_acount);
        assertEquals("登录", entry.getText().toString());

        // Here the logged-out entry starts UserLoginActivity for a result instead of switching
        // tabs.
        entry.performClick();
        Intent toLogin = shadowOf(more).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Delivering the result against the original intent matches the pending request. A
        // cancelled result leaves the label as it was.
        shadowOf(more).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
        assertEquals("登录", entry.getText().toString());

        // The login happens through TestSupport, and only the OK result that follows makes the
        // screen re-read the stored user and relabel the entry.
        TestSupport.login("13800000001", "123456");
        shadowOf(more).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertEquals("退出登录", entry.getText().toString());

        // While logged in, the entry logs out, clears the user and finishes MoreActivity.
        entry.performClick();
        assertNull(ApplicationContext.getInstance().getCurrentUser());
        assertNull(new ApplicationContext().getCurrentUser());
        assertTrue(more.isFinishing());
        assertEquals("登录", entry.getText().toString());
        // A MainActivity built after the logout shows the login form on its mine tab, so other
        // screens see the logout too.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_button_mine).performClick();
        TestSupport.idle(300);
        assertNotNull(visible(main, FragmentMainMineLogin.class));
    }

    @Test
    public void moreScreenEntriesDoTheirActions() throws IOException {
        ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class).setup();
        MoreActivity more = controller.get();
        // The decor view is handed to the shared checks as their root, since those checks only
        // find views by id beneath it.
        View root = more.getWindow().getDecorView();

        checkTheCallEntry(more, root);
        checkTheCheckForUpdateEntry(root);

        more.findViewById(R.id.button_more_help).performClick();
        assertEquals(MoreHelpCenterActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();

        more.findViewById(R.id.button_more_about_us).performClick();
        checkAboutUs(shadowOf(more).getNextStartedActivity(), "http://newapi.company.example/v1/show.aspx?act=about");
        controller.pause().resume();

        more.findViewById(R.id.button_more_feed_back).performClick();
        TestSupport.idle(100);
        assertTrue(dialog(more, "FeedBackDialogFragment").isVisible());

        more.findViewById(R.id.button_more_add_friends).performClick();
        TestSupport.idle(100);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Unlike the tab, the screen starts UserLoginActivity right after the please-log-in toast.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        assertNull(more.getSupportFragmentManager().findFragmentByTag("InviteFriendDialogFragment"));

        // The title bar's back button finishes the screen.
        more.findViewById(R.id.button_back).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void feedbackCountsDownFromThreeHundredAndRefusesEmptyText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMoreTab(main).findViewById(R.id.button_more_feed_back).performClick();
        TestSupport.idle(100);
        View dialog = dialog(main, "FeedBackDialogFragment").getView();
        EditText text = dialog.findViewById(R.id.editText_feed_back);
        TextView counter = dialog.findViewById(R.id.textView_residue_count);
        // The counter shows 300 minus the current length, so empty text gives 300.
        assertEquals("还可输入300字", counter.getText().toString());

        text.setText("很好用");
        // Three characters leave 297.
        assertEquals("还可输入297字", counter.getText().toString());
        // The field cuts 310 characters down to 300, so the counter stops at 0 rather than showing
        // -10.
        text.setText(String.join("", Collections.nCopies(310, "字")));
        assertEquals(300, text.length());
        assertEquals("还可输入0字", counter.getText().toString());

        // Sending empty text gives the empty-feedback toast, closes the dialog and sends nothing
        // to the server.
        text.setText("");
        dialog.findViewById(R.id.button_sure).performClick();
        TestSupport.idle(100);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FeedBackDialogFragment"));
        assertTrue(server.feedback().isEmpty());
    }

    @Test
    public void sentFeedbackReachesTheServer() {
        // The user logs in first so the feedback carries a uid. The server records each entry as
        // the uid, a colon and a space, then the text.
        TestSupport.login("13800000001", "123456");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.button_more_feed_back).performClick();
        TestSupport.idle(100);
        View dialog = dialog(more, "FeedBackDialogFragment").getView();
        ((EditText) dialog.findViewById(R.id.editText_feed_back)).setText("希望增加短期项目");
        dialog.findViewById(R.id.button_sure).performClick();

        // The thanks toast is asserted right after the click, before the request reaches the
        // server, which the next line waits for.
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        TestSupport.await("the feedback on the server", () -> !server.feedback().isEmpty());
        assertEquals(Collections.singletonList(server.uidOf("13800000001") + ": 希望增加短期项目"), server.feedback());
        // The dialog is gone once the main looper has run after the send.
        TestSupport.idle(100);
        assertNull(more.getSupportFragmentManager().findFragmentByTag("FeedBackDialogFragment"));
    }

    @Test
    public void inviteShowsTheTextFromTheServerAndCopiesIt() {
        // Because the user is logged in, the invite entry opens its dialog instead of the login
        // prompt.
        TestSupport.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMoreTab(main).findViewById(R.id.button_more_add_friends).performClick();
        TestSupport.idle(100);
        View dialog = dialog(main, "InviteFriendDialogFragment").getView();
        TextView message = dialog.findViewById(R.id.textView_message);
        // The invite text comes from the server and holds the user's referral code, which is the
        // login number here. The progress view is hidden once the text arrives.
        TestSupport.await("the invite text", () -> message.length() > 0);
        assertTrue(message.getText().toString().contains("推荐码 13800000001"));
        assertEquals(View.GONE, dialog.findViewById(R.id.page_progress).getVisibility());

        // Copy puts exactly the shown message on the clipboard, confirms with a toast and closes
        // the dialog.
        dialog.findViewById(R.id.button_copy).performClick();
        TestSupport.idle(100);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(message.getText().toString(), clipboard.getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("InviteFriendDialogFragment"));
    }

    /** The call entry asks first, with the service number; only the confirmation dials it. */
    private static void checkTheCallEntry(FragmentActivity activity, View root) {
        // The click only opens YesOrNoDialogFragment, whose title includes the number.
        root.findViewById(R.id.button_more_telephone).performClick();
        TestSupport.idle(100);
        View ask = dialog(activity, "YesOrNoDialogFragment").getView();
        assertEquals("拨打客服电话：400-000-0000", text(ask, R.id.textView_title));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Confirming starts an ACTION_CALL intent whose data is a tel: URI with the same number.
        ask.findViewById(R.id.button_sure).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    /** The update stand-in never finds an update: the check ends with the "up to date" toast only. */
    private static void checkTheCheckForUpdateEntry(View root) {
        // Idling first lets any check made when the screen opened finish. That earlier check must
        // not have shown the up-to-date toast.
        TestSupport.idle(300);
        assertFalse("已是最新".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting means the wait below can only be satisfied by a toast from this click.
        ShadowToast.reset();
        root.findViewById(R.id.button_more_check_version).performClick();
        // Waiting for any toast and then asserting its text makes the test fail with a clear
        // message if a different toast appears.
        TestSupport.await("the update result", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新", ShadowToast.getTextOfLatestToast());
    }

    private static void checkAboutUs(Intent web, String url) throws IOException {
        // The intent carries the page title under "title" and the address under "startURL". The
        // fetched page must contain the about heading.
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("关于我们", web.getStringExtra("title"));
        assertEquals(url, web.getStringExtra("startURL"));
        assertTrue(TestSupport.fetch(url).contains("<h3>关于我们</h3>"));
    }

    private static View openMoreTab(MainActivity main) {
        // Switching tabs needs a pass of the main looper before FragmentMainMore is visible. Its
        // root view is returned for lookups by id.
        main.findViewById(R.id.navigation_button_more).performClick();
        TestSupport.idle(100);
        return visible(main, FragmentMainMore.class).getView();
    }
}
