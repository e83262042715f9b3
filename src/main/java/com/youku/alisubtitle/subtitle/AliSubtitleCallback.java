/*
 * Receives each SubtitleItem that AliSubtitleWrap builds on the main thread.
 */
package com.youku.alisubtitle.subtitle;

import com.youku.alisubtitle.SubtitleItem;

public interface AliSubtitleCallback {
    void onSubtitleData(SubtitleItem item);
}
