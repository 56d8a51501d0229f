/*
 * Lets the user add or change the unlock gesture drawn on a LockPatternView, and stores it as a
 * string of digits in the session store. onCreate reads the saved gesture, and initViews picks the
 * mode from it: if a gesture is already saved, isChanging is set and the saved one must be drawn
 * first. Each onPatternComplete turns the drawn cells into digits and moves through a small state
 * machine held in isChanging, isFirstInput and firstGesture. A new gesture is saved only after it
 * has been drawn the same way twice, and the screen then closes.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.anim.ViewAnimations;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.cusview.LockPatternView;
import com.quanelio.kullo.ishangdai.cusview.PatternCell;
import com.quanelio.kullo.ishangdai.cusview.PatternListener;

import java.util.List;

public class SecuritySettingGestureWordActivity extends BaseActivity implements View.OnClickListener, PatternListener {

    /**
     * Saved gesture read in onCreate; an empty value means none is set yet and selects the add
     * flow.
     */
    private String gestureWord = "";

    /**
     * Digits from the first of the two entries of a new gesture; the second entry is compared
     * against it.
     */
    private String firstGesture = "";

    private boolean isFirstInput = true;
    private boolean isChanging = false;
    private TextView tipsView;
    private LockPatternView lockPatternView;

    private void initViews() {
        ((TextView) findViewById(R.id.text_title)).setText(R.string.ui_text_change_gesture_word_title);
        tipsView=(TextView)findViewById(R.id.textView_tips);
        // The change title set above is replaced with the add title when no gesture is saved.
        if("".equals(gestureWord)) {
            ((TextView) findViewById(R.id.text_title)).setText(R.string.ui_text_add_gesture_word_title);
            tipsView.setText(getString(R.string.ui_text_setting_gesture_word_def));
            isChanging=false;
        }else{
            tipsView.setText(getString(R.string.ui_text_seeting_gesture_word_resure));
            isChanging=true;
        }
        lockPatternView=(LockPatternView)findViewById(R.id.lockPatternView);
    }

    private void setupListeners() {
        findViewById(R.id.button_back).setOnClickListener(this);
        lockPatternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternProgress(List<PatternCell> p) {

    }

    @Override
    public void onPatternCleared() {

    }

    private ViewAnimations animator;

    @Override
    public void onPatternComplete(List<PatternCell> p) {
        String pw="";
        for(PatternCell c:p){
            // each cell becomes its number 1..9 on the 3x3 grid
            int index=c.getRow()*3;
            int x=c.getColumn();
            // Example: the cell at row 2, column 0 gives 2*3+0+1 = 7, and the top row drawn left
            // to right gives "123".
            pw+=(x+index+1)+"";
        }
        // Verify step: isChanging drops only once the saved gesture is matched, so the next
        // pattern starts a new two-entry setting. A mismatch keeps the user at this step.
        if(isChanging){
            if(gestureWord.equals(pw)){
                isChanging=false;
                tipsView.setText(getString(R.string.ui_text_change_gesture_word_succ));
                lockPatternView.clearPattern();
            }else{
                tipsView.setText(getString(R.string.ui_text_change_gesture_word_error));
                animator.shake(tipsView,0,500,50).start();
                lockPatternView.clearPattern();
            }
        }else if(isFirstInput){
            firstGesture = pw;
            lockPatternView.clearPattern();
            tipsView.setText(getString(R.string.ui_text_seeting_gesture_word_resure));
            animator.shake(tipsView,0,500,50).start();
            isFirstInput=false;
        }else if(firstGesture.equals(pw)){
            Toast.makeText(this,getString(R.string.ui_text_seeting_gesture_word_succ),Toast.LENGTH_SHORT).show();
            lockPatternView.clearPattern();
            ApplicationContext.getInstance().getSessionStore().saveGesture(firstGesture);
            onBackPressed();
        }else{
            // A mismatch resets to the first entry, so both entries must be drawn again.
            firstGesture = "";
            tipsView.setText(getString(R.string.ui_text_seeting_gesture_word_error));
            isFirstInput=true;
            lockPatternView.clearPattern();
            animator.shake(tipsView,0,500,50).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_setting_gesture_word);
        // animator must exist before setupListeners runs, because onPatternComplete uses it.
        animator=new ViewAnimations(this);
        gestureWord= ApplicationContext.getInstance().getSessionStore().getGesture();
        initViews();
        setupListeners();
    }
}
