// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader;

import com.taobao.downloader.manager.PriorityTaskManager;

/** The downloader's shared state: its task manager. */
public class a_2 {
    public static PriorityTaskManager a_12;
}
