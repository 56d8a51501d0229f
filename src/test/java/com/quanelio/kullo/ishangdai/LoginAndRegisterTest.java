/*
 * Drives the login, registration and password-reset screens in Robolectric against a stub API
 * server, reading results from the tips line, the latest toast, the activity's finishing state and
 * the server's record of SMS codes and cookies. Each test builds its screens with Robolectric and
 * types and clicks through TestSupport helpers. It then polls with TestSupport.await, because
 * server replies arrive asynchronously rather than within the click. Each test gets its own server
 * from @Before and stops it in @After. The helpers at the end fill whole forms in a fixed field
 * order and derive a wrong SMS code from the issued one.
 */
package com.quanelio.kullo.ishangdai;

import static com.quanelio.kullo.ishangdai.TestSupport.submitLogin;
import static com.quanelio.kullo.ishangdai.TestSupport.text;
import static com.quanelio.kullo.ishangdai.TestSupport.type;
import static com.quanelio.kullo.ishangdai.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainMine;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainMineLogin;
import com.quanelio.kullo.ishangdai.ui.MainActivity;
import com.quanelio.kullo.ishangdai.ui.MineFindPaswordActivity;
import com.quanelio.kullo.ishangdai.ui.UserAccountPropertyInfoActivity;
import com.quanelio.kullo.ishangdai.ui.UserLoginActivity;
import com.quanelio.kullo.ishangdai.ui.UserRegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

import java.io.IOException;

