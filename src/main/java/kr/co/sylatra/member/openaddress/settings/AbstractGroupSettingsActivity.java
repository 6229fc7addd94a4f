/*
 * Builds a settings screen for one group, or for a company, depending on what a subclass returns
 * from getGroupType. onCreate reads the launch intent and the local database into shared fields,
 * then builds info rows and action rows from them. Each onResume asks the server for fresh group
 * detail. onResponse passes the reply JSON on to a handler. handleGroupInfoResult and
 * applyGroupInfo then rewrite the same fields and update the stored rows in place. A leave reply
 * goes to handleLeaveResult, which deletes the local records and closes the screen. readIntent
 * must run before initViews, because the rows are built from the fields it fills.
 */
package kr.co.sylatra.member.openaddress.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import com.google.analytics.tracking.android.EasyTracker;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message.LeaveGroupAck;
import kr.co.valtalia.common.protocol.message.GroupInfoAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressItem;
import kr.co.sylatra.member.openaddress.model.Paging;
import kr.co.sylatra.member.openaddress.model.Query;
import kr.co.sylatra.member.openaddress.model.Request;
import kr.co.sylatra.member.openaddress.parser.GroupJsonParser;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.openaddress.settings.view.GroupSettingsInfoListItemView;
import kr.co.sylatra.member.openaddress.settings.view.GroupSettingsModifyListItemView;
import kr.co.sylatra.member.talk.dialog.GeneralYesNoDialog;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the group kind and the company-change step. Everything else, including the
 * network round trip, lives here and reads shared fields such as groupId, memberCount and isAdmin.
 */
public abstract class AbstractGroupSettingsActivity extends Activity implements ResponseListener
{
    private static final String logTag = AbstractGroupSettingsActivity.class.getSimpleName();

    private LinearLayout infoLayout;
    private LinearLayout adminLayout;
    private LinearLayout groupSettingLayout;
    private LinearLayout companyLayout;
    private LinearLayout companySettingLayout;

    private Button outButton;
    long groupId;
    private int authType;
    String groupName;
    String groupComment;
    private long insertDate;
    private int memberCount;
    private String adminName;
    int joinType;
    private String emailDomain;
    String email;
    
    private String subGroupName;

    /**
     * Set from the launch intent action and cleared after a successful type-change result. It
     * gates the admin rows and the guards in confirmWithdraw and showCompanyChangeWarning.
     */
    private boolean isAdmin = false;

    /**
     * Looked up in initViews. onDestroy relies on it being non-null when it drops pending runs of
     * delayedTask.
     */
    View loadingBar;
    Runnable delayedTask;

    private final int requestTimeout = 10000;

    /**
     * The handler is created here, before any request can be sent, so onResponse always has
     * somewhere to post reply JSON.
     */
    public AbstractGroupSettingsActivity()
    {
        super();

        groupInfo = null;
        handler = new AbstractGroupSettingsHandler(this);
    }

    /**
     * readIntent runs first because initViews binds every row to the fields it fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_group_settings);
        readIntent();
        initViews();
    }

    /**
     * Read in initViews and again in applyGroupInfo, so both calls must give the same kind;
     * otherwise the refresh would target rows that were never built.
     */
    public abstract GroupKind getGroupType();

    /**
     * Analytics failures are caught and logged, so they cannot break the lifecycle call.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        try
        {
            EasyTracker.getInstance().activityStart(this);
        }
        catch (Exception e)
        {
            Log.e(logTag, "onStart()");
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        try
        {
            EasyTracker.getInstance().activityStop(this);
        }
        catch (Exception e)
        {
            Log.e(logTag, "onStop()");
        };
    };

    /**
     * The detail request is sent on every resume, so returning from any sub-screen refreshes the
     * shown values.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        loadGroupInfo();
    }

    /**
     * Drops any run of delayedTask still queued on loadingBar, so it cannot fire after the
     * activity is gone.
     */
    @Override
    public void onDestroy()
    {
        loadingBar.removeCallbacks(delayedTask);

        super.onDestroy();
    }

