/*
 * Shared data holder for board entries: plain fields with getters and setters, some of which turn
 * null into an empty string, plus getFaceThumbPath, which pulls a thumbnail path out of stored
 * JSON. No setter validates ranges or keeps fields in step with each other.
 */
package kr.co.sylatra.member.board.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BoardEntryBase {
   private int type = 0;
   public int getType() {
      return type;
   }

   public void setType(int type) {
      this.type = type;
   }

   private String name = "";
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   private int status = 0;
   public int getStatus() {
      return status;
   }

   public void setStatus(int status) {
      this.status = status;
   }

   private long parentId = 0;
   public void setParentId(long parentId) {
      this.parentId = parentId;
   }

   private int replyCount = 0;
   public int getReplyCount() {
      return replyCount;
   }

   public void setReplyCount(int replyCount) {
      this.replyCount = replyCount;
   }

   private String writerName = "";
   /**
    * Null is stored as an empty string, so this field never holds null.
    */
   public void setWriterName(String writerName) {
      if (writerName == null) {
         this.writerName = "";
      } else {
         this.writerName = writerName;
      }
   }

   private long writtenTime = 0;
   public long getWrittenTime() {
      return writtenTime;
   }

   public void setWrittenTime(long writtenTime) {
      this.writtenTime = writtenTime;
   }

   private long modifiedTime = 0;
   public long getModifiedTime() {
      return modifiedTime;
   }

   public void setModifiedTime(long modifiedTime) {
      this.modifiedTime = modifiedTime;
   }

   private long readTime = 0;
   public long getReadTime() {
      return readTime;
   }

   public void setReadTime(long readTime) {
      this.readTime = readTime;
   }

   private int likeCount = 0;
   public int getLikeCount() {
      return likeCount;
   }

   public void setLikeCount(int likeCount) {
      this.likeCount = likeCount;
   }

   private long timestamp = 0;
   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public long getTimestamp() {
      return timestamp;
   }

   private int depth = 0;
   public int getDepth() {
      return depth;
   }

   public void setDepth(int depth) {
      this.depth = depth;
   }

   private int hitCount = 0;
   public int getHitCount() {
      return hitCount;
   }

   public void setHitCount(int hitCount) {
      this.hitCount = hitCount;
   }

   private int sortOrder = 0;
   public void setSortOrder(int sortOrder) {
      this.sortOrder = sortOrder;
   }

   /**
    * May hold JSON, plain text or null, depending on which setter wrote it; getFaceThumbPath copes
    * with each.
    */
   private String faceThumbJson = "";
   /**
    * Unlike setFaceThumbJson, this stores null as given; getFaceThumbPath checks for that.
    */
   public void setFaceThumbJsonText(String faceThumbJson) {
      this.faceThumbJson = faceThumbJson;
   }

   private int priority = 0;
   public void setPriority(int priority) {
      this.priority = priority;
   }

   public int getPriority() {
      return priority;
   }

   private String subject = "";
   public String getSubject() {
      return subject;
   }

   public void setSubject(String subject) {
      this.subject = subject;
   }

   private String summary = "";
   public void setSummary(String summary) {
      this.summary = summary;
   }

   private long expireTime = 0;
   public long getExpireTime() {
      return expireTime;
   }

   public void setExpireTime(long expireTime) {
      this.expireTime = expireTime;
   }

   /**
    * Returns an empty string for null, the thImage value when the text is a JSON object with that
    * key, an empty string for an object without it, and the raw text when it does not parse as a
    * JSON object. Example: {"thImage":"t.jpg"} gives t.jpg, {} gives an empty string, and t.jpg
    * alone gives t.jpg.
    */
   public String getFaceThumbPath() {
      if (this.faceThumbJson == null) {
         return "";
      }
      String url = "";
      try {
         JSONObject object = new JSONObject(this.faceThumbJson);
         if (object.has("thImage")) {
            url = object.getString("thImage");
         }
      } catch (JSONException e) {
         Log.e("BoardEntry", "getFaceThumbPath()");
         // Falls back to the raw text, so a bare path stored without JSON is returned as is.
         url = this.faceThumbJson;
      }
      return url;
   }

   /**
    * Unlike setFaceThumbJsonText, this maps null to an empty string.
    */
   public void setFaceThumbJson(String faceThumbJson) {
      if (faceThumbJson == null) {
         this.faceThumbJson = "";
      } else {
         this.faceThumbJson = faceThumbJson;
      }
   }

   /**
    * Null becomes an empty string. The text is stored unparsed here; BoardEntry overrides this
    * method to split it into image slots.
    */
   public void setImageJson(String imageJson) {
      if (imageJson == null) {
         this.imageJson = "";
      } else {
         this.imageJson = imageJson;
      }
   }

   private String imageJson = "";

   private String categoryName = "";
   public void setCategoryName(String categoryName) {
      this.categoryName = categoryName;
   }

   private long sequence = 0;
   public void setSequence(long sequence) {
      this.sequence = sequence;
   }

   private long groupId = 0;
   public void setGroupId(long groupId) {
      this.groupId = groupId;
   }
}
