package kr.co.sylatra.member.join.school.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One department row of the school database (ZMODEPARTMENT) or of a search list. viewType is
 * the list row type.
 */
public class DepartmentItem implements Parcelable {
    public int viewType;
    public long schoolId;
    public long departmentId;
    public String name;
    public String shortName;
    public String innerDepartments;

    public static final Parcelable.Creator CREATOR = new DepartmentItemCreator();

    public DepartmentItem(int viewType, long schoolId, long departmentId, String name,
                          String shortName, String innerDepartments) {
        this(viewType, 0, schoolId, departmentId, name, shortName, innerDepartments);
    }

    public DepartmentItem(int viewType, int pk, long schoolId, long departmentId, String name,
                          String shortName, String innerDepartments) {
        this.viewType = viewType;
        this.schoolId = schoolId;
        this.departmentId = departmentId;
        this.name = name;
        this.shortName = shortName;
        this.innerDepartments = innerDepartments;
    }

    public DepartmentItem(Parcel in) {
        viewType = in.readInt();
        schoolId = in.readLong();
        departmentId = in.readLong();
        name = in.readString();
        shortName = in.readString();
        innerDepartments = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(viewType);
        out.writeLong(schoolId);
        out.writeLong(departmentId);
        out.writeString(name);
        out.writeString(shortName);
        out.writeString(innerDepartments);
    }
}