/** Log in (screen and mine tab), register with an SMS code (and its agreement page), reset a forgotten password, the session cookie. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterTest {

    /**
     * Set anew before every test; tests read what the server recorded through it (lastSmsCode,
     * lastSetCookie, lastCookie).
     */
    private ApiServer server;

    @Before
    public void startServer() {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        // The SMS buttons' countdown threads outlive their screens; end them with the test.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Matches on the thread class's simple name, so only threads of a class whose name
            // ends in CountdownThread are interrupted; other threads keep running.
            if (t.getClass().getSimpleName().endsWith("CountdownThread")) {
                t.interrupt();
            }
        }
        // Stopped after the interrupts, so no countdown thread is still ticking once the server is
        // gone.
        TestSupport.stopServer(server);
    }

    // ---- log in: UserLoginActivity

    @Test
    public void loginScreenChecksItsInputsInTheTipsLine() {
        // setup() drives the activity through create, start and resume, so its views exist and
        // accept clicks straight away.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();

        submitLogin(login, "13", "123456");
        // Validation fails locally in the order phone first, then password: "13" is too short for
        // a phone number, so the password is never checked.
        assertEquals("请输入正确的手机号", text(login, R.id.textView_login_tips));
        submitLogin(login, "13800000001", "");
        assertEquals("请输入密码", text(login, R.id.textView_login_tips));
        // This screen shows the same tip for a password under 6 characters.
        submitLogin(login, "13800000001", "12345");
        assertEquals("请输入密码", text(login, R.id.textView_login_tips));

        // Waits a full second so that any reply to a request would have arrived as a toast; a null
        // toast therefore shows no request went out, and the button was never disabled.
        TestSupport.idle(1000);
        assertNull("no reply: nothing was sent", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.button_mine_login).isClickable());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginScreenShowsTheServersMessageForAWrongPassword() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();

        submitLogin(login, "13800000001", "1234567");
        // The login reply comes asynchronously, so the test polls until a toast appears instead of
        // asserting right after the click.
        TestSupport.await("the login reply", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(ApplicationContext.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());
        assertTrue("the button works again", login.findViewById(R.id.button_mine_login).isClickable());
    }

    @Test
    public void loginScreenStoresTheUserWhichSurvivesARestartAndReturnsOk() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();

        submitLogin(login, "13800000001", "123456");
        // On success the screen finishes itself, so finishing is the signal that the reply was
        // handled.
        TestSupport.await("the login reply", login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A new ApplicationContext rather than getInstance() has no user in memory, so a non-null
        // user here can only have been read back from persistent storage.
        User restored = new ApplicationContext().getCurrentUser();
        assertNotNull("read back from the store by a fresh application state", restored);
        assertEquals("1", restored.getUid());
        assertEquals("13800000001", restored.getMobi());
        assertEquals("张三", restored.getRealName());
        assertNotNull(restored.getUuid());
    }

    // ---- log in: the mine tab's form

    @Test
    public void mineTabFormChecksItsInputsAndShowsTheServersMessage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no member logged in, the mine tab shows the login form fragment; the 100 ms idle
        // lets the fragment transaction run before visible() looks for it.
        main.findViewById(R.id.navigation_button_mine).performClick();
        TestSupport.idle(100);
        View form = visible(main, FragmentMainMineLogin.class).getView();

        submitLogin(form, "13", "123456");
        assertEquals("请输入正确的手机号", text(form, R.id.textView_login_tips));
        submitLogin(form, "13800000001", "");
        assertEquals("请输入密码", text(form, R.id.textView_login_tips));
        submitLogin(form, "13800000001", "12345");
        // Unlike UserLoginActivity, this form gives a distinct tip for a password under 6
        // characters.
        assertEquals("密码不能少于6位", text(form, R.id.textView_login_tips));
        TestSupport.idle(1000);
        assertNull("no reply: nothing was sent", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.button_mine_login).isClickable());

        submitLogin(form, "13800000001", "1234567");
        TestSupport.await("the login reply", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // After the server rejects the password, the form empties only the password field; the
        // phone number stays for the retry.
        assertEquals("the password is cleared for a retry", "", text(form, R.id.editText_login_password));
        assertEquals("13800000001", text(form, R.id.editText_login_username));
        assertNull(ApplicationContext.getInstance().getCurrentUser());
    }

    @Test
    public void mineTabFormLogsInAndShowsTheMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_button_mine).performClick();
        TestSupport.idle(100);
        View form = visible(main, FragmentMainMineLogin.class).getView();

        submitLogin(form, "13800000001", "123456");
        // A successful login swaps the form for FragmentMainMine, whose figures come from a later
        // request, hence two separate waits.
        TestSupport.await("the mine tab", () -> visible(main, FragmentMainMine.class) != null);
        View mine = visible(main, FragmentMainMine.class).getView();
        TestSupport.await("the member's figures", () -> "50,000.00".equals(text(mine, R.id.textView_mine_usable_balance)));

        assertNull(visible(main, FragmentMainMineLogin.class));
        assertEquals("1", new ApplicationContext().getCurrentUser().getUid());
    }

    // ---- register

    @Test
    public void registerSendsAnSmsCodeAndCountsDownOnTheButton() {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        TextView button = register.findViewById(R.id.button_mine_register_get_validation_code);

        // Ten digits fail the local length check with a toast, and the button keeps its label
        // because no countdown starts.
        type(register, R.id.editText_mine_register_telephone, "1390000000");
        button.performClick();
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", button.getText().toString());

        type(register, R.id.editText_mine_register_telephone, "13900000009");
        button.performClick();
        // The countdown starts at 60 seconds and the button stays unclickable while it runs;
        // waiting for 59 proves it ticks.
        TestSupport.await("the countdown", () -> button.getText().toString().equals("60秒后重发"));
        assertFalse(button.isClickable());
        TestSupport.await("the next second", () -> button.getText().toString().equals("59秒后重发"));
        assertNotNull("the SMS went out", server.lastSmsCode("13900000009"));
        // The latest toast is still the one from the rejected ten-digit number, so a successful
        // send shows no toast of its own.
        assertEquals("a sent code brings no new toast", "请输入11位手机号", ShadowToast.getTextOfLatestToast());

        // A second screen with an already registered number: the server refuses, and no SMS code
        // is recorded for that number.
        UserRegisterActivity again = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        type(again, R.id.editText_mine_register_telephone, "13800000001");
        again.findViewById(R.id.button_mine_register_get_validation_code).performClick();
        TestSupport.await("the reply", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.lastSmsCode("13800000001"));
    }

    @Test
    public void registerChecksItsInputsAndShowsTheServersMessages() {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();

        // Each call trips exactly one local check, in the order password (5 characters), phone (10
        // digits), then code (3 digits); the toast names the first failure.
        fillRegister(register, "12345", "13900000009", "1234", "");
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        fillRegister(register, "abc123", "1390000000", "1234", "");
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        fillRegister(register, "abc123", "13900000009", "123", "");
        assertEquals("请输入4位验证码", ShadowToast.getTextOfLatestToast());

        // The phone field still holds 13900000009 from the previous fillRegister, so the code goes
        // to that number.
        register.findViewById(R.id.button_mine_register_get_validation_code).performClick();
        TestSupport.await("the SMS", () -> server.lastSmsCode("13900000009") != null);
        // wrong() yields a different 4-digit code, so it passes the local check and the server
        // rejects it; the register button must be clickable again afterwards.
        fillRegister(register, "abc123", "13900000009", wrong(server.lastSmsCode("13900000009")), "");
        TestSupport.await("the reply", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("the button works again", register.findViewById(R.id.button_mine_register).isClickable());
        // From here the inputs pass the local checks, so these toasts are the server's own
        // messages for a registered phone and for an unknown referral code.
        fillRegister(register, "abc123", "13800000001", "1234", "");
        TestSupport.await("the reply", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        fillRegister(register, "abc123", "13900000009", "1234", "13999999999");
        TestSupport.await("the reply", () -> "推荐码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerScreenOpensTheServiceAgreement() throws IOException {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        register.findViewById(R.id.button_mine_register_tips).performClick();
        // The agreement link starts a screen whose intent carries the page address in the
        // "startURL" extra; the page is fetched directly and must contain the agreement heading.
        assertTrue(TestSupport.fetch(shadowOf(register).getNextStartedActivity().getStringExtra("startURL")).contains("<h3>注册协议</h3>"));
    }

    @Test
    public void registerWithTheSmsCodeAndAReferralThenTheNewMemberLogsIn() {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        type(register, R.id.editText_mine_register_telephone, "13900000009");
        register.findViewById(R.id.button_mine_register_get_validation_code).performClick();
        TestSupport.await("the SMS", () -> server.lastSmsCode("13900000009") != null);

        // Uses the code the server actually sent, and names member 13800000001 as the referrer.
        fillRegister(register, "abc123", "13900000009", server.lastSmsCode("13900000009"), "13800000001");
        TestSupport.await("the reply", register::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new phone and password proves the server stored the account.
        TestSupport.login("13900000009", "abc123");
        assertEquals("13900000009", ApplicationContext.getInstance().getCurrentUser().getMobi());
    }

    // ---- reset a forgotten password

    @Test
    public void resetPasswordSendsAnSmsCodeAndChecksItsInputs() {
        MineFindPaswordActivity reset = Robolectric.buildActivity(MineFindPaswordActivity.class).setup().get();
        TextView button = reset.findViewById(R.id.button_mine_find_password_get_validation_code);

        // The ten-digit number fails locally; the valid but unregistered 13900000009 then gets the
        // server's not-registered message.
        type(reset, R.id.editText_mine_find_password_telephone, "1380000000");
        button.performClick();
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.editText_mine_find_password_telephone, "13900000009");
        button.performClick();
        TestSupport.await("the reply", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh screen for a registered number, since the first one may be left in a state where
        // its button no longer responds.
        MineFindPaswordActivity again = Robolectric.buildActivity(MineFindPaswordActivity.class).setup().get();
        TextView againButton = again.findViewById(R.id.button_mine_find_password_get_validation_code);
        type(again, R.id.editText_mine_find_password_telephone, "13800000001");
        againButton.performClick();
        // Waiting for 59 rather than 60 only requires that the countdown has started and ticked
        // once.
        TestSupport.await("the countdown", () -> againButton.getText().toString().equals("59秒后重发"));
        assertFalse(againButton.isClickable());
        assertNotNull(server.lastSmsCode("13800000001"));

        // fillReset checks phone, then code, then password locally, with messages worded
        // differently from the register screen's.
        fillReset(again, "1380000000", "1234", "newpass1");
        assertEquals("手机号为空或格式错误", ShadowToast.getTextOfLatestToast());
        fillReset(again, "13800000001", "12", "newpass1");
        assertEquals("验证码为空或错误", ShadowToast.getTextOfLatestToast());
        fillReset(again, "13800000001", "1234", "");
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        // A wrong code is refused by the server with a failure toast; the screen stays open and
        // its confirm view stays visible.
        fillReset(again, "13800000001", wrong(server.lastSmsCode("13800000001")), "newpass1");
        TestSupport.await("the reply", () -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, again.findViewById(R.id.textView_sure).getVisibility());
        assertFalse(again.isFinishing());
    }

    @Test
    public void resetPasswordThenTheNewOneLogsInAndTheOldOneNot() {
        // Member 13800000002 changes the password from 123456 to newpass1 using the SMS code the
        // server sent.
        MineFindPaswordActivity reset = Robolectric.buildActivity(MineFindPaswordActivity.class).setup().get();
        type(reset, R.id.editText_mine_find_password_telephone, "13800000002");
        reset.findViewById(R.id.button_mine_find_password_get_validation_code).performClick();
        TestSupport.await("the SMS", () -> server.lastSmsCode("13800000002") != null);

        fillReset(reset, "13800000002", server.lastSmsCode("13800000002"), "newpass1");
        TestSupport.await("the reply", reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // The old password now gets the wrong-password message, while the new one logs in.
        submitLogin(login, "13800000002", "123456");
        TestSupport.await("the reply", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.login("13800000002", "newpass1");
    }

    // ---- session cookie

    @Test
    public void theSessionCookieIsKeptAndSentWithLaterRequests() {
        TestSupport.login("13800000001", "123456");
        String first = server.lastSetCookie();
        // The login reply's Set-Cookie must carry an SID session value.
        assertTrue(first, first.startsWith("SID="));

        UserAccountPropertyInfoActivity property = openProperty();
        TestSupport.await("the account", () -> "50,000.00".equals(text(property, R.id.textView_user_account_capital_current_balance)));
        // The property screen's request sent back exactly the cookie the login set, so the app
        // stores and reuses it.
        assertEquals(first, server.lastCookie());

        TestSupport.login("13800000001", "123456");
        String second = server.lastSetCookie();
        // A second login gets a new SID. The login request itself still carried the old one, and
        // the next request must switch to the new one.
        assertNotEquals(first, second);
        assertEquals("the login sent the stored cookie", first, server.lastCookie());
        openProperty();
        TestSupport.await("the next request", () -> second.equals(server.lastCookie()));
    }

    // ---- helpers

    private static UserAccountPropertyInfoActivity openProperty() {
        // Needs a logged-in user; with none, getCurrentUser() returns null and the next line
        // throws.
        User user = ApplicationContext.getInstance().getCurrentUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAccountPropertyInfoActivity.class)
                .putExtra("uuid", user.getUuid()).putExtra("uid", user.getUid());
        // The screen reads the member from the "uuid" and "uid" extras set above.
        return Robolectric.buildActivity(UserAccountPropertyInfoActivity.class, intent).setup().get();
    }

    private static void fillRegister(UserRegisterActivity register, String password, String mobile, String code, String referral) {
        // Fields are typed in the order password, phone, code, referral before the single click,
        // so the screen validates all four at once.
        type(register, R.id.editText_mine_register_password, password);
        type(register, R.id.editText_mine_register_telephone, mobile);
        type(register, R.id.editText_mine_register_validation_code, code);
        type(register, R.id.editText_mine_register_recom, referral);
        register.findViewById(R.id.button_mine_register).performClick();
    }

    private static void fillReset(MineFindPaswordActivity reset, String mobile, String code, String password) {
        type(reset, R.id.editText_mine_find_password_telephone, mobile);
        // The reset screen's code field uses the editText_mine_register_validation_code id, as
        // declared in its layout.
        type(reset, R.id.editText_mine_register_validation_code, code);
        type(reset, R.id.editText_mine_find_password, password);
        reset.findViewById(R.id.button_mine_find_password).performClick();
    }

    /** Another 4-digit code than the one issued. */
    private static String wrong(String code) {
        // Adds 1 and wraps at 10000 so the result stays 4 digits: "0420" gives "0421", "9999"
        // gives "0000". A non-numeric code throws NumberFormatException.
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }
}
