/*
 * Holds skip data for an ad (an int T, a Stat list, a URL and a parameter string) as a Parcelable
 * written and read in that order.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 广告跳过
 */
public class EMSkip implements Parcelable{
	public int T;
	public ArrayList<Stat> stats;
	public String eventUrl;
	public String eventParam;
	
	public EMSkip(){}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(T);
		dest.writeList(stats);
		dest.writeString(eventUrl);
		dest.writeString(eventParam);
	}
	
	/**
	 * Reads in writeToParcel's order. The int comes first, so moving T in either method would
	 * shift every read after it.
	 */
	public EMSkip(Parcel in){
		T = in.readInt();
		stats = in.readArrayList(Stat.class.getClassLoader());
		eventUrl = in.readString();
		eventParam = in.readString();
	}
	
	public static final Parcelable.Creator<EMSkip> CREATOR = new Parcelable.Creator<EMSkip>() {
		@Override
		public EMSkip createFromParcel(Parcel in) {
			return new EMSkip(in);
		}

		@Override
		public EMSkip[] newArray(int size) {
			return new EMSkip[size];
		}
	};
}
