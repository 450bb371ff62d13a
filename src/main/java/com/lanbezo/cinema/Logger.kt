/*
 * Sends app log messages to android.util.Log at verbose, debug, info, warn or error level, after
 * logFormat joins each call's vararg pieces into one string. Every output path is gated by the
 * private IS_PRINT_LOG flag, including stdout printing and eSuper (which goes through e), so while
 * it is false nothing is emitted.
 */
package com.lanbezo.cinema

import android.util.Log

class Logger {
    companion object {
        fun v(tag: String, vararg messages: Any): Unit { if (IS_PRINT_LOG) {
            Log.v(tag, logFormat(*messages))
        } }
        fun d(tag: String, vararg messages: Any): Unit { if (IS_PRINT_LOG) {
            Log.d(tag, logFormat(*messages))
        } }
        fun i(tag: String, vararg messages: Any): Unit { if (IS_PRINT_LOG) {
            Log.i(tag, logFormat(*messages))
        } }
        fun e(tag: String, vararg messages: Any): Unit { if (IS_PRINT_LOG) {
            Log.e(tag, logFormat(*messages))
        } }
        /**
         * Same as e; both write at Log.e priority.
         */
        fun error(tag: String, vararg messages: Any): Unit { if (IS_PRINT_LOG) {
            Log.e(tag, logFormat(*messages))
        } }
        fun w(tag: String, vararg messages: Any): Unit { if (IS_PRINT_LOG) {
            Log.w(tag, logFormat(*messages))
        } }
        /**
         * Prints to standard output instead of logcat, with a newline appended.
         */
        fun log(str: String): Unit { if (IS_PRINT_LOG) {
            System.out.print(str + "\n")
        } }
        /**
         * Prefixes info with the three calls that led here, innermost first, then logs at error
         * level; the stack must hold at least three frames above this method.
         */
        fun eSuper(tag: String, info: String): Unit {
            val errTrace = java.lang.Throwable().getStackTrace()
            // Index 0 is eSuper itself, so index 1 is its direct caller.
            val frame0 = errTrace[1]
            val frame1 = errTrace[2]
            val frame2 = errTrace[3]

            // Keeps the text from the last dot onward, dot included: com.a.Foo becomes .Foo.
            val className0 = if ((frame0.getClassName().contains("."))) frame0.getClassName().substring(frame0.getClassName().lastIndexOf("."), frame0.getClassName().length) else frame0.getClassName()
            val className1 = if ((frame1.getClassName().contains("."))) frame1.getClassName().substring(frame1.getClassName().lastIndexOf("."), frame1.getClassName().length) else frame1.getClassName()
            val className2 = if ((frame2.getClassName().contains("."))) frame2.getClassName().substring(frame2.getClassName().lastIndexOf("."), frame2.getClassName().length) else frame2.getClassName()

            val method0 = frame0.getMethodName()
            val method1 = frame1.getMethodName()
            val method2 = frame2.getMethodName()

            val lineNumber0 = frame0.getLineNumber()
            val lineNumber1 = frame1.getLineNumber()
            val lineNumber2 = frame2.getLineNumber()
            val err = String.format("[%s][%s][%s]->[%s][%s][%s]->[%s][%s][%s]\n%s", className0, method0, lineNumber0, className1, method1, lineNumber1, className2, method2, lineNumber2, info)
            e(tag, err)
        }

        /**
         * Constant off switch checked before any output.
         */
        private val IS_PRINT_LOG: Boolean = false

        // Concatenates all non-null arguments into one string
        private fun logFormat(vararg args: Any): String {
            var result = ""
            // For messages ("id=", 7) the result is "id=7".
            for (i in args.indices.filter{ it -> args.get(it) != null}) {
                result += args.get(i)
            }
            return result
        }
    }

}
