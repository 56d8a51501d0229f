/*
 * Drives the notices list, the platform figures, the help centre, the web page screen and the
 * shared failure handling under Robolectric, against a stub API server that each test starts and
 * stops. Most tests build an activity with setup() and then poll with TestSupport.await until the
 * reply has reached the views, because the data arrives after setup() returns. The failure tests
 * stop the server before a screen opens, so its first request fails. They then start a new server
 * and tap the overlay so the retry can succeed. ErrorMessageHelper is also called directly with
 * hand-built Volley errors, without any screen.
 */
package com.quanelio.kullo.ishangdai;

import static com.quanelio.kullo.ishangdai.TestSupport.clickRow;
import static com.quanelio.kullo.ishangdai.TestSupport.row;
import static com.quanelio.kullo.ishangdai.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.quanelio.kullo.ishangdai.api.ErrorMessageHelper;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainIndexNew4;
import com.quanelio.kullo.ishangdai.ui.MainActivity;
import com.quanelio.kullo.ishangdai.ui.MessageActivity;
import com.quanelio.kullo.ishangdai.ui.MoreHelpCenterActivity;
import com.quanelio.kullo.ishangdai.ui.PlatformInfoActivity;
import com.quanelio.kullo.ishangdai.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import stubserver.ApiServer;

