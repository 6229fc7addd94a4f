/*
 * Records one network request and its outcome. It holds the Query sent, host URL, timestamp,
 * status code, response body, elapsed time, retries, page count, error message, label, note and
 * request time. The group-detail getters at the end read these same fields under other names.
 * Whatever the response handling stores through setElapsed, setRetries, setLabel and the like is
 * therefore what the group screens read back.
 */
package kr.co.sylatra.member.openaddress.model;

public class Request {

    /**
     * Query
     */
    private Query query = null;
    public void setQuery(Query query){
        this.query=query;
    }

    /**
     * 호스트 URL
     */
    private String hostUrl = "";
    public void setHostUrl(String hostUrl){
        this.hostUrl=hostUrl;
    }

    /**
     * timestamp
     */
    private long timestamp;
    public void setTimestamp(long tmStamp){
        this.timestamp=tmStamp;
    }

    /**
     * code
     */
    private int statusCode;
    public int getStatusCode(){ return statusCode; }
    public void setStatusCode(int code){
        this.statusCode=code;
    }

    /**
     * body 데이타
     */
    private String responseBody = "";
    public void setResponseBody(String body){
        this.responseBody=body;
    }

    private long elapsed;    // 소요시간
    public long getElapsed(){ return elapsed; }
    public void setElapsed(long l){ this.elapsed=l; }

    private int retries;
    public int getRetries(){ return retries;}
    public void setRetries(int retries){this.retries=retries; }

    private int pageCount;
    public int getPageCount(){ return pageCount; }
    public void setPageCount(int pageCount){ this.pageCount=pageCount; }

    private String errorMessage = "";
    public String getErrorMessage(){ return errorMessage; }
    public void setErrorMessage(String s){ this.errorMessage = s; }

    private int attempt;

    private String label = "";
    public String getLabel() { return label; }
    public void setLabel(String s){ this.label = s; }

    private String note = "";
    public void setNote(String s){ this.note=s; }

    private long requestedAt;
    public void setRequestedAt(long l){ this.requestedAt = l; }

    // Names for the group detail: e-mail domain (response body), id (elapsed), join type
    // (retries), kind (page count), member e-mail (error message), name (label), auth type
    // (status code).
    public Query getQuery(){ return query; }
    public String getDomain(){ return responseBody; }
    /**
     * Returns elapsed, so setElapsed supplies the group id as well as the duration.
     */
    public long getGroupId(){ return elapsed; }
    public String getGroupName(){ return label; }
    public String getMemberEmail(){ return errorMessage; }
    public int getAuthType(){ return statusCode; }
    /**
     * Reads the retries field, the same one getRetries returns.
     */
    public int getInviteType(){ return retries; }
}
