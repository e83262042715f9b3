/*
 * Routes player events to statistics tables. resolveHandlerIds turns an event code into a list of
 * MSGTABLEID table ids. notifyHandlers converts the payload to text once and hands that text to
 * the StatsProperties registered for each id. getHandler gives direct access to the same
 * registered instances. Each public and private method first checks AndroidInstantRuntime for a
 * replacement keyed by its own id string, and if one exists it returns that result instead of
 * running its own body.
 */
package com.youku.playerservice.statistics.framework;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.statistics.framework.abnormal.AbnormalDetailHandler;
import com.youku.playerservice.statistics.framework.abnormal.AbnormalSummaryHandler;
import com.youku.playerservice.statistics.framework.data.AdProperties;
import com.youku.playerservice.statistics.framework.data.CacheProperties;
import com.youku.playerservice.statistics.framework.data.CommonProperties;
import com.youku.playerservice.statistics.framework.data.DownloadProperties;
import com.youku.playerservice.statistics.framework.data.ErrorProperties;
import com.youku.playerservice.statistics.framework.data.LiveProperties;
import com.youku.playerservice.statistics.framework.data.NetworkProperties;
import com.youku.playerservice.statistics.framework.data.PlayProperties;
import com.youku.playerservice.statistics.framework.data.SessionProperties;
import com.youku.playerservice.statistics.framework.data.StatsProperties;
import com.youku.playerservice.statistics.framework.data.UploadProperties;
import com.youku.playerservice.statistics.framework.data.VideoProperties;

import java.util.HashMap;
import java.util.Map;

public class StatisticsDispatcher {
    /**
     * Read at the start of every method. When AndroidInstantRuntime reports support for the
     * method's id on it, the call goes through ipc$dispatch.
     */
    private static transient IpChange $ipChange;
    /**
     * One StatsProperties instance per table id, filled by double-brace initialization when the
     * dispatcher is built. Every event routed to an id reuses that instance, and getHandler
     * returns it. Any id that resolveHandlerIds can return must have an entry here, because
     * notifyHandlers calls parse on the lookup result without a null check.
     */
    private Map<Integer, StatsProperties> handlers = new HashMap<Integer, StatsProperties>() {
        {
            put(MSGTABLEID.EMSGTABLEID_ONEPLAY, new DownloadProperties(MSGTABLEID.EMSGTABLEID_ONEPLAY));
            put(MSGTABLEID.EMSGTABLEID_ONECHANGE_QUALITY, new SessionProperties(MSGTABLEID.EMSGTABLEID_ONECHANGE_QUALITY));
            put(MSGTABLEID.EMSGTABLEID_ONECHANGE_SEEK, new UploadProperties(MSGTABLEID.EMSGTABLEID_ONECHANGE_SEEK));
            put(MSGTABLEID.EMSGTABLEID_IMPAIRMENT, new AdProperties(MSGTABLEID.EMSGTABLEID_IMPAIRMENT));
            put(MSGTABLEID.EMSGTABLEID_PLAYHEARTBEAT, new CacheProperties(MSGTABLEID.EMSGTABLEID_PLAYHEARTBEAT));
            put(MSGTABLEID.EMSGTABLEID_ONEEVENT, new LiveProperties(MSGTABLEID.EMSGTABLEID_ONEEVENT));
            put(MSGTABLEID.AD_PLAY, new PlayProperties());
            put(MSGTABLEID.AD_ERROR, new CommonProperties());
            put(MSGTABLEID.AD_IMPAIRMENT, new VideoProperties());
            put(MSGTABLEID.START_LOADING, new ErrorProperties());
            put(MSGTABLEID.SUBTITLE_EVENT, new NetworkProperties());
            put(MSGTABLEID.PLAY_ABNORMAL_DETAIL, new AbnormalDetailHandler());
            put(MSGTABLEID.PLAY_ABNORMAL_SUMMARY, new AbnormalSummaryHandler());
        }
    };

