/*
 * Recreates InvitedItem objects from a Parcel and allocates InvitedItem arrays for Android's
 * Parcelable mechanism. Both interface methods forward to the typed helpers below.
 */
package kr.co.sylatra.member.join.school.data;

import android.os.Parcel;
import android.os.Parcelable;

class InvitedItemCreator 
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
	 * The field order is set by the InvitedItem parcel constructor.
	 */
	public InvitedItem readItem(Parcel p) 
	{ 
		return new InvitedItem(p); 
	}

	public InvitedItem[] allocArray(int count) 
	{ 
		return new InvitedItem[count]; 
	}
}
