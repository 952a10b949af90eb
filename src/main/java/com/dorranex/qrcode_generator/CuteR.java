package com.dorranex.qrcode_generator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes with a logo in the middle. The code is built with the highest error correction, so
 * the modules hidden under the logo (a fifth of the side) can still be read.
 */
public class CuteR {

    private static final int SIZE = 512;

    /**
     * Encodes txt as a QR code, dark modules in color when colorful (black otherwise) on white,
     * with logo centred on a white pad. Returns null if txt cannot be encoded.
     */
    public static Bitmap Product(String txt, Bitmap logo, boolean colorful, int color) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(txt, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int dark = colorful ? color : Color.BLACK;
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? dark : Color.WHITE;
                }
            }
            Bitmap qr = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            qr.setPixels(pixels, 0, w, 0, 0, w, h);

            if (logo != null) {
                Canvas canvas = new Canvas(qr);
                int side = Math.min(w, h) / 5;
                int pad = side / 10;
                Rect dst = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                paint.setColor(Color.WHITE);
                canvas.drawRect(dst.left - pad, dst.top - pad, dst.right + pad, dst.bottom + pad, paint);
                canvas.drawBitmap(logo, null, dst, paint);
            }
            return qr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
