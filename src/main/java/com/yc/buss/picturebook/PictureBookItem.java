/*
 * Plain mutable holder for one picture-book entry: title, subtitle, link, image link and a checked
 * flag, filled by the single constructor and left public for direct access.
 */
package com.yc.buss.picturebook;

public class PictureBookItem {

    public String title;
    public String url;
    public boolean checked;
    public String imageUrl;
    public String subtitle;

    public PictureBookItem(String title, String url, boolean checked, String imageUrl, String subtitle) {
        this.title = title;
        this.url = url;
        this.checked = checked;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
    }

}
