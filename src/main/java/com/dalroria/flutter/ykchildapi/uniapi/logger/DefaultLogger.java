package com.dalroria.flutter.ykchildapi.uniapi.logger;

import android.util.Log;

import com.dalroria.flutter.ykchildapi.uniapi.UniApi;

public class DefaultLogger implements ILogger {
    private static volatile ILogger instance;

    @Override
    public void log(DefaultLogger.Level level, String tag, String module, String msg) {
        switch (level) {
            case Info:
                Log.i(tag, "module :" + module + "msg:" + msg);
                break;
            case Debug:
                Log.d(tag, "module :" + module + "msg:" + msg);
                break;
            case Warning:
                Log.w(tag, "module :" + module + "msg:" + msg);
                break;
            case Error:
                Log.e(tag, "module :" + module + "msg:" + msg);
                break;
            default:
                break;
        }

    }

    /**
     * Only warning and error have static shortcuts. Both go through getLogger(), not through this
     * instance.
     */
    public static void w(String tag, String module, String msg) {
        getLogger().log(Level.Warning, tag, module, msg);
    }

    public static void e(String tag, String module, String msg) {
        getLogger().log(Level.Error, tag, module, msg);
    }

    // Prefers the logger from the config; falls back to a cached default instance
    private static ILogger getLogger() {
        // Once the fallback default has been created it is returned forever. A logger set in the
        // config after that is never consulted.
        if (instance != null) {
            return instance;
        }
        // A config logger is returned but not cached, so the config is read on every call until
        // the fallback exists.
        ILogger logger = UniApi.getInstance().getConfig().getLogger();
        if (logger != null) {
            return logger;
        }
        instance = new DefaultLogger();
        return instance;
    }
}
