/*
 * Builds outbound requests for school-mate, contact-book and group features and hands them to the
 * protocol object held by the MemberApp singleton. Most methods fill two JSON objects. The
 * attribute object carries the caller's cmdId under "caller", plus any routing values such as list
 * positions. The data object carries the payload, usually keyed by the current member's midKey
 * from MemberApp. Both are serialized and passed, with an empty third string, to one protocol send
 * method; only uploadPhoneBook returns anything. Exceptions raised while building or sending are
 * caught inside the methods and printed or logged, so a failed request is silent to the caller.
 * The class keeps no request state of its own, and only the school-line walk in
 * requestRecommendList takes MemberInfo.lock.
 */
package kr.co.sylatra.member.openaddress.parser;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Vector;

import kr.co.valtalia.data.MemberInfo;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.join.school.data.ItemGroup;
import kr.co.sylatra.member.openaddress.model.Candidate;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.talk.custom.ImageLoadListener;
import kr.co.sylatra.member.talk.general.TalkImageAgent;
import kr.co.sylatra.member.talk.general.TalkImageLoadCallback;
import kr.co.sylatra.member.talk.general.TalkUtils;
import kr.co.sylatra.member.talk.model.MemberEntry;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenAddressRequester
{

    /**
     * Log tag used by the error-level logs in uploadPhoneBook, requestGroupMemberInvite and
     * requestMemberThumbnail; requestGroupLinesKind logs with an empty tag instead.
     */
    public final String tag = OpenAddressRequester.class.getSimpleName();
    /**
     * Attribute key under which requestSchoolMateListSetting sends its allow flag; the flag goes
     * in the attribute object, not in the data payload.
     */
    private final String schoolMateListKey = "CallSchoolMateList";

    public OpenAddressRequester()
    {
    }

    /**
     * Sends an SMS text from the current member to one school mate. Unlike the other request
     * methods, it first asks NetworkServiceManager to refresh the connection; when that returns
     * false it shows a short network-poor toast and sends nothing. It is synchronized on this
     * instance, so concurrent calls on one requester are serialized, while the other methods are
     * not synchronized.
     */
    public synchronized void requestSchoolMateSms(long schoolmateId, long schoolId, String message, String cmdId)
    {
        if (NetworkServiceManager.getInstance().refreshConnection())
        {
            try
            {
                JSONObject attr = new JSONObject();
                JSONObject data = new JSONObject();

                attr.put("caller", cmdId);

                // reqMid is the signed-in member's own key, while tgtMid and schMapId come from
                // the arguments and identify the recipient and the school.
                data.put("reqMid", MemberApp.getInstance().getMidKey());
                data.put("tgtMid", schoolmateId);
                data.put("schMapId", schoolId);
                data.put("smsText", message);

                String protocolData = data.toString();
                String cmdParam = attr.toString();
                String addRoomData = "";

                // sendTripleFieldMessage is used only here; every other request in this class goes
                // through a named send method.
                MemberApp.getInstance().protocol.sendTripleFieldMessage(protocolData, cmdParam, addRoomData);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            // The toast is built outside the try block, so a failure while reading the string
            // resource is not caught by this method.
            TalkUtils.showShortToast(MemberApp.getInstance()
                    .getResources()
                    .getString(R.string.talk_txt_server_network_poor));
        }
    }

    /**
     * Requests the school-mate list for one school together with phone-open entries, using two
     * independent timestamps: lastTimeStamp for the school list and peopleOpenStamp for the nested
     * phoneOpenList object. vFlag is sent as school_type in the attribute object, not in the
     * payload.
     */
    public void requestPhoneOpenList(int vFlag, long schoolId, long lastTimeStamp, long peopleOpenStamp, String cmdId)
    {

        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            // Because of this inner try, a put that throws is printed and the partly filled
            // objects are still serialized and sent. Only a failure in serialization or sending
            // reaches the outer catch.
            try
            {
                attr.put("caller", cmdId);
                attr.put("school_type", vFlag);

                data.put("midKey", MemberApp.getInstance().getMidKey());
                data.put("schMapId", schoolId);
                data.put("lastTimestamp", lastTimeStamp);

                // The nested object repeats the member's midKey with its own timestamp, so data
                // ends up as {midKey, schMapId, lastTimestamp, phoneOpenList:{midKey,
                // lastTimestamp:peopleOpenStamp}}.
                JSONObject phoneOpenData = new JSONObject();

                phoneOpenData.put("midKey", MemberApp.getInstance().getMidKey());
                phoneOpenData.put("lastTimestamp", peopleOpenStamp);

                data.put("phoneOpenList", phoneOpenData);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendSchoolMateList(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests recent school mates changed since peopleOpenStamp, sent through sendFriendList. The
     * school type is fixed at 100 rather than taken from the caller.
     */
    public void requestRecentSchoolMates(long peopleOpenStamp, String cmdId)
    {
        int schoolType = 100;

        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            // As in requestPhoneOpenList, a failing put is printed here and the request is still
            // sent with whatever fields were added.
            try
            {
                attr.put("caller", cmdId);
                attr.put("school_type", schoolType);

                data.put("midKey", MemberApp.getInstance().getMidKey());
                data.put("lastTimestamp", peopleOpenStamp);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendFriendList(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends the member's choice of whether the school-mate list is allowed. The boolean goes in
     * the attribute object under schoolMateListKey, and the payload holds only midKey; it is sent
     * through sendMySchoolList.
     */
    public void requestSchoolMateListSetting(boolean listAllow, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);
            attr.put(schoolMateListKey, listAllow);

            data.put("midKey", MemberApp.getInstance().getMidKey());

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendMySchoolList(protocolData, cmdParam, addRoomData);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Asks for school-mate information for the current member through sendNewmarkList; the payload
     * is just the member's midKey.
     */
    public void requestSchoolMateInfo(String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());


            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendNewmarkList(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Sends an add request from midKeyId to schoolmateId for school schoolId through
     * sendRequestExchangePhoneNumber. The requester key comes from the argument rather than from
     * MemberApp, so the caller must pass the right member key.
     */
    public void requestSchoolMateAdd(long midKeyId, long schoolmateId, long schoolId, String cmdId)
    {

        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("reqMid", midKeyId);
            data.put("tgtMid", schoolmateId);
            data.put("schMapId", schoolId);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendRequestExchangePhoneNumber(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Same shape as requestSchoolMateAdd without a school id, sent through
     * sendRequestOneToOneChat; reqMid again comes from the caller's midKeyId argument.
     */
    public void requestFriendRequest(long midKeyId, long schoolmateId, String cmdId)
    {

        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("reqMid", midKeyId);
            data.put("tgtMid", schoolmateId);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendRequestOneToOneChat(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sends the init flag in the attribute object, along with the member's midKey and the birthday
     * from userState, through sendCheckGroupCode.
     */
    public void requestRecommendInit(boolean bInit, String cmdId)
    {

        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);
            attr.put("init", bInit);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            // birthday is read from MemberApp's userState at call time; if userState were null
            // this throws, the catch prints it, and nothing is sent.
            data.put("birthday", MemberApp.getInstance().userState.birthday);


            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendCheckGroupCode(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests recommended friends with fixed values: recommendFriendCount 3, minYear 1960,
     * maxYear 2013, plus the member's birthday. The school filter depends on selSchId. A positive
     * id sends a one-entry schList for that school. Zero or a negative id sends every registered
     * school line that has a positive schMapId instead.
     */
    public void requestRecommendList(Activity act, long selSchId, String cmdId)
    {

        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("recommendFriendCount", 3);
            data.put("minYear", 1960);
            data.put("maxYear", 2013);
            data.put("birthday", MemberApp.getInstance().userState.birthday);

            if (selSchId > 0)
            {
                // The school type for a chosen school is read from preferences and defaults to 0
                // when unset; act is only needed for this read, so it is used on this branch
                // alone.
                int selSchType = PreferenceUtils.getIntWithDefault(act, "pref_select_recommend_school_type", 0);
                JSONArray schList = new JSONArray();

                JSONObject schData = new JSONObject();
                schData.put("schType", selSchType);
                schData.put("schId", selSchId);

                // Only type 4 adds a department. The address detail stored under id 4 supplies
                // schDeptId, which is put on the top-level data object rather than inside schData.
                // It is skipped when no such detail exists. For example, selSchType 4 with a
                // stored dept id of 12 sends schList [{schType:4, schId:selSchId}] and schDeptId
                // 12.
                if (selSchType == 4)
                {
                    OpenAddressDetail subschData = MemberApp.getInstance().getAddressById(4);
                    if (subschData != null)
                    {
                        data.put("schDeptId", subschData.getDeptId());
                    }
                }
                schList.put(schData);
                data.put("schList", schList);
            } else
            {
                JSONArray schList = new JSONArray();
                Vector<OpenAddressDetail> schoolLineList = null;

                // The school lines are read and walked while holding MemberInfo.lock, so other
                // code that takes the same lock cannot change the vector during the loop.
                synchronized (MemberInfo.lock)
                {
                    schoolLineList = MemberApp.getInstance().userState.getSchoolLines();
                    for (OpenAddressDetail line : schoolLineList
                            )
                    {
                        // Lines with a schMapId of 0 or less are skipped. For example, lines with
                        // ids 0 and 57 produce one entry {schType, schMapId:57}; if none qualify,
                        // an empty array is still sent.
                        if (line.getSchMapId() > 0)
                        {
                            JSONObject schData = new JSONObject();
                            schData.put("schType", line.getSchType());
                            schData.put("schMapId", line.getSchMapId());
                            schList.put(schData);
                        }
                    }
                }
                // This branch uses the key schMapIdList with schMapId entries, whereas the
                // chosen-school branch uses schList with schId entries.
                data.put("schMapIdList", schList);
            }

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendRecommendFriendList(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends a school-mate command from the current member to schoolmateId through
     * sendResponseAuthSchoolMate. The list context goes only in the attribute object: command
     * type, position in the data, school type, and whether the call came from a list view. The
     * payload holds just the two member keys.
     */
    public void requestSchoolMateCommand(int cmdTypeID, boolean bListView, int listViewPos, int schoolType, long schoolmateId, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);
            attr.put("cmdType", cmdTypeID);
            attr.put("posInData", listViewPos);
            attr.put("schType", schoolType);
            attr.put("isListView", bListView);

            data.put("reqMid", MemberApp.getInstance().getMidKey());
            data.put("tgtMid", schoolmateId);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendResponseAuthSchoolMate(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends an invite listing the midKey of each candidate. A null list leaves userList out
     * altogether, while an empty list sends an empty array; duplicates are sent as given.
     */
    public void requestUserListInvite(Vector<Candidate> candidateList, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());

            if (candidateList != null)
            {
                JSONArray array = new JSONArray();

                for (Candidate candidate : candidateList
                        )
                {
                    JSONObject jsonobj = new JSONObject();
                    jsonobj.put("midKey", candidate.getMidKey());
                    array.put(jsonobj);
                }

                data.put("userList", array);
            }

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendInviteGroupUser(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Like requestUserListInvite, but tied to one school map: schMapId is sent at the top level
     * and repeated in each user entry. For example, two candidates give userList [{midKey:a,
     * schMapId:s}, {midKey:b, schMapId:s}].
     */
    public void requestUserListSchMap(Vector<Candidate> candidateList, long schMapId, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("schMapId", schMapId);

            if (candidateList != null)
            {
                JSONArray array = new JSONArray();

                for (Candidate candidate : candidateList
                        )
                {
                    JSONObject jsonobj = new JSONObject();
                    jsonobj.put("midKey", candidate.getMidKey());
                    jsonobj.put("schMapId", schMapId);
                    array.put(jsonobj);
                }

                data.put("userList", array);
            }

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendInviteSchoolMate(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sends a school-mate setting through sendRequestFriend. Arguments map to keys as written:
     * cmdTypeID is sent as schType and listViewPos as posInData in the attribute object, and the
     * schoolType argument is sent as reqMid in the payload.
     */
    public void requestSchoolMateSetting(int cmdTypeID, int listViewPos, long schoolType, long schoolmateId, boolean bGroupRelease, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);
            attr.put("posInData", listViewPos);
            attr.put("schType", cmdTypeID);


            data.put("reqMid", schoolType);
            data.put("tgtMid", schoolmateId);
            // setFlag 0 is added only when bGroupRelease is false; when it is true, the key is
            // left out entirely rather than sent with another value.
            if (bGroupRelease == false)
            {
                data.put("setFlag", 0);
            }

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendRequestFriend(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Builds the same payload as requestSchoolMateSetting, with the same argument-to-key mapping
     * and setFlag rule, but sends it through sendBookmarkUser.
     */
    public void requestSchoolMateUnsetting(int cmdTypeID, int listViewPos, long schoolType, long schoolmateId, boolean bGroupRelease, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);
            attr.put("posInData", listViewPos);
            attr.put("schType", cmdTypeID);


            data.put("reqMid", schoolType);
            data.put("tgtMid", schoolmateId);
            if (bGroupRelease == false)
            {
                data.put("setFlag", 0);
            }

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendBookmarkUser(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uploads contact-book entries and returns how many entries were built. Each ItemGroup becomes
     * {pn:key}, plus an emailList array when it has items. Nothing is built or sent for an empty
     * list.
     */
    public int uploadPhoneBook(ArrayList<ItemGroup> mList, String cmdId)
    {
        // Stays 0 for an empty list, and also when anything throws before the count is assigned,
        // so a result of 0 means nothing was sent. A nonzero result can still come back if the
        // send call itself throws.
        int queryCnt = 0;

        try
        {
            // A null list throws here; the exception is caught and the method returns 0.
            if (mList.size() > 0)
            {
                JSONObject attr = new JSONObject();
                JSONObject data = new JSONObject();

                attr.put("caller", cmdId);

                data.put("midKey", MemberApp.getInstance().getMidKey());

                JSONArray jsonArray = new JSONArray();

                for (ItemGroup group : mList)
                {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("pn", group.key);

                    // Groups without items get no emailList key at all, not an empty array.
                    if (group.items.size() > 0)
                    {
                        JSONArray emailArray = new JSONArray();

                        // items is cast to a list of strings, and each string becomes
                        // {email:value}. For example, a group with key k and two addresses yields
                        // {pn:k, emailList:[{email:a}, {email:b}]}.
                        for (String email : (ArrayList<String>) group.items)
                        {
                            JSONObject tempObject = new JSONObject();
                            tempObject.put("email", email);
                            emailArray.put(tempObject);
                        }

                        jsonObject.put("emailList", emailArray);
                    }

                    jsonArray.put(jsonObject);
                }


                data.put("inviteList", jsonArray);

                Log.e(tag, "requestUploadPhoneBookReq senddata, count = " + jsonArray.length());

                // The count is the number of groups sent, not the number of emails.
                queryCnt = jsonArray.length();
                if (queryCnt > 0)
                {
                    String protocolData = data.toString();
                    String cmdParam = attr.toString();
                    String addRoomData = "";

                    MemberApp.getInstance().protocol.sendUploadPhoneBook(protocolData, cmdParam, addRoomData);
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return queryCnt;
    }


    /**
     * Sends a name change for tgtMid through sendRequestPhoneNumber. The new name travels in the
     * attribute object under "name", while the payload holds only the two member keys.
     */
    public void requestNameChange(long tgtMid, String phoneName, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);
            attr.put("name", phoneName);

            data.put("reqMid", MemberApp.getInstance().getMidKey());
            data.put("tgtMid", tgtMid);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendRequestPhoneNumber(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests the member's group list changed since lastTimeStamp, through sendGroupList.
     */
    public void requestGroupListSince(long lastTimeStamp, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("lastTimestamp", lastTimeStamp);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendGroupList(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests the user list of one group since lastTimeStamp; reqLastLine is sent as reqType in
     * the attribute object.
     */
    public void requestGroupInfo(long lastTimeStamp, long groupId, int reqLastLine, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);
            attr.put("reqType", reqLastLine);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("lastTimestamp", lastTimeStamp);
            data.put("grpId", groupId);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendGroupUserList(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same send call as requestGroupInfo. lastMsgId is sent under the lastTimestamp key,
     * and no reqType is added, so the attribute object holds only the caller.
     */
    public void requestGroupHistory(long lastMsgId, long groupId, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("lastTimestamp", lastMsgId);
            data.put("grpId", groupId);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendGroupUserList(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests the details of one group by id through sendGroupInfo.
     */
    public void requestGroupDetail(long groupId, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("grpId", groupId);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendGroupInfo(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Creates a group with full details through sendInsertGroup, with grpText sent under the key
     * grpTxt. requestGroupCreateNamed uses the same send call with only a name and kind.
     */
    public void requestGroupCreate(String grpEmail, String grpMemberEmail, String grpName, String grpText, int grpJoinType, int grpKind, String grpAddr, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("grpEmail", grpEmail);
            data.put("grpMemberEmail", grpMemberEmail);
            data.put("grpName", grpName);
            data.put("grpTxt", grpText);
            data.put("grpJoinType", grpJoinType);
            data.put("grpKind", grpKind);
            data.put("grpAddr", grpAddr);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendInsertGroup(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends a group invite message through sendJoinGroup. requestGroupMemberInvite shares this
     * call and adds a member email.
     */
    public void requestGroupInviteMessage(long grpId, int noticeId, int inviteType, String message, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("grpId", grpId);
            data.put("grpMsg", message);
            data.put("noticeId", noticeId);
            data.put("inviteType", inviteType);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendJoinGroup(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Invites one member by email to a group through sendJoinGroup; trmId is sent under noticeId
     * and text under grpMsg.
     */
    public void requestGroupMemberInvite(long grpId, long trmId, int inviteType, String text, String email, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            // This error-level log writes every field, including the member email and the message
            // text, to the device log.
            Log.e(tag, "groupid = " + grpId + " |noticeId = " + trmId + " |inviteType = " + inviteType + " |greetingMsg = " + text + " |memberEmail = " + email);

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("grpId", grpId);
            data.put("grpMemberEmail", email);
            data.put("grpMsg", text);
            data.put("noticeId", trmId);
            data.put("inviteType", inviteType);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendJoinGroup(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests lines relative to lastLineId with resultCount fixed at 20, through
     * sendInviteGroupList.
     */
    public void requestRecentLines(long lastLineId, String cmdId)
    {
        try
        {
            long resultCount = 20;

            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("lastLineId", lastLineId);
            data.put("resultCount", resultCount);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendInviteGroupList(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Invites phone numbers into a sub group, with each number becoming {pn:number}. A null pnList
     * leaves inviteList out, and an empty one sends an empty array. It shares sendInviteGroupUser
     * with requestUserListInvite but uses the inviteList key instead of userList.
     */
    public void requestSubGroupInvite(long grpId, long subGroupId, ArrayList<String> pnList, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("grpId", grpId);
            data.put("subGrpId", subGroupId);

            if (pnList != null)
            {
                JSONArray array = new JSONArray();

                for (String pn : pnList
                        )
                {
                    JSONObject jsonobj = new JSONObject();
                    jsonobj.put("pn", pn);
                    array.put(jsonobj);
                }

                data.put("inviteList", array);
            }

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendInviteGroupUser(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests group lines of one kind through sendRecommendGroupList; both values go in the
     * payload, as grpKind and grpReqType.
     */
    public void requestGroupLinesKind(int grpKind, int reqType, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("grpKind", grpKind);
            data.put("grpReqType", reqType);

            // Logs at error level with an empty tag, unlike the other logs in this class, which
            // use tag.
            Log.e("", "reqType = " + reqType + " |grpKind = " + grpKind);
            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendRecommendGroupList(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shorter create request through sendInsertGroup with only the name and kind; no emails, text,
     * join type or address are sent.
     */
    public void requestGroupCreateNamed(String groupName, int grpKind, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("grpName", groupName);
            data.put("grpKind", grpKind);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendInsertGroup(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends a group join request for the current member through sendLeaveGroup; midKey and reqMid
     * are both the member's own key.
     */
    public void requestGroupJoinRequest(long grpId, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());

            data.put("reqMid", MemberApp.getInstance().getMidKey());
            data.put("grpId", grpId);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendLeaveGroup(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same request as requestGroupJoinRequest, except that midKey is friendMid while reqMid stays
     * the current member's key.
     */
    public void requestGroupJoinByOther(long friendMid, long grpId, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", friendMid);

            data.put("reqMid", MemberApp.getInstance().getMidKey());
            data.put("grpId", grpId);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendLeaveGroup(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Updates one aspect of a group, chosen by updateType. G_CHADMIN adds tgtMid from newAdminId,
     * G_JOINTYPE adds grpJoinType, and G_NAMEANDTEXT adds grpName and grpTxt. Arguments that the
     * chosen case does not use are ignored; for example, G_JOINTYPE with joinType 2 sends only
     * grpId, updateType and grpJoinType 2. Any other type sends just grpId and updateType.
     */
    public void requestGroupUpdate(String updateType, long grpId, String name, String text, int joinType, long newAdminId, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());

            data.put("grpId", grpId);
            data.put("updateType", updateType);

            // A null updateType throws here, after the put above; the catch prints it and nothing
            // is sent.
            if (updateType.equals("G_CHADMIN"))
            {
                data.put("tgtMid", newAdminId);
            } else if (updateType.equals("G_JOINTYPE"))
            {
                data.put("grpJoinType", joinType);
            } else if (updateType.equals("G_NAMEANDTEXT"))
            {
                data.put("grpName", name);
                data.put("grpTxt", text);
            }

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendUpdateGroupInfo(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests the sub-group lines of one group from baseLineId through sendSubGroupList.
     * resultCount is fixed at 0 here, unlike the 20 used by requestRecentLines.
     */
    public void requestGroupLines(long grpId, long baseLineId, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());

            data.put("grpId", grpId);
            data.put("lastLineId", baseLineId);
            data.put("resultCount", 0);
            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendSubGroupList(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads a member thumbnail into profile. thumbInfo is parsed into a MemberEntry. When it
     * yields an empty thumbnail path, the region's default profile image is set at once. Otherwise
     * an image request is queued with a TalkImageLoadCallback bound to the view and listener.
     */
    public void requestMemberThumbnail(Activity activity, ImageLoadListener listener, long grpId, String thumbInfo, ImageView profile)
    {
        try
        {
            MemberEntry memberData = new MemberEntry();
            memberData.setExtraJson(thumbInfo);

            // If extractThumbPath returned null, this comparison would throw and fall to the
            // catch, leaving profile unchanged.
            if (memberData.extractThumbPath().equals(""))
            {
                profile.setImageResource(TalkImageAgent.getDefaultProfileImage(memberData.getRegion()));
            } else
            {
                TalkImageLoadCallback callback = new TalkImageLoadCallback(activity, listener, memberData, profile, 12);
                // The whole thumbInfo string is passed along with grpId and the member's own key;
                // the extracted path is used only for the empty check above.
                MemberApp.getInstance().imageLoader.requestImage(MemberApp.getInstance().getMidKey(), 0, grpId, thumbInfo, 0, 0, callback);
            }
        } catch (Exception e)
        {
            // Only a fixed message is logged; the exception itself is dropped and not printed.
            Log.e(tag, "requestImageThumb4Member()");
        }
    }

    /**
     * Checks a group and member email pair through sendCheckGroupAndUserEmail, without sending
     * midKey. A subGroupId of -1 leaves the grpId key out, so -1 sends only grpEmail and
     * grpMemberEmail.
     */
    public void requestSubGroupCreate(long subGroupId, String email, String memberEmail, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            if(subGroupId != -1){
                data.put("grpId", subGroupId);
            }
            data.put("grpEmail", email);
            data.put("grpMemberEmail", memberEmail);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendCheckGroupAndUserEmail(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sends a member removal for a group through sendResendGroupAuthEmail; the member id string is
     * sent under the grpMemberEmail key.
     */
    public void requestGroupMemberRemove(long groupId, String removeMemberId, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());

            data.put("grpId", groupId);
            data.put("grpMemberEmail", removeMemberId);
            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendResendGroupAuthEmail(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sends a group delete request through sendCheckGroupAuth, carrying only midKey and grpId.
     */
    public void requestGroupDelete(long groupId, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());

            data.put("grpId", groupId);
            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendCheckGroupAuth(protocolData, cmdParam, addRoomData);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Adds a member to a group through sendJoinSubGroup; addMemberId is sent under the subGrpName
     * key.
     */
    public void requestGroupMemberAdd(long grpId, String addMemberId, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());

            data.put("grpId", grpId);
            data.put("subGrpName", addMemberId);

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendJoinSubGroup(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Marks a notice read. fromId goes out as reqMid and toId as midKey, and neither is taken from
     * MemberApp.
     */
    public void requestNoticeRead(long fromId, long toId, long grpId, long trmId, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);
            // trmId is always put in the attribute object, but in the payload only when it is
            // non-zero, so 0 means the data carries no noticeId.
            attr.put("noticeId", trmId);

            data.put("midKey", toId);
            data.put("reqMid", fromId);
            data.put("grpId", grpId);
            if(trmId != 0){
                data.put("noticeId", trmId);
            }

            String protocolData = data.toString();
            String cmdParam = attr.toString();
            String addRoomData = "";

            MemberApp.getInstance().protocol.sendAuthGroupUser(protocolData, cmdParam, addRoomData);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Searches groups by name (133/13, reply 133/14). grpKind -1 searches every kind.
     */
    public void requestSearchGroup(String keyword, int grpKind, String cmdId)
    {
        try
        {
            JSONObject attr = new JSONObject();
            JSONObject data = new JSONObject();

            attr.put("caller", cmdId);

            data.put("midKey", MemberApp.getInstance().getMidKey());
            data.put("keyword", keyword);
            data.put("grpKind", grpKind);

            // The keyword and grpKind are sent exactly as given, with no trimming or empty-keyword
            // check before sending.
            MemberApp.getInstance().protocol.sendSearchGroup(data.toString(), attr.toString(), "");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
