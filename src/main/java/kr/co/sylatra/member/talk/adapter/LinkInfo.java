package kr.co.sylatra.member.talk.adapter;

/**
 * The parts of a link message (an app invitation) that ImMsgAdapter.parseLinkInfo reads out of
 * the message JSON, for one row of the chat list.
 */
class LinkInfo {
	final ImMsgAdapter adapter;

	String message;
	String senderName;
	int sendMessageId;
	String msg;
	String appId;
	String appName;
	String appVersion;
	String appDescription;
	String androidScheme;
	String androidPackage;
	String thumbnailUrl;
	String imageUrl;
	String installUrl;

	LinkInfo(ImMsgAdapter adapter) {
		this.adapter = adapter;
	}
}
