package kr.co.sylatra.member.openaddress.adapter;

import android.content.Intent;
import android.view.View;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.openaddress.group.OpenAddressAddMemeberToAGroupActivity;
import kr.co.sylatra.member.openaddress.model.AddressInfo;

/**
 * Opens the add-member screen for the current group, which must be set. The group id comes from
 * getGroupId, the kind from getGroupKind and the name from getGroupName.
 */
class OpenAddressAddGroupListener implements View.OnClickListener {
	
	final OpenAddressListAdapter adapter;
	
	OpenAddressAddGroupListener(OpenAddressListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		
		AddressInfo addressInfo = MemberApp.getInstance().userState.getOpenAddressInfo();
		
		Intent intent = new Intent(adapter.activity, OpenAddressAddMemeberToAGroupActivity.class);
        intent.setAction("ACTION_START_ADD_MEMBER_EXIST_GROUP");
        
        // 그룹 아이디.
        intent.putExtra("EXTRA_GROUP_ID", addressInfo.getGroupId());
        
        // 그룹 종류
        intent.putExtra("EXTRA_GROUP_KIND", addressInfo.getGroupKind());
        intent.putExtra("EXTRA_GROUP_NAME", addressInfo.getGroupName());
        adapter.activity.startActivity(intent);
	}
}
