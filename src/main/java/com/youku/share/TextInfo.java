/*
 * Adds one text field to Info, set and read with no checks.
 */
package com.youku.share;

/**
 * Plain text to share.
 */
public class TextInfo extends Info {

    private String mText;

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
