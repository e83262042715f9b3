package com.youku.player2.data;

/**
 * Outcome of checking a video info before it is played: success, or the error code and message
 * reported as a video-info failure.
 */
public class Result {
    public boolean success = true;
    public int code;
    public String msg;
}
