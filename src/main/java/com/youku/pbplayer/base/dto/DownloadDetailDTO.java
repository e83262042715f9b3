package com.youku.pbplayer.base.dto;

/**
 * Where a picture book's package is downloaded from: its CDN url and the key that opens it.
 */
public class DownloadDetailDTO {
    public String cdnUrl;
    public String secretKey;
}
