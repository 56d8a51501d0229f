/*
 * Tests the auto-bid settings screen end to end against the stub ApiServer, with member
 * 13800000001 logged in. Most tests open the screen through open(), which waits for the config,
 * then change fields, the switch or the dialogs, and check toasts and a freshly reopened screen
 * for what the server stored. Server-side results are checked by reopening, because each open()
 * loads the config again. One test skips the server and injects JSON straight into the activity's
 * handler through TestSupport.reply.
 */
package com.quanelio.kullo.ishangdai;

import static com.quanelio.kullo.ishangdai.TestSupport.awaitToast;
import static com.quanelio.kullo.ishangdai.TestSupport.dialog;
import static com.quanelio.kullo.ishangdai.TestSupport.submitAndAwaitToast;
import static com.quanelio.kullo.ishangdai.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.ui.AutoBidActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApiServer;

/** Auto-bid settings. */
@RunWith(RobolectricTestRunner.class)
public class AutoBidTest {

    /**
     * Replaced inside theSwitchTurnsBackWhenTheServerRefuses, so tearDown must read the field
     * rather than a copy.
     */
    private ApiServer server;

    /**
     * Every test gets a new server and a new login, so state saved by one test never reaches
     * another.
     */
    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.login("13800000001", "123456");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void theMembersConfigIsLoadedIntoTheForm() {
        AutoBidActivity bid = open();

        Switch onOff = bid.findViewById(R.id.switch_auto_bid);
        assertTrue(onOff.isEnabled());
        assertFalse(onOff.isChecked());
        // The balance 50000.00 from the server is shown with a thousands separator, two decimals
        // and 元.
        assertEquals("50,000.00元", text(bid, R.id.config_balance));
        assertEquals("200", text(bid, R.id.config_ismoney));
        // Rates come from the server as fractions and are shown as percentages with two decimals:
        // 0.08 becomes "8.00" and 0.15 becomes "15.00".
        assertEquals("8.00", text(bid, R.id.config_rateS));
        assertEquals("15.00", text(bid, R.id.config_rateE));
        assertEquals("1", text(bid, R.id.config_periodS));
        assertEquals("12", text(bid, R.id.config_periodE));
        // Each chosen option is followed by a tab, so a single choice still ends in "\t"; payway 0
        // shows 不限.
        assertEquals("不限\t", text(bid, R.id.config_payway));
        assertEquals("抵押标\t质押标\t信用标\t", text(bid, R.id.config_itemtype));
        assertEquals("0", text(bid, R.id.config_retain));
        assertEquals("0", text(bid, R.id.config_sort));
        // The radio button starts in its "no" state, matching hongbao 0 in the stored config.
        assertTrue(((RadioButton) bid.findViewById(R.id.config_hongbao_no)).isChecked());
    }

    @Test
    public void aConfigWithoutProjectTypesOrWithSpacesInThemIsLoadedIntoTheForm() throws Exception {
        AutoBidActivity bid = open();
        // The %s slot is filled with an optional itemtype entry, including its trailing comma, so
        // the same config can be sent without itemtype or with one.
        String config = "{\"err_code\":1,\"err_msg\":\"成功\",\"data_single\":{\"balance\":50000.00,\"ismoney\":\"200\","
                + "\"rateS\":0.08,\"rateE\":0.15,\"periodS\":1,\"periodE\":12,\"payway\":0,%s\"hongbao\":0,\"retain\":0,\"state\":0}}";

        // The reply goes into the activity's private handler under the AutoBidConfigListener name,
        // so the form is refilled without a server call.
        TestSupport.reply("AutoBidConfigListener", ReflectionHelpers.getField(bid, "handler"), String.format(config, ""));
        // With no itemtype key the types field is empty and no error is raised, while payway is
        // still filled.
        assertEquals("", text(bid, R.id.config_itemtype));
        assertEquals("不限\t", text(bid, R.id.config_payway));

        // The string "0, 2" has a space after the comma; the expected text shows both indices 0
        // and 2 are still matched, giving 抵押标 and 信用标.
        TestSupport.reply("AutoBidConfigListener", ReflectionHelpers.getField(bid, "handler"), String.format(config, "\"itemtype\":\"0, 2\","));
        assertEquals("抵押标\t信用标\t", text(bid, R.id.config_itemtype));
    }

