/*
 * Holder for one image path, passed as the first argument to PhotoUploadTask.
 */
package kr.co.sylatra.member.board;

class UploadInfo 
{
	final BoardComposeActivity activity;
	
	String imagePath;

	public UploadInfo(BoardComposeActivity activity, String imagePath)
	{
		this.activity = activity;
		this.imagePath = imagePath;
	}
}
