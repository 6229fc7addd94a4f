package kr.co.sylatra.member.join.school.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the school invitation list (inviteList of the invite-list reply). schoolMapId is
 * the inviter's school line; its first digit is the school type. birthYear is the invited
 * birthday value (year x 10 + early-entrance flag), schoolYear the school year (schYear).
 * photo, photoRequested and deletable are list state and are not parcelled.
 */
public class InvitedItem implements Parcelable {
    public int lineId;
    public long midKey;
    public String inviterName;
    public String photoUrl;
    public int birthYear;
    public int schoolYear;
    public long schoolId;
    public long schoolMapId;
    public String schoolName;
    public String address;
    public long departmentId;
    public String departmentName;
    public String departmentSub;
    public int memberCount;

    public Bitmap photo;
    public boolean photoRequested;
    public boolean deletable;

    public static final Parcelable.Creator CREATOR = new InvitedItemCreator();

    public InvitedItem(int lineId, long midKey, String memberName, String imageName, int birthday,
                       int schYear, int memberFlag, long insertTime, int schFriendCnt, long schId,
                       long schMapId, String schName, String schShortName, String schAddr,
                       long schDeptId, String schDeptName, String schDeptShortName,
                       int schMemberCnt) {
        this.lineId = lineId;
        this.midKey = midKey;
        this.inviterName = memberName;
        this.photoUrl = imageName;
        this.birthYear = birthday;
        this.schoolYear = schYear;
        this.schoolId = schId;
        this.schoolMapId = schMapId;
        this.schoolName = schName;
        this.address = schAddr;
        this.departmentId = schDeptId;
        this.departmentName = schDeptName;
        this.departmentSub = schDeptShortName;
        this.memberCount = schMemberCnt;
    }

    public InvitedItem(Parcel in) {
        lineId = in.readInt();
        midKey = in.readLong();
        inviterName = in.readString();
        photoUrl = in.readString();
        birthYear = in.readInt();
        schoolYear = in.readInt();
        schoolId = in.readLong();
        schoolMapId = in.readLong();
        schoolName = in.readString();
        address = in.readString();
        departmentId = in.readLong();
        departmentName = in.readString();
        departmentSub = in.readString();
        memberCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(lineId);
        out.writeLong(midKey);
        out.writeString(inviterName);
        out.writeString(photoUrl);
        out.writeInt(birthYear);
        out.writeInt(schoolYear);
        out.writeLong(schoolId);
        out.writeLong(schoolMapId);
        out.writeString(schoolName);
        out.writeString(address);
        out.writeLong(departmentId);
        out.writeString(departmentName);
        out.writeString(departmentSub);
        out.writeInt(memberCount);
    }
}
