/*
 * Declares read access to a follow entry: an action bean, a checked flag that can also be set,
 * owner and live ids, live status, display text and avatar, and tracking strings for the button
 * and the avatar.
 */
package com.youku.onepage.service.cache;

import com.youku.onepage.service.detail.action.bean.ActionBean;

public interface IDetailFollowData {
    public ActionBean getActionBean();

    public boolean getChecked();

    public void setChecked(boolean b);

    public String getOwnerUid();

    public String getLiveId();

    public boolean isLiveStatus();

    public String getAvatar();

    public String getTitle();

    public String getUserName();

    public String getBtnTrackInfo();

    public String getSourceFrom();

    public String getAvatarTrackInfo();

    public String getAvatarSCM();

    public String getAvatarSPM();

    public String getBtnSCM();

    public String getBtnSPM();

}
