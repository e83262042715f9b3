/*
 * Carries the Stat list and ad id for an ad close, and parcels them in a fixed order: stats first,
 * then adId.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 广告关闭
 */
public class EMClose implements Parcelable{
	public ArrayList<Stat> stats;
	public String adId;
	
	public EMClose(){}
	
	public EMClose(Parcel in){
		// Must match writeToParcel's order. Stat's loader lets readArrayList rebuild each element,
		// and a null list that writeList wrote comes back null.
		stats = in.readArrayList(Stat.class.getClassLoader());
		adId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(stats);
		dest.writeString(adId);
	}

	public static final Parcelable.Creator<EMClose> CREATOR = new Parcelable.Creator<EMClose>() {
		@Override
		public EMClose createFromParcel(Parcel in) {
			return new EMClose(in);
		}

		@Override
		public EMClose[] newArray(int size) {
			return new EMClose[size];
		}
	};
}
