package eri.com.tw.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

// 照片浮水印
public class ImageProcessor {

    /** Returns a copy of the photo with the text drawn in its lower left corner. */
    public Bitmap addWatermark(Bitmap src, String text) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setTextSize(Math.max(12, result.getHeight() / 20));
        canvas.drawText(text, 10, result.getHeight() - 10, paint);
        return result;
    }
}
