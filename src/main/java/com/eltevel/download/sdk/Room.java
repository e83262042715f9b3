/*
 * Plain data holder for one item. The constructor starts every string as empty, not null, and both
 * counters at zero.
 */
package com.eltevel.download.sdk;

public class Room {

    public long roomId;
    public String title;
    public String coverUrl;
    public String videoId;
    public String description;
    public int progress;
    public int status;

    public Room() {
        this.title = "";
        this.coverUrl = "";
        this.videoId = "";
        this.description = "";
        this.progress = 0;
        this.status = 0;
    }
}