    // Maps a player event code to the ids of the tables that receive it.
    private int[] resolveHandlerIds(int eventCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17691")) {
            return (int[]) ipChange.ipc$dispatch("17691", new Object[]{this, eventCode});
        }
        // Array order is the order in which tables parse the event. For example, code 1003 reaches
        // table 1, then 11, then 12. Codes 1017 and 90000 reach the same seven tables, and 1021
        // reaches those tables except PLAY_ABNORMAL_SUMMARY. Several codes map to a single table,
        // for example 2008 and 2009 to ONEPLAY.
        switch (eventCode) {
            case -1111:
                return new int[]{MSGTABLEID.EMSGTABLEID_ONEPLAY};
            case 4:
                return new int[]{MSGTABLEID.EMSGTABLEID_ONECHANGE_SEEK};
            case 950:
                return new int[]{MSGTABLEID.SUBTITLE_EVENT};
            case 1003:
                return new int[]{MSGTABLEID.EMSGTABLEID_IMPAIRMENT, MSGTABLEID.AD_IMPAIRMENT, MSGTABLEID.START_LOADING};
            case 1004:
                return new int[]{MSGTABLEID.EMSGTABLEID_IMPAIRMENT, MSGTABLEID.AD_IMPAIRMENT};
            case 1011:
                return new int[]{MSGTABLEID.EMSGTABLEID_ONEPLAY, MSGTABLEID.AD_PLAY};
            case 1017:
            case 90000:
                return new int[]{MSGTABLEID.EMSGTABLEID_ONEPLAY, MSGTABLEID.EMSGTABLEID_IMPAIRMENT, MSGTABLEID.EMSGTABLEID_ONECHANGE_SEEK, MSGTABLEID.EMSGTABLEID_ONECHANGE_QUALITY, MSGTABLEID.EMSGTABLEID_PLAYHEARTBEAT, MSGTABLEID.EMSGTABLEID_ONEEVENT, MSGTABLEID.PLAY_ABNORMAL_SUMMARY};
            case 1021:
                return new int[]{MSGTABLEID.EMSGTABLEID_ONEPLAY, MSGTABLEID.EMSGTABLEID_IMPAIRMENT, MSGTABLEID.EMSGTABLEID_ONECHANGE_SEEK, MSGTABLEID.EMSGTABLEID_ONECHANGE_QUALITY, MSGTABLEID.EMSGTABLEID_PLAYHEARTBEAT, MSGTABLEID.EMSGTABLEID_ONEEVENT};
            case 1022:
                return new int[]{MSGTABLEID.EMSGTABLEID_ONECHANGE_QUALITY};
            case 1032:
                return new int[]{MSGTABLEID.EMSGTABLEID_PLAYHEARTBEAT};
            case 2008:
            case 2009:
                return new int[]{MSGTABLEID.EMSGTABLEID_ONEPLAY};
            case 2303:
            case 80002:
            case 80003:
                return new int[]{MSGTABLEID.EMSGTABLEID_ONEEVENT};
            case 2400:
                return new int[]{MSGTABLEID.EMSGTABLEID_ONEPLAY, MSGTABLEID.EMSGTABLEID_ONEEVENT, MSGTABLEID.PLAY_ABNORMAL_SUMMARY};
            case 2500:
                return new int[]{MSGTABLEID.EMSGTABLEID_ONEPLAY, MSGTABLEID.EMSGTABLEID_IMPAIRMENT};
            case 9003:
                return new int[]{MSGTABLEID.PLAY_ABNORMAL_DETAIL};
            case 60001:
            case 60002:
                return new int[]{MSGTABLEID.EMSGTABLEID_PLAYHEARTBEAT};
            case 80001:
                return new int[]{MSGTABLEID.EMSGTABLEID_ONECHANGE_QUALITY};
            // An unknown code yields null rather than an empty array, and notifyHandlers takes
            // that as "not handled".
            default:
                return null;
        }
    }

    /**
     * Returns false for a null payload or an unmapped event code. Otherwise every resolved table
     * parses the same String.valueOf(payload) text, and the result is true.
     */
    public boolean notifyHandlers(int eventCode, Object payload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17697")) {
            return (Boolean) ipChange.ipc$dispatch("17697", new Object[]{this, eventCode, payload});
        } else if (payload == null) {
            return false;
        } else {
            // Converting once here means every table for this event parses identical text, even if
            // the payload's toString would change between calls.
            String message = String.valueOf(payload);
            int[] tableIds = resolveHandlerIds(eventCode);
            if (tableIds == null) {
                return false;
            }
            // If one table's parse throws, the tables after it in the array do not see the event,
            // and the exception leaves this method.
            for (int tableId : tableIds) {
                this.handlers.get(tableId).parse(message);
            }
            return true;
        }
    }

    /**
     * Returns the shared instance that notifyHandlers feeds, or null for an id with no entry, such
     * as 2 (EMSGTABLEID_BEFOREPLAY) or 3 (EMSGTABLEID_PLAYING).
     */
    public StatsProperties getHandler(int tableId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17687")) {
            return (StatsProperties) ipChange.ipc$dispatch("17687", new Object[]{this, tableId});
        }
        return this.handlers.get(tableId);
    }
}
