/*
 * Exercises the guide, the main screen's tab bar and the home page against a stub API server that
 * is started before and stopped after each test. Most tests build MainActivity and wait in
 * homeLoaded until the project pager, the banner and the platform totals are filled. They then act
 * through clicks or synthetic MotionEvents and read the outcome from views, toasts or the next
 * started intent. Time moves on through TestSupport.idle and TestSupport.await. Some tests reach
 * into the server's lists through serverState, or into private view and fragment state by
 * reflection, to change what the next load returns or to read what no getter exposes.
 */
package com.quanelio.kullo.ishangdai;

import static com.quanelio.kullo.ishangdai.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainIndexNew4;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainInvest;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainMineLogin;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainMore;
import com.quanelio.kullo.ishangdai.ui.GuideActivity;
import com.quanelio.kullo.ishangdai.ui.MainActivity;
import com.quanelio.kullo.ishangdai.ui.MessageActivity;
import com.quanelio.kullo.ishangdai.ui.MoreActivity;
import com.quanelio.kullo.ishangdai.ui.PlatformInfoActivity;
import com.quanelio.kullo.ishangdai.ui.ProjectDetailsActivityNoViewPager;
import com.quanelio.kullo.ishangdai.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

/** Guide, main tabs, home page and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndNavigationTest {

    private ApiServer server;

    @Before
    public void startServer() {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer(server);
    }

    @Test
    public void guideHasThreePagesAndATapOnTheLastOpensMainAndMarksItShown() {
        // A negative guide version in the fresh session store means the guide has not yet been
        // marked as shown.
        assertTrue(ApplicationContext.getInstance().getSessionStore().getGuideVersion() < 0);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());

        // Jumps to the last page without smooth scrolling, then idles so the pager can lay that
        // page out.
        pager.setCurrentItem(2, false);
        TestSupport.idle(200);
        View last = null;
        // The pager keeps neighbouring pages as children too, so the page with a click listener is
        // searched for rather than taken by index, and a second page with a listener fails the
        // test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                assertNull("only the last page takes a tap", last);
                last = page;
            }
        }
        // If no page had a listener, last is still null and this call throws.
        last.performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertTrue(ApplicationContext.getInstance().getSessionStore().getGuideVersion() >= 0);
    }

    @Test
    public void mainTabsHighlightTheSelectedOneAndKeepTheirFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle(300);
        // Tab 0, the home tab, is highlighted on start.
        assertHighlighted(main, 0);
        Fragment index = theOnlyShown(main);
        assertTrue(index instanceof FragmentMainIndexNew4);

        // tabs[i] pairs with shows[i]; the highlighted index is i + 1 because index 0 is the home
        // tab.
        int[] tabs = {R.id.navigation_button_invest, R.id.navigation_button_mine, R.id.navigation_button_more};
        Class<?>[] shows = {FragmentMainInvest.class, FragmentMainMineLogin.class, FragmentMainMore.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            TestSupport.idle(300);
            assertHighlighted(main, i + 1);
            assertTrue(shows[i].isInstance(theOnlyShown(main)));
            // The home fragment is hidden on every other tab, not removed, and the same instance
            // comes back below.
            assertTrue(index.isHidden());
        }

        main.findViewById(R.id.navigation_button_index).performClick();
        TestSupport.idle(300);
        assertHighlighted(main, 0);
        assertSame(index, theOnlyShown(main));
        // Four fragments after visiting every tab means each tab created its fragment once and
        // reused it.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aTabChosenAfterTheScreenCameBackOnStaysOnResume() {
        // The screen goes off before MainActivity is built and comes back after its setup, so its
        // first resume happens while the screen is off; by the return, loading must be false.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestSupport.idle(100);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        TestSupport.idle(100);
        MainActivity main = controller.get();
        assertFalse("resumed while the screen was off", main.loading);
        main.findViewById(R.id.navigation_button_more).performClick();
        TestSupport.idle(300);

        // A pause and resume must keep the More tab rather than go back to the tab chosen at
        // start.
        controller.pause().resume();
        TestSupport.idle(300);

        assertHighlighted(main, 3);
        assertTrue(theOnlyShown(main) instanceof FragmentMainMore);
    }

    @Test
    public void homeShowsBannersWithDotsFollowingAndATapOpensTheBannersPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = homeLoaded(main);
        ViewGroup banner = home.findViewById(R.id.banner);
        ViewGroup dots = home.findViewById(R.id.layout_ad_pager_index);
        assertEquals(3, banner.getChildCount());
        assertEquals(3, dots.getChildCount());
        // The banner measures to the height it is given, with no measure-mode bits in it.
        assertEquals(banner.getLayoutParams().height, banner.getMeasuredHeightAndState());
        // Waits until every banner ImageView has a drawable, that is until every image has loaded.
        TestSupport.await("the banner images", () -> {
            for (int i = 0; i < banner.getChildCount(); i++) {
                if (((ImageView) banner.getChildAt(i)).getDrawable() == null) return false;
            }
            return true;
        });
        assertEquals(0, selectedDot(dots));

        // The carousel moves on by itself every 5 s; the dots follow.
        TestSupport.await("the carousel's second page", () -> selectedDot(dots) == 1);

        // The tap lands on the page now shown, the second, so the opened WebViewActivity carries
        // that banner's title and link.
        tap(banner);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("邀请好友 共享奖励", page.getStringExtra("title"));
        assertEquals("http://api.lending.example/page/banner/2", page.getStringExtra("startURL"));
    }

    @Test
    public void theCarouselKeepsItsPaceAfterManyTouches() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = homeLoaded(main);
        ViewGroup banner = home.findViewById(R.id.banner);
        ViewGroup dots = home.findViewById(R.id.layout_ad_pager_index);
        // Sends 254 cancelled touches, idles 600 ms, then sends the 255th; 1200 ms after it, the
        // first dot is still selected, so no page change came early.
        for (int i = 0; i < 254; i++) {
            scrollFrom(banner);
        }
        TestSupport.idle(600);
        scrollFrom(banner);
        TestSupport.idle(1200);
        // After the 255th touch as after any other, the next page change comes 5 s after it.
        assertEquals(0, selectedDot(dots));
    }

    @Test
    public void bannersReloadedFewerStartAgainFromTheFirstPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = homeLoaded(main);
        ViewGroup banner = home.findViewById(R.id.banner);
        ViewGroup dots = home.findViewById(R.id.layout_ad_pager_index);
        // The carousel has moved once before the reload begins.
        TestSupport.await("the carousel's second page", () -> selectedDot(dots) == 1);
        // A reload (the retry's) whose banner reply lands while the carousel settles on its third page.
        TestSupport.idle(3800);
        // Keeps only the first banner on the server; serverState hands back the server's own list,
        // so the next banner reply has one entry.
        serverState("banners").subList(1, 3).clear();
        // Calls the fragment's private showLoading to start a reload without going through the UI.
        ReflectionHelpers.callInstanceMethod(TestSupport.visible(main, FragmentMainIndexNew4.class), "showLoading");
        // Waits in real time as well as on the looper, so the reply has come back before the UI is
        // checked.
        Thread.sleep(1500);
        TestSupport.idle(1500);
        // One page, one dot, the first dot selected and the scroll back at x 0: no page index from
        // the three-banner carousel is left over.
        assertEquals(1, banner.getChildCount());
        assertEquals(1, dots.getChildCount());
        assertEquals(0, selectedDot(dots));
        assertEquals(0, banner.getScrollX());
    }

    @Test
    public void withNoProjectsTheEmptyPagerKeepsItsHeight() throws Exception {
        // Cleared before the activity exists, so the very first load gets no projects.
        serverState("projects").clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await("the no-project tip", () -> {
            View tip = main.findViewById(R.id.textView_null_project_tips);
            return tip != null && tip.getVisibility() == View.VISIBLE;
        });
        TestSupport.idle(200);
        // The pager's height must still equal its layout height with no children in it.
        View pager = TestSupport.visible(main, FragmentMainIndexNew4.class).getView().findViewById(R.id.viewPager);
        assertEquals(0, ((ViewGroup) pager).getChildCount());
        assertEquals(pager.getLayoutParams().height, pager.getHeight());
    }

    @Test
    public void homeProjectPagerPreviousNextAndCheckOpenTheSelectedProject() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View home = homeLoaded(main);
        ViewGroup pager = home.findViewById(R.id.viewPager);
        // The server's four projects give four cards; the first card's texts are read in view
        // order.
        assertEquals(4, pager.getChildCount());
        assertEquals(Arrays.asList("12.00%\n+1.00%", "建材公司周转借款", "6个月", "可投金额", "32.00万元", "担保公司:诚信融资担保有限公司"),
                TestSupport.texts(pager.getChildAt(0)));
        // The rate is written in white: it must stand on a colour of its own, not on the white card.
        TextView rate = pager.getChildAt(0).findViewById(R.id.title);
        int rateColor = ((Spanned) rate.getText()).getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor();
        assertNotEquals(rateColor, colourBehind(rate));
        // The ring value is read from the progress view's private field through ring.
        assertEquals(36, ring(pager.getChildAt(0)));

        // Previous does nothing on the first project.
        home.findViewById(R.id.button_preview).performClick();
        TestSupport.idle(700);
        // The first project keeps pid 101 after Previous.
        assertEquals("101", checkedProject(controller, home));

        home.findViewById(R.id.button_next).performClick();
        TestSupport.idle(700);
        home.findViewById(R.id.button_next).performClick();
        TestSupport.idle(700);
        // After two Nexts the third card is selected, its ring reads 55 and Check opens pid 103.
        assertEquals(55, ring(pager.getChildAt(2)));
        assertEquals("103", checkedProject(controller, home));

        // Next does nothing on the last project.
        for (int i = 0; i < 3; i++) {
            home.findViewById(R.id.button_next).performClick();
            TestSupport.idle(700);
        }
        assertEquals("104", checkedProject(controller, home));
    }

    @Test
    public void homeShowsThePlatformTotalsAndItsButtonsOpenTheirScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View home = homeLoaded(main);
        // Totals under a hundred million show with two decimals, grouped by thousands, in the
        // ten-thousand unit.
        assertEquals("3,568.00万元", text(home, R.id.textView_platform_info_invest_total_amount));
        assertEquals("215.00万元", text(home, R.id.textView_platform_info_user_total_income));

        // buttons[i] must open opens[i]; the pause and resume after each click bring the home
        // screen back as if the opened screen had closed.
        int[] buttons = {R.id.button_message, R.id.layout_index_platform_info, R.id.button_more_chengtou};
        Class<?>[] opens = {MessageActivity.class, PlatformInfoActivity.class, MoreActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            controller.pause().resume();
        }
    }

    @Test
    public void platformTotalsOfAHundredMillionOrMoreShowInYi() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = homeLoaded(main);
        // Delivers a reply straight to the fragment's private handler under the
        // GetPlatformDataListener name, so the totals are redrawn from these numbers without a
        // server round trip.
        TestSupport.reply("GetPlatformDataListener", ReflectionHelpers.getField(TestSupport.shown(main, FragmentMainIndexNew4.class), "handler"),
                "{\"err_code\":1,\"err_msg\":\"成功\",\"data_single\":{\"a1\":135680000.00,\"a2\":\"12580\",\"a3\":2150000.00,\"a4\":8900000.00}}");
        // 135,680,000 is divided by a hundred million and rounded to 1.36 with the hundred-million
        // unit; 2,150,000 stays in the ten-thousand unit as 215.00.
        assertEquals("1.36亿", text(home, R.id.textView_platform_info_invest_total_amount));
        assertEquals("215.00万元", text(home, R.id.textView_platform_info_user_total_income));
    }

    @Test
    public void nullOrEmptyHomeProjectRepliesReachTheHomeAsTheServersMessage() throws Exception {
        // Hands the listener name and this code to the shared empty-reply check in TestSupport.
        TestSupport.assertEmptyListReplies("ProjectListListener", 40976);
    }

    @Test
    public void pullToRefreshReloadsTheProjectsAndShowsTheNoProjectTipWhenThereAreNone() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = homeLoaded(main);
        View tip = home.findViewById(R.id.textView_null_project_tips);
        assertEquals(View.GONE, tip.getVisibility());

        // Cleared after the first load, so only the refresh sees no projects.
        serverState("projects").clear();
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        pullDown(swipe);

        TestSupport.await("the no-project tip", () -> tip.getVisibility() == View.VISIBLE);
        assertEquals("暂无项目", ShadowToast.getTextOfLatestToast());
        // The spinner stops once the empty reply has been handled.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        // A first Back only prompts; its window closes after 2 s, and the next Back prompts again.
        ShadowToast.reset();
        // The first Back only shows the exit prompt.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2200 ms gives 200 ms past the 2 s window, measured on the wall clock because the exit
        // window is checked against it.
        long end = System.currentTimeMillis() + 2200;
        TestSupport.await("the 2 s exit window", () -> System.currentTimeMillis() > end);
        main.onBackPressed();
        // Two toasts show that the Back after the window prompted again instead of leaving.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // A second Back within the window leaves.
        main.onBackPressed();
        // Leaving goes through an intent carrying this action, which the test delivers back to the
        // activity through newIntent; only then does the activity finish.
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals("staticStringRequestExitApp", exit.getAction());
        controller.newIntent(exit);
        assertTrue(main.isFinishing());
    }

    // ---- helpers

    private static View homeLoaded(MainActivity main) {
        // A one-element array lets the lambda store the fragment it finds.
        FragmentMainIndexNew4[] home = new FragmentMainIndexNew4[1];
        TestSupport.await("the home page", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentMainIndexNew4 && f.getView() != null) home[0] = (FragmentMainIndexNew4) f;
            }
            return home[0] != null
                    && ((ViewGroup) home[0].getView().findViewById(R.id.viewPager)).getChildCount() > 0
                    && ((ViewGroup) home[0].getView().findViewById(R.id.banner)).getChildCount() > 0
                    && ((TextView) home[0].getView().findViewById(R.id.textView_platform_info_invest_total_amount)).length() > 0;
        });
        // Once everything has loaded, the page progress view must be gone.
        assertEquals(View.GONE, home[0].getView().findViewById(R.id.page_progress).getVisibility());
        return home[0].getView();
    }

    private static Fragment theOnlyShown(MainActivity main) {
        Fragment visible = null;
        // Fails if no fragment is unhidden or if more than one is.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull("one fragment shown", visible);
                visible = f;
            }
        }
        assertNotNull(visible);
        return visible;
    }

    private static void assertHighlighted(MainActivity main, int selected) {
        ViewGroup bar = main.findViewById(R.id.navigation_bar);
        int on = main.getResources().getColor(R.color.main_color);
        // The label is the first child of each of the four bar items; only the selected item's
        // label may be in the main colour.
        for (int i = 0; i < 4; i++) {
            TextView label = (TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(0);
            assertEquals("tab " + i, i == selected, label.getCurrentTextColor() == on);
        }
    }

    private static int selectedDot(ViewGroup dots) {
        int selected = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each dot is a group whose second child is visible only on the selected dot; -1 means
            // no dot is selected.
            if (((ViewGroup) dots.getChildAt(i)).getChildAt(1).getVisibility() == View.VISIBLE) {
                assertEquals("one dot highlighted", -1, selected);
                selected = i;
            }
        }
        return selected;
    }

    /** The project a tap on the check button opens; then back on the home page. */
    private static String checkedProject(ActivityController<MainActivity> controller, View home) {
        home.findViewById(R.id.button_check).performClick();
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ProjectDetailsActivityNoViewPager.class.getName(), details.getComponent().getClassName());
        // The pause and resume return to the home page, as if the details screen had closed, so
        // the next call starts from the same state.
        controller.pause().resume();
        return details.getStringExtra("pid");
    }

    /** The colour a view's text is drawn on: its own background's or its nearest parent's. */
    private static int colourBehind(View view) {
        // Walks up from the view itself through its parents and takes the first ColorDrawable
        // background found.
        for (View v = view; v != null; v = (View) v.getParent()) {
            if (v.getBackground() instanceof ColorDrawable) return ((ColorDrawable) v.getBackground()).getColor();
        }
        throw new AssertionError("no background behind " + view);
    }

    /** The value of the project card's progress ring. */
    private static int ring(View card) {
        try {
            // getDeclaredField looks only at the progress view's own class, so the int field must
            // be declared there and not inherited.
            Field progress = card.findViewById(R.id.progress).getClass().getDeclaredField("progress");
            progress.setAccessible(true);
            return progress.getInt(card.findViewById(R.id.progress));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        // DOWN and UP share the down time and the point (50,50), 100 ms of looper time apart, so
        // the view sees one press that lifts in place.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        TestSupport.idle(100);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /** A page scroll that starts on the view: the scroll view takes it, so the view gets a cancel. */
    private static void scrollFrom(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // The cancel comes 100 ms after the down and 10 px lower, ending the gesture without a
        // click.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_CANCEL, 50, 60, 0));
    }

    /**
     * A pull on the refresh layout. The layout calls its listener once its spinner's view animation
     * ends, which Robolectric's stand-in animations never report: the listener is called as it would.
     */
    private static void pullDown(SwipeRefreshLayout view) throws Exception {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // 30 moves of 20 px each take the finger from y 120 to 700, 600 px below the touch point.
        for (int y = 120; y <= 700; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 700, 0));
        TestSupport.idle(300);
        assertTrue("the pull starts the spinner", view.isRefreshing());
        // mListener is the support SwipeRefreshLayout's private field that holds the refresh
        // listener, read so that it can be called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    /** A list of the replacement server's state, by its field name (no hook of its own changes it). */
    @SuppressWarnings("unchecked")
    private List<Object> serverState(String name) throws Exception {
        // Reads ApiServer's private store, then the named list field on it; the list returned is
        // the server's own, so changes to it alter what later replies contain.
        Field store = ApiServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object state = store.get(server);
        Field list = state.getClass().getDeclaredField(name);
        list.setAccessible(true);
        return (List<Object>) list.get(state);
    }
}
