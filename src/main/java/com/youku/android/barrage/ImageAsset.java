package com.youku.android.barrage;

/**
* 图片资源
*/
public class ImageAsset {
}
