/*
 * Posted task that opens the school-selection screen for one school type.
 */
package kr.co.sylatra.member.openaddress.parser;

import android.content.Intent;

import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;
import kr.co.sylatra.member.recfriend.RecFriendSelectSchoolAct;

class SelectSchoolRunnable implements Runnable {
   final OpenAddressResponseParser parser;
   private final OpenAddressActivityGroup group;
   /**
    * Passed through unchanged as the intent_school_type extra.
    */
   private final int schoolType;
   
   SelectSchoolRunnable(final OpenAddressResponseParser parser, final OpenAddressActivityGroup group, final int schoolType) {
      this.parser = parser;
      this.group = group;
      this.schoolType = schoolType;
   }
   
   @Override
   public void run() {
      final Intent intent = new Intent(this.group, RecFriendSelectSchoolAct.class);
      // The type is the only extra, so the opened screen learns nothing else from this task.
      intent.putExtra("intent_school_type", this.schoolType);
      this.group.startActivity(intent);
   }
}
