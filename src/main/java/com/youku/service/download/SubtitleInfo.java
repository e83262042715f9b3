/*
 * Parcelable record of a subtitle track's name, language, download URL and save path. Instances
 * are rebuilt from a Parcel through CREATOR, and savePath is private, set in this class only by
 * the Parcel constructor.
 */
package com.youku.service.download;

import android.os.Parcel;
import android.os.Parcelable;

public class SubtitleInfo implements Parcelable {
    public static final Parcelable.Creator<SubtitleInfo> CREATOR = new Parcelable.Creator<SubtitleInfo>() {
        @Override
        public SubtitleInfo createFromParcel(Parcel parcel) {
            return new SubtitleInfo(parcel);
        }

        @Override
        public SubtitleInfo[] newArray(int size) {
            return new SubtitleInfo[size];
        }
    };
    public String downloadUrl;
    public String lang;
    public String name;
    private String savePath;

    protected SubtitleInfo(Parcel parcel) {
        // The read order must match writeToParcel exactly: name, lang, downloadUrl, savePath; any
        // change in one order without the other would swap values between fields.
        this.name = parcel.readString();
        this.lang = parcel.readString();
        this.downloadUrl = parcel.readString();
        this.savePath = parcel.readString();
    }

    public String getSavePath() {
        return this.savePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.lang);
        parcel.writeString(this.downloadUrl);
        parcel.writeString(this.savePath);
    }
}
