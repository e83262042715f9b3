/*
 * Carries a subtitle's name, language and download URL so it can be passed through an Android
 * Parcel. writeToParcel writes the three strings in the order name, lang, downloadUrl, and CREATOR
 * reads them back in that same order into the constructor, so the two must change together. Each
 * parcel-related method first asks AndroidInstantRuntime whether $ipChange handles its key; if so,
 * it returns that dispatch's result instead of running its own body.
 */
package com.dalroria.android.playback.download.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SubtitleInfo implements Parcelable {
    private static transient IpChange $ipChange;
    public static final Parcelable.Creator<SubtitleInfo> CREATOR = new Parcelable.Creator() {
        private static transient IpChange $ipChange;

        @Override // android.os.Parcelable.Creator
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public Object[] newArray(int i) {
            return arrayOf(i);
        }

        // The three readString calls run left to right, which matches the constructor's name,
        // lang, downloadUrl parameter order and the write order.
        public SubtitleInfo fromParcel(Parcel parcel) {
            return AndroidInstantRuntime.support($ipChange, "15152") ? (SubtitleInfo) $ipChange.ipc$dispatch("15152", new Object[]{this, parcel}) : new SubtitleInfo(parcel.readString(), parcel.readString(), parcel.readString());
        }

        public SubtitleInfo[] arrayOf(int i) {
            return AndroidInstantRuntime.support($ipChange, "15157") ? (SubtitleInfo[]) $ipChange.ipc$dispatch("15157", new Object[]{this, Integer.valueOf(i)}) : new SubtitleInfo[i];
        }
    };
    public String downloadUrl;
    public String lang;
    public String name;

    public SubtitleInfo(String name, String lang, String downloadUrl) {
        this.name = name;
        this.lang = lang;
        this.downloadUrl = downloadUrl;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Zero flags no special contents, such as file descriptors, in the parcel.
        return AndroidInstantRuntime.support($ipChange, "15169") ? ((Integer) $ipChange.ipc$dispatch("15169", new Object[]{this})).intValue() : 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // When a handler is present, the dispatch handles the write, and none of the fields below
        // are written here.
        if (AndroidInstantRuntime.support($ipChange, "15173")) {
            $ipChange.ipc$dispatch("15173", new Object[]{this, parcel, Integer.valueOf(i)});
            return;
        }
        parcel.writeString(this.name);
        parcel.writeString(this.lang);
        parcel.writeString(this.downloadUrl);
    }
}
