// Stand-in for the desugar runtime's ThrowableExtension (injected by the Android toolchain, not a registry artifact).
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
