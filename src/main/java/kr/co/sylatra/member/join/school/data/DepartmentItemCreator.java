/*
 * Rebuilds DepartmentItem objects from a Parcel for Android's Parcelable mechanism. Both interface
 * methods forward to helpers typed as DepartmentItem rather than Object.
 */
package kr.co.sylatra.member.join.school.data;

import android.os.Parcel;
import android.os.Parcelable;

class DepartmentItemCreator 
	implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return allocArray(size);
	}

	public DepartmentItem readItem(Parcel p) 
	{ 
		return new DepartmentItem(p); 
	}

	/**
	 * The returned array has count slots, all null, for the framework to fill.
	 */
	public DepartmentItem[] allocArray(int count) 
	{ 
		return new DepartmentItem[count]; 
	}
}
