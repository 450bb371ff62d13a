/*
 * Writes a Bitmap to a file path as a JPEG on whatever thread runs it, replacing any file already
 * there.
 */
package com.lanbezo.cinema.util

import android.graphics.Bitmap

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class SaveFileRunnable(private val filePath: String, private val bm: Bitmap) : Runnable {



    override fun run() {
        var bos: BufferedOutputStream? = null
        try {
            val myCaptureFile = File(filePath)
            // Deleting and then recreating means the write starts from an empty file.
            if (myCaptureFile.exists()) {
                myCaptureFile.delete()
            }
            myCaptureFile.createNewFile()
            bos = BufferedOutputStream(FileOutputStream(myCaptureFile))
            // Quality 100 is the highest JPEG setting.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
        } catch (e: Exception) {
            // The failure is absorbed here: the stream is closed if it was opened, and no error
            // reaches the caller.
            if (bos != null) {
                try {
                    bos.close()
                } catch (e1: IOException) {
                    ThrowableExtension.printStackTrace(e1)
                }

            }
        }

    }
}
