/*
 * Commands for a live VR view: recentre its main perspective, or pan it by a drag distance.
 */
package com.youku.player2.live.plugin.vr;

public interface ILiveVrController {
    void resetLiveVRMainPerspective();
    void panLiveGuesture(float x, float y);
}
