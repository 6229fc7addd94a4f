package kr.co.sylatra.member.board.view;

import android.widget.RelativeLayout;

/**
 * 게시판 글쓰기 첨부 이미지 클릭 및 삭제 관련 callback<br/>
 */
public interface AttachedImageCallback {
	public void onImageClick(String url);

	/**
	 * owner is the AttachedImageIconView whose cancel button was pressed.
	 */
	public void onCancel(RelativeLayout owner);
}
