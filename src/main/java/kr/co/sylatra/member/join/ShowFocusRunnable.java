/*
 * UI-thread step for CertifyView that hides the loading bar and shows the expiry message. The
 * message is the dial code and phone number joined by a space, such as '+82 01012345678'. The step
 * then focuses the code field and opens the keyboard.
 */
package kr.co.sylatra.member.join;

import android.view.View;

class ShowFocusRunnable implements Runnable {

	final CertifyView owner;
	
	ShowFocusRunnable(CertifyView view) {
		this.owner = view;
	}

	@Override
	public void run() {
		
        owner.activity.loadingBar.setVisibility(View.GONE);

        StringBuilder strb = new StringBuilder().append(owner.activity.memberId)
                .append(" ").append(owner.activity.requestToken);
        
		owner.showExpireMessage(strb.toString());
		
		owner.codeInput.requestFocus();
		owner.showKeyboard();
	}
}
