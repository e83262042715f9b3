/*
 * Wraps the Stat list for one playback event. EventMonitor holds one of these each for start,
 * pause, finish and replay, and the parcel form is just that list.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EMPlay implements Parcelable{
	public ArrayList<Stat> stats;
	
	public EMPlay(){}

	public EMPlay(Parcel in){
		// Stat's class loader lets each tagged element be rebuilt; a null list comes back null.
		stats = in.readArrayList(Stat.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(stats);
	}
	
	public static final Parcelable.Creator<EMPlay> CREATOR = new Parcelable.Creator<EMPlay>() {
		@Override
		public EMPlay createFromParcel(Parcel in) {
			return new EMPlay(in);
		}

		@Override
		public EMPlay[] newArray(int size) {
			return new EMPlay[size];
		}
	};
}
