package com.youku.pbplayer.player.manager.pageload;

import java.util.concurrent.Future;

/**
 * A submitted page load task together with its future.
 */
public class TaskHolder {

    /**
     * PageLoadManager casts this back to PageLoadTask, so only store those.
     */
    public Runnable task;
    public Future future;
}
