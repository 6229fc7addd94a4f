package kr.co.sylatra.member.openaddress.model;

/**
 * Plain record of one address entry. Every string starts as "" and every number as 0, so no field
 * reads as null unless a setter is given null.
 */
public class AddressInfo {

    public AddressInfo(){};

    /**
     * 신규 시퀀스
     * @param seq
     */
    public AddressInfo( int seq ) { this.sequence = seq; }

    /**
     * 주소 아이템에서 갱신
     * @param src
     */
    public AddressInfo(OpenAddressItem src) {
        // The group columns go to the fields named below, at the end of this class.
        this.kind = src.getStatus();
        this.time = src.getAdminLineId();
        this.endTime = src.getAdminId();
        this.count = src.getAuthType();
        this.name = src.getName();
        this.size = src.getId();
        this.level = src.getJoinType();
        this.zone = src.getKind();
        this.priority = src.getMemberTotal();
        this.region = src.getEmail();
        this.district = src.getName();
        this.stamp = src.getGroupId();
        this.street = src.getText();
        this.flags = src.getFlags();
        this.distance = src.getLastUpdate();
        this.rating = src.getMemberCount();
        this.limit = src.getRecentTime();
        this.sortOrder = src.getSortOrder();
    }

    // 종류
    private int kind = 0;
    public int getKind() {
        return kind;
    }
    public void setKind(int kind) {
        this.kind=kind;
    }

    // 일시
    private long time = 0;
    public long getTime() {
        return time;
    }
    public void setTime(long time) {
        this.time=time;
    }

    // 종료시간
    private long endTime = 0;
    public long getEndTime() {
        return endTime;
    }
    public void setEndTime(long endTime) {
        this.endTime=endTime;
    }

    // 처리 회수
    private int count = 0;
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count=count;
    }

    // 이름
    private String name = "";
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name=name;
    }

    // 크기
    private long size = 0;
    public long getSize() {
        return size;
    }
    public void setSize(long size) {
        this.size=size;
    }

    // 레벨
    private int level = 0;
    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level=level;
    }

    // 주소
    private String address = "";
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address=address;
    }

    // 구역
    private int zone = 0;
    public int getZone() {
        return zone;
    }
    public void setZone(int zone) {
        this.zone=zone;
    }

    // 우선순위
    private int priority = 0;
    public int getPriority() {
        return priority;
    }
    public void setPriority(int priority) {
        this.priority=priority;
    }

    // 권역
    private String region = "";
    public String getRegion(){
        return region;
    }
    public void setRegion(String region){ this.region=region; }

    // 지역
    private String district = "";
    public String getDistrict(){
        return district;
    }
    public void setDistrict(String district){ this.district=district; }

    // 간인
    private long stamp = 0;
    public long getStamp() {
        return stamp;
    }
    public void setStamp(long stamp) {
        this.stamp=stamp;
    }

    // 거리
    private String street = "";
    public String getStreet(){ return street; }
    public void setStreet(String street) {
        this.street=street;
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

    // 거리
    private long distance = 0;
    public long getDistance() {
        return distance;
    }
    public void setDistance(long distance) {
        this.distance=distance;
    }

    // 별점
    private long rating = 0;
    public long getRating() {
        return rating;
    }
    public void setRating(long rating) {
        this.rating=rating;
    }

    /**
     * Stays 0 unless setOffset is called. AddressComparator mode 3 compares items by this value,
     * so set it before sorting in that mode.
     */
    private long offset = 0;
    public long getOffset(){ return offset; }
    public void setOffset(long data){ this.offset = data; }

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

    private long delay = 0;
    public void setDelay(long delay) { this.delay = delay; }

    private long deadline = 0;
    public long getDeadline() { return deadline; }
    public void setDeadline(long deadline) { this.deadline=deadline; }

    private String url = "";
    public void setUrl(String url){ this.url=url; }

    /**
     * Only AddressInfo(int) and setSequence write this; the other constructors leave it at 0.
     */
    private int sequence = 0;
    public int getSequence() { return sequence; }
    public void setSequence(int seq) { this.sequence=seq; }

    private long weight = 0;
    public void setWeight(long weight) { this.weight = weight; }

    // Names the parser, the board and the group screens use. A group entry keeps: group id in
    // size, name in district, admin member in endTime, admin line id in time, auth type in count,
    // join type in level, kind (or invite type) in zone, member count in priority, e-mail in
    // region, text in street, insert time in distance, update time in rating, delete flag in kind,
    // the admin's (or inviter's) name in tag,
    // display type in sequence, line id in delay, sub group id in deadline and its name in url.
    public long getGroupId() { return size; }
    public void setGroupId(long v) { size = v; }
    public long getId() { return size; }
    public long getCode() { return size; }
    public String getGroupName() { return district; }
    public void setGroupName(String v) { district = v; }
    public String getTitle() { return district; }
    public long getOwnerId() { return endTime; }
    public void setAdminMid(long v) { endTime = v; }
    public void setAdminLineId(long v) { time = v; }
    public int getAuthType() { return count; }
    public void setAuthType(int v) { count = v; }
    public int getJoinState() { return count; }
    public int getPrivacyType() { return level; }
    public void setJoinType(int v) { level = v; }
    public void setGroupKind(int v) { zone = v; }
    public void setInviteType(int v) { zone = v; }
    public int getMemberCount() { return priority; }
    public void setMemberCount(int v) { priority = v; }
    public void setGroupEmail(String v) { region = v; }
    public void setGroupText(String v) { street = v; }
    public void setInsertTime(long v) { distance = v; }
    public long getTimestamp() { return rating; }
    public void setUpdateTime(long v) { rating = v; }
    public int getStatus() { return kind; }
    public void setDelFlag(int v) { kind = v; }
    public void setDisplayType(int v) { sequence = v; }
    public void setSequence2(int v) { sequence = v; }
    public void setLineId(long v) { delay = v; }
    public void setSubGroupId(long v) { deadline = v; }
    public void setSubGroupName(String v) { url = v; }
    public void setLastTimestamp(long v) { limit = v; }

    // The group's own JSON and the admin's (or inviter's) simple profile.
    private long newTime, joinTime, midKey;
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
    public void setMemberName(String v) { tag = v; }
    public void setMemberTalk(String v) { memberTalk = v; }
    public void setPhoneNumber(String v) { phoneNumber = v; }
    public void setMemberEmail(String v) { memberEmail = v; }
}
