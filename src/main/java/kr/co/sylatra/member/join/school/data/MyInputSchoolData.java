/*
 * Carries one school entry (name, region, id, grade, title, year, since and a table of named long
 * extras) and can travel between Android components as a Parcelable. Both value constructors call
 * reset first, so unset strings are empty, numbers are 0 and extras is an empty table.
 * writeToParcel and readFromParcel use the same fixed field order, so the two must change
 * together.
 */
package kr.co.sylatra.member.join.school.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Hashtable;

public class MyInputSchoolData implements Parcelable {
    public String name;
    public String region;
    public String title;
    public int grade;
    public boolean checked;
    public int year;
    public long id;
    public long since;
    public Hashtable extras;

    public MyInputSchoolData(String name, String region, long id, int grade, boolean checked) {
        reset();
        this.name = name;
        this.region = region;
        this.id = id;
        this.grade = grade;
        this.checked = checked;
    }

    public MyInputSchoolData(String name, String region, long id, String title, long since,
                             int year) {
        reset();

        this.name = name;
        this.id = id;
        this.region = region;

        this.title = title;
        this.since = since;
        this.year = year;

        // Grade is derived only for years above 1900: year 2005 gives grade 1986, and a year of
        // 1900 or less leaves grade at 0.
        if (year > 1900)
            this.grade = year - 19;
    }

    public void reset() {
        name = "";
        region = "";
        title = "";
        grade = 0;
        checked = false;
        year = 0;
        id = 0;
        since = 0;
        extras = new Hashtable();
    }

    /**
     * The long is autoboxed to Long, which getExtra relies on when it casts.
     */
    public void putExtra(String name, long value) {
        extras.put(name, value);
    }

    /**
     * A missing name returns 0, so a stored 0 cannot be told apart from an absent key.
     */
    public long getExtra(String name) {
        if (extras.containsKey(name))
            return ((Long) extras.get(name)).longValue();
        else
            return 0;
    }

    /**
     * 여기부터는 parcelable 구현 부분이다.
     */
    public static final Parcelable.Creator CREATOR =
            new MyInputSchoolDataCreator();

    /**
     * reset is not called here; every field, including extras, comes from the parcel.
     */
    public MyInputSchoolData(Parcel readParcel) {
        readFromParcel(readParcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(region);
        parcel.writeString(title);
        parcel.writeInt(grade);
        // The boolean is written as 1 or 0 and read back by comparing with 1.
        parcel.writeInt(checked ? 1 : 0);
        parcel.writeInt(year);

        parcel.writeLong(id);
        parcel.writeLong(since);
        // The Hashtable goes through Java serialization, so its keys and values must be
        // serializable.
        parcel.writeSerializable(extras);
    }

    private void readFromParcel(Parcel parcel) {
        name = parcel.readString();
        region = parcel.readString();
        title = parcel.readString();
        grade = parcel.readInt();

        checked = 1 == parcel.readInt();
        year = parcel.readInt();

        id = parcel.readLong();
        since = parcel.readLong();
        extras = (Hashtable) parcel.readSerializable();
    }
}
