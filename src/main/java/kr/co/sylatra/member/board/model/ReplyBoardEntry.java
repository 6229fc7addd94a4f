/*
 * Data holder for a reply entry with ids, counters, times, text fields and a photo JSON string.
 * The setters for author name, link URL, nickname, photo JSON, thumbnail and contents turn null
 * into an empty string, and those fields start empty, so their getters never return null. The
 * remaining text setters store values as given. getPhotoThumbPath reads a thumbnail path out of
 * the photo JSON.
 */
package kr.co.sylatra.member.board.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyBoardEntry {
   private int kind = 0;
   public int getKind() {
      return kind;
   }

   public void setKind(int kind) {
      this.kind = kind;
   }

   private long boardId = 0;
   public long getBoardId() {
      return boardId;
   }

   public void setBoardId(long boardId) {
      this.boardId = boardId;
   }

   private long threadId = 0;

   private long userId = 0;
   /**
    * parentId and parentNo are separate fields with their own setters; setting one does not change
    * the other.
    */
   private long parentId = 0;
   public long getParentId() {
      return parentId;
   }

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

   private long writtenTime = 0;
   public long getWrittenTime() {
      return writtenTime;
   }

   public void setWrittenTime(long writtenTime) {
      this.writtenTime = writtenTime;
   }

   public long getThreadId() {
      return threadId;
   }

   public void setThreadId(long threadId) {
      this.threadId = threadId;
   }

   public long getUserId() {
      return userId;
   }

   public void setUserId(long userId) {
      this.userId = userId;
   }

   private long expireTime = 0;
   public long getExpireTime() {
      return expireTime;
   }

   public void setExpireTime(long expireTime) {
      this.expireTime = expireTime;
   }

   private String authorName = "";
   public String getAuthorName() {
      return authorName;
   }

   public void setAuthorName(String authorName) {
      if (authorName == null) {
         this.authorName = "";
      } else {
         this.authorName = authorName;
      }
   }

   private long parentNo = 0;
   public long getParentNo() {
      return parentNo;
   }

   public void setParentNo(long parentNo) {
      this.parentNo = parentNo;
   }

   private String linkUrl = "";
   public String getLinkUrl() {
      return linkUrl;
   }

   public void setLinkUrl(String linkUrl) {
      if (linkUrl == null) {
         this.linkUrl = "";
      } else {
         this.linkUrl = linkUrl;
      }
   }

   private String nickname = "";
   public String getNickname() {
      return nickname;
   }

   public void setNickname(String nickname) {
      if (nickname == null) {
         this.nickname = "";
      } else {
         this.nickname = nickname;
      }
   }

   private long groupNo = 0;

   public long getGroupNo() {
      return groupNo;
   }

   public void setGroupNo(long groupNo) {
      this.groupNo = groupNo;
   }

   private long rank = 0;
   public long getRank() {
      return rank;
   }

   public void setRank(long rank) {
      this.rank = rank;
   }

   private int hitCount = 0;
   public int getHitCount() {
      return hitCount;
   }

   public void setHitCount(int hitCount) {
      this.hitCount = hitCount;
   }

   /**
    * Expected to hold a JSON object with a thImage key, but getPhotoThumbPath also accepts plain
    * text.
    */
   private String photoJson = "";
   public String getPhotoJson() {
      return photoJson;
   }

   /**
    * Returns the thImage value when photoJson parses as a JSON object with that key, an empty
    * string when the object lacks it, and photoJson itself when it does not parse. Example:
    * {"thImage":"a.jpg"} gives a.jpg, {"image":"b.jpg"} gives an empty string, and a.jpg gives
    * a.jpg.
    */
   public String getPhotoThumbPath() {
      if (this.photoJson == null) {
         return "";
      }
      String url = "";
      try {
         JSONObject object = new JSONObject(this.photoJson);
         if (object.has("thImage")) {
            // JSONObject.getString turns a non-string thImage value, such as a number, into its
            // text form.
            url = object.getString("thImage");
         }
      } catch (JSONException e) {
         Log.e("ReplyBoardEntry", "getPhotoThumbPath()");
         // On a parse error the raw text is returned, so a bare path stored without JSON wrapping
         // is used as is.
         url = this.photoJson;
      }
      return url;
   }

   public void setPhotoJson(String photoJson) {
      if (photoJson == null) {
         this.photoJson = "";
      } else {
         this.photoJson = photoJson;
      }
   }

   private String thumbnail = "";
   public String getThumbnail() {
      return thumbnail;
   }

   public void setThumbnail(String thumbnail) {
      if (thumbnail == null) {
         this.thumbnail = "";
      } else {
         this.thumbnail = thumbnail;
      }
   }

   private String contents = "";
   public String getContents() {
      return contents;
   }

   public void setContents(String contents) {
      if (contents == null) {
         this.contents = "";
      } else {
         this.contents = contents;
      }
   }

   private int pageNo = 0;
   public void setPageNo(int pageNo) {
      this.pageNo = pageNo;
   }

   private int pageSize = 0;
   public void setPageSize(int pageSize) {
      this.pageSize = pageSize;
   }

   private String extra = "";
   /**
    * Stored as given, including null, unlike the null-mapping text setters above.
    */
   public void setExtra(String extra) {
      this.extra = extra;
   }

   private int sendState = 0;
   public void setSendState(int sendState) {
      this.sendState = sendState;
   }
   
   private int flags = 0;
   public void setFlags(int flags) {
      this.flags = flags;
   }

   private String summary = "";
   /**
    * Also stored without null mapping.
    */
   public void setSummary(String summary) {
      this.summary = summary;
   }
}
