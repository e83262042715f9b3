/*
 * Integer codes for video view cut modes: none, full, fit-XY, smart.
 */
package com.youku.oneplayer.api.resize;

public interface IResizer {

    int VIEW_CUT_MODE_NONE = 0;
    int VIEW_CUT_MODE_FULL = 1;
    int VIEW_CUT_MODE_FIT_XY = 2;
    int VIEW_CUT_MODE_SMART = 3;

}
