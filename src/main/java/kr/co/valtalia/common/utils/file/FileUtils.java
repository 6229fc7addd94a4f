/*
 * Static file helpers: creating and deleting directories and files, trimming a cache directory to
 * its newest entries, saving streams and buffers, copying files, building timestamped or hashed
 * names and paths under the app's storage folders, and measuring directory size. Directory
 * creation reports failure by throwing through sneakyThrow, while the other helpers use return
 * values or log lines.
 */
package kr.co.valtalia.common.utils.file;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kr.co.valtalia.data.StoragePaths;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.utils.SecurityUtils;

public class FileUtils 
{
	/**
	 * Creates only the last path segment with mkdir, so a missing parent makes it throw; it also
	 * throws when the directory is not writable, using a checked Exception raised without a throws
	 * clause.
	 */
	public static void createDirectory(String path) {
		File f = new File(path);
	
		if (!f.exists())
		{
			if (!f.mkdir())
				throw sneakyThrow(new Exception("cannot create directory: " + f.getPath()));
		}
		
		if (!f.canWrite())
			throw sneakyThrow(new Exception("missing permission to write to " + f.getPath()));
	}
	
	
	//NOTE: like createDirectory(), this does not create missing parents
		public static void createSubDirectory(File parent, String name) {
			File f = new File(parent, name);
		
			if (!f.exists())
			{
				if (!f.mkdir())
					throw sneakyThrow(new Exception("cannot create directory: " + f.getPath()));
			}
			
			if (!f.canWrite())
				throw sneakyThrow(new Exception("missing permission to write to " + f.getPath()));
		}

		
		/**
		 * Depth-first delete that returns true when base is already missing and false at the first
		 * child or directory that cannot be deleted, leaving anything removed before that gone.
		 */
		public static boolean deleteRecursively(File base)
		{
			boolean success;
			
			if (!base.exists())
			{
				success = true;
			} else {
				if (base.isDirectory())
				{
					String[] children = base.list();
					
					for (int i = 0; i < children.length; i++)
					{
						String child = children[i];
						if (child.equals(".") || child.equals(".."))
							continue;
						
						if (!deleteRecursively(new File(base, children[i])))
							return false;
					}
				}
				
				success = base.delete();
			}
			
			return success;
		}
	
	/**
	 * Once a directory holds more than 500 entries, keeps the 201 newest and deletes the rest on a
	 * background thread; with 600 files, indices 201 to 599 of the newest-first list, 399 files,
	 * are queued. Always returns true, before any deletion finishes.
	 */
	public static boolean trimCache(File location)
	{
		if (location.exists() && location.isDirectory())
		{
			List<File> files = Arrays.asList(location.listFiles());
			if (files.size() > 500)
			{
				Log.d("FileUtils", "del cache - count:" + files.size());
				
				Collections.<File> sort(files, new FileModifiedComparator());
				
				List<String> del_paths = new ArrayList<String>();
				for (int i = files.size() - 1; i > 200; i--)
				{
					File f = files.get(i);
					del_paths.add(f.getAbsolutePath());
				}
				
				if (del_paths.size() > 0)
					deleteFilesAsync(del_paths);
			}
		}
		
		return true;
	}
	
	/**
	 * Starts a new thread per call and returns at once, so callers get no result for individual
	 * deletes.
	 */
	public static void deleteFilesAsync(List<String> delFiles) {
		Thread t = new Thread(new FileDeleteTask(delFiles));
		t.start();
	}


    /**
     * @param location base directory
     * @param filename filename to delete
     */
    public static boolean deleteFile(File location, String filename)
    {
        // Returns false for a null argument, a missing location, a target that is a directory or
        // absent, or a failed delete.
        if (location == null || filename == null)
            return false;

        boolean success = false;

        if (location.exists())
        {
            File f = new File(location, filename);

            if (!f.isDirectory() && f.exists())
            {
                success = f.delete();
            }
        }

        return success;
    }
	
	
	/**
	 * Writes the stream's bytes into the app's private files storage under filename, replacing any
	 * existing file; openFileOutput takes a plain name, not a path. Returns true on success, false
	 * after logging a failure.
	 */
	public static boolean saveStream(MemberApp context, String filename, ByteArrayOutputStream outputStream)
	{
		try {
			File f = new File(filename);
			FileOutputStream fOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
			fOut.write(outputStream.toByteArray());
			fOut.close();
			
			Log.d("FileUtils", "File Save success : " + filename);
			return true;
		} catch (FileNotFoundException e)
		{
			Log.e("FileUtils", "File Save failed(fileNotFound) : " + filename);
		} catch (IOException e)
		{
			Log.e("FileUtils", "File Save failed(I/O Fail) : " + filename);
		}
		
		return false;
	}
	
	
	/**
	 * Writes the backing array's bytes from offset up to limit, so limit 100 and offset 4 write 96
	 * bytes; the buffer must be array-backed. Returns the absolute path on success and the
	 * filename as given on failure.
	 */
	public static String saveBuffer(String filename, ByteBuffer buffer, int offset)
	{
		try {
			File f = new File(filename);
			FileOutputStream fOut = new FileOutputStream(f);
			
			fOut.write(buffer.array(), offset, buffer.limit() - offset);
			fOut.close();
			
			Log.d("FileUtils", "File Save success : " + filename);
			
			filename = f.getAbsolutePath();
		} catch (FileNotFoundException e)
		{
			Log.e("FileUtils", "File Save failed(fileNotFound) : " + filename);
		} catch (IOException e)
		{
			Log.e("FileUtils", "File Save failed(I/O Fail) : " + filename);
		}
		
		return filename;
	}
	
