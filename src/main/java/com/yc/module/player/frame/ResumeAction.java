/*
 * Wraps a Runnable with an optional tag. createReplay builds one tagged REPLAY that calls replay
 * on the given player when executed. execute does nothing when runnable is null.
 */
package com.yc.module.player.frame;

public class ResumeAction {
    public Runnable runnable;
    public String tag;

    public ResumeAction(Runnable runnable) {
        this.runnable = runnable;
    }

    public static ResumeAction createReplay(final PlayerInstance playerInstance) {
        ResumeAction action = new ResumeAction(new Runnable() {
            @Override
            public void run() {
                playerInstance.replay();
            }
        });
        action.tag = "REPLAY";
        return action;
    }

    public void execute() {
        if (runnable != null) {
            runnable.run();
        }
    }

}
