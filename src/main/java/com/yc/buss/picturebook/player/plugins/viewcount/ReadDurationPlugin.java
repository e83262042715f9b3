/*
 * Reports how long a logged-in user kept the picture-book player's activity in the foreground,
 * once per stop. A start event records a monotonic timestamp. The next stop turns the time since
 * then into whole seconds and, if that is positive, sends it with the playing book id through
 * SdkApiService. The plugin subscribes to the event bus in its constructor and unsubscribes on the
 * activity-destroy event.
 */
package com.yc.buss.picturebook.player.plugins.viewcount;

import android.os.SystemClock;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.SdkApiService;
import com.yc.sdk.SdkServiceLocator;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.plugin2.PluginConfig2;
import com.youku.pbplayer.player.plugin.AbsPlugin;

import java.util.HashMap;
import java.util.Map;

public class ReadDurationPlugin extends AbsPlugin {

    /**
     * Milliseconds from SystemClock.elapsedRealtime, which wall-clock changes do not affect; it
     * stays 0 until the first start event.
     */
    private long mStartReadTime;

    public ReadDurationPlugin(PbPlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        mAttachToParent = true;

        playerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_start")
    public void onActivityStart(Event event) {
        mStartReadTime = SystemClock.elapsedRealtime();
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_stop")
    public void onActivityStop(Event event) {
        reportReadDuration();
    }

    private void reportReadDuration() {
        // Guests produce no report at all.
        if (!SdkServiceLocator.isLogin()) return;

        // Integer division truncates, so 2999 ms gives 2 and any stay under 1000 ms gives 0, which
        // the check below skips.
        long duration = (SystemClock.elapsedRealtime() - mStartReadTime) / 1000L;

        if (duration > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("duration", String.valueOf(duration));
            params.put("type", "picturebook");
            params.put("did", String.valueOf(mPlayerContext.getExtras().getLong("playing_book_id")));
            // The request is started and its result is not read here.
            ServiceManager.getService(SdkApiService.class).reportWatch(params).start();
        }
    }


    @Subscribe(eventType = "kubus://activity/notification/on_activity_destroy")
    public void onActivityDestroy(Event event) {
        mPlayerContext.getEventBus().unregister(this);
    }
}
