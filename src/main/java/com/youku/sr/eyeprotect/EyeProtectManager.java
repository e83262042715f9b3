package com.youku.sr.eyeprotect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Eye protection of the player: the extra parameters reported with it, which the player fills in. */
public class EyeProtectManager {
    private static final EyeProtectManager INSTANCE = new EyeProtectManager();
    private final Map<String, String> extParams = new ConcurrentHashMap<>();

    public static EyeProtectManager getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }
}
