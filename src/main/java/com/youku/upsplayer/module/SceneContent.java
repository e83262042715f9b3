package com.youku.upsplayer.module;

/**
 * The scene content of a UPS answer; the app only hands it on.
 */
public class SceneContent {
}
