/*
 * Mutable bean of four strings, all null until set, with plain get and set pairs that neither
 * check nor copy. The button_text accessors keep the underscore, so bean mappers such as fastjson
 * see the property as button_text.
 */
package com.youku.android.paysdk.payManager.entity;

/**
 * What the pay-exit dialog shows: caption, picture, button text and link.
 */
public class CheckoutPayEntity {

    private String caption;
    private String image;
    private String button_text;
    private String link;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
