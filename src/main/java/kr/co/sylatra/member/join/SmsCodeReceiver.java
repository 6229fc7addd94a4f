/*
 * Fills the certification code field from an incoming SMS broadcast. onReceive acts only while the
 * activity still holds smsReceiver, the flipper shows child 1 and joinCompleted is false. It then
 * decodes each PDU, and for a body that contains the keyword literal it takes a digit run into
 * certifyView.codeInput, enables the field and plays the shake animation.
 */
package kr.co.sylatra.member.join;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import kr.co.sylatra.member.R;

class SmsCodeReceiver extends BroadcastReceiver {
    final JoinMemberActivity activity;

    SmsCodeReceiver(JoinMemberActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if(this.activity.smsReceiver == null) {
            // just ignore it
        }
        else {
            if(1 == this.activity.flipper.getDisplayedChild()) {
                try {
                    if(this.activity.joinCompleted == false) {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            // A missing pdus entry yields a null array and an exception, which the
                            // catch below prints and otherwise ignores.
                            Object[] smsextras = (Object[])extras.get("pdus");
                            final SmsMessage[] messages = new SmsMessage[smsextras.length];
                            for(int i=0; i<messages.length;i++) {
                                messages[i] = SmsMessage.createFromPdu((byte[])smsextras[i]);
                                String raw = messages[i].getMessageBody().toString();
                                // Bodies of ten characters or fewer are skipped without any
                                // search.
                                if(raw == null || raw.length() <= 10) {
                                    // just ignore it
                                }
                                else {
                                    String smslower = raw.toLowerCase();
                                    if(smslower.contains("멤버")) {
                                        // take the first run of at least four digits as the code
                                        StringBuffer buffer = new StringBuffer();
                                        // Going one past the end with a space sentinel ends a run
                                        // that reaches the last character, so in "code 123456" the
                                        // sentinel is what accepts 123456; shorter runs are
                                        // cleared, so "12 ab 5678" yields 5678.
                                        for(int j=0; j<=smslower.length(); j++) {
                                            char ch = j < smslower.length() ? smslower.charAt(j) : ' ';
                                            if(ch >= '0' && ch <= '9') {
                                                buffer.append(ch);
                                            }
                                            else if(buffer.length() >= 4) {
                                                // The parsed value is discarded, but a run too long
                                                // for an int throws here and the catch abandons the
                                                // whole broadcast.
                                                Integer.parseInt(buffer.toString());
                                                this.activity.certifyView.codeInput.setText((CharSequence)buffer);
                                                this.activity.certifyView.codeInput.setEnabled(true);
                                                Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.shake);
                                                this.activity.certifyView.codeInput.startAnimation(animation);
                                                // Only the digit scan stops here; later PDUs are
                                                // still decoded, and a match in one of them
                                                // overwrites the field.
                                                break;
                                            }
                                            else if(buffer.length() > 0) {
                                                buffer.delete(0, buffer.length());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
