/*
 * Holds the chat screen's look as static drawable and color resource ids, which applyTheme
 * overwrites as a group. Until applyTheme is first called, every field is 0.
 */
package kr.co.sylatra.member.talk.agent;

import kr.co.sylatra.member.R;

public class ChatTheme
{
	/**
	 * These fields are static, so one theme is shared by every reader in the process, and each
	 * applyTheme call changes it for all of them at once.
	 */
	public static int skyMode = 0;
	public static int skyBackground = 0;
	public static int bubbleMode = 0;
	public static int meBubbleBackground = 0;
	public static int bubbleBackground = 0;
	public static int timeMode = 0;
	public static int noticeMode = 0;
	public static int bookmarkMode = 0;
	public static int timeBackground = 0;
	public static int bookmarkBackground = 0;
	public static int noticeBackground = 0;
	public static int dateTextColor = 0;
	public static int bookmarkTextColor = 0;
	public static int systemTextColor = 0;

	public ChatTheme()
	{
	}

	// 0: base theme, 1: green theme, anything else leaves the current values
	public static void applyTheme(int themeNum)
	{
		// Both known themes reset every mode field to 0. Theme 1 also sets every background to 0,
		// which is not a valid Android resource id, so readers must handle 0 as no drawable.
		switch(themeNum)
		{
			case 0:
				skyMode = 0;
				skyBackground = R.drawable.chat_bg_sky;
				bubbleMode = 0;
				meBubbleBackground = R.drawable.chat_bg_bubble_me;
				bubbleBackground = R.drawable.chat_bg_bubble;
				noticeMode = 0;
				bookmarkMode = 0;
				timeMode = 0;
				timeBackground = R.drawable.chat_bg_time;
				bookmarkBackground = R.drawable.chat_bg_bookmark;
				noticeBackground = R.drawable.chat_bg_notice;
				dateTextColor = R.color.talk_msg_date_text_color_base;
				bookmarkTextColor = R.color.talk_msg_bookmark_text_color_base;
				systemTextColor = R.color.talk_msg_system_text_color_base;
				break;
			case 1:
				skyMode = 0;
				skyBackground = 0;
				bubbleMode = 0;
				meBubbleBackground = 0;
				bubbleBackground = 0;
				noticeMode = 0;
				bookmarkMode = 0;
				timeMode = 0;
				timeBackground = 0;
				bookmarkBackground = 0;
				noticeBackground = 0;
				dateTextColor = R.color.talk_msg_date_text_color_green;
				bookmarkTextColor = R.color.talk_msg_bookmark_text_color_green;
				systemTextColor = R.color.talk_msg_system_text_color_green;
				break;
			default:
				break;
		}
	}
}
