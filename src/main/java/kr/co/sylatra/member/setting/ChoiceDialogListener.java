/*
 * Click listener for a SkinSelectDialog that closes the dialog and passes the index of the tapped
 * item to a result callback.
 */
package kr.co.sylatra.member.setting;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SkinSelectDialog;
import kr.co.sylatra.member.common.callback.ResultCallback;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
	final SettingModifyProfileActivity activity;
	private final ResultCallback callback;

	ChoiceDialogListener(SettingModifyProfileActivity activity, ResultCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onClick(DialogInterface dialog, int which) {
		((SkinSelectDialog)dialog).dismiss();
		
		// which is autoboxed to an Integer for the Object-typed callback.
		callback.onResult(which);
	}
}
