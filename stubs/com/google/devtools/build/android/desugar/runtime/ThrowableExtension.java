// Stand-in for the desugar tool's Throwable helper (outside code, build-tool runtime not served by any
// registry): hands on to Throwable's own methods.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
