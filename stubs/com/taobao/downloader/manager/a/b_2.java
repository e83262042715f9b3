// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.manager.a;

import com.taobao.downloader.request.task.a_2;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The task manager's data: each running request with its files. */
public class b_2 {
    public final Map<a_2, List<com.taobao.downloader.request.task.b_2>> Y = new ConcurrentHashMap<>();

    public a_2 find(int taskId) {
        for (a_2 t : Y.keySet()) {
            if (t.taskId == taskId) {
                return t;
            }
        }
        return null;
    }
}
