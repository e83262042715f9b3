package com.youku.cloudvideo.bean;

/**
 * The frame size of a content scene.
 */
public class FrameSize extends BaseDTO {
}
