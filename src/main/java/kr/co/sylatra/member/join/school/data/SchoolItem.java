package kr.co.sylatra.member.join.school.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One school row of the school database (ZMOSCHOOL) or of a search list. viewType selects the
 * list row: 0 = school with address and member count, 2 = the not-found row. mapId is the
 * member's own school line (schMapId) when the school comes from an invitation.
 */
public class SchoolItem implements Parcelable {
    public int viewType;
    public long schoolId;
    public int schoolType;
    public String name;
    public String shortName;
    public String address;
    public String imageName;
    public String webUrl;
    public String memberCount;
    public long mapId;

    public static final Parcelable.Creator CREATOR = new SchoolItemCreator();

    public SchoolItem(int viewType, String name) {
        this(viewType, 0, 0L, 0, name, "", "", "", "", "0");
    }

    public SchoolItem(int viewType, long schoolId, int schoolType, String name, String region,
                      String address, String founded, String webUrl) {
        this(viewType, 0, schoolId, schoolType, name, "", address, "", webUrl, "0");
    }

    public SchoolItem(int viewType, int pk, long schoolId, int schoolType, String name,
                      String shortName, String address, String imageName, String webUrl,
                      String memberCount) {
        this.viewType = viewType;
        this.schoolId = schoolId;
        this.schoolType = schoolType;
        this.name = name;
        this.shortName = shortName;
        this.address = address;
        this.imageName = imageName;
        this.webUrl = webUrl;
        this.memberCount = memberCount;
    }

    public SchoolItem(Parcel in) {
        viewType = in.readInt();
        schoolId = in.readLong();
        schoolType = in.readInt();
        name = in.readString();
        shortName = in.readString();
        address = in.readString();
        imageName = in.readString();
        webUrl = in.readString();
        memberCount = in.readString();
        mapId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(viewType);
        out.writeLong(schoolId);
        out.writeInt(schoolType);
        out.writeString(name);
        out.writeString(shortName);
        out.writeString(address);
        out.writeString(imageName);
        out.writeString(webUrl);
        out.writeString(memberCount);
        out.writeLong(mapId);
    }
}
