/*
 * Updates the status screen for a chosen join type. Type 1 checks the open box and type 2 checks
 * the close box, and each stores the type in selectedJoinType. The right button's color then shows
 * whether the chosen type differs from the saved joinType.
 */
package kr.co.sylatra.member.openaddress.settings;

import kr.co.sylatra.member.R;

/**
 * Runnable used by GroupSettingsUpdateStatusActivity to update the check boxes and the
 * right button color for the selected join type.
 */
class StatusCheckUpdater implements Runnable {
	final GroupSettingsUpdateStatusActivity activity;
	private final int type;

	StatusCheckUpdater(GroupSettingsUpdateStatusActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void run() {
		// Any type other than 1 or 2 leaves both check boxes and selectedJoinType unchanged, but
		// the button is still recolored below.
		switch (type) {

		case 1:
			activity.selectedJoinType = type;
			activity.openCheckBox.setChecked(true);
			activity.closeCheckBox.setChecked(false);
			break;

		case 2:
			activity.selectedJoinType = type;
			activity.closeCheckBox.setChecked(true);
			activity.openCheckBox.setChecked(false);
			break;
		}

		// For example, with a saved joinType of 1, choosing 2 gives the selected color, and
		// choosing 1 again brings back the normal color.
		if (type == activity.joinType) {
			activity.rightButton.setTextColor(activity.getResources().getColor(
					R.color.board_attention_text_normal));
		} else {
			activity.rightButton.setTextColor(activity.getResources().getColor(
					R.color.board_attention_text_selected));
		}
	}
}
