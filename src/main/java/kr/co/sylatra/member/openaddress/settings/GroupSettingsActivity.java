/*
 * Group-kind variant of the shared group settings screen: it reports GroupKind.GROUP and asks for
 * confirmation of withdrawal in a yes/no dialog whose body names companyName, where only the
 * confirm listener receives the callback.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.dialog.GeneralYesNoDialog;

public class GroupSettingsActivity extends AbstractGroupSettingsActivity {

    private final static String TAG = GroupSettingsActivity.class.getSimpleName();
	
	@Override
	public GroupKind getGroupType() {
		return GroupKind.GROUP;
	}
	
	@Override
	public void changeCompanyInfo(String companyName, ConfirmCallback callback) {
		
		//대상 회사명을 메시지에 넣고 그룹 탈퇴 확인 팝업
        try {
            String title = getResources().getString(R.string.notice);
            String message = getResources().getString(R.string.oc_group_withdraw_check_dialog_body, companyName);
            GeneralYesNoDialog dialog = new GeneralYesNoDialog(this, title, message);
            // ColorDrawable(0) is fully transparent, so only the dialog's own layout shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));		            
            dialog.setPositiveListener(new GroupSettingsConfirmListener(this, callback));
            dialog.setNegativeListener(new GroupSettingsCancelListener(this));
            dialog.show();
            
        } catch(Exception exception) {
            // A failure while building or showing the dialog is only logged.
            Log.e(TAG,"onBackPressed()");
        } 		
		
	}
}
