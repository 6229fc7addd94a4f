/*
 * Dispatches messages for GroupManagerActivity. For what 0 it casts msg.obj to String and passes
 * it to loadGroups, for what 1 it calls refreshGroups, and it ignores any other code.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * Handler used by GroupManagerActivity.
 */
class GroupManagerHandler extends android.os.Handler {
	final GroupManagerActivity activity;

	GroupManagerHandler(GroupManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadGroups((String) msg.obj);
			break;

		case 1:
			activity.refreshGroups();
			break;

		}
	}
}
