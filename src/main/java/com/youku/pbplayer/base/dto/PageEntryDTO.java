package com.youku.pbplayer.base.dto;

/**
 * One page's slice of a picture book's zip: the byte range [start, end], how many zip entries it
 * holds and its unpacked size in bytes.
 */
public class PageEntryDTO {
    public long start;
    public long end;
    public int entryNum;
    public long originSize;
}
