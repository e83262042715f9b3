// Stand-in for the UC WebView core SDK (outside code, not served by any registry).
package com.uc.webview.export.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Reflection {
}
