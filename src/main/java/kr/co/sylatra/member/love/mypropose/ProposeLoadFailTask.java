package kr.co.sylatra.member.love.mypropose;

import android.view.View;
import android.widget.Toast;

import kr.co.sylatra.member.R;

/**
 * 보낸/받은/매칭성공/미성공 액티비티 - 읽기요청 결과 실패를 처리 (리스트 성공인경우 리스트가 없거나 인터넷 끊겨있는경우에도 나옴)
 */
class ProposeLoadFailTask implements Runnable {
    
    /** The activity. */
    final AbstractProposeActivity activity;
    
    /**
     * Instantiates a new propose load fail task.
     * 
     * @param activity
     *            the activity
     */
    ProposeLoadFailTask(AbstractProposeActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Skipped while the activity is finishing. There is no silent check here, so on a live
        // screen the toast always shows after the loading view is hidden.
        if (!activity.isFinishing()) {
			activity.loadingView.setVisibility(View.GONE);
            Toast.makeText(activity,
                    activity.getString(R.string.msg_failed_read_data_fromserver),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
