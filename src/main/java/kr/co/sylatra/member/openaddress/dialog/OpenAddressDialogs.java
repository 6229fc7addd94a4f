/*
 * Static builders for the dialogs of the open-address friend screen. Each dialog's buttons are
 * wired to listeners or Runnables that call back into OpenAddressFriendFragment. The confirm-style
 * dialogs go through showConfirmDialog, which wraps a yes Runnable and a no Runnable in listeners
 * that close the dialog before running them.
 */
package kr.co.sylatra.member.openaddress.dialog;

import android.app.Activity;

import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.skin.SmsInputDialog;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.model.Candidate;

public class OpenAddressDialogs {
	/**
	 * The listener is built as (fragment, roundTypeId, groupId), so roundTypeId arrives as the
	 * listener's groupId and groupId arrives as its memberId.
	 */
	public static void showInputDialog(OpenAddressActivityGroup activityGroup, OpenAddressFriendFragment fragment, int actionItem, long groupId, long roundTypeId)
	{
		new SmsInputDialog(activityGroup)
		.setInputType(actionItem)
		.setPositiveButton(R.string.send, new GroupInputConfirmListener(fragment,roundTypeId,groupId))
		.setNegativeButton(R.string.cancel, new DismissListener())
		.show();
	}
	
	/**
	 * Follows the same ordering as showInputDialog: roundTypeId fills the listener's groupId and
	 * groupId fills its memberId.
	 */
	public static void showExchangeRequestDialog(OpenAddressActivityGroup activityGroup, OpenAddressFriendFragment fragment, int actionItem, long groupId, long roundTypeId)
	{
		String title = activityGroup.getString(R.string.req_contact);
		String message = activityGroup.getString(R.string.msg_req_contact);
		SkinAlertDialog dialog = new SkinAlertDialog(activityGroup);
		dialog.setTitleText(title)
		.setMessage(message)
		.setPositiveButton(R.string.exchange_req, new ExchangeRequestListener(fragment,roundTypeId,groupId))
		.setNegativeButton(R.string.close, new CloseExchangeListener())
		.show();
	}
	
	/**
	 * roundTypeId becomes the group id that the chat request sends.
	 */
	public static void showChatRequestDialog(Activity activity, OpenAddressFriendFragment fragment, long roundTypeId)
	{
		SkinAlertDialog dialog = new SkinAlertDialog(activity);
		String title = activity.getString(R.string.req_chat_title);
		String message = activity.getString(R.string.req_chat_message);
		
		dialog.setTitleText(title)
		.setMessage(message)
		.setPositiveButton(R.string.req_chat_title,new ChatRequestListener(fragment,roundTypeId))
		.setNegativeButton(R.string.close, new CloseChatListener())
		.show();
	}
	
	/**
	 * relationId and linkGroupId fill RemoveFriendAction's groupId and memberId, and the title
	 * string is reused as the confirm button text.
	 */
	public static void showRemoveFriendDialog(Activity activity, OpenAddressFriendFragment fragment, int relationId, int linkGroupId, Candidate candidate)
	{
		String title = activity.getString(R.string.remove_friend_on_friendtab_title);
		String message = activity.getString(R.string.remove_friend_on_friendtab_message);
		String yesText = activity.getString(R.string.remove_friend_on_friendtab_title);
		String noText = activity.getString(R.string.cancel);
		showConfirmDialog(
				activity, title, message, yesText, new RemoveFriendAction(fragment, candidate,relationId,linkGroupId), noText, new RemoveFriendCancelAction());
		
	}
	
	/**
	 * roundTypeId fills RequestFriendAction's memberId, and the title string doubles as the
	 * confirm button text.
	 */
	public static void showFriendRequestDialog(Activity activity, OpenAddressFriendFragment fragment, int groupId, Candidate candidate, int roundTypeId)
	{
		String title = activity.getString(R.string.req_friend_title);
		String message = activity.getString(R.string.req_friend_message);
		
		String yesText = activity.getString(R.string.req_friend_title);
		String noText = activity.getString(R.string.cancel);
		
		showConfirmDialog(
				activity, title, message, yesText, new RequestFriendAction(candidate, fragment,groupId,roundTypeId), noText, new RequestFriendCancelAction());
		
	}
	
	/**
	 * Either callback may be null, because both wrapping listeners check for null before running
	 * it.
	 */
	public static void showConfirmDialog(Activity activity, String title, String message, String yesText, Runnable yesCallback, String noText, Runnable noCallback)
	{
		SkinAlertDialog dialog = new SkinAlertDialog(activity);
		dialog.setTitleText(title).setMessage(message)
		.setPositiveButton(yesText, new ConfirmRunnableListener(yesCallback))
		.setNegativeButton(noText, new CancelRunnableListener(noCallback))
		.show();
	}
	
	/**
	 * The only builder here with a single button, and the only one that passes false to
	 * setCancelableFlag.
	 */
	public static void showOkDialog(Activity activity, String title, String message, Runnable okCallback)
	{
		SkinAlertDialog dialog = new SkinAlertDialog(activity);
		dialog.setTitleText(title).setMessage(message)
		.setCancelableFlag(false)
		.setPositiveButton(R.string.ok, new OkRunnableListener(okCallback))
		.show();
	}
	
	/**
	 * Confirming runs DeleteMemberAction; cancelling runs the no-op DeleteMemberCancelAction.
	 */
	public static void showDeleteMemberDialog(Activity activity, OpenAddressFriendFragment fragment, long groupId, long memberId) {
		String title = activity.getString(R.string.oc_group_member_delete);
		String message = activity.getString(R.string.open_address_dialog_delete_member_text);
		
		String yesText = activity.getString(R.string.oc_group_member_delete);
		String noText = activity.getString(R.string.cancel);;
		showConfirmDialog(
				activity, title, message, yesText, new DeleteMemberAction(fragment, groupId, memberId), noText, new DeleteMemberCancelAction());
	}
}
