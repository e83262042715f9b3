/*
 * Names the states of a player and pairs each with a fixed int id, so a state can be stored or
 * passed as a number.
 */
package com.youku.pbplayer.core.data;

public enum PlayerStatus {
    PREPARED(1),
    STARTED(2),
    PAUSED(3),
    STOPPED(4),
    RELEASED(5),
    UNKNOWN(0);
    
    private int mId;

    private PlayerStatus(int id) {
        this.mId = id;
    }

    /**
     * Maps an id back to its constant, and 0 or any id outside 1 to 5 gives UNKNOWN.
     */
    public static PlayerStatus get(int id) {
        switch (id) {
            case 1:
                return PREPARED;
            case 2:
                return STARTED;
            case 3:
                return PAUSED;
            case 4:
                return STOPPED;
            case 5:
                return RELEASED;
            default:
                return UNKNOWN;
        }
    }

    public int getId() {
        return this.mId;
    }
}
