/*
 * Runs as the loading timeout, posted on loadingBar by ShowLoadingRunnable and cancelled when a
 * reply arrives. It hides the bar and reads the bar's tag. For tag 1, a photo upload, it clears
 * the uploading flag and either offers a retry with the file at imageUri or, when no such file
 * exists, resets the preview and asks for another photo. Other tags get only the closing toast.
 */
package kr.co.sylatra.member.join.school;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;

/**
 * 서버로 부터 정상적인 응답이 없을때, 사용자에게 얼럿창을 띄우기 위한 Runnable
 */
class UploadFailureRunnable implements Runnable {

    final JoinInputProfileAct activity;

    UploadFailureRunnable(final JoinInputProfileAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if( !activity.isFinishing() ) {
            activity.loadingBar.setVisibility( View.GONE );
            Object tagObj = activity.loadingBar.getTag();
            if( tagObj != null && tagObj instanceof Integer ) {
                int code = (Integer) tagObj;
                switch(code) {
                    case 1:
                        // Clearing uploading stops the extra uploading toast on the next button;
                        // uploadDone stays false, so the button still refuses.
                        activity.uploading = false;
                        boolean reUploadRequestDisplay = false;
                        // A retry is offered only when imageUri names a file still on disk.
                        if( activity.imageUri != null ) {
                            File f = new File( activity.imageUri.getPath() );
                            if( f.exists() ) {
                                reUploadRequestDisplay = true;
                                // 재시도 요청
                                activity.showConfirmDialog( activity.getString( R.string.notice ),
                                                            activity.getString( R.string.msg_failed_upload_picture_reupload ),
                                                            new ReloadImageRunnable( this, f ), null );
                            }
                        }
                        if( !reUploadRequestDisplay ) {
                            activity.profileImageView.setImageResource( R.drawable.profile_pic_basic );

                            activity.showAlert( activity.getString( R.string.notice ),
                                                activity.getString( R.string.msg_failed_upload_picture_reselect ), null );
                        }
                        break;
                }
            }

            // The toast appears for every tag, after a retry dialog as well, unless the app is
            // silent.
            if( !MemberApp.getInstance().silent ) {
                Toast.makeText( activity, activity.getString( R.string.msg_failed_read_data_fromserver ), Toast.LENGTH_SHORT ).show();
            }
        }
    }
}
