/*
 * Declares a like entry with a settable count and checked flag, a count string, and tracking and
 * assignment identifiers.
 */
package com.youku.onepage.service.cache;

public interface IDetailLikeData {

    public int getCount();

    public String getCountStr();

    public void setCount(int count);

    public boolean getChecked();

    public void setChecked(boolean b);

    public String getTrackInfo();

    public String getAssignId();

    public String getSCM();

    public String getSPM();


}
