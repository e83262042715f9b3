/*
 * Plain holder that PixelAIManager.fillResult fills with the segment root directory and module
 * name; both stay empty when the files are not ready.
 */
package com.youku.android.utils;

public class PixelAIResult {
    public String segmentDir = "";
    public String moduleName = "";
}
