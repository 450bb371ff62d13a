// Stand-in for Blurry's internal Blur (Blurry 2.x and glide-transformations 2.x are jcenter-only): scales down by sampling, then a two-pass box blur.
package jp.wasabeef.blurry.internal;

import android.graphics.Bitmap;

public final class Blur {
    private Blur() {
    }

    public static Bitmap of(Bitmap source, int radius, int sampling) {
        int w = Math.max(1, source.getWidth() / sampling);
        int h = Math.max(1, source.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        int[] rows = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        box(pixels, rows, w, h, 1, w, radius);
        box(rows, pixels, h, w, w, 1, radius);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    // Averages each pixel with its neighbours within radius along one direction (step), line by line (lineStep).
    private static void box(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++, n++) {
                    int c = in[line * lineStep + j * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[line * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
