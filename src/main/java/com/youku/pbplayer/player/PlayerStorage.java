package com.youku.pbplayer.player;

/**
 * Plain holder of two paths; nothing here checks or creates them.
 */
public class PlayerStorage {
    public String basePath;
    public String tempPath;
}
