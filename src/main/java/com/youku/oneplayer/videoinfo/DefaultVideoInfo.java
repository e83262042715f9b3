/*
 * Builds a BaseVideoInfo with four null arguments and zero.
 */
package com.youku.oneplayer.videoinfo;

public class DefaultVideoInfo extends BaseVideoInfo {

    protected DefaultVideoInfo() {
        super(null, null, null, null, 0);
    }

}
