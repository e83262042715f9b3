/*
 * Adapts the shared player instance for the child player. It answers two event-bus requests about
 * the cover image and copies log output to ChildPlayerUtil. It reports pay mode, supply and
 * show-info updates as ready or needed by returning true. After plugins detach, it replaces the
 * inherited resume handler with a new one.
 */
package com.yc.module.player;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.ResumeHandler;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;

public class ChildPlayerInstance extends PlayerInstance {
    /**
     * When AndroidInstantRuntime reports that $ipChange supports a method's key, that method hands
     * its receiver and arguments to ipc$dispatch and returns that result instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;

    public ChildPlayerInstance(String tag) {
        super(tag);
    }

    @Override
    protected void onPluginsDetached() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "834")) {
            change.ipc$dispatch("834", new Object[]{this});
            return;
        }
        super.onPluginsDetached();
        // 重置恢复handler
        resumeHandler = new ResumeHandler(this);
    }

    @Override
    public void log(String tag, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "820")) {
            change.ipc$dispatch("820", new Object[]{this, tag, message});
        } else {
            super.log(tag, message);
            // Each message goes to the superclass log first and then also to ChildPlayerUtil.
            ChildPlayerUtil.logChildPlayer(tag, message);
        }
    }

    @Subscribe(eventType = "kubus://child/request/request_need_show_cover")
    public void needShowCover(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "830")) {
            change.ipc$dispatch("830", new Object[]{this, event});
            return;
        }
        // Always answers true, so a requester of this event is told to show the cover.
        getPlayerContext().getEventBus().response(event, true);
    }

    /**
     * 以视频的封面url响应该请求，找不到视频时为空字符串。
     */
    @Subscribe(eventType = "kubus://child/request/request_show_cover_url")
    public void getCoverUrl(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "814")) {
            change.ipc$dispatch("814", new Object[]{this, event});
            return;
        }
        // Stays null when the event has no data or coreData is null, so the response is null in
        // those cases; for example, event.data 123 becomes the id "123" before the lookup.
        String imageUrl = null;
        if (event.data != null) {
            String videoId = String.valueOf(event.data);
            if (coreData != null) {
                ChildVideoDTO video = coreData.findVideoById(videoId);
                imageUrl = video == null ? "" : video.thumbUrl;
            }
        }
        getPlayerContext().getEventBus().response(event, imageUrl);
    }

    @Override
    protected boolean isPayModeReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "822")) {
            return (boolean) change.ipc$dispatch("822", new Object[]{this});
        }
        // Pay mode counts as ready without any check.
        return true;
    }

    @Override
    public boolean isSupplyNeeded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "837")) {
            return (boolean) change.ipc$dispatch("837", new Object[]{this});
        }
        return true;
    }

    @Override
    protected boolean updateShowInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "827")) {
            return (boolean) change.ipc$dispatch("827", new Object[]{this});
        }
        return true;
    }
}
