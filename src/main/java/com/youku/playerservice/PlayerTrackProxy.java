/*
 * Stands in for an IPlayerTrack: each tracking call, whether for requests, preparing, start, view
 * end, actions, messages, listener management or dynamic properties, is passed straight to
 * mPlayerTrack when it is set and dropped otherwise. getTrack likewise yields null without a
 * delegate. The proxy also owns one DefaultPlayTimeTrack, created with it and handed out by
 * getPlayTimeTrack, which never goes through the delegate.
 */
package com.youku.playerservice;

import android.os.Bundle;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.statistics.ITrack;
import com.youku.playerservice.util.concurrent.Callable;

public class PlayerTrackProxy implements IPlayerTrack {

    private static transient IpChange $ipChange;

    /**
     * Delegate for every IPlayerTrack call; each forwarding method checks it for null first, so
     * while it is unset they do nothing.
     */
    private IPlayerTrack mPlayerTrack;
    /**
     * Created eagerly and never reassigned in this class, so outside the dispatch path
     * getPlayTimeTrack returns the same instance on every call.
     */
    private DefaultPlayTimeTrack playTimeTrack = new DefaultPlayTimeTrack();

    public DefaultPlayTimeTrack getPlayTimeTrack() {
        return AndroidInstantRuntime.support($ipChange, "32883")
                ? (DefaultPlayTimeTrack) $ipChange.ipc$dispatch("32883", new Object[]{this})
                : playTimeTrack;
    }

    @Override
    public ITrack getTrack() {
        // Returns the delegate's ITrack, or null without a delegate, so callers must allow for
        // null.
        return AndroidInstantRuntime.support($ipChange, "32884")
                ? (ITrack) $ipChange.ipc$dispatch("32884", new Object[]{this})
                : mPlayerTrack != null ? mPlayerTrack.getTrack() : null;
    }

    @Override
    public void onVVEnd() {
        // Unlike the guards in DefaultPlayTimeTrack, these return after dispatching, so the
        // delegate is not called a second time.
        if (AndroidInstantRuntime.support($ipChange, "32890")) {
            $ipChange.ipc$dispatch("32890", new Object[]{this});
            return;
        }
        if (mPlayerTrack != null) {
            mPlayerTrack.onVVEnd();
        }
    }

    @Override
    public void onNewRequest(PlayVideoInfo videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "32887")) {
            $ipChange.ipc$dispatch("32887", new Object[]{this, videoInfo});
            return;
        }
        // A request made while no delegate is set is not queued; it is lost.
        if (mPlayerTrack != null) {
            mPlayerTrack.onNewRequest(videoInfo);
        }
    }

    @Override
    public void onPreparing() {
        if (AndroidInstantRuntime.support($ipChange, "32888")) {
            $ipChange.ipc$dispatch("32888", new Object[]{this});
            return;
        }
        if (mPlayerTrack != null) {
            mPlayerTrack.onPreparing();
        }
    }

    @Override
    public void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "32889")) {
            $ipChange.ipc$dispatch("32889", new Object[]{this});
            return;
        }
        if (mPlayerTrack != null) {
            mPlayerTrack.onStart();
        }
    }

    @Override
    public void onAction(String action, Bundle extras) {
        if (AndroidInstantRuntime.support($ipChange, "32885")) {
            $ipChange.ipc$dispatch("32885", new Object[]{this, action, extras});
            return;
        }
        if (mPlayerTrack != null) {
            mPlayerTrack.onAction(action, extras);
        }
    }

    @Override
    public void onMsg(Message msg, long costTime) {
        if (AndroidInstantRuntime.support($ipChange, "32886")) {
            $ipChange.ipc$dispatch("32886", new Object[]{this, msg, Long.valueOf(costTime)});
            return;
        }
        if (mPlayerTrack != null) {
            mPlayerTrack.onMsg(msg, costTime);
        }
    }

    @Override
    public void addPlayerTrackInfoListener(PlayerTrackInfo listener) {
        if (AndroidInstantRuntime.support($ipChange, "32881")) {
            $ipChange.ipc$dispatch("32881", new Object[]{this, listener});
            return;
        }
        // Listeners live in the delegate, not here, so one added while no delegate is set is
        // dropped and won't receive later reports.
        if (mPlayerTrack != null) {
            mPlayerTrack.addPlayerTrackInfoListener(listener);
        }
    }

    @Override
    public void removePlayerTrackInfoListener(PlayerTrackInfo listener) {
        if (AndroidInstantRuntime.support($ipChange, "32891")) {
            $ipChange.ipc$dispatch("32891", new Object[]{this, listener});
            return;
        }
        if (mPlayerTrack != null) {
            mPlayerTrack.removePlayerTrackInfoListener(listener);
        }
    }

    @Override
    public void cleanPlayerTrackInfoListener() {
        if (AndroidInstantRuntime.support($ipChange, "32882")) {
            $ipChange.ipc$dispatch("32882", new Object[]{this});
            return;
        }
        // Clears only the delegate's listeners; this proxy keeps none of its own.
        if (mPlayerTrack != null) {
            mPlayerTrack.cleanPlayerTrackInfoListener();
        }
    }

    @Override
    public void setDynamicProperties(Callable<String> dynamicProperties) {
        if (AndroidInstantRuntime.support($ipChange, "32892")) {
            $ipChange.ipc$dispatch("32892", new Object[]{this, dynamicProperties});
            return;
        }
        // The Callable is handed over without being invoked here; when it is called is up to the
        // delegate.
        if (mPlayerTrack != null) {
            mPlayerTrack.setDynamicProperties(dynamicProperties);
        }
    }
}
