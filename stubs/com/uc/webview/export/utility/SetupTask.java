// Stand-in for the UC WebView core SDK (outside code, not served by any registry).
package com.uc.webview.export.utility;

public class SetupTask {
}
