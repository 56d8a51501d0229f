/*
 * Opens projects through TestSupport.openProject against a per-test stub ApiServer and checks what
 * the three tabs of ProjectDetailsActivityNoViewPager show. These are the figures, status and
 * countdown, the borrower data, and the paged bid records. The comments fragment is tested on its
 * own inside the bare Host activity, with its project and user ids passed as fragment arguments.
 * Helpers switch tabs by clicking their buttons, wait until a ListFragment has an adapter, and
 * drop one column from a row's texts before comparing.
 */
package com.quanelio.kullo.ishangdai;

import static com.quanelio.kullo.ishangdai.TestSupport.openProject;
import static com.quanelio.kullo.ishangdai.TestSupport.row;
import static com.quanelio.kullo.ishangdai.TestSupport.scrollToEnd;
import static com.quanelio.kullo.ishangdai.TestSupport.shown;
import static com.quanelio.kullo.ishangdai.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.fragment.FragmentProjectDetailsBidRecord;
import com.quanelio.kullo.ishangdai.fragment.FragmentProjectDetailsBorrowerInfoNew;
import com.quanelio.kullo.ishangdai.fragment.FragmentProjectDetailsIndexNew;
import com.quanelio.kullo.ishangdai.fragment.FragmentProjectDetailsMessage;
import com.quanelio.kullo.ishangdai.fragment.MessageMarker;
import com.quanelio.kullo.ishangdai.ui.ProjectDetailsActivityNoViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import stubserver.ApiServer;