    @Test
    public void theSwitchOpensAndClosesAutoBidOnTheServer() {
        AutoBidActivity bid = open();
        Switch onOff = bid.findViewById(R.id.switch_auto_bid);

        // Checking the switch sends the request by itself; no save button is pressed.
        onOff.setChecked(true);
        awaitToast("成功开启自动投标设置");
        AutoBidActivity again = open();
        assertTrue(((Switch) again.findViewById(R.id.switch_auto_bid)).isChecked());
        // After auto-bid is turned on, the stored config comes back with sort "1", where it was
        // "0" while off.
        assertEquals("1", text(again, R.id.config_sort));

        ((Switch) again.findViewById(R.id.switch_auto_bid)).setChecked(false);
        awaitToast("已关闭");
        assertFalse(((Switch) open().findViewById(R.id.switch_auto_bid)).isChecked());
    }

    @Test
    public void theSwitchTurnsBackWhenTheServerRefuses() {
        AutoBidActivity bid = open();
        Switch onOff = bid.findViewById(R.id.switch_auto_bid);
        ((EditText) bid.findViewById(R.id.config_ismoney)).setText("-5");

        // The amount is -5 at this point, so the server refuses to turn auto-bid on.
        onOff.setChecked(true);
        awaitToast("网络异常，请稍后再试");
        // A refusal turns the switch back, and the reopened screen confirms the server did not
        // store it as on.
        assertFalse(onOff.isChecked());
        assertFalse(((Switch) open().findViewById(R.id.switch_auto_bid)).isChecked());

        ((EditText) bid.findViewById(R.id.config_ismoney)).setText("200");
        onOff.setChecked(true);
        awaitToast("成功开启自动投标设置");
        server.stop();
        server = TestSupport.startServer(); // a restarted server has lost the session: closing is refused
        // The refusal toast text was already shown earlier in this test, so it is cleared to keep
        // awaitToast from matching the old toast.
        ShadowToast.reset();
        onOff.setChecked(false);
        awaitToast("网络异常，请稍后再试");
        // Closing failed, so the switch returns to on.
        assertTrue(onOff.isChecked());
    }

    @Test
    public void saveChecksAmountRateAndPeriodThenStoresTheConfig() {
        AutoBidActivity bid = open();

        // The cases run from the first check to the last: "-" is not an amount; start rate 16 is
        // above end rate 15; end rate 49 is refused; start period 6 is above end period 3; end
        // period 13 is refused while 12 passes.
        form(bid, "-", "8", "15", "1", "12");
        save(bid, "单投标金额设置不正确");
        form(bid, "300", "16", "15", "1", "12");
        save(bid, "年化利率或借款期限设置不正确");
        form(bid, "300", "8", "49", "1", "12");
        save(bid, "年化利率或借款期限设置不正确");
        form(bid, "300", "8", "15", "6", "3");
        save(bid, "年化利率或借款期限设置不正确");
        form(bid, "300", "8", "15", "1", "13");
        save(bid, "年化利率或借款期限设置不正确");
        // -5 passes the screen's own checks and is refused by the server with its own message.
        form(bid, "-5", "8", "15", "1", "12");
        save(bid, "投标金额不正确");

        form(bid, "500", "10", "18", "3", "6");
        save(bid, "保存成功");
        // Reopening reads the config back from the server; the rates come back formatted with two
        // decimals.
        AutoBidActivity again = open();
        assertEquals("500", text(again, R.id.config_ismoney));
        assertEquals("10.00", text(again, R.id.config_rateS));
        assertEquals("18.00", text(again, R.id.config_rateE));
        assertEquals("3", text(again, R.id.config_periodS));
        assertEquals("6", text(again, R.id.config_periodE));
    }

