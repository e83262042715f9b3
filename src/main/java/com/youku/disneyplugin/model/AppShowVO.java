/*
 * A serializable value object holding a show's id, background, selection and logo pictures,
 * background colour, pack picture, entry icon and last video id. Its fields are public, and showId
 * is the only one with a setter, so callers assign the others directly.
 */
package com.youku.disneyplugin.model;

import java.io.Serializable;

public class AppShowVO implements Serializable {

    public String showId;
    public String bgPic;
    public String selectPic;
    public String selectPicChecked;

    public String logoPic;
    public String logoPicEn;
    public String appBgColor;
    public String packPic;
    public String lastVideoId;
    /**
     * enterPicIcon has no getter and is reachable only as a field.
     */
    public String enterPicIcon;


    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getBgPic() { return bgPic; }

    public String getSelectPic() {
        return selectPic;
    }

    public String getSelectPicChecked() {
        return selectPicChecked;
    }

    public String getLogoPic() { return logoPic; }

    public String getLogoPicEn() {
        return logoPicEn;
    }

    public String getAppBgColor() {
        return appBgColor;
    }

    public String getPackPic() {
        return packPic;
    }

    public String getLastVideoId() { return lastVideoId; }

}
