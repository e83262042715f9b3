/*
 * Adds a page address and a thumbnail source to the title and description inherited from
 * BaseShareInfo.
 */
package com.yc.sdk.business.share;

/**
 * A shared web page: its address and its thumbnail.
 */
public class WebShareInfo extends BaseShareInfo {
    private String mWebUrl;
    /**
     * Null until set; it yields the thumbnail's bitmap or path for a context.
     */
    private ImagePath mImagePath;

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setImagePath(ImagePath imagePath) {
        mImagePath = imagePath;
    }

    public ImagePath getImagePath() {
        return mImagePath;
    }
}
