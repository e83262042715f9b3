/*
 * An empty class with only a no-argument constructor and no state.
 */
package com.youku.cloudvideo.opengl;

public class RenderScreen {
    public RenderScreen() {
    }
}