    @Test
    public void aClearedNumberIsRefusedBySaveAndSwitchAndBackStillLeaves() {
        AutoBidActivity bid = open();
        Switch onOff = bid.findViewById(R.id.switch_auto_bid);

        // An empty rate field gets the same message as an out-of-range rate.
        form(bid, "300", "", "15", "1", "12");
        save(bid, "年化利率或借款期限设置不正确");
        form(bid, "300", "8", "15", "1", "12");
        ((EditText) bid.findViewById(R.id.config_retain)).setText("");
        // The retain field was cleared on the line above, so this save hits its own message.
        save(bid, "账户保留金额设置不正确");
        onOff.setChecked(true);
        // The toast is read straight away, without waiting, because the switch checks the form
        // locally and refuses before any request is sent.
        assertEquals("自动投标设置不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(onOff.isChecked());

        ((EditText) bid.findViewById(R.id.config_retain)).setText("0");
        onOff.setChecked(true);
        awaitToast("成功开启自动投标设置");
        ((EditText) bid.findViewById(R.id.config_periodE)).setText("");
        // The end period was cleared on the line above; back must still leave, even with an
        // invalid field after a successful switch.
        bid.onBackPressed();
        assertTrue(bid.isFinishing());
    }

    @Test
    public void thePickersWorkBeforeAnyConfigHasArrived() {
        AutoBidActivity bid = Robolectric.buildActivity(AutoBidActivity.class).setup().get(); // no uuid: nothing loads

        // Neither picker depends on a loaded config, because no uuid extra was passed here.
        bid.findViewById(R.id.layout_bid_back_way).performClick();
        View way = dialog(bid, "AutoBidBackWayDialogFragment").getView();
        ((RadioButton) way.findViewById(R.id.radioButton_1)).setChecked(true);
        way.findViewById(R.id.button_sure).performClick();
        bid.findViewById(R.id.layout_bid_bro_way).performClick();
        View types = dialog(bid, "AutoBidBroWayDialogFragment").getView();
        ((CheckBox) types.findViewById(R.id.checkBox_2)).setChecked(true);
        types.findViewById(R.id.button_sure).performClick();
        // Runs the main looper so the dialogs close and the results reach the form before the
        // fields are read.
        shadowOf(Looper.getMainLooper()).idle();

        // radioButton_1 maps to 等额本息 and checkBox_2 to 信用标, each followed by a tab.
        assertEquals("等额本息\t", text(bid, R.id.config_payway));
        assertEquals("信用标\t", text(bid, R.id.config_itemtype));
    }

    @Test
    public void theRepaymentWayProjectTypeAndTipsDialogsSetTheForm() {
        AutoBidActivity bid = open();

        bid.findViewById(R.id.layout_bid_back_way).performClick();
        View way = dialog(bid, "AutoBidBackWayDialogFragment").getView();
        // The dialog opens with the radio button for the current payway (0) already checked.
        assertTrue(((RadioButton) way.findViewById(R.id.radioButton_0)).isChecked());
        ((RadioButton) way.findViewById(R.id.radioButton_3)).setChecked(true);
        way.findViewById(R.id.button_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bid.getSupportFragmentManager().findFragmentByTag("AutoBidBackWayDialogFragment"));
        // radioButton_3 maps to 到期还本息.
        assertEquals("到期还本息\t", text(bid, R.id.config_payway));

        bid.findViewById(R.id.layout_bid_bro_way).performClick();
        View types = dialog(bid, "AutoBidBroWayDialogFragment").getView();
        // All three types in the loaded config are checked when the dialog opens.
        assertTrue(((CheckBox) types.findViewById(R.id.checkBox_0)).isChecked());
        assertTrue(((CheckBox) types.findViewById(R.id.checkBox_1)).isChecked());
        assertTrue(((CheckBox) types.findViewById(R.id.checkBox_2)).isChecked());
        ((CheckBox) types.findViewById(R.id.checkBox_0)).setChecked(false);
        types.findViewById(R.id.button_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("质押标\t信用标\t", text(bid, R.id.config_itemtype));

        bid.findViewById(R.id.layout_bid_bro_way).performClick();
        types = dialog(bid, "AutoBidBroWayDialogFragment").getView();
        assertFalse(((CheckBox) types.findViewById(R.id.checkBox_0)).isChecked());
        ((CheckBox) types.findViewById(R.id.checkBox_1)).setChecked(false);
        ((CheckBox) types.findViewById(R.id.checkBox_2)).setChecked(false);
        types.findViewById(R.id.button_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming with every box cleared is ignored, and the previous choice stays in the form.
        assertEquals("no type chosen keeps the types", "质押标\t信用标\t", text(bid, R.id.config_itemtype));

        bid.findViewById(R.id.button_auto_bid_tips).performClick();
        dialog(bid, "AutoBidTipsDialogFragment").getView().findViewById(R.id.button_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tips dialog only has a confirm button; confirming must remove its fragment.
        assertNull(bid.getSupportFragmentManager().findFragmentByTag("AutoBidTipsDialogFragment"));

        // Saving sends the payway and types the dialogs set, and reopening confirms the server
        // stored them.
        save(bid, "保存成功");
        AutoBidActivity again = open();
        assertEquals("到期还本息\t", text(again, R.id.config_payway));
        assertEquals("质押标\t信用标\t", text(again, R.id.config_itemtype));
    }

    @Test
    public void backWithUnsavedChangesAsksWhetherToSave() {
        AutoBidActivity bid = open();
        ((Switch) bid.findViewById(R.id.switch_auto_bid)).setChecked(true);
        awaitToast("成功开启自动投标设置");
        ((EditText) bid.findViewById(R.id.config_ismoney)).setText("300");
        // The on-screen back button and onBackPressed below both lead to the same question when
        // the form has changed.
        bid.findViewById(R.id.button_back).performClick();
        DialogFragment ask = dialog(bid, "YesOrNoDialogFragment");
        assertEquals("配置信息已修改，是否提交保存?", text(ask.getView(), R.id.textView_title));
        assertFalse(bid.isFinishing());
        // In this dialog cancel means "no": the screen finishes and nothing is saved.
        ask.getView().findViewById(R.id.button_cancel).performClick();
        assertTrue("No leaves without saving", bid.isFinishing());

        bid = open();
        // The amount typed before "no" was not stored: the config still holds 200.
        assertEquals("200", text(bid, R.id.config_ismoney));
        ((EditText) bid.findViewById(R.id.config_ismoney)).setText("400");
        bid.onBackPressed();
        dialog(bid, "YesOrNoDialogFragment").getView().findViewById(R.id.button_sure).performClick();
        assertTrue("Yes saves and leaves", bid.isFinishing());
        // Saving finishes asynchronously after the screen has closed, so the check reopens the
        // screen on each poll until 400 shows up.
        TestSupport.await("the saved amount", () -> text(open(), R.id.config_ismoney).equals("400"));

        bid = open();
        bid.onBackPressed();
        // Gives any dialog a chance to appear before the test checks that none did.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no changes: no question", bid.getSupportFragmentManager().findFragmentByTag("YesOrNoDialogFragment"));
        assertTrue(bid.isFinishing());
    }

    @Test
    public void theCallButtonAsksThenDialsAndTheScreenStays() {
        AutoBidActivity bid = open();
        bid.findViewById(R.id.button_take_telephone).performClick();
        // Lets the confirmation dialog attach before the test looks it up.
        TestSupport.idle(100);
        dialog(bid, "YesOrNoDialogFragment").getView().findViewById(R.id.button_cancel).performClick();
        assertFalse("No stays", bid.isFinishing());
        bid.findViewById(R.id.button_take_telephone).performClick();
        TestSupport.idle(100);
        dialog(bid, "YesOrNoDialogFragment").getView().findViewById(R.id.button_sure).performClick();
        // "Yes" starts an activity whose data is a tel: URI with the service number.
        assertEquals("tel:400-000-0000", shadowOf(bid).getNextStartedActivity().getDataString());
        assertFalse("Yes dials and stays", bid.isFinishing());
    }

    // ---- helpers

    /** Opens the screen as the mine tab does (the member's uuid as extra) and waits for the config. */
    private static AutoBidActivity open() {
        // The uuid extra is what starts the config load; without it the screen stays empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoBidActivity.class)
                .putExtra("uuid", ApplicationContext.getInstance().getCurrentUser().getUuid());
        AutoBidActivity bid = Robolectric.buildActivity(AutoBidActivity.class, intent).setup().get();
        // The progress view being hidden is taken as the sign that the config reply has been
        // handled.
        TestSupport.await("the auto-bid config", () -> bid.findViewById(R.id.page_progress).getVisibility() == View.GONE);
        return bid;
    }

    /**
     * Fills amount, start and end rate, and start and end period in that order; each setText also
     * fires the field's text watchers.
     */
    private static void form(AutoBidActivity bid, String amount, String rateS, String rateE, String periodS, String periodE) {
        ((EditText) bid.findViewById(R.id.config_ismoney)).setText(amount);
        ((EditText) bid.findViewById(R.id.config_rateS)).setText(rateS);
        ((EditText) bid.findViewById(R.id.config_rateE)).setText(rateE);
        ((EditText) bid.findViewById(R.id.config_periodS)).setText(periodS);
        ((EditText) bid.findViewById(R.id.config_periodE)).setText(periodE);
    }

    private static void save(AutoBidActivity bid, String toast) {
        // Presses the form's confirm button and waits until the given toast appears.
        submitAndAwaitToast(bid, R.id.button_sure, toast);
    }
}
