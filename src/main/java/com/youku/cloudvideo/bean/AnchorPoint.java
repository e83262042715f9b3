package com.youku.cloudvideo.bean;

/**
 * The anchor of a subtitle in its scene.
 */
public class AnchorPoint extends BaseDTO {
}
