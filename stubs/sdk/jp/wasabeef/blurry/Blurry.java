// Stand-in for Blurry 2.x (jcenter-only; the served 4.x has no ImageComposerListener): captures a view, blurs it, and hands the result to the listener on the main looper.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import jp.wasabeef.blurry.internal.Blur;

public class Blurry {
    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {
        private final Context context;
        private int radius = 25;
        private int sampling = 1;
        private ImageComposer.ImageComposerListener listener;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            this.sampling = sampling;
            return this;
        }

        public Composer async(ImageComposer.ImageComposerListener listener) {
            this.listener = listener;
            return this;
        }

        public ImageComposer capture(View view) {
            return new ImageComposer(this, view);
        }
    }

    public static class ImageComposer {
        public interface ImageComposerListener {
            void onImageReady(BitmapDrawable drawable);
        }

        private final Composer composer;
        private final View capture;

        ImageComposer(Composer composer, View capture) {
            this.composer = composer;
            this.capture = capture;
        }

        public void into(ImageView target) {
            // In this stub the capture and the blur run on the calling thread even after async();
            // only the listener call is posted to the main looper. Blurry runs an async blur on a
            // background thread.
            Bitmap bitmap = Bitmap.createBitmap(capture.getWidth(), capture.getHeight(), Bitmap.Config.ARGB_8888);
            capture.draw(new Canvas(bitmap));
            final BitmapDrawable drawable = new BitmapDrawable(composer.context.getResources(),
                    Blur.of(bitmap, composer.radius, composer.sampling));
            final ImageComposerListener listener = composer.listener;
            if (listener == null) {
                target.setImageDrawable(drawable);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> listener.onImageReady(drawable));
            }
        }
    }
}
