/*
 * Background job that ensures the member image, edit-image and avatar subdirectories exist under
 * the app's files directory. It then deletes reactionStore entries older than one day (86,400,000
 * ms = 24 h); exceptions are printed and ignored.
 */
package kr.co.sylatra.member;

import kr.co.valtalia.common.utils.file.FileUtils;

class CacheCleanupRunnable implements Runnable {
    final MemberApp app;

    CacheCleanupRunnable(MemberApp memberApp) {
        app = memberApp;
    }

    @Override
    public void run() {
        try {
            FileUtils.createSubDirectory(app.getFilesDir(), "MemberImageCache");
            FileUtils.createSubDirectory(app.getFilesDir(), "MemberEditImageCache");
            FileUtils.createSubDirectory(app.getFilesDir(), "Avatar");
            MemberApp.getInstance().reactionStore.deleteOlderThan(System.currentTimeMillis() - 86400000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
