package com.melnenia.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.File;
import java.io.InputStream;

public class ImageHelper {

    /**
     * Null when the file is missing or holds no image.
     */
    public static Bitmap decodeFileSimple(File f) {
        return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
    }

    /**
     * The image in the stream, scaled down so that its longer side is size; a smaller image stays
     * as it is. Null when the stream holds no image.
     */
    public static Bitmap decodeStream(InputStream is, int size) {
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        if (bitmap == null)
            return null;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= size)
            return bitmap;
        float scale = (float) size / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * A copy whose corners are rounded with a radius of a quarter of the shorter side; null for null.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 4f;
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        // Only the pixels inside the rounded rectangle take the image
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
