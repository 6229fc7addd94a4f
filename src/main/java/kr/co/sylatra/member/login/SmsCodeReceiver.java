/*
 * Fills the certify page's code field from an incoming SMS. It only does this while the receiver
 * is registered, page 1 is displayed and the activity is not yet certified. Each message part is
 * decoded from its PDU and lowercased. The message must contain the marker text, and then a digit
 * run of at least 4 is written into the field with a shake animation.
 */
package kr.co.sylatra.member.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import kr.co.sylatra.member.R;

/** Picks the verification code out of incoming SMS messages. */
class SmsCodeReceiver extends BroadcastReceiver {
   final LoginRegisterActivity activity;
   SmsCodeReceiver(LoginRegisterActivity activity) {
      this.activity = activity;
   }
   @Override
   public void onReceive(Context context, Intent intent) {
      // Page 1 of the flipper is the certify page; on any other page, or after the receiver field
      // is cleared, messages are ignored.
      if ( activity.smsReceiver == null ||
           1 != activity.flipper.getDisplayedChild() ) return;
      try {
         if ( !activity.certified ) {
            Bundle bundle = intent.getExtras();
            if ( bundle != null ) {
               // Each entry of the standard "pdus" extra is one part of the message, so a code
               // split across parts is not found.
               Object[] pdusObj = (Object[])bundle.get("pdus");
               SmsMessage[] sms = new SmsMessage[pdusObj.length];
               for ( int i=0; i<sms.length; i++ ) {
                  sms[i] = SmsMessage.createFromPdu((byte[])pdusObj[i]);
                  String message = sms[ i ].getMessageBody().toString();
                  // Bodies of 10 characters or fewer are skipped.
                  if ( message != null && message.length() > 10 ) {
                     // Lowercasing makes the contains check case-insensitive for any Latin
                     // letters.
                     message = message.toLowerCase();
                     if ( message.contains("\uba64\ubc84") ) {
                        final int CODE_LENGTH = 4;
                        final char CODE_FIRST = '0';
                        final char CODE_LAST  = '9';
                        StringBuffer digits = new StringBuffer();
                        // A run is taken when a non-digit or the end of the message follows it:
                        // "code 1234." and "code 1234" both give 1234.
                        for ( int j = 0; j <= message.length(); j++ ) {
                           // collect runs of digits; the first run of at least 4 digits is taken as the code
                           char tryNumber = j < message.length() ? message.charAt(j) : ' ';
                           if ( tryNumber >= CODE_FIRST && tryNumber <= CODE_LAST ) {
                              digits.append( tryNumber );
                           } else {
                              // A run shorter than 4 is dropped when the next non-digit arrives;
                              // for example, "a12b3456" drops 12 and takes 3456.
                              if ( digits.length() >= CODE_LENGTH ) {
                                 // throws if the digits do not fit an int
                                 Integer.parseInt(digits.toString());
                                 // The break leaves only the character loop, so a later message
                                 // part with a code replaces this text.
                                 activity.certifyPage.inputEdit.setText(digits);
                                 activity.certifyPage.inputEdit.setEnabled(true);
                                 Animation anim = AnimationUtils.loadAnimation(activity,R.anim.shake);
                                 activity.certifyPage.inputEdit.startAnimation(anim);
                                 break;
                              }
                              // Clearing after each non-digit makes every run start fresh.
                              if ( digits.length() > 0 ) digits.delete(0, digits.length());
                           }
                        }
                     }
                  }
               }
            }
         }
      } catch ( Exception e ) { e.printStackTrace(); }
   }
}
