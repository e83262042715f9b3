/*
 * A single tracking entry made of string U, a parameter string and an int statType. AdvInfo and
 * the event classes collect these in lists and parcel them.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class Stat implements Parcelable{
	public String U;
	public String param;
	public int statType;
	
	public Stat(){}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings come first and the int comes last; the Parcel constructor reads them back in
		// this order.
		dest.writeString(U);
		dest.writeString(param);
		dest.writeInt(statType);
	}

	public Stat(Parcel in){
		U = in.readString();
		param = in.readString();
		statType = in.readInt();
	}
	
	public static final Parcelable.Creator<Stat> CREATOR = new Parcelable.Creator<Stat>() {
		@Override
		public Stat createFromParcel(Parcel in) {
			return new Stat(in);
		}

		@Override
		public Stat[] newArray(int size) {
			return new Stat[size];
		}
	};
}
