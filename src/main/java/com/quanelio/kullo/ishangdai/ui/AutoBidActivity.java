/*
 * Shows and edits the auto-bid settings of the account whose uuid arrives in the intent.
 * loadConfig asks the data manager for the settings, passing an AutoBidHandler built on this
 * activity, and onLoadConfig copies the reply into the form and keeps it as config, the baseline.
 * buildConfig reads the form, plus the payway and itemtype fields that the two pick dialogs set,
 * into a new AutoBidConfig. saveConfig validates and sends it, and isConfigChanged compares it
 * with the baseline so that a back press can offer to save.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.AutoBidConfig;
import com.quanelio.kullo.ishangdai.bean.ObjectCommonHelp;
import com.quanelio.kullo.ishangdai.fragment.AutoBidBackWayDialogFragment;
import com.quanelio.kullo.ishangdai.fragment.AutoBidBroWayDialogFragment;
import com.quanelio.kullo.ishangdai.fragment.AutoBidTipsDialogFragment;
import com.quanelio.kullo.ishangdai.fragment.FragmentCallback;
import com.quanelio.kullo.ishangdai.fragment.TextActionListener;

import java.math.BigDecimal;

public class AutoBidActivity extends BaseActivity implements View.OnClickListener, FragmentCallback, TextActionListener {

  /**
   * Current payway: set from the loaded config or by onPaywaySelected, and read by buildConfig and
   * onPaywayDialogReady.
   */
  private int payway;
  /**
   * Set true by fillForm once a config is shown, and false again after either network error.
   */
  boolean configLoaded = false;
  private EditText retainEdit, periodSEdit, periodEEdit, rateSEdit, rateEEdit;
  private TextView balanceText, sortText, queueMoneyText, paywayText, itemtypeText;
  EditText ismoneyEdit;
  private RadioButton hongbaoYesButton, hongbaoNoButton;
  private Switch switchView;
  /**
   * Baseline for isConfigChanged: the last loaded or saved config, and null until the first load
   * arrives.
   */
  private AutoBidConfig config;
  private String itemtype = "";
  private LinearLayout settingLayout;
  private AutoBidBackWayDialogFragment backWayDialog;
  private AutoBidBroWayDialogFragment broWayDialog;
  /**
   * Taken from the intent extra "uuid"; without it loadConfig sends nothing and the form stays
   * unfilled.
   */
  String uuid;
  Handler handler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_auto_bid);
    uuid = this.getIntent().getStringExtra("uuid");
    // The handler must exist before loadConfig passes it on, and the views and progress view must
    // be set up before any reply fills the form or hides progress.
    handler = new AutoBidHandler(this);
    initViews();
    super.initProgressView(findViewById(R.id.page_progress));
    initTitleBar();
    loadConfig();
    bindListeners();
  }

  private void initTitleBar() {
    ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_user_auto_bid_title));
    findViewById(R.id.button_back).setOnClickListener(this);
  }

  private void loadConfig() {
    // No uuid means no request, so none of the load callbacks run.
    if (uuid == null) {
      return;
    }
    ApplicationContext.getInstance().getDataManager().getAutoBid(handler, uuid);
  }

  private void initViews() {
    settingLayout = (LinearLayout) findViewById(R.id.layout_auto_bid_setting);
    switchView = (Switch) findViewById(R.id.switch_auto_bid);
    retainEdit = (EditText) findViewById(R.id.config_retain);
    periodEEdit = (EditText) findViewById(R.id.config_periodE);
    periodSEdit = (EditText) findViewById(R.id.config_periodS);
    rateEEdit = (EditText) findViewById(R.id.config_rateE);
    rateSEdit = (EditText) findViewById(R.id.config_rateS);
    ismoneyEdit = (EditText) findViewById(R.id.config_ismoney);
    queueMoneyText = (TextView) findViewById(R.id.config_queumoney);
    sortText = (TextView) findViewById(R.id.config_sort);
    balanceText = (TextView) findViewById(R.id.config_balance);
    paywayText = (TextView) findViewById(R.id.config_payway);
    itemtypeText = (TextView) findViewById(R.id.config_itemtype);
    hongbaoYesButton = (RadioButton) findViewById(R.id.config_hongbao_yes);
    hongbaoNoButton = (RadioButton) findViewById(R.id.config_hongbao_no);
    ((TextView) findViewById(R.id.textView_sure)).setText(R.string.ui_text_save);
  }

  private void bindListeners() {
    switchView.setOnCheckedChangeListener(new AutoBidCheckedListener(this));
    ismoneyEdit.addTextChangedListener(new AutoBidTextWatcher(this));
    findViewById(R.id.button_sure).setOnClickListener(this);
    findViewById(R.id.button_auto_bid_tips).setOnClickListener(this);
    findViewById(R.id.layout_bid_back_way).setOnClickListener(this);
    findViewById(R.id.layout_bid_bro_way).setOnClickListener(this);
    findViewById(R.id.button_take_telephone).setOnClickListener(this);
  }

  /**
   * Expects a non-null config, since payway and itemtype are read from it before fillForm's null
   * check. Copying them first lets buildConfig and the dialogs start from the loaded values.
   */
  void onLoadConfig(AutoBidConfig autoBidConfig) {
    this.config = autoBidConfig;
    payway = config.getPayway();
    itemtype = config.getItemtype();
    fillForm(autoBidConfig);
    hideProgress();
  }

  /**
   * Only a toast: the baseline stays as it was, unlike in onAutoBidOff.
   */
  final void onAutoBidOn(String message) {
    Toast.makeText(this, "成功开启自动投标设置", Toast.LENGTH_SHORT).show();
  }

  /**
   * Also resets the baseline to the current form, so later edits are measured from the moment of
   * switching off.
   */
  final void onAutoBidOff(String message) {
    Toast.makeText(this, "已关闭", Toast.LENGTH_SHORT).show();
    snapshotConfig();
  }

  /**
   * If the form holds a non-number, buildConfig gives null, and isConfigChanged then reports no
   * change until a later save or snapshot.
   */
  private void snapshotConfig() {
    config = buildConfig();
  }

  private boolean isConfigChanged() {
    // Before the first load there is no baseline, and a field without a number builds no config:
    // neither counts as changed.
    if (config == null || buildConfig() == null) {
      return false;
    }
    // Each call to buildConfig makes a fresh object, so the comparison always reflects the form as
    // it is now.
    return !ObjectCommonHelp.objectsCommon(config, buildConfig());
  }

  /**
   * The form that was sent becomes the new baseline, so an immediate back press no longer prompts.
   */
  final void onSaveSuccess(String message) {
    config = buildConfig();
    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
  }

  /**
   * Puts the switch back to checked, clears configLoaded and shows the network toast; the null
   * check covers a call before initViews.
   */
  final void onNetworkErrorOn(String message) {
    configLoaded = false;
    if (switchView != null) {
      switchView.setChecked(true);
    }
    Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
  }

  /**
   * Same as onNetworkErrorOn, but the switch is put back to unchecked.
   */
  final void onNetworkErrorOff(String message) {
    configLoaded = false;
    if (switchView != null) {
      switchView.setChecked(false);
    }
    Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
  }

  final void showMessage(String s) {
    Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
  }

  final void onLoadConfigFailed(String message) {
    showError(message);
  }

  final void showSettings() {
    animHelper.fade(settingLayout, 0, 200, true).start();
  }

  final void hideSettings() {
    animHelper.fade(settingLayout, 0, 200, false).start();
  }

  final void onAmountChanged() {
  }

  final void doNothing() {
  }

  /**
   * 在“确认”按钮中的onclick中调用
   */
  private boolean saveConfig() {
    // Checks run in order and stop at the first failure, so only one toast appears.
    if (isAmountInvalid()) { // 单投标设置有问题
      Toast.makeText(this, "单投标金额设置不正确", Toast.LENGTH_LONG).show();
      return false;
    } else if (isRateOrPeriodInvalid()) {// 年化利率、借款期限设置不正确
      Toast.makeText(this, "年化利率或借款期限设置不正确", Toast.LENGTH_LONG).show();
      return false;
    } else if (buildConfig() == null) {// 账户保留金额不是数字
      Toast.makeText(this, "账户保留金额设置不正确", Toast.LENGTH_LONG).show();
      return false;
    } else {
      // A new config is built for sending. The baseline changes only in onSaveSuccess, and true
      // means the request was sent, not that it succeeded.
      ApplicationContext.getInstance().getDataManager().saveAutoBid(handler, uuid, buildConfig());
      return true;
    }
  }

  /**
   * Only the exact text "-" fails; any other text passes here and goes to buildConfig unparsed.
   */
  private boolean isAmountInvalid() {
    return ismoneyEdit.getText().toString().equals("-");
  }

  private boolean isRateOrPeriodInvalid() {
    // Uses the same /100 scaling as buildConfig, so the limits apply to the values that would be
    // sent. For example, "12" is checked as 0.12. A field without a number is invalid too.
    float rateS, rateE;
    int periodS, periodE;
    try {
      rateS = Float.parseFloat(rateSEdit.getText().toString()) / 100;
      rateE = Float.parseFloat(rateEEdit.getText().toString()) / 100;
      // Periods parse as integers, so "3.5" throws and counts as invalid.
      periodS = Integer.parseInt(periodSEdit.getText().toString());
      periodE = Integer.parseInt(periodEEdit.getText().toString());
    } catch (NumberFormatException e) {
      return true;
    }
    // Accepted: 0 <= rateS <= rateE <= 0.48 (48 as typed) and 0 <= periodS <= periodE <= 12, all
    // ends inclusive.
    return rateS < 0 || rateS > 0.48f || rateS > rateE || rateE > 0.48f
        || periodS < 0 || periodS > 12 || periodS > periodE || periodE > 12;
  }

  /**
   * Copies the form into a new AutoBidConfig without range checks; saveConfig does those first.
   */
  final AutoBidConfig buildConfig() {
    AutoBidConfig autoBidConfig = new AutoBidConfig();
    // Returns null when a rate, period or retain field holds no number.
    String ismoney = ismoneyEdit.getText().toString();

    float rateS, rateE;
    int periodS, periodE;
    BigDecimal retain;
    try {
      // A typed rate of "8.5" becomes 0.085f.
      rateS = Float.parseFloat(rateSEdit.getText().toString()) / 100;
      rateE = Float.parseFloat(rateEEdit.getText().toString()) / 100;
      periodS = Integer.parseInt(periodSEdit.getText().toString());
      periodE = Integer.parseInt(periodEEdit.getText().toString());
      // BigDecimal keeps the typed scale: "100.50" stays 100.50. Text it cannot parse throws
      // NumberFormatException and gives null.
      retain = new BigDecimal(retainEdit.getText().toString());
    } catch (NumberFormatException e) {
      return null;
    }
    int hongbao_status;
    // Maps to 1 only when "yes" is checked; with neither button checked the value is 0.
    if (hongbaoYesButton.isChecked()) {
      hongbao_status = 1;
    } else {
      hongbao_status = 0;
    }

    // Payway and itemtype come from the fields, not from on-screen text, so dialog picks reach the
    // saved config.
    autoBidConfig.setPayway(payway);
    autoBidConfig.setItemtype(itemtype);
    autoBidConfig.setIsmoney(ismoney);

    autoBidConfig.setRateS(rateS);
    autoBidConfig.setRateE(rateE);
    autoBidConfig.setPeriodS(periodS);
    autoBidConfig.setPeriodE(periodE);

    autoBidConfig.setRetain(retain);
    autoBidConfig.setHongbao(hongbao_status);

    return autoBidConfig;
  }

  /**
   * A null config leaves the form and the switch untouched.
   */
  private void fillForm(AutoBidConfig autoBidConfig) {
    if (autoBidConfig != null) {
      switchView.setEnabled(true);
      // Only a state of 1 turns the switch on; any other value leaves it off.
      switchView.setChecked(autoBidConfig.getState() == 1);
      configLoaded = true;
      balanceText.setText(autoBidConfig.getBalanceString());
      sortText.setText(autoBidConfig.getSortString());
      queueMoneyText.setText(autoBidConfig.getQueumoneyString());
      ismoneyEdit.setText(autoBidConfig.getIsmoneyString());
      rateSEdit.setText(autoBidConfig.getRateSString());
      rateEEdit.setText(autoBidConfig.getRateEString());
      periodSEdit.setText(autoBidConfig.getPeriodSString());
      periodEEdit.setText(autoBidConfig.getPeriodEString());
      paywayText.setText(autoBidConfig.getPaywayString());
      itemtypeText.setText(autoBidConfig.getItemtypeString());
      retainEdit.setText(autoBidConfig.getRetainString());
      // Both radio buttons are set explicitly, so exactly one ends up checked.
      hongbaoYesButton.setChecked(autoBidConfig.getHongbaoStatus());
      hongbaoNoButton.setChecked(!autoBidConfig.getHongbaoStatus());
    }
  }

  private void showTipsDialog() {
    AutoBidTipsDialogFragment dialogFragment = AutoBidTipsDialogFragment
        .newInstance();
    dialogFragment.setStyle(AutoBidTipsDialogFragment.STYLE_NO_TITLE,
        android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
    dialogFragment.show(getSupportFragmentManager(), "AutoBidTipsDialogFragment");
  }

  /**
   * The dialog is kept in a field so that onPaywayDialogReady can preselect in it; broWayDialog
   * below works the same way.
   */
  private void showBackWayDialog() {
    backWayDialog = AutoBidBackWayDialogFragment.newInstance();
    backWayDialog.setStyle(AutoBidBackWayDialogFragment.STYLE_NO_TITLE,
        android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
    backWayDialog.show(getSupportFragmentManager(), "AutoBidBackWayDialogFragment");
  }

  private void showBroWayDialog() {
    broWayDialog = AutoBidBroWayDialogFragment.newInstance();
    broWayDialog.setStyle(AutoBidBroWayDialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
    broWayDialog.show(getSupportFragmentManager(), "AutoBidBroWayDialogFragment");
  }

  /**
   * Assumes showBackWayDialog has already run, because backWayDialog is only assigned there.
   */
  @Override
  public void onPaywayDialogReady() {
    // The dialog preselects the payway of the form, which onPaywaySelected keeps.
    backWayDialog.setSelectedPayway(payway);
  }

  @Override
  public void onPaywaySelected(int payway) {
    // Only the field changes, as it feeds buildConfig; config stays the baseline, so a payway
    // change alone makes isConfigChanged true. A config of its own supplies the label text.
    this.payway = payway;
    AutoBidConfig picked = new AutoBidConfig();
    picked.setPayway(payway);
    paywayText.setText(picked.getPaywayString());
  }

  @Override
  public void onItemtypeSelected(String itemtype) {
    // As for payway: only the field changes, and the baseline stays.
    this.itemtype = itemtype;
    AutoBidConfig picked = new AutoBidConfig();
    picked.setItemtype(itemtype);
    itemtypeText.setText(picked.getItemtypeString());
  }

  @Override
  public void onItemtypeDialogReady() {
    // Preselects the item types of the form, which onItemtypeSelected keeps.
    broWayDialog.setSelectedItemtype(itemtype);
  }

  @Override
  public void onYes(String text) {
    // A call dialog hands back its number. Yes in the unsaved-changes prompt (tag "") closes the
    // screen only if saveConfig passed its checks, and super skips this class's change check.
    if (!text.isEmpty()) {
      super.onYes(text);
    } else if (saveConfig()) {
      super.onBackPressed();
    }
  }

  /**
   * No in the unsaved-changes prompt leaves without saving; for any other tag nothing happens.
   */
  @Override
  public void onNo(String text) {
    if (text.isEmpty()) {
      super.onBackPressed();
    }
  }

  /**
   * Dismissing the error view retries the load.
   */
  @Override
  protected void hideError() {
    super.hideError();
    loadConfig();
  }

  /**
   * With the switch off, edits are discarded without a prompt.
   */
  @Override
  public void onBackPressed() {
    if (switchView.isChecked() && isConfigChanged()) {
      showYesNoDialog("配置信息已修改，是否提交保存?", "");
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.button_back:
        onBackPressed();
        break;
      case R.id.button_auto_bid_tips:
        showTipsDialog();
        break;
      case R.id.button_sure:
        // Saving from the button keeps the screen open whatever the result.
        saveConfig();
        break;
      case R.id.layout_bid_back_way:
        showBackWayDialog();
        break;
      case R.id.layout_bid_bro_way:
        showBroWayDialog();
        break;
      case R.id.button_take_telephone:
        callServicePhone();
        break;
    }
  }
}
