/*
 * Splash screen: it shows a background image and starts a signature check that reports to a
 * FirstHandler. onCheckResult records whether the check passed, marks the session started and
 * posts a delayed message to the handler. navigateNext then either exits with a warning or opens
 * the guide or the main screen.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.anim.ViewAnimations;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.util.AppUtils;
import com.quanelio.kullo.ishangdai.util.BitmapUtil;

public class FirstActivity extends BaseActivity {

    private ViewAnimations splashAnim;
    private ImageView imageView;
    /**
     * Starts true, so navigateNext exits unless a passing result has been recorded.
     */
    private boolean needUpdate = true;
    private Handler handler;

    /**
     * Back is ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        handler = new FirstHandler(this);
        splashAnim = new ViewAnimations(this);
        findViews();
        loadBackground();
        AppUtils.startSignatureCheck(this, handler);
    }

    private void findViews() {
        imageView = (ImageView) findViewById(R.id.imageView_first);
    }

    void onCheckResult(int code) {
        // Only code 101 passes; any other code leads navigateNext to warn and finish.
        needUpdate = code != 101;
        ApplicationContext.getInstance().setSessionStarted(true);
        // Posts empty message 65295 after a delay of 3 * 1000 = 3000 ms.
        handler.sendEmptyMessageDelayed(65295, 3 * 1000);
    }

    private void onImageMissing() {
    }

    private void loadBackground() {
        Bitmap image = BitmapUtil.loadBitmap(this, R.mipmap.first_4);
        // If the bitmap is missing, the ImageView keeps whatever the layout gave it.
        if (image == null) {
            onImageMissing();
        } else {
            imageView.setImageBitmap(image);
        }
    }

    final void navigateNext() {
        if (needUpdate) {
            Toast.makeText(this, "检测到客户端已被非法篡改，为保障您的账户安全，请前往示例理财官网下载官方发布的客户端", Toast.LENGTH_LONG).show();
            finish();
        } else {
            Intent intent;
            // A guide version below 0 sends the user to the guide first; otherwise to the main
            // screen.
            if (ApplicationContext.getInstance().getSessionStore().getGuideVersion() < 0) {
                intent = new Intent(this, GuideActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
            startActivity(intent);
            // Finishing keeps the splash off the back stack; the transition is set after the
            // start.
            finish();
            overridePendingTransition(R.anim.activity_page_in, R.anim.activity_page_out);
        }
    }
}
