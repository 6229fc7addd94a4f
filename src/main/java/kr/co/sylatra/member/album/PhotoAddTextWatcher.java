/*
 * Warns with a short toast once the photo text reaches 500 characters but does not cut the text.
 * Each change at or above 500 shows the toast again, e.g. typing a 500th and then a 501st
 * character shows it twice.
 */
package kr.co.sylatra.member.album;

import android.text.Editable;
import android.text.TextWatcher;

import kr.co.sylatra.member.talk.general.TalkUtils;

class PhotoAddTextWatcher implements TextWatcher {

	
	final AlbumPhotoAddActivity owner;
	
	PhotoAddTextWatcher(AlbumPhotoAddActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() >= 500) {
			TalkUtils.showShortToast("입력 제한을 초과했습니다.");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
