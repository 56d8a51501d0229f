/*
 * Tests the bank-card screens against the stub ApiServer: BankManageActivity's list and its add
 * button, and AddBankActivity for adding, editing and deleting. Member 13800000001 starts with one
 * card and a real name, and member 13800000002 has neither; each test logs in as the member it
 * needs. The list screen opens the form through an intent, which startNext turns into a new
 * AddBankActivity. Changes are confirmed in the pay-password dialog, and the test then pauses and
 * resumes the list so it shows the result.
 */
package com.quanelio.kullo.ishangdai;

import static com.quanelio.kullo.ishangdai.TestSupport.clickRow;
import static com.quanelio.kullo.ishangdai.TestSupport.dialog;
import static com.quanelio.kullo.ishangdai.TestSupport.row;
import static com.quanelio.kullo.ishangdai.TestSupport.text;
import static com.quanelio.kullo.ishangdai.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.ListView;

import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.ui.AddBankActivity;
import com.quanelio.kullo.ishangdai.ui.BankManageActivity;
import com.quanelio.kullo.ishangdai.ui.SecurityRealNameAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ApiServer;

/** Bank cards: the list, adding (with real-name verification first), editing and deleting a card. */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    private ApiServer server;

    /**
     * A new server per test keeps cards added or deleted by one test out of the others.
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
    public void listShowsTheCardsAndATapOpensOneForEditing() {
        TestSupport.login("13800000001", "123456");
        ActivityController<BankManageActivity> manage = openBankManage();

        // The number is masked down to its first and last four digits: 6222020200112233445 becomes
        // "6222 ****  **** 3445", with two spaces in the middle.
        assertEquals(List.of(List.of("中国工商银行", "6222 ****  **** 3445")), rows(listOf(manage.get())));
        assertEquals(View.VISIBLE, manage.get().findViewById(R.id.button_more).getVisibility());

        AddBankActivity edit = openRow(manage, 0);
        assertEquals("编辑银行卡", text(edit, R.id.text_title));
        assertEquals("删除", text(edit, R.id.button_more));
        assertEquals("张三", text(edit, R.id.editText_bank_add_user_name));
        assertEquals("6222020200112233445", text(edit, R.id.editText_bank_add_bank_context));
        // In edit mode the card number can't be changed; only the bank, region and branch can.
        assertFalse(edit.findViewById(R.id.editText_bank_add_bank_context).isEnabled());
        assertEquals("中国工商银行", text(edit, R.id.editText_bank_add_bank_type));
        // Province and city are joined by two spaces.
        assertEquals("北京市  朝阳区", text(edit, R.id.editText_bank_add_bank_in_city));
        assertEquals("朝阳门支行", text(edit, R.id.editText_bank_add_bank_witch));
    }

    @Test
    public void addButtonShowsOnlyWhileTheServerAllowsMoreCards() {
        TestSupport.login("13800000001", "123456");
        // Together with the starting card this makes three, and at three the server allows no
        // more, so the add button is hidden.
        addCard("招商银行", "6225880011223344");
        addCard("中国银行", "6216610011223344");
        ActivityController<BankManageActivity> manage = openBankManage();
        assertEquals(3, rows(listOf(manage.get())).size());
        assertEquals(View.GONE, manage.get().findViewById(R.id.button_more).getVisibility());
    }

    @Test
    public void aMemberWithoutCardsIsToldSoAndMayAddOne() {
        // Member 13800000002 has no cards, so the screen shows the empty-list toast instead of
        // rows.
        TestSupport.login("13800000002", "123456");
        ActivityController<BankManageActivity> manage = open(BankManageActivity.class);
        TestSupport.await("the empty list", () -> "您还未绑定银行卡".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, manage.get().findViewById(R.id.button_more).getVisibility());
    }

    @Test
    public void addACardWithThePickersAndThePayPassword() {
        TestSupport.login("13800000001", "123456");
        ActivityController<BankManageActivity> manage = openBankManage();
        AddBankActivity add = openAdd(manage.get());
        assertEquals("添加银行卡", text(add, R.id.text_title));
        assertEquals("张三", text(add, R.id.editText_bank_add_user_name));

        type(add, R.id.editText_bank_add_bank_context, "6225880011223344");
        // Position 2 of the bank-type list is 招商银行.
        pickBankType(add, 2);
        assertEquals("招商银行", text(add, R.id.editText_bank_add_bank_type));
        // Province index 2 is 广东省, and city index 1 in its list is 深圳市.
        pickRegion(add, 2, List.of("北京市", "上海市", "广东省", "浙江省", "四川省"), 1,
                List.of("广州市", "深圳市", "珠海市", "东莞市"));
        assertEquals("广东省  深圳市", text(add, R.id.editText_bank_add_bank_in_city));
        type(add, R.id.editText_bank_add_bank_witch, "科技园支行");
        add.findViewById(R.id.sure_button).performClick();
        // 654321 is the member's pay password on the stub server; the form sends it only after
        // this dialog is confirmed.
        payPassword(add, "654321");

        TestSupport.await("the card added", add::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The list only picks up the new card after it is paused and resumed, as when returning
        // from the form.
        manage.pause().resume();
        TestSupport.await("the new card", () -> rows(listOf(manage.get())).size() == 2);
        assertEquals(List.of("招商银行", "6225 ****  **** 3344"), rows(listOf(manage.get())).get(1));
    }

    @Test
    public void addRefusesEmptyFieldsInOrderAndShowsTheServersPayPasswordMessage() {
        TestSupport.login("13800000001", "123456");
        AddBankActivity add = openAdd(openBankManage().get());

        // Each press stops at the first empty field, in order: card number, bank type, region,
        // branch. No pay-password dialog opens until all four are filled.
        add.findViewById(R.id.sure_button).performClick();
        assertEquals("请输入您的要添加的银行卡号!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editText_bank_add_bank_context, "6225880011223344");
        add.findViewById(R.id.sure_button).performClick();
        assertEquals("请选取您的开户银行!", ShadowToast.getTextOfLatestToast());
        pickBankType(add, 0);
        add.findViewById(R.id.sure_button).performClick();
        assertEquals("请选取开户行的所在地!", ShadowToast.getTextOfLatestToast());
        pickRegion(add, 0, null, 0, null);
        add.findViewById(R.id.sure_button).performClick();
        assertEquals("您忘了填写开户行!", ShadowToast.getTextOfLatestToast());
        assertNull(add.getSupportFragmentManager().findFragmentByTag("PayWordDialogFragment"));

        type(add, R.id.editText_bank_add_bank_witch, "东城支行");
        add.findViewById(R.id.sure_button).performClick();
        // A wrong password shows the server's message as it stands, and the form stays open with
        // its button enabled so the user can retry.
        payPassword(add, "111111");
        TestSupport.await("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertTrue(add.findViewById(R.id.sure_button).isEnabled());
    }

    @Test
    public void aMemberWithoutARealNameIsVerifiedFirstAndComesBackToTheForm() {
        TestSupport.login("13800000002", "123456");
        ActivityController<BankManageActivity> manage = open(BankManageActivity.class);
        TestSupport.await("the add button", () -> manage.get().findViewById(R.id.button_more).getVisibility() == View.VISIBLE);
        AddBankActivity add = openAdd(manage.get());

        // Opening the form without a real name shows this toast and starts the verification screen
        // for a result, instead of showing the form.
        assertEquals("为保障您的资金安全，请先进行实名认证。", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult verify = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(SecurityRealNameAuthActivity.class.getName(), verify.intent.getComponent().getClassName());
        SecurityRealNameAuthActivity auth =
                Robolectric.buildActivity(SecurityRealNameAuthActivity.class, verify.intent).setup().get();
        type(auth, R.id.editText_user_account_name, "李四");
        type(auth, R.id.editText_user_account_id_card, "110101199201011234");
        auth.findViewById(R.id.button_real_name_submit).performClick();
        TestSupport.await("the verification", auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

        // Passing the verification result back to the form fills in the verified name and keeps
        // the form open.
        shadowOf(add).receiveResult(verify.intent, Activity.RESULT_OK, shadowOf(auth).getResultIntent());

        assertFalse(add.isFinishing());
        assertEquals("李四", text(add, R.id.editText_bank_add_user_name));
        add.findViewById(R.id.sure_button).performClick();
        // After verification the form behaves as usual and first asks for the card number.
        assertEquals("请输入您的要添加的银行卡号!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editTheBranchTypeAndRegionWithThePayPassword() {
        TestSupport.login("13800000001", "123456");
        ActivityController<BankManageActivity> manage = openBankManage();
        AddBankActivity edit = openRow(manage, 0);

        type(edit, R.id.editText_bank_add_bank_witch, "陆家嘴支行");
        pickBankType(edit, 2);
        // Province index 1 is 上海市, and city index 2 in its list is 浦东新区.
        pickRegion(edit, 1, null, 2, null);
        assertEquals("上海市  浦东新区", text(edit, R.id.editText_bank_add_bank_in_city));
        edit.findViewById(R.id.sure_button).performClick();
        payPassword(edit, "654321");

        TestSupport.await("the card saved", edit::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        manage.pause().resume();
        // Card 0 now shows the new bank type.
        TestSupport.await("the edited card", () -> rows(listOf(manage.get())).get(0).get(0).equals("招商银行"));
        AddBankActivity again = openRow(manage, 0);
        assertEquals("陆家嘴支行", text(again, R.id.editText_bank_add_bank_witch));
        assertEquals("上海市  浦东新区", text(again, R.id.editText_bank_add_bank_in_city));
    }

    @Test
    public void deleteACardWithThePayPassword() {
        TestSupport.login("13800000001", "123456");
        ActivityController<BankManageActivity> manage = openBankManage();
        AddBankActivity edit = openRow(manage, 0);

        // In edit mode button_more is the delete button; it opens the pay-password dialog
        // directly.
        edit.findViewById(R.id.button_more).performClick();
        payPassword(edit, "111111");
        // After the refusal the same dialog is still open, so the next payPassword call finds it
        // again and retries.
        TestSupport.await("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        payPassword(edit, "654321");
        TestSupport.await("the card deleted", edit::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        manage.pause().resume();
        // With the only card gone, the list shows the empty toast and the add button comes back.
        TestSupport.await("the empty list", () -> "您还未绑定银行卡".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, manage.get().findViewById(R.id.button_more).getVisibility());
    }

    @Test
    public void nullOrEmptyCardAndRegionRepliesReachTheScreensAsTheServersMessage() throws Exception {
        // Each listener name is paired with the reply code the screen receives for that list.
        TestSupport.assertEmptyListReplies("GetBankCardsListener", 41076);
        TestSupport.assertEmptyListReplies("GetProvincesListener", 41091);
        TestSupport.assertEmptyListReplies("GetCitiesListener", 41093);
    }

    // ---- helpers (addCard is shared with RechargeWithdrawTest)

    /** Binds one more card to the logged-in member through the app's ApiClient (setup, pay password 654321). */
    static void addCard(String bankType, String number) {
        // 0 means no reply yet; the handler stores the msg.what of the first reply.
        AtomicInteger reply = new AtomicInteger();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply.set(msg.what);
            }
        };
        // The arguments are bank type, province code and name, city code and name, branch, card
        // number and pay password.
        ApplicationContext.getInstance().getDataManager().addBankCard(handler,
                ApplicationContext.getInstance().getCurrentUser().getUuid(), bankType, "11", "北京市", "1101", "东城区",
                "东城支行", number, "654321");
        TestSupport.await("the card added", () -> reply.get() != 0);
        // Any other reply code fails the calling test; the card is bound only when this code
        // arrives.
        assertEquals(41094, reply.get());
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // Both screens read the logged-in member from the "user" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("user", ApplicationContext.getInstance().getCurrentUser());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static ActivityController<BankManageActivity> openBankManage() {
        ActivityController<BankManageActivity> manage = open(BankManageActivity.class);
        // Waits for the activity's loading field to become true before any rows are read.
        TestSupport.await("the cards", () -> manage.get().loading);
        return manage;
    }

    private static ListView listOf(Activity activity) {
        return (ListView) activity.findViewById(R.id.listView);
    }

    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        // A list with no adapter yet gives an empty result; the null check runs on every pass of
        // the loop.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(row(list, i));
        }
        return rows;
    }

    private static AddBankActivity openAdd(BankManageActivity manage) {
        manage.findViewById(R.id.button_more).performClick();
        return startNext(manage);
    }

    private static AddBankActivity openRow(ActivityController<BankManageActivity> manage, int position) {
        // A row tap starts the edit form for that card; the list is then paused and resumed, as it
        // would be behind the form.
        clickRow(listOf(manage.get()), position);
        AddBankActivity edit = startNext(manage.get());
        manage.pause().resume();
        return edit;
    }

    private static AddBankActivity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails right here if the click did not start any activity, rather than on a null intent
        // later.
        assertNotNull(intent);
        return Robolectric.buildActivity(AddBankActivity.class, intent).setup().get();
    }

    private static void pickBankType(AddBankActivity add, int position) {
        add.findViewById(R.id.layout_add_bank_type).performClick();
        DialogFragment picker = dialog(add, "PickBankTypeDialogFragment");
        // Tapping a row picks that bank and should close the picker; the idle lets the dismissal
        // run before the check.
        clickRow((ListView) picker.getView().findViewById(R.id.listView), position);
        TestSupport.idle(100);
        assertNull(add.getSupportFragmentManager().findFragmentByTag("PickBankTypeDialogFragment"));
    }

    /** Picks a province, then one of its cities; checks the names listed when they are given. */
    private static void pickRegion(AddBankActivity add, int province, List<String> provinces, int city, List<String> cities) {
        // Provinces and cities both load from the server, so each list is awaited before it is
        // clicked; passing null for a list skips its name check.
        add.findViewById(R.id.layout_add_bank_in_city).performClick();
        DialogFragment picker = dialog(add, "PickBankCityDialogFragment");
        ListView provinceList = (ListView) picker.getView().findViewById(R.id.listView);
        ListView cityList = (ListView) picker.getView().findViewById(R.id.listView_city);
        TestSupport.await("the provinces", () -> provinceList.getAdapter() != null);
        if (provinces != null) {
            assertEquals(provinces, titles(provinceList));
        }
        clickRow(provinceList, province);
        // The city list fills only after a province is tapped, so the test waits until it has at
        // least one row.
        TestSupport.await("the cities", () -> cityList.getAdapter() != null && cityList.getAdapter().getCount() > 0);
        if (cities != null) {
            assertEquals(cities, titles(cityList));
        }
        clickRow(cityList, city);
        TestSupport.idle(100);
        // Picking a city closes the whole picker, so nothing is left under its tag.
        assertNull(add.getSupportFragmentManager().findFragmentByTag("PickBankCityDialogFragment"));
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (List<String> row : rows(list)) {
            // Each row's texts are joined with a space, so a one-text row compares as that text
            // alone.
            titles.add(String.join(" ", row));
        }
        return titles;
    }

    /** Enters the pay password in the open pay-password dialog and confirms it. */
    private static void payPassword(AddBankActivity activity, String password) {
        // The dialog is looked up by tag on every call, so a second call after a refused password
        // reuses the dialog that is still open.
        DialogFragment dialog = dialog(activity, "PayWordDialogFragment");
        ((EditText) dialog.getView().findViewById(R.id.editText_pay_word)).setText(password);
        dialog.getView().findViewById(R.id.button_pay_word_sure).performClick();
    }
}
