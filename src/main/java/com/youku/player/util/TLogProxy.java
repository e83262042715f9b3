/*
 * Keeps one shared proxy that passes log lines and upload requests for zipped log files on to a
 * registered sender, and silently drops each call while no sender is set.
 */
package com.youku.player.util;

public class TLogProxy {

    public interface EventSender {
        void log(String tag, String content);
        void uploadTlogFile(String zipFileFullName);
    }

    public static final TLogProxy instance = new TLogProxy();

    public static TLogProxy getInstance() {
        return instance;
    }

    /**
     * Null until setEventSender runs, so calls made before that are discarded rather than queued.
     */
    private EventSender eventSender;
    public void setEventSender(EventSender eventSender) {
        this.eventSender = eventSender;
    }

    public void log(String tag, String content) {
        if (this.eventSender != null) {
            eventSender.log(tag, content);
        }
    }

    public void uploadTlogFile(String zipFileFullName) {
        if (this.eventSender != null) {
            eventSender.uploadTlogFile(zipFileFullName);
        }
    }
}