/** The project details screen with its three tabs, and the project comments. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailsTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // A new server for each test keeps a comment posted in one test out of the next.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void detailsTabShowsTheProjectsFiguresDescriptionStarsAndStatus() {
        // Project 101 is open for bidding, so its details tab offers the invest button.
        ProjectDetailsActivityNoViewPager details = openProject("101");
        View index = shown(details, FragmentProjectDetailsIndexNew.class).getView();

        // The title sits in the activity's content, outside the tab fragment, so it is read from
        // android.R.id.content.
        assertEquals("项目详情", text(details.findViewById(android.R.id.content), R.id.text_title));
        // All texts under the tab are gathered and checked with containsAll, so layout order does
        // not matter. The list is printed when the check fails.
        List<String> texts = TestSupport.texts(index);
        assertTrue(texts.toString(), texts.containsAll(List.of("建材公司周转借款", "抵押宝", "32.00万元", "剩余时间", "36.00%",
                "投标中", "50.00万元", "6个月", "101", "按月付息,到期还本", "立即投资",
                "借款人经营建材生意多年，本次借款用于进货周转。", "采购建材", "经营收入", "房产一套，评估价200万元", "实地考察，流水正常")));
        // The rate view shows the base rate and the extra rate on two lines.
        assertEquals("12.00%\n+1.00%", text(index, R.id.textView_project_details_rate));
        // This row has five children for 101 and four for 105 in a later test, so its content
        // follows the project's data.
        assertEquals(5, ((ViewGroup) index.findViewById(R.id.linearLayout_project_details_redit_crate)).getChildCount());
        assertEquals(View.VISIBLE, index.findViewById(R.id.layout_button_project_details_check).getVisibility());
    }

    @Test
    public void countdownTicksWhileTheProjectIsOpenAndItsEndReloadsTheProject() {
        ProjectDetailsActivityNoViewPager details = openProject("112");
        FragmentProjectDetailsIndexNew fragment = shown(details, FragmentProjectDetailsIndexNew.class);
        TextView limit = fragment.getView().findViewById(R.id.textView_project_details_limit_time);
        // The countdown reads days, hours, minutes and seconds. Because 112 ends a day from now,
        // the first tick shows 0 days, 23 hours and 59 minutes.
        TestSupport.await("a countdown tick", () -> limit.getText().toString().matches("0天23小时59分\\d+秒"));
        String first = limit.getText().toString();
        // A second, different text shows that the timer keeps ticking and does not render only
        // once.
        TestSupport.await("the next tick", () -> !limit.getText().toString().equals(first));

        // 112 ends tomorrow: the countdown is brought to its last second and a half to see its end.
        Object countdown = ReflectionHelpers.getField(fragment, "countDownTask");
        // The task is reached by its field name and method name through reflection, so renaming
        // either breaks this test.
        ReflectionHelpers.callInstanceMethod(countdown, "setRemainingMillis", ClassParameter.from(long.class, 1500L));
        // At zero, every unit shows 0.
        TestSupport.await("the end of the countdown", () -> limit.getText().toString().equals("0天0小时0分0秒"));
        // Reaching zero reloads the project. The stub still ends it a day later, so the new
        // countdown starts again just under 24 hours, and the progress view ends up hidden.
        TestSupport.await("the reloaded project counting down again",
                () -> limit.getText().toString().matches("0天23小时59分\\d+秒"));
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.page_progress).getVisibility());
    }

    @Test
    public void projectsNotOpenForBiddingShowTheirTimesAndNoInvestButton() {
        // Project 104 is a preview: the time title is the opening time, the countdown runs to the
        // start, and there is no invest button.
        View preview = shown(openProject("104"), FragmentProjectDetailsIndexNew.class).getView();
        assertEquals("开标时间", text(preview, R.id.textView_project_details_time_title));
        TestSupport.await("the countdown to the start",
                () -> text(preview, R.id.textView_project_details_limit_time).matches("0天23小时59分\\d+秒"));
        assertEquals("预告标", text(preview, R.id.textView_project_status));
        assertEquals(View.GONE, preview.findViewById(R.id.layout_button_project_details_check).getVisibility());

        // Project 105 is full: the time field holds a date instead of a countdown, and there is no
        // invest button.
        View full = shown(openProject("105"), FragmentProjectDetailsIndexNew.class).getView();
        assertEquals("满标时间", text(full, R.id.textView_project_details_time_title));
        assertTrue(text(full, R.id.textView_project_details_limit_time).matches("\\d{4}-\\d\\d-\\d\\d.*"));
        assertEquals("满额", text(full, R.id.textView_project_status));
        assertEquals(View.GONE, full.findViewById(R.id.layout_button_project_details_check).getVisibility());
        assertEquals(4, ((ViewGroup) full.findViewById(R.id.linearLayout_project_details_redit_crate)).getChildCount());
    }

    @Test
    public void threeButtonsSwitchTheTabsAndMoveTheIndicator() {
        ProjectDetailsActivityNoViewPager details = openProject("101");
        View indicator = details.findViewById(R.id.navigation_view);
        // Each tab button spans a third of the screen width. For example, on a 320-pixel screen
        // the integer division gives 106, so the bid tab puts the indicator at x0 + 212, checked
        // to within half a pixel.
        int third = details.getResources().getDisplayMetrics().widthPixels / 3;
        float x0 = indicator.getX();
        assertTrue(x0 > 0 && x0 < third);

        details.findViewById(R.id.button_project_details_borrower_info).performClick();
        TestSupport.idle(100);
        assertEquals(x0 + third, indicator.getX(), 0.5f);
        // Switching tabs hides the previous fragment, so shown returns null for it.
        assertNull(shown(details, FragmentProjectDetailsIndexNew.class));
        View borrower = shown(details, FragmentProjectDetailsBorrowerInfoNew.class).getView();
        // Borrower data loads separately, so the test waits for the age field before reading the
        // rest.
        TestSupport.await("the borrower", () -> text(borrower, R.id.textView_project_details_borrower_age).equals("38"));
        assertTrue(TestSupport.texts(borrower).containsAll(List.of("3笔", "80.00万元", "2笔", "30.00万元", "***",
                "已婚", "北京市朝阳区", "20000元以上", "经营一家建材公司", "房产一套", "征信良好")));

        details.findViewById(R.id.button_project_details_bid_record).performClick();
        TestSupport.idle(100);
        assertEquals(x0 + 2 * third, indicator.getX(), 0.5f);
        assertNull(shown(details, FragmentProjectDetailsBorrowerInfoNew.class));
        assertTrue(shown(details, FragmentProjectDetailsBidRecord.class) != null);

        details.findViewById(R.id.button_project_details).performClick();
        TestSupport.idle(100);
        // Back on the first tab, the indicator returns to x0 and the project title is shown again.
        assertEquals(x0, indicator.getX(), 0.5f);
        assertNull(shown(details, FragmentProjectDetailsBidRecord.class));
        assertEquals("建材公司周转借款", text(shown(details, FragmentProjectDetailsIndexNew.class).getView(),
                R.id.invest_project_details_title));
    }

    @Test
    public void bidRecordsTabListsTheBidsNewestFirstAndEndsAfterTheLastPage() {
        ProjectDetailsActivityNoViewPager details = openProject("101");
        FragmentProjectDetailsBidRecord bids = tab(details, R.id.button_project_details_bid_record, FragmentProjectDetailsBidRecord.class);
        ListView list = rows(bids);

        // The first page holds four bids, newest first. Each row holds a masked name, a source and
        // an amount, followed by a time stamp.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(List.of("张******", "Android", "10,000.00元"), row(list, 0).subList(0, 3));
        assertEquals(List.of("李******", "手动投标", "10.00万元"), row(list, 3).subList(0, 3));
        assertTrue(row(list, 3).get(3).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Scrolling to the end shows the footer's loading text while page 2 is requested.
        assertEquals("加载中…", scrollToEnd(list));
        TestSupport.await("the empty page 2", () -> bids.loadingMore);
        // The second page is empty, so no rows are added and the footer then reads as the end of
        // the list.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("已经到底了", scrollToEnd(list));
    }

    /** A plain host: the comments fragment only asks its activity for the (empty) MessageMarker. */
    public static class Host extends FragmentActivity implements MessageMarker {
    }

    @Test
    public void commentsListAndACommentSentWithTheKeyboardsSendActionShowsFirst() {
        // Using Host instead of the details activity means only the comments fragment runs.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragmentProjectDetailsMessage comments = new FragmentProjectDetailsMessage();
        Bundle args = new Bundle();
        args.putInt("pid", 101);
        // The uid is the stub server's id for the test login, so the comment sent below is posted
        // as that user.
        args.putInt("uid", Integer.parseInt(server.uidOf("13800000001")));
        comments.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists immediately after this
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();
        ListView list = rows(comments);

        assertEquals(2, list.getAdapter().getCount());
        // Column 1 is dropped from each row before comparing. What remains is the author and the
        // comment text.
        assertEquals(List.of("客服", "该项目由合作担保公司提供全额本息担保。"), without(row(list, 0), 1));
        assertEquals(List.of("李四", "担保公司靠谱吗？"), without(row(list, 1), 1));

        EditText input = comments.getView().findViewById(R.id.editText);
        input.setText("什么时候放款？");
        // The keyboard's send action alone posts the comment. The list then reloads with the new
        // comment at the top and the older ones moved down.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.await("the new comment", () -> list.getAdapter().getCount() == 3);
        assertEquals(List.of("张三", "什么时候放款？"), without(row(list, 0), 1));
        assertEquals(List.of("李四", "担保公司靠谱吗？"), without(row(list, 2), 1));
    }

    @Test
    public void nullOrEmptyCommentRepliesReachTheTabAsTheServersMessage() throws Exception {
        // Delegates to TestSupport with the name of the comments listener and the code that the
        // shared check looks for.
        TestSupport.assertEmptyListReplies("LeaveMessageListListener", 40998);
    }

    // ---- helpers

    private static <T extends Fragment> T tab(FragmentActivity activity, int button, Class<T> type) {
        // Clicks the tab's button and lets the main looper run before looking up the shown
        // fragment of the given type. The result is null if that fragment is not shown.
        activity.findViewById(button).performClick();
        TestSupport.idle(100);
        return shown(activity, type);
    }

    private static ListView rows(ListFragment fragment) {
        // The adapter is set only once the first page arrives, so polling for it waits out the
        // load.
        TestSupport.await("the rows", () -> fragment.getListAdapter() != null);
        return fragment.getListView();
    }

    private static List<String> without(List<String> texts, int index) {
        // index is an int, so List.remove(int) drops by position. The caller's list is changed in
        // place and returned.
        texts.remove(index);
        return texts;
    }
}
