package com.youku.upsplayer.module;

/**
 * One pay scene with the components it shows.
 */
public class Scene {
    public String scene;
    public Component[] components;
}
