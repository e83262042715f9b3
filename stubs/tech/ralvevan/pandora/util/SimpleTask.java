// Stand-in for the view-inspector debug library's background task helper (outside code, not served by any registry).
package tech.ralvevan.pandora.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the callback's doInBackground on a worker thread, then onPostExecute on the main thread. */
public class SimpleTask<P, R> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback<P, R> {
        R doInBackground(P... params);

        void onPostExecute(R result);
    }

    private final Callback<P, R> callback;

    public SimpleTask(Callback<P, R> callback) {
        this.callback = callback;
    }

    @SafeVarargs
    public final void execute(final P... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final R result = callback.doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPostExecute(result);
                    }
                });
            }
        });
    }
}
