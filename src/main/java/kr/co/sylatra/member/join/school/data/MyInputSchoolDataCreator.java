/*
 * The object behind MyInputSchoolData.CREATOR: it rebuilds instances through the parcel
 * constructor and allocates typed arrays. The interface methods forward to these typed helpers.
 */
package kr.co.sylatra.member.join.school.data;

import android.os.Parcel;
import android.os.Parcelable;

class MyInputSchoolDataCreator 
	implements Parcelable.Creator {

	public MyInputSchoolData readItem(Parcel p) 
	{ 
		return new MyInputSchoolData(p); 
	}

	public MyInputSchoolData[] allocArray(int count) 
	{ 
		return new MyInputSchoolData[count]; 
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return allocArray(size);
	}

}
