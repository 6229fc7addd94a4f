/*
 * Callbacks PhotoSelectDialog uses to open the camera or album and to reset processing on close.
 */
package kr.co.sylatra.member.board.dialog;

public interface PhotoSelectListener {
	void setProcessing(boolean isProcessing);

	void openCamera();

	void openAlbum();
}
