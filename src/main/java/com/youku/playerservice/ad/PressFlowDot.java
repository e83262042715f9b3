/*
 * Holds a press time and URL for an ad. AdvInfo nests it in its own parcel.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class PressFlowDot implements Parcelable{
	public int pressTime;
	public String pressUrl;
	
	public PressFlowDot(){}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The URL is written before the time, the reverse of declaration order; the Parcel
		// constructor keeps this order.
		dest.writeString(pressUrl);
		dest.writeInt(pressTime);
	}
	
	public PressFlowDot(Parcel in){
		pressUrl = in.readString();
		pressTime = in.readInt();
	}
	
	public static final Parcelable.Creator<PressFlowDot> CREATOR = new Parcelable.Creator<PressFlowDot>() {
		@Override
		public PressFlowDot createFromParcel(Parcel in) {
			return new PressFlowDot(in);
		}

		@Override
		public PressFlowDot[] newArray(int size) {
			return new PressFlowDot[size];
		}
	};
}
