/*
 * Describes one place or address record. It holds ids and sequence numbers for zone, building,
 * sigungu and dong, plus the name, road and jibun addresses, ZIP, building name, detail address,
 * floor, status, x bounds, region and expiry. Each setter from sido on sits just above the field
 * it writes. String fields start as "" and numbers as 0. No setter replaces null, so a null passed
 * in comes back as null from getters such as getName.
 */
package kr.co.sylatra.member.openaddress.model;

public class Place {
    /**
     * 번호
     */
    private long zoneId;
    public long getZoneId(){ return zoneId; }
    public void setZoneId(long id){
        this.zoneId=id;
    }

    /**
     * 명칭
     */
    private String name = "";
    public String getName(){ return name; }
    public void setName(String name){
        this.name=name;
    }

    /**
     * 종류
     */
    private int type;
    public int getType(){ return type; }
    public void setType(int type){
        this.type=type;
    }

    /**
     * 도로명주소
     */
    private String road = "";
    public String getRoad(){ return road; }
    public void setRoad(String road){
        this.road=road;
    }

    /**
     * 지번주소
     */
    private String jibun = "";
    /**
     * Road and jibun forms are stored separately; nothing here derives one from the other.
     */
    public String getJibun(){ return jibun; }
    public void setJibun(String jibun){
        this.jibun=jibun;
    }

    /**
     * 레벨
     */
    private int level;
    public int getLevel(){ return level; }
    public void setSido(String sido){
        this.sido=sido;
    }

    /**
     * 시/도
     */
    private String sido = "";
    public void setBldgSeq(long bldg){
        this.bldgSeq=bldg;
    }

    /**
     * 빌딩 Seq.
     */
    private long bldgSeq;
    public void setSigunguSeq(long sigungu){
        this.sigunguSeq=sigungu;
    }

    /**
     * sigungu Seq
     */
    private long sigunguSeq;
    public void setSortOrder(int order){
        this.sortOrder=order;
    }

    /**
     * 정렬순서
     */
    private int sortOrder;
    public void setFloor(int floor){
        this.floor=floor;
    }

    /**
     * 층수
     */
    private int floor;
    /**
     * The ZIP is kept as a string, so leading zeros come back exactly as set.
     */
    public String getZip(){ return zip; }
    public void setZip(String zip){
        this.zip=zip;
    }

    /**
     * ZIP
     */
    private String zip = "";
    public void setBldgName(String name){
        this.bldgName=name;
    }

    /**
     * 빌딩 명
     */
    private String bldgName = "";
    public void setExpireAt(long expire){
        this.expireAt=expire;
    }

    /**
     * exp at
     */
    private long expireAt;
    public void setDetailAddr(String addr){
        this.detailAddr=addr;
    }

    /**
     * 상세 주소
     */
    private String detailAddr = "";
    public int getStatus(){ return status; }
    public void setStatus(int status){
        this.status=status;
    }

    /**
     * 상태
     */
    private int status;
    /**
     * minX and maxX are set independently, with no check here that minX stays at or below maxX.
     */
    public void setMinX(long x){
        this.minX=x;
    }

    /**
     * X의 min
     */
    private long minX;
    public void setDongSeq(long seq){
        this.dongSeq=seq;
    }

    /**
     * Dong의 seq
     */
    private long dongSeq;
    public void setMaxX(long maxX){
        this.maxX=maxX;
    }

    /**
     * x의 max
     */
    private long maxX;
    public void setRegion(String region){
        this.region=region;
    }

    /**
     * region
     */
    private String region = "";
}
