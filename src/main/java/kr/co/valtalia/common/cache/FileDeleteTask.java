/*
 * Runnable that deletes each listed file relative to the app's external files directory.
 * PictureCache runs it on a new thread after removing the matching rows.
 */
package kr.co.valtalia.common.cache;

import java.util.ArrayList;

import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.MemberApp;

class FileDeleteTask implements Runnable {

    final PictureCache owner;
    private final ArrayList pictureNames;

    FileDeleteTask(PictureCache pictureCache, final ArrayList filePathList) {
    	owner = pictureCache;
        pictureNames = filePathList;
    }

    @Override
    public void run() {
    	// One failure ends the loop, leaving the later files in place.
    	try {
			for (Object pictureName : pictureNames) {
				FileUtils.deleteFile(MemberApp.getInstance().getExternalFilesDir(null), (String) pictureName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
