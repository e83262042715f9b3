/*
 * Contract for a black list and a recommend list of content items, each item keyed by a type
 * string and an id. Add, remove and clean calls report their outcome later through
 * OnOperatingBlackRecommendListener. isInBlack answers at once through its boolean return. The
 * dialog methods open a prompt for one show, and one overload reports the add result through
 * IBlackResult.
 */
package com.yc.sdk.business.black;

import android.content.Context;

public interface IBlackRecommendManager {
    void syncBlackIfNeed();
    void addBlack(String type, String id, OnOperatingBlackRecommendListener listener);
    void removeBlack(String type, String id, OnOperatingBlackRecommendListener listener);

    boolean isInBlack(String type, String id);

    void addRecommend(String type, String id, OnOperatingBlackRecommendListener listener);
    void addRecommend(String type, String id,String reason, OnOperatingBlackRecommendListener listener);

    void removeRecommend(String type, String id,String reason, OnOperatingBlackRecommendListener listener);

    void cleanRecommends(String type, String id, OnOperatingBlackRecommendListener listener);

    void showBlackRecommendDialog(Context context, String id, String showName);


    void showBlackRecommendDialog(Context context, String id, String showName, IBlackResult mListener);

    /**
     * Receives whether the add made from the dialog succeeded.
     */
    public interface IBlackResult {
        public void onAddResult(boolean isSuccess);
    }
}
