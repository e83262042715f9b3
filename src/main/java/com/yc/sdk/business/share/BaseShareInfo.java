package com.yc.sdk.business.share;

import java.io.Serializable;

/**
 * What is shared: the title and description that every kind of share carries.
 */
public class BaseShareInfo implements Serializable {
    private String mTitle;
    private String mDescription;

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
