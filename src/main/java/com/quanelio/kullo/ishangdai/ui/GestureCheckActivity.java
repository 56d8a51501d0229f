/*
 * Lock screen that checks a drawn pattern against the gesture stored in the session store. A match
 * clears the app's gesture-check flags and closes the screen, and a mismatch shows an error,
 * resets the pattern and shakes the tip. "Forget gesture" opens a confirm dialog whose sure action
 * clears the flags and the current user, then opens the main screen. Back presses go to
 * handleBackPress instead of closing the screen.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.anim.ViewAnimations;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.cusview.LockPatternView;
import com.quanelio.kullo.ishangdai.cusview.PatternCell;
import com.quanelio.kullo.ishangdai.cusview.PatternListener;
import com.quanelio.kullo.ishangdai.fragment.LoadProgressListener;
import com.quanelio.kullo.ishangdai.fragment.YesOrNoBigDialogFragment;

import java.util.List;

public class GestureCheckActivity extends BaseActivity implements View.OnClickListener, PatternListener,
    LoadProgressListener {

  private TextView tipsText;
  private LockPatternView lockView;
  private ViewAnimations shakeAnim;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gesture_check);
    shakeAnim = new ViewAnimations(this);
    findViews();
    bindListeners();
  }

  /**
   * Routing back here to handleBackPress means the plain close path is used only after a correct
   * pattern.
   */
  @Override
  public void onBackPressed() {
    handleBackPress();
  }

  private void bindListeners() {
    lockView.setOnPatternListener(this);
    findViewById(R.id.forget_gesture).setOnClickListener(this);
    findViewById(R.id.button_take_telephone).setOnClickListener(this);
  }

  private void findViews() {
    TextView titleText = (TextView) findViewById(R.id.text_title);
    titleText.setText(getString(R.string.ui_text_gesture_check_titel));
    tipsText = (TextView) findViewById(R.id.textView_tips);
    lockView = (LockPatternView) findViewById(R.id.lockPatternView);
  }

  private void showResetDialog() {
    YesOrNoBigDialogFragment dialogFragment = YesOrNoBigDialogFragment.newInstance(
        getString(R.string.ui_text_reset_gesture_title),
        getString(R.string.ui_text_reset_gesture_context),
        getString(R.string.ui_text_reset_gesture),
        getString(R.string.ui_text_cancel)
    );
    dialogFragment.setStyle(YesOrNoBigDialogFragment.STYLE_NO_TITLE,
        android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
    dialogFragment.show(getSupportFragmentManager(), "YesOrNoBigDialogFragment");
  }

  @Override
  public void onPatternStart() {

  }

  @Override
  public void onPatternProgress(List<PatternCell> patternCells) {
  }

  @Override
  public void onPatternCleared() {
  }

  @Override
  public void onPatternComplete(List<PatternCell> patternCells) {
    String userGesturePassword = "";
    for (PatternCell patternCell : patternCells) {
      // Each cell becomes 3 * row + column + 1: row 1, column 2 gives 6. Digits are appended in
      // drawing order, so cells (0,0), (1,1), (2,2) give "159".
      int number = 3 * patternCell.getRow();
      number += patternCell.getColumn();
      number += 1;
      userGesturePassword += number;
    }
    // Only an exact string match passes.
    if (userGesturePassword.equals(ApplicationContext.getInstance().getSessionStore()
        .getGesture())) {
      // Both flags are cleared before leaving, so the check is not asked for again straight away.
      ApplicationContext.getInstance().setNeedGestureCheck(false);
      ApplicationContext.getInstance().setGestureChecking(false);
      lockView.reset();
      // super.onBackPressed skips this class's override, which would route to handleBackPress.
      super.onBackPressed();
      overridePendingTransition(R.anim.activity_bottom_in,
          R.anim.activity_bottom_out);
    } else {
      tipsText.setText(getString(R.string.ui_text_seeting_gesture_word_error));
      // Resetting lets the user draw again at once.
      lockView.reset();
      shakeAnim.shake(tipsText, 0, 500, 50).start();
    }
  }

  @Override
  public void onSureClick() { // forget gesture action
    // Clears the same flags as a match, but also drops the user, so a new login is needed instead
    // of the gesture.
    ApplicationContext.getInstance().setNeedGestureCheck(false);
    ApplicationContext.getInstance().setGestureChecking(false);
    ApplicationContext.getInstance().clearUser();
    startActivity(new Intent(this, MainActivity.class));
    // Finishing keeps this lock screen off the back stack.
    finish();
    overridePendingTransition(R.anim.activity_page_in, R.anim.activity_page_out);
  }

  @Override
  public void onCancelClick() {
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.forget_gesture:
        showResetDialog();
        break;
      case R.id.button_take_telephone:
        callServicePhone();
        break;
    }

  }

}
