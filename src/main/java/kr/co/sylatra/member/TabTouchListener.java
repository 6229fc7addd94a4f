package kr.co.sylatra.member;

import android.view.MotionEvent;
import android.view.View;

import kr.co.sylatra.member.callback.FileActionListener;

/**
 * A tap on the tab that is already selected tells every tab listener onDeleted(tag), so the tab's
 * screen can go back to its top. The touch is never consumed, so the tab host still sees it.
 */
class TabTouchListener implements View.OnTouchListener {
    final MemberMainTabAct activity;

    TabTouchListener(MemberMainTabAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            String tag = (String) v.getTag();
            if (tag != null && tag.equals(activity.getTabHost().getCurrentTabTag())) {
                for (int i = 0; i < activity.tabListeners.size(); i++) {
                    ((FileActionListener) activity.tabListeners.get(i)).onDeleted(tag);
                }
            }
        }
        return false;
    }
}
