/*
 * Plain data for one guide card, read field by field in GuidePage4CardViewHolder.bindData; type
 * picks the playback kind and age appears in tracking.
 */
package com.dalroria.android.HomePage;

public class GuidePage4List {
    public String showId;
    public String name;
    public String desc;
    public String type;
    public String icon;
    public String imageUrl;
    public String ipId;
    public String indexImg;
    public int backgroundRes;
    public String age;

    @Override
    public String toString() {
        // Includes only icon, ids, index image, name and description; type, image URL, background
        // and age are left out.
        return "IpList{" +
                "icon='" + icon + '\'' +
                ", ip_id='" + ipId + '\'' +
                ", index_img='" + indexImg + '\'' +
                ", show_id='" + showId + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
