/*
 * Fixed external-storage paths, all under a Member folder and computed once at class load; nothing
 * here creates the directories.
 */
package kr.co.valtalia.data;

import android.os.Environment;

public class StoragePaths
{
	public static final String rootDir = Environment.getExternalStorageDirectory() + "/Member";
	
	public static final String tempDir = rootDir + "/Temp";
	
	public static final String imageDir = rootDir + "/MemberImage";
	
	public static final String filesDir = rootDir + "/MemberFiles";
	
	public static final String imageCacheDir = rootDir + "/MemberImageCache";
	
	public static final String videoDir = rootDir + "/MemberVideo";
	
	public static final String settingDir = rootDir + "/Setting";
}
