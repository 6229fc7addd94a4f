/*
 * Holds one photo or media item: timing, counters, sizes, caption, source, title and the image and
 * thumbnail paths. parseJson fills image and thumbnail from a JSON string, and equals treats two
 * PhotoInfo objects as equal when their scores match. The file size field doubles as a group
 * member's sub group id through getSubGroupId.
 */
package kr.co.sylatra.member.openaddress.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class PhotoInfo {

    private long startTime;
    public long getStartTime(){ return startTime; }
    public void setStartTime(long t){ startTime = t; }

    private long endTime;
    public void setEndTime(long t){ endTime = t; }

    private long createdAt;
    public long getCreatedAt(){ return createdAt; }
    public void setCreatedAt(long t){ createdAt = t; }

    private long updatedAt;
    public void setUpdatedAt(long t){ updatedAt = t; }

    private int sortIndex;
    public void setSortIndex(int t){ sortIndex = t; }

    private int count;
    public int getCount(){ return count; }
    public void setCount(int c){ count = c; }

    private long rank;
    public void setRank(long t){ rank = t; }

    private long score;
    public long getScore(){ return score; }
    public void setScore(long t){ score = t; }

    private int viewCount;
    public void setViewCount(int t){ this.viewCount = t; }

    private long fileSize;
    public long getFileSize(){ return fileSize; }
    public void setFileSize(long t){ fileSize = t; }

    private String caption = "";
    public void setCaption(String t){ caption = t; }

    private long duration;
    public void setDuration(long t){ duration = t; }

    private long bitrate;
    public void setBitrate(long t){ this.bitrate = t; }

    private int channel;
    public void setChannel(int t){ channel = t; }

    private String image = "";
    private String thumbnail = "";
    public String getThumbnail(){ return thumbnail; }

    private int status;
    public void setStatus(int t){ status = t; }

    private String source = "";
    public String getSource(){ return source; }
    public void setSource(String t){ source = t; }

    private String title = "";
    public String getTitle(){ return title; }
    public void setTitle(String t){ title = t; }

    private long expires;
    public void setExpires(long t){ expires = t; }

    private String path = "";
    public void setPath(String t){ this.path = t; }

    /**
     * Does nothing for null or ""; otherwise reads "image" into image and "thImage" into
     * thumbnail.
     */
    public void parseJson( String json ){
        if(!TextUtils.isEmpty(json)){
            try{
                JSONObject root = new JSONObject(json);
                if(root != null){
                    // A key that is missing or holds JSON null leaves its field as it was, so
                    // partial JSON updates only the keys present.
                    if(!root.isNull("image"))
                        this.image = root.getString("image");
                    if(!root.isNull("thImage"))
                        this.thumbnail = root.getString("thImage");
                }
            }catch(Exception e){
                // Malformed JSON is printed and swallowed, and any field set before the exception
                // keeps its new value.
                e.printStackTrace();
            }
        }
    }

    /**
     * Two PhotoInfo objects are equal exactly when their score fields match, whatever their other
     * fields hold. For instance, scores 5 and 5 with different titles compare equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = true;
        if(this != o) {
            if(o instanceof PhotoInfo) {
                ret = this.score == ((PhotoInfo)o).score;
            } else {
                // For a non-PhotoInfo or null argument this falls back to Object.equals, which
                // compares identity and so returns false here, as this != o.
                ret = super.equals(o);
            }
        }
        return ret;
    }

    /** A group member's sub group id is kept in the file size field (see parseUserEntry). */
    public long getSubGroupId(){ return fileSize; }
}
