// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.impl;

import android.content.Context;

public class GlobalLoader {
    public static Context context;
}
