/*
 * Sends push intents to the app as broadcasts limited to its own package, runs the main looper so
 * the app's receiver handles them, and reads the posted notifications back from Robolectric's
 * shadow notification manager. Custom messages carry a title, a text and an optional JSON extras
 * string whose msgType picks a project, a claim or a web page. For each kind, the tests check
 * which activity a tap on the notification starts and with which extras. They also check that
 * pressing back on that activity starts MainActivity and finishes the screen. Proxy notifications,
 * registration and other actions are checked for what they post and where a tap leads.
 */
package com.quanelio.kullo.ishangdai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.quanelio.kullo.ishangdai.ui.MainActivity;
import com.quanelio.kullo.ishangdai.ui.NotifyProjectDetailsActivityNoViewPager;
import com.quanelio.kullo.ishangdai.ui.NotifyRightChangeActivity;
import com.quanelio.kullo.ishangdai.ui.NotifyWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.jpush.android.api.d;
import stubserver.ApiServer;

/** Pushes reach JPushReceiver as broadcasts; custom messages naming a project, claim or page open it from the notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * This is the action for custom messages; the other actions are written inline in the tests.
     */
    private static final String MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // The same Application both sends the broadcasts and owns the notification manager that is
        // read back.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void messageNamingAProjectOpensItsDetailsAndBackReturnsToTheMainScreen() {
        // msgType "0" together with a pid names a project.
        push(message("新标上线", "建材公司周转借款开放出借", "{\"msgType\":\"0\",\"pid\":\"101\"}"));

        // The message is posted as notification 0, with the message's own title and text.
        Notification notification = notifications().getNotification(0);
        assertEquals("新标上线", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("建材公司周转借款开放出借", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tapIntent(notification, NotifyProjectDetailsActivityNoViewPager.class);
        assertEquals("101", tap.getStringExtra("pid"));

        // Building the activity from the tap intent alone shows that the pid extra is enough for
        // it to load the project.
        Activity details = Robolectric.buildActivity(NotifyProjectDetailsActivityNoViewPager.class, tap).setup().get();
        TestSupport.await("the project", () -> TestSupport.texts(details.getWindow().getDecorView()).contains("建材公司周转借款"));
        backReturnsToMain(details);
    }

    @Test
    public void messageNamingAClaimOpensItAndBackReturnsToTheMainScreen() {
        // msgType "1" together with an rid names a claim.
        push(message("债权转让", "有新的债权可购买", "{\"msgType\":\"1\",\"rid\":\"501\"}"));

        Intent tap = tapIntent(notifications().getNotification(0), NotifyRightChangeActivity.class);
        assertEquals("501", tap.getStringExtra("rid"));

        Activity claim = Robolectric.buildActivity(NotifyRightChangeActivity.class, tap).setup().get();
        TestSupport.await("the claim", () -> TestSupport.texts(claim.getWindow().getDecorView()).contains("建材公司仓储借款 债权转让"));
        backReturnsToMain(claim);
    }

    @Test
    public void messageNamingAWebPageOpensItAndBackReturnsToTheMainScreen() {
        // msgType "2" together with a url names a web page, which is passed on as startURL.
        push(message("平台公告", "请查看最新公告", "{\"msgType\":\"2\",\"url\":\"http://api.lending.example/page/notice/1\"}"));

        Intent tap = tapIntent(notifications().getNotification(0), NotifyWebViewActivity.class);
        assertEquals("http://api.lending.example/page/notice/1", tap.getStringExtra("startURL"));
        assertEquals("", tap.getStringExtra("title"));

        Activity page = Robolectric.buildActivity(NotifyWebViewActivity.class, tap).setup().get();
        // The WebView shadow records the last URL loaded, so this shows the pushed address was
        // actually loaded.
        assertEquals("http://api.lending.example/page/notice/1", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        backReturnsToMain(page);
    }

    @Test
    public void notificationWithoutExtrasIsPlainAndWithExtrasIsRouted() {
        // A proxy notification without n_extras is posted as id 1 and its tap opens MainActivity.
        // A routed one is posted as id 0.
        push(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY")
                .putExtra("message", "{\"m_content\":{\"n_title\":\"放假通知\",\"n_content\":\"春节期间正常出借\"}}"));
        Notification plain = notifications().getNotification(1);
        assertEquals("放假通知", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("春节期间正常出借", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        tapIntent(plain, MainActivity.class);

        push(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY")
                .putExtra("message", "{\"m_content\":{\"n_title\":\"新标\",\"n_content\":\"快来出借\",\"n_extras\":{\"msgType\":\"0\",\"pid\":\"102\"}}}"));
        assertEquals("102", tapIntent(notifications().getNotification(0), NotifyProjectDetailsActivityNoViewPager.class).getStringExtra("pid"));
        // Two notifications remain, one per id, so the routed one did not replace the plain one.
        assertEquals(2, notifications().size());
    }

    @Test
    public void otherActionsShowTheUndefinedTypeNotification() {
        // A registration broadcast posts nothing.
        push(new Intent("cn.jpush.android.intent.REGISTRATION"));
        assertEquals(0, notifications().size());

        // Either action without a message posts the undefined-type notification as id 1, with text
        // naming the action. The second post replaces the first, which is why only one remains.
        for (String action : new String[]{"cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.intent.NOTIFICATION_OPENED"}) {
            push(new Intent(action));
            Notification undefined = notifications().getNotification(1);
            assertEquals("推送类型未定义", undefined.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("错误类型：" + action, undefined.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            tapIntent(undefined, MainActivity.class);
        }
        assertEquals(1, notifications().size());
    }

    @Test
    public void messagesThatNameNothingPostNothingAndAnEmptyTitleIsTheAppName() {
        // A message without extras, one with an empty pid, and one with the unknown msgType 9 all
        // post nothing.
        push(message("无附加", "没有 extras", null));
        push(message("空项目", "pid 为空", "{\"msgType\":\"0\",\"pid\":\"\"}"));
        push(message("未知类型", "msgType 9", "{\"msgType\":\"9\",\"pid\":\"101\"}"));
        assertEquals(0, notifications().size());

        // An empty title falls back to the app's name.
        push(message("", "项目上线", "{\"msgType\":\"0\",\"pid\":\"103\"}"));
        assertEquals("爱尚贷", notifications().getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /** A custom message as the push service broadcasts it, with the extras keys of the push SDK. */
    private static Intent message(String title, String text, String extras) {
        Intent intent = new Intent(MESSAGE_RECEIVED)
                .putExtra(d.v, title)
                .putExtra(d.t, text)
                .putExtra(d.u, "text")
                .putExtra(d.q, "msg-1");
        // When extras is null the key is left out entirely, which is how a message naming nothing
        // is built.
        if (extras != null) {
            intent.putExtra(d.w, extras);
        }
        return intent;
    }

    private void push(Intent intent) {
        // setPackage makes the broadcast explicit to this app's package. Idling the main looper
        // then runs the receiver before the test looks for notifications.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** What a tap on the notification starts. */
    private static Intent tapIntent(Notification notification, Class<? extends Activity> screen) {
        assertNotNull(notification);
        // The saved intent is what the PendingIntent would start. isActivityIntent rules out a
        // broadcast or service PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(screen.getName(), tap.getComponent().getClassName());
        return tap;
    }

    private static void backReturnsToMain(Activity screen) {
        // Back on a screen opened from a notification starts MainActivity and finishes the screen,
        // so the user lands on the main screen rather than leaving the app.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
