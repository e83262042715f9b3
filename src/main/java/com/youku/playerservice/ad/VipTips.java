/*
 * Holds four strings for a VIP tip and parcels them. The constructor reads them in the link,
 * label, tag, scm order that writeToParcel uses, not in field order.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class VipTips implements Parcelable{
	public String tag;
	public String link;
	public String label;
	public String scm;
	
	/**
	 * Any change to this order must be mirrored in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(link);
		dest.writeString(label);
		dest.writeString(tag);
		dest.writeString(scm);
	}

	public VipTips() {
		super();
	}

	public VipTips(Parcel in) {
		link = in.readString();
		label = in.readString();
		tag = in.readString();
		scm = in.readString();
	}
	
	public static final Creator<VipTips> CREATOR = new Creator<VipTips>() {

		@Override
		public VipTips[] newArray(int size) {
			return new VipTips[size];
		}

		@Override
		public VipTips createFromParcel(Parcel source) {
			return new VipTips(source);
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

}
