/*
 * A contract for CMS cards to report their grid cell span and pixel width.
 */
package com.yc.module.cms.view.holder;

public interface ICMSCardVH {
    int[] getViewGridSize();
    int getWidth();
}
