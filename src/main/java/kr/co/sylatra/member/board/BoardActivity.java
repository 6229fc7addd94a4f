/*
 * Shows the member's board list inside the main tab host and fills it through a chain of server
 * requests. On resume, a cached address list leads straight to a group request; otherwise the
 * school list is requested first (reply 130/28), its parsing triggers the group request (reply
 * 133/2), and the parsed groups trigger the board info request (reply 132/22). Each request sets
 * this activity as handler on a packet dispatcher singleton, and replies arrive in onResponse.
 * Board info and group join (133/10) replies are acted on only when their JSON caller field
 * matches this class's tag. View work is posted with runOnUiThread, and tapping a row opens
 * BoardListActivity.
 */
package kr.co.sylatra.member.board;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.JoinGroupAck;
import kr.co.valtalia.common.protocol.message.GroupListAck;
import kr.co.valtalia.common.protocol.messages2.LastBoardIdListAck;
import kr.co.valtalia.common.protocol.packet2.MySchoolListAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.adapter.BoardSummaryAdapter;
import kr.co.sylatra.member.board.model.BoardEntryComparator;
import kr.co.sylatra.member.board.request.BoardAgent;
import kr.co.sylatra.member.board.request.BoardPacketDispatcher;
import kr.co.sylatra.member.board.request.BoardRequest;
import kr.co.sylatra.member.callback.FileActionListener;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.notification.AuthRequestListener;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.openaddress.company.OpenAddressChangeCompanyActivity;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BoardActivity extends Activity implements AdapterView.OnItemClickListener, FileActionListener, AuthRequestListener, ResponseListener
{	
	
	public static final String TAG = BoardActivity.class.getSimpleName();
	public static final String callerTag = BoardActivity.class.getSimpleName();

	private final int defaultRequestId = 10000;
	
    private OpenAddressDetail openAddressHelper = null;
    
	ListView listView = null;
	
	private LinearLayout leftTitleLayout = null;
	
	View footerView = null;
	View loadingBar;
	BoardSummaryAdapter adapter = null;
	
	RotateAnimation refreshAnimation = null;
	ImageView refreshIcon = null;
	
	/**
	 * Built in onCreate; onDestroy removes any pending post of it from loadingBar so it cannot run
	 * after the activity is gone.
	 */
	Runnable refreshTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.board_tab_main);		
		
		// The host is found by walking up the parent chain; registering here gets tab callbacks,
		// and onDestroy unregisters through the same lookup.
		MemberMainTabAct act = getMemberTab();
		if(act != null)
		{
		    act.addTabListener(this);
		}
		initViews();
		createRefreshTask();
	}

	@Override
	public void onStart()
	{		
		super.onStart();	
		// A failure to register either dispatcher is only logged, so the screen still opens but
		// may receive no replies.
		try {
			BoardPacketDispatcher.getInstance().register();
			// the school list (130/28) and group replies (133) come through this one
			OpenAddressPacketDispatcher.getInstance().registerListener();
		}
		catch (Exception e)
		{
			Log.e(TAG, "initializeOnBoard()");
		}
		try 
		{
			EasyTracker easyTracker = EasyTracker.getInstance();
			easyTracker.activityStart(this);	
		}
		catch (Exception e)
		{
			Log.e(TAG, "onStart()");
		}
	}

	@Override
	protected void onResume()
	{		
		super.onResume();		
		// Without the app singleton or its listener registry nothing can be loaded, so the
		// activity closes itself.
		if (MemberApp.getInstance() == null || MemberApp.getInstance().listenerRegistry == null)
		{
			finish();
		}
		else
		{
			// A pending tutorial takes this resume instead of a load; the flag is cleared first so
			// the next resume loads boards.
			if(MemberMainTabAct.isTutorialShown()) 
			{
				MemberMainTabAct.setTutorialShown(false);
				MemberMainTabAct act = (MemberMainTabAct)getParent();
				act.showPendingTutorial();
			}else
			{
				loadBoards();
			}
			
		}		
	}


	@Override
	protected void onStop()
	{
		super.onStop();
		try 
		{
			EasyTracker easyTracker = EasyTracker.getInstance();
			easyTracker.activityStop(this);
		}
		catch (Exception e)
		{
			Log.e(TAG, "onStop()");
		}
	}
	
	@Override
	protected void onDestroy() 
	{		
		if(loadingBar!=null) loadingBar.removeCallbacks(refreshTask);
		MemberMainTabAct act = getMemberTab();
		if(act != null)
		{
		    act.removeTabListener(this);
		}
		super.onDestroy();
	}

	/**
	 * Returns the nearest ancestor that is a MemberMainTabAct, or null when the chain holds none.
	 */
	public MemberMainTabAct getMemberTab()
	{
		Activity act = getParent();
		while(act != null && !(act instanceof MemberMainTabAct))
		{
			act = act.getParent();
		}
		
		return (MemberMainTabAct)act;
	}
	
	private void createRefreshTask() {
		refreshTask=new BoardLoadErrorNotifier(this);
	}	
	
	private void initViews()
	{
		// One full turn about the view's centre per second, repeated without end.
		refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		refreshAnimation.setInterpolator(new LinearInterpolator());
		refreshAnimation.setRepeatCount(Animation.INFINITE);
		refreshAnimation.setDuration(1000);

		refreshIcon = (ImageView) findViewById(R.id.ivRefresh);
		loadingBar = findViewById(R.id.loadingBar);
		
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		leftTitleLayout = (LinearLayout) findViewById(R.id.leftTitleLayout);
		leftTitleLayout.setOnClickListener(new BoardRefreshClickListener(this));
		
		adapter = new BoardSummaryAdapter(this);
		
		// The footer goes in before setAdapter, which older ListView implementations require.
		addFooter();
		
		listView.setAdapter(adapter);
	}
	
	private void addFooter()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.board_tab_list_add_group, null);
		
		Button btnJoin = (Button) viewGroup.findViewById(R.id.btnAddGroup);
		btnJoin.setOnClickListener(new BoardOpenAddGroupClickListener(this));
		
		listView.addFooterView(viewGroup);
	}
	
	/**
	 * Rows with limit 100 open directly. Limit 1000 rows need a level other than 0 or 2 and then
	 * become the current open address; rows with any other limit need a nonzero level. Blocked
	 * rows show a wait toast instead. Any exception, such as a position outside the item list, is
	 * printed and the tap is ignored.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		try
		{
			if(adapter != null) 
			{
				BoardEntryComparator entry = (BoardEntryComparator) adapter.getItems().get(position);
				if (entry != null)
				{
					if(entry.getLimit() != 100)
					{
						if(entry.getLimit() == 1000)
						{
							if(entry.getLevel() == 0 || entry.getLevel() == 2)
							{
								Toast.makeText(this, getString(R.string.board_toast_msg_wait_for_group), Toast.LENGTH_SHORT).show();
								return ;
							}
							
							AddressInfo group = new AddressInfo();
							// Fields map as authType from level, groupId from elapsed and groupName from
							// label.
							group.setAuthType(entry.getLevel());
							group.setGroupId(entry.getElapsed());
							group.setGroupName(entry.getLabel());

							MemberApp.getInstance().userState.setOpenAddressInfo(group);
						}else
						{
							if(entry.getLevel() == 0)
							{
								Toast.makeText(this, getString(R.string.board_toast_msg_wait_for_group), Toast.LENGTH_SHORT).show();
								return ;
							}
							
						}
						
					}
					// Stores the row's score under a key built from its elapsed value; for
					// example, elapsed 42 gives the key "42LastLineId".
					PreferenceUtils.setLong(this, entry.getElapsed() + "LastLineId", entry.getScore());
					Intent intent = new Intent(this, BoardListActivity.class);
					intent.putExtra("extra_school_type", entry.getLimit());
					// Positive grades collapse to 1 on the entry itself, so grade 5 is sent as 1
					// while 0 or a negative value passes unchanged.
					if(entry.getGrade() > 0){
						entry.setGrade(1);
					}
					intent.putExtra("extra_board_category", entry.getGrade());
					startActivity(intent);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A cached, non-empty address list skips the school request; otherwise the school list is
	 * fetched first and its reply continues the chain. With no connection only a toast appears,
	 * and not even that when the app is silent.
	 */
	private void loadBoards()
	{
		if (MemberApp.getInstance().userState.getAddressList() != null && 
				MemberApp.getInstance().userState.getAddressList().size() != 0)
		{
			refreshGroups();
		}else if (NetworkServiceManager.getInstance().refreshConnection())
		{
			setLoading(true);
			OpenAddressPacketDispatcher.getInstance().setHandler(this);			
			new OpenAddressRequester().requestSchoolMateListSetting(false, callerTag);
		}else
		{
			if(!MemberApp.silent)
			{
				String text = getString(R.string.retry_after_connecting);
				TalkUtils.showLongToast(text);
			}
		}
	}

	/**
	 * Sends the last group timestamp kept by OpenDbAgent with the group list request; the reply is
	 * handled as 133/2 in onResponse.
	 */
	public void refreshGroups()
	{
		long last_timestamp = OpenDbAgent.getLastGroupTimestamp();
		if (NetworkServiceManager.getInstance().refreshConnection())
		{
			setLoading(true);
			OpenAddressPacketDispatcher.getInstance().setHandler(this);						
			new OpenAddressRequester().requestGroupListSince(last_timestamp, callerTag);
		}else
		{
			if(!MemberApp.silent)
			{
				String text = getString(R.string.retry_after_connecting);
				TalkUtils.showLongToast(text);
			}
		}
	}
	
	/**
	 * The last request in the load chain; the listener set here receives its 132/22 reply.
	 */
	private void requestBoardList()
	{
		if (NetworkServiceManager.getInstance().refreshConnection())
		{
			setLoading(true);
			BoardPacketDispatcher.getInstance().setListener(this);

			BoardRequest request = new BoardRequest();
			request.requestBoardInfo(callerTag);
		}else
		{
			if(!MemberApp.silent)
			{
				String text = getString(R.string.retry_after_connecting);
				TalkUtils.showLongToast(text);
			}
		}
	}
	
	/**
	 * The second argument of the invite request is always 0; the reply comes back as 133/10
	 * through the open address dispatcher.
	 */
	public void requestJoinGroup(long groupId, int companyId, String contents)
	{
		if (NetworkServiceManager.getInstance().refreshConnection())
		{
			setLoading(true);
			OpenAddressPacketDispatcher.getInstance().setHandler(this);

			OpenAddressRequester request = new OpenAddressRequester();
			request.requestGroupInviteMessage(groupId, 0, companyId, contents, callerTag);
		}else
		{
			if(!MemberApp.silent)
			{
				Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	/**
	 * Admins only get a warning toast; anyone else opens the company change screen with request
	 * code 1, passing the group id, company name and domain.
	 */
	public void openChangeCompany(boolean isAdmin, long groupId, String companyName, String companyDomain)
	{
		if(isAdmin)
		{
			Toast.makeText(this, R.string.oc_group_join_company_warning_admin, Toast.LENGTH_SHORT).show();
		}else
		{
			Intent intent = new Intent(this, OpenAddressChangeCompanyActivity.class);
			intent.putExtra("EXTRA_GROUP_ID", groupId);
			intent.putExtra("EXTRA_COMPANY_NAME", companyName);
			intent.putExtra("EXTRA_COMPANY_EMAIL", companyDomain);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	public void onResponse(Header2 packetHeader, ProtocolMessage message)
	{
		// Replies that arrive after the activity has begun finishing are dropped.
		if (!isFinishing())
		{
			// Every header category except 133 first posts the load runnable.
			if (packetHeader.category != 133)
			{
				runOnUiThread(new BoardActivityLoadRunnable(this));
			}

			// Casts and JSON parsing below can throw; any exception is logged and the rest of the
			// reply is abandoned.
			try
			{
				if (packetHeader.category == 132)
				{
					switch (packetHeader.type)
					{
					case 22:
						// This runnable is posted before the null check, so it runs for every 22
						// reply; a null reply then goes to onLoadFailed.
						runOnUiThread(new BoardActivityCancelAnimationRunnable(this));

						LastBoardIdListAck query = (LastBoardIdListAck)message;
						if(query == null)
						{
							onLoadFailed();
						}else
						{
							// The second field holds JSON whose caller entry names the requesting
							// screen, and replies for any other caller are ignored. Count carries
							// the result, and only count 1 appends the first field's string as a
							// row.
							JSONObject jsonObj = new JSONObject(query.second.getString());
							SafeJsonObject safe = new SafeJsonObject(jsonObj);
							String caller = safe.getStringOr("caller", "");
							if (caller.equals(TAG))
							{
								int opCode = query.count;
								if (opCode == 1)
								{
									String rowId = query.first.getString();
									runOnUiThread(new BoardActivityAppendRunnable(this, rowId));
								}
							}
						}

						break;
					default:
						break;
					}
				} else if (packetHeader.category == 130)
				{
					switch (packetHeader.type)
					{
					case 28:
							// Parsing the school list leads straight into the group request, the
							// next step of the load chain.
							new BoardAgent().parseSchoolList((MySchoolListAck)message, TAG);
							refreshGroups();						
						break;
					default:
						break;
					}
				} else if (packetHeader.category == 133)
				{
					switch (packetHeader.type)
					{
					case 2:
						// Parsed group data triggers the board info request, the last step of the
						// chain.
						new BoardAgent().parseGroupData(this, (GroupListAck)message, TAG);						
						requestBoardList();						
						break;
					case 10:
						// Result 569 shows the already-in-group toast, 4 the deleted-group toast,
						// and 1 a join toast followed by a group refresh; any other result is only
						// logged.
						JoinGroupAck joinGroupAck = (JoinGroupAck) message;
						if (joinGroupAck == null)
						{
							Log.e(TAG, "joinGroupAck == null");
							return;
						}											
						String opData = joinGroupAck.first.getString();						
						JSONObject jsonObj = new JSONObject(joinGroupAck.second.getString());
						SafeJsonObject safe = new SafeJsonObject(jsonObj);
						String caller = safe.getStringOr("caller", "");						
						if (caller.equals(TAG))
						{			
							int opCode = joinGroupAck.count;
							if (opCode == 569) {
								TalkUtils.showLongToast(getString(R.string.oc_group_join_already_same_group));					
							}else if (opCode == 4) {
								TalkUtils.showLongToast(getString(R.string.msg_already_delete_group));
							}else if (opCode ==1) {
								String grpName = "";
								// If the first field is not JSON or has no grpName, the name stays
								// empty and the join toast still shows.
								try 
								{
									JSONObject json = new JSONObject(opData);
									if (json.has("grpName"))
									{
										grpName = json.getString("grpName");
									}
								}
								catch (JSONException e)
								{
									Log.e(TAG, "joinGroupCompleteByJSonData()");
								}
								TalkUtils.showShortToast(getResources().getString(R.string.oc_join_group, grpName));					
								refreshGroups();
							}else {
								Log.e(TAG, "fail opCode : " + opCode);
							}														
						}
						break;
					default:
						break;
					}
				}else
				{
					Log.d(TAG, "no protocol type");
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, TAG + " : notifyPacketReceive");
				e.printStackTrace();
			}
		}
	}	
	
	/**
	 * Reached from the 132/22 branch when its reply is null.
	 */
	private void onLoadFailed()
	{		
		runOnUiThread(new BoardActivityRemoveFooterRunnable(this));
	}
	
	/**
	 * View changes go through runOnUiThread because these are called from onResponse paths as well
	 * as lifecycle methods.
	 */
	private void setLoading(boolean loading) {		
		runOnUiThread(new ShowViewRunnable(this, loading));
	}
	final void onRefreshDone() {		
		runOnUiThread(new HideViewRunnable(this));
	}

	/**
	 * This tab listener callback reruns the same load that onResume starts.
	 */
	@Override
	public void onDeleted(String arg0)
	{
		loadBoards();
	}
	
	
	@Override
	public void onSelected(String id) {		
	}

	/**
	 * Path string this listener reports to the tab host.
	 */
	@Override
	public String getCurrentPath() {
		return "board";
	}

	/**
	 * Back is always consumed and asks for exit confirmation; other keys keep default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean isHandled = false;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				
				showConfirmDialog(this
						, getString(R.string.notice)
						, getString(R.string.doyouexit));				
				isHandled = true;
				break;
			default:
				isHandled = super.onKeyDown(keyCode, event);
				break;
		}
		
		return isHandled;
		
	}

	/**
	 * OK goes to BackExitDialogListener and Cancel to a dismiss listener, both given this
	 * activity.
	 */
	public void showConfirmDialog(Activity activity
								, String title
								, String message)
	{
		new SkinAlertDialog(activity).setTitleText(title)
				.setMessage(message)
				.setPositiveButton(R.string.ok, new BackExitDialogListener(this))
				.setNegativeButton(R.string.cancel, new BoardActivityDialogDismissListener(this))
				.show();
	}
	
	/**
	 * Forwards an auth request as a join, with the owner id as company id and the address as the
	 * message contents.
	 */
	@Override
	public void onAuthRequested(long groupId, long targetId, int ownerId,
			String address) {
		requestJoinGroup(groupId, ownerId, address);		
	}

	@Override
	public void onCancel() {
	}
	
	

}
