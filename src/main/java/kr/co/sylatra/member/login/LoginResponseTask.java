/*
 * Routes one server reply to the login flow. Category 2 replies are either forwarded to the login
 * or certify page or, for type 20, finish login by storing the user id and key. Category 129 type
 * 4 reads the login result JSON into the app's fields, and type 10 goes to the complete page.
 * Replies with any other category or type only hide the loading bar.
 */
package kr.co.sylatra.member.login;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.NetworkManager;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.manager.notice.MemberNotificationManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.codes.OpcodeResults;
import kr.co.valtalia.common.protocol.message3.LongHeaderMessage;
import kr.co.valtalia.common.protocol.packet.UpdateMyInfoAck;
import kr.co.valtalia.common.protocol.packet.LoginAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;

import org.json.JSONObject;

/** Handles server replies and success notifications. */
class LoginResponseTask implements Runnable {
   final LoginRegisterActivity activity;
   private final ProtocolMessage response;
   /**
    * Passed unchanged to the pages' onServerResponse so that they can match the reply to what they
    * sent.
    */
   private final int index;
   LoginResponseTask(LoginRegisterActivity activity,
                     ProtocolMessage response, int index) {
      this.activity = activity;
      this.response = response;
      this.index = index;
   }
   @Override public void run() {
      // Runs first for every reply, so the spinner is hidden even when nothing else matches.
      activity.loadingBar.setVisibility(View.GONE);
      if ( response.header.category == 2 ) {
         switch (response.header.type) {
            // Types 12 and 18 both go to the login page and type 14 goes to the certify page; each
            // page receives the full message.
            case 12:
               activity.loginPage.onServerResponse(response.header.type, index, response);
               break;
            case 14:
               activity.certifyPage.onServerResponse(response.header.type, index, response);
               break;
            case 18:
               activity.loginPage.onServerResponse(response.header.type, index, response);
               break;
            case 20:
               LongHeaderMessage longHeader = (LongHeaderMessage)response;
               // Only a count of exactly 1 starts the session: the timestamp is stored as the user
               // id and the activity finishes with result true, on which AppIntroActivity starts the
               // session.
               if ( longHeader != null && longHeader.count == 1 ) {
                  // The timestamp field doubles as the user id and as the mid key stored below.
                  activity.unusedTime = longHeader.timestamp;
                  MemberApp.getInstance().setUserId(activity.unusedTime);
                  // Kept for the next start, which logs in with them (MemberApp.initServices).
                  PreferenceUtils.setPhoneNumber(activity, activity.app.phoneNumber);
                  PreferenceUtils.setMidKey(activity, activity.unusedTime);
                  longHeader.onFinish();
                  activity.finishWithResult(true);
               } else {
                  activity.loadingBar.setVisibility(View.GONE);
                  // A count of 520 shows a blocked-user alert through the notification manager;
                  // any count other than 1 then reports a disconnect.
                  if ( 520 == longHeader.count ) {
                     MemberNotificationManager.showAlert( MemberApp.getInstance(),
                        MemberApp.getInstance().getString(R.string.msg_block_user), "emergencyNotice" );
                  } else if ( longHeader.count >= 0 && OpcodeResults.opcodeNames.length > longHeader.count ) {
                  }
                  // Reached for every count other than 1, including 520, so a failed login always
                  // tells the network service the server link is gone.
                  NetworkServiceManager.getInstance().notifyServerDisconnected();
               }
               break;
            default:
               break;
         }
      } else if ( response.header.category == 129 ) {
         switch ( response.header.type ) {
            case 4: {
               activity.loadingBar.setVisibility(View.GONE);
               LoginAck userRecord = (LoginAck)response;
               // Level 1 is success; any other level shows the "try later" toast, and a null
               // record shows nothing.
               if ( userRecord != null && userRecord.level == 1 ) { // ok
                  if ( userRecord.bio != null ) {
                     // Logged at error level even on success, and the log includes the raw JSON.
                     Log.e("LoginRegisterActivity", "act LoginAck = " + userRecord.bio.getString() + " | opcode = " + userRecord.level);
                     String jsonStr = userRecord.bio.getString();
                     if ( jsonStr != null && jsonStr.length() > 0 ) {
                        try {
                           JSONObject jsonObj = new JSONObject(jsonStr);
                           SafeJsonObject safeJson = new SafeJsonObject(jsonObj);
                           // Missing keys fall back to 0 or an empty string through
                           // SafeJsonObject, so a sparse payload still logs in with zero values.
                           int joinStep = safeJson.getIntOr("joinStep", 0);
                           int inviteCount = safeJson.getIntOr("inviteCount", 0);
                           safeJson.getLongOr("midKey", 0L);
                           String latestVersion = safeJson.getStringOr("version", "");
                           long schoolDbVersion = safeJson.getLongOr("schVersion", 0L);
                           long departmentDbVersion = safeJson.getLongOr("schDeptVersion", 0L);
                           // The app fields are written before setLoggedIn(true), so code that
                           // reacts to the logged-in state sees the new values.
                           activity.app.joinStep = joinStep;
                           activity.app.inviteCount = inviteCount;
                           activity.app.latestVersion = latestVersion;
                           activity.app.flagB = false;
                           activity.app.schoolDbVersion = schoolDbVersion;
                           activity.app.departmentDbVersion = departmentDbVersion;
                           NetworkManager.setLoggedIn(true);
                           // The break leaves the switch, so join step 15 finishes without
                           // reaching the second finishWithResult or showPage(0, false, false)
                           // below.
                           if ( joinStep == 15 ) {
                              activity.finishWithResult(true);
                              break;
                           }
                        } catch ( Exception e ) { e.printStackTrace(); }
                     }
                  }
                  // Reached on success whether or not bio was present or parsed; steps other than
                  // 15 continue to showPage after this.
                  activity.finishWithResult(true);
               } else {
                  if ( userRecord != null ) {
                     Log.e("LoginRegisterActivity", "act opcode = " + userRecord.level);
                     Toast.makeText( activity, activity.getString(R.string.login_fail_login_later_try),
                        Toast.LENGTH_LONG).show();
                  }
               }
               // Runs after both success (except step 15) and failure, so the activity returns to
               // page 0 in either case.
               activity.showPage(0, false, false);
            }
               break;
            case 10:
               // Command 10 requires the reply to be an UpdateMyInfoAck.
               activity.completePage.onUpdateMyInfoAck((UpdateMyInfoAck)response);
               break;
            default:
               break;
         }
      }
   }
}
