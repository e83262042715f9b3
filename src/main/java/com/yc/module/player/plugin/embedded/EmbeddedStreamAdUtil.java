/*
 * Synchronously queries the player event bus for embedded stream ad state: whether an ad plays at
 * a position, the real position and the ad count. Each call builds a request event and returns the
 * response body when the code is 200. Any other code, or any exception, yields a fallback value
 * instead. The finally block releases the event on every path.
 */
package com.yc.module.player.plugin.embedded;

import android.util.Log;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Response;

import java.util.HashMap;

public class EmbeddedStreamAdUtil {

    /**
     * 是否在播放嵌流广告
     */
    public static boolean isPlayingEmbeddedStreamAd(EventBus eventBus, int currentPosition) {
        Event event = new Event("kubus://player/request/is_playing_embedded_stream_ad");
        HashMap<String, Object> data = new HashMap<>();
        data.put("currentPosition", currentPosition);
        try {
            Response response = eventBus.request(event, data);
            if (response.code != 200) {
                return false;
            }
            // A null or non-Boolean body throws during the cast, which the catch turns into false.
            return (boolean) response.body;
        } catch (Exception e) {
            Log.e("EmbeddedStreamAdUtil", e.getMessage());
            return false;
        } finally {
            eventBus.release(event);
        }
    }

    public static int getRealPosition(EventBus eventBus, int currentPosition,boolean isEmbeddedAd) {
        Event event = new Event("kubus://player/request/get_real_position");
        HashMap<String, Object> data = new HashMap<>();
        data.put("currentPosition", currentPosition);
        data.put("is_embedded_stream_ad", isEmbeddedAd);
        try {
            Response response = eventBus.request(event, data);
            if (response.code != 200) {
                // Falls back to the unchanged input position when the request does not succeed.
                return currentPosition;
            }
            return (int) response.body;
        } catch (Exception e) {
            Log.e("EmbeddedStreamAdUtil", e.getMessage());
            return currentPosition;
        } finally {
            eventBus.release(event);
        }
    }

    public static int getAdvNumber(EventBus eventBus) {
        Event event = new Event("kubus://player/request/get_adv_number");
        try {
            Response response = eventBus.request(event);
            if (response.code != 200) {
                // Zero is the fallback ad count on a failed request.
                return 0;
            }
            return (int) response.body;
        } catch (Exception e) {
            Log.e("EmbeddedStreamAdUtil", e.getMessage());
            return 0;
        } finally {
            eventBus.release(event);
        }
    }


}
