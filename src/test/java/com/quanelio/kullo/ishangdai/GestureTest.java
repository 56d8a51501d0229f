/*
 * Drives the gesture screens under Robolectric against a stub API server that is started before
 * and stopped after each test. Patterns go in through draw, which turns a string of cell digits
 * into one DOWN, MOVE…, UP touch sequence on the LockPatternView and then runs the main looper, so
 * the screen has reacted before the assertions run. The saved gesture in the session store is
 * shared state, read back through storedGesture. The application's suspended and gesture-checking
 * flags link the screen-off and return broadcasts to the lock. startedLock drains the
 * application's started-activity queue, so each call sees only the launches made since the
 * previous one.
 */
package com.quanelio.kullo.ishangdai;

import static com.quanelio.kullo.ishangdai.TestSupport.dialog;
import static com.quanelio.kullo.ishangdai.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.cusview.LockPatternView;
import com.quanelio.kullo.ishangdai.ui.GestureCheckActivity;
import com.quanelio.kullo.ishangdai.ui.MainActivity;
import com.quanelio.kullo.ishangdai.ui.SecuritySettingGestureWordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** Gesture password and gesture lock, drawn on LockPatternView with touch events. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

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
    public void aGestureIsDrawnTwiceToBeSetAndAMismatchStartsAgain() {
        // No gesture is saved yet, so the asserts expect the screen in set mode: the first drawing
        // is held and the second must match it.
        SecuritySettingGestureWordActivity set = Robolectric.buildActivity(SecuritySettingGestureWordActivity.class).setup().get();
        assertEquals("设置手势密码", text(set, R.id.text_title));
        assertEquals("请绘制手势密码", text(set, R.id.textView_tips));

        draw(set, "1236");
        assertEquals("请再次绘制手势密码", text(set, R.id.textView_tips));
        // A second drawing that differs (123 against 1236) shows the error tip and saves nothing;
        // the next drawing again counts as a first one.
        draw(set, "123");
        assertEquals("手势密码错误，请重新绘制", text(set, R.id.textView_tips));
        // A session with no gesture reads back as an empty string, not null.
        assertEquals("", storedGesture());

        draw(set, "1236");
        assertEquals("请再次绘制手势密码", text(set, R.id.textView_tips));
        draw(set, "1236");
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1236", storedGesture());
        assertTrue(set.isFinishing());
    }

    @Test
    public void changingTheGestureFirstAsksForTheOldPattern() {
        // Saving a gesture before the screen is built puts it in change mode, where the old
        // pattern must be drawn first.
        ApplicationContext.getInstance().getSessionStore().saveGesture("1236");
        SecuritySettingGestureWordActivity change = Robolectric.buildActivity(SecuritySettingGestureWordActivity.class).setup().get();
        assertEquals("修改手势密码", text(change, R.id.text_title));

        draw(change, "789");
        assertEquals("原手势密码错误", text(change, R.id.textView_tips));
        draw(change, "1236");
        assertEquals("验证成功，请绘制新手势密码", text(change, R.id.textView_tips));
        // Passing the old-pattern check does not touch the stored gesture; it changes only after
        // the new one is drawn twice.
        assertEquals("1236", storedGesture());

        draw(change, "159");
        assertEquals("请再次绘制手势密码", text(change, R.id.textView_tips));
        draw(change, "159");
        assertEquals("159", storedGesture());
        assertTrue(change.isFinishing());
    }

    @Test
    public void theLockShowsWhenTheUserComesBackWhileAGestureIsStoredAndOpensOnTheRightPattern() {
        TestSupport.login("13800000001", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // Drains the launches made during login and main-screen setup, so later calls see only
        // those caused by the broadcasts.
        startedLock();

        screenOffAndBack(Intent.ACTION_USER_PRESENT);
        assertNull("no lock without a stored gesture", startedLock());

        ApplicationContext.getInstance().getSessionStore().saveGesture("1478");
        // Screen off alone marks the app suspended but starts nothing; the lock is started only on
        // the return.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ApplicationContext.getInstance().isSuspended());
        assertNull(startedLock());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ApplicationContext.getInstance().isSuspended());
        Intent lockIntent = startedLock();
        assertNotNull("the lock after coming back", lockIntent);
        // The first lock is still pending, neither built nor finished, and another off-and-on must
        // not start a second one.
        screenOffAndBack(Intent.ACTION_SCREEN_ON);
        assertNull("one lock at a time", startedLock());

        // The lock is built from the very intent the app started, so any extras that intent
        // carries reach the screen.
        GestureCheckActivity lock = Robolectric.buildActivity(GestureCheckActivity.class, lockIntent).setup().get();
        assertEquals("手势密码解锁", text(lock, R.id.text_title));
        draw(lock, "1236");
        assertEquals("手势密码错误，请重新绘制", text(lock, R.id.textView_tips));
        assertFalse(lock.isFinishing());
        draw(lock, "1478");
        assertTrue(lock.isFinishing());
        // The right pattern clears the gesture-checking flag, and with it cleared the next return
        // starts a lock again.
        assertFalse(ApplicationContext.getInstance().isGestureChecking());

        screenOffAndBack(Intent.ACTION_SCREEN_ON);
        assertNotNull("the lock again on the next return", startedLock());
    }

    @Test
    public void forgettingTheGestureAsksThenLogsOutAndOpensTheMainScreen() {
        TestSupport.login("13800000001", "123456");
        ApplicationContext.getInstance().getSessionStore().saveGesture("1478");
        // Set as while a lock is up, so the forget path can be seen clearing it.
        ApplicationContext.getInstance().setGestureChecking(true);
        GestureCheckActivity lock = Robolectric.buildActivity(GestureCheckActivity.class).setup().get();

        lock.findViewById(R.id.forget_gesture).performClick();
        DialogFragment ask = dialog(lock, "YesOrNoBigDialogFragment");
        assertEquals("忘记手势密码", text(ask.getView(), R.id.textView_title));
        assertEquals("重置手势密码需要重新登录，是否继续？", text(ask.getView(), R.id.textView_context));
        // Cancel leaves the user logged in and the lock open.
        ask.getView().findViewById(R.id.button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isFinishing());
        assertNotNull(ApplicationContext.getInstance().getCurrentUser());

        lock.findViewById(R.id.forget_gesture).performClick();
        // Confirming logs out, empties the stored gesture, clears the checking flag and starts
        // MainActivity.
        dialog(lock, "YesOrNoBigDialogFragment").getView().findViewById(R.id.button_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ApplicationContext.getInstance().getCurrentUser());
        assertEquals("", storedGesture());
        assertFalse(ApplicationContext.getInstance().isGestureChecking());
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    // ---- helpers

    /** Draws the pattern (cells numbered 1-9 row by row) with touch events through the cells' centres. */
    private static void draw(Activity screen, String cells) {
        LockPatternView view = screen.findViewById(R.id.lockPatternView);
        assertTrue("the pattern view is laid out", view.getWidth() > 0 && view.getHeight() > 0);
        // Each cell is a square a third of the smaller content side, and the 3x3 grid is centred
        // in the content box; for example, a 300x400 view with no padding gives size 100, left 0
        // and top 50.
        float size = Math.min(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        float left = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight() - 3 * size) / 2;
        float top = view.getPaddingTop() + (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom() - 3 * size) / 2;
        // Every event shares this down time, so the view sees one continuous gesture.
        long down = SystemClock.uptimeMillis();
        // Kept after the loop so that UP lifts at the last cell; an empty string sends only an UP
        // at (0,0).
        float x = 0, y = 0;
        for (int i = 0; i < cells.length(); i++) {
            // '1' maps to index 0 and '9' to 8, with column cell % 3 and row cell / 3; '6' is
            // index 5, at column 2 and row 1, centred at (left+250, top+150) when size is 100.
            int cell = cells.charAt(i) - '1';
            x = left + size * (cell % 3 + 0.5f);
            y = top + size * (cell / 3 + 0.5f);
            touch(view, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, down, MotionEvent.ACTION_UP, x, y);
        // Runs the main looper, so anything the view posted on UP has run before the caller checks
        // the tips.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, long down, int action, float x, float y) {
        // Metastate is 0; the event is recycled right after dispatch, so it is used only for the
        // duration of that call.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void screenOffAndBack(String backAction) {
        Application app = RuntimeEnvironment.getApplication();
        // Both broadcasts are queued before the looper runs, so receivers handle them back to
        // back.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(backAction));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gesture lock the app started since the last call, or null (other started screens are skipped). */
    private static Intent startedLock() {
        Intent lock = null;
        Intent next;
        // Reads until the queue is empty and keeps the last lock found, so the queue is always
        // drained, including when no lock was started.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(GestureCheckActivity.class.getName())) {
                lock = next;
            }
        }
        return lock;
    }

    /**
     * Returns an empty string, not null, once the gesture is cleared or was never set.
     */
    private static String storedGesture() {
        return ApplicationContext.getInstance().getSessionStore().getGesture();
    }
}
