/*
 * Posts analytics notifications on a player context's event bus: extra arguments for the end of a
 * view as a plain post, and view source arguments as sticky posts. Source arguments come either
 * from AnalyticsParams or from a caller's map whose spm and utparam keys are renamed first.
 */
package com.dalroria.android.playback.plugin.playertracker;

import com.youku.analytics.utils.AnalyticsParams;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlayerTrackerHelper {
    static String TAG = "PlayerTrackerHelper";
    /**
     * Posts args as they are; playerContext must not be null here, unlike in updateVVSource.
     */
    public static void sendVVEndArgs(PlayerContext playerContext, Map<String, String> args) {
        Event onUpdateVVEndArgs = new Event("kubus://analytics/notification/on_update_vv_end_args");
        onUpdateVVEndArgs.data = args;
        playerContext.getEventBus().post(onUpdateVVEndArgs);
    }

    /**
     * 上报vvsource
     * @param playerContext PlayerContext
     */
    public static void updateVVSource(PlayerContext playerContext) {
        Map<String, String> args = AnalyticsParams.getVVSourceArgs();
        Event onUpdateVVSource = new Event("kubus://analytics/notification/on_update_vv_source");
        onUpdateVVSource.data = args;
        // With a null context the event is built but nothing is posted.
        if (playerContext != null) {
            playerContext.getEventBus().postSticky(onUpdateVVSource);
        }
    }

    /**
     * 上报vvsource
     * @param args Map<String, String>
     */
    public static void updateVVSourceArgs(PlayerContext playerContext, Map<String, String> args) {
        // Null or empty args post nothing. The copy leaves the caller's map untouched, and
        // playerContext is not null-checked on this path.
        if (args != null && !args.isEmpty()) {
            Map<String, String> newArgs = new HashMap<>(args.size());
            Iterator<String> keyIterator = args.keySet().iterator();

            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();
                // spm、utparam 改名为 spm-url、utparam-url，其余原样带上
                int index = -1;
                // The hash match is only a quick filter; equals confirms the key, so any other
                // key, even one with a colliding hash, keeps index -1 and is copied unchanged.
                switch(key.hashCode()) {
                    case -108833458:
                        if (key.equals("utparam")) {
                            index = 1;
                        }
                        break;
                    case 114096:
                        if (key.equals("spm")) {
                            index = 0;
                        }
                }

                switch(index) {
                    case 0:
                        // Example: {spm=a.b, utparam=x, vid=7} is posted as {spm-url=a.b,
                        // utparam-url=x, vid=7}.
                        newArgs.put("spm-url", (String)args.get(key));
                        break;
                    case 1:
                        newArgs.put("utparam-url", (String)args.get(key));
                        break;
                    default:
                        newArgs.put(key, args.get(key));
                }
            }

            Event onUpdateVVSource = new Event("kubus://analytics/notification/on_update_vv_source");
            onUpdateVVSource.data = newArgs;
            playerContext.getEventBus().postSticky(onUpdateVVSource);
        }
    }
}
