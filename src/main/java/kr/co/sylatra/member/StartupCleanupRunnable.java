/*
 * Housekeeping job that returns at once if the app is shutting down. It first compares the stored
 * version code with the installed one to reset state, then trims the image caches. Last it
 * rebuilds the storage directory tree and drops reactionStore entries older than one day. The
 * first two stages catch their own exceptions, so a failure there does not stop the directory
 * work.
 */
package kr.co.sylatra.member;

import android.util.Log;

import java.io.File;

import kr.co.valtalia.data.StoragePaths;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.utils.file.FileUtils;

class StartupCleanupRunnable implements Runnable {
    final MemberApp app;

    StartupCleanupRunnable(MemberApp memberApp) {
        app = memberApp;
    }

    @Override
    public void run() {
        try {
            if (MemberApp.getInstance().isShuttingDown()) {
                return;
            }

            try {
                int previousVersion = PreferenceUtils.getIntWithDefault(app, "pref_current_app_version_code", 0);
                int currentVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
                // 0 is the default when no version code has been stored, and in that case the
                // last-timestamp preferences are reset.
                if (previousVersion == 0) {
                    try {
                        PreferenceUtils.resetLastTimestamps(app);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (currentVersion != previousVersion) {
                    // Only an upgrade from a recorded code below 45 resets the picture cache and
                    // starts the background task: stored 40 with installed 50 does, while stored 0
                    // or 46 does not.
                    if (previousVersion != 0 && previousVersion < 45) {
                        app.pictureCache.reset();
                        app.startBackgroundTask();
                    }
                    PreferenceUtils.setBoolean(app, "pref_show_rec_new_friend", false);
                    // Storing the installed code makes this block run only once per version
                    // change.
                    PreferenceUtils.setInt(app, "pref_current_app_version_code", currentVersion);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // 200 * 1024 * 1024 = 209,715,200 bytes; above that the whole member image cache
                // is deleted, and it is recreated further down.
                if (FileUtils.directorySize(new File(app.getFilesDir(), "MemberImageCache")) > (200 * 1024 * 1024)) {
                    Log.d("SayTalk", "OverSize Deleate All Image File !!!");
                    FileUtils.deleteRecursively(new File(app.getFilesDir(), "MemberImageCache"));
                }
                FileUtils.trimCache(MemberApp.getInstance().getExternalCacheDir());
                app.pictureCache.evictOldest();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Deleting must come before the createDirectory calls below, which rebuild these
            // directories empty along with the rest of the tree.
            FileUtils.deleteRecursively(new File(StoragePaths.tempDir));
            FileUtils.deleteRecursively(new File(app.getFilesDir(), "MemberEditImageCache"));
            FileUtils.createDirectory(StoragePaths.rootDir);
            FileUtils.createDirectory(StoragePaths.imageDir);
            FileUtils.createDirectory(StoragePaths.videoDir);
            FileUtils.createDirectory(StoragePaths.tempDir);
            FileUtils.createDirectory(StoragePaths.settingDir);
            FileUtils.createDirectory(StoragePaths.filesDir);
            FileUtils.createDirectory(StoragePaths.imageCacheDir);
            FileUtils.createSubDirectory(app.getFilesDir(), "MemberImageCache");
            FileUtils.createSubDirectory(app.getFilesDir(), "MemberEditImageCache");
            FileUtils.createSubDirectory(app.getFilesDir(), "Avatar");
            MemberApp.getInstance().reactionStore.deleteOlderThan(System.currentTimeMillis() - 86400000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
