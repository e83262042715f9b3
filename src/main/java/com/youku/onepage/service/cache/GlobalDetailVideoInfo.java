/*
 * Extends the detail video info contract with settable favorite and reservation flags, plus
 * accessors for two kinds of follow data and for like data.
 */
package com.youku.onepage.service.cache;

import com.youku.newdetail.vo.DetailVideoInfo;

public interface GlobalDetailVideoInfo extends DetailVideoInfo {

    public void setFavorite(boolean isFavorite);

    public boolean isReservation();

    public void setReservation(boolean isReservation);

    public IDetailFollowData getFollowData();

    public IDetailFollowData getGuidFollowData();

    public IDetailLikeData getLikeData();

    @Override
    public boolean isFavorite();

}
