/*
 * Shrinks a bitmap by a whole-number factor chosen from its shorter side, redraws it at that size,
 * and writes it to the given file as a JPEG at quality 100.
 */
package com.belmenex.narrate.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具类
 */
public class BitmapUtil {

    /**
     * 等比例压缩图片
     * @param mBitmap
     * @param file
     */
    public static void sizeCompress(Bitmap mBitmap, File file) {
        if (mBitmap == null) {
            return;
        }

        // The factor stays 1 when the shorter side is 480 px or less, so such bitmaps are written
        // at full size.
        int sampleSize = 1;
        if (mBitmap.getWidth() < mBitmap.getHeight() && mBitmap.getWidth() > 480) {
            float scaleRate = 1.0f * mBitmap.getWidth();
            // The factor is the shorter side divided by 480, truncated; 1080x1920 gives 2 and an
            // output of 540x960, while a shorter side of 900 gives 1, so no shrink happens.
            sampleSize = (int) (scaleRate / 480);

        } else if (mBitmap.getHeight() < mBitmap.getWidth() && mBitmap.getHeight() > 480) {
            float scaleRate = 1.0f * mBitmap.getHeight();
            sampleSize = (int) (scaleRate / 480);
        } else if (mBitmap.getWidth() == mBitmap.getHeight() && mBitmap.getWidth() > 480) {
            float scaleRate = 1.0f * mBitmap.getHeight();
            sampleSize = (int) (scaleRate / 480);
        }
        // The target size uses integer division, so any remainder pixels are dropped.
        Bitmap compressedBitmap = Bitmap.createBitmap(mBitmap.getWidth() / sampleSize, mBitmap.getHeight() / sampleSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(compressedBitmap);
        Rect dst = new Rect();
        dst.right = mBitmap.getWidth() / sampleSize;
        dst.bottom = mBitmap.getHeight() / sampleSize;
        // A null source rectangle draws the whole bitmap, scaled into dst.
        canvas.drawBitmap(mBitmap, null, dst, null);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            // Write errors are only printed; the caller gets no result back.
            ex.printStackTrace();
        }
    }
}
