/*
 * Forwards a page's sendReport scheme call to the analytics provider as a custom event, with no
 * reply to the page. The double-encoded data supplies page, spm, eventID and optional args, which
 * become the event's property map together with the device utdid.
 */
package com.dalroria.android.game.scheme;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.middlewareservice.provider.ut.UtdidProvider;
import com.dalroria.android.game.GameSchemeAction;
import com.dalroria.android.game.jsbridge.OnBridgeCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendReportSchemeAction implements GameSchemeAction {

    @Override
    public void doSchemeAction(@Nullable Context context, @Nullable String action, @Nullable final String data, String callback, @Nullable OnBridgeCallback bridgeCallback) {
        try {
            final ReportData reportData = JSONObject.parseObject((String)JSONObject.parse(data), ReportData.class);

            if (reportData != null) {
                final Map<String, String> trackMap = new HashMap<>();
                trackMap.put("spm", reportData.spm);

                // args are added after spm, so an args entry named spm replaces it, while utdid is
                // put last and overrides any args entry of that name.
                if (reportData.args != null && !reportData.args.isEmpty()) {
                    trackMap.putAll(reportData.args);
                }
                // String concatenation turns a null utdid into the text "null" instead of failing.
                trackMap.put("utdid", "" + UtdidProvider.getUtdid());

                // eventID arrives as a string; a value such as "abc" throws NumberFormatException
                // and the event is dropped without notice.
                AnalyticsProviderProxy.utCustomEvent(reportData.page, Integer.parseInt(reportData.eventID),
                        "","", "", trackMap);
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public ArrayList<String> schemeNameList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("sendReport");
        return list;
    }

    private static class ReportData implements Serializable {
        public String page;
        public String spm;
        public String eventID;
        public Map<String, String> args;
    }
}
