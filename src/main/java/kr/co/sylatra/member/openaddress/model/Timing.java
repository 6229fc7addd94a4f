package kr.co.sylatra.member.openaddress.model;

/**
 * label and message start as null, unlike the string fields in the other models. AddressComparator
 * mode 4 ranks a null label as equal to any other label.
 */
public class Timing {
    private long startMs;
    public void setStartMs(long time) { startMs = time; }

    private long endMs;
    public void setEndMs(long time) { endMs = time; }

    private long elapsedMs;
    public void setElapsedMs(long time) { elapsedMs=time; }

    private long durationMs;
    public void setDurationMs(long time) { durationMs=time; }

    private int status;
    public void setStatus(int s) { status = s; }

    private String message;
    public void setMessage(String s){ message = s; }

    private long lastUpdateMs;
    public long getLastUpdateMs(){ return lastUpdateMs; }
    public void setLastUpdateMs(long time){ lastUpdateMs = time; }

    private long offsetMs;
    public void setOffsetMs(long data){offsetMs=data;}

    private String label;
    public String getLabel(){ return label; }
    public void setLabel(String s){ label = s; }

    // A sub group (team): group id (start), member (elapsed), last line id (end), sub group id
    // (last update) and name (label).
    public void setGroupId(long v){ startMs = v; }
    public void setMidKey(long v){ elapsedMs = v; }
    public void setLastLineId(long v){ endMs = v; }
    public long getSubGroupId(){ return lastUpdateMs; }
    public String getSubGroupName(){ return label; }
}
