/*
 * Parcelable holder for the next video's trailer flag, item code, sequence number and title,
 * written and read field by field in one fixed order.
 */
package com.youku.player.module;

import android.os.Parcel;
import android.os.Parcelable;

public class NextVideoInfo implements Parcelable {

	public boolean isIsTrailer() {
		return this.mIsTrailer;
	}
	public boolean mIsTrailer;

	public String getItemCode() {
		return this.mItemCode;
	}
	public String mItemCode;

	public int getVideoSeq() {
		return this.mShowVideoseq;
	}
	public int mShowVideoseq;

	public String getTitle() {
		return this.mTitle;
	}
	public String mTitle;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing either order alone
	 * would hand values to the wrong fields.
	 */
	protected NextVideoInfo(Parcel in) {
		this.mIsTrailer = (in.readByte() != 0);
		this.mItemCode = in.readString();
		this.mShowVideoseq = in.readInt();
		this.mTitle = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean travels as one byte, 1 or 0, and is read back as true for any nonzero byte.
		dest.writeByte((byte) (mIsTrailer ? 1 : 0));
		dest.writeString(mItemCode);
		dest.writeInt(mShowVideoseq);
		dest.writeString(mTitle);
	}

	public static final Parcelable.Creator<NextVideoInfo> CREATOR = new Parcelable.Creator<NextVideoInfo>() {
		@Override
		public NextVideoInfo createFromParcel(Parcel in) {
			return new NextVideoInfo(in);
		}

		@Override
		public NextVideoInfo[] newArray(int size) {
			return new NextVideoInfo[size];
		}
	};
}
