/*
 * Names the pages used by usage tracking and declares the tracking interface for clicks, page
 * changes and custom events, each with optional Properties.
 */
package com.yunos.tvhelper.support.api;

import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;

import java.util.Properties;

public class UtPublic {

    public enum UtPage {
        NONE,
        RC_KEYPAD,
        PROJ_TIPS,
        PROJ_DEVPICKER,
        PROJ_BOOSTER,
        CIBN_INSTALLER,
        DEBUG,
        ;

        @Nullable
        public static UtPage safeValueOf(String v) {
            if (StringUtils2.isNotEmpty(v)) {
                for (final UtPage item : values()) {
                    if (item.name().equalsIgnoreCase(v)) {
                        return item;
                    }
                }
            }

            return null;
        }
    }

    public interface IUt {
        String utdid();

        int bucket();

        boolean inBucket(int bucket);

        void ctrlClicked(String ctrlName, @Nullable
                Properties properties);

        void enterPage(Object tag, UtPage page);

        void leavePage(Object tag);

        void commitEvt(String evt, @Nullable
                Properties properties);

        void commitExposureEvt(String evt, @Nullable
                Properties properties);
    }
}
