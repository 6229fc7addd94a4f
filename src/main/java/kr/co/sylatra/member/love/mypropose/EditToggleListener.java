package kr.co.sylatra.member.love.mypropose;

import android.view.View;

/**
 * 편집 토글 버튼 이벤트 핸들러
 */
class EditToggleListener implements View.OnClickListener {
    
    /** The activity. */
    final SentProposeActivty activity;
    
    /**
     * Instantiates a new edits the toggle listener.
     * 
     * @param activity
     *            the activity
     */
    EditToggleListener(SentProposeActivty activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Flips the adapter's select mode and sets the button label from the same value, so the
        // two stay in step. With no adapter, a click does nothing.
        if (activity.adapter != null) {
            boolean isSelectMode = activity.adapter.isSelectMode();
            activity.adapter.setSelectMode(!isSelectMode);
            activity.setEditMode(!isSelectMode);
        }
    }
}
