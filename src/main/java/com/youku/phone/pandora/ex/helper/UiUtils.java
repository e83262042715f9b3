/*
 * Static UI helpers: clipboard copy and text sharing, which show a toast and stop on empty or null
 * input, sizing a TextView's first compound drawable, and a background reachability check of a
 * fixed HTTPS address that runs a callback on the main thread only when a response arrives.
 */
package com.youku.phone.pandora.ex.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class UiUtils {
    public static void copyToClipboard(Context context, CharSequence label, CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, "内容为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // TextUtils.isEmpty above also treats null as empty, so only non-empty text reaches the
        // clipboard.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, content);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }


    public static void shareText(Context context, CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, "内容为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "详细内容分享");
        intent.putExtra(Intent.EXTRA_TEXT, content);

        Intent chooser = Intent.createChooser(intent, "分享");
        if (context instanceof Activity) {
            ((Activity) context).startActivity(chooser);
        } else {
            // Starting an activity from a non-Activity context such as a service or the
            // application needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }


    public static void setDrawableSize(int size, TextView tv) {
        // The array is ordered left, top, right, bottom, so index 0 is the left drawable, and it
        // may be null if none was set.
        Drawable[] drawables = tv.getCompoundDrawables();
        if (drawables != null && drawables.length > 0) {
            Drawable drawable = drawables[0];
            if (drawable != null) {
                // For example, a size of 48 gives bounds of (0, 0, 48, 48), a square anchored at
                // the drawable's origin.
                drawable.setBounds(0, 0, size, size);

            }
        }
    }

    public static void checkInternalNetwork(Context context, final Runnable onSuccess) {
        final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            private boolean succeeded = false;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    final URL url = new URL("https://gitlab.internal.example/static.css");
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                    try {
                        // A 1.5 s limit each for connect and read keeps a slow or unreachable host
                        // from holding a pool thread for long.
                        conn.setConnectTimeout(1500);
                        conn.setReadTimeout(1500);

                        Log.d("Utils", "checkInternalNetwork: code=" + conn.getResponseCode());
                        // Any response code counts as success, a 404 included, because reaching
                        // the host is all that is checked. Timeouts and other failures throw
                        // IOException and leave the flag false.
                        this.succeeded = true;
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    Log.e("Utils", "checkInternalNetwork: error " + e.getMessage(), e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread, so onSuccess may touch views. On failure
                // nothing is called at all.
                if (this.succeeded) {
                    onSuccess.run();
                }
            }
        };
        // The thread-pool executor runs this in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
