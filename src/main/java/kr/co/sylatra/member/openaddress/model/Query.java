package kr.co.sylatra.member.openaddress.model;

/**
 * Search parameters. Strings start as "" and numbers as 0. Setters store whatever they are given
 * without a null check, so after a setter receives null, that field's getter returns null.
 */
public class Query {
    /**
     * 페이지 사이즈
     */
    private int pageSize;
    public void setPageSize(int pageSize){
        this.pageSize=pageSize;
    }

    /**
     * 검색어
     */
    private String keyword = "";
    public void setKeyword(String keyword){
        this.keyword=keyword;
    }

    /**
     * 정렬순서
     */
    private int sortType;
    public void setSortType(int sortType){
        this.sortType=sortType;
    }

    /**
     * 도로명
     */
    private String roadName = "";
    public String getRoadName(){ return roadName; }
    public void setRoadName(String roadName){
        this.roadName=roadName;
    }

    /**
     * 시/도
     */
    private String city = "";
    public void setCity(String city){
        this.city=city;
    }

    /**
     * 시작날짜
     */
    private long minDate;
    public void setMinDate(long minDate){
        this.minDate=minDate;
    }

    /**
     * 구/군
     */
    private String district = "";
    public void setDistrict(String district){
        this.district=district;
    }

    /**
     * 종료날짜
     */
    private long maxDate;
    public void setMaxDate(long maxDate){
        this.maxDate=maxDate;
    }

    /**
     * 종료시간
     */
    private long maxTime;
    public void setMaxTime(long maxTime){
        this.maxTime=maxTime;
    }

    /**
     * 상세주소
     */
    private String detailAddress = "";
    public String getDetailAddress(){
        return detailAddress;
    }
    public void setDetailAddress(String detailAddress){
        this.detailAddress=detailAddress;
    }

    /**
     * total 총개수
     */
    private long total;
    /**
     * Kept as long while page and limit are int, so a total above Integer.MAX_VALUE still fits;
     * narrowing it to int would cut it.
     */
    public long getTotal(){
        return total;
    }
    public void setTotal(long total){
        this.total=total;
    }

    /**
     * 요청페이지
     */
    private int page;
    public int getPage(){
        return page;
    }
    public void setPage(int page){
        this.page=page;
    }

    /**
     * zip code
     */
    private String zipCode = "";
    public void setZipCode(String zipCode){
        this.zipCode=zipCode;
    }

    /**
     * limit
     */
    private int limit;
    public int getLimit(){
        return limit;
    }
    public void setLimit(int limit){
        this.limit=limit;
    }

    /**
     * 추가 정보
     */
    private String extra = "";
    public String getExtra(){ return extra; }
    public void setExtra(String extra) { this.extra=extra; }

    /**
     * 모드
     */
    private int mode;
    public int getMode(){
        return mode;
    }
    public void setMode(int mode){
        this.mode=mode;
    }

    /**
     * 토큰
     */
    private String token = "";
    public String getToken(){
        return token;
    }
    public void setToken(String token){
        this.token=token;
    }

    /**
     * 분류
     */
    private int category;
    public int getCategory(){
        return category;
    }
    public void setCategory(int category){
        this.category=category;
    }

    /**
     * 반경
     */
    private int radius;
    public int getRadius(){
        return radius;
    }
    public void setRadius(int radius){
        this.radius=radius;
    }

    /**
     * 언어코드
     */
    private String lang = "";
    public void setLang(String lang) {
        this.lang=lang;
    }

    /**
     * 시드값
     */
    private long seed;
    public long getSeed(){ return seed; }
    public void setSeed(long seed) {
        this.seed=seed;
    }

    /**
     * 데이터 형식
     */
    private String format = "";
    public void setFormat(String format) {
        this.format=format;
    }

    /**
     * 타임아웃
     */
    private long timeout;
    public void setTimeout(long timeout) { this.timeout = timeout; }

    // Names the group-info parser uses: the admin's profile is birthday (page size), image
    // (keyword), member flag (sort type), name (road name), talk (city), mid (min date) and phone
    // (district); the group is admin line id (max date), admin mid (max time), e-mail (detail
    // address), id (total), join type (page), JSON (zip code), kind (limit), member count (radius),
    // name (extra), text (token), type (category), image JSON (lang), sub group name (format),
    // insert time (seed) and update time (timeout).
    public void setBirthday(int v){ pageSize = v; }
    public void setImageName(String v){ keyword = v; }
    public void setMemberFlag(int v){ sortType = v; }
    public void setMemberName(String v){ roadName = v; }
    public void setMemberTalk(String v){ city = v; }
    public void setMidKey(long v){ minDate = v; }
    public void setPhoneNumber(String v){ district = v; }
    public void setAdminLineId(long v){ maxDate = v; }
    public void setAdminMid(long v){ maxTime = v; }
    public void setEmail(String v){ detailAddress = v; }
    public void setGroupId(long v){ total = v; }
    public void setJoinType(int v){ page = v; }
    public void setGroupJson(String v){ zipCode = v; }
    public void setGroupKind(int v){ limit = v; }
    public void setMemberCount(int v){ radius = v; }
    public void setGroupName(String v){ extra = v; }
    public void setGroupText(String v){ token = v; }
    public void setGroupType(int v){ category = v; }
    public void setImageJson(String v){ lang = v; }
    public void setSubGroupName(String v){ format = v; }
    public String getSubGroupName(){ return format; }
    public void setInsertTime(long v){ seed = v; }
    public void setUpdateTime(long v){ timeout = v; }
    public int getFriendType(){ return category; }
}
