/*
 * Saves a bitmap as a JPEG file in the shared Pictures directory, then asks the media scanner to
 * index it so gallery apps list it.
 */
package com.lanbezo.cinema.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Writes the bitmap as a JPEG into the public Pictures folder and has the media scanner add it
     * to the gallery. Returns false when the file could not be written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the file
        // below throws an IOException and the method returns false.
        dir.mkdirs();
        // The name is the current time in milliseconds, so saves made at different moments get
        // different files.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality the encoder accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // The scan starts only after the stream is closed, so it sees the complete file; the null
        // callbacks mean nothing waits for the scan to finish.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }
}
