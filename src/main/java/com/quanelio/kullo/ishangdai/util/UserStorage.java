/*
 * Stores the logged-in user, session cookie, gesture password and a guide marker in a
 * PreferenceStore. The user is kept as Gson JSON together with the time it was saved. getUser
 * rejects and clears a user saved more than 30 days ago.
 */
package com.quanelio.kullo.ishangdai.util;

import android.content.Context;

import com.google.gson.Gson;
import com.quanelio.kullo.ishangdai.base.PreferenceStore;
import com.quanelio.kullo.ishangdai.bean.User;

import java.util.Date;

public class UserStorage {

    private static final Gson gson = AppUtils.createGson("yyyy/MM/dd HH:mm:ss");
    /**
     * Static, yet replaced by every constructor call, so every instance uses the store from the
     * latest construction. At least one instance must be built before any method runs.
     */
    private static PreferenceStore cache;

    public UserStorage(Context context) {
        cache = new PreferenceStore(context);
    }

    public String getGesture() {
        return cache.getString("gesture", "gestureWord");
    }

    public void saveUser(User user) {
        cache.putString("user", "user_gson", gson.toJson(user));
        Date date = new Date();
        // The save time is what getUser measures the 30-day age against.
        cache.putLong("user", "time", date.getTime());
    }

    public void saveGesture(String gesture) {
        cache.putString("gesture", "gestureWord", gesture);
    }

    public String getCookie() {
        return cache.getString("cookie", "sessionCookie");
    }

    public void saveCookie(String cookie) {
        cache.putString("cookie", "sessionCookie", cookie);
    }

    public User getUser() {
        Long time = cache.getLong("user", "time");
        //如果时间为-1 说明没有缓存用户信息
        if (time != -1) {
            Date d = new Date();
            long cur = d.getTime();
            long sub = cur - time;
            //判断是否大于一个月
            if (sub > 30L * 24 * 3600 * 1000) {
                //超过一个月，清除缓存的用户信息
                clearUser();
            } else {
                //时间没有超一个月，反序列化json信息
                return gson.fromJson(cache.getString("user", "user_gson"), new UserTypeToken(this).getType());
            }

        }
        return null;
    }

    /**
     * Logging out this way also removes the gesture password.
     */
    public void clearUser() {
        cache.remove("user", "user_gson");
        cache.remove("user", "time");
        // 加上清手势密码
        cache.remove("gesture", "gestureWord");
    }

    public void markGuideShown() {
        // Writes 0 under guideVersion/guide, the same key that getGuideVersion reads.
        cache.putInt("guideVersion", "guide", 0);
    }

    public int getGuideVersion() {
        return cache.getInt("guideVersion", "guide");
    }
}
