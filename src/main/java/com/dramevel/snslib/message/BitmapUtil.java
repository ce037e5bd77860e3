/*
 * Encodes a bitmap as PNG bytes and downloads a bitmap from a URL for the message builder. A
 * download that fails at any step gives null rather than an exception.
 */
package com.dramevel.snslib.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtil {

    /**
     * 压缩读取的图片为Png格式
     */
    public static byte[] compressToPng(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect on the output, and the byte size depends
        // only on the image content.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // With needRecycle true, the bitmap cannot be used after this call, so callers must not
        // draw or compress it again.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将图片地址转换为图片
     */
    public static Bitmap downloadBitmap(String imagePath){
        URL url = null;
        Bitmap bm = null;
        InputStream in = null;
        // An exception from a malformed URL, the connection or decoding is caught without logging
        // and leaves bm null. The caller sees only a null result.
        try {
            url = new URL(imagePath);
            in = url.openStream();
            bm = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }
}
