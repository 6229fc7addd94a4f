/*
 * Holds one group entry as a flat record of private fields with getters and setters; strings start
 * as "" and numbers as 0. It is filled either field by field through setters or in one pass from
 * an OpenAddressItem by the copying constructor. Some setters write a field under another name:
 * setInviteType writes groupKind, setLastTimestamp writes limit and setMemberName writes tag.
 * Those pairs overwrite each other and the last call wins. AddressComparator mode 3 reads
 * getOffset to order entries, larger offsets first.
 */
package kr.co.sylatra.member.openaddress.model;

public class AddressInfo {

    /**
     * Leaves every field at its default; the caller fills it through the setters.
     */
    public AddressInfo(){};

    /**
     * 신규 시퀀스
     * @param seq
     */
    public AddressInfo( int seq ) { this.displayType = seq; }

    /**
     * 주소 아이템에서 갱신
     * @param src
     */
    public AddressInfo(OpenAddressItem src) {
        // Copies a fixed set of fields from src in one pass. address, postal, offset, tag,
        // displayType and every other field not assigned below keep their defaults. Both name and
        // groupName take src.getName().
        this.deleteFlag = src.getStatus();
        this.adminLineId = src.getAdminLineId();
        this.adminMid = src.getAdminId();
        this.authType = src.getAuthType();
        this.name = src.getName();
        // groupId takes src.getId(), while src.getGroupId() goes to stamp a few lines down.
        this.groupId = src.getId();
        this.joinType = src.getJoinType();
        this.groupKind = src.getKind();
        this.memberCount = src.getMemberTotal();
        this.groupEmail = src.getEmail();
        this.groupName = src.getName();
        this.stamp = src.getGroupId();
        this.groupText = src.getText();
        this.flags = src.getFlags();
        // insertTime, updateTime and limit come from getLastUpdate, getMemberCount and
        // getRecentTime respectively.
        this.insertTime = src.getLastUpdate();
        this.updateTime = src.getMemberCount();
        this.limit = src.getRecentTime();
        this.sortOrder = src.getSortOrder();
    }

