/*
 * Posted from onPacket after a batch-0 upload ack. Unless the activity is finishing, it replaces
 * the explanatory text with the after-upload message, giving it one colour and normal style over
 * its whole length. It then turns the next button to its enabled colour; any exception is logged
 * and leaves the screen as it was.
 */
package kr.co.sylatra.member.join.school;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import kr.co.sylatra.member.R;

class UploadSuccessRunnable implements Runnable {
    final JoinInputProfileAct activity;

    UploadSuccessRunnable(JoinInputProfileAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if( !activity.isFinishing() ) {
                String msg = activity.getString( R.string.photo_register_mandatory_after );
                int length = msg.length();
                SpannableStringBuilder sp = new SpannableStringBuilder( msg );
                sp.setSpan( new ForegroundColorSpan( Color.parseColor( "#735A46" ) ),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                sp.setSpan( new StyleSpan( Typeface.NORMAL ), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                activity.photoRegisterExp.setText( sp );

                // Colour only; onClick checks uploadDone on its own.
                activity.setNextButtonEnabled( true );
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
