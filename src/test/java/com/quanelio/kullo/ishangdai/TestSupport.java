/*
 * Drives the app under Robolectric against an ApiServer: startServer points the JVM's HTTP proxy
 * at it, and stopServer cancels pending Volley requests before stopping it. Nearly every wait
 * advances the main looper's clock in 100 ms steps while sleeping a little real time. The sleep
 * lets replies from background network threads arrive, and the clock lets the app's delayed posts
 * fire. Screens are opened with Robolectric.buildActivity(...).setup(), filled through view ids,
 * and read back as trimmed TextView texts. A server should be started before any screen that talks
 * to it is opened.
 */
package com.quanelio.kullo.ishangdai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.api.ApiClient;
import com.quanelio.kullo.ishangdai.api.VolleyManager;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.fragment.FragmentProjectDetailsIndexNew;
import com.quanelio.kullo.ishangdai.ui.ProjectDetailsActivityNoViewPager;
import com.quanelio.kullo.ishangdai.ui.UserLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.ApiServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the start command share: the server's start and stop, waiting on the main looper
 * for the app's replies, reading the texts a screen shows and the taps and forms several tests use.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a freshly seeded server and points the app's HTTP at it (a test class's @Before). */
    public static ApiServer startServer() {
        // The proxy properties are JVM-wide and take the port of the already running server, so
        // start must come first.
        return ApiServer.start().useAsProxy();
    }

    /**
     * Drops the app's requests still on their way (their replies would reach the next test's screens),
     * then stops the server (a test class's @After).
     */
    public static void stopServer(ApiServer server) {
        // The private static field is read by reflection so that the queue is only touched once
        // the app has set VolleyManager up in this test; the filter that accepts every request
        // cancels them all.
        if (ReflectionHelpers.getStaticField(VolleyManager.class, "instance") != null) {
            VolleyManager.getRequestQueue().cancelAll(request -> true);
        }
        // Stopped only after the cancel, so no request is still waiting on this server when it
        // goes away.
        server.stop();
    }

    /** Opens a project's details screen as the lists do (pid and the user as extras) and waits for its data. */
    public static ProjectDetailsActivityNoViewPager openProject(String pid) {
        Intent intent = new Intent(ApplicationContext.getInstance(), ProjectDetailsActivityNoViewPager.class)
                .putExtra("pid", pid).putExtra("user", ApplicationContext.getInstance().getCurrentUser());
        ProjectDetailsActivityNoViewPager details =
                Robolectric.buildActivity(ProjectDetailsActivityNoViewPager.class, intent).setup().get();
        // A non-empty title in the first non-hidden index fragment is taken as the sign that the
        // project's data has been bound to the screen.
        await("project " + pid, () -> {
            FragmentProjectDetailsIndexNew f = shown(details, FragmentProjectDetailsIndexNew.class);
            return f != null && text(f.getView(), R.id.invest_project_details_title).length() > 0;
        });
        return details;
    }

    /**
     * Hands a reply of the platform (JSON text) to the app's listener of this name in api, as Volley
     * does, with the handler a screen gives it; then runs the main looper past the listener's delay.
     */
    public static void reply(String listener, Handler handler, String json) throws Exception {
        // Loads the class api.<listener> and calls its (ApiClient, Handler) constructor, passing
        // the data manager as the ApiClient. For example, reply("X", h, json) builds api.X with h
        // and feeds it the parsed json. A missing class or constructor fails the test with an
        // exception.
        Response.Listener<JSONObject> l = ReflectionHelpers.callConstructor(
                (Class<Response.Listener<JSONObject>>) Class.forName("com.quanelio.kullo.ishangdai.api." + listener),
                ClassParameter.from(ApiClient.class, ApplicationContext.getInstance().getDataManager()),
                ClassParameter.from(Handler.class, handler));
        // Called directly on the test thread, with no network involved; idle(1200) then runs 12
        // steps of 100 ms of looper time.
        l.onResponse(new JSONObject(json));
        idle(1200);
    }

    /**
     * Replies whose data_array is null or empty (a query with no rows) must reach the screen as the
     * listener's failure code with the server's err_msg.
     */
    public static void assertEmptyListReplies(String listener, int failure) throws Exception {
        // Two cases: a JSON null and an empty string as data_array. Each case gets its own handler
        // and list, so messages from the first cannot count towards the second.
        for (String data : new String[]{"null", "\"\""}) {
            List<Message> sent = new ArrayList<>();
            reply(listener, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Copied because the looper recycles the message once handleMessage returns,
                    // which would clear what and obj before the asserts read them.
                    sent.add(Message.obtain(msg));
                }
            }, "{\"err_code\":101,\"err_msg\":\"暂无数据\",\"data_array\":" + data + "}");
            // Exactly one message per reply; a listener that also sent a success message, or none
            // at all, fails here.
            assertEquals(listener + " " + data, 1, sent.size());
            assertEquals(failure, sent.get(0).what);
            assertEquals("暂无数据", sent.get(0).obj);
        }
    }

    /** A web page as a web view would fetch it, through the proxy. */
    public static String fetch(String url) throws IOException {
        // Goes through URLConnection, so the request uses the http.proxyHost and http.proxyPort
        // set by useAsProxy; the body is decoded as UTF-8.
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper (advancing its clock) until the condition holds, for at most 15 s. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, while each round moves the looper clock 100 ms. A
        // condition that becomes true at once costs no round, only the final idle().
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // A short real pause so that background threads, such as Volley's and the
                // server's, can deliver their results between looper steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the last step made due, so that follow-up posts are handled before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the app's login screen, as a member would; returns once it has closed. */
    public static void login(String mobile, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        submitLogin(login, mobile, password);
        // A closed login screen alone does not prove success, hence the check on the current user,
        // which reports the latest toast on failure.
        await("the login reply", login::isFinishing);
        if (ApplicationContext.getInstance().getCurrentUser() == null) {
            throw new AssertionError("login failed: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Fills a login form (the login screen's or the mine tab's) and taps its login button. */
    public static void submitLogin(Activity screen, String mobile, String password) {
        // Searching from the decor view lets the same overload below serve a whole screen or just
        // a fragment's view.
        submitLogin(screen.getWindow().getDecorView(), mobile, password);
    }

    public static void submitLogin(View form, String mobile, String password) {
        ((EditText) form.findViewById(R.id.editText_login_username)).setText(mobile);
        ((EditText) form.findViewById(R.id.editText_login_password)).setText(password);
        form.findViewById(R.id.button_mine_login).performClick();
    }

    /** Lets the main looper run for the given time of its clock. */
    public static void idle(long millis) {
        // Rounds up to whole 100 ms steps: idle(150) advances 200 ms, and idle(0) or a negative
        // value advances nothing.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The text of the TextView with this id on the screen. */
    public static String text(Activity screen, int id) {
        // Throws a NullPointerException if the id is not on the screen, and a ClassCastException
        // if the view is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id under the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the value into the EditText with this id on the screen. */
    public static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Resets the toasts, taps the button and waits for this toast. */
    public static void submitAndAwaitToast(Activity screen, int button, String toast) {
        // Resetting first keeps an earlier identical toast from ending the wait before the tap has
        // had any effect.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        awaitToast(toast);
    }

    /** Waits until the latest toast is this one. */
    public static void awaitToast(String toast) {
        // Only the latest toast is compared, so if a different toast follows the expected one, the
        // wait runs until the timeout.
        await("the toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The dialog with this tag, once the main looper has run what is due; fails if there is none. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Showing a dialog commits a fragment transaction that runs later on the main looper, so
        // the looper is idled before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    /** The fragment of this class that the screen shows (added and visible), or null. */
    public static <T extends Fragment> T visible(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // isVisible also requires the fragment to be added, with its view attached and
            // visible, which is stricter than shown() below.
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The first fragment of this class on the screen that is not hidden, or null. */
    public static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Only the hidden flag is checked, so a fragment whose view is not yet built can also
            // be returned.
            if (type.isInstance(f) && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The texts of the list's row at this position, as its adapter makes it. */
    public static List<String> row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the list does not need to be
        // laid out or scrolled to that position.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** Taps the list's row at this position as a finger would (the adapter's view is the row). */
    public static void clickRow(ListView list, int position) {
        // The fresh row view is passed along, with the position also used as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Scrolls the list from its top to its last row and returns the toast that the stop shows. */
    public static String scrollToEnd(ListView list) {
        // Starts from the top and lets the looper settle, so the scroll below always travels the
        // whole list.
        list.setSelection(0);
        idle(100);
        // The toast count is compared rather than the text, because the end-of-list toast may
        // repeat a text shown earlier.
        int shown = ShadowToast.shownToastCount();
        list.smoothScrollToPosition(list.getAdapter().getCount() - 1);
        await("a toast at the end of the list", () -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Buttons and EditTexts are TextViews too, so their labels and contents are collected;
            // texts that are blank after trimming are dropped.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
