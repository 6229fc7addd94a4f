/*
 * Company-kind variant of the shared group settings screen: it reports GroupKind.COMPANY and
 * confirms leaving the company group through a yes/no dialog whose body names companyName.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import kr.co.sylatra.member.R;
import kr.co.sylatra.member.talk.dialog.GeneralYesNoDialog;

public class GroupSettingsCompanyActivity extends AbstractGroupSettingsActivity {
	
    private final static String TAG = GroupSettingsCompanyActivity.class.getSimpleName();

	@Override
	public GroupKind getGroupType() {
		return GroupKind.COMPANY;
	}

	@Override
	public void changeCompanyInfo(String companyName, ConfirmCallback callback) {
		// 회사명을 메세지에 넣고 회사 그룹 탈퇴 확인 팝업 
	    try {
            String title = getResources().getString(R.string.notice);
            String message = getResources().getString(R.string.oc_group_company_leave_dialog_body, companyName);
            GeneralYesNoDialog dialog = new GeneralYesNoDialog(this, title, message);
            // ColorDrawable(0) is fully transparent, leaving only the dialog's own layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));		            
            // Only the confirm listener is given the callback; the cancel listener gets just this
            // activity.
            dialog.setPositiveListener(new GroupSettingsCompanyConfirmListener(this, callback));
            dialog.setNegativeListener(new GroupSettingsCompanyCancelListener(this));
            dialog.show();
            
        } catch(Exception exception) {
            // Any failure while building or showing the dialog is only logged, and no dialog
            // appears.
            Log.e(TAG,"onBackPressed()");
        } 	
	}
}
