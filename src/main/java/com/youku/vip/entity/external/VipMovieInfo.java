/*
 * Holds showname, show_vthumburl, permit_duration and extraInfo, and flattens them into a Parcel
 * so that CREATOR can rebuild the object on the receiving side.
 */
package com.youku.vip.entity.external;

import android.os.Parcel;
import android.os.Parcelable;

public class VipMovieInfo implements Parcelable {

    private String showname;
    private String show_vthumburl;
    private String extraInfo;
    /**
     * 可播放时长
     */
    private int permit_duration;

    public VipMovieInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.showname);
        dest.writeString(this.show_vthumburl);
        // The int is written between the two strings and extraInfo goes last. The Parcel
        // constructor reads in this same order, so both must change together.
        dest.writeInt(this.permit_duration);
        dest.writeString(this.extraInfo);
    }

    protected VipMovieInfo(Parcel in) {
        this.showname = in.readString();
        this.show_vthumburl = in.readString();
        this.permit_duration = in.readInt();
        this.extraInfo = in.readString();
    }

    public static final Parcelable.Creator<VipMovieInfo> CREATOR = new Parcelable.Creator<VipMovieInfo>() {
        @Override
        public VipMovieInfo createFromParcel(Parcel source) {
            return new VipMovieInfo(source);
        }

        @Override
        public VipMovieInfo[] newArray(int size) {
            return new VipMovieInfo[size];
        }
    };
    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }
}
