package kr.co.sylatra.member.love.mypropose;

/**
 * 리스트를 불러오기 전까지 갖는 Footer 삭제 클래스
 */
class FooterRemover implements Runnable {
    
    /** The activity. */
    final AbstractProposeActivity activity;
    
    /**
     * Instantiates a new footer remover.
     * 
     * @param activity
     *            the activity
     */
    FooterRemover(AbstractProposeActivity activity) {
        this.activity = activity;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The footer is removed at most once. Clearing footerView makes any later run do nothing.
        // This touches views, so it belongs on the UI thread.
        if (activity.footerView != null) {
            activity.getListView().removeFooterView(activity.footerView);
            activity.getListView().invalidate();
            activity.footerView = null;
        }
    }
}
