// Stand-in for the Nav URL router SDK (outside code, not served by any registry).
package com.taobao.android.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes a URL to a screen of this app: an ACTION_VIEW intent with the URL as data, limited to the
 * app's own package, after the registered preprocessors have seen it.
 */
public class Nav {
    private static final String TAG = "Nav";
    private static final List<NavPreprocessor> PREPROCESSORS = new CopyOnWriteArrayList<>();
    private static final List<NavExceptionHandler> EXCEPTION_HANDLERS = new CopyOnWriteArrayList<>();

    /** Sees each intent before it starts; returning false stops the navigation. */
    public interface NavPreprocessor {
        boolean beforeNavTo(Intent intent);
    }

    /** Told when an intent can't be started; returning true means it was dealt with. */
    public interface NavExceptionHandler {
        boolean onException(Intent intent, Exception e);
    }

    private final Context context;
    private final Bundle extras = new Bundle();
    private int flags;
    private int requestCode = -1;
    private boolean skipPreprocess;

    private Nav(Context context) {
        this.context = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public static Nav a(Context context) {
        return new Nav(context);
    }

    public static Nav dm(Context context) {
        return new Nav(context);
    }

    public static Nav dC(Context context) {
        return new Nav(context);
    }

    public static void a(NavPreprocessor preprocessor) {
        if (preprocessor != null) {
            PREPROCESSORS.add(preprocessor);
        }
    }

    public static void a(NavExceptionHandler handler) {
        if (handler != null) {
            EXCEPTION_HANDLERS.add(handler);
        }
    }

    public Nav withExtras(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public Nav a(Bundle bundle) {
        return withExtras(bundle);
    }

    public Nav withFlags(int flag) {
        flags |= flag;
        return this;
    }

    public Nav a(int flag) {
        return withFlags(flag);
    }

    public Nav jn(int flag) {
        return withFlags(flag);
    }

    public Nav forResult(int code) {
        requestCode = code;
        return this;
    }

    public Nav b(int code) {
        return forResult(code);
    }

    /** Kept for the fluent API; changes nothing here. */
    public Nav a() {
        return this;
    }

    /** Kept for the fluent API; changes nothing here. */
    public Nav b() {
        return this;
    }

    /** Lets the intent start without the preprocessors. */
    public Nav skipPreprocess() {
        skipPreprocess = true;
        return this;
    }

    public Nav aeV() {
        return skipPreprocess();
    }

    public Intent intentForUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (context != null) {
            intent.setPackage(context.getPackageName());
        }
        if (!extras.isEmpty()) {
            intent.putExtras(extras);
        }
        intent.addFlags(flags);
        return intent;
    }

    public Intent intentForUri(String url) {
        return intentForUri(Uri.parse(url));
    }

    public boolean toUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return toUri(Uri.parse(url.trim()));
    }

    public boolean toUri(NavUri navUri) {
        return navUri != null && toUri(navUri.build());
    }

    public boolean toUri(Uri uri) {
        if (context == null || uri == null) {
            return false;
        }
        Intent intent = intentForUri(uri);
        if (!skipPreprocess) {
            for (NavPreprocessor p : PREPROCESSORS) {
                if (!p.beforeNavTo(intent)) {
                    return false;
                }
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "no screen for " + uri, e);
            for (NavExceptionHandler h : EXCEPTION_HANDLERS) {
                if (h.onException(intent, e)) {
                    break;
                }
            }
            return false;
        }
    }

    public boolean aR(String url) {
        return toUri(url);
    }

    public boolean kV(String url) {
        return toUri(url);
    }

    public boolean a(NavUri navUri) {
        return toUri(navUri);
    }

    public boolean d(Uri uri) {
        return toUri(uri);
    }

    public boolean l(Uri uri) {
        return toUri(uri);
    }
}
