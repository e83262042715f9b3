package com.youku.usercenter.passport.orange;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.Random;

/**
 * Remote switches that turn a passport feature back to its older behaviour, read from the
 * "passport_rollback" namespace.
 */
public class RollBackSwitch {

    private static final String NAMESPACE = "passport_rollback";

    private static final int BUCKET = new Random().nextInt(10000);

    /**
     * True when the switch is set to "true"; a switch that is not set means no rollback.
     */
    public static boolean willRollBack(String key) {
        return willRollBack(key, "false");
    }

    public static boolean willRollBack(String key, String defaultValue) {
        return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig(NAMESPACE, key, defaultValue));
    }

    /**
     * Whether a feature switch is turned on.
     */
    public static boolean willConfig(String key) {
        return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig(NAMESPACE, key, "false"));
    }

    /**
     * Whether this install falls in the test group: the switch holds how many of every
     * {@code total} installs are in it.
     */
    public static boolean inABTest(String key, int total) {
        String value = OrangeConfig.getInstance().getConfig(NAMESPACE, key, "0");
        if (TextUtils.isEmpty(value) || total <= 0) {
            return false;
        }
        try {
            return BUCKET % total < Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
