/*
 * Subclasses DisneyWebviewActivity only to make needAudioBar return false.
 */
package com.yc.module.common;

public class DisneyWebViewPortraitActivity extends DisneyWebviewActivity{
    @Override
    protected boolean needAudioBar(){
        return false;
    }
}
