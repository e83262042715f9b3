package com.yc.sdk.screen.util;

/**
 * Stand-in for the device ROM check of the notch supports of API 26 and 27: no vendor ROM is
 * recognised, except the one whose notch feature class (android.util.FtFeature) is present.
 */
public class RomChecker {

    private static volatile RomChecker instance;

    public static RomChecker getInstance() {
        if (instance == null) {
            synchronized (RomChecker.class) {
                if (instance == null) {
                    instance = new RomChecker();
                }
            }
        }
        return instance;
    }

    public boolean isVariantBRom() {
        return false;
    }

    public boolean isVariantCRom() {
        return false;
    }

    public boolean isFtRom() {
        try {
            Class.forName("android.util.FtFeature");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean isVariantDRom() {
        return false;
    }

    public boolean isVariantGRom() {
        return false;
    }
}
