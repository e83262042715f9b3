/*
 * Callback that receives one subtitle item on each update.
 */
package com.youku.alisubtitle;

public interface OnSubtitleListener {

    void onSubtitleUpdate(SubtitleItem items);
}
