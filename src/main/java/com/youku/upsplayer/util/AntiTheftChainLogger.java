/*
 * Turns an anti-theft bean into a string map and sends it as custom analytics event 19999 on page
 * antitheftchain, with the log type's name as the event's first argument. The same map is logged
 * at debug level first.
 */
package com.youku.upsplayer.util;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.UtAntiTheaftBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the anti-theft facts of a play or download start, or of a ckey error, as an analytics
 * event; nothing is sent without the facts.
 */
public class AntiTheftChainLogger {
    private static final String PAGE = "antitheftchain";
    private static final int EVENT_ID = 19999;

    public static void log(AntiTheftChainClientType clientType, AntiTheftChainUtLogType logType, UtAntiTheaftBean bean) {
        // A null bean or a null log type sends nothing, while a null clientType still goes through
        // as the text null.
        if (bean == null || logType == null) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("clientType", String.valueOf(clientType));
        args.put("ccode", bean.ccode);
        args.put("ckey", bean.ckey);
        args.put("ckeyError", bean.isCkeyError ? "1" : "0");
        args.put("ckeyErrorMsg", bean.ckeyErrorMsg);
        args.put("clientid", bean.clientid);
        args.put("psid", bean.psid);
        args.put("title", bean.title);
        args.put("uid", bean.uid);
        args.put("upsClientNetip", bean.upsClientNetip);
        args.put("utid", bean.utid);
        args.put("vip", String.valueOf(bean.vip));
        // Removes every entry whose value is null, so unset bean fields are left out of the event
        // instead of being sent as null values.
        args.values().removeAll(Collections.singleton(null));
        LogUtil2.d("AntiTheftChainLogger", logType + " " + args);
        AnalyticsProviderProxy.utCustomEvent(PAGE, EVENT_ID, logType.name(), null, null, args);
    }
}
