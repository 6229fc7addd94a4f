/*
 * Handles taps on the writer's face photo. A blinded post only shows a toast, and a post that is
 * not blinded opens the writer's profile only when several status and reader checks all pass.
 */
package kr.co.sylatra.member.board;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.model.BoardEntry;
import kr.co.sylatra.member.board.request.BlindProfileChecker;
import kr.co.sylatra.member.talk.agent.FriendAgent;

class ProfileClickListener implements View.OnClickListener {
    final BoardInfoLoadTask loader;
    private final BoardEntry info;

    ProfileClickListener(final BoardInfoLoadTask loader, final BoardEntry info) {
        this.loader = loader;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // The blind test matches the one BoardInfoLoadTask uses before setting isBlinded.
        if (info.getStatus() != 220 && !BlindProfileChecker.isBlindBoard(info.getStatus()))
        {
            // No profile opens for status 110, 240, 251 or 440, when getReadTime() equals the
            // app's own mid key, or when it is 9999 or less. In all these cases the tap does
            // nothing.
            if (info.getStatus() != 110 && info.getStatus() != 240 && info.getStatus() != 251 && info.getStatus() != 440 && info.getReadTime() != MemberApp.getInstance().getMidKey() && info.getReadTime() > 9999L)
                (new FriendAgent()).openProfile(loader.activity, info.getExpireTime(), info.getSubject());
        } else
        {
            Toast.makeText(loader.activity, loader.activity.getString(R.string.board_toast_msg_blind_profile), Toast.LENGTH_SHORT).show();
        }
    }
}
