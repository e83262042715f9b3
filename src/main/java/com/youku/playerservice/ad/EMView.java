/*
 * Holds an ad view's id, title, Stat list and vid as a Parcelable whose constructor mirrors
 * writeToParcel.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EMView implements Parcelable{
	public String title;
	public ArrayList<Stat> stats;
	public String adId;
	public String vid;
	
	public EMView(){}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// adId goes first on the wire even though title is declared first; the constructor follows
		// this write order, not the order of the declarations.
		dest.writeString(adId);
		dest.writeString(title);
		dest.writeList(stats);
		dest.writeString(vid);
	}

	public EMView(Parcel in){
		adId = in.readString();
		title = in.readString();
		stats = in.readArrayList(Stat.class.getClassLoader());
		vid = in.readString();
	}
	
	public static final Parcelable.Creator<EMView> CREATOR = new Parcelable.Creator<EMView>() {
		@Override
		public EMView createFromParcel(Parcel in) {
			return new EMView(in);
		}

		@Override
		public EMView[] newArray(int size) {
			return new EMView[size];
		}
	};
}
