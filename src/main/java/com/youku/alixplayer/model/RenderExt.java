package com.youku.alixplayer.model;

/**
 * Extra data the engine hands with a rendered frame; it carries none here.
 */
public class RenderExt {
}
