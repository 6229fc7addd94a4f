package kr.co.sylatra.member.openaddress.model;

import java.util.Vector;

public class Candidate extends OpenAddressMemberInfo {

    /**
     * Joins the entries with "|" and no trailing separator. For example, entries 3, 5, 7 give
     * "3|5|7", and no entries give "". Every element must be a Long, because the loop casts and
     * unboxes each one.
     */
    public String joinValues(){
        StringBuffer sBuf = new StringBuffer();
        int count = 0;
        for(Long l : (Vector<Long>) values){
            // member role 1 leaves out the excluded id
            if( getMemberRole() == 1 && excludeId == l.longValue() ) continue;
            if(count > 0) sBuf.append("|");
            sBuf.append(l);
            count++;
        }
        return sBuf.toString();
    }

    public void addEntry(long idx) { values.add(Long.valueOf(idx)); }
    /**
     * idx is boxed to Long, so this matches entries added by addEntry; an Integer holding the same
     * number would not match.
     */
    public boolean containsEntry(long idx) { return values.contains(idx); }

    private int index;
    public int getIndex(){ return index; }
    public void setIndex(int t){ index = t; }

    private int count;
    public int getCount(){ return count; }
    public void setCount(int t){ count = t; }

    private long excludeId;

    private int[] counts = new int[4];
    public int[] getCounts(){ return counts; }
    public void setCounts(int[] counts) { this.counts = counts; }

    private boolean sorted = false;
    private Vector values = new Vector();
    public Vector getValues(){ return values; }

    private Vector pending = new Vector();

    private boolean active = false;
    public boolean isActive(){ return active; }
    public void setActive(boolean active){ this.active = active; }

    /**
     * Copies only the member fields inherited from OpenAddressMemberInfo. values, counts, index,
     * count and active on this Candidate keep their current values.
     */
    public void copyFrom( OpenAddressMemberInfo src ) {
        this.setPriority(src.getPriority());
        this.setLevel(src.getLevel());
        this.setTitle(src.getTitle());
        this.setSize(src.getSize());
        this.setDelay(src.getDelay());
        this.setZone(src.getZone());
        this.setStamp(src.getStamp());
        this.setDistance(src.getDistance());
        this.setScore(src.getScore());
        this.setOwnerType(src.getOwnerType());
        this.setMemberRole(src.getMemberRole());
        this.setMaxCount(src.getMaxCount());
        this.setMinCount(src.getMinCount());
        this.setPageIndex(src.getPageIndex());
        this.setPageSize(src.getPageSize());
        this.setSortType(src.getSortType());
        this.setViewMode(src.getViewMode());
        this.setKeyword(src.getKeyword());
        this.setDescription(src.getDescription());
        this.setStartTime(src.getStartTime());
        this.setEndTime(src.getEndTime());
        this.setOptions(src.getOptions());
        this.setSubtitle(src.getSubtitle());
        this.setTotalCount(src.getTotalCount());
        this.setProfileJson(src.getProfileJson());
    }

    // Names the list, the group screens and the profile screens use for the member columns.
    private int flags = 0;
    public int getFlags() { return flags; }
    public void setFlags(int flags) { this.flags = flags; }
    public int getType() { return getMaxCount(); }
    /** The phone-open flag (setPhoneOpenFlag): 1 lets a matched partner call or chat directly. */
    public int getAccessType() { return getViewMode(); }
    public void setSortIndex(int v) { setMaxCount(v); }
    public void setRetryCount(int v) { setMaxCount(v); }
    public int getJoinFlag() { return getMinCount(); }
    public void setSortMode(int v) { setMinCount(v); }
    public void setPermissionLevel(int v) { setMinCount(v); }
    public void setLockFlag(int v) { setSortType(v); }
    public void setGenderCode(int v) { setSortType(v); }
    public void setMaxRetry(int v) { setPageIndex(v); }
    public void setHiddenFlag(int v) { setPageSize(v); }
    public void setDepth(int v) { setPageSize(v); }
    public int getStatus() { return getMemberRole(); }
    public void setStatus(int v) { setMemberRole(v); }
    public int getState() { return getMemberRole(); }
    public int getRating() { return getOwnerType(); }
    public int getRelation() { return getOwnerType(); }
    public int getRelationType() { return getOwnerType(); }
    public int getFriendState() { return getOwnerType(); }
    public int getGroup() { return getOwnerType(); }
    public int getGroupCode() { return getOwnerType(); }
    public int getGroupId() { return getOwnerType(); }
    public String getTalkText() { return getTalk(); }
    public long getLastSeen() { return getLineId(); }
    public int getMemberType() { return getMemberFlag(); }
    public void setOpenFlag(int v) { setViewMode(v); }
    public void setMemo(String v) { setKeyword(v); }
    public void setDisplayName(String v) { setKeyword(v); }
    public void setTimestamp(long v) { setStartTime(v); }
    public void setTimestamp(int v) { setStartTime(v); }
    public long getLastVisit() { return getStartTime(); }
    public long getLastAccess() { return getEndTime(); }
    public long getLastUpdate() { return getTotalCount(); }
    public String getSchoolCode() { return getPhone(); }
    public String getPostal() { return getFaceThumbPath(); }
    public String getProfileImage() { return getFaceImagePath(); }
    public String getProfilePhoto() { return getFaceImagePath(); }
    public void setThumbPath(String v) { if (v != null && v.length() > 0) setProfileJson(v); }
    public void setKind(int v) { setEntryType(v); }
    public void setSourceType(int v) { setEntryType(v); }
    public void setEnabled(int v) { setEntryType(v); }
    public void setExcludeId(int v) { excludeId = v; }
    public void setRank(int v) { setPriority(v); }
    public void setSortKey(int v) { setPriority(v); }
    public Paging getPaging() { return getOptions(); }
    public void setPaging(Paging p) { setOptions(p); }
    public Paging getOwnerInfo() { return getOptions(); }
    public void setMemberInfo(OpenAddressMemberInfo info) { copyFrom(info); }
    /** Shared schools: one entry a school id. */
    public int getRelationCount() { return values.size(); }
    public int[] getSchoolFlags() { return counts; }
    public int[] getPermissions() { return counts; }
    public boolean isPinned() { return isActive(); }

    /** The "bgImage" key of the profile JSON, "" when absent. */
    public String getBackgroundImage() {
        try { return new org.json.JSONObject(getProfileJson()).optString("bgImage", ""); } catch (Exception e) { return ""; }
    }

    private int albumImage = 0;
    public void setAlbumImage(int v) { albumImage = v; }
    private int viewCount = 0;
    public int getViewCount() { return viewCount; }
    public void setViewCount(int v) { viewCount = v; }
}
