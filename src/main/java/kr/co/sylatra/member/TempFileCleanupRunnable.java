/*
 * Deletes the StoragePaths.filesDir tree recursively, printing and swallowing any exception; it
 * does not recreate the directory afterwards.
 */
package kr.co.sylatra.member;

import java.io.File;

import kr.co.valtalia.data.StoragePaths;
import kr.co.valtalia.common.utils.file.FileUtils;

class TempFileCleanupRunnable implements Runnable {
    final MemberApp app;

    TempFileCleanupRunnable(MemberApp memberApp) {
        app = memberApp;
    }

    @Override
    public void run() {
        try {
            FileUtils.deleteRecursively(new File(StoragePaths.filesDir));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
