package com.yc.sdk.business.share;

/**
 * A shared piece of text.
 */
public class TextShareInfo extends BaseShareInfo {
    private String mText;

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
