/*
 * Callback for a recommended-book tap, given its position and whether it came from a silent
 * request.
 */
package com.yc.buss.picturebook;

public interface IChildPicBookRecommendAction {
    void onItemClick(int position, boolean fromSilentRequest);
}
