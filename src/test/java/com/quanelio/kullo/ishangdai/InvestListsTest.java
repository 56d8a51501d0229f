/*
 * Exercises the invest tab of MainActivity: its two-page pager holding a project list and a
 * credit-transfer list, and the title buttons that mirror the current page. It also checks row
 * contents, paging as a list is scrolled to its end, and pull-to-refresh. setUp opens the main
 * screen and taps the invest navigation button, so every test starts on the invest fragment at
 * page 0. page() polls that fragment's child fragments until the wanted list has a view and an
 * adapter. The other helpers simulate swipes and pulls and check the title buttons' backgrounds.
 * TestSupport.scrollToEnd returns a text that the tests compare with the loading and end-of-list
 * labels.
 */
package com.quanelio.kullo.ishangdai;

import static com.quanelio.kullo.ishangdai.TestSupport.row;
import static com.quanelio.kullo.ishangdai.TestSupport.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.quanelio.kullo.ishangdai.cusview.CrProgressView;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainInvest;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainInvestChange;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainInvestList;
import com.quanelio.kullo.ishangdai.ui.MainActivity;
import com.quanelio.kullo.ishangdai.ui.ProjectDetailsActivityNoViewPager;
import com.quanelio.kullo.ishangdai.ui.RightChangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.ApiServer;

/** The invest tab, its project list and its credit-transfer list. */
@RunWith(RobolectricTestRunner.class)
public class InvestListsTest {

