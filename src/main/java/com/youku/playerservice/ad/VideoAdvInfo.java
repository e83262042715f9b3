/*
 * Carries ad response fields: pre-roll and pause ad lists, ad types, a request id, an error code,
 * and optional flow and VIP tip objects. It implements Parcelable so it can be passed between
 * Android components. The Parcel constructor reads fields in the same order that writeToParcel
 * writes them, so the two must always change together.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoAdvInfo extends BaseAdvInfo implements Parcelable {
	public String pid;
	public String jsUrl;
	public ArrayList<AdvInfo> preRollAdvs;
	public String title;
	public String subtitle;
	public String adUrl;
	public ArrayList<AdvInfo> pauseAdvs;
	public ArrayList<Integer> adTypes;
	public int adType;		
	public String reqId;		
	public FlowExp flowExp;

	/**
	 * Kept as a plain int and written alongside adType, so it survives the parcel round trip.
	 */
	public int errorCode;		// the error code for this video info
	public VipTips vipTips;

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<VideoAdvInfo> CREATOR = new Creator<VideoAdvInfo>() {

		@Override
		public VideoAdvInfo[] newArray(int size) {
			return new VideoAdvInfo[size];
		}

		@Override
		public VideoAdvInfo createFromParcel(Parcel source) {
			return new VideoAdvInfo(source);
		}

	};

	/**
	 * The write order here is the wire format. Strings, lists and ints are read back by position,
	 * so adding or reordering a write without matching the constructor shifts every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pid);
		dest.writeString(jsUrl);
		dest.writeList(preRollAdvs);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeString(adUrl);
		dest.writeList(pauseAdvs);
		dest.writeList(adTypes);
		dest.writeString(reqId);
		dest.writeInt(this.adType);
		dest.writeInt(errorCode);
		dest.writeParcelable(flowExp, PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(vipTips, PARCELABLE_WRITE_RETURN_VALUE);
	}

	public VideoAdvInfo() {
		super();
	}

	/**
	 * super(source) consumes its part of the parcel before this class reads its own fields.
	 */
	public VideoAdvInfo(Parcel source) {
		super(source);
		pid = source.readString();
		jsUrl = source.readString();
		// readArrayList needs AdvInfo's class loader to rebuild the elements; a list written as
		// null comes back as null.
		preRollAdvs = source.readArrayList(AdvInfo.class.getClassLoader());
		title = source.readString();
		subtitle = source.readString();
		adUrl = source.readString();
		pauseAdvs = source.readArrayList(AdvInfo.class.getClassLoader());
		adTypes = source.readArrayList(Integer.class.getClassLoader());
		reqId = source.readString();
		adType = source.readInt();
		errorCode = source.readInt();
		flowExp = source.readParcelable(FlowExp.class.getClassLoader());
		vipTips = source.readParcelable(VipTips.class.getClassLoader());
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{VideoAdvInfo: id=" + id).append(",P=").append(pid)
				.append(",REQID=").append(reqId).append("}");
		// Appends the identity hash in hex so that log lines can tell apart objects sharing the
		// same ids.
		sb.append("@").append(Integer.toHexString(hashCode()));

		return sb.toString();
	}
}
