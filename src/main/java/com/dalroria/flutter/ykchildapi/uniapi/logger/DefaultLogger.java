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
        // A config logger is returned but not cached, so the config is read on every call.
        ILogger logger = UniApi.getInstance().getConfig().getLogger();
        if (logger != null) {
            return logger;
        }
        // The fallback default is created once and reused while the config has no logger.
        if (instance == null) {
            instance = new DefaultLogger();
        }
        return instance;
    }
}
