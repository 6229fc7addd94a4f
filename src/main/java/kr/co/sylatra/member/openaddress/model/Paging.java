package kr.co.sylatra.member.openaddress.model;

/**
 * Paging and retry state. Numbers start at 0 and sourceName starts at "". Setters store raw
 * values; only getPageSize adjusts what it returns.
 */
public class Paging {
    /**
     * page size
     */
    private int pageSize;
    /**
     * Never returns less than 1. For example, a stored 0 or -5 reads as 1, so callers can divide
     * by the result without checking for zero. The field itself keeps the raw value, so later
     * setters see nothing clamped.
     */
    public int getPageSize(){
        return pageSize>=1?pageSize:1;
    }
    public void setPageSize(int pageSize){
        this.pageSize=pageSize;
    }

    /**
     * total count
     */
    private long totalCount;
    /**
     * long, while pageNo and rowCount are int, so a total above Integer.MAX_VALUE still fits here;
     * narrowing it to int would cut it.
     */
    public long getTotalCount(){ return totalCount; }
    public void setTotalCount(long totalCount){ this.totalCount=totalCount; }

    /**
     * cursor
     */
    private long cursor;
    public long getCursor(){ return cursor; }
    public void setCursor(long cursor){ this.cursor=cursor; }

    /**
     * page no
     */
    private int pageNo;
    public int getPageNo(){ return pageNo; }
    public void setPageNo(int pageNo){ this.pageNo=pageNo; }

    /**
     * retry count
     */
    private int retryCount;
    public int getRetryCount(){ return retryCount; }
    public void setRetryCount(int retryCount){ this.retryCount=retryCount; }

    /**
     * max retries
     */
    private int maxRetries;
    public int getMaxRetries(){ return maxRetries; }
    public void setMaxRetries(int maxRetries){ this.maxRetries=maxRetries; }

    /**
     * timeout
     */
    private int timeoutSec;
    public int getTimeoutSec(){ return timeoutSec; }
    public void setTimeoutSec(int timeoutSec){ this.timeoutSec=timeoutSec; }

    /**
     * level
     */
    private int level;
    public int getLevel(){ return level; }
    public void setLevel(int level){ this.level=level; }

    /**
     * row count
     */
    private int rowCount;
    public int getRowCount(){ return rowCount; }
    public void setRowCount(int rowCount){ this.rowCount=rowCount; }

    /**
     * columns
     */
    private int columns;
    public int getColumns(){ return columns; }
    public void setColumns(int columns){ this.columns=columns; }

    /**
     * last read
     */
    private long lastRead;
    public long getLastRead(){ return lastRead; }
    public void setLastRead(long lastRead){ this.lastRead=lastRead; }

    /**
     * last write
     */
    private long lastWrite;
    public long getLastWrite(){ return lastWrite; }
    public void setLastWrite(long lastWrite){ this.lastWrite=lastWrite; }

    /**
     * min index
     */
    private long minIndex;
    public long getMinIndex(){ return minIndex; }
    public void setMinIndex(long minIndex){ this.minIndex=minIndex; }

    /**
     * max index
     */
    private long maxIndex;
    public long getMaxIndex(){ return maxIndex; }
    public void setMaxIndex(long maxIndex){ this.maxIndex=maxIndex; }

    /**
     * last modified
     */
    private long lastModified;
    public long getLastModified(){ return lastModified; }
    public void setLastModified(long lastModified){ this.lastModified=lastModified; }

    /**
     * source name
     */
    private String sourceName = "";
    public String getSourceName(){ return sourceName; }
    public void setSourceName(String sourceName){ this.sourceName=sourceName; }

    /**
     * weight
     */
    private long weight;
    public long getWeight(){ return weight; }
    public void setWeight(long weight){ this.weight=weight; }

    /**
     * deadline
     */
    private long deadline;
    public long getDeadline(){ return deadline; }
    public void setDeadline(long deadline){ this.deadline=deadline; }

    /**
     * mode
     */
    private int mode;
    public int getMode(){ return mode; }
    public void setMode(int mode){ this.mode=mode; }

    // wpextra_1 names: entry type is the page size, user id the total count, group id the cursor,
    // delete flag the page number, auth flag the retry count, join flag the max retries, request
    // flag the timeout, response flag the level, invite flag the row count, phone open flag the
    // columns, sub group id the last modified, its name the source name and its state the mode.
    public long getId(){ return cursor; }
    public void setGroupId(long v){ cursor = v; }
    public void setUserId(long v){ totalCount = v; }
    public void setMidKey(long v){ totalCount = v; }
    public int getFlags(){ return pageNo; }
    public int getSchoolAuthFlag(){ return retryCount; }
    public int getState(){ return retryCount; }
    public void setAuthType(int v){ retryCount = v; }
    public int getJoinFlag(){ return maxRetries; }
    public void setJoinFlag(int v){ maxRetries = v; }
    public void setRequestFlag(int v){ timeoutSec = v; }
    public void setResponseFlag(int v){ level = v; }
    public void setInviteFlag(int v){ rowCount = v; }
    public void setSubGroupName(String v){ sourceName = v; }
    public void setSubGroupState(int v){ mode = v; }
}
