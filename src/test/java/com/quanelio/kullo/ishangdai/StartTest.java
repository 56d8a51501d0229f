/*
 * Checks the start screen's reaction to an APK signature the app does not expect. The test swaps
 * the package's signature, launches FirstActivity, waits for it to close, then checks the latest
 * toast and that no further screen was started.
 */
package com.quanelio.kullo.ishangdai;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.quanelio.kullo.ishangdai.ui.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashReportsABuildNotSignedWithTheOriginalKeyAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so the check made once the screen starts reads this
        // signature instead of the package's default one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();

        // Runs the main looper until the screen finishes, failing after 15 s.
        TestSupport.await("the signature check", first::isFinishing);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("检测到客户端已被非法篡改"));
        // Null means the screen closed without moving on to any next screen.
        assertNull(shadowOf(first).getNextStartedActivity());
    }
}
