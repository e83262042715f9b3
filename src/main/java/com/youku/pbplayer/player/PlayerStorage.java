package com.youku.pbplayer.player;

/**
 * Plain holder of two paths, and of a local book's title and zip password; nothing here checks or
 * creates them.
 */
public class PlayerStorage {
    public String basePath;
    public String tempPath;
    public String bookTitle;
    public String zipPassword;
}
