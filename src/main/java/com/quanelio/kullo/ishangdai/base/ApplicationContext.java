/*
 * Holds process-wide state: the static instance stored in onCreate, the session storage and API
 * client, a weak reference to the last registered activity, the cached user, and flags for the
 * gesture-lock flow. At startup onCreate stores the instance, starts crash reporting, builds
 * storage and client, and registers a receiver for screen on, screen off and user-present
 * broadcasts. Cookies pass through here: saveCookies stores a Set-Cookie value and attachCookies
 * prepends it to outgoing headers. showGestureCheckIfNeeded opens the gesture check screen only
 * after all of its guards pass.
 */
package com.quanelio.kullo.ishangdai.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quanelio.kullo.ishangdai.api.ApiClient;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.ui.FirstActivity;
import com.quanelio.kullo.ishangdai.ui.GestureCheckActivity;
import com.quanelio.kullo.ishangdai.ui.MainActivity;
import com.quanelio.kullo.ishangdai.util.AppUtils;
import com.quanelio.kullo.ishangdai.util.UserStorage;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class ApplicationContext extends Application {

    /**
     * Assigned in onCreate; getInstance and the lazy getters read it, so getSessionStore and
     * getDataManager pass whatever it holds as their Context.
     */
    private static ApplicationContext instance;
    private UserStorage sessionStore;
    private ApiClient dataManager;
    /**
     * Weak, so remembering the last activity does not keep a finished one in memory;
     * getCurrentActivity returns null once it has been collected.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * In-memory copy of the user kept in session storage; getCurrentUser fills it from storage on
     * the first read after start or after clearUser.
     */
    private User user;
    /**
     * Set just before the gesture screen is launched and cleared through resetGestureChecking;
     * while true, showGestureCheckIfNeeded returns without launching another screen.
     */
    private boolean gestureChecking = false;
    private boolean appActive = true;
    private boolean sessionStarted = false;
    private boolean needGestureCheck = false;

    private BroadcastReceiver screenReceiver = new ScreenReceiver(this);


    /**
     * Normally returns the object the system created and onCreate stored.
     */
    public static ApplicationContext getInstance() {

        if (instance == null) {
            instance = new ApplicationContext();
        }

        return instance;
    }


    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = new WeakReference<Activity>(currentActivity);
    }

    public Activity getCurrentActivity() {
        if (this.currentActivity == null) {
            return null;
        }

        return this.currentActivity.get();
    }

    /**
     * Writes both the field and storage, so getCurrentUser after a restart reads back the same
     * user.
     */
    public void setUser(User user) {
        this.user = user;
        getSessionStore().saveUser(user);
    }

    /**
     * A null field triggers one read from storage; if that read also yields null, the next call
     * reads storage again.
     */
    public User getCurrentUser() {

        if (this.user == null) {
            this.user = getSessionStore().getUser();
        }

        return user;
    }


    /**
     * Clears memory and storage together; clearing only the field would let getCurrentUser reload
     * the old user from storage.
     */
    public void clearUser() {
        this.user = null;
        getSessionStore().clearUser();
    }


    public void setGestureChecking(Boolean gestureChecking) {
        this.gestureChecking = gestureChecking;
    }

    public boolean isGestureChecking() {
        return gestureChecking;
    }

    public void setAppActive(boolean appActive) {
        this.appActive = appActive;
    }

    public boolean isSuspended() {
        return !appActive;
    }

    public void setNeedGestureCheck(boolean needGestureCheck) {
        this.needGestureCheck = needGestureCheck;
    }

    public void registerListener(MainActivity listener) {
    }

    /**
     * 退出应用：结束当前界面及其下面的所有界面。
     */
    public void exitApp() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
    }


    public void setSessionStarted(boolean sessionStarted) {
        this.sessionStarted = sessionStarted;
    }

    public final void onStateChanged(int state) {
    }

    /**
     * Created on first use with the static instance as context; onCreate also assigns it directly,
     * so after startup this returns that object.
     */
    public UserStorage getSessionStore() {

        if (sessionStore == null) {
            sessionStore = new UserStorage(instance);
        }

        return sessionStore;
    }


    public ApiClient getDataManager() {

        if (dataManager == null) {
            dataManager = new ApiClient(instance);
        }

        return dataManager;
    }


    /**
     * 重新设置手势检测标志位标志
     */
    public void resetGestureChecking() {
        setGestureChecking(false);
    }


    /**
     * 保存当前会话信息.
     */
    public final void saveCookies(Map<String, String> headers) {

        // Only a non-empty Set-Cookie value replaces the stored cookie; a missing header or an
        // empty value keeps the previous session cookie.
        if (headers.containsKey("Set-Cookie")) {
            String value = headers.get("Set-Cookie");
            if (value.length() > 0) {
                sessionStore.saveCookie(value);
            }

        }

    }


    /**
     * 把保存的会话信息附加到请求头的Cookie中。
     */
    public final void attachCookies(Map<String, String> headers) {

        String cookie = sessionStore.getCookie();

        // With a stored cookie a=1 and an existing Cookie header b=2, the header becomes "a=1;
        // b=2"; with no stored cookie the map is left unchanged.
        if (cookie.length() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(cookie);
            if (headers.containsKey("Cookie")) {
                builder.append("; ");
                builder.append(headers.get("Cookie"));
            }
            // AppUtils.log has an empty body, so nothing is written here.
            AppUtils.log("demo", "COOKIE_KEY:" + builder.toString());
            headers.put("Cookie", builder.toString());
        }

    }


    /**
     * 标记应用为活动状态，并按需显示手势密码界面。
     */
    final void resumeAppState() {

        // Marked active before the check, so isSuspended reports false even when no gesture screen
        // is shown.
        setAppActive(true);

        showGestureCheckIfNeeded(getCurrentActivity());

    }


    public void showGestureCheckIfNeeded(Activity activity) {

        // Guards in order: no activity, the FirstActivity screen, a check already running, no
        // stored gesture code, or a process not in the foreground each end the call.
        if (activity == null) {
            return;
        }

        if (FirstActivity.class.isInstance(activity)) {
            return;
        }

        if (gestureChecking) {
            return;
        }

        String gestureCode = sessionStore.getGesture();

        if ("".equals(gestureCode)) {
            return;
        }


        // 当应用程序处于后台时，不显示手势密码。
        if (isAppInBackground(instance)) {
            return;
        }


        // Raised before launching, so a second call arriving before the check screen appears does
        // not open another one.
        gestureChecking = true;

        Intent intent = new Intent(activity, GestureCheckActivity.class);
        // startActivity is called on the Application context, which outside an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }


    /**
     * 判断当前应用程序处于前台还是后台状态。
     */
    private boolean isAppInBackground(Context context) {
        // Reports foreground only when the running process whose name equals the package name has
        // importance FOREGROUND or VISIBLE; a null list, no matching entry or any other importance
        // counts as background.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks != null) {
            for (ActivityManager.RunningAppProcessInfo task : tasks) {
                if (task.processName.equals(context.getPackageName())) {
                    if (task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            || task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        return false;
                    }
                }
            }
        } else {
            return true;
        }

        return true;
    }


    @Override
    public void onCreate() {

        super.onCreate();
        // Stored first so that getInstance callers and the setup below see this object.
        instance = this;

        initCrashReport();

        // 初始化 JPush
        cn.jpush.android.api.d.a(instance);

        // Built eagerly here, so saveCookies, attachCookies and showGestureCheckIfNeeded can read
        // sessionStore without going through the lazy getter.
        sessionStore = new UserStorage(instance);

        dataManager = new ApiClient(instance);

        // 注册屏幕状态广播
        registerScreenReceiver();

    }


    /**
     * 初始化腾讯Bugly崩溃日志收集。
     */
    private void initCrashReport() {
        CrashReport.initCrashReport(instance, "YOUR_BUGLY_APP_ID", false);
    }

    private void registerScreenReceiver() {
        // The filter covers screen on, screen off and user present; screenReceiver receives all
        // three.
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, filter);
    }


}
