/*
 * Item-click handler for the notification list that gets the tapped NotificationItem and opens the
 * screen its numeric type points to, using methods of NotificationAct. Target-user types go to
 * openTarget, 121 and 122 go to a group screen, and 131 to 138 go to openDetail. 201 to 208 open
 * the love main, propose or match lists, and 5001 jumps by the first character of the school code.
 * A null item, and any type not listed, does nothing.
 */
package kr.co.sylatra.member.notification;

import android.view.View;
import android.widget.AdapterView;

import kr.co.sylatra.member.MemberApp;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {
    final NotificationAct activity;

    NotificationItemClickListener(NotificationAct paramNotificationAct)
    {
      this.activity = paramNotificationAct;
    }

    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
      // -1 is AdapterView.INVALID_POSITION; with an invalid position or no adapter there is no
      // item to look up, so the tap is ignored.
      if ((paramInt == -1) || (this.activity.adapter == null))
        return;

      NotificationItem localNotificationItem;
      if ((localNotificationItem = (NotificationItem)this.activity.adapter.getItem(paramInt)) != null) {
        switch (localNotificationItem.type) {
        // Every type from 10 to 111 in this run of cases calls openTarget with targetUserId and
        // true; they are separate cases that behave the same.
        case 10:
          NotificationAct.openTarget(this.activity, localNotificationItem.targetUserId, true);
          break;
        case 11:
          NotificationAct.openTarget(this.activity, localNotificationItem.targetUserId, true);
          break;
        case 20:
          NotificationAct.openTarget(this.activity, localNotificationItem.targetUserId, true);
          break;
        case 21:
          NotificationAct.openTarget(this.activity, localNotificationItem.targetUserId, true);
          break;
        case 30:
          NotificationAct.openTarget(this.activity, localNotificationItem.targetUserId, true);
          break;
        case 40:
        case 41:
        case 42:
        case 50:
        case 60:
        case 70:
        case 80:
          NotificationAct.openTarget(this.activity, localNotificationItem.targetUserId, true);
          break;
        case 101:
          NotificationAct.openTarget(this.activity, localNotificationItem.targetUserId, true);
          break;
        case 111:
          NotificationAct.openTarget(this.activity, localNotificationItem.targetUserId, true);
          break;
        case 121:
          // Subtype 2144440000 goes to openSpecialGroup and any other to openGroup; both get the
          // current member's own key from MemberApp, the subtype and 0.
          if (localNotificationItem.subType != 2144440000L)
          {
              NotificationAct.openGroup(this.activity, MemberApp.getInstance().getMidKey(), localNotificationItem.subType, 0L, true);
          }
          else
              NotificationAct.openSpecialGroup(this.activity, MemberApp.getInstance().getMidKey(), localNotificationItem.subType, 0L, true);
          break;
        case 122:
          // Same split as 121, but the owner comes from ownerId and relatedId is passed instead of
          // 0.
          if (localNotificationItem.subType != 2144440000L)
          {
              NotificationAct.openGroup(this.activity, localNotificationItem.ownerId, localNotificationItem.subType, localNotificationItem.relatedId, true);
          }
          else
              NotificationAct.openSpecialGroup(this.activity, localNotificationItem.ownerId, localNotificationItem.subType, localNotificationItem.relatedId, true);
          break;
        case 131:
          // The detail cases pass the item's reply kind, subtype, school code, owner, action
          // parameter and extra name as they are; only 134, 136 and 138 may replace the owner.
          this.activity.openDetail(localNotificationItem.replyKind, localNotificationItem.subType, localNotificationItem.schoolCode, localNotificationItem.ownerId, localNotificationItem.actionParam, localNotificationItem.extraName);
          break;
        case 132:
          this.activity.openDetail(localNotificationItem.replyKind, localNotificationItem.subType, localNotificationItem.schoolCode, localNotificationItem.ownerId, localNotificationItem.actionParam, localNotificationItem.extraName);
          break;
        case 133:
        case 137:
          this.activity.openDetail(localNotificationItem.replyKind, localNotificationItem.subType, localNotificationItem.schoolCode, localNotificationItem.ownerId, localNotificationItem.actionParam, localNotificationItem.extraName);
          break;
        case 134:
        {
          // falls back to the sender when no owner is set
          long ownerId = localNotificationItem.ownerId;
          // For example, ownerId 0 with targetUserId 57 opens the detail for 57, while ownerId 9
          // opens it for 9 whatever the target is.
          long userId = ownerId == 0L ? localNotificationItem.targetUserId : ownerId;
          this.activity.openDetail(localNotificationItem.replyKind, localNotificationItem.subType, localNotificationItem.schoolCode, userId, localNotificationItem.actionParam, localNotificationItem.extraName);
          break;
        }
        case 135:
          this.activity.openDetail(localNotificationItem.replyKind, localNotificationItem.subType, localNotificationItem.schoolCode, localNotificationItem.ownerId, localNotificationItem.actionParam, localNotificationItem.extraName);
          break;
        case 136:
        case 138:
        {
          long ownerId = localNotificationItem.ownerId;
          // Same fallback as 134: a zero ownerId is replaced by targetUserId.
          long userId = ownerId == 0L ? localNotificationItem.targetUserId : ownerId;
          this.activity.openDetail(localNotificationItem.replyKind, localNotificationItem.subType, localNotificationItem.schoolCode, userId, localNotificationItem.actionParam, localNotificationItem.extraName);
          break;
        }
        case 201:
        case 202:
        case 203:
        case 204:
        case 205:
          // All five types open the love main screen and read no item field.
          this.activity.openLoveMain();
          break;
        // 206 and 207 both open the propose list, and 208 opens the match list.
        case 206:
          this.activity.openProposeList();
          break;
        case 207:
          this.activity.openProposeList();
          break;
        case 208:
          this.activity.openMatchList();
          break;
        case 5001:
          // schoolCode is turned into a string, and only its first character is passed to
          // jumpToInitial.
          String str = String.valueOf(localNotificationItem.schoolCode);
          // The length check skips an empty string, where charAt(0) would throw.
          if (str.length() <= 0)
            break;
          char c = str.charAt(0);
          NotificationAct.jumpToInitial(this.activity, c);
          break;

	        // Any other type is ignored, and the list stays as it is.
	        default:
	          break;
	        }
	      }
      }


}
