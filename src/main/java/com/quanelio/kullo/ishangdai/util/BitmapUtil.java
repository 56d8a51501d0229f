package com.quanelio.kullo.ishangdai.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    /**
     * Decodes the raw resource bytes with default options; BitmapFactory returns null when the
     * data cannot be decoded.
     */
    public static Bitmap loadBitmap(Context context, int resId) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(
                resId), null, options);
        return bitmap;
    }
}
