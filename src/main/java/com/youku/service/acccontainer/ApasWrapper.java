/*
 * Gives one shared entry point to the optional APAS config service. A one-time class check decides
 * whether calls reach APAS or take a fallback. getConfig then returns the remote value or the
 * caller's default, and setExtraInfo either forwards to APAS or does nothing.
 */
package com.youku.service.acccontainer;

import com.youku.arch.beast.apas.Apas;
import com.youku.arch.beast.apas.remote.ApasServiceManager;
import com.youku.arch.beast.apas.remote.IApasUpdateListenerInterface;

import java.util.HashMap;

public class ApasWrapper {
    private static boolean apasAvailable;
    private HashMap<String, IApasUpdateListenerInterface.Stub> updateListeners = new HashMap<>();

    static {
        // APAS is optional at runtime; only use it when its classes are present
        try {
            // Runs once when the class loads; if the APAS class cannot be found, both getConfig
            // and setExtraInfo take the fallback path from then on.
            Class.forName("com.youku.arch.beast.apas.Apas");
            apasAvailable = true;
        } catch (ClassNotFoundException e) {
            apasAvailable = false;
        }
    }

    private ApasWrapper() {
    }

    public static ApasWrapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getConfig(String content, String key, String value) {
        if (apasAvailable) {
            return ApasServiceManager.getInstance().getConfig(content, key, value);
        }
        return value;
    }

    public void setExtraInfo(String key, String value) {
        if (apasAvailable) {
            Apas.getInstance().setExtraDyfilcInfo(key, value);
        }
    }

    private static class SingletonHolder {
        private static final ApasWrapper INSTANCE = new ApasWrapper();
    }
}
