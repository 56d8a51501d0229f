/*
 * Thin wrapper over Android SharedPreferences that reads and writes single int, long and String
 * values by file name and key. Every call reopens the named file in MODE_PRIVATE through the
 * stored Context, so no preference state is kept in this object. Writes go through an editor and
 * apply(), which updates memory at once and writes to disk in the background.
 */
package com.quanelio.kullo.ishangdai.base;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private Context context;

    public PreferenceStore(Context context) {
        this.context = context;
    }

    /**
     * A missing key yields -1, so a stored -1 cannot be told apart from an absent value.
     */
    public int getInt(String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, -1);
    }

    public void putInt(String fileName, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * The value is unboxed for putLong, so passing null throws NullPointerException.
     */
    public void putLong(String fileName, String key, Long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String fileName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String fileName, String key) {
        // A missing key yields the empty string.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public Long getLong(String fileName, String key) {
        // A missing key yields -1L, boxed into the returned Long.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getLong(key, -1L);
    }

    public void remove(String fileName, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }


}
