/*
 * Positive-button handler for the cancel-propose dialog that sends the propose id of its item to
 * the adapter's selection callback and then closes the dialog.
 */
package kr.co.sylatra.member.love.mypropose.adapter;

import android.content.DialogInterface;

import kr.co.sylatra.member.love.model.PlainPropose;

class SentProposeCancelConfirmListener implements DialogInterface.OnClickListener {
    final SentProposeCancelListener parent;
    private final PlainPropose item;

    SentProposeCancelConfirmListener(SentProposeCancelListener paramSentProposeCancelListener, PlainPropose paramPlainPropose)
    {
      this.parent = paramSentProposeCancelListener;
      this.item = paramPlainPropose;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
      // The id sent here is the propose id, while SentProposeClickListener sends a member key
      // through the same onSelected.
      this.parent.adapter.listener.onSelected(this.item.getProposeId());
      paramDialogInterface.dismiss();
    }
  }
