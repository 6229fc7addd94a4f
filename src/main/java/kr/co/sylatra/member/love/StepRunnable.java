/*
 * Switches the confess screen between its three steps on the UI thread. Step 0 is the reaction
 * choice, step 1 the sent confirmation with arrow count, and step 2 the match result. Each step
 * sets every one of the seven step views to visible (0) or gone (8), so the result does not depend
 * on the step shown before. It then builds the step's message from the target name and a subtitle
 * string. Step values other than 0, 1 and 2 change nothing. This runnable reads the activity's
 * package-private view fields and mTargetUserName directly.
 */
package kr.co.sylatra.member.love;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import kr.co.sylatra.member.R;

class StepRunnable
  implements Runnable
{
  final SecretConfessOnesLoveActivity activity;
  private final int step;

  StepRunnable(SecretConfessOnesLoveActivity paramSecretConfessOnesLoveActivity, int paramInt)
  {
    this.activity = paramSecretConfessOnesLoveActivity;
    this.step = paramInt;
  }

  @Override
  public void run()
  {
    // showStep is the only caller; it passes 0 from onCreate and 1 or 2 from onResponse.
    switch (this.step)
    {
    case 0:
    {
      this.activity.proposeLayout.setVisibility(0);
      this.activity.checkArrowLayout.setVisibility(8);
      this.activity.matchLayout.setVisibility(8);
      this.activity.sendMsgTitleView.setVisibility(0);
      this.activity.checkSendMsgView.setVisibility(8);
      this.activity.matchSendMsgView.setVisibility(8);
      this.activity.matchHeartView.setVisibility(8);
      // Steps 0 and 2 set the title; step 1 leaves whatever title was last shown.
      this.activity.titleView.setText(this.activity.getString(R.string.love_do_propose_title));
      // The target name is wrapped in quotes with the 님 suffix inside them, so "Kim" becomes
      // 'Kim님'.
      SpannableString localSpannableString1 = new SpannableString("'" + this.activity.mTargetUserName + "님'");
      // 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The colour covers the whole name string and does not
      // spread to text appended after it.
      localSpannableString1.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.confess_ones_love_check_arrow_title_text)), 0, localSpannableString1.length(), 33);
      this.activity.sendMsgTitleView.setText(localSpannableString1);
      SpannableString localSpannableString2 = new SpannableString(this.activity.getString(R.string.love_subtitle_text));
      localSpannableString2.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.confess_ones_love_subtitle_text)), 0, localSpannableString2.length(), 33);
      // append keeps each span, so the name and subtitle keep their two colours in one TextView.
      this.activity.sendMsgTitleView.append(localSpannableString2);
      break;
    }
    case 1:
    {
      this.activity.proposeLayout.setVisibility(8);
      this.activity.checkArrowLayout.setVisibility(0);
      this.activity.matchLayout.setVisibility(8);
      this.activity.sendMsgTitleView.setVisibility(8);
      this.activity.checkSendMsgView.setVisibility(0);
      this.activity.matchSendMsgView.setVisibility(8);
      this.activity.matchHeartView.setVisibility(8);
      // Same name format as step 0, written to checkSendMsgView instead.
      SpannableString localSpannableString4 = new SpannableString("'" + this.activity.mTargetUserName + "님'");
      localSpannableString4.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.confess_ones_love_check_arrow_title_text)), 0, localSpannableString4.length(), 33);
      this.activity.checkSendMsgView.setText(localSpannableString4);
      // The subtitle is the send-complete string, in the subtitle colour.
      SpannableString localSpannableString5 = new SpannableString(this.activity.getString(R.string.love_subtitle_send_complete_text));
      localSpannableString5.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.confess_ones_love_subtitle_text)), 0, localSpannableString5.length(), 33);
      this.activity.checkSendMsgView.append(localSpannableString5);
      break;
    }
    case 2:
    {
      this.activity.proposeLayout.setVisibility(8);
      this.activity.checkArrowLayout.setVisibility(8);
      this.activity.matchLayout.setVisibility(0);
      this.activity.sendMsgTitleView.setVisibility(8);
      this.activity.checkSendMsgView.setVisibility(8);
      this.activity.matchSendMsgView.setVisibility(0);
      // Only step 2 shows the heart image.
      this.activity.matchHeartView.setVisibility(0);
      this.activity.titleView.setText(this.activity.getString(R.string.love_do_propose_match_title));
      SpannableString localSpannableString3 = new SpannableString("'" + this.activity.mTargetUserName + "님'");
      localSpannableString3.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.confess_ones_love_check_arrow_title_text)), 0, localSpannableString3.length(), 33);
      this.activity.matchSendMsgView.setText(localSpannableString3);
      // The subtitle is the matched string, appended after the coloured name.
      SpannableString localSpannableString6 = new SpannableString(this.activity.getString(R.string.love_subtitle_matched_text));
      localSpannableString6.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.confess_ones_love_subtitle_text)), 0, localSpannableString6.length(), 33);
      this.activity.matchSendMsgView.append(localSpannableString6);
      break;
    }
    default:
      break;
    }
  }
}
