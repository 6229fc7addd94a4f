/*
 * Board post model that adds a title, body text, subtitle, ordering keys and up to five image
 * strings, parsed from a JSON array, on top of the common entry fields.
 */
package kr.co.sylatra.member.board.model;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoardEntry extends BoardEntryBase {

   private String title = "";
   public String getTitle() {
      return title;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   private String content = "";
   
   private String rawImageJson = "";

   private long sortKey = 0;

   private long position =0;
   public void setPosition(long position) {
      this.position = position;
   } 
   
   private String subtitle = "";
   public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }

   /**
    * Fixed slots read by getImage1 to getImage5; they start empty and are only filled by
    * setImageJson.
    */
   private java.lang.String[] images = {"", "", "", "", ""};
   
   /**
    * Keeps the raw text in rawImageJson, then reads each array element as text and parses it again
    * as an object, so an element may be an object or a string holding object JSON. Slots past the
    * new array's length keep their earlier values, and a parse error stops the loop with the
    * earlier slots already written.
    */
   @Override
   public void setImageJson(String imageJson) {
       this.rawImageJson = imageJson;
       try {
           JSONArray root = new JSONArray(imageJson);
           for (int i = 0; i < root.length(); i++) {
               // only the first five images are kept
               if (i < 5) {
                   String firstLine = root.getString(i);
                   JSONObject object = new JSONObject(firstLine);
                   String image = "";
                   // An element without an image key sets its slot to an empty string.
                   if (object.has("image")) {
                       image = object.getString("image");
                   }
                   images[i] = image;
               }
           }
       } catch (JSONException e) {
           Log.e("BoardEntry", "setImageJSON()");
       }
   }

   public void setContent(String content) {
      this.content = content;
   }

   public void setSortKey(long sortKey) {
      this.sortKey = sortKey;
   }

   public long getSortKey() {
      return sortKey;
   }

   public String getImage1() {
      return images[0];
   }

   public String getImage2() {
      return images[1];
   }

   public String getImage3() {
      return images[2];
   }

   public String getImage4() {
      return images[3];
   }

   public String getImage5() {
      return images[4];
   }
}
