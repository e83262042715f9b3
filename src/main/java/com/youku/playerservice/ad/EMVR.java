/*
 * Carries a list of Stat entries through a Parcel: writeToParcel writes the list, and CREATOR
 * rebuilds the object through the Parcel constructor, which reads the list back with Stat's class
 * loader.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 广告VR事件
 */
public class EMVR implements Parcelable {
	public ArrayList<Stat> stats;

	public EMVR() {}

	public EMVR(Parcel in) {
		// A null list written by writeList comes back as null here.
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

	public static final Parcelable.Creator<EMVR> CREATOR = new Parcelable.Creator<EMVR>() {
		@Override
		public EMVR createFromParcel(Parcel in) {
			return new EMVR(in);
		}

		@Override
		public EMVR[] newArray(int size) {
			return new EMVR[size];
		}
	};
}
