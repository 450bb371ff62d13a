/*
 * Turns a string into a QR code bitmap: QRCodeWriter builds a matrix of dark and light modules at
 * the requested size, and each cell becomes a black or white pixel. A WriterException from
 * encoding reaches the caller unchanged.
 */
package com.lanbezo.cinema.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a QR code, such as a ticket's pick-up code.
 */
public class CodeCreator {

    /**
     * Encodes content as a black-on-white QR code bitmap of width x height pixels.
     */
    public static Bitmap createQRCode(String content, int width, int height) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
        int[] pixels = new int[width * height];
        // pixels is row-major with stride width, so (x, y) lands at y * width + x, e.g. (3, 2) in
        // a 100-wide image at 203; setPixels reads it back with the same stride.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
