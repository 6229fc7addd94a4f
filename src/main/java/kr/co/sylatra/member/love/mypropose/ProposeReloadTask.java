package kr.co.sylatra.member.love.mypropose;

/**
 * 목록 리로딩
 */
class ProposeReloadTask implements Runnable {
    
    /** The activity. */
    final SentProposeActivty activity;
    
    /**
     * Instantiates a new propose reload task.
     * 
     * @param activity
     *            the activity
     */
    ProposeReloadTask(SentProposeActivty activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Cleared before sending, so further end-of-list events do nothing until
        // handleProposeListResult sets it again.
        activity.canLoadMore = false;
        activity.requestProposeList(activity.lastProposeId);
    }
}
