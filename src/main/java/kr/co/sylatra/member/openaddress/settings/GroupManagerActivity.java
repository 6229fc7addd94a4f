/*
 * Shows the user's groups as a vertical list: an optional invitation row in the first container,
 * then group rows separated by one-pixel lines and a closing new-group row in the second
 * container. Each time the activity resumes, it asks the server for the group list through the
 * packet dispatcher, with this activity registered as the listener. onResponse turns a successful
 * category-133 type-2 reply into a handler message with what 0 and the JSON string, or what 1 on
 * failure. loadGroups builds the rows from such JSON, while refreshGroups rebuilds only the
 * invitation and new-group rows.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.GroupListAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.model.AddressInfo;
import kr.co.sylatra.member.openaddress.parser.GroupJsonParser;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.openaddress.settings.view.GroupManagerItemType;
import kr.co.sylatra.member.openaddress.settings.view.GroupManagerListItemView;
import kr.co.sylatra.member.talk.general.ResponseListener;

public class GroupManagerActivity extends Activity implements ResponseListener
{
    static final String TAG = GroupManagerActivity.class.getSimpleName();
    
    private final int timeoutMillis = 10 * 1000;

    // 뷰.
    private ViewGroup  firstContainer, secondContainer;
    View loadingBar;
    

    /**
     * Created in initViews; onDestroy removes any pending post of it from loadingBar.
     */
    Runnable timeoutTask;

    /**
     * Receives the what 0 and what 1 messages that onResponse sends.
     */
    Handler handler = new GroupManagerHandler(this);

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_group_manager);
        
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requesting here rather than in onCreate reloads the groups every time the screen returns
        // to the foreground.
        requestGroups();
    }

    @Override
    public void onDestroy() {
        
        // Cancels any pending timeout so that it can't run after destruction.
        loadingBar.removeCallbacks(timeoutTask);
        
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED before finishing.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    
    private void initViews()

    {   
        //로딩바
        loadingBar = findViewById(R.id.loadingBar);
        //타이틀
        TextView title = (TextView) findViewById(R.id.compose_title);
        title.setText(R.string.oc_group_manager);
        
        firstContainer = (ViewGroup) findViewById(R.id.linear_container1);
        secondContainer = (ViewGroup) findViewById(R.id.linear_container2);
        
        //타임아웃
        createTimeoutTask();
    }
    
    private void requestGroups() 
    {
        // If the connection can't be refreshed, no request is sent and no loading view is shown;
        // the toast is skipped when MemberApp.silent is set.
        if(!NetworkServiceManager.getInstance().refreshConnection()) {
            if (!MemberApp.silent) {		    
                Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
            }
            
            
            return;
        }
        
        showLoading(true);
        ResponseListener listener = this;
        // The activity is registered with the dispatcher before the request so that the reply
        // reaches onResponse; 0 is passed as the starting point of the list.
        OpenAddressPacketDispatcher.getInstance().setHandler(listener);
        new OpenAddressRequester().requestGroupListSince(0l,TAG);
           
    }
    
    private void addInvitedItem()
    {
        // Clearing first keeps at most one invitation row, however often this is called.
        firstContainer.removeAllViews();
        firstContainer.setVisibility(View.VISIBLE);
        
        GroupManagerListItemView item = new GroupManagerListItemView(getApplicationContext());
        item.setItem(GroupManagerItemType.INVITED, null);
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        item.setLayoutParams(lparam);
        item.setOnClickListener(new GroupManagerInvitedClickListener(this));
        
        firstContainer.addView(item);
    }
    
    private boolean hasInvitedItem()
    {
        // Any child in the first container counts as the invitation row, since only addInvitedItem
        // adds to it.
        if(firstContainer.getChildCount() > 0) {
            return true;
        }
        return false;
    }
    
    private void addNewGroupItem()
    {  
        // isShown is also false when an ancestor is hidden; setting VISIBLE here affects only this
        // container.
        if(!secondContainer.isShown()) {
            secondContainer.setVisibility(View.VISIBLE);
        }
        
        // A separator goes before every row except the first, so the list never starts with a
        // line.
        if(secondContainer.getChildCount() > 0) {    
            LinearLayout line = new LinearLayout(getApplicationContext());
            RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            line.setLayoutParams(lparam);
            // The params object is shared with the line, so setting height to 1 after
            // setLayoutParams still gives a one-pixel line.
            lparam.height = 1;
            line.setBackgroundColor(this.getResources().getColor(R.color.open_address_group_manager_item_line));
            secondContainer.addView(line);
        }
        
        GroupManagerListItemView item = new GroupManagerListItemView(getApplicationContext());
        item.setItem(GroupManagerItemType.NEW_GROUP, null);
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        item.setLayoutParams(lparam);
        item.setOnClickListener(new GroupManagerAddClickListener(this));
        
        
        secondContainer.addView(item);
    }
    
    private void addGroupItem(AddressInfo info)
    {
        
        // Same separator rule as for the new-group row.
        if(secondContainer.getChildCount() > 0) {    
            LinearLayout line = new LinearLayout(getApplicationContext());
            RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            line.setLayoutParams(lparam);
            lparam.height = 1;
            line.setBackgroundColor(this.getResources().getColor(R.color.open_address_group_manager_item_line));
            secondContainer.addView(line);
        }
        
        GroupManagerListItemView item = new GroupManagerListItemView(getApplicationContext());
        
        // Kind 0 becomes a group row and kind 1 a company row; for any other kind setItem is not
        // called and the row is added as constructed.
        if(info.getGroupKind() == 0) {
            item.setItem(GroupManagerItemType.GROUP, info);
        } else if(info.getGroupKind() == 1) {
            item.setItem(GroupManagerItemType.COMPANY, info);
        }
        
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);        
        item.setLayoutParams(lparam);
        item.setOnClickListener(new GroupManagerItemClickListener(this));
        
        secondContainer.addView(item);    
    }
    
    private void clearGroupItems()
    {
        // Only the second container is cleared; the invitation row in the first one stays.
        if(secondContainer.getChildCount() > 0) {
            secondContainer.removeAllViews();
        }
    }
    
    void loadGroups(String groupDataList)
    {
        // Pending search results in the shared user state produce the invitation row regardless of
        // what the group list contains.
        if(MemberApp.getInstance().userState.getSearchResults().size() > 0) {
            // 초대 소식 추가
            addInvitedItem();
        }
        
        
        ArrayList<AddressInfo> addressGroupList = new GroupJsonParser().parseGroupDataList(groupDataList);
        
        // Rows are rebuilt only when the parse yields at least one entry.
        if(addressGroupList != null && addressGroupList.size() > 0) {
            // 그룹 데이터 추가
            clearGroupItems();
            
            // For auth types 1, 100 and 3, the second container ends up as group, line, group,
            // line, new-group, which is five children, and the invitation row is added if it is
            // missing.
            for(AddressInfo addressInfo : addressGroupList) {
                // Auth types 1, 2 and 3 become rows; any other type is skipped, and type 100 also
                // adds the invitation row when there is none yet.
                if(addressInfo.getAuthType() != 1
                        && addressInfo.getAuthType() != 2
                        && addressInfo.getAuthType() != 3) {
                    // 초대 건수 추가
                    if(addressInfo.getAuthType() == 100
                            && !hasInvitedItem()) {
                        addInvitedItem();
                    }
                    continue;
                }

                Log.d(TAG,"sort insertTiem" + addressInfo.getInsertTime());
                addGroupItem(addressInfo);
                
            }
            
            // 신규 추가 버튼
            addNewGroupItem();
            
        } else {
            
           // On an empty or failed parse, existing rows are kept, and the new-group row is added
           // only to an empty container so that it isn't duplicated.
           if(secondContainer.getChildCount() == 0) {
               // 신규 추가 버튼
               addNewGroupItem();
           }           
        }
    }
    
    final void refreshGroups()
    {
        // Drops all group rows, leaving only the invitation row (when search results exist) and
        // the new-group row.
        clearGroupItems();
        
        if(MemberApp.getInstance().userState.getSearchResults().size() > 0) {
            // 초대 소식 추가
            addInvitedItem();
        }
        
        addNewGroupItem();
        
    }
    
    /**
     * 타임아웃 처리 Runnable.
     */
    protected void createTimeoutTask()
    {
        timeoutTask = new GroupManagerLoadFailedRunnable(this);
    }

    /**
     * 로딩 화면 표시.
     */
    protected void showLoading(boolean showWithTimer)
    {
        // runOnUiThread makes this callable from the listener thread as well as the main thread.
        runOnUiThread(new GroupManagerShowProgressRunnable(this, showWithTimer));
    }

    /**
     * 로딩 화면 숨기기.
     */
    protected void hideLoading()
    {
        runOnUiThread(new GroupManagerHideProgressRunnable(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      switch (requestCode) {
      
          case 0:
              
              switch(resultCode) {
                  case Activity.RESULT_OK:
                      
                      break;
              }
              break;
      }
  }

    // 패킷 수신
    @Override
    public void onResponse(Header2 header, ProtocolMessage msg) {
        // Replies that arrive while finishing are dropped.
        if (isFinishing()) {
            return;
        }
    
        hideLoading();
        
        try {
            // Only category-133 type-2 replies are handled; other packets just hide the loading
            // view.
            if (header.category == 133) {
                switch (header.type) {
                    case 2:
                        GroupListAck groupListAck = (GroupListAck)msg;
                        if (groupListAck == null) {
                            Log.e(TAG, "groupListAck == null");
                        } else {
    
                            // A count of 1 means success, and the JSON text goes to the handler as
                            // what 0; any other count sends what 1 with no data.
                            if (groupListAck.count == 1) {
    
                                String info = groupListAck.first.getString();
    
                                    Message handlerData = handler.obtainMessage();
                                    handlerData.what = 0;
                                    handlerData.obj = info;
    
                                    handler.sendMessage(handlerData);
                               
                                
                            } else {
                                Log.e(TAG, "fail opCode : " + groupListAck.count);
                                
                                Message handlerData = handler.obtainMessage();
                                handlerData.what = 1;
                                handler.sendMessage(handlerData);
                            }
    
                        }
                        break;                    

                }
            }
    
        } catch (Exception e) {
            // Any exception, such as a failed cast, is only logged.
            Log.e(TAG, TAG + " : notifyPacketReceive");
        }
        
    }

}
