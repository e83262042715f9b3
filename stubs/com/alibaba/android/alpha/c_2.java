// Stand-in for the Alpha startup task framework (outside code, not served by any registry).
package com.alibaba.android.alpha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/** Starts the added projects; they begin after the current main-thread work. */
public class c_2 {
    private static c_2 instance;
    private final List<g_2> pending = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    public synchronized void a(g_2 project) {
        if (project != null) {
            pending.add(project);
        }
    }

    public void start() {
        final List<g_2> run;
        synchronized (this) {
            run = new ArrayList<>(pending);
            pending.clear();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (g_2 p : run) {
                    p.run();
                }
            }
        });
    }
}
