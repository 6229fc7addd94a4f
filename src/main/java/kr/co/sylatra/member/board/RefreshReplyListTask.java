/*
 * Removes the reply at the given position from the reply helper and then tells the adapter its
 * data changed, so the list redraws without that row.
 */
package kr.co.sylatra.member.board;

class RefreshReplyListTask implements Runnable {
    final BoardDetailsActivity activity;
    private final int position;

    RefreshReplyListTask(final BoardDetailsActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.replyHelper.removeReply(position);
        activity.replyAdapter.notifyDataSetChanged();
    }
}
