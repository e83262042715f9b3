// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.apk;

/** Installs an app-package update once one is downloaded; none arrives here (no update server). */
public class ApkUpdater {
}
