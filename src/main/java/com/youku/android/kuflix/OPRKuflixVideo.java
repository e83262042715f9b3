package com.youku.android.kuflix;

/**
 * This class is use for kuflix video interaction.
 */
public class OPRKuflixVideo {

    /**
     * This interface is use for kuflix status.
     */
    public static interface OPRKuflixState
    {
        /**
         * States are numbered from 1, so 0 is never a valid state value and can mark "no state
         * yet".
         */
        public static final int STATE_IDLE = 0x01; /// idle
        public static final int STATE_INITIALIZED = 0x02; /// after initialize media player.
        public static final int STATE_PREPARED = 0x03; /// after prepare media player.
        public static final int STATE_RUNNING = 0x04; /// after start media player.
        public static final int STATE_PAUSED = 0x05; /// after pause media player.
        public static final int STATE_STOPPED = 0x06; /// after stop media player.
    };
}
