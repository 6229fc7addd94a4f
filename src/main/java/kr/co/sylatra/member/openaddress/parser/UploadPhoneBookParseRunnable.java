/*
 * Handles a phone-book upload acknowledgement by parsing both the response body and the echoed
 * request JSON. Only when the request's caller matches this caller id does it write each returned
 * friend's type and phone number to the local open-address database. Before storage each phone
 * number goes through OpenAddressUtils.encryptOrDecrypt, using a key built from the activity
 * group. Once the whole list is applied, the upload time and the raw response body are saved in
 * preferences.
 */
package kr.co.sylatra.member.openaddress.parser;

import android.util.Log;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.protocol.packet.UploadPhoneBookAck;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.text.OpenAddressUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UploadPhoneBookParseRunnable implements Runnable {
   final OpenAddressResponseParser parser;
   private final String callerId;
   private final OpenAddressActivityGroup group;
   private final UploadPhoneBookAck response;
   
   UploadPhoneBookParseRunnable(final OpenAddressResponseParser parser, final UploadPhoneBookAck response, final String callerId, final OpenAddressActivityGroup group) {
      this.parser = parser;
      this.response = response;
      this.callerId = callerId;
      this.group = group;
   }
   
   @Override
   public void run() {
      final String body = this.response.first.getString();
      Log.e(parser.tag, "parseJson2UploadPhoneBook resultMsg received, count = " + this.response.count);
      // Only a count of exactly 1 is processed; for any other count the run does nothing past the
      // log line.
      if (1 == this.response.count) {
         try {
            final JSONObject responseJson = new JSONObject(body);
            final JSONObject requestJson = new JSONObject(this.response.second.getString());
            final SafeJsonObject request = new SafeJsonObject(requestJson);
            final SafeJsonObject result = new SafeJsonObject(responseJson);
            // Acknowledgements for another caller are dropped; a missing caller reads as an empty
            // string.
            if (request.getStringOr("caller", "").equals(this.callerId)) {
               new JSONArray();
               final String tempDeviceKey = OpenAddressUtils.buildDeviceKey(this.group);
               try {
                  final JSONArray friendList = result.getJsonArrayOrNull("friendList");
                  int index = 0;
                  // An entry with a nonzero midKey updates that member's friendType and phone, and
                  // entries whose midKey is missing or 0 are skipped. A missing friendType
                  // defaults to 0 and a missing pn to an empty string.
                  while (index < friendList.length()) {
                     final JSONObject friendJson = friendList.getJSONObject(index);
                     final SafeJsonObject friend = new SafeJsonObject(friendJson);
                     ++index;
                     final int friendType = friend.getIntOr("friendType", 0);
                     final long midKey = friend.getLongOr("midKey", 0L);
                     final String phoneNumber = friend.getStringOr("pn", "");
                     if (midKey != 0L) {
                        // The same device key transforms every row's phone number before it is
                        // stored.
                        OpenDbAgent.updateFriendTypeAndPhone(midKey, friendType, OpenAddressUtils.encryptOrDecrypt(tempDeviceKey, phoneNumber, true));
                     }
                  }
               }
               catch (JSONException ex) {
                  // A malformed entry ends the loop and returns before the preferences are
                  // written, and rows already updated stay updated.
                  Log.e(parser.tag, "parseJson2UploadPhoneBook() parser");
                  return;
               }
               // These values are written only after the full list went through, so they describe
               // the last upload that was applied completely.
               PreferenceUtils.setLong(this.group, "pref_my_friendlist_upload_lasttime", System.currentTimeMillis());
               PreferenceUtils.setString(this.group, "pref_my_friendlist_upload_json", body);
            }
         }
         catch (Exception ex) {
            // Any other failure, such as invalid JSON in either body, is printed and the
            // preferences are left unchanged.
            ex.printStackTrace();
         }
      }
      return;
   }
}
