/*
 * Extends the shared member record with a Vector of Long ids, a four-slot count array and an
 * active flag. It also adds many alias accessors that read or write inherited member columns under
 * the names other screens use. copyFrom loads the inherited columns from another member record and
 * leaves Candidate's own fields alone. joinValues turns the id list into a pipe-separated string,
 * and isPinned exposes the active flag that AddressComparator mode 0 sorts on. Because many
 * aliases share one column, writing through one alias changes what the others return.
 */
package kr.co.sylatra.member.openaddress.model;

import java.util.Vector;

public class Candidate extends OpenAddressMemberInfo {

    /**
     * Builds "a|b|c" from values in list order, skipping excludeId only while the delete flag is
     * 1. Example: values 3, 7, 9 with excludeId 7 give "3|9" when the flag is 1 and "3|7|9"
     * otherwise. An empty list gives "".
     */
    public String joinValues(){
        StringBuffer sBuf = new StringBuffer();
        int count = 0;
        // Each element must be a Long or the loop throws ClassCastException; addEntry adds only
        // Longs, but getValues hands the Vector itself to callers.
        for(Long l : (Vector<Long>) values){
            // delete flag 1 leaves out the excluded id
            if( getDeleteFlag() == 1 && excludeId == l.longValue() ) continue;
            // count, not the loop position, decides the separator, so a skipped first id leaves no
            // leading "|".
            if(count > 0) sBuf.append("|");
            sBuf.append(l);
            count++;
        }
        return sBuf.toString();
    }

    public void addEntry(long idx) { values.add(Long.valueOf(idx)); }
    /**
     * idx is boxed to Long, so contains matches stored ids by value through Long.equals.
     */
    public boolean containsEntry(long idx) { return values.contains(idx); }

    private int index;
    public int getIndex(){ return index; }
    public void setIndex(int t){ index = t; }

    private int count;
    public int getCount(){ return count; }
    public void setCount(int t){ count = t; }

    /**
     * Set only through setExcludeId (an int widened to long) and read only by joinValues.
     */
    private long excludeId;

    /**
     * getCounts, getSchoolFlags and getPermissions all return this same array, so a caller's write
     * into it shows through the other two. setCounts swaps in a new array.
     */
    private int[] counts = new int[4];
    public int[] getCounts(){ return counts; }
    public void setCounts(int[] counts) { this.counts = counts; }

    private boolean sorted = false;
    private Vector values = new Vector();
    public Vector getValues(){ return values; }

    private Vector pending = new Vector();

    /**
     * isPinned returns this flag, so setActive(true) moves the row ahead of unpinned ones in
     * AddressComparator mode 0.
     */
    private boolean active = false;
    public boolean isActive(){ return active; }
    public void setActive(boolean active){ this.active = active; }

    /**
     * Overwrites only the inherited columns listed, with the phone number taken from
     * src.getPhone(). values, counts, active, index, count, flags and excludeId stay as they were.
     */
    public void copyFrom( OpenAddressMemberInfo src ) {
        this.setPriority(src.getPriority());
        this.setEntryType(src.getEntryType());
        this.setSchoolList(src.getSchoolList());
        this.setMidKey(src.getMidKey());
        this.setPhoneNumber(src.getPhone());
        this.setName(src.getName());
        this.setBirthYear(src.getBirthYear());
        this.setMemberFlag(src.getMemberFlag());
        this.setLineId(src.getLineId());
        this.setFriendType(src.getFriendType());
        this.setDeleteFlag(src.getDeleteFlag());
        this.setAuthFlag(src.getAuthFlag());
        this.setJoinFlag(src.getJoinFlag());
        this.setReqFlag(src.getReqFlag());
        this.setResFlag(src.getResFlag());
        this.setInviteFlag(src.getInviteFlag());
        this.setPhoneOpenFlag(src.getPhoneOpenFlag());
        this.setCountyNumber(src.getCountyNumber());
        this.setDescription(src.getDescription());
        this.setInsertTime(src.getInsertTime());
        this.setUpdateTime(src.getUpdateTime());
        this.setOptions(src.getOptions());
        this.setGroupList(src.getGroupList());
        this.setAlbumUpdateTime(src.getAlbumUpdateTime());
        this.setProfileJson(src.getProfileJson());
    }

    // Names the list, the group screens and the profile screens use for the member columns.
    private int flags = 0;
    public int getFlags() { return flags; }
    public void setFlags(int flags) { this.flags = flags; }
    public int getType() { return getAuthFlag(); }
    /** The phone-open flag (setPhoneOpenFlag): 1 lets a matched partner call or chat directly. */
    public int getAccessType() { return getPhoneOpenFlag(); }
    /**
     * setSortIndex and setRetryCount both write the auth flag that getType reads, so the later of
     * the two wins; the other setter pairs below share columns the same way.
     */
    public void setSortIndex(int v) { setAuthFlag(v); }
    public void setRetryCount(int v) { setAuthFlag(v); }
    public void setSortMode(int v) { setJoinFlag(v); }
    public void setPermissionLevel(int v) { setJoinFlag(v); }
    public void setLockFlag(int v) { setInviteFlag(v); }
    public void setGenderCode(int v) { setInviteFlag(v); }
    public void setMaxRetry(int v) { setReqFlag(v); }
    public void setHiddenFlag(int v) { setResFlag(v); }
    public void setDepth(int v) { setResFlag(v); }
    public int getStatus() { return getDeleteFlag(); }
    public void setStatus(int v) { setDeleteFlag(v); }
    public int getState() { return getDeleteFlag(); }
    /**
     * These seven getters all return the inherited friend type, so they never differ from each
     * other.
     */
    public int getRating() { return getFriendType(); }
    public int getRelation() { return getFriendType(); }
    public int getRelationType() { return getFriendType(); }
    public int getFriendState() { return getFriendType(); }
    public int getGroup() { return getFriendType(); }
    public int getGroupCode() { return getFriendType(); }
    public int getGroupId() { return getFriendType(); }
    public String getTalkText() { return getTalk(); }
    public long getLastSeen() { return getLineId(); }
    public int getMemberType() { return getMemberFlag(); }
    public void setOpenFlag(int v) { setPhoneOpenFlag(v); }
    public void setMemo(String v) { setCountyNumber(v); }
    public void setDisplayName(String v) { setCountyNumber(v); }
    public void setTimestamp(long v) { setInsertTime(v); }
    public void setTimestamp(int v) { setInsertTime(v); }
    public long getLastVisit() { return getInsertTime(); }
    public long getLastAccess() { return getUpdateTime(); }
    public long getLastUpdate() { return getAlbumUpdateTime(); }
    public String getSchoolCode() { return getPhone(); }
    public String getPostal() { return getFaceThumbPath(); }
    public String getProfileImage() { return getFaceImagePath(); }
    public String getProfilePhoto() { return getFaceImagePath(); }
    /**
     * A null or empty path is ignored, and the current profile JSON stays.
     */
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
        // Any failure, such as a null or malformed profile JSON, is caught and yields "".
        try { return new org.json.JSONObject(getProfileJson()).optString("bgImage", ""); } catch (Exception e) { return ""; }
    }

    private int albumImage = 0;
    public void setAlbumImage(int v) { albumImage = v; }
    private int viewCount = 0;
    public int getViewCount() { return viewCount; }
    public void setViewCount(int v) { viewCount = v; }
}
