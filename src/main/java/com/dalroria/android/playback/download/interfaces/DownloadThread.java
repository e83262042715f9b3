/*
 * Declares a Thread subclass that adds no behaviour of its own.
 */
package com.dalroria.android.playback.download.interfaces;

import com.android.alibaba.ip.runtime.IpChange;

public class DownloadThread extends Thread {
    private static transient IpChange $ipChange;
}
