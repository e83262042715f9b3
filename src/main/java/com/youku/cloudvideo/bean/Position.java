package com.youku.cloudvideo.bean;

/**
 * A point of a template scene, in the template's coordinates.
 */
public class Position extends BaseDTO {
    public float x;
    public float y;
}
