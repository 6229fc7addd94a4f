/*
 * Dismisses the school-name SkinSelectDialog that was tapped. It then finds the first school whose
 * nickname equals the tapped name and stores that school's sort index as the activity's
 * schoolMapId.
 */
package kr.co.valtalia.common.skin;

import android.content.DialogInterface;

import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;

class AddressSelectListener implements DialogInterface.OnClickListener {
    final SkinReportDialogAct activity;
    AddressSelectListener(SkinReportDialogAct activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        ((SkinSelectDialog)dialog).dismiss();
        // An index outside schoolNames, or a name with no matching nickname, leaves schoolMapId
        // unchanged.
        if (which >= 0 && which < this.activity.schoolNames.length) {
            String selectedSchoolName = this.activity.schoolNames[which];
            for (OpenAddressDetail schoolItem : this.activity.schoolList) {
                if (selectedSchoolName.equals(schoolItem.getNickname())) {
                    this.activity.schoolMapId = schoolItem.getSortIndex();
                    return;
                }
            }
        }
    }
}
