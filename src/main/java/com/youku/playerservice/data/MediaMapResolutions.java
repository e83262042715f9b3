/*
 * Maps six integer codes to VideoSize values built with first argument 0 and second from 270 to
 * 4096, and get on any other code returns null.
 */
package com.youku.playerservice.data;

import java.util.HashMap;

final class MediaMapResolutions
  extends HashMap<Integer, VideoSize>
{
  MediaMapResolutions()
  {
    put(Integer.valueOf(5), new VideoSize(0, 270));
    put(Integer.valueOf(2), new VideoSize(0, 360));
    put(Integer.valueOf(1), new VideoSize(0, 540));
    put(Integer.valueOf(0), new VideoSize(0, 720));
    put(Integer.valueOf(4), new VideoSize(0, 1080));
    put(Integer.valueOf(6), new VideoSize(0, 4096));
  }
}
