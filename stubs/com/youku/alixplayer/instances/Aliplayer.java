package com.youku.alixplayer.instances;

/**
 * Stand-in for the native single-stream player the state machine drives: it plays nothing and never
 * becomes prepared.
 */
public class Aliplayer {

    public enum PositionType {
        NORMAL,
        VIDEO_TRACK,
        ACCURATE
    }

    public interface OnPlayerP2PListener {
        boolean shouldSupportP2P();
    }

    /**
     * Asked by the engine for the host to fetch a url from.
     */
    public abstract static class OnPlayerHostUpdateListener {

        public String getDomain(String originUrl, String domainParams) {
            return null;
        }

        public int getVideoSuperResolutionType() {
            return -1;
        }
    }

    public boolean isOnprepared() {
        return false;
    }

    public void prepare() {
    }

    public void start() {
    }

    public void playIsolatePeriod() {
    }

    public void pause() {
    }

    public void stop() {
    }
}
