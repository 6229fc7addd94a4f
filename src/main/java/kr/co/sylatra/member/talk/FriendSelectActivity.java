/*
 * Screen for picking a friend from five tabs: a friends tab and four school-level tabs. Tab clicks
 * and search input are handled by separate listener objects that are given this activity.
 * selectSchoolTab records the tab and posts a FriendSelectLoadTask, and showMessage posts a
 * FriendSelectSearchTask once an adapter exists. updateEmptyPage chooses between the contact list
 * and an empty page whose text and register button depend on the tab. A successful result for
 * request code 2 or 3 closes this screen too.
 */
package kr.co.sylatra.member.talk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.talk.adapter.FriendSelectAdapter;
import kr.co.sylatra.member.talk.agent.FriendAgent;

public class FriendSelectActivity extends Activity
{
	int schoolType = 0;					// 학교단계 : 1=초등학교, 2=중학교, 3=고등학교, 4=대학교, 100=친구선택
	String keyword = "";
	ListView contactList = null;
	FriendSelectAdapter adapter = null;
	LinearLayout tabBar = null;			// 탭배경 레이이웃
	LinearLayout tabZero = null;		// 친구 탭
	LinearLayout tabFirst = null;		// 초등학교 탭
	LinearLayout tabSecond = null;		// 중학교 탭
	LinearLayout tabThird = null;		// 고등학교 탭
	LinearLayout tabFourth = null;		// 대학교 탭
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.talk_friend_select_main);
		
		initViews();
		selectSchoolTab(100);			// 친구탭 선택
	}
	
	private void initViews()
	{
		this.contactList = (ListView) findViewById(R.id.listview_talk_friend_select_main_contact);
		
		this.tabBar = ((LinearLayout) findViewById(R.id.layout_talk_friend_select_main_school_tab_bg));
		this.tabZero = (LinearLayout) findViewById(R.id.layout_talk_friend_select_main_school_tab_zero_bg);
		this.tabFirst = (LinearLayout) findViewById(R.id.layout_talk_friend_select_main_school_tab_1st_bg);
		this.tabSecond = (LinearLayout) findViewById(R.id.layout_talk_friend_select_main_school_tab_2nd_bg);
		this.tabThird = (LinearLayout) findViewById(R.id.layout_talk_friend_select_main_school_tab_3rd_bg);
		this.tabFourth = (LinearLayout) findViewById(R.id.layout_talk_friend_select_main_school_tab_4th_bg);
		
		// The friends tab is wired to a RoomEventHub, while each school tab has its own listener
		// class.
		this.tabZero.setOnClickListener(new RoomEventHub(this));
		this.tabFirst.setOnClickListener(new FriendSelectFirstTabListener(this));
		this.tabSecond.setOnClickListener(new FriendSelectSecondTabListener(this));
		this.tabThird.setOnClickListener(new FriendSelectThirdTabListener(this));
		this.tabFourth.setOnClickListener(new FriendSelectFourthTabListener(this));
		
		((EditText) findViewById(R.id.edittext_talk_friend_select_main_search_input)).addTextChangedListener(new FriendSelectTextWatcher(this));
	}
	
	void selectSchoolTab(int number)
	{
		// The tab number is stored even when nothing loads. The load task is posted only when the
		// user state has a school lines Vector, even an empty one.
		this.schoolType = number;
		
		if(MemberApp.getInstance().userState.getSchoolLines() != null)
			runOnUiThread(new FriendSelectLoadTask(this, number));
	} 
	
	final void updateEmptyPage(int number)
	{
		try
		{
			int textColor = 0;
			LinearLayout emptyPage = (LinearLayout) findViewById(R.id.layout_talk_friend_select_main_contact_empty_bg);
			// The list is shown only with at least two adapter entries; otherwise the empty page
			// is filled in for the given tab.
			if((this.adapter != null) && (this.adapter.getCount() >= 2))
			{
				this.contactList.setVisibility(View.VISIBLE);
				emptyPage.setVisibility(View.GONE);
			} else {
				this.contactList.setVisibility(View.GONE);
				emptyPage.setVisibility(View.VISIBLE);
				
				// The member lookup runs for every tab, but tab 100 always gets the friend-empty
				// text whatever it returns.
				OpenAddressDetail detail = FriendAgent.findMemberByNumber(number);
				if(number == 100)
				{
					((TextView) findViewById(R.id.textview_talk_friend_select_main_contact_empty_comment)).setText(R.string.talk_txt_friend_list_empty_page);
					((Button) findViewById(R.id.button_talk_friend_select_main_contact_empty_school_register)).setVisibility(View.GONE);
				} else if(detail != null) {
					((TextView) findViewById(R.id.textview_talk_friend_select_main_contact_empty_comment)).setText(R.string.talk_txt_school_friend_list_empty_page);
					((Button) findViewById(R.id.button_talk_friend_select_main_contact_empty_school_register)).setVisibility(View.GONE);
				} else {
					((TextView) findViewById(R.id.textview_talk_friend_select_main_contact_empty_comment)).setText(R.string.talk_txt_school_list_empty_page);
					
					// 단계별 글자색 설정
					switch(number)
					{
					case 1:
						textColor = getResources().getColor(R.color.talk_text_school_elementary);
						break;
					case 2:
						textColor = getResources().getColor(R.color.talk_text_school_middle);
						break;
					case 3:
						textColor = getResources().getColor(R.color.talk_text_school_high);
						break;
					case 4:
						textColor = getResources().getColor(R.color.talk_text_school_university);
						break;
					}
					
					// For a school tab with no matching member, the register button is shown in
					// that level's color and opens a FriendSelectDialogListener for the tab. A
					// number outside 1 to 4 leaves textColor at 0, which as an Android color int
					// is fully transparent.
					Button moveButton = (Button) findViewById(R.id.button_talk_friend_select_main_contact_empty_school_register);
					moveButton.setTextColor(textColor);
					moveButton.setOnClickListener(new FriendSelectDialogListener(this, number));
					moveButton.setVisibility(View.VISIBLE);
				}
			}
			
		} catch(Exception e) {
			Log.e("FriendSelectActivity", "setEmptyPage4Friend()");
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MemberApp.getInstance().setActivity(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	void showMessage(String message)
	{
		// Null messages are dropped, and no search runs until an adapter has been set.
		if(message == null) return;
		
		if(this.adapter != null)
			runOnUiThread(new FriendSelectSearchTask(this, message));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// -1 is Activity.RESULT_OK. When a child started with request code 2 or 3 succeeds, this
		// screen finishes as well; other codes and results are ignored.
		if(resultCode == -1)
		{
			switch(requestCode)
			{
			case 2:
			case 3:
				try
				{
					finish();
					
				} catch(Exception e) {
					Log.e("FriendSelectActivity", "onActivityResult()");
				}
				break;
			}
		}
	}
}