    private ApiServer server;
    /**
     * main and invest are set in setUp and shared by the helpers below.
     */
    private MainActivity main;
    private FragmentMainInvest invest;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_button_invest).performClick();
        // The idle lets the tab switch complete before shown() looks up the invest fragment.
        TestSupport.idle(100);
        invest = TestSupport.shown(main, FragmentMainInvest.class);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void titleButtonsAndSwipesSwitchThePagesAndTheButtonsFollow() {
        ViewPager pager = invest.getView().findViewById(R.id.invset_viewPager);
        View left = invest.getView().findViewById(R.id.button_invest_title_left);
        View right = invest.getView().findViewById(R.id.button_invest_title_right);
        assertEquals(0, pager.getCurrentItem());
        // On page 0 the left button shows its pressed background and the right one its normal
        // background.
        assertTabs(left, right, true);

        // Each title button moves the pager, and both backgrounds follow the page.
        right.performClick();
        TestSupport.idle(500);
        assertEquals(1, pager.getCurrentItem());
        assertTabs(left, right, false);

        left.performClick();
        TestSupport.idle(500);
        assertEquals(0, pager.getCurrentItem());
        assertTabs(left, right, true);

        // A drag from 90% to 10% of the width at mid-height swipes left, moving to page 1.
        drag(pager, 0.9f, 0.5f, 0.1f, 0.5f);
        TestSupport.await("the swipe to the credit list", () -> pager.getCurrentItem() == 1);
        assertTabs(left, right, false);

        drag(pager, 0.1f, 0.5f, 0.9f, 0.5f);
        TestSupport.await("the swipe back to the projects", () -> pager.getCurrentItem() == 0);
        assertTabs(left, right, true);
    }

    @Test
    public void projectRowsShowFiguresStatusAndProgressAndATapOpensTheDetails() {
        FragmentMainInvestList projects = page(FragmentMainInvestList.class);
        ListView list = projects.getListView();
        // Page one of the projects holds eight rows.
        assertEquals(8, list.getAdapter().getCount());

        // 101: open, 320,000 of 500,000 left, a guarantor's mortgage type
        List<String> open = row(list, 0);
        assertTrue(open.containsAll(List.of("建材公司周转借款", "抵押", "6个月", "可投金额", "32.00万元", "36.00%", "投标中")));
        // The rate text at index 2 shows the 12.00% base rate followed by the +1.00% bonus.
        assertTrue(open.get(2).startsWith("12.00%") && open.get(2).endsWith("+1.00%"));
        // The row's ring draws the same 36 %.
        CrProgressView ring = list.getChildAt(0).findViewById(R.id.progress);
        // progressValue is read by reflection because the view exposes no getter. 36% = (500,000 −
        // 320,000) / 500,000.
        TestSupport.await("the row's ring", () -> (float) ReflectionHelpers.getField(ring, "progressValue") == 36f);
        // 104: published tomorrow
        List<String> preview = row(list, 3);
        assertTrue(preview.containsAll(List.of("纺织厂设备采购（预告）", "即将开始", "预告标", "0.00%")));
        // 105: full
        List<String> full = row(list, 4);
        assertTrue(full.containsAll(List.of("餐饮连锁扩张借款", "满额", "100.00%", "15.00万元")));

        // Tapping row 0 opens that project's details with its pid.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectDetailsActivityNoViewPager.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("pid"));
    }

    @Test
    public void projectListPagesByEightUntilItsEndAndAPullReloadsPageOne() {
        FragmentMainInvestList projects = page(FragmentMainInvestList.class);
        ListView list = projects.getListView();

        assertEquals("加载中", scrollToEnd(list));
        // Scrolling to the end loads page 2, which adds four rows: 8 + 4 = 12.
        TestSupport.await("page 2", () -> list.getAdapter().getCount() == 12);
        assertEquals("纺织厂短期借款", row(list, 11).get(0));
        assertEquals("加载中", scrollToEnd(list));
        // The empty page 3 leaves the count unchanged, so the wait uses the fragment's loadingMore
        // field instead.
        TestSupport.await("the empty page 3", () -> projects.loadingMore);
        assertEquals(12, list.getAdapter().getCount());
        // Once a page came back empty, the end label replaces the loading one.
        assertEquals("已经到底了", scrollToEnd(list));

        pull(list);
        // A pull reloads from page 1, so the list drops back to eight rows.
        TestSupport.await("page 1 again", () -> list.getAdapter().getCount() == 8);
        assertEquals("建材公司周转借款", row(list, 0).get(0));
        // The pull also restarts paging, so scrolling to the end loads again.
        assertEquals("加载中", scrollToEnd(list));
        TestSupport.await("page 2 again", () -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void creditRowsShowFiguresAndStateAndATapOpensTheClaim() {
        // Switches to the credit page before looking up its fragment.
        invest.getView().findViewById(R.id.button_invest_title_right).performClick();
        ListView list = page(FragmentMainInvestChange.class).getListView();
        assertEquals(7, list.getAdapter().getCount());

        List<String> open = row(list, 0);
        assertTrue(open.containsAll(List.of("建材公司仓储借款 债权转让", "立即承接", "12.50%", "10个月", "1.01万元", "10,000.00元")));
        List<String> sold = row(list, 2);
        assertTrue(sold.contains("已转让"));

        // Row 1 is claim 502 on project 107. Both ids travel as extras.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RightChangeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("502", next.getStringExtra("rid"));
        assertEquals("107", next.getStringExtra("pid"));
    }

    @Test
    public void creditListEndsAfterItsLastPageAndAPullReloadsIt() {
        invest.getView().findViewById(R.id.button_invest_title_right).performClick();
        FragmentMainInvestChange credits = page(FragmentMainInvestChange.class);
        ListView list = credits.getListView();

        assertEquals("加载中", scrollToEnd(list));
        // The credit list has a single page, so the second one comes back empty.
        TestSupport.await("the empty page 2", () -> credits.loadingMore);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("已经到底了", scrollToEnd(list));

        // The reload brings the same seven rows, so the count cannot show it. The wait compares
        // the view the adapter returns for row 0 with the one taken before the pull.
        View firstRow = list.getAdapter().getView(0, null, list);
        pull(list);
        TestSupport.await("page 1 again", () -> list.getAdapter().getView(0, null, list) != firstRow);
        assertEquals(7, list.getAdapter().getCount());
        // After the reload, scrolling to the end asks for more again.
        assertEquals("加载中", scrollToEnd(list));
    }

    @Test
    public void nullOrEmptyListRepliesReachTheListsAsTheServersMessage() throws Exception {
        // Reuses the shared empty-reply check, given each listener's name and a number.
        TestSupport.assertEmptyListReplies("GetProjectListListener", 40980);
        TestSupport.assertEmptyListReplies("CreditListListener", 40982);
    }

    // ---- helpers

    private <T extends ListFragment> T page(Class<T> type) {
        // Java cannot create a generic array, so a one-element ListFragment array lets the lambda
        // hand the found fragment out.
        T[] found = (T[]) new ListFragment[1];
        TestSupport.await("the rows of " + type.getSimpleName(), () -> {
            for (Fragment f : invest.getChildFragmentManager().getFragments()) {
                // Needing both a view and an adapter makes sure the rows can be read before
                // returning.
                if (type.isInstance(f) && f.getView() != null && ((ListFragment) f).getListAdapter() != null) {
                    found[0] = type.cast(f);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * A pull on the list's refresh layout: the layout shows its spinner and calls its listener, as it
     * does when a finger releases it far enough (its release animation never ends under Robolectric,
     * which draws no frames for view animations). Returns once the spinner has stopped.
     */
    private static void pull(ListView list) {
        // Relies on the list sitting directly inside a SwipeRefreshLayout; any other parent makes
        // this cast throw.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        TestSupport.await("the end of the refresh", () -> !swipe.isRefreshing());
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // The coordinates are fractions of the view's size, so the drag suits any layout size.
        float w = view.getWidth(), h = view.getHeight();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        // Ten moves 20 ms apart, then the up event at 220 ms, give the pager enough distance and
        // speed to change page.
        for (int i = 1; i <= 10; i++) {
            float x = (x0 + (x1 - x0) * i / 10) * w, y = (y0 + (y1 - y0) * i / 10) * h;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x1 * w, y1 * h, 0));
    }

    private void assertTabs(View left, View right, boolean leftPressed) {
        // Each getDrawable call returns a new Drawable, but loads of the same resource share their
        // ConstantState. Comparing those shows which drawable is set.
        assertSame(main.getResources().getDrawable(leftPressed ? R.drawable.button_bcg_invest_title_left_pressed
                : R.drawable.button_bcg_invest_title_left).getConstantState(), left.getBackground().getConstantState());
        // The right button mirrors the left: it is pressed exactly when the left one is not.
        assertSame(main.getResources().getDrawable(leftPressed ? R.drawable.button_bcg_invest_title_right
                : R.drawable.button_bcg_invest_title_right_pressed).getConstantState(), right.getBackground().getConstantState());
    }
}
