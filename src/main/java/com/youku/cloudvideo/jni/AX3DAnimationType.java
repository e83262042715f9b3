/*
 * Integer codes for scene animation kinds; -1 means no animation.
 */
package com.youku.cloudvideo.jni;

public interface AX3DAnimationType {

    int AX3D_SCALE = 0;
    int AX3D_FADE = 1;
    int AX3D_NO_TYPE = -1;
}
