package kr.co.sylatra.member.love.mypropose.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one proposal row. Every field starts null.
 */
class ProposeViewHolder {
	
	/* Root ViewGroup */
	ViewGroup root = null;	
	/* 프로필이 위치하는 칸 */
	ImageView photoBackground = null;
	/* 프로필 대표사진 */
	ImageView photo = null;
	/* 프로필의 이름 */
	TextView nameText = null;
	/* 프로필에서 보이는 메세지 */
	TextView messageText = null;

	ViewGroup typeLayout = null;
	
	ImageView typeIcon = null;
	ImageView typeIconAlt = null;

	TextView dateText = null;
	
	TextView actionText = null;
	TextView statusText = null;

	ImageView statusIcon = null;
	ImageView statusIconAlt = null;
	
}
