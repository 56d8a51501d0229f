/*
 * Builds styled Spanned text by writing a small HTML string and parsing it with Html.fromHtml. The
 * usual shape is a value, enlarged by repeated big tags and coloured, followed by a key in another
 * colour. Colours are passed as small integer indices, and colorOf turns each index into a hex
 * colour string. Value and key are inserted without escaping, so any markup inside them is
 * interpreted.
 */
package com.quanelio.kullo.ishangdai.util;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

/**
 * spannable 工具
 */
public class HtmlUtil {
    public static Spanned buildColoredSpan(Context context, String value, int valueColor, int valueScale, String key, int serialColor) {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        // Each nested big tag enlarges the text one more step. For example, valueScale 2 gives
        // "<big><big>value</big></big>", and zero or a negative value adds no tags.
        while (index < valueScale) {
            builder.append("<big>");
            index++;
        }
        // Reset so the closing loop emits exactly as many closing tags as were opened.
        index = 0;
        builder.append("<font  color=\"").append(colorOf(context, valueColor)).append("\">").append(value).append("</font>");
        while (index < valueScale) {
            builder.append("</big>");
            index++;
        }
        // The key comes after all big tags are closed, so it keeps the normal size.
        builder.append("<font  color=\"").append(colorOf(context, serialColor)).append("\">").append(key).append("</font>");
        return Html.fromHtml(builder.toString());
    }

    public static Spanned emptyHtml() {
        return Html.fromHtml("");
    }

    public static Spanned buildPlainSpan(Context context, String value, int valueScale, String key) {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        while (index < valueScale) {
            builder.append("<big>");
            index++;
        }
        builder.append("<font  color=\"\">").append(value).append("</font>");
        index = 0;
        while (index < valueScale) {
            builder.append("</big>");
            index++;
        }
        builder.append("<font  color=\"\">").append(key).append("</font>");
        return Html.fromHtml(builder.toString());
    }

    /**
     * Indices 0 to 7 map to fixed hex colours, and any other integer falls through to the default
     * "#4a4a4a".
     */
    private static String colorOf(Context context, int color) {
        String resString = "#4a4a4a";
        switch (color) {
            case 0:
                resString = "#ff5353";
                break;
            case 1:
                resString = "#3db39e";
                break;
            case 2:
                resString = "#fac08c";
                break;
            case 3:
                resString = "#dadada";
                break;
            case 4:
                resString = "#666666";
                break;
            case 5:
                resString = "#222222";
                break;
            case 6:
                resString = "#bc4040";
                break;
            case 7:
                resString = "#ffffff";
                break;
        }
        return resString;
    }

    public static Spanned buildSignedSpan(Context context, String value, int signColor, int valueScale, String key, int serialColor) {
        StringBuilder builder = new StringBuilder();

        // The "+" comes before the big tags, so it keeps the normal size while taking the value's
        // colour.
        builder.append("<font  color=\"").append(colorOf(context, signColor)).append("\">").append("+").append("</font>");
        int index = 0;
        while (index < valueScale) {
            builder.append("<big>");
            index++;
        }
        index = 0;
        builder.append("<font  color=\"").append(colorOf(context, signColor)).append("\">").append(value).append("</font>");
        while (index < valueScale) {
            builder.append("</big>");
            index++;
        }
        builder.append("<font  color=\"").append(colorOf(context, serialColor)).append("\">").append(key).append("</font>");
        return Html.fromHtml(builder.toString());
    }

    public static Spanned underline(String value) {
        return Html.fromHtml("<u>" + value + "</u>");
    }
}
