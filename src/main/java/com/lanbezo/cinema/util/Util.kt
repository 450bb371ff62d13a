/*
 * Bundles helpers, called as Util.x through the companion object, for UI feedback (dialogs,
 * toasts, soft keyboard), input checks, relative date labels, money and distance text, bitmap
 * decoding, rotation and rounding, file, asset and URI-path handling, request signing and device
 * queries. Most helpers stand alone. The shared pieces are isEmpty, which gates the toasts and
 * string builders, and getTodayStartTime/getTodayEndTime, which every relative-day label compares
 * against. Picture fix-up runs getPicRotate into reviewPicRotate and then saveFile, which hands
 * the bitmap to SaveFileRunnable on a new thread, while toastMessage posts a ToastMessageRunnable
 * to the UI thread. The only shared state is the companion's dialog and toast fields and
 * APPS_ROOT_DIR, fixed once at class load.
 */
package com.lanbezo.cinema.util

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.AudioManager
import android.media.ExifInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.lanbezo.cinema.CApplication
import com.lanbezo.cinema.Logger
import com.lanbezo.cinema.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.math.RoundingMode
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.regex.Matcher
import java.util.regex.Pattern

class Util {

    /**
     * Selects which fraction of a bitmap's shorter side angle2float turns into a corner radius for
     * toRoundCorner. HALF gives a radius of half the side, so both radii reach the centre and the
     * result is a circle.
     */
    enum class ANGLE {
        HALF, QUARTER, ONE_EIGHTH, ONE_SIXTEENTH, ONE_THIRTY_TWO
    }

    /**
     * Plain set of loading states; nothing in this class reads or switches on it.
     */
    enum class LoadingStatus {
        LOADING,
        LOADING_SUCCESS,
        LOADING_FAILED,
        LOADING_NONETWORK,
        LOADING_NODATA
    }

    //读取移动网络和wifi的连接状态，结果未被使用
    private fun isNetworkAvailable(context: Context) {
        // Queries the mobile and Wi-Fi NetworkInfo separately by type rather than the active
        // network, as isNetAvaliable does.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).state
        var wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).state

        if (gprs == NetworkInfo.State.CONNECTED) {

        } else if (gprs == NetworkInfo.State.CONNECTING) {

        }

