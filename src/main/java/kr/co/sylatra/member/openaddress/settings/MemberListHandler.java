/*
 * Routes messages for the member list activity. What 0 shows members from a String payload, what 1
 * sets the search keyword, and every other code goes back to the activity's own handleMessage.
 */
package kr.co.sylatra.member.openaddress.settings;

/**
 * Handler used by AbstractGroupSettingsMemberListActivity.
 */
class MemberListHandler extends android.os.Handler {
	final AbstractGroupSettingsMemberListActivity activity;

	MemberListHandler(AbstractGroupSettingsMemberListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 0:
			activity.showMembers((String) msg.obj);
			break;
		case 1:
			activity.setSearchKeyword((String) msg.obj);
			break;
		default:
			activity.handleMessage(msg);
			break;
		}
	}
}
