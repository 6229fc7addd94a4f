/*
 * Follow-up step for the profile-edit screen: it hides the loading bar, then branches on the
 * Integer tag stored on it. Tag 1 offers to re-upload the photo if its file still exists, and
 * otherwise resets the photo and shows an alert; tag 3 requests the detail profile again. A toast
 * follows unless the app's silent flag is set.
 */
package kr.co.sylatra.member.setting;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

class UploadStateRunnable implements Runnable {
	final SettingModifyProfileActivity activity;

	UploadStateRunnable(SettingModifyProfileActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		
		activity.loadingBar.setVisibility(View.GONE);
		
		Object tag = activity.loadingBar.getTag();
		// instanceof already rejects null; a missing or non-Integer tag skips the switch but still
		// reaches the toast.
		if (tag != null && (tag instanceof Integer)) {
			switch((Integer)tag) {
			case 1:
				// Picture upload
				activity.uploading = false;
				
				boolean uploadFile = false;
				if (activity.photoUri != null) {
					File file = new File(activity.photoUri.getPath());
					if (file != null && file.exists()) {
						uploadFile = true;
						// Confirming runs ImageUploadRunnable on the existing file; no cancel
						// action is passed.
						activity.showConfirm(
								activity.getString(R.string.notice),
								activity.getString(R.string.msg_failed_upload_picture_reupload),
								new ImageUploadRunnable(this, file),
								null);
					}
				}
				
				if (!uploadFile) {
					activity.photoView.setImageResource(R.drawable.profile_pic_basic);
					activity.showAlert(
							activity.getString(R.string.notice),
							activity.getString(R.string.msg_failed_upload_picture_reselect),
							null);
				}
				break;
			case 3:
				activity.requestDetailProfile("detailProfile", MemberApp.getInstance().getMidKey());
				break;
			}
		}
		
		MemberApp.getInstance();
		if (!MemberApp.silent) {
			Toast.makeText(activity, activity.getString(R.string.msg_failed_read_data_fromserver), Toast.LENGTH_SHORT).show();
		}
	}
}
