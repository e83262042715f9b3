package com.youku.player2.plugin.resume;

import com.youku.playerservice.Interceptor;

/**
 * Whether the player should resume by itself when its window is shown again; as a pending-start
 * interceptor it holds a start back while the page is paused.
 */
public interface IAutoResumeStrategy extends Interceptor<Void> {

    boolean needResume();

    void setNeedResume(boolean needResume);
}
