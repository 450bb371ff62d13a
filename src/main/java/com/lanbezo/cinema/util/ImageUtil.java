/*
 * Wraps Glide image loading for views and bitmap targets, all through the application context
 * stored by init, which must run before any load. Each method builds a request from the url, adds
 * the placeholder unless it is -1, and loads into a view or a target. The variants differ in
 * animation, circular cropping, GIF decoding, a thumbnail-then-full-size sequence, and saving to
 * the gallery through BitmapUtils.
 */
package com.lanbezo.cinema.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载 (Glide). Every load runs on the application context, so a request outlives the screen
 * that started it. A placeholder of -1 means none; an empty url shows the placeholder.
 */
public class ImageUtil {

    /**
     * Set by init; every request reads it, so loading before init has nothing to build on.
     */
    private static Context mContext;

    public interface SaveImageListener {
        void saveimagelistener(boolean isSuccess);
    }

    public static void init(Context context) {
        // Only the application context is kept, whatever kind of context the caller passes.
        mContext = context.getApplicationContext();
    }

    /**
     * Shared by the plain and the no-animation display methods, so both apply the -1 rule the same
     * way.
     */
    private static DrawableRequestBuilder<String> load(String url, int placeholderRes) {
        DrawableRequestBuilder<String> builder = Glide.with(mContext).load(url);
        return placeholderRes == -1 ? builder : builder.placeholder(placeholderRes);
    }

    public static void displayImage(String url, ImageView imageView, int placeholderRes) {
        load(url, placeholderRes).into(imageView);
    }

    /**
     * Without the cross-fade, so views that draw their own shape or stretch the image show it
     * unchanged.
     */
    public static void displayImage4FitXY(String url, ImageView imageView, int placeholderRes) {
        load(url, placeholderRes).dontAnimate().into(imageView);
    }

    public static void displayRoundImage(String url, final ImageView imageView, int placeholderRes) {
        // asBitmap delivers a Bitmap rather than a drawable, so it can be wrapped in a circular
        // drawable below.
        BitmapRequestBuilder<String, Bitmap> builder = Glide.with(mContext).load(url).asBitmap();
        if (placeholderRes != -1) {
            // The returned builder is not kept because placeholder sets the option on this same
            // builder and returns it.
            builder.placeholder(placeholderRes);
        }
        // Overriding setResource replaces the usual setImageBitmap, so every loaded image shows as
        // a circle.
        builder.into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // With setCircular the drawable draws a circle whose diameter is the bitmap's
                // shorter side, so a 200x120 bitmap shows a 120 px circle.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                drawable.setCircular(true);
                imageView.setImageDrawable(drawable);
            }
        });
    }

    /**
     * The target receives the decoded Bitmap; what is done with it is up to the target.
     */
    public static void loadImage(String url, SimpleTarget<Bitmap> target) {
        Glide.with(mContext).load(url).asBitmap().into(target);
    }

    public static void loadGifImage(String url, ImageView imageView) {
        // asGif decodes the data as an animated GIF, and Glide fails the load when the data is not
        // a GIF.
        Glide.with(mContext).load(url).asGif().into(imageView);
    }

    public static void downLoadImageByForChooseSeatView(String url, SimpleTarget<Bitmap> target) {
        // The same request as loadImage: the bitmap goes to the given target.
        loadImage(url, target);
    }

    public static void loadFlickrThumb(String url, GestureImageView image) {
        // dontAnimate hands the gesture view the final drawable at once rather than a cross-fade
        // transition.
        Glide.with(mContext).load(url).dontAnimate().into(image);
    }

    /**
     * The thumbnail and the progress bar show until the big image arrives; if it fails, the
     * thumbnail stays.
     */
    public static void loadFlickrThumb2(String bigUrl, String thumbUrl, GestureImageView image, final ImageView thumb, final ProgressBar progress) {
        // The thumbnail is made visible before either request starts, so it shows while the big
        // image loads.
        thumb.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(thumbUrl).dontAnimate().into(thumb);
        Glide.with(mContext).load(bigUrl).dontAnimate().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false leaves Glide's usual failure handling for the target in place.
                progress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false below lets Glide put the drawable into the gesture view as
                // usual; the listener only changes the other two views.
                progress.setVisibility(View.GONE);
                thumb.setVisibility(View.GONE);
                return false;
            }
        }).into(image);
    }

    /**
     * Downloads the image and saves it to the gallery; the listener hears whether that worked.
     */
    public static void saveImage(final Context context, String url, final SaveImageListener listener) {
        // Glide delivers results on the main thread, so the file is written there when the bitmap
        // arrives.
        Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // The caller's context, not mContext, is what the media scanner is given.
                listener.saveimagelistener(BitmapUtils.saveImageToGallery(context, bitmap));
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                // A failed download reports false just as a failed write does, so the listener
                // cannot tell the two apart.
                listener.saveimagelistener(false);
            }
        });
    }
}
