/*
 * Long-click handler on a sent propose that asks, in a yes/no dialog built on the adapter's
 * activity, whether to cancel it. Confirming goes to SentProposeCancelConfirmListener, which
 * passes the propose id to the adapter's callback. Declining goes to
 * SentProposeCancelDismissListener, which only closes the dialog.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.love.model.PlainPropose;
import kr.co.sylatra.member.talk.dialog.GeneralYesNoDialog;

class SentProposeCancelListener implements View.OnLongClickListener {
    final SentProposeAdapter adapter;
    private final PlainPropose item;

    SentProposeCancelListener(SentProposeAdapter paramAdapter, PlainPropose paramPlainPropose)
    {
      this.adapter = paramAdapter;
      this.item = paramPlainPropose;
    }

    public boolean onLongClick(View paramView) {
      try {
        String str1 = this.adapter.activity.getResources().getString(R.string.notice);
        String str2 = this.adapter.activity.getResources().getString(R.string.love_cancel_propose_title);
        GeneralYesNoDialog generalYesNoDialog = new GeneralYesNoDialog(this.adapter.activity, str1, str2);
        // Colour 0 is fully transparent, so the dialog window draws no background of its own
        // behind the dialog's layout.
        generalYesNoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        generalYesNoDialog.setPositiveListener(new SentProposeCancelConfirmListener(this, this.item));
        generalYesNoDialog.setNegativeListener(new SentProposeCancelDismissListener(this));
        generalYesNoDialog.show();
      }
      catch (Exception localException) {
        // Any exception while building or showing the dialog is logged and swallowed, and the long
        // press still counts as handled.
        Log.e(SentProposeAdapter.TAG, "onBackPressed()");
      }

      // Returning true consumes the long click, so no ordinary click follows the same press.
      return true;
    }
  }
