package com.youku.local;

/** One media file that a local scan found; IScanListener is handed these. */
public class Media {
}
