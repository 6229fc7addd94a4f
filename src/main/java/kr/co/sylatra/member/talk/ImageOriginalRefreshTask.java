/*
 * Reloads the viewer's photo, then invalidates the photo view so it redraws with the loaded
 * content.
 */
package kr.co.sylatra.member.talk;

class ImageOriginalRefreshTask implements Runnable {

    final ImageOriginalViewActivity activity;

    ImageOriginalRefreshTask(ImageOriginalViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadPhoto();
        activity.photoView.invalidate();
    }
}
