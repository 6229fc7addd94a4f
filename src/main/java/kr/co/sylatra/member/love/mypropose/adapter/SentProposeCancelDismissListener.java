/*
 * Negative-button handler for the cancel-propose dialog: it only dismisses the dialog and does
 * nothing with the long-click listener it keeps as parent.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.content.DialogInterface;

class SentProposeCancelDismissListener implements DialogInterface.OnClickListener {
    final SentProposeCancelListener parent;

    SentProposeCancelDismissListener(SentProposeCancelListener paramSentProposeCancelListener)
    {
      this.parent = paramSentProposeCancelListener;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
      paramDialogInterface.dismiss();
    }
  }
