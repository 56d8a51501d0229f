/*
 * Decodes a raw resource into a Bitmap with default decoding options, then closes the resource
 * stream. An IOException on close is only printed, and the decoded bitmap is still returned.
 */
package com.quanelio.kullo.ishangdai.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    public static Bitmap loadBitmap(Context context, int resId) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream in = context.getResources().openRawResource(resId);
        // decodeStream returns null when the data cannot be decoded, and that null is passed back.
        bitmap = BitmapFactory.decodeStream(in, null, options);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
