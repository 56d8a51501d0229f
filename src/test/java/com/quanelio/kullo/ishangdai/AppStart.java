/*
 * Starts the stub ApiServer, then drives the app's real screens in order: splash, three guide
 * pages, home and three tabs, with each one captured by show(). Each screen is built from the
 * state the previous one left behind: the test waits for the splash to finish, and the guide's
 * next started intent becomes MainActivity's intent. The server is stopped in the finally block
 * even when a step throws. Native graphics mode lets show() draw real pixels into the PNGs.
 */
package com.quanelio.kullo.ishangdai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quanelio.kullo.ishangdai.ui.FirstActivity;
import com.quanelio.kullo.ishangdai.ui.GuideActivity;
import com.quanelio.kullo.ishangdai.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

/**
 * The start command (README): the replacement server, then the app in Robolectric from its launcher.
 * Prints the texts of each screen and writes a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = TestSupport.startServer();
        try {
            // This build is signed with a key of its own, not the original one.
            Application app = RuntimeEnvironment.getApplication();
            // Must be set before FirstActivity is built, because its signature check reads the
            // package info while the splash is running.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
            show("1-splash", first);
            // The splash finishes on its own once the check has run; the toast it leaves behind is
            // printed so the outcome can be seen.
            TestSupport.await("the splash's signature check", first::isFinishing);
            System.out.println("splash: " + ShadowToast.getTextOfLatestToast());

            // Behind the signature check: a first run goes through the guide.
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            // The guide is built directly instead of from the splash's intent, so this part does
            // not depend on the splash's timing.
            ViewPager pager = guide.findViewById(R.id.viewPager);
            for (int i = 0; i < 3; i++) {
                // Switching without smooth scrolling and idling 200 ms lets each page lay out
                // before it is drawn.
                pager.setCurrentItem(i, false);
                TestSupport.idle(200);
                show("2-guide-" + i, guide);
            }
            // The last page is the clickable one: a tap on it ends the guide.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    pager.getChildAt(i).performClick();
                }
            }
            // The intent the guide's tap started is reused so MainActivity gets whatever extras
            // the guide put on it.
            Intent next = shadowOf(guide).getNextStartedActivity();

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // The home screen loads from the stub server, so the looper is run for 3 s before the
            // capture.
            TestSupport.idle(3000);
            show("3-home", main);
            // The tabs and names arrays run in parallel: index i clicks tabs[i] and saves the
            // capture as names[i].
            int[] tabs = {R.id.navigation_button_invest, R.id.navigation_button_mine, R.id.navigation_button_more};
            String[] names = {"4-invest", "5-mine", "6-more"};
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(tabs[i]).performClick();
                TestSupport.idle(2000);
                show(names[i], main);
            }
        } finally {
            TestSupport.stopServer(server);
        }
    }

    /**
     * Prints every text in the view tree, then renders the decor view into a PNG named after the
     * step.
     */
    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + TestSupport.texts(root));
        // Math.max keeps both sides at least 1 pixel, since Bitmap.createBitmap rejects a zero
        // width or height on a view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first capture; later calls find it already there.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
