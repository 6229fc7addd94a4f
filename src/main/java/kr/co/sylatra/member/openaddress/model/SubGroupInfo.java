package kr.co.sylatra.member.openaddress.model;

/**
 * One sub group (team) of a group. subGroupName and subGroupJson start as null, unlike the string
 * fields in the other models. AddressComparator mode 4 ranks a null subGroupName as equal to any
 * other name.
 */
public class SubGroupInfo {
    private long groupId;
    public void setGroupId(long groupId) { this.groupId = groupId; }

    private long lastLineId;
    public void setLastLineId(long lastLineId) { this.lastLineId = lastLineId; }

    private long midKey;
    public void setMidKey(long midKey) { this.midKey=midKey; }

    private long insertTime;
    public void setInsertTime(long insertTime) { this.insertTime=insertTime; }

    private int subGroupCount;
    public void setSubGroupCount(int subGroupCount) { this.subGroupCount = subGroupCount; }

    private String subGroupJson;
    public void setSubGroupJson(String subGroupJson){ this.subGroupJson = subGroupJson; }

    private long subGroupId;
    public long getSubGroupId(){ return subGroupId; }
    public void setSubGroupId(long subGroupId){ this.subGroupId = subGroupId; }

    private long updateTime;
    public void setUpdateTime(long updateTime){this.updateTime=updateTime;}

    private String subGroupName;
    public String getSubGroupName(){ return subGroupName; }
    public void setSubGroupName(String subGroupName){ this.subGroupName = subGroupName; }
}
