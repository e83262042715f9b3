package com.youku.arch.solid.download;

/**
 * The downloader SolidConfig uses when the caller sets none.
 */
public class DefaultDownloaderImpl implements IDownloader {
}
