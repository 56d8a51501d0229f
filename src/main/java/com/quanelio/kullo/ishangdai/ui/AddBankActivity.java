/*
 * Screen for adding a bank card, or for editing or deleting one when a Bank arrives in the intent.
 * onCreate restores the user and sets up the title bar. It binds the form only if the user has a
 * real name; otherwise it opens real-name verification and binds after an OK result. Submitting
 * checks four fields, asks for the pay password through PayWordDialogFragment, and sends add,
 * update or delete requests through the data manager with a handler built from this activity. The
 * pickers report back through the listener methods, which fill in the form.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.Bank;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.fragment.BankTypeListener;
import com.quanelio.kullo.ishangdai.fragment.NamedSelectionListener;
import com.quanelio.kullo.ishangdai.fragment.PayWordDialogFragment;
import com.quanelio.kullo.ishangdai.fragment.PickBankCityDialogFragment;
import com.quanelio.kullo.ishangdai.fragment.PickBankTypeDialogFragment;
import com.quanelio.kullo.ishangdai.fragment.RegionPickListener;
import com.quanelio.kullo.ishangdai.util.AppUtils;

public class AddBankActivity extends BaseActivity
        implements NamedSelectionListener, RegionPickListener, BankTypeListener
{
    /**
     * Created in onCreate and handed to every data-manager request made by this screen.
     */
    private Handler handler;

    /**
     * Saved across recreation, and replaced by the user returned from real-name verification.
     */
    private User user;
    /**
     * Null means add mode. Non-null switches the title, offers delete and locks the card number.
     */
    private Bank bank;

    /**
     * Holds the latest pay-word dialog; the callbacks dismiss this instance, so it has always been
     * set before they run.
     */
    private PayWordDialogFragment payWordDialog;

    // 提交操作的按钮
    private View submitButton;

    // 提交操作的文字
    private TextView submitTextView;

    // 提交操作进行中的进度条
    private ProgressBar progressBar;

    private TextView userNameView;

    private TextView cityView;
    private TextView bankTypeView;

    private EditText subbranchEdit;
    // 银行卡号，编辑时不可修改
    private EditText bankNumEdit;

    /**
     * Region values sent with add and update requests. They stay empty until a region is picked,
     * or in edit mode are copied from the bank so that an unchanged region is sent again.
     */
    private String provinceId = "";
    private String province = "";
    private String cityId = "";
    private String city = "";

    /**
     * purpose 0 submits the card and 1 verifies for deletion. The value comes back as which in
     * onPayWordEntered.
     */
    private void showPayWordDialog(int purpose)
    {
        payWordDialog = PayWordDialogFragment.newInstance(purpose);
        payWordDialog.setStyle(PayWordDialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
        payWordDialog.show(getSupportFragmentManager(), "PayWordDialogFragment");
    }

    private void deleteBank(String payWord)
    {
        // Reached only in edit mode, because showDeletePayWord opens purpose 1 only when bank is
        // non-null.
        ApplicationContext.getInstance().getDataManager().deleteBankCard(handler, user.getUuid(), bank.getId(), payWord);
    }

    // 提交操作
    private void submitBank(String payWord)
    {
        // Swaps the label for the progress bar and disables the button so that another tap cannot
        // send a duplicate request; onSubmitSuccess and resetSubmitButton undo this.
        submitTextView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        submitButton.setEnabled(false);

        // Add sends the typed card number, while update sends the bank's id instead, since the
        // number field is locked in edit mode.
        if (bank == null)
        {
            ApplicationContext.getInstance().getDataManager()
                    .addBankCard(handler, user.getUuid(), bankTypeView.getText().toString(), provinceId, province, cityId, city, subbranchEdit.getText().toString(), bankNumEdit.getText().toString(), payWord);
        }
        else
        {
            ApplicationContext.getInstance().getDataManager()
                    .updateBankCard(handler, user.getUuid(), bankTypeView.getText().toString(), provinceId, province, cityId, city, subbranchEdit.getText().toString(), bank.getId(), payWord);
        }
    }

    // 提交成功
    final void onSubmitSuccess(String message)
    {
        // Shows the fixed success text rather than the message argument, restores the button, then
        // leaves the screen through onBackPressed.
        Toast.makeText(this, getString(R.string.toast_text_action_succeed), Toast.LENGTH_SHORT).show();
        submitTextView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        submitButton.setEnabled(true);

        onBackPressed();
    }

    // 提交失败
    final void onSubmitFailure(String message)
    {
        // The message passed in is shown, and the screen stays open so the user can try again.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        resetSubmitButton();
    }

    private void startRealNameAuth()
    {
        Toast.makeText(this, "为保障您的资金安全，请先进行实名认证。", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, SecurityRealNameAuthActivity.class);
        intent.putExtra("user", user);
        // The result for 57346 comes back to onActivityResult, which reloads the user and binds
        // the form when the result is OK.
        startActivityForResult(intent, 57346);
    }

    private void initData()
    {
        // Views come first because bindListeners uses submitButton, which only bindViews sets;
        // every method that touches form fields needs this to have run.
        bindViews();
        bindListeners();
    }

    private void initTitleBar()
    {
        // Called before the real-name check, so back and delete are wired up even while the form
        // is still unbound.
        int textResourceId;

        // 标题
        if (bank == null)
        {
            // 添加
            textResourceId = R.string.ui_text_bank_add_title;
            findViewById(R.id.button_more).setVisibility(View.GONE);
        }
        else
        {
            // 修改
            textResourceId = R.string.ui_text_bank_edit_title;
            ((TextView) findViewById(R.id.button_more)).setText(getString(R.string.ui_text_delete));
            // In edit mode, the more button is relabeled as delete and given AddBankClickListener.
            findViewById(R.id.button_more).setOnClickListener(new AddBankClickListener(this));
        }
        ((TextView) findViewById(R.id.text_title)).setText(getString(textResourceId));
        findViewById(R.id.button_back).setOnClickListener(new AddBankBackListener(this));
    }

    /**
     * 展示删除操作
     */
    final void showDeletePayWord()
    {
        if (bank != null)
        {
            showPayWordDialog(1);
        }
    }

    private void bindViews()
    {
        // 提交操作
        submitButton = findViewById(R.id.sure_button);
        submitTextView = (TextView) findViewById(R.id.textView_sure);
        submitTextView.setText(getString(R.string.ui_text_submit));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        userNameView = (TextView) findViewById(R.id.editText_bank_add_user_name);
        // Starts with the user's real name; in edit mode it is then overwritten with the name
        // stored on the card.
        userNameView.setText(user.getRealName());
        bankNumEdit = (EditText) findViewById(R.id.editText_bank_add_bank_context);
        subbranchEdit = (EditText) findViewById(R.id.editText_bank_add_bank_witch);
        bankTypeView = (TextView) findViewById(R.id.editText_bank_add_bank_type);
        cityView = (TextView) findViewById(R.id.editText_bank_add_bank_in_city);

        if (bank != null)
        {
            userNameView.setText(bank.getUserName());
            bankNumEdit.setText(bank.getBankNum());
            // Shown greyed out and disabled because updates identify the card by id, not by
            // number.
            bankNumEdit.setTextColor(getResources().getColor(R.color.text_color_tips));
            bankNumEdit.setEnabled(false);
            bankTypeView.setText(bank.getBankType());
            provinceId = bank.getProvinceId();
            cityId = bank.getCityId();
            province = bank.getProvince();
            city = bank.getCity();
            // Uses the same province, two spaces, city format that onRegionPicked writes, so the
            // location check sees text.
            cityView.setText(bank.getProvince() + "  " + bank.getCity());
            subbranchEdit.setText(bank.getSubbranch());
        }
    }

    private void bindListeners()
    {
        findViewById(R.id.button_take_telephone).setOnClickListener(new AddBankTelephoneListener(this));
        submitButton.setOnClickListener(new AddBankSubmitListener(this));
        findViewById(R.id.layout_add_bank_type).setOnClickListener(new AddBankTypeClickListener(this));
        findViewById(R.id.layout_add_bank_in_city).setOnClickListener(new AddBankCityClickListener(this));
    }

    /**
     * 展示银行类型选择器
     */
    final void showBankTypePicker()
    {
        PickBankTypeDialogFragment fragment = PickBankTypeDialogFragment.newInstance();
        fragment.setStyle(PickBankTypeDialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
        fragment.show(getSupportFragmentManager(), "PickBankTypeDialogFragment");
    }

    /**
     * 展示省市选择器
     */
    final void showCityPicker()
    {
        PickBankCityDialogFragment fragment = PickBankCityDialogFragment.newInstance();
        fragment.setStyle(PickBankCityDialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
        fragment.show(getSupportFragmentManager(), "PickBankCityDialogFragment");
    }

    // 验证用户输入并请求处理
    final void validateAndSubmit()
    {
        // Checks stop at the first empty field. With a card number and bank filled in but no
        // location, only the location prompt appears. Only emptiness is tested, not format.
        if (bankNumEdit.getText().length() <= 0)
        {
            Toast.makeText(this, "请输入您的要添加的银行卡号!", Toast.LENGTH_SHORT).show();
        }
        else if (bankTypeView.getText().length() <= 0)
        {
            Toast.makeText(this, "请选取您的开户银行!", Toast.LENGTH_SHORT).show();
        }
        else if (cityView.getText().length() <= 0)
        {
            Toast.makeText(this, "请选取开户行的所在地!", Toast.LENGTH_SHORT).show();
        }
        else if (subbranchEdit.getText().length() <= 0)
        {
            Toast.makeText(this, "您忘了填写开户行!", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Submitting waits for the pay password and continues in onPayWordEntered with which
            // 0.
            showPayWordDialog(0);
        }
    }

    final void resetSubmitButton()
    {
        // Returns the button to the idle state that submitBank left, so another submit is
        // possible.
        submitTextView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        submitButton.setEnabled(true);
    }

    /**
     * 关闭支付密码对话框
     *
     * @param which 对话框的用途
     */
    @Override
    public void onPayWordCancel(int which)
    {
        // Skips dismiss when the dialog is already being removed, so the same fragment is not
        // dismissed twice.
        if (!payWordDialog.isRemoving())
        {
            payWordDialog.dismiss();
        }
    }

    /**
     * @param which 对话框的用途 0: 关闭对话框并提交银行卡 1: 删除银行卡
     * @param data  输入的交易密码
     */
    @Override
    public void onPayWordEntered(int which, String data)
    {
        switch (which)
        {
            case 0:
                // Purpose 0 closes the dialog before submitting, while purpose 1 sends the delete
                // without dismissing it.
                if (!payWordDialog.isRemoving())
                {
                    payWordDialog.dismiss();
                }
                submitBank(data);
                break;
            case 1:
                deleteBank(data);
                break;
        }
    }

    @Override
    public void onRegionPicked(String provinceId, String province, String cityId, String city)
    {
        // Kept so that the next add or update sends the picked ids and names along with the shown
        // text.
        this.provinceId = provinceId;
        this.province = province;
        this.cityId = cityId;
        this.city = city;
        cityView.setText(province + "  " + city);
    }

    /**
     * 设置选定的银行类型
     */
    @Override
    public void onBankTypePicked(String bankType)
    {
        bankTypeView.setText(bankType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result for any request leaves this screen, so backing out of verification
        // also closes the form.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // 实名认证
                case 57346:
                    // The verified user replaces the old one before initData, so bindViews shows
                    // the new real name.
                    user = (User) data.getSerializableExtra("user");
                    initData();
                    break;
            }
        }
        else if (resultCode == RESULT_CANCELED)
        {
            AppUtils.log("demo", "event canceled!");
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        hideKeyboard();

        setContentView(R.layout.activity_add_bank);

        // Must exist before any request, because every data-manager call takes it.
        handler = new AddBankHandler(this);

        // A saved user takes priority over the intent extra, because it may be the verified user
        // returned by real-name verification.
        if (savedInstanceState != null)
        {
            user = (User) savedInstanceState.getSerializable("user");
        }
        if (user == null)
        {
            user = (User) getIntent().getSerializableExtra("user");
        }
        // Always read from the intent, never from saved state.
        bank = (Bank) getIntent().getSerializableExtra("bank");

        initTitleBar();

        // A null or empty real name sends the user to verification, and the form stays unbound
        // until it returns OK.
        if (user.getRealName() != null && !user.getRealName().equals(""))
        {
            initData();
        }
        else
        {
            startRealNameAuth();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("user", user);
    }
}
