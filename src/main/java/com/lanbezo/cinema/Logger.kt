package com.lanbezo.cinema

import android.util.Log

/**
 * Every method is a no-op while IS_PRINT_LOG is false, so nothing here reaches Logcat or stdout.
 */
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
        fun error(tag: String, vararg messages: Any): Unit { if (IS_PRINT_LOG) {
            Log.e(tag, logFormat(*messages))
        } }
        fun w(tag: String, vararg messages: Any): Unit { if (IS_PRINT_LOG) {
            Log.w(tag, logFormat(*messages))
        } }
        fun log(str: String): Unit { if (IS_PRINT_LOG) {
            System.out.print(str + "\n")
        } }
        /**
         * Logs the caller and the two frames above it, then info, as one error line.
         */
        fun eSuper(tag: String, info: String): Unit {
            // Frame 0 is eSuper itself, so frames 1 to 3 are the callers; the trace needs at least
            // four frames.
            val errTrace = java.lang.Throwable().getStackTrace()
            val ptt0 = errTrace[1]
            val ptt1 = errTrace[2]
            val ptt2 = errTrace[3]

            // The simple name keeps its leading dot: "a.b.Foo" becomes ".Foo".
            val clz0 = if ((ptt0.getClassName().contains("."))) ptt0.getClassName().substring(ptt0.getClassName().lastIndexOf("."), ptt0.getClassName().length) else ptt0.getClassName()
            val clz1 = if ((ptt1.getClassName().contains("."))) ptt1.getClassName().substring(ptt1.getClassName().lastIndexOf("."), ptt1.getClassName().length) else ptt1.getClassName()
            val clz2 = if ((ptt2.getClassName().contains("."))) ptt2.getClassName().substring(ptt2.getClassName().lastIndexOf("."), ptt2.getClassName().length) else ptt2.getClassName()

            val method0 = ptt0.getMethodName()
            val method1 = ptt1.getMethodName()
            val method2 = ptt2.getMethodName()

            val lineNumber0 = ptt0.getLineNumber()
            val lineNumber1 = ptt1.getLineNumber()
            val lineNumber2 = ptt2.getLineNumber()
            // For example "[.Foo][bar][12]->[.Baz][qux][40]->[.Main][run][7]", then info on the
            // next line.
            val err = String.format("[%s][%s][%s]->[%s][%s][%s]->[%s][%s][%s]\n%s", clz0, method0, lineNumber0, clz1, method1, lineNumber1, clz2, method2, lineNumber2, info)
            e(tag, err)
        }

        private val IS_PRINT_LOG: Boolean = false

        // Concatenates all non-null arguments into one string
        private fun logFormat(vararg args: Any): String {
            var result = ""
            // logFormat("id=", 5, null) gives "id=5", with no separators added.
            for (i in args.indices.filter{ it -> args.get(it) != null}) {
                result += args.get(i)
            }
            return result
        }
    }

}