    /**
     * Request codes that onActivityResult matches. Other codes and non-OK results are ignored.
     */
    private final static int REQ_CHANGE_TYPE = 1;
    private final static int REQ_CHANGE_SUB = 2;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch(requestCode)
        {
            case REQ_CHANGE_TYPE:
                switch(resultCode)
                {
                    case RESULT_OK:
                        // Only the visibility changes here; the admin rows stay in modifyItems and
                        // can still be updated.
                        isAdmin = false;
                        adminLayout.setVisibility(View.GONE);
                        break;
                }
                break;
            case REQ_CHANGE_SUB:
                switch(resultCode)
                {
                    case RESULT_OK:
                        // The new sub-group name comes from the CHANGE_SUB_NAME extra. The current
                        // email is kept and both values are pushed to the two company rows.
                        subGroupName = data.getStringExtra("CHANGE_SUB_NAME");
                        updateModifyItems(email, subGroupName);
                        break;
                }
                break;                
        }
    }

    /**
     * The ACTION_START_ADMIN action alone decides admin mode. Any other action, including none,
     * gives a member view.
     */
    private void readIntent()
    {
        if ("ACTION_START_ADMIN".equals(getIntent().getAction()))
        {
            isAdmin = true;
        }
        else
        {
            isAdmin = false;
        };

        Bundle bundle = getIntent().getExtras();

        if (bundle != null)
        {
            if (bundle.containsKey("EXTRA_GROUP_ID"))
            {
                // groupId is read before the database lookup. If the extra is absent, the field
                // keeps its default of 0 and that value is used as the key.
                groupId = bundle.getLong("EXTRA_GROUP_ID");
            }

            if (bundle.containsKey("EXTRA_AUTH_TYPE"))
            {
                authType = bundle.getInt("EXTRA_AUTH_TYPE");
            }
            
            // A local record wins over the extras. When one exists, only the id and auth type come
            // from the intent, and adminName starts empty until the server reply fills it.
            OpenAddressItem originGroupInfo = OpenDbAgent.getGroup(this.groupId);
            if (originGroupInfo != null)
            {
                this.groupName = originGroupInfo.getName();
                this.groupComment = originGroupInfo.getComment();
                // getComment must not return null here, because length() is called on it. An empty
                // comment is replaced by the default comment string.
                if (groupComment.length() == 0)
                {
                    groupComment = getString(R.string.oc_group_default_group_comment);
                }
                this.email = originGroupInfo.getEmail();
                this.emailDomain = extractDomain(email);
                this.insertDate = originGroupInfo.getInsertDate();
                this.memberCount = originGroupInfo.getMemberTotal();
                this.joinType = originGroupInfo.getJoinType();
                this.adminName = "";
            }
            else
            {
                // This fallback reads each extra only if it is present. Missing ones leave the
                // field at its default, for example null strings and 0 counts.
                if (bundle.containsKey("EXTRA_GROUP_NAME"))
                {
                    this.groupName = bundle.getString("EXTRA_GROUP_NAME");
                }

                if (bundle.containsKey("EXTRA_GROUP_COMMENT"))
                {
                    this.groupComment = bundle.getString("EXTRA_GROUP_COMMENT");
                    // As with the database path, an empty comment is replaced by the default text,
                    // so an empty string is never shown.
                    if (groupComment.length() == 0)
                    {
                        groupComment = getString(R.string.oc_group_default_group_comment);
                    }
                }

                if (bundle.containsKey("EXTRA_GROUP_INSERT_DATE"))
                {
                    this.insertDate = bundle.getLong("EXTRA_GROUP_INSERT_DATE");
                }

                if (bundle.containsKey("EXTRA_GROUP_MEMBER_CNT"))
                {
                    memberCount = bundle.getInt("EXTRA_GROUP_MEMBER_CNT");
                }

                if (bundle.containsKey("EXTRA_GROUP_ADMIN"))
                {
                    adminName = bundle.getString("EXTRA_GROUP_ADMIN");
                }

                if (bundle.containsKey("EXTRA_GROUP_JOIN_TYPE"))
                {
                    joinType = bundle.getInt("EXTRA_GROUP_JOIN_TYPE");
                }
                
                if(bundle.containsKey("EXTRA_GROUP_EMAIL"))
                {
                    email = bundle.getString("EXTRA_GROUP_EMAIL");
                    emailDomain = extractDomain(email);
                }
            }
            
        };
    }

    /**
     * Builds the whole screen once. It picks the title, the out-button label and the info rows by
     * group kind and authType, and adds the admin rows only when isAdmin is set.
     */
    private void initViews()
    {
        loadingBar = findViewById(R.id.loadingBar);

        TextView compose_title = (TextView)findViewById(R.id.compose_title);

        if (getGroupType() == GroupKind.GROUP)
        {
            // When authType is 2, the title gets the oc_group_authtype_not_reg text appended in
            // parentheses. The company screen then shows the certify row instead of the two change
            // rows.
            if(authType == 2)
            {
                compose_title.setText(getString(R.string.oc_group_setting) + "(" + getString(R.string.oc_group_authtype_not_reg) + ")");
            }
            else
            {
                compose_title.setText(R.string.oc_group_setting);
            }
        }
        else
        {
            if(authType == 2)
            {
                compose_title.setText(getString(R.string.oc_company_setting) + "(" + getString(R.string.oc_group_authtype_not_reg) + ")");
            }
            else
            {
                compose_title.setText(R.string.oc_company_setting);
            }
            
        }

        infoLayout = (LinearLayout)findViewById(R.id.group_info_layout);
        adminLayout = (LinearLayout)findViewById(R.id.group_admin_layout);
        groupSettingLayout = (LinearLayout)findViewById(R.id.group_setting_layout);
        companyLayout = (LinearLayout)findViewById(R.id.company_layout);
        companySettingLayout = (LinearLayout)findViewById(R.id.company_setting_layout);

        // Hidden first so that a non-admin never sees the section. It is made visible again below
        // only for admins.
        adminLayout.setVisibility(View.GONE);

        outButton = (Button)findViewById(R.id.group_out_btn);
        outButton.setOnClickListener(new ActionClickListener(this));

        if (getGroupType() == GroupKind.GROUP)
        {
            outButton.setText(getString(R.string.oc_group_out));
            
            addGroupInfoItems();
        }
        else
        {
            outButton.setText(getString(R.string.oc_company_out));

            addCompanyInfoItems();
            
            if(authType == 2)
            {
                addCompanyCertifyItem();
            }
            else
            {
                addCompanyChangeItems();
            }
        }

        if (isAdmin)
        {
            adminLayout.setVisibility(View.VISIBLE);
            if (getGroupType() == GroupKind.GROUP)
            {
                addGroupModifyItems();
            }
            else
            {
                addCompanyModifyItems();
            }
        }

        // Created last, so delayedTask exists before onResume can start a request.
        initDelayedTask();
    }

    /**
     * Raw lists of the row views, kept so later replies can change text in place instead of
     * rebuilding. The update loops cast entries back to their view types.
     */
    private ArrayList infoItems = new ArrayList();
    private ArrayList modifyItems = new ArrayList();

    /**
     * Holds the last parsed detail reply. It stays null until a reply parses successfully and goes
     * back to null when a reply fails to parse.
     */
    private Query groupInfo = null;

    /**
     * Only when refreshConnection reports a connection does it show the loader and register this
     * activity with the dispatcher, so the reply reaches onResponse. Otherwise it shows a retry
     * toast unless MemberApp.silent is set.
     */
    private void loadGroupInfo()
    {
        if (NetworkServiceManager.getInstance().refreshConnection())
        {
            showLoading(true);
            OpenAddressPacketDispatcher.getInstance().setHandler(this);
            new OpenAddressRequester().requestGroupDetail(groupId, logTag);
        }
        else
        {
            if (!MemberApp.silent)
            {
                Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * An admin cannot leave while others remain: with memberCount 3 and isAdmin true, only the
     * toast appears. A non-admin, or an admin with 1 member, goes on to changeCompanyInfo with a
     * RefreshCallback.
     */
    protected void confirmWithdraw()
    {
        if (memberCount > 1 && isAdmin)
        {
            TalkUtils.showShortToast(getResources().getString(R.string.oc_group_withdraw_fail_admin));
        }
        else
        {
            ConfirmCallback withdrawHandler = new RefreshCallback(this);
            changeCompanyInfo(groupName, withdrawHandler);
        }
    }

    /**
     * Adds six rows in a fixed order. Only the name row gets the visible flag, and each row is
     * tagged with a GroupListColumn so updateInfoItems can find it later.
     */
    private void addGroupInfoItems()
    {
        GroupListColumn column;
        String comment;

        column = GroupListColumn.GROUP_NAME;
        comment = getString(R.string.open_address_dialog_text_meeting_name);
        addInfoItem(column, comment, groupName, true);

        column = GroupListColumn.GROUP_COMMENT;
        comment = getString(R.string.open_address_dialog_text_meeting_detail);
        addInfoItem(column, comment, groupComment, false);

        column = GroupListColumn.INSERT_TIME;
        comment = getString(R.string.open_address_dialog_text_meeting_make_date);
        String makeTime = formatInsertTime(insertDate);
        addInfoItem(column, comment, makeTime, false);

        column = GroupListColumn.MEMBER_COUNT;
        comment = getString(R.string.open_address_dialog_text_meeting_member_count);
        String memberStr = getString(R.string.talk_format_person_unit, memberCount);
        addInfoItem(column, comment, memberStr, false);

        column = GroupListColumn.ADMIN_NAME;
        comment = getString(R.string.open_address_dialog_text_meeting_admin);
        addInfoItem(column, comment, adminName, false);

        column = GroupListColumn.GROUP_STATUS;
        comment = getString(R.string.open_address_dialog_text_meeting_condition);
        String state = groupStateText(joinType);
        addInfoItem(column, comment, state, false);
    }

    private void addCompanyInfoItems()
    {
        GroupListColumn column;
        String comment;

        column = GroupListColumn.COMPANY_NAME;
        comment = getString(R.string.oc_group_company_name);
        String value = groupName + "(" + email + ")";
        addInfoItem(column, comment, value, true);

        column = GroupListColumn.INSERT_TIME;
        comment = getString(R.string.open_address_dialog_text_meeting_make_date);
        String makeTime = formatInsertTime(insertDate);
        addInfoItem(column, comment, makeTime, false);

        column = GroupListColumn.MEMBER_COUNT;
        comment = getString(R.string.open_address_dialog_text_meeting_member_count);
        String memberStr = getString(R.string.talk_format_person_unit, memberCount);
        addInfoItem(column, comment, memberStr, false);

        column = GroupListColumn.ADMIN_NAME;
        comment = getString(R.string.open_address_dialog_text_meeting_admin);
        addInfoItem(column, comment, adminName, false);
    }

    /**
     * The admin rows for a group: five actions, each bound with its own click listener in
     * addGroupModifyItem.
     */
    private void addGroupModifyItems()
    {
        GroupSettingsAction item;

        item = GroupSettingsAction.GROUP_NAME_CHANGE;
        addGroupModifyItem(item);

        item = GroupSettingsAction.GROUP_STATE_CHANGE;
        addGroupModifyItem(item);

        item = GroupSettingsAction.ENTRUST_ADMIN;
        addGroupModifyItem(item);

        item = GroupSettingsAction.ADD_MEMBER;
        addGroupModifyItem(item);

        item = GroupSettingsAction.MEMBER_MANAGER;
        addGroupModifyItem(item);
    }

    /**
     * Company admins get the same rows minus the state change, with a company rename in place of
     * the group rename. They go into groupSettingLayout, not the company section.
     */
    private void addCompanyModifyItems()
    {
        GroupSettingsAction item;

        item = GroupSettingsAction.COMPANY_NAME_CHANGE;
        addGroupModifyItem(item);

        item = GroupSettingsAction.ENTRUST_ADMIN;
        addGroupModifyItem(item);

        item = GroupSettingsAction.ADD_MEMBER;
        addGroupModifyItem(item);

        item = GroupSettingsAction.MEMBER_MANAGER;
        addGroupModifyItem(item);
    }
    
    /**
     * Shows the company section and adds the two rows that updateModifyItems refreshes with the
     * email and sub-group name.
     */
    private void addCompanyChangeItems()
    {
        companyLayout.setVisibility(View.VISIBLE);
        
        GroupSettingsAction item = GroupSettingsAction.COMPANY_CHANGE;
        addCompanyModifyItem(item);
        
        item = GroupSettingsAction.COMPANY_SUB_GROUP_CHANGE;
        addCompanyModifyItem(item);
    }
    
    private void addCompanyCertifyItem()
    {
        companyLayout.setVisibility(View.VISIBLE);
        
        GroupSettingsAction item = GroupSettingsAction.COMPANY_CERTIFY_EMAIL;
        addCompanyModifyItem(item);
    }

    /**
     * Matches each stored row by its column tag. Arguments for columns that were never added are
     * unused; for example, the company screen has no comment or status rows. COMPANY_NAME takes
     * the same name argument as GROUP_NAME.
     */
    private void updateInfoItems(String name, String comment, long time, int memberCount, String admin, int type)
    {
        Iterator iterator = infoItems.iterator();

        GroupSettingsInfoListItemView item;
        while (iterator.hasNext())
        {
            item = (GroupSettingsInfoListItemView)iterator.next();

            if (item.getInfo() == GroupListColumn.GROUP_NAME)
            {
                item.setComment(name);
            }
            else if (item.getInfo() == GroupListColumn.GROUP_COMMENT)
            {
                item.setComment(comment);
            }
            else if (item.getInfo() == GroupListColumn.INSERT_TIME)
            {
                item.setComment(formatInsertTime(time));
            }
            else if (item.getInfo() == GroupListColumn.MEMBER_COUNT)
            {
                item.setComment(getString(R.string.talk_format_person_unit, memberCount));
            }
            else if (item.getInfo() == GroupListColumn.ADMIN_NAME)
            {
                item.setComment(admin);
            }
            else if (item.getInfo() == GroupListColumn.GROUP_STATUS)
            {
                item.setComment(groupStateText(type));
            }
            else if(item.getInfo() == GroupListColumn.COMPANY_NAME)
            {
                item.setComment(name);
            }
        }
    }

    /**
     * Touches only the two company change rows. Group action rows in the same list keep the text
     * they were bound with.
     */
    private void updateModifyItems(String company, String subGroup)
    {
        Iterator iterator = modifyItems.iterator();

        GroupSettingsModifyListItemView item;
        while (iterator.hasNext())
        {
            item = (GroupSettingsModifyListItemView)iterator.next();

            if(item.getItem() == GroupSettingsAction.COMPANY_CHANGE)
            {
                item.setSubInfo(company);
            }
            else if(item.getItem() == GroupSettingsAction.COMPANY_SUB_GROUP_CHANGE)
            {
                item.setSubInfo(subGroup);
            }
        }
    }
    
    /**
     * A 1-pixel separator goes before every row except the first, so two rows produce row, line,
     * row. The row is also put in modifyItems for later updates.
     */
    private void addCompanyModifyItem(GroupSettingsAction item)
    {
        GroupSettingsModifyListItemView groupItem;

        if (companySettingLayout.getChildCount() > 0)
        {
            LinearLayout line = new LinearLayout(getApplicationContext());

            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lineParams.height = 1;
            line.setLayoutParams(lineParams);

            line.setBackgroundColor(getResources().getColor(R.color.open_address_group_manager_item_line));

            companySettingLayout.addView(line);
        };

        groupItem = new GroupSettingsModifyListItemView(getApplicationContext());
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        groupItem.setLayoutParams(itemParams);
        
        // Values outside the three company actions fall through to default, which adds an unbound
        // row with no click listener.
        switch(item)
        {
            case COMPANY_CHANGE:
                groupItem.bind(item, getString(R.string.oc_group_company_change), email);
                groupItem.setOnClickListener(new CertifyEmailClickListener(AbstractGroupSettingsActivity.this));
                break;
            case COMPANY_SUB_GROUP_CHANGE:
                groupItem.bind(item, getString(R.string.oc_group_company_sub_group_change), emailDomain);
                groupItem.setOnClickListener(new ChangeSubGroupClickListener(AbstractGroupSettingsActivity.this));
                break;
            case COMPANY_CERTIFY_EMAIL:
                groupItem.bind(item, getString(R.string.oc_group_modity_plz_certify_mail), null);  
                groupItem.setOnClickListener(new ReloadClickListener(AbstractGroupSettingsActivity.this));
                break;
            default:
                break;
        }

        companySettingLayout.addView(groupItem);

        modifyItems.add(groupItem);
    }
    
    /**
     * Same separator rule as addCompanyModifyItem, applied to groupSettingLayout. Each action is
     * wired to its own listener class.
     */
    private void addGroupModifyItem(GroupSettingsAction item)
    {
        GroupSettingsModifyListItemView groupItem;

        if (groupSettingLayout.getChildCount() > 0)
        {
            LinearLayout line = new LinearLayout(getApplicationContext());

            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lineParams.height = 1;
            line.setLayoutParams(lineParams);

            line.setBackgroundColor(getResources().getColor(R.color.open_address_group_manager_item_line));

            groupSettingLayout.addView(line);
        };

        groupItem = new GroupSettingsModifyListItemView(getApplicationContext());
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        groupItem.setLayoutParams(itemParams);

        switch (item)
        {
            case GROUP_NAME_CHANGE:
                groupItem.bind(item, getString(R.string.oc_group_modify_gruop_name), null);
                groupItem.setOnClickListener(new RenameGroupCategoryZeroClickListener(AbstractGroupSettingsActivity.this));
                break;
            case GROUP_STATE_CHANGE:
                groupItem.bind(item, getString(R.string.oc_group_modify_gruop_state), null);
                groupItem.setOnClickListener(new UpdateStatusClickListener(AbstractGroupSettingsActivity.this));
                break;
             
            case ENTRUST_ADMIN:
                groupItem.bind(item, getString(R.string.oc_group_modify_entrust_group), null);
                groupItem.setOnClickListener(new EntrustAdminClickListener(AbstractGroupSettingsActivity.this));
                break;
            case ADD_MEMBER:
                groupItem.bind(item, getString(R.string.oc_group_modify_add_member), null);
                groupItem.setOnClickListener(new AddMemberToGroupClickListener(AbstractGroupSettingsActivity.this));
                break;
            case MEMBER_MANAGER:
                groupItem.bind(item, getString(R.string.oc_group_modify_member_manager), null);
                groupItem.setOnClickListener(new DeleteMemberClickListener(AbstractGroupSettingsActivity.this));

                break;
            case COMPANY_NAME_CHANGE:
                groupItem.bind(item, getString(R.string.open_address_setting_rename_title_company), null);
                groupItem.setOnClickListener(new RenameGroupCategoryOneClickListener(AbstractGroupSettingsActivity.this));
                break;
            default:
                break;
        }

        groupSettingLayout.addView(groupItem);

        modifyItems.add(groupItem);
    }

    /**
     * The stored time is in seconds and is scaled to milliseconds. For example, 86400 becomes one
     * day after the epoch in the default time zone; the locale does not change the zone.
     */
    private String formatInsertTime(long time)
    {
        Calendar cal = Calendar.getInstance(Locale.KOREA);
        cal.setTimeInMillis(time * 1000L);

        return formatDate(cal);
    }

    public String formatDate(final Calendar c)
    {
        // Calendar months start at 0, so 1 is added: January is shown as 1 followed by the month
        // string.
        return c.get(Calendar.YEAR) + getString(R.string.year) + " " + (c.get(Calendar.MONTH) + 1) + getString(R.string.month) + " "
                + c.get(Calendar.DAY_OF_MONTH) + getString(R.string.day);
    }

    /**
     * Only 1 gives the open text; any other value, including 0 or unknown codes, shows closed.
     */
    private String groupStateText(int type)
    {
        return type == 1 ? getString(R.string.oc_group_state_open) : getString(R.string.oc_group_state_closed);
    }

    /**
     * On a parsed reply it removes the local group and its extra entry, sets the friend fragment's
     * pending action, returns RESULT_OK and finishes. If JSON parsing fails, nothing is deleted
     * and the screen stays open.
     */
    void handleLeaveResult(String jsonData)
    {
        Log.e(logTag, "leaveGroup jsonData:" + jsonData);

        try
        {
            JSONObject json = new JSONObject(jsonData);

            if (json.has("grpId"))
            {
                json.getLong("grpId");
            }

            Toast.makeText(AbstractGroupSettingsActivity.this, R.string.oc_group_withdraw_compelte_toast, Toast.LENGTH_SHORT).show();

            OpenDbAgent.deleteGroup(groupId);
            OpenDbAgent.deleteExtraEntry(MemberApp.getInstance().getMidKey(), groupId);
            OpenAddressFriendFragment.setPendingAction(3);
            setResult(Activity.RESULT_OK);
            finish();
        }
        catch (JSONException e)
        {
            Log.e(logTag, "joinGroupCompleteByJSonData()");
        }
    }

    /**
     * If the parse fails or the result has no query, the fields and rows keep their earlier
     * values.
     */
    void handleGroupInfoResult(String jsonData)
    {
        Log.e(logTag, "groupInfo jsonData:" + jsonData);

        Request detail = new GroupJsonParser().parseGroupDetail(jsonData);
        groupInfo = (detail != null) ? detail.getQuery() : null;
        if (groupInfo != null)
        {
            applyGroupInfo(groupInfo);
        }
    }

    /**
     * Copies the server values into the shared fields, so later checks such as confirmWithdraw use
     * fresh counts and admin data. The sub-group name and the email come from local records keyed
     * by groupId, and each keeps its old value if its record is missing.
     */
    private void applyGroupInfo(Query groupInfo)
    {
        this.groupName = groupInfo.getExtra();
        this.groupComment = groupInfo.getToken();
        if (groupComment.length() == 0)
        {
            groupComment = getString(R.string.oc_group_default_group_comment);
        }
        // Stored in seconds, since formatInsertTime multiplies by 1000.
        this.insertDate = groupInfo.getSeed();
        this.memberCount = groupInfo.getRadius();
        this.adminName = groupInfo.getRoadName();
        this.joinType = groupInfo.getPage();
        
        this.emailDomain = groupInfo.getDetailAddress();
        
        Paging originGroupInfo = OpenDbAgent.getExtraEntry(MemberApp.getInstance().getMidKey(), this.groupId);
        if (originGroupInfo != null)
        {
            this.subGroupName = originGroupInfo.getSourceName();
        }
        
        OpenAddressItem item = OpenDbAgent.getGroup(this.groupId);
        if(item != null)
        {
            this.email = item.getEmail();
        }

        // The group screen gets the plain name. The company screen gets name(domain) in its name
        // row and also refreshes the two company change rows.
        if (getGroupType() == GroupKind.GROUP)
        {
            updateInfoItems(groupName, groupComment, insertDate, memberCount, adminName, joinType);
        }
        else
        {
            updateInfoItems(groupName + "(" + emailDomain + ")", groupComment, insertDate, memberCount, adminName, joinType);
            
            updateModifyItems(email, subGroupName);
        }
    }

    /**
     * Uses the same connection gate as loadGroupInfo. The reply comes back through onResponse as
     * type 12 and ends in handleLeaveResult.
     */
    final void requestLeaveGroup()
    {
        if (NetworkServiceManager.getInstance().refreshConnection())
        {
            showLoading(true);
            OpenAddressPacketDispatcher.getInstance().setHandler(this);
            new OpenAddressRequester().requestGroupJoinRequest(groupId, logTag);
        }
        else
        {
            if (!MemberApp.silent)
            {
                Toast.makeText(this, R.string.retry_after_connecting, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rows are appended to infoLayout in call order, so the order of calls in the add methods is
     * the order shown. The visibility flag goes to bind unchanged.
     */
    private void addInfoItem(GroupListColumn info, String comment, String value, boolean bVisible)
    {
        GroupSettingsInfoListItemView infoItem;

        infoItem = new GroupSettingsInfoListItemView(getApplicationContext());
        infoItem.bind(info, comment, value, bVisible);
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        infoLayout.addView(infoItem);

        infoItems.add(infoItem);
    }

    /**
     * The same rule as confirmWithdraw: an admin of more than one member only gets a warning
     * toast. Everyone else gets a yes/no dialog, and any failure while building it is logged and
     * swallowed.
     */
    final void showCompanyChangeWarning()
    {
        if (isAdmin && memberCount > 1)
        {
            Toast.makeText(getApplicationContext(), getString(R.string.oc_group_change_company_warning_admin), Toast.LENGTH_SHORT)
                    .show();
        }
        else
        {
            try
            {
                String title = getResources().getString(R.string.notice);
                String contents = getResources().getString(R.string.oc_group_change_company_warning_body);
                GeneralYesNoDialog yesNoDialog = new GeneralYesNoDialog(AbstractGroupSettingsActivity.this, title, contents);
                // The window background is made transparent, so only the dialog's own layout draws
                // its frame.
                yesNoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                yesNoDialog.setPositiveListener(new AddCompanyDialogOkListener(AbstractGroupSettingsActivity.this));
                yesNoDialog.setNegativeListener(new DismissDialogListener(AbstractGroupSettingsActivity.this));
                yesNoDialog.show();
            }
            catch (Exception e)
            {
                Log.e(logTag, "onBackPressed()");
            }
        }
    }
    
    // Returns the part of the address starting at '@', or an empty string.
    private String extractDomain(String mail)
    {
        String domain = "";
        if(mail != null && !mail.equals(""))
        {
            int index = mail.indexOf("@");
            if(index == -1)
            {
                domain = "";
            }
            else
            {
                domain = mail.substring(index, mail.length());
            }
        }
        else
        {
            domain = "";
        }
        
        return domain;
    }
    
    /**
     * Overridable. onDestroy removes whatever runnable is stored here from loadingBar's queue.
     */
    protected void initDelayedTask()
    {
        delayedTask = new ReadFailedToastRunnable(AbstractGroupSettingsActivity.this);
    }
    
    /**
     * Both loader methods go through runOnUiThread, so they can be called from any thread. On the
     * UI thread, the runnable runs at once.
     */
    protected void showLoading(boolean enable)
    {
        runOnUiThread(new ShowLoadingRunnable(AbstractGroupSettingsActivity.this, enable));
    }
    
    protected void hideLoading()
    {
        runOnUiThread(new HideLoadingRunnable(AbstractGroupSettingsActivity.this));
    }
    
    /**
     * Receives reply JSON from onResponse: what 0 carries group detail and what 1 carries a leave
     * result.
     */
    private Handler handler;
    
    /**
     * Does nothing once the activity is finishing. Otherwise it hides the loader for every reply,
     * whether or not the reply is handled.
     */
    @Override
    public void onResponse(Header2 header, ProtocolMessage packet)
    {
        if (isFinishing())
        {
            return;
        }

        hideLoading();

        try
        {
            // Only headers with category 0x85 are handled. Any other reply is ignored, apart from
            // the loading bar being hidden.
            if (header.category == 0x85)
            {

                switch (header.type)
                {
                    // Type 4 is a detail reply. A count other than 1 is logged as a failure, and
                    // the loader has already been hidden.
                    case 4:
                    {
                        final GroupInfoAck ack = (GroupInfoAck)packet;
                        if (ack == null)
                        {
                            Log.e(logTag, "groupInfoAck == null");
                            break;
                        }

                        if (ack.count != 1)
                        {
                            Log.e(logTag, "fail opCode : " + ack.count);
                            break;
                        }

                        String jsonData = ack.first.getString();

                        Message message = handler.obtainMessage();
                        message.what = 0;
                        message.obj = jsonData;
                        handler.sendMessage(message);
                    }

                        break;

                    // Type 12 is the leave reply. A count of 570 also shows the already-deleted
                    // toast, and every count other than 1 stops before the handler.
                    case 12:
                    {
                        final LeaveGroupAck joinGroupAck = (LeaveGroupAck)packet;
                        if (joinGroupAck == null)
                        {
                            Log.e(logTag, "joinGroupAck == null");
                            break;
                        }

                        if (joinGroupAck.count != 1)
                        {
                            Log.e(logTag, "fail opCode : " + joinGroupAck.count);
                            if (joinGroupAck.count == 570)
                            {
                                Toast.makeText(getApplicationContext(), getString(R.string.msg_already_delete_group),
                                        Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }

                        String jsonData = joinGroupAck.first.getString();

                        Message message = handler.obtainMessage();
                        message.what = 1;
                        message.obj = jsonData;
                        handler.sendMessage(message);
                    }
                        break;
                }
            }
        }
        catch (Exception e)
        {
            Log.e(logTag, new StringBuilder(logTag).append(" : notifyPacketReceive").toString());
        }
    }

    /**
     * confirmWithdraw passes groupName as the first argument along with a RefreshCallback; the
     * subclass decides what happens next.
     */
    public abstract void changeCompanyInfo(String email, ConfirmCallback withdrawHandler);
}
