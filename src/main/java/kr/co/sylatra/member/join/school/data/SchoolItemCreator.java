/*
 * Recreates SchoolItem objects from a Parcel and allocates SchoolItem arrays for Android's
 * Parcelable mechanism, forwarding both interface methods to typed helpers.
 */
package kr.co.sylatra.member.join.school.data;

import android.os.Parcel;
import android.os.Parcelable;

class SchoolItemCreator 
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return allocArray(size);
	}

	/**
	 * The SchoolItem parcel constructor decides the read order.
	 */
	public SchoolItem readItem(Parcel p) 
	{ 
		return new SchoolItem(p); 
	}

	public SchoolItem[] allocArray(int count) 
	{ 
		return new SchoolItem[count]; 
	}
}
