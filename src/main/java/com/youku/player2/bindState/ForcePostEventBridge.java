/*
 * Adds a force-direct mode to the bridge. While it is on, bind only stores the context and
 * registers this object as the poster of a ForwardingEventBus, without binding the base bridge, so
 * events keep queuing. Events whose type is in forceDirectTypes are also sent straight to the
 * context's bus. Turning the mode off clears the poster and does the normal bind, which replays
 * the queue. The bus calls back through post, which goes to postEvent.
 */
package com.youku.player2.bindState;

import android.text.TextUtils;

import com.youku.kubus.Event;
import com.youku.kubus.ForwardingEventBus;
import com.youku.kubus.hold.IEventPoster;
import com.youku.oneplayer.PlayerContext;

import java.util.ArrayList;

/**
 * forceDirect 时，forceDirectTypes 中的事件类型直接发往 PlayerContext 的事件总线
 */
public class ForcePostEventBridge extends EventBridge implements IEventPoster {

    private boolean forceDirect = false;

    private ArrayList<String> forceDirectTypes = new ArrayList<>();

    private PlayerContext mPlayerContext;

    public void disableForceDirect() {
        if (forceDirect) {
            setForceDirect(false);
        }
    }

    /**
     * Only an actual change does anything, and switching off with a stored context binds it
     * through the normal path.
     */
    public synchronized void setForceDirect(boolean direct) {
        if (forceDirect != direct) {
            forceDirect = direct;
            if (!forceDirect && mPlayerContext != null) {
                bind(mPlayerContext);
            }
        }
    }

    @Override
    public void bind(PlayerContext playerContext) {
        // mPlayerContext is set only on this branch, so a normal bind leaves the stored context
        // unchanged.
        if (forceDirect) {
            mPlayerContext = playerContext;
            if (mPlayerContext != null) {
                if (mPlayerContext.getEventBus() instanceof ForwardingEventBus) {
                    ((ForwardingEventBus) mPlayerContext.getEventBus()).setEventPoster(this);
                }
            }
        } else {
            // Unregisters this poster from the previously stored context before the base bind
            // runs.
            if (mPlayerContext != null) {
                if (mPlayerContext.getEventBus() instanceof ForwardingEventBus) {
                    ((ForwardingEventBus) mPlayerContext.getEventBus()).setEventPoster(null);
                }
            }
            super.bind(playerContext);
        }
    }

    @Override
    public synchronized void postEvent(Event event) {
        if (forceDirect && mPlayerContext != null && !TextUtils.isEmpty(event.type) && forceDirectTypes.contains(event.type)) {
            event.message = "force_post_direct_event";
            // The video-info event is posted sticky, matching PlayerContextState, and every other
            // direct type is posted with the force tag.
            if ("kubus://player/notification/on_get_youku_video_info_success".equals(event.type)) {
                mPlayerContext.getEventBus().postSticky(event);
            } else {
                mPlayerContext.getEventBus().post(event, "force_post_direct_event");
            }
        }
        // Every event, direct or not, also goes through the base bridge, which queues it or
        // delivers it by state.
        super.postEvent(event);
    }

    @Override
    public void unbind() {
        super.unbind();
        // Clearing the stored context means a later setForceDirect(false) does not rebind it.
        mPlayerContext = null;
    }

    @Override
    public void post(Event event, Object payload) {
        postEvent(event);
    }
}
