/*
 * Handles a button press on a SkinAlertDialog by reading the positive button's tag. An Integer tag
 * of 1 finishes the tutorial activity with a false result, while any other tag, a missing tag or a
 * missing button leaves the activity running. The dialog is dismissed in every case.
 */
package kr.co.sylatra.member.join;

import android.content.DialogInterface;

import kr.co.valtalia.common.skin.SkinAlertDialog;

class TutorialDialogClickListener implements DialogInterface.OnClickListener {
	
	final JoinTutorialAct activity;
    
    TutorialDialogClickListener(JoinTutorialAct act) {
        this.activity = act;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final int willQuit;
		// 무엇을 클릭했냐?
        SkinAlertDialog alertDialog = (SkinAlertDialog) dialog;
        // Which button was pressed is not used; only the positive button's tag decides the
        // outcome.
        if(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null ) {
            Object tag = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).getTag();            
            if(tag != null && tag instanceof Integer ) {
                switch ((Integer) tag) {
                case 1 :
                    willQuit = 1;
                    break;
                default :
                    willQuit = 0;
                    break;
                }
                
            //내부정보가 없으면 아무것도 할 게 없다. 
            } else {
                willQuit = 0;
            }
        } else {
            willQuit = 0;
        }

        switch (willQuit) {
        case 1: 
        	activity.finishWithResult(false);
            break;

        default:
            break;
        }
        dialog.dismiss();
    }

}