/** Notices, platform data, help centre, the web page screen, and the error toast with its retry overlay. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private ApiServer server;

    /**
     * Runs before every test, so screens open against a running server unless the test stops it.
     */
    @Before
    public void startServer() {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer(server);
    }

    @Test
    public void noticesArePagedAtTheEndOfTheListAndATapOpensTheNoticesPage() {
        MessageActivity notices = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.listView);
        // The first page holds eight rows. Waiting on the count, not a fixed delay, tolerates a
        // slow reply.
        TestSupport.await("the first page of notices", () -> list.getCount() == 8);
        assertEquals("消息公告", text(notices, R.id.text_title));
        // The page_progress view is both the loading indicator and the error overlay. It is hidden
        // once the first page shows.
        assertEquals(View.GONE, notices.findViewById(R.id.page_progress).getVisibility());
        List<String> first = row(list, 0);
        assertEquals("平台系统升级公告", first.get(0));
        // A notice row carries exactly two texts, with its title first.
        assertEquals(2, first.size());

        // Scrolling to the last row asks for the next page, which adds two rows: 8 + 2 = 10.
        scrollToEnd(list);
        TestSupport.await("the second page of notices", () -> list.getCount() == 10);

        // Row 9 is the tenth notice, and its page address ends in 10.
        clickRow(list, 9);
        // getNextStartedActivity hands back the intent the tap recorded and removes it from
        // Robolectric's queue.
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.lending.example/page/notice/10", page.getStringExtra("startURL"));
    }

    @Test
    public void platformDataShowsTheFourFigures() {
        PlatformInfoActivity info = Robolectric.buildActivity(PlatformInfoActivity.class).setup().get();
        // A hidden overlay marks that the reply has been bound to the views.
        TestSupport.await("the platform data", () -> info.findViewById(R.id.page_progress).getVisibility() == View.GONE);
        assertEquals("平台数据", text(info, R.id.text_title));
        // Amounts come back grouped by thousands with two decimals. The a2 figure is a plain count
        // with neither.
        assertEquals("35,680,000.00", text(info, R.id.textView_platform_a1));
        assertEquals("12580", text(info, R.id.textView_platform_a2));
        assertEquals("2,150,000.00", text(info, R.id.textView_platform_a3));
        assertEquals("8,900,000.00", text(info, R.id.textView_platform_a4));
    }

    @Test
    public void helpCentreIsPagedUntilTheServerHasNoMoreAndATapOpensTheEntrysPage() {
        MoreHelpCenterActivity help = Robolectric.buildActivity(MoreHelpCenterActivity.class).setup().get();
        ListView list = help.findViewById(R.id.listView);
        // The first page of help questions also holds eight rows.
        TestSupport.await("the first page of questions", () -> list.getCount() == 8);
        assertEquals("帮助中心", text(help, R.id.text_title));
        List<String> first = row(list, 0);
        assertEquals("如何注册？", first.get(0));
        // A help row shows the question, then its answer.
        assertEquals("点击注册，输入手机号并获取短信验证码即可完成注册。", first.get(1));

        scrollToEnd(list);
        TestSupport.await("the second page of questions", () -> list.getCount() == 10);
        // The third page is empty: the list stays as it is.
        scrollToEnd(list);
        // Idling a full second gives a reply time to arrive. An unchanged count of 10 then shows
        // that the empty page added nothing, not that the request was still pending.
        TestSupport.idle(1000);
        assertEquals(10, list.getCount());

        // Row 1 is the second question. Its title travels as the "title" extra, and its address
        // ends in 1.
        clickRow(list, 1);
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("如何充值？", page.getStringExtra("title"));
        assertEquals("http://api.lending.example/page/help/1", page.getStringExtra("startURL"));
    }

    @Test
    public void webPageShowsTitlePageAndProgressAndBackGoesThroughTheHistoryFirst() {
        // The extras match the ones the list screens put on the intent when they open a page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "资金安全保障")
                .putExtra("startURL", "http://api.lending.example/page/banner/3");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webView);
        ProgressBar progress = web.findViewById(R.id.progressBar_url_loading);
        assertEquals("资金安全保障", text(web, R.id.text_title));
        // The screen loads startURL as it is created.
        assertEquals("http://api.lending.example/page/banner/3", shadowOf(view).getLastLoadedUrl());
        // Robolectric's WebView keeps no history of its own: each page it loads is entered here.
        shadowOf(view).pushEntryToHistory("http://api.lending.example/page/banner/3");

        // While the page loads its progress shows in the bar; once loaded the bar goes away.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        // The idle lets a delayed hiding of the bar run before the check.
        TestSupport.idle(300);
        assertEquals(View.GONE, progress.getVisibility());

        // Links in the page open in place (tel: links are not loaded) and go into its history.
        for (String link : new String[]{"http://api.lending.example/page/banner/1", "tel:4000000000", "http://api.lending.example/page/banner/2"}) {
            // Returning true means the client handles the link itself instead of letting the
            // WebView load it.
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
            TestSupport.idle(300);
            // Only loaded links enter the history, so it ends as banner/3, banner/1, banner/2.
            if (!link.startsWith("tel:")) shadowOf(view).pushEntryToHistory(link);
        }
        // The tel link was never loaded, so the last load is still banner/2.
        assertEquals("http://api.lending.example/page/banner/2", shadowOf(view).getLastLoadedUrl());

        // Back (the key, then the title bar's button) goes back through the pages first, then leaves.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        web.findViewById(R.id.button_back).performClick();
        // The key and the button each step back once, which the shadow counts: 2.
        assertEquals(2, shadowOf(view).getGoBackInvocations());
        // The screen stays open while the history has pages to return to.
        assertFalse(web.isFinishing());
        web.findViewById(R.id.button_back).performClick();
        // With no earlier page left, the third back press finishes the screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void aFailedRequestToastsAndShowsTheRetryOverlayATapRetries() {
        // Stopping the server before the screen is built makes the first request fail with no
        // connection. That yields the "network unavailable" toast checked below.
        server.stop();
        PlatformInfoActivity info = Robolectric.buildActivity(PlatformInfoActivity.class).setup().get();
        View overlay = info.findViewById(R.id.page_progress);
        // Only the failure path fills the retry text, so a non-empty text marks that the error has
        // been handled.
        TestSupport.await("the error overlay", () -> text(info, R.id.textView_retry).length() > 0);
        assertEquals("网络连接不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("网络出错了", text(info, R.id.textView));
        assertEquals("点击重试", text(info, R.id.textView_retry));
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // The new server goes into the field so @After stops it.
        server = TestSupport.startServer();
        // The tap lands on the overlay itself, not on a separate button, and re-sends the request.
        overlay.performClick();
        TestSupport.await("the platform data", () -> overlay.getVisibility() == View.GONE);
        assertEquals("12580", text(info, R.id.textView_platform_a2));
    }

    @Test
    public void theHomePagesOverlayRetriesItsRequestsOnATap() {
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The idle lets MainActivity attach its home fragment before shown() looks for it.
        TestSupport.idle(300);
        View home = TestSupport.shown(main, FragmentMainIndexNew4.class).getView();
        View overlay = home.findViewById(R.id.page_progress);
        TextView retry = home.findViewById(R.id.textView_retry);
        // The home fragment's overlay fills its retry text on failure just as the activity screens
        // do.
        TestSupport.await("the error overlay", () -> retry.length() > 0);
        assertEquals("网络连接不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("网络出错了", text(home, R.id.textView));

        server = TestSupport.startServer();
        overlay.performClick();
        TestSupport.await("the home page", () -> overlay.getVisibility() == View.GONE);
        View pager = home.findViewById(R.id.viewPager);
        // The retried home requests fill the pager. Only its child count is checked.
        assertEquals(4, ((ViewGroup) pager).getChildCount());
    }

    @Test
    public void noticesAndHelpCentreRetryTheirFirstPageOnATapOnTheOverlay() {
        server.stop();
        MessageActivity notices = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Both screens open while the server is down, so each gets its own error overlay.
        MoreHelpCenterActivity help = Robolectric.buildActivity(MoreHelpCenterActivity.class).setup().get();
        TestSupport.await("the error overlays", () -> text(notices, R.id.textView_retry).length() > 0
                && text(help, R.id.textView_retry).length() > 0);
        assertEquals("网络出错了", text(notices, R.id.textView));
        assertEquals("网络出错了", text(help, R.id.textView));

        server = TestSupport.startServer();
        // Each overlay retries only its own screen's first page. Both must reach eight rows before
        // the check.
        notices.findViewById(R.id.page_progress).performClick();
        help.findViewById(R.id.page_progress).performClick();
        TestSupport.await("both first pages", () -> ((ListView) notices.findViewById(R.id.listView)).getCount() == 8
                && ((ListView) help.findViewById(R.id.listView)).getCount() == 8);
        assertEquals(View.GONE, notices.findViewById(R.id.page_progress).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.page_progress).getVisibility());
    }

    @Test
    public void theErrorToastNamesTheKindOfFailure() {
        Context app = RuntimeEnvironment.getApplication();
        // A plain VolleyError carrying a 400 with a msg field shows that msg word for word.
        assertEquals("金额不正确", ErrorMessageHelper.getErrorMessage(new VolleyError(response(400, "{\"msg\":\"金额不正确\"}")), app));
        // Builds 51 copies of one character. A msg that long is not shown; the busy text replaces
        // it.
        String tooLong = new String(new char[51]).replace('\0', '长');
        assertEquals("服务器繁忙，请稍后再试", ErrorMessageHelper.getErrorMessage(new ServerError(response(400, "{\"msg\":\"" + tooLong + "\"}")), app));
        // A 500 whose body has no msg also falls back to the busy text.
        assertEquals("服务器繁忙，请稍后再试", ErrorMessageHelper.getErrorMessage(new ServerError(response(500, "{}")), app));
        // A 404 gets its own text even with an empty body.
        assertEquals("请求的地址不存在", ErrorMessageHelper.getErrorMessage(new ServerError(response(404, "")), app));
        // A timeout shares the busy text with server errors.
        assertEquals("服务器繁忙，请稍后再试", ErrorMessageHelper.getErrorMessage(new TimeoutError(), app));
        assertEquals("网络连接不可用", ErrorMessageHelper.getErrorMessage(new NoConnectionError(), app));
        // An authentication failure counts as a server error: without a response it gets the generic text.
        assertEquals("出错了，请稍后再试", ErrorMessageHelper.getErrorMessage(new AuthFailureError(), app));
        // A parse failure without a response gets the generic text.
        assertEquals("出错了，请稍后再试", ErrorMessageHelper.getErrorMessage(new ParseError(), app));
    }

    @Test
    public void nullOrEmptyNoticeAndHelpRepliesReachTheListsAsTheServersMessage() throws Exception {
        // The shared helper runs the same null- and empty-reply check for both list screens. It is
        // given each listener's name and a number.
        TestSupport.assertEmptyListReplies("NoticeListListener", 40978);
        TestSupport.assertEmptyListReplies("HelpListListener", 41008);
    }

    // ---- helpers

    private static NetworkResponse response(int status, String body) {
        // Builds a NetworkResponse with notModified false, no network time and no headers. The
        // body is encoded as UTF-8 so Chinese msg texts survive.
        return new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), false, 0, Collections.emptyList());
    }

    /** Scrolls the list to its last row and lets it settle, as a finger would. */
    private static void scrollToEnd(ListView list) {
        // smoothScrollToPosition animates, so the 1.5 s idle lets the scroll finish and the list
        // notice that it reached its last row.
        list.smoothScrollToPosition(list.getCount() - 1);
        TestSupport.idle(1500);
    }
}