	/**
	 * Copies in 1 KB blocks, creating or overwriting destPath; an IOException is printed and not
	 * rethrown, so the caller gets no failure signal.
	 */
	public static void copyFile(String srcPath, String destPath) {
		try {
			FileInputStream fis = new FileInputStream(srcPath);
			FileOutputStream fos = new FileOutputStream(destPath);
			
			byte[] buf = new byte[1024];
			int readCount;
			
			while (true)
			{
				readCount = fis.read(buf);
				if (readCount == -1)
					break;
				fos.write(buf, 0, readCount);
			}
			
			fis.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @param prefix image / jpg
	 */
	
	public static File createImageFile(String prefix)
	{
		StringBuffer s = new StringBuffer();
		s.append("image_");
		
		Date d  = new Date(System.currentTimeMillis());
		// The deprecated Date getters give years since 1900, a month from 0 to 11 and, from
		// getDay, the day of the week from 0 to 6; prefix ends up as the extension, and names made
		// within the same second are identical.
		s.append(d.getYear() + "_");
		s.append(d.getMonth() + "_");
		s.append(d.getDay() + "_");
		s.append(d.getHours() + "_");
		s.append(d.getMinutes() + "_");
		s.append(d.getSeconds());
		
		s.append("." + prefix);
		s.insert(0, "/");
		s.insert(0, StoragePaths.imageDir);
		
		File f = new File(s.toString());
		return f; 
	}
	
	/**
	 * Produces name_<millis>.postfix, so two calls with the same arguments in the same millisecond
	 * give the same name.
	 */
	public static String makeFileName(String name, String postfix) {
		return new StringBuilder().append(name).append("_").append(System.currentTimeMillis()).append(".").append(postfix).toString();
	}
	
	public static String hashString(String str) {
		try {
			return SecurityUtils.md5Hex(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	
	/**
	 * Appends the MD5 hex of hashed to name, or the current time in milliseconds when hashing
	 * fails.
	 */
	public static String makeHashedName(String name, String hashed, String postfix) {
		String hash = null;
		try {
			hash = SecurityUtils.md5Hex(hashed);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		if (hash != null)
		{
			return new StringBuilder().append(name).append("_").append(hash).toString();
		} else {
			return new StringBuilder().append(name).append("_").append(System.currentTimeMillis()).toString();
		}
	
	}
	
	
	/**
	 * Returns the path of a cache_<millis>.tmp file in the app's external files directory,
	 * creating that directory if needed; the file itself is not created.
	 */
	public static String getCacheFilePath(String name, String postfix)
	{
		File filesDir = MemberApp.getInstance().getExternalFilesDir(null);
		if (!filesDir.exists()) filesDir.mkdirs();
		
		String cacheFileName = makeFileName("cache", "tmp");
		File cacheFile = new File(filesDir, cacheFileName);
		
		return cacheFile.getAbsolutePath();
	}
	
	public static String getExternalFilePath(String filename)
	{
		File filesDir = MemberApp.getInstance().getExternalFilesDir(null);
		if (!filesDir.exists()) filesDir.mkdirs();
			
		File externalFile = new File(filesDir, filename);
		
		return externalFile.getAbsolutePath();
	}
	
	
	/**
	 * @param prefix image / jpg
	 */
	
	public static File createTimestampedFile(String prefix, String ext)
	{
		StringBuilder b = new StringBuilder();
		b.append(prefix).append("_");
		b.append(System.currentTimeMillis()).append(".").append(ext);
		
		// The file sits in tempDir as prefix_<millis>.ext and is not created on disk.
		String path = new StringBuilder().append(StoragePaths.tempDir).append("/").append(b.toString()).toString();
		
		return new File(path);
	}
	
	public static boolean isExternalReadable() {
	    return Environment.getExternalStorageDirectory().canRead();
	}

	public static boolean isExternalWritable() {
	    return Environment.getExternalStorageDirectory().canWrite();
	}
	
	/**
	 * Sums file lengths recursively; a missing path, a plain file or a null listing counts as 0.
	 */
	public static long directorySize(File path)
	{
		long result = 0;
		
		if (path.exists() && path.isDirectory())
		{
			File[] fileList = path.listFiles();
			if (fileList != null)
			{
				for(int i=0; i<fileList.length; i++)
				{
					if(fileList[i].isDirectory())
					{
						result +=directorySize(fileList[i]);
					}
					else
					{
						result += fileList[i].length();
					}
				}
			}
		}
		
		return result;
	}
	
	public static boolean fileExists(File file)
	{
		return file.exists();
	}
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original checked exception propagates
		// unchanged; the RuntimeException return type only lets callers write throw
		// sneakyThrow(...) so the compiler sees that branch end.
		throw (T) thrown;
	}
	
}
