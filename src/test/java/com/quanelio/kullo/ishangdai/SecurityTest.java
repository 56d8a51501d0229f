/*
 * Tests the security centre and the screens it opens, each against a fresh stub server. Member
 * 13800000002 starts with nothing set, and member 13800000001 is fully secured. openCentre builds
 * the centre and stores its controller. reload and tap pause and resume that controller so the
 * centre reloads its status, and tap also returns whatever screen a row started. Each form screen
 * is checked in the same order: local validation toasts first, then the server's refusal and
 * acceptance through submitAndAwaitToast, then the effect seen in the centre, the current user, or
 * a real invest call.
 */
package com.quanelio.kullo.ishangdai;

import static com.quanelio.kullo.ishangdai.TestSupport.dialog;
import static com.quanelio.kullo.ishangdai.TestSupport.submitAndAwaitToast;
import static com.quanelio.kullo.ishangdai.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.ui.SecurityBindingPhoneActivity;
import com.quanelio.kullo.ishangdai.ui.SecurityChangePassWordActivity;
import com.quanelio.kullo.ishangdai.ui.SecurityModifiPayWordActivity;
import com.quanelio.kullo.ishangdai.ui.SecurityRealNameAuthActivity;
import com.quanelio.kullo.ishangdai.ui.SecuritySettingGestureWordActivity;
import com.quanelio.kullo.ishangdai.ui.SecuritySettingPayWordActivity;
import com.quanelio.kullo.ishangdai.ui.UserAccountSecureCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/** Security centre, real name, bind phone, login password and pay password. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    private ApiServer server;
    /**
     * The centre most recently opened by openCentre. reload and tap cycle this controller, not the
     * activity passed to them, so they must be used with the centre opened last.
     */
    private ActivityController<UserAccountSecureCenter> centre;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // ---- security centre

    @Test
    public void centreShowsTheStatusOfAMemberWithNothingSetAndEachRowOpensItsScreen() {
        // Saves a gesture locally first, so the gesture row reads 修改 while the pay row still reads
        // 设置. Each row is tapped, and the started intent names the expected screen. The real-name
        // intent also carries the current user, checked through its mobile number.
        TestSupport.login("13800000002", "123456");
        ApplicationContext.getInstance().getSessionStore().saveGesture("1236");
        UserAccountSecureCenter c = openCentre();

        assertEquals("低", text(c, R.id.textView_user_account_secure_rate));
        assertEquals("未认证", text(c, R.id.textView_user_account_secure_reality_name));
        assertEquals("未绑定", text(c, R.id.textView_user_account_secure_phone));
        assertEquals("点击绑定", text(c, R.id.textView_user_account_secure_phone_tips));
        assertEquals("设置", text(c, R.id.textView_user_account_secure_pay_word_setting_or_modifi));
        assertEquals("修改", text(c, R.id.textView_user_account_secure_gesture_password_setting_or_modifi));

        Intent name = tap(c, R.id.layout_user_account_secure_name);
        assertEquals(SecurityRealNameAuthActivity.class.getName(), name.getComponent().getClassName());
        assertEquals("13800000002", ((User) name.getSerializableExtra("user")).getMobi());
        assertEquals(SecurityBindingPhoneActivity.class.getName(),
                tap(c, R.id.layout_user_account_secure_phone).getComponent().getClassName());
        assertEquals(SecurityChangePassWordActivity.class.getName(),
                tap(c, R.id.layout_user_account_secure_login_password).getComponent().getClassName());
        assertEquals(SecuritySettingGestureWordActivity.class.getName(),
                tap(c, R.id.layout_user_account_secure_gesture_password).getComponent().getClassName());
    }

    /**
     * The fully secured member gets a 高 rating and a masked name and phone. Name and phone rows
     * start nothing when tapped.
     */
    @Test
    public void centreOfAFullySecuredMemberShowsItAndLeavesNameAndPhoneRowsClosed() {
        TestSupport.login("13800000001", "123456");
        UserAccountSecureCenter c = openCentre();

        assertEquals("高", text(c, R.id.textView_user_account_secure_rate));
        assertEquals("已认证（*三）", text(c, R.id.textView_user_account_secure_reality_name));
        assertEquals("已绑定（138****0001）", text(c, R.id.textView_user_account_secure_phone));
        assertEquals("已绑定，不可修改", text(c, R.id.textView_user_account_secure_phone_tips));
        assertEquals("修改", text(c, R.id.textView_user_account_secure_pay_word_setting_or_modifi));
        assertEquals("设置", text(c, R.id.textView_user_account_secure_gesture_password_setting_or_modifi));

        assertNull(tap(c, R.id.layout_user_account_secure_name));
        assertNull(tap(c, R.id.layout_user_account_secure_phone));
    }

    /**
     * The pay-password row asks for the login password in a dialog. An empty entry is refused. A
     * wrong one is refused, clears the field and starts nothing. The right one closes the dialog
     * and opens the set screen for a member with no pay password. The same flow for member
     * 13800000001 opens the change screen instead.
     */
    @Test
    public void payPasswordRowAsksForTheLoginPasswordThenOpensSetOrChange() {
        TestSupport.login("13800000002", "123456");
        UserAccountSecureCenter c = openCentre();
        c.findViewById(R.id.layout_user_account_secure_pay_password).performClick();
        DialogFragment dialog = dialog(c, "PassWordResureDialogFragment");
        View form = dialog.getView();
        assertEquals("13800000002", text(form, R.id.textView_ensure_pass_username));

        form.findViewById(R.id.button_ensure_password_submit).performClick();
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        EditText password = form.findViewById(R.id.editText_ensure_password);
        password.setText("654321");
        form.findViewById(R.id.button_ensure_password_submit).performClick();
        assertEquals("密码输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", password.getText().toString());
        // Idling the main looper runs posted work, so any screen start would be recorded before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(c).getNextStartedActivity());

        password.setText("123456");
        form.findViewById(R.id.button_ensure_password_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SecuritySettingPayWordActivity.class.getName(),
                shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertNull(c.getSupportFragmentManager().findFragmentByTag("PassWordResureDialogFragment"));

        // Logging in as the other member in the same test. openCentre replaces the stored
        // controller.
        TestSupport.login("13800000001", "123456");
        c = openCentre();
        c.findViewById(R.id.layout_user_account_secure_pay_password).performClick();
        form = dialog(c, "PassWordResureDialogFragment").getView();
        ((EditText) form.findViewById(R.id.editText_ensure_password)).setText("123456");
        form.findViewById(R.id.button_ensure_password_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SecurityModifiPayWordActivity.class.getName(),
                shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- real-name verification

    @Test
    public void realNameIsCheckedThenVerifiedAndTheCentreShowsIt() {
        // An empty name and an empty ID number are refused on the device. "12345" goes to the
        // server and is refused there, so the screen stays open. A well-formed ID ending in X
        // succeeds, returns RESULT_OK and sets the current user's real name.
        TestSupport.login("13800000002", "123456");
        UserAccountSecureCenter c = openCentre();
        Intent intent = tap(c, R.id.layout_user_account_secure_name);
        SecurityRealNameAuthActivity auth = Robolectric.buildActivity(SecurityRealNameAuthActivity.class, intent).setup().get();
        EditText name = auth.findViewById(R.id.editText_user_account_name);
        EditText card = auth.findViewById(R.id.editText_user_account_id_card);

        auth.findViewById(R.id.button_real_name_submit).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        name.setText("李四");
        auth.findViewById(R.id.button_real_name_submit).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        card.setText("12345");
        submitAndAwaitToast(auth, R.id.button_real_name_submit, "身份证号码格式不正确");
        assertFalse(auth.isFinishing());

        card.setText("11010119900101123X");
        submitAndAwaitToast(auth, R.id.button_real_name_submit, "实名认证成功");
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("李四", ApplicationContext.getInstance().getCurrentUser().getRealName());

        // After reloading, the name row shows verified and no longer opens a screen. A freshly
        // opened centre shows the new name masked as *四.
        reload(c);
        assertTrue(text(c, R.id.textView_user_account_secure_reality_name).startsWith("已认证"));
        assertNull(tap(c, R.id.layout_user_account_secure_name));
        assertEquals("已认证（*四）", text(openCentre(), R.id.textView_user_account_secure_reality_name));
    }

    // ---- bind phone

    @Test
    public void bindingAPhoneSendsACodeWithCountdownChecksPhoneAndCodeThenBinds() {
        // Mirrors the real-name flow: local phone and code checks, then the server's code check,
        // then the centre's new state.
        TestSupport.login("13800000002", "123456");
        UserAccountSecureCenter c = openCentre();
        ActivityController<SecurityBindingPhoneActivity> controller =
                Robolectric.buildActivity(SecurityBindingPhoneActivity.class, tap(c, R.id.layout_user_account_secure_phone)).setup();
        SecurityBindingPhoneActivity bind = controller.get();
        EditText phone = bind.findViewById(R.id.editText_binding_phone_number);
        EditText code = bind.findViewById(R.id.editText_binding_phone_validation_code);
        TextView codeButton = bind.findViewById(R.id.button_binding_phone_get_validation_code);

        // The 7-digit number is refused locally by both the code button and submit.
        phone.setText("1390000");
        codeButton.performClick();
        assertEquals("手机号为空或格式错误", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.button_binding_phone_submit).performClick();
        assertEquals("手机号为空或格式错误", ShadowToast.getTextOfLatestToast());

        phone.setText("13900000009");
        codeButton.performClick();
        // A valid number disables the code button at once. Its text then turns into the countdown.
        assertFalse(codeButton.isClickable());
        TestSupport.await("the countdown", () -> codeButton.getText().toString().endsWith("秒后重发"));
        // The stub server records the SMS code it sent, which lets the test type the real one.
        TestSupport.await("the SMS code", () -> server.lastSmsCode("13900000009") != null);
        String sms = server.lastSmsCode("13900000009");

        code.setText("12");
        bind.findViewById(R.id.button_binding_phone_submit).performClick();
        assertEquals("验证码为空或错误", ShadowToast.getTextOfLatestToast());
        // Picks a 4-digit code that surely differs from the real one, so the server's refusal is
        // tested: 1111 if the real code is 0000, otherwise 0000.
        code.setText(sms.equals("0000") ? "1111" : "0000");
        submitAndAwaitToast(bind, R.id.button_binding_phone_submit, "验证码错误");
        code.setText(sms);
        submitAndAwaitToast(bind, R.id.button_binding_phone_submit, "手机绑定成功");
        assertTrue(bind.isFinishing());
        controller.destroy();

        reload(c);
        assertEquals("已绑定（139****0009）", text(c, R.id.textView_user_account_secure_phone));
        // The current user's mobile number stays the login number, while the centre shows the
        // newly bound 139 number.
        assertEquals("13800000002", ApplicationContext.getInstance().getCurrentUser().getMobi());
        assertEquals("已绑定，不可修改", text(c, R.id.textView_user_account_secure_phone_tips));
        assertNull(tap(c, R.id.layout_user_account_secure_phone));
    }

    // ---- change the login password

    @Test
    public void changingTheLoginPasswordChecksTheFieldsShowsTheServersRefusalAndThenTheNewPasswordLogsIn() {
        // Empty current or new passwords are refused locally. A mismatched confirmation is refused
        // and clears the confirm field. A wrong current password is refused by the server and
        // keeps the screen open. The right one succeeds and updates the stored user's password.
        TestSupport.login("13800000002", "123456");
        SecurityChangePassWordActivity change = Robolectric.buildActivity(SecurityChangePassWordActivity.class).setup().get();
        int submit = R.id.button_change_password_submit;

        fill(change, "", "abcdef", "abcdef");
        change.findViewById(submit).performClick();
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        fill(change, "123456", "", "");
        change.findViewById(submit).performClick();
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        fill(change, "123456", "abcdef", "abcdeg");
        change.findViewById(submit).performClick();
        assertEquals("密码输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) change.findViewById(R.id.editText_change_pw_resure)).getText().toString());

        fill(change, "999999", "abcdef", "abcdef");
        submitAndAwaitToast(change, submit, "原密码错误");
        assertFalse(change.isFinishing());
        fill(change, "123456", "abcdef", "abcdef");
        submitAndAwaitToast(change, submit, "密码修改成功");
        assertTrue(change.isFinishing());
        assertEquals("abcdef", ApplicationContext.getInstance().getCurrentUser().getPass());

        // Clearing the user and logging in with abcdef confirms the server now holds the new
        // password.
        ApplicationContext.getInstance().clearUser();
        TestSupport.login("13800000002", "abcdef");
    }

    // ---- set and change the pay password

    @Test
    public void settingThePayPasswordChecksTheFieldsAndTheServerThenAcceptsIt() {
        // An empty first field is refused, and a mismatch clears the confirm field. 123456 equals
        // the login password, so the server refuses it. 888888 is accepted. The centre then offers
        // 修改, and an invest call with 888888 gets the success reply.
        TestSupport.login("13800000002", "123456");
        SecuritySettingPayWordActivity set = Robolectric.buildActivity(SecuritySettingPayWordActivity.class).setup().get();
        EditText pay = set.findViewById(R.id.editText_setting_payw);
        EditText again = set.findViewById(R.id.editText_setting_payw_resure);
        int submit = R.id.button_setting_payw_submit;

        again.setText("888888");
        set.findViewById(submit).performClick();
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        pay.setText("888888");
        again.setText("888889");
        set.findViewById(submit).performClick();
        assertEquals("密码输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", again.getText().toString());

        pay.setText("123456");
        again.setText("123456");
        submitAndAwaitToast(set, submit, "支付密码不能与登录密码相同");
        assertFalse(set.isFinishing());
        pay.setText("888888");
        again.setText("888888");
        submitAndAwaitToast(set, submit, "设置成功");
        assertTrue(set.isFinishing());

        assertEquals("修改", text(openCentre(), R.id.textView_user_account_secure_pay_word_setting_or_modifi));
        assertEquals("41041:投资成功", invest("888888"));
    }

    @Test
    public void changingThePayPasswordChecksTheFieldsAndOnlyTheNewOneIsAcceptedAfterwards() {
        // Validation runs as on the login-password screen. A wrong current pay password is refused
        // by the server. 654321 is taken as member 13800000001's current pay password. After the
        // change, invest calls show that 654321 is refused and only 777777 is accepted.
        TestSupport.login("13800000001", "123456");
        SecurityModifiPayWordActivity change = Robolectric.buildActivity(SecurityModifiPayWordActivity.class).setup().get();
        int submit = R.id.button_change_password_submit;

        fill(change, "", "777777", "777777");
        change.findViewById(submit).performClick();
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        fill(change, "654321", "", "");
        change.findViewById(submit).performClick();
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        fill(change, "654321", "777777", "777778");
        change.findViewById(submit).performClick();
        assertEquals("密码输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) change.findViewById(R.id.editText_change_pw_resure)).getText().toString());

        fill(change, "111111", "777777", "777777");
        submitAndAwaitToast(change, submit, "修改失败,原支付密码错误");
        assertFalse(change.isFinishing());
        fill(change, "654321", "777777", "777777");
        submitAndAwaitToast(change, submit, "修改成功");
        assertTrue(change.isFinishing());

        assertEquals("41042:支付密码错误", invest("654321"));
        assertEquals("41041:投资成功", invest("777777"));
    }

    // ---- helpers

    private UserAccountSecureCenter openCentre() {
        // Passes the current user as the serializable "user" extra the centre reads. The
        // controller is stored for reload and tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAccountSecureCenter.class)
                .putExtra("user", ApplicationContext.getInstance().getCurrentUser());
        centre = Robolectric.buildActivity(UserAccountSecureCenter.class, intent).setup();
        awaitStatus(centre.get());
        return centre.get();
    }

    private static void awaitStatus(Activity c) {
        // The centre hides page_progress once its status has loaded, so GONE marks the end of
        // loading.
        TestSupport.await("the safety status", () -> c.findViewById(R.id.page_progress).getVisibility() == View.GONE);
    }

    /** Comes back to the centre (pause, resume), which reloads the status. */
    private void reload(UserAccountSecureCenter c) {
        // Uses the stored controller. The argument only decides which activity's progress view is
        // awaited.
        centre.pause().resume();
        awaitStatus(c);
    }

    /** Taps a row; returns the screen it started (null if none) after coming back to the centre. */
    private Intent tap(UserAccountSecureCenter c, int row) {
        // Idling lets a posted start be recorded before reading it. The reload afterwards
        // refreshes the centre, as coming back to it would.
        c.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(c).getNextStartedActivity();
        reload(c);
        return next;
    }

    /**
     * Both change-password screens use these same three field ids, so one helper fills either.
     */
    private static void fill(Activity a, String current, String next, String again) {
        ((EditText) a.findViewById(R.id.editText_change_pw_current)).setText(current);
        ((EditText) a.findViewById(R.id.editText_change_pw_new)).setText(next);
        ((EditText) a.findViewById(R.id.editText_change_pw_resure)).setText(again);
    }

    /** Invests 100 in project 101 through the app's ApiClient with this pay password; returns "what:message". */
    private static String invest(String payPassword) {
        // The handler runs on the main looper, and the await keeps letting that looper run until a
        // message lands. Only the first reply is returned.
        List<String> replies = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what + ":" + msg.obj);
            }
        };
        User user = ApplicationContext.getInstance().getCurrentUser();
        // The payer carries only the uuid and, in its pass field, the pay password under test. The
        // login password is not sent.
        User payer = new User();
        payer.setUuid(user.getUuid());
        payer.setPass(payPassword);
        ApplicationContext.getInstance().getDataManager().invest(handler, payer, "100", "101");
        TestSupport.await("the invest reply", () -> !replies.isEmpty());
        return replies.get(0);
    }
}
