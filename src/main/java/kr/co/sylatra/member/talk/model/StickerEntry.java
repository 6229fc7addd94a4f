/*
 * Maps sticker descriptions to bundled drawable resources through two parallel arrays, one of file
 * names and one of resource ids, matched by index. findStickerResId parses the JSON description,
 * reads its "image" value and looks for an exact match among the names. Instances separately hold
 * an index, a file name and a bitmap for a single sticker.
 */
package kr.co.sylatra.member.talk.model;

import android.graphics.Bitmap;
import android.util.Log;

import kr.co.sylatra.member.R;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerEntry
{
	private int index = 0;
	private String fileName = "";
	private Bitmap thumbnail = null;
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * 로컬 이모티콘 리소스 얻기
	 */
	public static int findStickerResId(String stickerImgInfo) 
	{
		// Returns -1 for blank input or text that is not valid JSON, the matching resource id when
		// the name is found, and 0 when it is not found, including JSON with no "image" key. A
		// null argument throws NullPointerException on trim.
		if (stickerImgInfo.trim().equals("")) return -1;
		else {
			String localPath = "";
			try {
				JSONObject jsonObj = new JSONObject(stickerImgInfo);
				if (jsonObj.has("image")) {
					localPath = jsonObj.getString("image");
				}
				// Both getters build a new array on every call, so this loop creates fresh arrays
				// on each condition test and again on a match.
				for (int inx = 0; inx < getFileNames().length; inx++) {
					if (localPath.equals(getFileNames()[inx])) {
						return getResIds()[inx];
					}
				}
			} catch (JSONException e) {
				Log.e("StickerEntry", "getStickerResIdOnLocal()");
				return -1;
			}
			return 0;
		}
	}
	/**
	 * Element i must match getFileNames()[i]. Both arrays hold 32 entries, so a new sticker must
	 * be added at the same position in each.
	 */
	public static Integer[] getResIds() 
	{
		return new Integer[] {
				R.drawable.sticker_img_001, R.drawable.sticker_img_002, R.drawable.sticker_img_003, R.drawable.sticker_img_004,
				R.drawable.sticker_img_005, R.drawable.sticker_img_006, R.drawable.sticker_img_007, R.drawable.sticker_img_008,
				R.drawable.sticker_img_009, R.drawable.sticker_img_010, R.drawable.sticker_img_011, R.drawable.sticker_img_012,
				R.drawable.sticker_img_013, R.drawable.sticker_img_014, R.drawable.sticker_img_015, R.drawable.sticker_img_016,
				R.drawable.sticker_img_017, R.drawable.sticker_img_018, R.drawable.sticker_img_019, R.drawable.sticker_img_020,
				R.drawable.sticker_img_021, R.drawable.sticker_img_022, R.drawable.sticker_img_023, R.drawable.sticker_img_024,
				R.drawable.sticker_img_025, R.drawable.sticker_img_026, R.drawable.sticker_img_027, R.drawable.sticker_img_028,
				R.drawable.sticker_img_029, R.drawable.sticker_img_030, R.drawable.sticker_img_031, R.drawable.sticker_img_032,
		};
	}
	public static String[] getFileNames() // 스티커 파일명
	{
		return new String[] {
				"sticker_img_001.png", "sticker_img_002.png", "sticker_img_003.png", "sticker_img_004.png",
				"sticker_img_005.png", "sticker_img_006.png", "sticker_img_007.png", "sticker_img_008.png",
				"sticker_img_009.png", "sticker_img_010.png", "sticker_img_011.png", "sticker_img_012.png",
				"sticker_img_013.png", "sticker_img_014.png", "sticker_img_015.png", "sticker_img_016.png",
				"sticker_img_017.png", "sticker_img_018.png", "sticker_img_019.png", "sticker_img_020.png",
				"sticker_img_021.png", "sticker_img_022.png", "sticker_img_023.png", "sticker_img_024.png",
				"sticker_img_025.png", "sticker_img_026.png", "sticker_img_027.png", "sticker_img_028.png",
				"sticker_img_029.png", "sticker_img_030.png", "sticker_img_031.png", "sticker_img_032.png",
				
		};
	}
}
