/*
 * Plain data holder for one recommended item; the card holder reads its image, name, background,
 * description, age, show id and play type.
 */
package com.dalroria.android.HomePage;

public class RecommendIpList {
    public int backgroundRes;
    public String imageUrl;
    public String age;
    public String name;
    public String description;
    public String showId;
    public String playType;			//video,audio

    public String icon;
    public String ipId;
    public String indexImg;

    /**
     * The text lists only icon, ids, index image, show id, name and description; age, play type,
     * image URL and background are left out.
     */
    @Override
    public String toString() {
        return "IpList{" +
                "icon='" + icon + '\'' +
                ", ip_id='" + ipId + '\'' +
                ", index_img='" + indexImg + '\'' +
                ", show_id='" + showId + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + description + '\'' +
                '}';
    }

}
