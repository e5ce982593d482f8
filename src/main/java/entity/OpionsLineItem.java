/*
 * A trend-line point that can be passed between Android components as a Parcelable. writeToParcel
 * and the private Parcel constructor must keep the same field order.
 */
package entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point of a trend line: its time, its index value and whether it is a marked peak.
 */
public class OpionsLineItem implements Parcelable {
	private boolean mark;
	private String time;
	private String index;

	public OpionsLineItem() {
	}

	private OpionsLineItem(Parcel in) {
		// The boolean travels as an int, 1 for true and 0 otherwise, matching writeToParcel.
		mark = in.readInt() == 1;
		time = in.readString();
		index = in.readString();
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	@Override
	public int describeContents() {
		// 0 means the object holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mark ? 1 : 0);
		dest.writeString(time);
		dest.writeString(index);
	}

	/**
	 * Android needs this static CREATOR field to rebuild items, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<OpionsLineItem> CREATOR = new Parcelable.Creator<OpionsLineItem>() {
		@Override
		public OpionsLineItem createFromParcel(Parcel in) {
			return new OpionsLineItem(in);
		}

		@Override
		public OpionsLineItem[] newArray(int size) {
			return new OpionsLineItem[size];
		}
	};
}
