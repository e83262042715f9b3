/*
 * Adds a page address, title and description to the picture fields of ImageInfo. The setters store
 * values as given, null included, and the getters return them unchanged.
 */
package com.youku.share;

/**
 * A web page to share: its address, title, description and picture.
 */
public class WebInfo extends ImageInfo {

    private String mWebUrl;
    private String mTitle;
    private String mDescription;

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }
}
