package com.youku.arch.solid.download;

/**
 * Fetches the files of a so group. This build fetches none: groups that are not packed in the app
 * are reported as not available (see Solid).
 */
public interface IDownloader {
}
