package kr.co.sylatra.member.join;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SkinAlertDialog;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final JoinMemberActivity activity;

	ConfirmClickListener(JoinMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int which) {
		SkinAlertDialog dialog = (SkinAlertDialog) dlg;

		if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
			Object action = dialog.getButton(DialogInterface.BUTTON_POSITIVE).getTag();

			// The action code comes from the positive button's tag: 1 confirms, 2 finishes with
			// false, anything else just dismisses.
			if ((action != null) && ((action instanceof Integer)))
				switch (((Integer) action).intValue()) {
					case 1: {
						activity.onConfirmAction(true);
						break;
					}

					case 2: {
						this.activity.finishWithResult(false);
						break;
					}
				}
		}
		// Runs on every path, including when no tag was set.
		dlg.dismiss();
	}
}
