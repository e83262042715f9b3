/*
 * Carries a show's name, thumbnail URL, duration and extra text as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order (string, string, int, string), because any
 * mismatch shifts every later read.
 */
package com.dalroria.android.vip.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VipMovieInfo implements Parcelable {

    private String showname; //剧集名称
    private String show_vthumburl; //剧集图标
    private int permit_duration; //总时长
    private String extraInfo; //附加信息

    public VipMovieInfo(){

    }

    protected VipMovieInfo(Parcel in){
        showname = in.readString();
        show_vthumburl = in.readString();
        permit_duration = in.readInt();
        extraInfo = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<VipMovieInfo> CREATOR = new Creator<VipMovieInfo>() {
        @Override
        public VipMovieInfo createFromParcel(Parcel in) {
            return new VipMovieInfo(in);
        }

        @Override
        public VipMovieInfo[] newArray(int size) {
            return new VipMovieInfo[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(showname);
        parcel.writeString(show_vthumburl);
        parcel.writeInt(permit_duration);
        parcel.writeString(extraInfo);
    }
}
