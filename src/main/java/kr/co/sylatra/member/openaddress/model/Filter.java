/*
 * Carries the settings of one search or list request as plain fields. These cover paging (size,
 * page number, count), a time window (start time, timeout, deadline), text terms (keyword,
 * address, label) and a zone, region and district. Getters return fields as stored, with two
 * guards: getSize never returns below 1, and the string setters turn null into "".
 */
package kr.co.sylatra.member.openaddress.model;

public class Filter
{
    /**
     * size
     */
    private int size;
    /**
     * Clamps to a minimum of 1: a stored size of 0 or -3 reads back as 1, while 20 stays 20. The
     * field itself keeps the raw value.
     */
    public int getSize(){ return size>=1 ? size : 1; }
    public void setSize(int size){ this.size=size; }

    /**
     * start time
     */
    private long startTime;
    public long getStartTime(){ return startTime; }
    public void setStartTime(long startTime){ this.startTime=startTime; }

    /**
     * keyword
     */
    private String keyword = "";
    public String getKeyword(){ return keyword; }
    /**
     * A null keyword is stored as "", so getKeyword never returns null; the other string setters
     * apply the same rule.
     */
    public void setKeyword(String keyword){ this.keyword=keyword!=null?keyword:""; }

    /**
     * address
     */
    private String address = "";
    public String getAddress(){ return address; }
    public void setAddress(String address){ this.address=address!=null?address:""; }

    /**
     * page No
     */
    private int pageNo;
    /**
     * pageNo and count have no lower bound, unlike getSize, so 0 or negative values come back
     * unchanged.
     */
    public int getPageNo(){ return pageNo; }
    public void setPageNo(int pageNo){ this.pageNo=pageNo; }

    /**
     * count
     */
    private int count;
    public int getCount(){ return count; }
    public void setCount(int count){ this.count=count; }

    /**
     * flags
     */
    private int flags;
    public int getFlags(){ return flags; }
    public void setFlags(int flags){ this.flags=flags; }

    /**
     * mode
     */
    private int mode;
    public int getMode(){ return mode; }
    public void setMode(int mode){ this.mode=mode; }

    /**
     * label
     */
    private String label = "";
    public String getLabel(){ return label; }
    public void setLabel(String label){ this.label=label!=null?label:""; }

    /**
     * timeout
     */
    private long timeout, deadline;
    public long getDeadline(){ return deadline; }
    public void setDeadline(long deadline){ this.deadline=deadline; }
    public long getTimeout(){ return timeout; }
    public void setTimeout(long timeout){ this.timeout=timeout; }

    /**
     * level
     */
    private int level;
    public int getLevel(){ return level; }
    public void setLevel(int level){ this.level=level; }

    /**
     * zone
     */
    private String zone = "";
    public String getZone(){ return zone; }
    public void setZone(String zone){ this.zone=zone!=null?zone:""; }

    /**
     * region
     */
    private String region = "";
    public String getRegion(){ return region; }
    public void setRegion(String region){ this.region=region!=null?region:""; }

    /**
     * district
     */
    private String district = "";
    public String getDistrict(){ return district; }
    public void setDistrict(String district){ this.district=district!=null?district:""; }
}
