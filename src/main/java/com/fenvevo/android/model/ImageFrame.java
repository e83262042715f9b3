package com.fenvevo.android.model;

/** A camera or video frame's pixels handed to model processors. */
public class ImageFrame extends FrameData {
}
