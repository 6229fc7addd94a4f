/*
 * Builds the sectioned list for the selected address tab on a background thread, then saves sync
 * timestamps in preferences. doInBackground takes the favorite-friends path for tab 100 and the
 * school-mate path for any other tab. It does so only when the tab still equals the type the task
 * was created for. Each path loads candidates from OpenDbAgent and sets bit flags on them from the
 * view's member details. It also marks a candidate active when its school code matches a key in
 * the cached phone contacts. The candidates are then grouped under header rows and posted to the
 * UI thread through a runnable. onPostExecute then empties the vector handed in through the
 * params.
 */
package kr.co.sylatra.member.openaddress.database;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

import kr.co.valtalia.data.LongIntMap;
import kr.co.valtalia.data.MemberInfo;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.AddressBookHelper;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.ItemGroup;
import kr.co.sylatra.member.openaddress.OpenAddressActivityGroup;
import kr.co.sylatra.member.openaddress.OpenAddressFriendFragment;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.AddressComparator;
import kr.co.sylatra.member.openaddress.model.Candidate;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBSaveTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = DBSaveTask.class.getSimpleName();
    /**
     * Length of the recency window in seconds. It is compared against differences of epoch-second
     * times, so a time counts as recent when it is less than one day before now.
     */
    private final int secondsPerDay = 86400;
    /**
     * Package-private, like state and schoolType, because ListUpdateRunnable reads them on the UI
     * thread.
     */
    OpenAddressActivityGroup activity;
    private Vector friendList = null;
    private boolean stopped = false;
    OpenAddressFriendFragment state;
    int schoolType = 0;
    private long updateTime = 0;
    /**
     * Zero makes the school-mate path show one full section. Any other value splits entries into
     * new, updated and total sections.
     */
    private long sinceTime = 0;
    /**
     * Written to a preference after processing only when positive, so a zero never overwrites the
     * stored value.
     */
    private long lastTimestamp = 0;
    private LongIntMap schoolInfo;
    private long phoneOpenTimestamp = 0;
    /**
     * Set during the school-mate pass when any candidate has relation 1 and status 0; nothing in
     * this task sets it back to false.
     */
    boolean hasNewFriends = false;

	/**
	 * Copies the request parameters under different roles: sessionId becomes sinceTime, requestKey
	 * becomes lastTimestamp and midKey becomes phoneOpenTimestamp. Callers must fill those params
	 * fields with the values these roles expect.
	 */
	public DBSaveTask(DBLoadParams params) {
        this.activity = params.activityGroup;
		this.state = params.view;
		this.schoolType = params.type;
        this.updateTime = params.startTime;
        this.sinceTime = params.sessionId;
        this.lastTimestamp = params.requestKey;
		this.friendList = params.list;
		this.phoneOpenTimestamp = params.midKey;

		if(params.item != null) {
			this.schoolInfo = params.item;
		}
	}
	
	@Override
    protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
    protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
    protected Void doInBackground(Void... params) {
		Void result = null;
		
		// 중지되지 않았다면
		if(!stopped && !isCancelled()){
            Log.e(TAG, "getmSchoolType:" + state.getSelectedTab());
			// 같은 타입일때만 List에 Update해 준다.
			if(state.getSelectedTab()==schoolType){
				switch (state.getSelectedTab()) {
                    // Tab 100 is the favorite-friends view and its method's value is returned
                    // directly. Every other tab value goes through the school-mate path.
                    case 100:
                        return processFavoriteFriendsList();

					default:
						result = processSchoolMateList();
						break;
				}
			}
		}

		return result;
	}

    private Void processSchoolMateList() {
        Log.e(TAG, "__processForSchoolMateAddrList -------");

        // Phone contacts are read once and cached on MemberApp, so later runs reuse them. If the
        // read fails, pendingItems stays null and the membership check below is skipped, so the
        // list is still posted.
        try {
            if(MemberApp.getInstance() != null
                    && MemberApp.getInstance().pendingItems == null) {
                MemberApp.getInstance().pendingItems = new AddressBookHelper().readPhoneContacts(activity);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }

        long now = System.currentTimeMillis() / 1000L;

        // 같은 타입일때만 List에 Update해 준다.
        if(state.getSelectedTab()==schoolType){
            // 해당 학교 정보 가져오기
            OpenAddressDetail detailData = null;

            // Collects one bit per kind over every member detail with a positive id, a positive
            // timestamp and a non-empty name: kind 1 sets 4, 2 sets 8, 3 sets 0x10, 4 sets 0x20,
            // other kinds add nothing. For example, valid details of kinds 1 and 3 give 4 | 0x10 =
            // 0x14. The result becomes the owner row's flags.
            int flags = 0;
            try{
                for(OpenAddressDetail detail : (Vector<OpenAddressDetail>) state.getMembers()){
                    if(detail.getKind() == state.getSelectedTab()){
                        // Only the first detail whose kind equals the selected tab is kept. Its
                        // school map id chooses which members are loaded, and its id and sort
                        // index go on the owner row.
                        if(detailData == null){
                            detailData = detail;
                        }
                    }

                    if(detail.getId() > 0
                            && detail.getTimestamp() > 0
                            && !TextUtils.isEmpty(detail.getName())){
                        switch(detail.getKind()){
                            case 1 :
                                flags |= 4;
                                break;

                            case 2 :
                                flags |= 8;
                                break;

                            case 3 :
                                flags |= 0x10;
                                break;

                            case 4 :
                                flags |= 0x20;
                                break;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // With no detail for this tab, no list is posted, but the timestamp preferences below
            // are still written.
            if(detailData != null){
                try {
                    long curtime = System.currentTimeMillis();
                    curtime /= 1000L;

                    Vector<AddressComparator> list = new Vector<AddressComparator>();

                    // 학교친구 목록 가져오기
                    Vector<Candidate> groupEntries = OpenDbAgent.getSchoolMembers(detailData.getSchMapId());

                    // For each candidate, the same kind-to-bit mapping is ORed into its own flags
                    // for every member detail whose id it contains. A candidate linked to details
                    // of kinds 2 and 4 gains 8 | 0x20 on top of its loaded flags.
                    for(Candidate ce : groupEntries){
                        for(OpenAddressDetail od : (Vector<OpenAddressDetail>) state.getMembers()){
                            if(ce.containsEntry(od.getId())){
                                switch(od.getKind()){
                                    case 1 :
                                        ce.setFlags(ce.getFlags() | 4);
                                        break;

                                    case 2 :
                                        ce.setFlags(ce.getFlags() | 8);
                                        break;

                                    case 3 :
                                        ce.setFlags(ce.getFlags() | 0x10);
                                        break;

                                    case 4 :
                                        ce.setFlags(ce.getFlags() | 0x20);
                                        break;
                                }
                            }
                        }

                        // 가입여부 체크
                        if(MemberApp.getInstance().pendingItems != null)
                        for(ItemGroup friendInfo : (ArrayList<ItemGroup>) MemberApp.getInstance().pendingItems){
                            // A candidate is marked active when its school code is non-empty and
                            // equals the key of any cached contact group. The scan stops at the
                            // first match, and is skipped entirely when the contact read failed.
                            if(!TextUtils.isEmpty(ce.getSchoolCode()) && friendInfo.key.equals(ce.getSchoolCode())){
                                ce.setActive(true);
                                break;
                            }
                        }

                        // 학교친구에이면서 아직 승인받지 못한 친구가 있는지 체크
                        if(ce.getRelation() == 1 && ce.getStatus() == 0){
                            hasNewFriends = true;
                        }
                    }

                    MemberInfo userInfo = MemberApp.getInstance().userState;
                    // Adds a row for the current user after the flag and contact loops, so its
                    // flags come only from the aggregate computed earlier. It is linked to the
                    // selected detail's id and carries its sort index, and it is included in every
                    // header count below.
                    Candidate owner = new Candidate();
                    owner.setKind(1);
                    owner.setSortKey(0);
                    owner.setSortIndex(detailData.getSortIndex());
                    owner.setFlags(flags);
                    owner.setMid(MemberApp.getInstance().getMidKey());
                    owner.setName(userInfo.name);
                    // One specific default talk phrase is shown as a different phrase; any other
                    // text is copied unchanged.
                    if(userInfo.talk.equals("친구와 지금 연락해보세요.")){
                        owner.setTalk("친구에게 먼저 연락해보세요.");
                    }else{
                        owner.setTalk(userInfo.talk);
                    }

                    owner.setPhone(userInfo.phoneNumber);
                    owner.setImagePath(userInfo.imagePath);
                    owner.setMemberFlag(1);
                    owner.setRank(0);
                    owner.setLineId(0);
                    owner.setEntryType(0);
                    owner.setPhoneOpenFlag(userInfo.phoneOpenFlag);
                    owner.setThumbPath("");
                    owner.setExcludeId(0);
                    owner.setTimestamp(0);
                    owner.addEntry(detailData.getId());
                    groupEntries.add(owner);

                    AddressComparator headerItem;
                    // Every list starts with a type 5 item ahead of any section header.
                    list.add(new AddressComparator(5, false));

                    Vector<AddressComparator> sortList = new Vector<AddressComparator>();
                    // True here because the owner row was just added.
                    if(groupEntries.size() > 0){
                        if(sinceTime == 0){
                            // 처음 돌리는 것이라면 전체를 갖고 온다.
                            String title = String.format(this.activity.getString(R.string.new_school_friend), groupEntries.size());
                            AddressComparator headerItem2 = new AddressComparator(0, title);
                            list.add(headerItem2);

                            for(Candidate entry : groupEntries){
                                AddressComparator item = new AddressComparator(3, entry, true, false);
                                sortList.add(item);
                            }

                            Collections.sort(sortList, new AddressComparator());
                            list.addAll(sortList);
                        }else{
                            // 신규유저인지 수정유저인지
                            int newCount = 0;
                            int updateCount = 0;

                            Vector<AddressComparator> newList = new Vector<AddressComparator>();
                            Vector<AddressComparator> updateList = new Vector<AddressComparator>();
                            Vector<Candidate> changedList = new Vector<Candidate>();

                            // Sorts entries by recency. With curtime 1,000,000, a lastVisit of
                            // 950,000 is 50,000 seconds old, under 86,400, so the entry is new. If
                            // that entry's lastUpdate is 900,000 (100,000 old), it is also queued
                            // as changed. An entry not visited within a day but updated at 960,000
                            // goes to the update section. An entry with neither time within a day,
                            // including zero times, goes only to changedList.
                            for(int i=0;i<groupEntries.size();i++){
                                Candidate entry = groupEntries.get(i);
                                if(entry.getLastVisit() > 0 && (curtime - entry.getLastVisit() < secondsPerDay)){
                                    newCount++;
                                    AddressComparator item = new AddressComparator(3, entry, true, false);
                                    newList.add(item);

                                    if(curtime - entry.getLastUpdate() > secondsPerDay){
                                        changedList.add(entry);
                                    }

                                }else if(entry.getLastUpdate() > 0 && (curtime - entry.getLastUpdate() < secondsPerDay)){
                                    updateCount++;
                                    AddressComparator item = new AddressComparator(3, entry, false, true);
                                    updateList.add(item);

                                }else{
                                    changedList.add(entry);
                                }
                            }

                            // The changed entries themselves are discarded: a non-empty
                            // changedList only triggers one server reload through the view.
                            if(changedList.size() > 0){
                                changedList.clear();
                                state.reloadDataFromServer();
                            }

                            if(newCount > 0){
                                String title = String.format(this.activity.getString(R.string.new_school_friend), newCount);
                                headerItem = new AddressComparator(0, "");
                                headerItem.text = title;
                                list.add(headerItem);

                                Collections.sort(newList, new AddressComparator());
                                list.addAll(newList);
                            }
                            if(updateCount > 0){
                                String title = String.format(this.activity.getString(R.string.update_school_friend), updateCount);
                                headerItem = new AddressComparator(0, "");
                                headerItem.text = title;
                                list.add(headerItem);

                                Collections.sort(updateList, new AddressComparator());
                                list.addAll(updateList);
                            }

                            newList.clear();
                            updateList.clear();

                            // The total section repeats every entry with both booleans false,
                            // including entries already shown in the new or updated sections.
                            if(groupEntries.size() > 0){
                                sortList.clear();
                                String title = String.format(this.activity.getString(R.string.total_school_friend), groupEntries.size());
                                headerItem = new AddressComparator(0, title);
                                list.add(headerItem);

                                for(Candidate entry : groupEntries){
                                    AddressComparator item = new AddressComparator(3, entry, false, false);
                                    sortList.add(item);
                                }

                                Collections.sort(sortList, new AddressComparator());
                                list.addAll(sortList);
                            }
                        }

                        sortList.clear();
                    }else{
                        sortList.clear();
                    }

                    // Checked again because the tab can change while this runs; the runnable
                    // checks once more on the UI thread.
                    if(state.getSelectedTab()==schoolType){
                        this.activity.runOnUiThread(new ListUpdateRunnable(this, list));
                    }

                    // 기존 정보 날려버림.
                    groupEntries.clear();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        // Persists the two timestamps under keys chosen by school type 1 to 4, each only when
        // positive; any other type writes nothing. This runs whether or not a list was built or
        // posted.
        switch(schoolType){
            case 1 :	// 초등학교
                if(lastTimestamp >0){
                    PreferenceUtils.setLong(this.activity, "pref_elementary_last_timestamp", lastTimestamp);
                }
                if(phoneOpenTimestamp > 0){
                    PreferenceUtils.setLong(this.activity, "pref_elementary_phone_open_timestamp", phoneOpenTimestamp);

                }
                break;

            case 2 :	// 중학교
                if(lastTimestamp >0){
                    PreferenceUtils.setLong(this.activity, "pref_middle_last_timestamp", lastTimestamp);

                }

                if(phoneOpenTimestamp > 0){
                    PreferenceUtils.setLong(this.activity, "pref_middle_phone_open_timestamp", phoneOpenTimestamp);
                }
                break;

            case 3 :	// 고등학교
                if(lastTimestamp >0){
                    PreferenceUtils.setLong(this.activity, "pref_high_last_timestamp", lastTimestamp);
                }
                if(phoneOpenTimestamp > 0){
                    PreferenceUtils.setLong(this.activity, "pref_high_phone_open_timestamp", phoneOpenTimestamp);
                }
                break;

            case 4 :	// 대학교
                if(lastTimestamp >0){
                    PreferenceUtils.setLong(this.activity, "pref_university_last_timestamp", lastTimestamp);
                }
                if(phoneOpenTimestamp > 0){
                    PreferenceUtils.setLong(this.activity, "pref_university_phone_open_timestamp", phoneOpenTimestamp);
                }
                break;
        }

		return null;
	}

    /**
     * Assembles, in order, the type 5 lead item, recommended friends, at most two invitation
     * candidates, friends updated within a day, and then all friends.
     */
    private Void processFavoriteFriendsList() {
        Log.e(TAG, "__processForFavoriteFriendsList -------");

        try {
            if(MemberApp.getInstance() != null
                    && MemberApp.getInstance().pendingItems == null) {
                MemberApp.getInstance().pendingItems = new AddressBookHelper().readPhoneContacts(activity);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }

        // A JSON failure outside the recommendation block, such as unparsable upload data, lands
        // in this try's catch. Nothing is posted, but the friend timestamp below is still saved.
        try{
            AddressComparator headerItem;

            // 친구 목록 가져오기
            Vector<Candidate> groupEntries = OpenDbAgent.getFriends();

            // Same flag and contact marking as the school-mate path, applied to every loaded
            // friend.
            for(Candidate ce : groupEntries){
                for(OpenAddressDetail od : (Vector<OpenAddressDetail>) state.getMembers()){
                    if(ce.containsEntry(od.getId())){
                        switch(od.getKind()){
                            case 1 :
                                ce.setFlags(ce.getFlags() | 4);
                                break;

                            case 2 :
                                ce.setFlags(ce.getFlags() | 8);
                                break;

                            case 3 :
                                ce.setFlags(ce.getFlags() | 0x10);
                                break;

                            case 4 :
                                ce.setFlags(ce.getFlags() | 0x20);
                                break;
                        }
                    }
                }

                // 가입여부 체크
                if(MemberApp.getInstance().pendingItems != null)
                for(ItemGroup friendInfo : (ArrayList<ItemGroup>) MemberApp.getInstance().pendingItems){
                    if(!TextUtils.isEmpty(ce.getSchoolCode()) && friendInfo.key.equals(ce.getSchoolCode())){
                        ce.setActive(true);
                        break;
                    }
                }
            }

            // 본인 프로파일을 만든다.
            MemberInfo userInfo = MemberApp.getInstance().userState;
            Candidate owner = new Candidate();
            owner.setKind(1);
            owner.setSortKey(0);
            owner.setSortIndex(0);
            owner.setExcludeId(0);
            owner.setThumbPath("");
            owner.setMid(MemberApp.getInstance().getMidKey());
            owner.setPhoneOpenFlag(userInfo.phoneOpenFlag);
            owner.setTalk(userInfo.talk);

            if(userInfo.talk.equals("친구와 지금 연락해보세요.")){
                owner.setTalk("친구에게 먼저 연락해보세요.");
            }

            owner.setMemberFlag(1);
            owner.setEntryType(0);
            owner.setName(userInfo.name);
            owner.setPhone(userInfo.phoneNumber);
            owner.setImagePath(userInfo.imagePath);
            owner.setRank(0);
            owner.setLineId(0);
            owner.setTimestamp(0);
            owner.addEntry(0);

            AddressComparator item;
            Vector<AddressComparator> list2 = new Vector<AddressComparator>();
            list2.add(new AddressComparator(5, false));

            if(state.getSelectedTab()==schoolType){
                int recommendCount = 0;
                int pendingCount = 0;

                Vector<AddressComparator> recommendList = new Vector<AddressComparator>();
                Vector<AddressComparator> pendingVec = new Vector<AddressComparator>();
                Vector<AddressComparator> stackupvec = new Vector<AddressComparator>();
                Vector<AddressComparator> stackvec = new Vector<AddressComparator>();

                // 추천친구 리스트를 만든다.
                if(state.getSelectedTab()==schoolType){
                    // The recommended school id is read from preferences on every run and stored
                    // on the view before it is tested.
                    state.setRecommendSchoolId(PreferenceUtils.getLong(activity, "pref_select_recommend_school_id"));

                    // 추천 대상이 있으면서
                    if(state.getRecommendSchoolId() > 0){
                        long recommendFriendTime = 0;
                        recommendFriendTime = PreferenceUtils.getLongWithDefault(activity, "pref_recommend_listreq_time", 0);

                        // 해당 사용자의 추천 친구 리스트 목록을 가져옴.
                        String jsonData = PreferenceUtils.getString(activity, "pref_select_recommend_listack_jons");

                        // 데이타가 기존에 있으면서
                        if(!TextUtils.isEmpty(jsonData) && recommendFriendTime > 0){
                            try {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                SafeJsonObject json = new SafeJsonObject(jsonObject);
                                JSONArray recommend = json.getJsonArrayOrNull("schMateList");

                                if (recommend != null) {
                                    // 추천이 있는 경우.
                                    for (int j = 0; j < recommend.length(); j++) {
                                        JSONObject item2 = recommend.getJSONObject(j);
                                        SafeJsonObject recommendJson = new SafeJsonObject(item2);

                                        long mid = recommendJson.getLongOr("midKey", 0);
                                        String name = recommendJson.getStringOr("memberName", "");
                                        String talk = recommendJson.getStringOr("memberTalk", "");
                                        String imagePath = recommendJson.getStringOr("imageName", "");

                                        Candidate candi = new Candidate();
                                        candi.setMid(mid);
                                        candi.setName(name);
                                        candi.setTalk(talk);
                                        candi.setImagePath(imagePath);
                                        candi.setPhone("");
                                        candi.setPhoneOpenFlag(0);
                                        candi.setKind(1);
                                        candi.setSortKey(0);
                                        candi.setExcludeId(0);
                                        candi.setTimestamp(0);
                                        candi.setStatus(0);

                                        // 유저 리스트 목록에 추가한다.
                                        recommendList.add(new AddressComparator(3, candi, true));
                                        recommendCount++;
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    // 조르기 대상이 있으면서
                    long recommendFriendTime = PreferenceUtils.getLongWithDefault(activity, "pref_my_friendlist_upload_lasttime", 0);

                    if(recommendFriendTime > 0){
                        // 업로드한 친구 목록을 가져옴.
                        String jsonData = PreferenceUtils.getString(activity, "pref_my_friendlist_upload_json");

                        // A positive upload time with no stored JSON is reset to zero, so later
                        // runs skip this block until a new upload time is recorded.
                        if(TextUtils.isEmpty(jsonData)){
                            recommendFriendTime = 0;
                            PreferenceUtils.setLong(activity, "pref_my_friendlist_upload_lasttime", recommendFriendTime);
                        }else{
                            // Parsed outside any local try, so a malformed string abandons the
                            // whole list build through the outer catch.
                            JSONObject jsonObject = new JSONObject(jsonData);
                            SafeJsonObject json = new SafeJsonObject(jsonObject);

                            JSONArray pendingList = json.getJsonArrayOrNull("inviteList");

                            if(pendingList != null){
                                int pendingSize = pendingList.length();

                                for(int i=0;i<pendingSize;i++){
                                    JSONObject pendingItem = pendingList.getJSONObject(i);
                                    SafeJsonObject pending = new SafeJsonObject(pendingItem);

                                    String pn = pending.getStringOr("pn", "");
                                    int inviteFlag = pending.getIntOr("inviteFlag", 0);
                                    long friendId = pending.getLongOr("midKey", 0);
                                    // Invitations with a zero midKey are skipped, as are ids
                                    // already among the loaded friends; the rest become enabled
                                    // pending candidates.
                                    if(friendId != 0){
                                        String friendName = pending.getStringOr("memberName", "");
                                        String friendTalk = pending.getStringOr("memberTalk", "");
                                        String friendImage = pending.getStringOr("imageName", "");

                                        boolean bFound = false;
                                        for(int j=0;j<groupEntries.size();j++){
                                            if(groupEntries.get(j).getMidKey() == friendId){
                                                bFound = true;
                                                break;
                                            }
                                        }

                                        if(!bFound){
                                            Candidate candi = new Candidate();
                                            candi.setMid(friendId);
                                            candi.setName(friendName);
                                            candi.setTalk(friendTalk);
                                            candi.setImagePath(friendImage);
                                            candi.setPhone("");
                                            candi.setPhoneOpenFlag(0);
                                            candi.setKind(1);
                                            candi.setSortKey(0);
                                            candi.setExcludeId(0);
                                            candi.setTimestamp(0);
                                            candi.setStatus(0);

                                            // 유저 리스트 목록에 추가한다.
                                            AddressComparator ac1 = new AddressComparator(3, candi);
                                            ac1.enabled = true;
                                            pendingVec.add(ac1);
                                            pendingCount++;
                                        }
                                    }
                                }

                                // 랜덤으로 뽑아낸다.
                                if(pendingCount <= 2){
                                    stackupvec.addAll(pendingVec);
                                }else{
                                    int randPick = 0;
                                    int cur;

                                    long seed = System.currentTimeMillis();
                                    Random random = new Random(seed);

                                    boolean res = true;
                                    for(int i=0;i<2;i++){
                                        if(i != 0){
                                            // 과거에 선정한 결과와 겹치면 안됨.
                                            cur = randPick;
                                            while(res){
                                                if(cur == randPick){
                                                    cur = random.nextInt(pendingCount);
                                                }else{
                                                    res = false;
                                                }
                                            }

                                            stackupvec.add(pendingVec.get(cur));
                                            res = true;

                                        }else{
                                            randPick = random.nextInt(pendingCount);
                                            stackupvec.add(pendingVec.get(randPick));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if(recommendCount > 0){
                    headerItem = new AddressComparator(1, "");
                    headerItem.text = String.format(this.activity.getString(R.string.recommend_new_friend));
                    list2.add(headerItem);
                    Collections.sort(recommendList, new AddressComparator());
                    list2.addAll(recommendList);
                }
                if(pendingCount > 0){
                    int remainPendingCount = 0;
                    String title;
                    // The header counts only the invitations not shown. pendingCount 5 shows two
                    // and reports 3. With 1 or 2 nothing remains, so the message without a count
                    // is used.
                    if(pendingCount >= 2){
                        remainPendingCount = pendingCount - 2;
                    }

                    if(remainPendingCount > 0){
                        title = String.format(this.activity.getString(R.string.msg_request_make_friends), remainPendingCount);
                    }else{
                        title = this.activity.getString(R.string.msg_request_make_friends2);
                    }
                    headerItem = new AddressComparator(2, "");
                    headerItem.text = title;
                    list2.add(headerItem);

                    Collections.sort(stackupvec, new AddressComparator());
                    list2.addAll(stackupvec);
                }

                if(groupEntries.size() > 0){
                    int updateFriendCount = 0;
                    Vector<AddressComparator> updatevec = new Vector<AddressComparator>();

                    String title;
                    long curtime = System.currentTimeMillis();
                    curtime /= 1000L;

                    // Every friend goes to the total section. Those whose lastUpdate is positive
                    // and less than a day old also appear in the updated section placed before it.
                    for(int i=0;i<groupEntries.size();i++){
                        Candidate entry = groupEntries.get(i);
                        if(entry.getLastUpdate() > 0){
                            if((curtime - entry.getLastUpdate()) < secondsPerDay){
                                // 업데이트 된 정보가 있다면 분류화 해 놓는다.
                                updateFriendCount++;
                                item = new AddressComparator(3, entry, false, true);
                                updatevec.add(item);
                            }
                        }
                        item = new AddressComparator(3, entry, false, false);
                        stackvec.add(item);
                    }

                    if(updateFriendCount > 0){
                        headerItem = new AddressComparator(0, "");
                        headerItem.text = String.format(this.activity.getString(R.string.update_my_friend), updateFriendCount);
                        list2.add(headerItem);

                        Collections.sort(updatevec, new AddressComparator());
                        list2.addAll(updatevec);
                    }

                    // 기본적으로 전체 친구가 기본으로 된다.
                    title = String.format(this.activity.getString(R.string.total_my_friend), groupEntries.size());
                    headerItem = new AddressComparator(0, title);
                    list2.add(headerItem);

                    Collections.sort(stackvec, new AddressComparator());
                    list2.addAll(stackvec);

                    updatevec.clear();

                }else{
                    Vector<AddressComparator> updatevec = new Vector<AddressComparator>();

                    long curtime = System.currentTimeMillis();
                    curtime /= 1000L;

                    updatevec.clear();
                }

                recommendList.clear();
                stackvec.clear();

                // Posted through AddressListUpdateRunnable, and only inside the tab check above.
                this.activity.runOnUiThread(new AddressListUpdateRunnable(this, list2));
            }

            groupEntries.clear();

        }catch (Exception e){
            e.printStackTrace();
        }

        // 마지막 시간 업데이트
        if(lastTimestamp > 0){
            PreferenceUtils.setLong(activity, "pref_friend_last_timestamp", lastTimestamp);
        }

        return null;
    }

	@Override
    protected void onPostExecute(Void result) {
		releaseList(result);
	}

	/**
	 * Empties the vector passed in through params.list. The field holds the caller's reference, so
	 * the caller's vector is emptied too. Any exception here, including one from a list that was
	 * never supplied, is caught and printed.
	 */
	protected void releaseList(Void result){
		try{
			friendList.clear();
			friendList = null;

			if(!stopped && !isCancelled()){
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
