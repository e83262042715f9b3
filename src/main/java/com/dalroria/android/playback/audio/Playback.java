package com.dalroria.android.playback.audio;

/**
 * Interface that defines the interaction with classes that implement the
 * functionality of playing media.
 */
public interface Playback {

    /**
     * Stop the playback.
     * @param notifyListeners whether listeners should be notified
     */
    void stop(boolean notifyListeners);

    /**
     * Set the latest playback state as determined by the caller.
     */
    void setState(int state);

    /**
     * Get the current playback state.
     */
    int getState();

    /**
     * @return boolean indicating whether the player is connected or not
     */
    boolean isConnected();

    /**
     * @return boolean indicating whether the player is playing or not
     */
    boolean isPlaying();

    /**
     * @return the current stream position
     */
    int getCurrentStreamPosition();

    /**
     * Set the current stream position.
     * @param pos position in the stream/track
     */
    void setCurrentStreamPosition(int pos);

    /**
     * Start playing the given media.
     */
    void playMedia(String mediaId, String streamUrl, String title, int startPos);


    /**
     * Takes an int position, like setCurrentStreamPosition and getCurrentStreamPosition.
     */
    void seekTo(int position);

    /**
     * Both arguments are plain booleans, and each implementation decides how to apply them.
     */
    void setPlaybackFlags(boolean flags, boolean shouldKeepInBackground);

    /**
     * @return the current media Id being processed or NULL.
     */
    String getCurrentMediaId();

    /**
     * @param callback to be called
     */
    void setCallback(Callback callback);

    /**
     * Takes no arguments, unlike playMedia, which needs a media ID, stream URL, title and start
     * position.
     */
    void play();

    /**
     * Callback used to communicate media events to whoever is controlling the playback.
     */
    interface Callback {
        /**
         * Called when the end of a media source has been reached.
         */
        void onCompletion();

        /**
         * Called when the playback state changes.
         * @param state the new playback state
         */
        void onPlaybackStatusChanged(int state);

        /**
         * Called when an error message occurs.
         * @param error the error message
         */
        void onError(String error);

        /**
         * Called when the playback position changes.
         * @param position
         */
        void onPlaybackPositionChanged(int position);
    }



}
