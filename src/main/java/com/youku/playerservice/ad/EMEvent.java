/*
 * Holds one ad event (an int T, a time, a URL, a parameter string and its Stat list) as a
 * Parcelable whose constructor reads back exactly what writeToParcel wrote.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EMEvent implements Parcelable{
	public int T;
	public int time;
	public String eventUrl;
	public String eventParam;
	public ArrayList<Stat> stats;
	
	public EMEvent(){}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(T);
		dest.writeInt(time);
		// writeTypedList stores no class name per element, so each element must be a Stat, and the
		// reader must use Stat.CREATOR. Note that the list sits between time and eventUrl.
		dest.writeTypedList(stats);
		dest.writeString(eventUrl);
		dest.writeString(eventParam);
	}
	
	protected EMEvent(Parcel in) {
		T = in.readInt();
		time = in.readInt();
		stats = in.createTypedArrayList(Stat.CREATOR);
		eventUrl = in.readString();
		eventParam = in.readString();
	}
	
	public static final Parcelable.Creator<EMEvent> CREATOR = new Parcelable.Creator<EMEvent>() {
		@Override
		public EMEvent createFromParcel(Parcel in) {
			return new EMEvent(in);
		}

		@Override
		public EMEvent[] newArray(int size) {
			return new EMEvent[size];
		}
	};
	
}