    // 삭제 플래그
    private int deleteFlag = 0;
    public int getDeleteFlag() {
        return deleteFlag;
    }
    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag=deleteFlag;
    }

    // 관리자 라인 아이디
    private long adminLineId = 0;
    public long getAdminLineId() {
        return adminLineId;
    }
    public void setAdminLineId(long adminLineId) {
        this.adminLineId=adminLineId;
    }

    // 관리자 mid
    private long adminMid = 0;
    public long getAdminMid() {
        return adminMid;
    }
    public void setAdminMid(long adminMid) {
        this.adminMid=adminMid;
    }

    // 인증 타입
    private int authType = 0;
    public int getAuthType() {
        return authType;
    }
    public void setAuthType(int authType) {
        this.authType=authType;
    }

    // 이름
    private String name = "";
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name=name;
    }

    // 그룹 아이디
    private long groupId = 0;
    public long getGroupId() {
        return groupId;
    }
    public void setGroupId(long groupId) {
        this.groupId=groupId;
    }

    // 가입 타입
    private int joinType = 0;
    public int getJoinType() {
        return joinType;
    }
    public void setJoinType(int joinType) {
        this.joinType=joinType;
    }

    // 주소
    private String address = "";
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address=address;
    }

    // 그룹 종류
    private int groupKind = 0;
    /**
     * For an invited group this returns the invite type, since setInviteType writes this same
     * field.
     */
    public int getGroupKind() {
        return groupKind;
    }
    public void setGroupKind(int groupKind) {
        this.groupKind=groupKind;
    }

    // 회원 수
    private int memberCount = 0;
    public int getMemberCount() {
        return memberCount;
    }
    public void setMemberCount(int memberCount) {
        this.memberCount=memberCount;
    }

    // 그룹 이메일
    private String groupEmail = "";
    public String getGroupEmail(){
        return groupEmail;
    }
    public void setGroupEmail(String groupEmail){ this.groupEmail=groupEmail; }

    // 그룹 이름
    private String groupName = "";
    public String getGroupName(){
        return groupName;
    }
    public void setGroupName(String groupName){ this.groupName=groupName; }

    // 간인
    private long stamp = 0;
    public long getStamp() {
        return stamp;
    }
    public void setStamp(long stamp) {
        this.stamp=stamp;
    }

    // 그룹 소개글
    private String groupText = "";
    public String getGroupText(){ return groupText; }
    public void setGroupText(String groupText) {
        this.groupText=groupText;
    }

    // 플래그
    private int flags = 0;
    public int getFlags() {
        return flags;
    }
    public void setFlags(int flags) {
        this.flags=flags;
    }

    // 우편번호
    private String postal = "";
    public String getPostal(){
        return postal;
    }
    public void setPostal(String postal){ this.postal=postal; }

    // 등록 시간
    private long insertTime = 0;
    public long getInsertTime() {
        return insertTime;
    }
    public void setInsertTime(long insertTime) {
        this.insertTime=insertTime;
    }

    // 갱신 시간
    private long updateTime = 0;
    public long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime=updateTime;
    }

    /**
     * Only setOffset writes this; AddressComparator mode 3 sorts by it in descending order.
     */
    private long offset = 0;
    public long getOffset(){ return offset; }
    public void setOffset(long data){ this.offset = data; }

    /**
     * Written both by the copying constructor (from getRecentTime) and by setLastTimestamp;
     * whichever runs later decides what getLimit returns.
     */
    private long limit = 0;
    public long getLimit(){ return limit; }
    public void setLimit(long data){ this.limit = data; }

    private long sortOrder = 0;

    // 버전
    private int version = 0;
    public void setVersion(int version) {
        this.version=version;
    }

    // 레이블
    private String label = "";
    public void setLabel(String data){ this.label = data; }

    private int mode = 0;
    public void setMode(int mode) { this.mode=mode; }

    // 태그
    private String tag = "";
    public String getTag(){
        return tag;
    }
    public void setTag(String tag){ this.tag=tag; }

    private String note = "";
    public void setNote(String note){ this.note =note; }

    private long duration = 0;
    public void setDuration(long duration){ this.duration=duration; }

    private String title = "";
    public void setTitle(String title){ this.title=title; }

    private boolean enabled = false;
    public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled=enabled;
    }

    private boolean selected = false;

    private int type = 0;
    public int getType() { return type; }
    public void setType(int type) {
        this.type=type;
    }

    private long lineId = 0;
    public void setLineId(long lineId) { this.lineId = lineId; }

    private long subGroupId = 0;
    public long getSubGroupId() { return subGroupId; }
    public void setSubGroupId(long subGroupId) { this.subGroupId=subGroupId; }

    private String subGroupName = "";
    public void setSubGroupName(String subGroupName){ this.subGroupName=subGroupName; }

    /**
     * Only AddressInfo(int) and setDisplayType write this; the other constructors leave it at 0.
     */
    private int displayType = 0;
    public int getDisplayType() { return displayType; }
    public void setDisplayType(int displayType) { this.displayType=displayType; }

    private long weight = 0;
    public void setWeight(long weight) { this.weight = weight; }

    // Names the parser, the board and the group screens use. An invited group keeps its invite
    // type in groupKind; the admin's (or inviter's) name is kept in tag.
    public void setInviteType(int v) { groupKind = v; }
    public void setLastTimestamp(long v) { limit = v; }

    // The group's own JSON and the admin's (or inviter's) simple profile.
    private long newTime, joinTime, midKey;
    /**
     * These fields start at 0 and the strings on the next line at "". Of this group, only newTime
     * and groupType have getters.
     */
    private int groupType, birthday, memberFlag, entryType;
    private String groupJson = "", imageJson = "", imageName = "", memberTalk = "", phoneNumber = "", memberEmail = "";
    public long getNewTime() { return newTime; }
    public void setNewTime(long v) { newTime = v; }
    public void setJoinTime(long v) { joinTime = v; }
    public void setMidKey(long v) { midKey = v; }
    public void setGroupType(int v) { groupType = v; }
    public int getGroupType() { return groupType; }
    public void setBirthday(int v) { birthday = v; }
    public void setMemberFlag(int v) { memberFlag = v; }
    public void setEntryType(int v) { entryType = v; }
    public void setGroupJson(String v) { groupJson = v; }
    public void setImageJson(String v) { imageJson = v; }
    public void setImageName(String v) { imageName = v; }
    /**
     * Stores into tag rather than a field of its own, so getTag returns the member name afterwards
     * and a later setTag replaces it.
     */
    public void setMemberName(String v) { tag = v; }
    public void setMemberTalk(String v) { memberTalk = v; }
    public void setPhoneNumber(String v) { phoneNumber = v; }
    public void setMemberEmail(String v) { memberEmail = v; }
}
