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
    }
}
