/*
 * Handles a tap in the invitation list. It looks up the tapped item in the activity's adapter,
 * returns it to the caller as the intent_sel_inviteditem extra with RESULT_OK, and closes the
 * activity.
 */
package kr.co.sylatra.member.setting.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import kr.co.sylatra.member.join.school.data.InvitedItem;

/**
 * 초대 목록 클릭 리스너 구현 클래스
 */
class InvitedItemClickListener implements AdapterView.OnItemClickListener { 
    
    /**
     * 생성자
     */
    InvitedItemClickListener(SettingRegisterInvitedActivity activity ) {
        this.activity = activity;
    }
    
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    
        // Taps that arrive before the adapter is set are ignored.
        if ( activity.adapter  == null ) return;

        InvitedItem item = (InvitedItem) activity.adapter.getItem(position);
        if ( item != null ) {
            // 첫 자리가 숫자가 아니면 NumberFormatException 발생
            Integer.parseInt(String.valueOf(item.schoolMapId).substring(0,1));
            // Reached only when the first character of the map id parsed as a digit. The parsed
            // value itself is discarded; if parsing throws, no result is set and the activity
            // stays open.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("intent_sel_inviteditem", item );
            activity.setResult( Activity.RESULT_OK, returnIntent);
            activity.finish();
        }

    } // end of onItemClick
    
    
    /**
     * The screen whose adapter is read and whose result and finish are driven by this listener.
     */
    final SettingRegisterInvitedActivity activity;
    
} // end of class
