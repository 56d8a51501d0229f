/*
 * Shows the account security screen with the safety level and whether the real name, phone, pay
 * password and gesture password are set, and sends taps to the screens that change them. onResume
 * asks the data manager for a SafeStatus for the user passed in the intent, with handler as the
 * callback. onSafeStatusLoaded then fills the views, hides the progress view and attaches the row
 * listeners. showSafeStatus writes nameBound and payPasswordSet, and onClick and
 * onPasswordVerified read them. The pay password row opens a password dialog first, and only its
 * callback opens the set or modify screen.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.SafeStatus;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.fragment.IntSelectionListener;
import com.quanelio.kullo.ishangdai.fragment.PassWordResureDialogFragment;
import com.quanelio.kullo.ishangdai.util.DataMasker;

public class UserAccountSecureCenter extends BaseActivity implements android.view.View.OnClickListener, IntSelectionListener {

    /**
     * Built in onCreate and passed to getSafeStatus, so a status request cannot be sent before
     * onCreate has run.
     */
    private Handler handler;
    /**
     * Taken from the "user" intent extra. Its uuid keys the status request, its real name and
     * mobile are masked for display, and it is handed on to the real name screen.
     */
    private User user;
    /**
     * Assigned only in showPasswordDialog. onPasswordVerified dereferences it, so that callback
     * relies on a dialog having been shown first.
     */
    private PassWordResureDialogFragment passwordDialog;
    private TextView rateText;
    private TextView realNameText;
    private TextView realIdText;
    private TextView phoneText;
    private ImageView nameStatusIcon;
    private ImageView phoneStatusIcon;
    private ImageView loginPasswordStatusIcon;
    private ImageView payPasswordStatusIcon;
    private TextView payPasswordText;
    private ImageView gestureStatusIcon;
    private TextView gesturePasswordText;
    /**
     * Both flags stay false until a status loads. nameBound is only ever set to true, so once
     * bound it stays true for the life of the activity.
     */
    private boolean payPasswordSet = false;
    private boolean nameBound = false;


    /**
     * The order matters. The views are filled first because that sets nameBound and
     * payPasswordSet. The click listeners are attached last, so onClick and onPasswordVerified
     * never read those flags before a status has loaded.
     */
    void onSafeStatusLoaded(SafeStatus sf) {

        //data loaded, display data
        showSafeStatus(sf);

        //hide progress view
        hideProgress();

        //add the listeners
        bindOnClickListeners(sf);

    }

    /**
     * The type must match a case in onPasswordVerified (4101 for the pay password), otherwise the
     * selection starts nothing. The dialog is kept in a field because onPasswordVerified uses it.
     */
    private void showPasswordDialog(int type){
        // A new dialog replaces the field on each tap, so onPasswordVerified always dismisses the
        // most recent one.
        passwordDialog = PassWordResureDialogFragment.newInstance(type);
        passwordDialog.setStyle(PassWordResureDialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
        passwordDialog.show(getSupportFragmentManager(), "PassWordResureDialogFragment");
    }

    /**
     * A status field equal to 1 means done: the icon takes main_color and the text shows the
     * masked value or "modify". Any other value tints the icon white_aa and shows the unset text.
     */
    private void showSafeStatus(SafeStatus sf) {
        //rate
        rateText.setText(sf.getSafe_levelString());

        //names
        if (sf.getId_bind() == 1) {
            nameBound = true;
            nameStatusIcon.setColorFilter(getResources().getColor(R.color.main_color));
            // The resource string is a format pattern, and its placeholder takes the masked real
            // name.
            realNameText.setText(String.format(getString(R.string.ui_text_attestation_with_name), DataMasker.maskName(user.getRealName())));
        } else {
            nameStatusIcon.setColorFilter(getResources().getColor(R.color.white_aa));
            realNameText.setText(R.string.ui_text_attestation_less);
        }

        //phone
        if (sf.getMobi_bind() == 1) {
            phoneStatusIcon.setColorFilter(getResources().getColor(R.color.main_color));
            phoneText.setText(String.format(getString(R.string.ui_text_bound_with_name), DataMasker.maskPhone(user.getUsermobi())));
            // The phone tips text matches the listener rule in bindOnClickListeners: a bound phone
            // says it cannot be changed, and its row gets no listener.
            TextView tips = (TextView)this.findViewById(R.id.textView_user_account_secure_phone_tips);
            tips.setText(R.string.ui_text_cannot_change);
        } else {
            phoneStatusIcon.setColorFilter(getResources().getColor(R.color.white_aa));
            phoneText.setText(R.string.ui_text_unbound);
            TextView tips = (TextView)this.findViewById(R.id.textView_user_account_secure_phone_tips);
            tips.setText(R.string.ui_text_cneed_change);
        }

        //login password
        loginPasswordStatusIcon.setColorFilter(getResources().getColor(R.color.main_color));

        //pay password
        if (sf.getPay_pass() == 1) {
            // onPasswordVerified opens the modify screen when this is true and the setting screen
            // when it is false.
            payPasswordSet = true;
            payPasswordStatusIcon.setColorFilter(getResources().getColor(R.color.main_color));
            payPasswordText.setText(getString(R.string.ui_text_modifi));
        } else {
            payPasswordSet = false;
            payPasswordStatusIcon.setColorFilter(getResources().getColor(R.color.white_aa));
            payPasswordText.setText(getString(R.string.ui_text_setting));
        }

        //gesture password
        String storedGesture = ApplicationContext.getInstance().getSessionStore().getGesture();
        // The gesture state comes from the local session store, not from SafeStatus. Only an empty
        // stored string shows the "setting" state.
        if (!"".equals(storedGesture)) {
            gestureStatusIcon.setColorFilter(getResources().getColor(R.color.main_color));
            gesturePasswordText.setText(getString(R.string.ui_text_modifi));
        } else {
            gestureStatusIcon.setColorFilter(getResources().getColor(R.color.white_aa));
            gesturePasswordText.setText(getString(R.string.ui_text_setting));
        }
    }

    /**
     * Runs after every load. The phone listener is attached only when the phone is unbound and
     * cleared with null otherwise, so a reload that finds the phone newly bound disables the row.
     */
    private void bindOnClickListeners(SafeStatus sf) {
        findViewById(R.id.layout_user_account_secure_name).setOnClickListener(this);
        if (sf.getMobi_bind() != 1) {
            findViewById(R.id.layout_user_account_secure_phone).setOnClickListener(this);
        } else {
            findViewById(R.id.layout_user_account_secure_phone).setOnClickListener(null);
        }
        findViewById(R.id.layout_user_account_secure_login_password).setOnClickListener(this);
        findViewById(R.id.layout_user_account_secure_pay_password).setOnClickListener(this);
        findViewById(R.id.button_take_telephone).setOnClickListener(this);
        findViewById(R.id.layout_user_account_secure_gesture_password).setOnClickListener(this);
    }

    private void initTitleBar() {
        findViewById(R.id.button_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_user_account_secure_center_title));
    }

    /**
     * The result comes back through handler. user must be non-null here, because its uuid is
     * read.
     */
    private void loadSafeStatus() {
        // Nothing is drawn here. The views only change once the reply reaches handler.
        ApplicationContext.getInstance().getDataManager().getSafeStatus(handler, user.getUuid());
    }

    private void findViews() {

        rateText = (TextView) findViewById(R.id.textView_user_account_secure_rate);
        realNameText = (TextView) findViewById(R.id.textView_user_account_secure_reality_name);
        realIdText = (TextView) findViewById(R.id.textView_user_account_secure_reality_id);
        phoneText = (TextView) findViewById(R.id.textView_user_account_secure_phone);
        nameStatusIcon = (ImageView) findViewById(R.id.imageView_secure_name_status);
        phoneStatusIcon = (ImageView) findViewById(R.id.imageView_secure_phone_status);
        loginPasswordStatusIcon = (ImageView) findViewById(R.id.imageView_secure_login_password_status);
        payPasswordStatusIcon = (ImageView) findViewById(R.id.imageView_secure_pay_password_status);
        payPasswordText = (TextView) findViewById(R.id.textView_user_account_secure_pay_word_setting_or_modifi);
        gestureStatusIcon = (ImageView) findViewById(R.id.imageView_secure_gesture_password_status);
        gesturePasswordText = (TextView) findViewById(R.id.textView_user_account_secure_gesture_password_setting_or_modifi);
        // The gesture row is forced visible whatever the layout sets.
        UserAccountSecureCenter.this.findViewById(R.id.layout_user_account_secure_gesture_password).setVisibility(View.VISIBLE);
    }

    /**
     * callback from the password dialog
     * @param type the type the dialog was opened with
     */
    @Override
    public void onPasswordVerified(int type) {
        // This skips dismissing a dialog that is already being removed.
        if (!passwordDialog.isRemoving()) {
            passwordDialog.dismiss();
        }
        // 4101 is the pay password flow that showPasswordDialog starts. 4102 opens the gesture
        // setting screen, though onClick opens that screen directly without any dialog.
        switch (type) {
            case 4101:
                // Uses the pay password state from the last loaded status, so a tap before any
                // load counts as "not set" and opens the setting screen.
                if(payPasswordSet){
                    startActivityByClass(SecurityModifiPayWordActivity.class);
                }else {
                    startActivityByClass(SecuritySettingPayWordActivity.class);
                }
                break;
            case 4102:
                startActivityByClass(SecuritySettingGestureWordActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void hideError() {
        super.hideError();
        // Clearing the error view starts a new status request.
        loadSafeStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.layout_user_account_secure_name:
                // Once the name is bound, tapping its row does nothing.
                if(!nameBound) {
                    Intent intent = new Intent(this, SecurityRealNameAuthActivity.class);
                    intent.putExtra("user", user);
                    startActivityOnce(intent);
                }
                break;
            case R.id.layout_user_account_secure_phone:
                startActivityByClass(SecurityBindingPhoneActivity.class);
                break;
            case R.id.layout_user_account_secure_login_password:
                startActivityByClass(SecurityChangePassWordActivity.class);
                break;
            case R.id.layout_user_account_secure_pay_password:
                // The pay password screens are reached only after the password dialog calls back.
                showPasswordDialog(4101);
                break;
            case R.id.layout_user_account_secure_gesture_password:
                startActivityByClass(SecuritySettingGestureWordActivity.class);
                break;
            case R.id.button_take_telephone:
                callServicePhone();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_account_secure_center);

        user = (User) getIntent().getSerializableExtra("user");

        handler = new UserAccountSecureCenterHandler(this);

        initTitleBar();

        findViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the inherited loading flag before the progress view is set up again and a fresh
        // status is requested.
        loading = false;
        initProgressView(findViewById(R.id.page_progress));
        // Reloading on every resume makes changes made on the child screens show on return.
        // onCreate does not load, so this is the first load.
        loadSafeStatus();
    }
}
