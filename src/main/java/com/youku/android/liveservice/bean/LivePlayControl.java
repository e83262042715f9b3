package com.youku.android.liveservice.bean;

import java.io.Serializable;

/**
 * 直播播控信息: the live service's play control block, handed from the play info to the video info.
 */
public class LivePlayControl implements Serializable {
}