        if (wifi == NetworkInfo.State.CONNECTED) {

        } else if (wifi == NetworkInfo.State.CONNECTING) {

        }
    }

    /**
     * Every helper lives on the companion, so callers use Util.name without an instance, and the
     * fields below are shared across all callers in the process.
     */
    companion object {

        /**
         * Held statically so dismissDialog can close it from anywhere; dismissDialog sets it back
         * to null, so repeated calls do nothing.
         */
        private var mProgressDialog: Dialog? = null
        internal var mToast: Toast? = null
        /**
         * Computed once when the companion is first touched. getExternalStorePath returns null
         * when storage is not mounted, and the elvis branch then reads the same external storage
         * directory directly, so the root string is built either way and always ends in
         * "/lanbezo_cinema".
         */
        val APPS_ROOT_DIR: String = (getExternalStorePath() ?: Environment.getExternalStorageDirectory().absolutePath) + "/lanbezo_cinema"

        /**
         * A null msg shows nothing at all. Every comma becomes a line break, so "a,b" displays as
         * two lines, and the single negative button has no listener, so tapping it only closes the
         * dialog.
         */
        fun showResultDialog(context: Context, msg: String?, title: String) {
            if (msg != null) {
                val rmsg = msg.replace(",", "\n")
                Log.d(Util::class.java.simpleName, rmsg)
                AlertDialog.Builder(context).setTitle(title).setMessage(rmsg)
                        .setNegativeButton("知道了", null).create().show()
            }

        }

        /**
         * Dismisses the shared progress dialog and then drops the reference, so the dialog object
         * is not kept alive and a later call is a no-op.
         */
        fun dismissDialog() {
            if (mProgressDialog != null) {
                mProgressDialog?.dismiss()
                mProgressDialog = null
            }
        }

        /**
         * Compresses to JPEG at quality 100 into memory. When needRecycle is true the bitmap is
         * recycled right after compressing, so the caller must not draw or reuse it afterwards.
         * The bytes are taken before the stream is closed, and a failure while closing is only
         * printed.
         */
        fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
            if (Util.isEmpty(bmp)) {
                return ByteArray(0);
            }
            val output = ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
            if (needRecycle) {
                bmp.recycle();
            }
            val result = output.toByteArray();
            try {
                output.close();
            } catch (e: Exception) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * 通过Activity的runOnUIThread()方法，在UI线程中显示（一个）Toast
         *
         * @param activity 当前的Activity
         * @param message  Toast中显示的消息
         */
        @JvmOverloads
        fun toastMessage(activity: Activity?, message: String?, logLevel: String? = null) {
            // A null activity or message returns before logging, so nothing is shown.
            if (activity == null || message == null) {
                return
            }
            // Only "w" and "e" choose warning or error level; any other value, including the
            // default null, logs at debug level under the "sdkDemo" tag.
            if ("w".equals(logLevel)) {
                Log.w("sdkDemo", message);
            } else if ("e".equals(logLevel)) {
                Log.e("sdkDemo", message);
            } else {
                Log.d("sdkDemo", message)
            }
            //toast只能在UI线程中弹出，所以通过runOnUiThread(...)方法转换到UI线程中弹出Toast
            activity.runOnUiThread(ToastMessageRunnable(activity, message));
        }

        /**
         * 切换软键盘
         *
         * @param context
         */
        fun changeSoft(context: Context) {
            // toggleSoftInput flips the current state: a hidden keyboard is shown with no flags,
            // and a shown one is hidden with HIDE_NOT_ALWAYS.
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        /**
         * 打开软键盘
         *
         * @param editText 输入框
         */
        fun openSoftInput(activity: Activity?, editText: EditText?) {
            // Both arguments must be non-null; otherwise the call returns without touching the
            // input method.
            if (activity == null || editText == null) {
                return
            }
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
            imm as InputMethodManager
            // showSoftInput asks for the keyboard bound to this edit text, then toggleSoftInput
            // with SHOW_FORCED makes the window-level request as well.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY) //控制软键盘的显示

        }

        /**
         * 关闭软键盘
         *
         * @param activity
         */
        fun closeSoftInput(activity: Activity?) {
            if (activity == null) {
                return
            }
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the decor view's window token, so the keyboard is hidden for the whole activity
            // window whichever view currently has focus.
            imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)

        }

        //判断是否打开软键盘
        fun isOpenSoftInput(activity: Activity?): Boolean {
            if (activity == null) {
                return false
            }
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The result is InputMethodManager.isActive() with no view argument, so it reports
            // whether the input method is serving some view in the process rather than measuring
            // keyboard height.
            return imm.isActive
        }


        /**
         * True when called with no arguments, when any argument is null, when a CharSequence
         * equals "" or the literal text "null", or when a TextView shows empty text. Any other
         * type, such as a number or Bitmap, never counts as empty. Example: isEmpty("a", "null")
         * returns true and isEmpty("a", 0) returns false.
         */
        fun isEmpty(vararg obj: Any?): Boolean {
            if (obj.isEmpty())
                return true
            for (item in obj) {
                if (item == null)
                    return true
                if (item is CharSequence) {
                    if ("" == item || "null" == item)
                        return true
                } else if (item is TextView) {
                    if ("" == item.text.toString())
                        return true
                }
            }
            return false
        }

        /**
         * Same checks as isEmpty with two differences: zero arguments return false because the
         * loop never runs, and a TextView whose text is "null" also counts.
         */
        fun isNull(vararg obj: Any?): Boolean {
            for (item in obj) {
                if (item == null)
                    return true
                if (item is CharSequence) {
                    if ("" == item || "null" == item)
                        return true
                } else if (item is TextView) {
                    if ("" == item.text.toString() || "null" == item.text.toString())
                        return true
                }
            }
            return false
        }

        /**
         * True as soon as any list is null or has size 0; called with no lists it returns false.
         */
        fun isEmptyList(vararg obj: List<*>?): Boolean {
            for (list in obj) {
                if (list == null)
                    return true
                if (list.size == 0)
                    return true
            }
            return false
        }

        /**
         * Sizes the buffer from available(), performs one read call and decodes the buffer as
         * UTF-8. The stream is not closed here, so the caller still owns it. A null stream or an
         * IOException yields "".
         */
        fun inputStream2String(`is`: InputStream?): String {
            if (`is` == null) {
                return ""
            }
            try {
                val b = ByteArray(`is`.available())
                `is`.read(b)
                return String(b, Charsets.UTF_8)
            } catch (e: IOException) {
                Logger.e(Util::class.java.simpleName + ".inputStream2String", e)
            }

            return ""
        }

        /**
         * True only when an active network exists, reports connected and its state is CONNECTED;
         * any exception thrown while asking is turned into false.
         */
        fun isNetAvaliable(context: Context): Boolean {
            try {
                val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = connectivity.getActiveNetworkInfo()
                if (info != null && info.isConnected()
                        && info.getState() === NetworkInfo.State.CONNECTED) {
                    return true
                }
            } catch (e: Exception) {
                return false
            }
            return false
        }

        fun toastMsg(context: Context, msgId: Int) {
            // Resolves the string resource first and shows it for the short duration; unlike the
            // String overloads, it has no empty check.
            Toast.makeText(context, context.resources.getString(msgId), Toast.LENGTH_SHORT).show()
        }

        fun toastMsg(context: Context, msg: String?) {
            // Skips null, "" and "null" through isEmpty, so blank server messages never produce an
            // empty toast.
            if (!isEmpty(msg))
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }

        fun toastMsgLong(context: Context, msg: String?) {
            if (!isEmpty(msg))
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }

        fun toastMsgTime(context: Context, msg: String?, time: Int) {
            if (!isEmpty(msg))
                // time goes straight into makeText as the duration argument, the same slot that
                // Toast.LENGTH_SHORT and LENGTH_LONG occupy.
                Toast.makeText(context, msg, time).show()
        }

        //检查是否为手机号(13~18开头)或者是物联网手机号(701)
        fun isMobile(str: String?): Boolean {
            var p: Pattern
            var m: Matcher
            var b = false
            // A null input is rejected up front. Otherwise the 11-digit pattern is tried first
            // (for example "13812345678"), and only if it fails is the "701" plus eight digits
            // pattern tried (for example "70112345678"). Both patterns are compiled again on every
            // call.
            if (str == null) return b
            p = Pattern.compile("^[1][3,4,5,6,7,8][0-9]{9}$") // 验证手机号
            m = p.matcher(str)
            b = m.matches()
            if (!b) {
                p = Pattern.compile("^(701\\d{8})$") // 验证物联网手机号
                m = p.matcher(str)
                b = m.matches();
            }

            return b
        }

        fun email(str: String): Boolean {
            val p: Pattern
            val m: Matcher
            var b = false
            if (str.length == 0)
                return b
            p = Pattern.compile("^[A-Za-z0-9][\\w\\._]*[a-zA-Z0-9]+@[A-Za-z0-9-_]+\\.([A-Za-z]{2,4})") // 验证邮箱
            m = p.matcher(str)
            b = m.matches()
            return b
        }

        //异或加密算法
        fun xor(src: String, salt: String): String {
            // isNull returns true when either argument is null, "" or "null", and the result is
            // then "".
            if (isNull(src, salt)) {
                return ""
            }
            val result = StringBuilder("")
            var j = 0
            try {
                val charSrc = String(src.toByteArray(Charset.forName("UTF-8")),Charsets.UTF_8).toCharArray()
                val charKey = String(salt.toByteArray(Charset.forName("UTF-8")),Charsets.UTF_8).toCharArray()
                // Each source character is XORed with the salt character at j modulo the salt
                // length, so the key repeats. %02X pads to at least two uppercase hex digits.
                // Example: src "A" (0x41) with salt "B" (0x42) gives 0x03, written as "03", so the
                // output has two hex digits per character for code points up to 0xFF.
                for (i in 0..src.length - 1) {
                    val pan = charSrc[i].toInt()
                    val pin = charKey[j++ % salt.length].toInt()
                    result.append(String.format("%02X", pan xor pin))
                }
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            return result.toString()
        }

        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.getResources().getDisplayMetrics().density
            // Adding 0.5 before truncating rounds positive values to the nearest pixel. Example:
            // 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
            return (dpValue * scale + 0.5f).toInt()
        }

        fun dip2px(context: Context, dpValue: Float, def: Float): Int {
            // Uses the caller's def as the density instead of reading the display, so 10dp with
            // def 2.0 gives 20.
            return (dpValue * def + 0.5f).toInt()
        }

        fun px2dip(context: Context, pxValue: Float): Int {
            val scale = context.getResources().getDisplayMetrics().density
            // Inverse of dip2px with the same rounding. Example: 28px at density 2.75 gives 10.18
            // + 0.5 = 10.68, which becomes 10.
            return (pxValue / scale + 0.5f).toInt()
        }

        fun getDensity(context: Context): Int {
            // Rounds the density up to a whole number, so 2.75 becomes 3 and 1.0 stays 1.
            return Math.ceil(context.getResources().getDisplayMetrics().density.toDouble()).toInt()
        }

        /**
         * 获取屏幕宽（像素）
         *
         * @param act
         * @return
         */
        fun getScreenWidth(act: Activity): Int {
            val metric = DisplayMetrics()
            // Fills a fresh DisplayMetrics from the activity's default display and returns its
            // pixel width.
            act.windowManager.defaultDisplay.getMetrics(metric)
            return metric.widthPixels // 屏幕宽度
        }

        /**
         * 获取屏幕高（像素）
         *
         * @param act
         * @return
         */
        fun getScreenHeight(act: Activity?): Int {
            if (act == null) {
                // Without an activity there is no display to measure, so a fixed 960 is returned
                // instead.
                return 960
            }
            val metric = DisplayMetrics()
            act.windowManager.defaultDisplay.getMetrics(metric)
            return metric.heightPixels // 屏幕高度
        }

        fun getExternalStorePath(): String? {
            var path: String? = null
            // Returns null unless external storage reports MEDIA_MOUNTED.
            if (isExistExternalStore()) {
                path = android.os.Environment.getExternalStorageDirectory().absolutePath
            }
            return path
        }

        fun isExistExternalStore(): Boolean {
            return (android.os.Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
        }

        fun getOutputMediaFile(): File? {
            var mediaStorageDir: File
            var mediaFile: File? = null
            // Prefers the public Pictures directory. If resolving it throws, the fallback is
            // imCameraImg under APPS_ROOT_DIR.
            try {
                mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "imCameraImg")
            } catch (e: Exception) {
                mediaStorageDir = File(Util.APPS_ROOT_DIR, "imCameraImg")
                e.printStackTrace()
            }

            /**创建我们自己的存储目录 */
            if (!mediaStorageDir.exists()) {
                // When the directory is missing and mkdirs fails, the result is null.
                if (!mediaStorageDir.mkdirs()) {
                    return mediaFile
                }
            }
            /**创建一个媒体文件 */
            mediaFile = File(mediaStorageDir.getPath() + File.separator + "imCamera.png")
            return mediaFile
        }

        fun getOutputMediaFileUri(): Uri {
            // Wraps whatever getOutputMediaFile returns as a file-scheme Uri.
            return Uri.fromFile(Util.getOutputMediaFile())
        }

        /**
         * Get a file path from a Uri. This will get the the path for Storage Access
         * Framework Documents, as well as the _data field for the MediaStore and
         * other file-based ContentProviders.
         *
         * @param context The context.
         * @param uri     The Uri to query.
         */
        fun getPath(context: Context, uri: Uri): String? {
            // check here to KITKAT or new version
            val isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            // Only the media-document branch assigns these, to pass an _id filter to
            // getDataColumn.
            var selection: String? = null
            var selectionArgs: Array<String>? = null
            // DocumentProvider
            if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
                if (isExternalStorageDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // Splits the document id on ':' and drops trailing empty parts. Example:
                    // "primary:DCIM/a.jpg" gives ["primary", "DCIM/a.jpg"], which becomes the
                    // external storage root plus "/DCIM/a.jpg". Any volume other than "primary" is
                    // not resolved here and ends in null.
                    val split = docId.split((":")).dropLastWhile({ it.isEmpty() }).toTypedArray()
                    val type = split[0]
                    if ("primary".equals(type, ignoreCase = true)) {
                        return android.os.Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    }
                } else if (isDownloadsDocument(uri)) {
                    val id = DocumentsContract.getDocumentId(uri)
                    // The downloads document id is parsed with Long.valueOf and appended to the
                    // public_downloads content URI, so it must be numeric, or a
                    // NumberFormatException leaves this method.
                    val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id))
                    return getDataColumn(context, contentUri, null, null)
                } else if (isMediaDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split((":")).dropLastWhile({ it.isEmpty() }).toTypedArray()
                    // The part before ':' picks the MediaStore table and the part after it is the
                    // row id. Example: "image:42" queries the images table with _id=42. A type
                    // other than image, video or audio leaves contentUri null, and the !! then
                    // throws.
                    val type = split[0]
                    var contentUri: Uri? = null
                    if ("image" == type) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == type) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == type) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    selection = "_id=?"
                    selectionArgs = arrayOf<String>(split[1])
                    return getDataColumn(context, contentUri!!, selection, selectionArgs)
                }
            } else if ("content".equals(uri.getScheme(), ignoreCase = true)) {// MediaStore (and general)
                // Return the remote address
                if (isGooglePhotosUri(uri))
                    return uri.getLastPathSegment()
                return getDataColumn(context, uri, null, null)
            } else if ("file".equals(uri.getScheme(), ignoreCase = true)) {// File
                // A file-scheme URI already carries the path, so no query is needed.
                return uri.getPath()
            }

            // Any other scheme, or an unmatched document branch, ends here with null.
            return null
        }

        /**
         * Get the value of the data column for this Uri. This is useful for
         * MediaStore Uris, and other file-based ContentProviders.
         *
         * @param context       The context.
         * @param uri           The Uri to query.
         * @param selection     (Optional) Filter used in the query.
         * @param selectionArgs (Optional) Selection arguments used in the query.
         * @return The value of the _data column, which is typically a file path.
         */
        fun getDataColumn(context: Context, uri: Uri, selection: String?,
                          selectionArgs: Array<String>?): String? {
            var cursor: Cursor? = null
            val column = "_data"
            val projection = arrayOf<String>(column)
            try {
                // Projects only the _data column and reads the first row. The finally block closes
                // the cursor even when the return inside try runs. Exceptions from query are not
                // caught, so they reach the caller.
                cursor = context.getContentResolver().query(uri, projection, selection,
                        selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val column_index = cursor.getColumnIndexOrThrow(column)
                    return cursor.getString(column_index)
                }
            } finally {
                cursor?.close()
            }
            return null
        }


        /**
         * @param uri The Uri to check.
         * @return Whether the Uri authority is ExternalStorageProvider.
         */
        fun isExternalStorageDocument(uri: Uri): Boolean {
            return "com.android.externalstorage.documents" == uri.authority
        }

        /**
         * @param uri The Uri to check.
         * @return Whether the Uri authority is DownloadsProvider.
         */
        fun isDownloadsDocument(uri: Uri): Boolean {
            return "com.android.providers.downloads.documents" == uri.authority
        }

        /**
         * @param uri The Uri to check.
         * @return Whether the Uri authority is MediaProvider.
         */
        fun isMediaDocument(uri: Uri): Boolean {
            return "com.android.providers.media.documents" == uri.authority
        }

        /**
         * @param uri The Uri to check.
         * @return Whether the Uri authority is Google Photos.
         */
        private fun isGooglePhotosUri(uri: Uri): Boolean {
            return "com.google.android.apps.photos.content" == uri.authority
        }

        /**
         * 根据路径读取按高度缩放后的图片
         *
         * @param path
         * @return
         */
        fun getImage(path: String): Bitmap? {

            // Decodes twice. The first pass only fills outWidth and outHeight because
            // inJustDecodeBounds is true, and the second pass decodes pixels with the computed
            // sample size.
            val maxHeight = 400
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            var bitmap: Bitmap? = null
            bitmap = BitmapFactory.decodeFile(path, options)

            // The sample size is the height divided by 400, rounded to the nearest integer, with a
            // minimum of 1. Examples: a height of 1000 gives 2 with remainder 200 (0.5), so 3; a
            // height of 300 gives 0 with 0.75, so 1; a height of 100 gives 0 with 0.25, clamped to
            // 1. An unreadable file reports a height of -1, which also ends at 1, and the second
            // decode then returns null.
            var sampleSize = (options.outHeight.toFloat() / maxHeight.toFloat()).toInt()
            val remainder = options.outHeight % maxHeight
            val remainderFraction = remainder.toFloat() / maxHeight
            if (remainderFraction >= 0.5f)
                sampleSize++
            if (sampleSize <= 0)
                sampleSize = 1
            options.inSampleSize = sampleSize
            //重新读入图片，注意这次要把options.inJustDecodeBounds 设为 fasle哦
            options.inJustDecodeBounds = false
            bitmap = BitmapFactory.decodeFile(path, options)
            return bitmap

        }

        /**
         * 图片取出后需将图片旋转复位显示
         *
         * @param bitmap     取出的图片
         * @param path       图片存放路径
         * @param isSaveFile 是否要保存文件
         * @return
         */
        fun reviewPicRotate(bitmap: Bitmap, path: String,
                            isSaveFile: Boolean): Bitmap {

            var result: Bitmap? = null
            val degree = Util.getPicRotate(path)
            // With no EXIF rotation, the original bitmap comes back unchanged and nothing is
            // saved.
            if (degree != 0) {
                val m = Matrix()
                val width = bitmap.width
                val height = bitmap.height
                m.setRotate(degree.toFloat(), width.toFloat(), height.toFloat())
                // createBitmap sizes the output from the rotated bounds, so a 90-degree turn of a
                // 400×300 bitmap yields 300×400. Filtering is on for smoother edges.
                result = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true)
            } else {
                return bitmap
            }

            if (isSaveFile) {
                // The rotated bitmap is written back over the same path on a background thread, so
                // this method returns before the file is rewritten.
                Util.saveFile(result, path)
            }
            return result
        }

        /**
         * 将bitmap另存为新图
         *
         * @param bm       bitmap
         * @param filePath File path
         */
        fun saveFile(bm: Bitmap, filePath: String) {
            val runnable = SaveFileRunnable(filePath, bm)
            // Starts a new thread for each call. The bitmap must stay unrecycled until that thread
            // finishes compressing it, and the output is always JPEG, whatever extension the path
            // has.
            Thread(runnable).start()
        }

        fun textToFile(fileName: String, strBuffer: String) {

            try {
                // FileWriter replaces any existing content and encodes with the platform default
                // charset. An IOException is only printed.
                val fileText = File(fileName)
                val fileWriter = FileWriter(fileText)
                fileWriter.write(strBuffer)
                fileWriter.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        /**
         * 获取图片的旋转角度
         *
         * @param path 图片绝对路径
         * @return 图片的旋转角度
         */
        fun getPicRotate(path: String): Int {

            var degree = 0
            try {
                val exifInterface = ExifInterface(path)
                // A missing orientation tag defaults to normal. Only the three pure rotations map
                // to degrees; mirrored or transposed values leave 0, and so does an IOException
                // while reading EXIF.
                val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                }

            } catch (e: IOException) {

                e.printStackTrace()

            }

            return degree
        }


        fun dateToStamp(s: String): String {
            // Parses a yyyy-MM-dd text in the default time zone and returns epoch milliseconds as
            // a decimal string. Text that does not parse throws ParseException to the caller.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            return simpleDateFormat.parse(s).time.toString()
        }

        fun monthDayToStamp(s: String): String {
            // The pattern has no year, so the parsed instant uses the formatter's default year
            // rather than the current one.
            val simpleDateFormat = SimpleDateFormat("MM-dd")
            return simpleDateFormat.parse(s).time.toString()
        }

        // 辅助方法，将毫秒数格式化为字符串
        fun formatTime4Area(time: Long): String {
            val sf = SimpleDateFormat("HH:mm")
            // Like every format* helper below, a time of 0 or less returns "" instead of
            // formatting the epoch. Output uses the device's default time zone, and a new
            // SimpleDateFormat per call avoids sharing a formatter between threads.
            return if (time <= 0) "" else sf.format(Date(time))
        }

        fun formatTime4mmss(time: Long): String {
            val sf = SimpleDateFormat("mm:ss")
            return if (time <= 0) "" else sf.format(Date(time))
        }

        fun formatTime(time: Long): String {
            val sf = SimpleDateFormat("MM.dd")
            return if (time <= 0) "" else sf.format(Date(time))
        }

        fun formatTimeYear(time: Long): String {
            // Two-digit year plus hour and minute, for example "yy-MM-dd HH:mm" renders as
            // something like "24-05-01 09:30" style text with a short year.
            val sf = SimpleDateFormat("yy-MM-dd HH:mm")
            return if (time <= 0) "" else sf.format(Date(time))
        }

        fun formatDateShortYear(time: Long): String {
            val sf = SimpleDateFormat("yy-MM-dd")
            return if (time <= 0) "" else sf.format(Date(time))
        }

        fun formatTimeYearChinese(time: Long): String {
            val sf = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
            return if (time <= 0) "" else sf.format(Date(time))
        }

        fun formatDateChinese(time: Long): String {
            val sf = SimpleDateFormat("yyyy年MM月dd日")
            return if (time <= 0) "" else sf.format(Date(time))
        }

        fun formatMonthDayChinese(time: Long): String {
            val sf = SimpleDateFormat("MM月dd日")
            return if (time <= 0) "" else sf.format(Date(time))
        }

        fun formatDayLabelMonthDayTime(mills: Long): String {
            var showStr = ""
            val date = Date()
            date.time = mills
            var currentDate = Date()
            currentDate.time = System.currentTimeMillis()
            var currentCalendar = Calendar.getInstance()
            currentCalendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
            currentCalendar.time = currentDate //当前时间calendar
            var calendar = Calendar.getInstance()
            calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
            calendar.time = date
            // Day boundaries come from getTodayStartTime and getTodayEndTime in the default time
            // zone, while weekday names come from a calendar fixed to GMT+8. Earlier days show
            // only the weekday; today, the next day and the day after show a word plus "MM月dd日
            // HH:mm"; anything later shows the weekday, a space and the date and time.
            if (mills < getTodayEndTime().time) { //早于今日结束
                if (mills < getTodayStartTime().time) { //早于今日零点
                    showStr = weekMonthDayAfter(calendar)
                } else {
                    showStr = "今天" + formatMonthDayTimeChinese(mills)
                }
            } else if (mills > getTodayEndTime().time && mills < getTodayEndTime().time + 24 * 60 * 60 * 1000) {
                //明天
                showStr = "明天" + formatMonthDayTimeChinese(mills)
            } else if (mills > getTodayEndTime().time + 24 * 60 * 60 * 1000 && mills < getTodayEndTime().time + 24 * 60 * 60 * 1000 + 24 * 60 * 60 * 1000) {
                //后天
                showStr = "后天" + formatMonthDayTimeChinese(mills)
            } else {
                // Calendar numbers days from 1 for Sunday to 7 for Saturday, and the when block
                // swaps the number for its Chinese name.
                var weekday = calendar.get(Calendar.DAY_OF_WEEK).toString()
                when (weekday) {
                    "1" -> weekday = "周日"
                    "2" -> weekday = "周一"
                    "3" -> weekday = "周二"
                    "4" -> weekday = "周三"
                    "5" -> weekday = "周四"
                    "6" -> weekday = "周五"
                    "7" -> weekday = "周六"
                }
                showStr = weekday + " " + formatMonthDayTimeChinese(mills)
            }
            return showStr
        }

        fun formatDateDayLabelTime(mills: Long): String {
            var showStr = ""
            val date = Date()
            date.time = mills
            var currentDate = Date()
            currentDate.time = System.currentTimeMillis()
            var currentCalendar = Calendar.getInstance()
            currentCalendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
            currentCalendar.time = currentDate //当前时间calendar
            var calendar = Calendar.getInstance()
            calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
            calendar.time = date
            // Month and day of month are read in GMT+8 for both the given time and now. A match on
            // those two fields alone goes straight to the "今天" label; the year is not compared.
            var monthGiven = calendar.get(Calendar.MONTH)
            var dayGiven = calendar.get(Calendar.DATE)
            var monthNow = currentCalendar.get(Calendar.MONTH)
            var dayNow = currentCalendar.get(Calendar.DATE)
            if (monthGiven == monthNow && dayGiven == dayNow) {
                // Output shape is "yyyy年MM月dd日", two spaces, the day word and "HH:mm", so the date
                // always comes first and the time last.
                showStr = formatDateChinese(mills) + "  今天 " + formatTimeHHmm(mills)
            } else {
                if (mills < getTodayEndTime().time) { //早于今日结束
                    if (mills < getTodayStartTime().time) { //早于今日零点
                        showStr = formatDateChinese(mills) + "  " + weekMonthDayAfter(calendar) + "  " + formatTimeHHmm(mills)
                    } else {
                        showStr = formatDateChinese(mills) + "  今天 " + formatTimeHHmm(mills)
                    }
                } else if (mills > getTodayEndTime().time && mills < getTodayEndTime().time + 24 * 60 * 60 * 1000) {
                    //明天
                    showStr = formatDateChinese(mills) + "  明天 " + formatTimeHHmm(mills)
                } else if (mills > getTodayEndTime().time + 24 * 60 * 60 * 1000 && mills < getTodayEndTime().time + 24 * 60 * 60 * 1000 + 24 * 60 * 60 * 1000) {
                    //后天
                    showStr = formatDateChinese(mills) + "  后天 " + formatTimeHHmm(mills)
                } else {
                    var weekday = calendar.get(Calendar.DAY_OF_WEEK).toString()
                    // Unlike formatDayLabelMonthDayTime, these weekday names carry their own
                    // surrounding spaces because they sit between the date and the time.
                    when (weekday) {
                        "1" -> weekday = "  周日 "
                        "2" -> weekday = "  周一 "
                        "3" -> weekday = "  周二 "
                        "4" -> weekday = "  周三 "
                        "5" -> weekday = "  周四 "
                        "6" -> weekday = "  周五 "
                        "7" -> weekday = "  周六 "
                    }
                    showStr = formatDateChinese(mills) + weekday + formatTimeHHmm(mills)
                }
            }



            return showStr
        }

        fun formatMonthDayTimeChinese(time: Long): String {
            // Month, day and 24-hour time, used as the tail of several day labels above.
            val sf = SimpleDateFormat("MM月dd日 HH:mm")
            return if (time <= 0) "" else sf.format(Date(time))
        }

        fun formatTimeHHmm(time: Long): String {
            val sf = SimpleDateFormat("HH:mm")
            return if (time <= 0) "" else sf.format(Date(time))
        }

        fun formatTimeYearRights(time: Long): String {
            // Dot-separated full date.
            val sf = SimpleDateFormat("yyyy.MM.dd")
            return if (time <= 0) "" else sf.format(Date(time))
        }

        // 将分为单位转成元
        fun changeF2Y(amount: Long?): String {
            // Null gives ""; otherwise the fen value is widened to Double and formatted by the
            // Double overload.
            return if (amount == null) {
                ""
            } else changeF2Y(amount.toDouble())
        }

        // 将分为单位转成元
        fun changeF2Y(amount: Int?): String {
            // Same as the Long overload, for Int fen amounts.
            return if (amount == null) {
                ""
            } else changeF2Y(amount.toDouble())
        }

        // 将分为单位转成元
        fun changeF2Y(amount: Double?): String {
            if (amount == null) {
                return ""
            }
            var amount1: Double = amount
            // A negative amount is replaced by 1 fen, so it always prints as "0.01".
            if (amount1 < 0) {
                amount1 = 1.0
            }

            // A whole number of yuan prints with no decimals: 2500 becomes "25". Otherwise a
            // nonzero last digit gives two decimals (1234 becomes "12.34") and a zero last digit
            // gives one (1230 becomes "12.3"). DecimalFormat rounds half-even, so a fractional
            // 12.5 fen becomes "0.12".
            if (amount1 % 100 == 0.0) {
                if (amount1 % 10 > 0) {
                    val df = DecimalFormat("0.00")// 格式化小数，不足的补0
                    return df.format(amount1 / 100)// 返回的是String类型的
                } else {
                    return "" + (amount1.toInt() / 100).toString()
                }
            } else {
                if (amount1 % 10 > 0) {
                    val df = DecimalFormat("0.00")// 格式化小数，不足的补0
                    return df.format(amount1 / 100)// 返回的是String类型的
                } else {
                    val df = DecimalFormat("0.0")// 格式化小数，不足的补0
                    return df.format(amount1 / 100)// 返回的是String类型的
                }

            }
        }

        fun changeFloatSecond(value: Float): String {
            // The ".00" pattern forces two decimals, adds no leading zero, and FLOOR drops extra
            // digits instead of rounding. So 3.149f gives "3.14", 0.5f gives ".50", and -1.234f
            // gives "-1.24".
            val decimalFormat = DecimalFormat(".00")
            decimalFormat.roundingMode = RoundingMode.FLOOR

            return decimalFormat.format(value.toDouble())
        }

        fun changeFloatFirst(value: Float): String {
            // Same as changeFloatSecond with one decimal, so 2.75f gives "2.7".
            val decimalFormat = DecimalFormat(".0")
            decimalFormat.roundingMode = RoundingMode.FLOOR

            return decimalFormat.format(value.toDouble())
        }

        //获取p日匹配的字符串
        fun weekMonthDay(mills: Long): String {
            var showStr = ""
            val date = Date()
            date.time = mills
            var currentDate = Date()
            currentDate.time = System.currentTimeMillis()
            var currentCalendar = Calendar.getInstance()
            currentCalendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
            currentCalendar.time = currentDate //当前时间calendar
            var calendar = Calendar.getInstance()
            calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
            calendar.time = date
            // Returns only a label with no date: the weekday for earlier days and for anything
            // beyond the day after tomorrow, or "今天", "明天" or "后天" for the three nearest days.
            if (mills < getTodayEndTime().time) { //早于今日结束
                if (mills < getTodayStartTime().time) { //早于今日零点
                    showStr = weekMonthDayAfter(calendar)
                } else {
                    showStr = "今天"
                }
            } else if (mills > getTodayEndTime().time && mills < getTodayEndTime().time + 24 * 60 * 60 * 1000) {
                //明天
                showStr = "明天"
            } else if (mills > getTodayEndTime().time + 24 * 60 * 60 * 1000 && mills < getTodayEndTime().time + 24 * 60 * 60 * 1000 + 24 * 60 * 60 * 1000) {
                //后天
                showStr = "后天"
            } else {
                showStr = weekMonthDayAfter(calendar)
            }
            return showStr
        }

        fun getYesterday(mills:Long):String{
            var showStr = ""
            // Windows are measured back from today's start. Inside today gives "今天 HH:mm", the
            // previous 24 hours give "昨天", the 24 hours before that give "前天", and anything
            // earlier than two days before today's start gives the full Chinese date and time.
            // Values outside these windows, including anything after today's end, return "".
            if(mills<getTodayEndTime().time&&mills>getTodayStartTime().time){
                showStr = "今天 "+ formatTime4Area(mills)
            } else if(mills>getTodayStartTime().time-24 * 60 * 60 * 1000&&mills<getTodayStartTime().time){
                showStr = "昨天 "+ formatTime4Area(mills)
            } else if(mills<getTodayStartTime().time-24 * 60 * 60 * 1000&&mills>getTodayStartTime().time-2*24 * 60 * 60 * 1000){
                showStr = "前天 "+ formatTime4Area(mills)
            } else if(mills<getTodayStartTime().time-48 * 60 * 60 * 1000){
                showStr = formatTimeYearChinese(mills)
            }
            return showStr
        }

        fun weekMonthDayAfter(calendar: Calendar): String {
            // Reads DAY_OF_WEEK in whatever time zone the given calendar carries and returns the
            // same names as getWeek(calendar), with "" for any other number.
            var week = calendar.get(Calendar.DAY_OF_WEEK)

            val weekday = week.toString()
            when (weekday) {
                "1" -> return "周日"
                "2" -> return "周一"
                "3" -> return "周二"
                "4" -> return "周三"
                "5" -> return "周四"
                "6" -> return "周五"
                "7" -> return "周六"
                else -> return ""
            }
        }


        private fun getTodayStartTime(): Date {
            // A fresh Calendar on every call, so the value follows the clock across midnight. It
            // uses the default time zone, which can differ from the GMT+8 calendars in the label
            // helpers.
            var todayStart = Calendar.getInstance()
            todayStart.set(Calendar.HOUR_OF_DAY, 0)
            todayStart.set(Calendar.MINUTE, 0)
            todayStart.set(Calendar.SECOND, 0)
            todayStart.set(Calendar.MILLISECOND, 0)
            return todayStart.time
        }

        fun getTodayEndTime(): Date {
            // Last millisecond of the current day in the default time zone; the day-label helpers
            // use it as the base for the tomorrow and day-after windows.
            var todayEnd = Calendar.getInstance()
            todayEnd.set(Calendar.HOUR_OF_DAY, 23)
            todayEnd.set(Calendar.MINUTE, 59)
            todayEnd.set(Calendar.SECOND, 59)
            todayEnd.set(Calendar.MILLISECOND, 999)

            return todayEnd.time
        }

        fun getEndTime(millis: Long):Date {
            var todayEnd = Calendar.getInstance()
            // Same as getTodayEndTime, but for the day that contains millis.
            todayEnd.timeInMillis = millis
            todayEnd.set(Calendar.HOUR_OF_DAY, 23)
            todayEnd.set(Calendar.MINUTE, 59)
            todayEnd.set(Calendar.SECOND, 59)
            todayEnd.set(Calendar.MILLISECOND, 999)

            return todayEnd.time
        }

        //获取p日匹配的字符串
        fun weekMonthDays(mills: Long): String {
            var showStr = ""
            val date = Date()
            date.time = mills
            var currentDate = Date()
            currentDate.time = System.currentTimeMillis()
            var currentCalendar = Calendar.getInstance()
            currentCalendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
            currentCalendar.time = currentDate //当前时间calendar
            var calendar = Calendar.getInstance()
            calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
            calendar.time = date
            // Same branching as weekMonthDay, but the near-day words get "MM.dd" appended. Earlier
            // days give the weekday alone, and distant days give the weekday followed directly by
            // "MM.dd" with no space.
            if (mills < getTodayEndTime().time) { //早于今日结束
                if (mills < getTodayStartTime().time) { //早于今日零点
                    showStr = getWeek(calendar)
                } else {
                    showStr = "今天" + formatTime(mills)
                }
            } else if (mills > getTodayEndTime().time && mills < getTodayEndTime().time + 24 * 60 * 60 * 1000) {
                //明天
                showStr = "明天" + formatTime(mills)
            } else if (mills > getTodayEndTime().time + 24 * 60 * 60 * 1000 && mills < getTodayEndTime().time + 24 * 60 * 60 * 1000 + 24 * 60 * 60 * 1000) {
                //后天
                showStr = "后天" + formatTime(mills)
            } else {
                showStr = getWeek(calendar) + formatTime(mills)
            }
            return showStr
        }

        fun showWeekMonthDay(mills: Long): String {
            var showStr = ""
            val date = Date()
            date.time = mills
            var currentDate = Date()
            currentDate.time = System.currentTimeMillis()
            var currentCalendar = Calendar.getInstance()
            currentCalendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
            currentCalendar.time = currentDate //当前时间calendar
            var calendar = Calendar.getInstance()
            calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
            calendar.time = date
            // Earlier days and distant days both show the weekday followed by "MM月dd日"; the three
            // nearest days replace the weekday with "今天", "明天" or "后天".
            if (mills < getTodayEndTime().time) { //早于今日结束
                if (mills < getTodayStartTime().time) { //早于今日零点
                    showStr = getWeek(calendar) + formatMonthDayChinese(mills)
                } else {
                    showStr = "今天" + formatMonthDayChinese(mills)
                }
            } else if (mills > getTodayEndTime().time && mills < getTodayEndTime().time + 24 * 60 * 60 * 1000) {
                //明天
                showStr = "明天" + formatMonthDayChinese(mills)
            } else if (mills > getTodayEndTime().time + 24 * 60 * 60 * 1000 && mills < getTodayEndTime().time + 24 * 60 * 60 * 1000 + 24 * 60 * 60 * 1000) {
                //后天
                showStr = "后天" + formatMonthDayChinese(mills)
            } else {
                showStr = getWeek(calendar) + formatMonthDayChinese(mills)
            }
            return showStr
        }

        fun getWeek(calendar: Calendar): String {
            var week = calendar.get(Calendar.DAY_OF_WEEK)
            val weekday = week.toString()
            when (weekday) {
                "1" -> return "周日"
                "2" -> return "周一"
                "3" -> return "周二"
                "4" -> return "周三"
                "5" -> return "周四"
                "6" -> return "周五"
                "7" -> return "周六"
                else -> return ""
            }
        }

        fun getDayNum(mills:Long):String{
            var currentDate = Date()
            currentDate.time = mills
            val currentCalendar = Calendar.getInstance()
            currentCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"))
            currentCalendar.setTime(currentDate) //当前时间calendar
            // Day of the month in GMT+8, as a string, for the given instant.
            var dayAfter = currentCalendar.get(Calendar.DATE)
            return dayAfter.toString()+""
        }

        /**
         * Weekday name for the current moment in GMT+8, not for a supplied calendar.
         */
        fun getWeek():String{
            var currentDate = Date()
            currentDate.time = System.currentTimeMillis()
            val currentCalendar = Calendar.getInstance()
            currentCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"))
            currentCalendar.setTime(currentDate) //当前时间calendar
            var weekAfter = currentCalendar.get(Calendar.DAY_OF_WEEK).toString()
            when(weekAfter){
                "1"->return "周日"
                "2"->return "周一"
                "3"->return "周二"
                "4"->return "周三"
                "5"->return "周四"
                "6"->return "周五"
                "7"->return "周六"
            }
            return ""
        }

        fun angle2float(sideSize: Int, angle: ANGLE): Float {
            var angleFloat = 0f
            when (angle) {
                // Divides as integers before converting, so the fraction is truncated. Example:
                // side 100 with ONE_EIGHTH gives 12.0, not 12.5. With ONE_THIRTY_TWO, any side
                // below 32 gives 0, which means square corners.
                ANGLE.HALF -> angleFloat = (sideSize / 2).toFloat()
                ANGLE.QUARTER -> angleFloat = (sideSize / 4).toFloat()
                ANGLE.ONE_EIGHTH -> angleFloat = (sideSize / 8).toFloat()
                ANGLE.ONE_SIXTEENTH -> angleFloat = (sideSize / 16).toFloat()
                ANGLE.ONE_THIRTY_TWO -> angleFloat = (sideSize / 32).toFloat()
            }
            return angleFloat
        }

        //转换为圆角图片
        fun toRoundCorner(bitmap: Bitmap?, angle: ANGLE): Bitmap? {
            var output: Bitmap? = null
            // A null bitmap skips the block and returns null.
            bitmap?.let {

                // The output is a square whose side is the bitmap's shorter edge.
                val sideSize = if (bitmap.getWidth() < bitmap.getHeight()) bitmap.getWidth() else bitmap.getHeight()

                try {
                    // If the bitmap cannot be allocated because memory runs out, the method
                    // returns null instead of throwing.
                    output = Bitmap.createBitmap(sideSize, sideSize, Bitmap.Config.ARGB_8888)
                } catch (e: OutOfMemoryError) {
                    return output
                }

                val canvas: Canvas
                try {
                    canvas = Canvas(output!!)
                } catch (e: NullPointerException) {
                    return null
                }

                val color = 0xff424242
                val paint = Paint()
                val rect = Rect(0, 0, sideSize, sideSize)
                val rectF = RectF(rect)

                paint.isAntiAlias = true
                // Clears the canvas to fully transparent, then draws the rounded rectangle as a
                // mask. Under SRC_IN, the later bitmap draw keeps only the pixels inside that
                // mask, so the mask's own colour does not reach the output.
                canvas.drawARGB(0, 0, 0, 0)
                paint.color = color.toInt()
                canvas.drawRoundRect(rectF, angle2float(sideSize, angle), angle2float(sideSize, angle), paint)

                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                // The same rect is used as both source and destination, so the top-left square of
                // the bitmap is kept rather than a centred crop. Example: a 200×100 bitmap keeps
                // its left 100×100 part.
                canvas.drawBitmap(bitmap, rect, rect, paint)
            }

            return output

        }

        //获取当前版本号
        fun getCurrentVersionCode(): Int {
            var versionCode = 0
            try {
                // Reads this application's own package info through the CApplication instance. If
                // the package cannot be found, the code stays 0.
                val manager = CApplication.getInstance().packageManager
                val info = manager.getPackageInfo(CApplication.getInstance().getPackageName(), 0)
                versionCode = info.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return versionCode
        }

        fun getCurrentVersionName(): String {
            var versionName: String
            try {
                val manager = CApplication.getInstance().packageManager
                val info = manager.getPackageInfo(CApplication.getInstance().getPackageName(), 0)
                // A lookup failure is printed and yields "".
                versionName = info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                versionName = ""
            }

            return versionName
        }

        /**
         * 毫秒数转化为天
         *
         * @param mills
         * @return
         */
        fun changeMillsToDays(mills: Long): Long {
            // Integer division truncates. Example: 172,799,999 ms is just under two days and gives
            // 1. The divisor 86,400,000 fits in an Int.
            return mills / (1000 * 60 * 60 * 24)
        }

        //统计字符串中中文字符的个数
        fun chineseNum(str: String): Int {
            var count = 0
            // Matches single characters in the CJK range from 4E00 to 9FA5. The pattern has no
            // groups, so groupCount() is 0 and the inner loop adds exactly one per match. Example:
            // "影院a" gives 2.
            val regEx = "[\\u4e00-\\u9fa5]"
            val p = Pattern.compile(regEx)
            val m = p.matcher(str)
            while (m.find()) {
                for (i in 0..m.groupCount()) {
                    count++
                }
            }
            return count
        }

        fun getStringH5Url(url: String, token: String, systemTime: String, cinemaId: String): String {
            // Blank url, systemTime or cinemaId gives ""; token is not checked. The sign is the
            // MD5 of cinemaId, token, systemTime and the raw url joined in that order. The url is
            // URL-encoded only in the activityUrl parameter, so the signature covers the unencoded
            // text. The single-argument encode uses the platform default charset.
            if (isEmpty(url, systemTime, cinemaId)) {
                return ""
            }
            return String.format("%sact/api/appInvoke?loginToken=%s&sign=%s&activityUrl=%s&cinemaId=%s&reqTime=%s",
                    CApplication.getInstance().h5BaseHost,
                    token,
                    md5(String.format("%s%s%s%s", cinemaId, token, systemTime, url)),
                    URLEncoder.encode(url),
                    cinemaId,
                    systemTime)
        }

        fun md5(msg: String): String {
            var md: MessageDigest? = null
            try {
                md = MessageDigest.getInstance("MD5")
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }

            // Hashes the UTF-8 bytes, so an empty message still returns a 32-character digest.
            val buff = md!!.digest(msg.toByteArray(Charsets.UTF_8))
            return bytesToHex(buff)
        }

        fun bytesToHex(bytes: ByteArray): String {
            val md5str = StringBuffer()
            //把数组每一字节换成16进制连成md5字符串
            var digital: Int
            for (i in bytes.indices) {
                // Kotlin bytes are signed, so negative values get 256 added to reach 0–255. Values
                // below 16 get a leading zero, so each byte always gives two lowercase hex digits.
                // Examples: -1 becomes "ff" and 10 becomes "0a".
                digital = bytes[i].toInt()

                if (digital < 0) {
                    digital += 256
                }
                if (digital < 16) {
                    md5str.append("0")
                }
                md5str.append(Integer.toHexString(digital))
            }
            return md5str.toString()
        }

        /**
         * 是否安装微信
         */
        fun isWeixinAvilible(context: Context): Boolean {
            // Walks every installed package and needs an exact, case-sensitive match on the one
            // package name; a null list gives false.
            val packageManager = context.packageManager// 获取packagemanager
            val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (i in pinfo.indices) {
                    val pn = pinfo[i].packageName
                    if (pn == "com.tencent.mm") {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * 是否安装QQ
         */
        fun isQQClientAvailable(context: Context): Boolean {
            // Same scan as isWeixinAvilible, but it accepts either of two package names and
            // ignores case.
            val packageManager = context.packageManager
            val pinfo = packageManager.getInstalledPackages(0)
            if (pinfo != null) {
                for (i in pinfo.indices) {
                    val pn = pinfo[i].packageName
                    if (pn.equals("com.tencent.qqlite", ignoreCase = true) || pn.equals("com.tencent.mobileqq", ignoreCase = true)) {
                        return true
                    }
                }
            }
            return false
        }

        fun getActivityNum(context: Context): Int {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Asks for only the top running task and returns how many activities it holds, or 0
            // when the list is empty.
            val taskInfo = am.getRunningTasks(1)
            return if (!taskInfo.isEmpty()) {
                taskInfo[0].numActivities
            } else 0

        }

        fun launchTargetPage(context: Activity, cls: Class<*>) {
            val pageIntent = Intent(context, cls)
            // NEW_TASK lets a non-activity context start the page, and CLEAR_TOP finishes any
            // activities above an existing instance of cls in its task.
            pageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(pageIntent)
        }

        /** 此方法用于根据图片名称获取drawable目录下的图片资源
         * @param context
         *            上下文
         * @param imageName
         *            图片名称，不带后缀名
         * @return
         */
        fun getImageIdByName(context: Context, imageName: String): Int {
            // 获取resources
            val resources = context.getResources()
            // 图片ID
            val resId = resources.getIdentifier(imageName, "drawable",
                    context.getPackageName())
            // getIdentifier returns 0 when no drawable has that name, so callers receive 0 rather
            // than an exception.
            return resId
        }

        /**
         * 获取语言+版本信息
         */
        fun getMovieVersionStr(language: String, version: String): String {
            var result = ""
            // isEmpty treats "" and "null" alike, so only real values are joined. Example: "国语"
            // and "3D" give "国语/3D", and "" with "3D" gives "3D".
            if (Util.isEmpty(language) && Util.isEmpty(version)) {
                result = ""
            } else if (Util.isEmpty(language) && !Util.isEmpty(version)) {
                result = version
            } else if (!Util.isEmpty(language) && Util.isEmpty(version)) {
                result = language
            } else if (!Util.isEmpty(language) && !Util.isEmpty(version)) {
                result = language + "/" + version
            }
            return result
        }

        /**
         * 获取语言+版本信息
         */
        fun getMovielangugaeStr(language: String, version: String): String {
            var result = ""
            // Same selection as getMovieVersionStr, but both parts are joined with a space: "国语
            // 3D".
            if (Util.isEmpty(language) && Util.isEmpty(version)) {
                result = ""
            } else if (Util.isEmpty(language) && !Util.isEmpty(version)) {
                result = version
            } else if (!Util.isEmpty(language) && Util.isEmpty(version)) {
                result = language
            } else if (!Util.isEmpty(language) && !Util.isEmpty(version)) {
                result = language + " " + version
            }
            return result
        }


        /**
         * 根据开始结束时间获取天数
         */
        fun getDayCount(systemTime: Long, endValidTimes: Long): String {
            var dayCount: String
            // Ended when the current time is at or past the end time. Same calendar date in the
            // default time zone gives "今日结束". Otherwise whole days are counted by truncation:
            // under one day on a different date shows "1天后结束", 50 hours shows "2天后结束", and 30 days
            // or more returns "".
            if (systemTime >= endValidTimes) {
                dayCount = "活动已结束"
            } else if (Util.formatDateChinese(systemTime) == Util.formatDateChinese(endValidTimes)) {
                dayCount = "今日结束"
            } else {
                var dayI = ((endValidTimes - systemTime) / (24 * 60 * 60 * 1000)).toInt()
                if (dayI == 0) {
                    dayCount = "1天后结束"
                } else if (dayI < 30) {
                    dayCount = dayI.toString() + "天后结束"
                } else {
                    dayCount = ""
                }
            }

            return dayCount
        }


        /**
         * 单位换算 M,K

         * @param distance
         * *
         * @return
         */
        fun optDistance(distance: Double): String {
            // Up to 1000 the value prints as truncated metres: 999.9 gives "999m", and exactly
            // 1000 gives "1000m".
            if (distance > 1000) {
                // Between 1 and 10 km, one decimal is shown and a rounded "10.0" becomes "10". So
                // 1500 gives "1.5km" and 9999 gives "10km". From 10 km, kilometres are truncated
                // (45678 gives "45km"), and above 99000 the text is capped at "99+km". Exactly
                // 99000 falls to the last branch and gives "99.0km".
                return if (distance > 1000 && distance < 10000) {
                    "" + (if ((optDecimalFormat(distance / 1000) == "10.0")) "10" else optDecimalFormat(distance / 1000)) + "km"
                } else if (distance >= 10000 && distance < 99000) {
                    (distance.toLong() / 1000).toString() + "km"
                } else if (distance > 99000) {
                    "99+km"
                } else {
                    optDecimalFormat(distance / 1000) + "km"
                }
            } else {
                return distance.toLong().toString() + "m"
            }
        }

        /**
         * 保留小数点后几位
         * @param mdouble
         * *
         * @return
         */
        fun optDecimalFormat(mdouble: Double): String {
            // "#.0" keeps one decimal with half-even rounding and no leading zero, so 0.5 gives
            // ".5".
            val df = DecimalFormat("#.0")
            return df.format(mdouble)
        }

        //人民币符号
        fun getMoney(): String {
            // Yuan sign used as a price prefix.
            return "¥"
        }

        fun getDouHao(): String {
            // Full-width Chinese comma, so calling code does not hard-code the character.
            return "，"
        }

        fun getJuHao(): String {
            // Full-width Chinese full stop.
            return "。"
        }

        /**
         * 跳转到设置界面，再次包含跳转方式
         */
        fun jumpAppSetting(context: Context) {
            var localIntent = Intent()
            // NEW_TASK lets this start from a non-activity context.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // From API 9 on, it opens this package's application-details screen through a package
            // Uri. The lower branch targets the older settings activity with an extra that carries
            // the package name.
            if (Build.VERSION.SDK_INT >= 9) {
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.data = Uri.fromParts("package", context.packageName, null)
            } else if (Build.VERSION.SDK_INT <= 8) {
                localIntent.action = Intent.ACTION_VIEW
                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
                localIntent.putExtra("com.android.settings.ApplicationPkgName", context.packageName)
            }
            context.startActivity(localIntent)

        }

        /**
         * 关闭软键盘
         *
         * @param context
         */
        fun hideSoft(context: Context, editText: EditText) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the edit text's own window token, so it hides the keyboard for the window that
            // holds that field.
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)


        }

        fun isSpecialChar(str: String): Boolean {
            // find() needs only one match anywhere, so any listed ASCII or full-width punctuation,
            // a space, an underscore, a newline, a carriage return or a tab makes the result true.
            // Example: "a b" is true and "abc" is false.
            val regEx = "[ _`~!@#\$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t"
            val p = Pattern.compile(regEx)
            val m = p.matcher(str)
            return m.find()
        }

        fun copy(src: String, dest: String) {
            // A blank source or destination does nothing.
            if (Util.isEmpty(src) || Util.isEmpty(dest))
                return
            var destFile = File(dest)
            var srcFile = File(src)
            // Creates the destination's parent directories, reads the whole source into memory and
            // overwrites the destination. A missing source throws to the caller.
            destFile.getParentFile().mkdirs();
            var buff = srcFile.readBytes();
            destFile.writeBytes(buff)
        }

        /**
         * 复制assets下的文件到指定的目标文件位置
         */
        fun copyAssets(context: Context, assetDir: String, targetDir: String) {
            if (Util.isEmpty(assetDir) || Util.isEmpty(targetDir))
                return
            try {
                // An asset path that lists children is treated as a directory: the target
                // directory is created and each child is copied recursively. A path that lists
                // nothing is opened as a file and streamed to targetDir. Any exception is printed
                // and stops only that branch, so a partial copy can remain.
                var fileNames = context.getResources().getAssets().list(assetDir);
                if (fileNames.size > 0) {
                    var targetFile = File(targetDir);
                    if (targetFile.exists() || targetFile.mkdirs()) {
                        for (fileName in fileNames) {
                            copyAssets(context, assetDir + File.separator + fileName, targetDir + File.separator + fileName);
                        }
                    }

                } else {
                    // use closes both streams even when copyTo fails.
                    context.getResources().getAssets().open(assetDir).use { input ->
                        FileOutputStream(targetDir).use { output -> input.copyTo(output) }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace();
            }
        }

        fun containsEmoji(source: String): Boolean {
            var containsEmoji = false;
            var length = source.length;
            // Walks UTF-16 chars and returns true at the first char that isEmojiCharacter rejects.
            // Characters outside the Basic Multilingual Plane arrive as surrogate halves
            // (D800–DFFF), which fall in none of the accepted ranges. Example: "a😀" hits its high
            // surrogate and returns true, and a control character such as U+0001 does the same.
            for (i in 0..length - 1) {
                var codePoint = source[i];
                if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                    containsEmoji = true;
                    break;
                }
            }
            return containsEmoji;
        }

        private fun isEmojiCharacter(codePoint: Char): Boolean {
            // Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD; every other char value
            // returns false.
            return (codePoint == 0x0.toChar()) ||
                    (codePoint == 0x9.toChar()) ||
                    (codePoint == 0xA.toChar()) ||
                    (codePoint == 0xD.toChar()) ||
                    (codePoint >= 0x20.toChar()) && (codePoint <= 0xD7FF.toChar()) ||
                    (codePoint >= 0xE000.toChar()) && (codePoint <= 0xFFFD.toChar()) ||
                    (codePoint.toInt() >= 0x10000) && (codePoint.toInt() <= 0x10FFFF);
        }

        /**
         * 设置关键字高亮
         *
         * @return
         */
        fun setKeyWordColor(context: Context, content: String, keyword: String): SpannableString {
            var style = SpannableString(content);

            // A blank keyword returns the content with no spans.
            if (Util.isEmpty(keyword)) {
                style = SpannableString.valueOf(content);
            } else {
                //忽略大小写搜索关键字，及其位置
                var keyword1 = "(?i)" + Pattern.quote(keyword);
                var p = Pattern.compile(keyword1);
                var m = p.matcher(style)
                while (m.find()) {
                    var start = m.start();
                    var end = m.end();
                    style.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.ppcolour)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }


            return style
        }

        /**
         * 字符串转换成Unicode
         *
         * @param string
         * 源字符串
         * @return Unicode
         */
        fun string2Unicode(string: String?): String {
            if ((string == null) || (string.isEmpty())) {
                return "";
            }
            val unicode = StringBuffer();
            for (i in 0..string.length - 1) {
                // 取出每一个字符
                val c = string[i];
                // 转换为unicode
                var hexString = Integer.toHexString(c.toInt());
                if (hexString.length <= 2) {
                    hexString = "00" + hexString;
                }
                unicode.append("\\u" + hexString);
            }
            return unicode.toString();
        }

        /**
         * 半角转全角
         * @param input String.
         * @return 全角字符串.
         */
        fun ToSBC(input: String): String {
            if (input.isEmpty()) {
                return "";
            }
            var c = input.toCharArray();
            for (i in c.indices) {
                // An ASCII space becomes the ideographic space U+3000. Other chars below 0x7F are
                // shifted by 65248 (0xFEE0) into the full-width forms block: 'A' (0x41) becomes
                // 0xFF21 and '1' becomes 0xFF11. Everything else is left as it is.
                if (c[i] == ' ') {
                    c[i] = '\u3000'
                } else if (c[i] < '\u007f') {
                    c[i] = c[i] + 65248;

                }
            }
            return String(c);

        }

        /**
         * 千位分隔符
         *
         * @param str 将要处理的字符串
         * @return
         */
        fun getString(str: String?): String {
            if ((str == null) || (str.isEmpty())) {
                return "";
            }
            // The text is parsed as a Double and printed with comma grouping and no decimals,
            // using half-even rounding. Examples: "1234567" gives "1,234,567" and "1234.5" gives
            // "1,234". Non-numeric text throws NumberFormatException.
            val df = DecimalFormat("###,###")
            return df.format(str.toDouble())
        }

        /**
         * 检测是否安装指定包名的应用
         *
         * @param context
         * @return true 为已经安装
         */
        fun isAvilible(context: Context, packageName: String): Boolean {
            val packageManager = context.getPackageManager()

            //获取手机系统的所有应用包名，并放入List集合中
            val packageInfos = packageManager.getInstalledPackages(0)
            // Copies every installed package name into a list and then tests for an exact,
            // case-sensitive match.
            val packageNames = ArrayList<String>()

            if (packageInfos != null) {
                for (i in packageInfos.indices) {
                    val packName = packageInfos[i].packageName
                    packageNames.add(packName)
                }
            }
            //判断List集合中是否存在指定的包名
            return packageNames.contains(packageName)

        }

        /**
         * 已A为中心，计算distance公里外任意角度的经纬度
         * @param distance 公里数
         * @param latlngA 中心点A
         * @param angle 角度
         * @return
         */
        fun getLatlng(distance: Float, latlngA: LatLng, angle: Double): LatLng {
            // Flat-earth approximation: about 111 km per degree of latitude, with each longitude
            // degree shrunk by the cosine of the start latitude. Angle 0 moves north and 90 moves
            // east. Example: 1 km at angle 0 adds about 0.009° of latitude. Near the poles the
            // cosine approaches 0, so the longitude offset grows without bound.
            var latitude = (latlngA.latitude + distance * Math.cos(Math.PI * angle / 180) / 111)
            var kmPerLongitudeDegree = (111 * Math.cos(latlngA.latitude * Math.PI / 180))
            var longitude = (latlngA.longitude + distance * Math.sin(Math.PI * angle / 180) / kmPerLongitudeDegree)
            return LatLng(latitude, longitude)
        }

        /**
         * 设置自定义地图样式文件
         * 该文件放在assets/style_data.data目录下
         */
        fun setMapCustomStyleFile(context: Context, aMap: AMap) {
            val styleName = "style_data.data"
            var outputStream: FileOutputStream? = null
            var inputStream: InputStream? = null
            var filePath: String? = null

            try {
                // AMap takes a file path, so the asset is first copied in full into filesDir. Any
                // earlier copy is deleted so each call writes fresh content. IOExceptions are
                // printed, and the finally block closes whichever streams were opened.
                inputStream = context.assets.open(styleName)
                val b = ByteArray(inputStream.available())
                inputStream.read(b)

                filePath = context.filesDir.absolutePath
                val file = File(filePath + "/" + styleName)
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                outputStream = FileOutputStream(file)
                outputStream.write(b)

            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    inputStream?.close()
                    outputStream?.close()

                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            // Points the map at the copied style and then enables custom styling; these calls come
            // after the copy block.
            aMap.setCustomMapStylePath(filePath + "/" + styleName)
            aMap.setMapCustomEnable(true)
        }

        /**
         * 判断应用是在前台运行还是在后台运行
         */
        fun isRunningForeground(context: Context): Boolean {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processInfos = am.runningAppProcesses
            // True only when a process with foreground importance has the same process name as
            // this application's main process.
            for (appProcess in processInfos) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (appProcess.processName == context.applicationInfo.processName) {
                        return true
                    }
                }
            }
            return false
        }

        fun getResourceByName(imageName: String): Int {
            if (imageName.isEmpty()) {
                // An empty name gives -1, while an unknown name gives 0 from getIdentifier, so
                // callers can tell the two cases apart. The lookup always uses the application's
                // resources.
                return -1
            }
            return CApplication.getInstance().resources.getIdentifier(imageName, "drawable", CApplication.getInstance().getPackageName())
        }

        /**
         * 请求获取音频焦点
         *
         * @param context
         */
        fun requestAudioFouce(context: Context): Boolean {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // With a null listener, nothing is notified when focus is later lost. The request is
            // for transient focus on the music stream, and only a granted result returns true.
            val result = audioManager.requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return true
            } else {
                return false
            }
        }

    }
}

/**
 * Shows a short toast when run. toastMessage posts it through runOnUiThread, and the activity
 * reference is held until the toast is shown.
 */
class ToastMessageRunnable(private val activity: Activity, private val message: String) : Runnable {

    override fun run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

}

/**
 * Compresses the bitmap as JPEG at quality 100 over filePath, replacing any existing file. use
 * closes the stream after the flush, and an IOException is only printed. saveFile runs it on its
 * own thread.
 */
class SaveFileRunnable(private val filePath: String, private val bm: Bitmap) : Runnable {

    override fun run() {
        val file = File(filePath)
        try {
            FileOutputStream(file).use { out ->
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
