/*
 * Deletes each listed path that exists and is not a directory, on whatever thread runs it; one try
 * wraps the whole loop, so an exception stops the remaining deletes.
 */
package kr.co.valtalia.common.utils.file;

import java.io.File;
import java.util.List;

class FileDeleteTask implements Runnable {
    private final List paths;

    FileDeleteTask(List paths) {
        this.paths = paths;
    }

    @Override
    public void run() {
        try {
            for(String path : (List<String>)paths) {
                File file = new File(path);
                if (!file.isDirectory() && file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
