/*
 * Reloads the activity's photo through loadPhoto, then invalidates photoView so the view redraws
 * with the result.
 */
package kr.co.sylatra.member.album;

class AlbumImageViewRefreshTask implements Runnable {

    final AlbumImageViewActivity activity;


    AlbumImageViewRefreshTask(AlbumImageViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        this.activity.loadPhoto();
        this.activity.photoView.invalidate();
    }

}
