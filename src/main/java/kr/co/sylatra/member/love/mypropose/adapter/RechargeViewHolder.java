package kr.co.sylatra.member.love.mypropose.adapter;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one member row's views. It is set as the row's tag, and getView reuses only views carrying
 * one.
 */
public class RechargeViewHolder {
	final RechargeListAdapter adapter;
	
	/* 프로필이 위치한 칸 */
	ViewGroup photoBackground = null;
	/* 프로필 대표사진 */
	ImageView photo = null;
	/* 프로필 이름 */
	TextView nameText = null;
	/* 프로필에서 보이는 메시지 */
	TextView messageText = null;
	/* 구매 */
	Button rechargeButton = null;
	/* 이미 구매 */
	Button notUseButton = null;
	
	public RechargeViewHolder(RechargeListAdapter adapter) {
		this.adapter = adapter;
		/* 프로필이 위치한 칸 */
		photoBackground = null;
		/* 프로필 대표사진 */
		photo = null;
		/* 프로필 이름 */
		nameText = null;
		/* 프로필에서 보이는 메시지 */
		messageText = null;
		/* 구매 */
		rechargeButton = null;
		/* 이미 구매 */
		notUseButton = null;
	}
}
