/*
 * Carries one received push message: title, body, extras JSON, type and an optional file, with id
 * set only through its setter. getExtrasObj parses extras on demand with a Gson built per
 * instance. getTitle(Context) supplies the app name when no title came with the message.
 */
package com.quanelio.kullo.ishangdai.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import java.io.Serializable;

public class PMBPushMessage implements Serializable {

    private String title;
    private String message;
    private String extras;
    private String type;
    private String file;
    private String id;

    /**
     * Built once per message, passing the date pattern to AppUtils.createGson for dates found in
     * extras.
     */
    private Gson gson = AppUtils.createGson("yyyy/MM/dd HH:mm:ss");

    public PMBPushMessage(String title, String message, String extras, String type) {
        this.title = title;
        this.message = message;
        this.extras = extras;
        this.type = type;
    }

    /**
     * Same as the four-argument form, but also records a file.
     */
    public PMBPushMessage(String title, String message, String extras, String type, String file) {
        this.title = title;
        this.message = message;
        this.extras = extras;
        this.type = type;
        this.file = file;
    }

    public String getExtras() {
        return extras;
    }

    /**
     * Parses extras again on every call and returns a new object; the anonymous TypeToken gives
     * Gson the target type. Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public PMBMsgType getExtrasObj() {
        return gson.fromJson(getExtras(), new TypeToken<PMBMsgType>(){}.getType());
    }

    public String getFile() {
        return file;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null title and an empty title both fall back to R.string.app_name. Any other text, even
     * one made only of spaces, is returned as is.
     */
    public String getTitle(Context context){
        return getTitle() == null ? context.getString(R.string.app_name) : getTitle().equals("") ? context.getString(R.string.app_name) : getTitle();
    }

    public String getType() {
        return type;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", extras='" + extras + '\'' +
                ", type='" + type + '\'' +
                ", file='" + file + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
