/*
 * Shows the user's registered elementary, middle, high school and university entries and lets them
 * register or modify each one, or start from an invitation. onCreate registers the Activity as a
 * protocol listener and sends two requests: the school list and the first 30 invitations. Replies
 * arrive in request(), which dispatches them on the UI thread by packet type to two handlers;
 * these rebuild MemberApp's school lines or inviteItems and refresh the views. Row taps start
 * other screens with request codes 1 to 5, and onActivityResult reloads data after a RESULT_OK.
 */
package kr.co.sylatra.member.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Vector;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.MySchoolListAck;
import kr.co.valtalia.common.protocol.packet2.InviteListAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.InvitedItem;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.setting.register.SettingModifySchoolActivity1;
import kr.co.sylatra.member.setting.register.SettingModifySchoolActivity2;
import kr.co.sylatra.member.setting.register.SettingRegisterInvitedActivity;
import kr.co.sylatra.member.setting.register.SettingRegisterSchoolActivity1;
import kr.co.sylatra.member.setting.register.SettingRegisterSchoolActivity2;

import org.json.JSONArray;
import org.json.JSONObject;

// 학교 정보 수정
public class SettingEditSchoolActivity extends Activity implements View.OnClickListener, ProtocolListener {
    private final String tag = "SettingEditSchoolActivity";    // 디버깅을 위한 태그명
    /**
     * Delay after which setLoadingVisible(true) hides the bar by itself, even when no reply has
     * come back.
     */
    private final int timeoutMs = 10000;                        // 로딩 Timeout (10초)
    private ViewGroup invitedLayout, elementaryLayout, middleLayout, highLayout, universityLayout;
    private TextView elementaryTv, middleTv, highTv, universityTv;
    /**
     * Holds InvitedItem objects from the latest invite-list reply. handleInviteListResponse clears
     * and refills it, and it is copied into an ArrayList when the invite row is tapped.
     */
    public Vector inviteItems = new Vector();    // 초대 목록 아이템
    /**
     * Built once in initHideLoadingRunnable. The same instance is removed before every post, so at
     * most one timeout is pending at a time.
     */
    Runnable hideLoadingRunnable;
    View loadingBar;
    /**
     * Time of the last invite-list send, used to drop calls that come within one second of it; its
     * starting value of 0 lets the first call through.
     */
    private long lastRequestTime;
    /**
     * Largest lineId seen in invite replies; after each reply it is also saved to preferences
     * under pref_invite_list_last_line_id.
     */
    private long lastLineId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_edit_school);

        // A shutting-down app closes this screen at once, before any listener is registered or
        // view is bound.
        if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
            finish();
            return;
        } else if (!AppUtils.restartAppIfNeeded(this, true)) {
            return;
        }

        try {
            // Registration must come before the requests below so their replies reach request();
            // onDestroy removes it again.
            MemberApp.getInstance().listenerRegistry.addListener(this);
            // Views must be bound before updateSchoolNames writes to the TextViews.
            // initHideLoadingRunnable must also run before the requests, because setLoadingVisible
            // does nothing while hideLoadingRunnable is null.
            this.bindViews();
            // 각 항목 뷰들 갱신
            this.updateSchoolNames();
            // 로딩 UI 핸들러 런너블 생성
            this.initHideLoadingRunnable();
            // 학교 정보 업데이트
            this.requestSchoolList();
            // Starting from 0 asks for the invitation list from its beginning;
            // handleInviteListResponse then raises the value to the largest lineId received.
            this.lastLineId = 0;
            // 초대목록 불러오기
            this.requestInviteList(this.lastLineId, 1, 30);
        } catch (Exception e) {
            // Any failure during setup is logged and the screen closes.
            e.printStackTrace();
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Matches the addListener call in onCreate so the destroyed Activity stops getting
            // protocol callbacks; exceptions here are only logged.
            MemberApp.getInstance().listenerRegistry.removeListener(this);
            if (loadingBar != null) {
                // Drops a pending loading timeout so it does not fire after the Activity is gone.
                loadingBar.removeCallbacks(hideLoadingRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the rows and labels and sends all five row clicks to onClick. The invite row stays
     * hidden until an invite reply with at least one item shows it.
     */
    private void bindViews() {
        invitedLayout = (ViewGroup) findViewById(R.id.invitedSchoolLayout);

        elementaryLayout = (ViewGroup) findViewById(R.id.elementaryLayout);
        elementaryTv = (TextView) findViewById(R.id.elementaryTv);

        middleLayout = (ViewGroup) findViewById(R.id.middleLayout);
        middleTv = (TextView) findViewById(R.id.middleTv);

        highLayout = (ViewGroup) findViewById(R.id.highLayout);
        highTv = (TextView) findViewById(R.id.highTv);

        universityLayout = (ViewGroup) findViewById(R.id.universityLayout);
        universityTv = (TextView) findViewById(R.id.universityTv);

        loadingBar = findViewById(R.id.loadingBar);

        // 이벤트 핸들러...
        invitedLayout.setOnClickListener(this);
        elementaryLayout.setOnClickListener(this);
        middleLayout.setOnClickListener(this);
        highLayout.setOnClickListener(this);
        universityLayout.setOnClickListener(this);

        // 기본은 안보이게...
        invitedLayout.setVisibility(View.GONE);
    }

    // 로딩 랩을 처리할 핸들러 런너블 생성
    private void initHideLoadingRunnable() {
        // Acts as the loading timeout: it is posted with a delay of timeoutMs when the bar is
        // shown, and removed whenever the bar is shown again or hidden.
        hideLoadingRunnable = new Runnable() {
            public void run() {
                // 일정시간이 경과된 이후에도 로딩중이면 로딩중지...
                setLoadingVisible(false);
            }
        };
    }

    // 로딩바 보여주기, 감추기
    private void setLoadingVisible(final boolean visible) {
        // runOnUiThread runs the body at once when already on the UI thread and posts it
        // otherwise, so this can be called from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if (loadingBar != null && hideLoadingRunnable != null) {
                    // 로딩 실패 대비 - UI처리하는 핸들러를 모두 지우기...
                    loadingBar.removeCallbacks(hideLoadingRunnable);

                    // Showing the bar again restarts the 10 second timer, since the earlier post
                    // was removed just above. For example, a second request 4 s after the first
                    // keeps the bar up until 10 s after the second.
                    if (visible) {
                        loadingBar.setVisibility(View.VISIBLE);
                        // 일정 시간 경과후에 로딩bar를 자동으로 숨기기...
                        loadingBar.postDelayed(hideLoadingRunnable, timeoutMs);
                    } else {
                        loadingBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    // 로딩바 감추기
    final void dismissLoading() {
        // Called after every reply dispatched in request(), so the first reply hides the bar even
        // while the other request from onCreate is still outstanding.
        runOnUiThread(new Runnable() {
            public void run() {
                // 로딩 dismis 요청시 핸들러 runnable을 지우기...
                if (hideLoadingRunnable != null) loadingBar.removeCallbacks(hideLoadingRunnable);
                loadingBar.setVisibility(View.GONE);
            }
        });
    }

    // 각 항목 뷰들 갱신
    private void updateSchoolNames() {
        // Ids 1 to 4 are looked up in MemberApp in the order elementary, middle, high, university.
        // A registered entry shows its display name in school_color; a missing one shows the level
        // name plus the register label in school_not_color.
        OpenAddressDetail item = null;

        item = MemberApp.getInstance().getAddressById(1); // 초등학교
        if (item != null) {
            elementaryTv.setTextColor(getResources().getColor(R.color.school_color));
            elementaryTv.setText(item.getDisplayName());
        } else {
            // 등록안함
            elementaryTv.setTextColor(getResources().getColor(R.color.school_not_color));
            elementaryTv.setText(getString(R.string.elementary_school) + " " + getString(R.string.register));
        }

        item = MemberApp.getInstance().getAddressById(2); // 중학교
        if (item != null) {
            middleTv.setTextColor(getResources().getColor(R.color.school_color));
            middleTv.setText(item.getDisplayName());
        } else {
            // 등록안함
            middleTv.setTextColor(getResources().getColor(R.color.school_not_color));
            middleTv.setText(getString(R.string.middle_school) + " " + getString(R.string.register));
        }

        item = MemberApp.getInstance().getAddressById(3); // 고등학교
        if (item != null) {
            highTv.setTextColor(getResources().getColor(R.color.school_color));
            highTv.setText(item.getDisplayName());
        } else {
            // 등록안함
            highTv.setTextColor(getResources().getColor(R.color.school_not_color));
            highTv.setText(getString(R.string.high_school) + " " + getString(R.string.register));
        }

        item = MemberApp.getInstance().getAddressById(4); // 대학교
        if (item != null) {
            universityTv.setTextColor(getResources().getColor(R.color.school_color));
            universityTv.setText(item.getDisplayName());
        } else {
            // 등록안함
            universityTv.setTextColor(getResources().getColor(R.color.school_not_color));
            universityTv.setText(getString(R.string.university) + " " + getString(R.string.register));
        }
    }

    // 다이얼로그 생성...확인, 취소. 확인시 콜백 처리함.
    public void showConfirmDialog(String title, String msg, final Runnable okRunnable, final Runnable cancelRunnable) {
        // Skips the dialog once the Activity is finishing. The positive button runs okRunnable
        // only when it is non-null, and the negative button just closes the dialog.
        if (isFinishing()) {
            return;
        }

        new SkinAlertDialog(this)
                .setTitle(title)
                .setMessage((CharSequence) msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        if (okRunnable != null) {
                            okRunnable.run();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                    }
                }).
                show();
    }

    // custom label
    public void showCustomConfirmDialog(String title, String msg, String posText, final Runnable okRunnable, String negText, final Runnable cancelRunnable) {
        // Works like showConfirmDialog but takes the button labels from the caller; after a
        // registration it is used to offer adding classmates.
        if (this.isFinishing()) {
            return;
        }

        new SkinAlertDialog(this)
                .setTitle(title)
                .setMessage((CharSequence) msg)
                .setPositiveButton(posText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        if (okRunnable != null) {
                            okRunnable.run();
                        }
                    }
                })
                .setNegativeButton(negText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                    }
                }).
                show();
    }

    @Override
    public void onClick(View v) {
        if (invitedLayout == v) {           // 초대 목록 (아래 3개중 아무거나 1개를 등록해 주세요.)
            // With no invitations loaded the row does nothing.
            if (inviteItems.size() == 0) {
                return;
            }

            // 초대목록을 좌우로 넘겨가며 볼 수 있도록 Activity를 전환시킴.
            ArrayList invitedArray = new ArrayList();
            // Each element is cast to InvitedItem while it is copied from the Vector, because
            // putParcelableArrayListExtra takes an ArrayList of Parcelables.
            for (Object item : inviteItems) {
                invitedArray.add((InvitedItem) item);
            }
            Intent toInvite = new Intent(SettingEditSchoolActivity.this, SettingRegisterInvitedActivity.class);
            toInvite.putParcelableArrayListExtra("intent_invite_list", invitedArray);
            // Request code 1: onActivityResult reloads the invite list and may start a
            // registration with the item the user chose.
            this.startActivityForResult(toInvite, 1);
        } else if (elementaryLayout == v) {     // 초등학교
            // Request codes for the school rows: 4 modifies a registered school of type 1 to 3,
            // and 2 registers a new one through the first-step screen. onActivityResult handles
            // both in the same way.
            if (MemberApp.getInstance().isAddressValid(1)) {
                // 기존에 등록 된 학교가 있는 경우와 없는경우 분기 처리....
                Intent toCurrentSchool = new Intent(SettingEditSchoolActivity.this, SettingModifySchoolActivity1.class);
                toCurrentSchool.putExtra("intent_school_type", 1);
                startActivityForResult(toCurrentSchool, 4);
            } else {
                // 학교 등록
                Intent toSchool = new Intent(SettingEditSchoolActivity.this, SettingRegisterSchoolActivity1.class);
                toSchool.putExtra("intent_school_type", 1);
                this.startActivityForResult(toSchool, 2);
            }
        } else if (middleLayout == v) {         // 중학교
            if (MemberApp.getInstance().isAddressValid(2)) {
                // 기존에 등록 된 학교가 있는 경우와 없는경우 분기 처리....
                Intent toCurrentSchool = new Intent(SettingEditSchoolActivity.this, SettingModifySchoolActivity1.class);
                toCurrentSchool.putExtra("intent_school_type", 2);
                startActivityForResult(toCurrentSchool, 4);
            } else {
                // 학교 등록
                Intent toSchool = new Intent(SettingEditSchoolActivity.this, SettingRegisterSchoolActivity1.class);
                toSchool.putExtra("intent_school_type", 2);
                this.startActivityForResult(toSchool, 2);
            }
        } else if (highLayout == v) {           // 고등학교
            if (MemberApp.getInstance().isAddressValid(3)) {
                // 기존에 등록 된 학교가 있는 경우와 없는경우 분기 처리....
                Intent toCurrentSchool = new Intent(SettingEditSchoolActivity.this, SettingModifySchoolActivity1.class);
                toCurrentSchool.putExtra("intent_school_type", 3);
                startActivityForResult(toCurrentSchool, 4);
            } else {
                // 학교 등록
                Intent toSchool = new Intent(SettingEditSchoolActivity.this, SettingRegisterSchoolActivity1.class);
                toSchool.putExtra("intent_school_type", 3);
                this.startActivityForResult(toSchool, 2);
            }
        } else if (universityLayout == v) {     // 대학교
            // University uses the second-step screens for both modify (code 5) and register (code
            // 3), while types 1 to 3 use the first-step screens.
            if (MemberApp.getInstance().isAddressValid(4)) {
                // 기존에 등록 된 학교가 있는 경우와 없는경우 분기 처리....
                Intent toCurrentSchool = new Intent(SettingEditSchoolActivity.this, SettingModifySchoolActivity2.class);
                toCurrentSchool.putExtra("intent_school_type", 4);
                startActivityForResult(toCurrentSchool, 5);
            } else {
                // 대학교의 경우는 1, 2 단계...
                Intent toSchool = new Intent(SettingEditSchoolActivity.this, SettingRegisterSchoolActivity2.class);
                toSchool.putExtra("intent_school_type", 4);
                this.startActivityForResult(toSchool, 3);
            }
        }
    }

    // 학교 등록(1, 2단계)을 마무으리 했을때 학교 등록에 관한 업데이트 여부 걸정!!!
    private void showRegisteredDialog(Intent data) {
        // Without result data no dialog is shown, but onActivityResult still refreshes the school
        // list.
        if (data != null) {
            // 등록된 학교의 동창 추가 확인 팝업...
            final String registeredName = data.getStringExtra("intent_school_name");
            // The default of 0 is passed on to StartSchoolInviteRunnable if the extra is missing.
            final int registeredType = data.getIntExtra("intent_school_type", 0);
            data.getLongExtra("intent_school_mapid", 0);
            data.getLongExtra("intent_school_id", 0);

            // The message uses the school name returned by the registration screen. The first
            // button runs the invite runnable directly inside the click callback; the second
            // button does nothing.
            this.showCustomConfirmDialog(getString(R.string.notice), String.format("학교 등록이 완료되었습니다.\n%s 동창들을 지금 추가 하시겠습니까?", registeredName), "지금추가", new Runnable() {
                @Override
                public void run() {
                    // 동창 친구 추가 요청...
                    new StartSchoolInviteRunnable(SettingEditSchoolActivity.this, registeredType).run();
                }
            }, "나중에", new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    // MemberApp에 들어있는 주소록 정보 업데이트...
    private synchronized boolean requestSchoolList() {
        boolean reqStatus = true;
        // The request is sent only when refreshConnection reports a connection. Otherwise a toast
        // is shown, unless MemberApp.silent is set, and false is returned.
        if (NetworkServiceManager.getInstance().refreshConnection()) {
            // 로딩바 처리...
            this.setLoadingVisible(true);

            try {
                // 추가 정보.
                JSONObject attach = new JSONObject();
                JSONObject req = new JSONObject();

                // The caller tag goes out as the attach string; handleSchoolListResponse does not
                // check it, unlike the invite handler.
                attach.put("caller", "SettingEditSchoolActivity");
                req.put("midKey", MemberApp.getInstance().getMidKey());

                // 서버에 원하는 데이터 요청
                MemberApp.getInstance().protocol.sendMySchoolList(req.toString(), attach.toString(), "");
            } catch (Exception e) {
                e.printStackTrace();
                // A failure after the bar was shown leaves it visible until the 10 second timeout
                // hides it.
                reqStatus = false;
            }
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(SettingEditSchoolActivity.this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
            }

            reqStatus = false;
        }

        return reqStatus;
    }

    // 초대 목록 업데이트를 요청한다.
    private synchronized boolean requestInviteList(long lastLineId, int listOrder, int resultCount) {
        // 1초 간격으로 제한...
        if ((System.currentTimeMillis() - lastRequestTime) < 1000) {
            // Calls within 1000 ms of the last one return false without sending. For example, a
            // call at t=5400 after one at t=5000 is dropped; this also applies to the reload in
            // onActivityResult.
            return false;
        }
        // The time is recorded before the connection check, so a call that fails for lack of a
        // connection still blocks the next second.
        lastRequestTime = System.currentTimeMillis();

        boolean reqStatus = true;
        if (NetworkServiceManager.getInstance().refreshConnection()) {
            // 로딩바 처리...
            this.setLoadingVisible(true);

            try {
                // 추가 정보.
                JSONObject attach = new JSONObject();
                JSONObject req = new JSONObject();

                // A failed put is only logged, and the request is still sent with whatever fields
                // were added.
                try {
                    attach.put("caller", "SettingEditSchoolActivity");
                    req.put("midKey", MemberApp.getInstance().getMidKey());
                    // lastLineId, listOrder and resultCount come from the parameters, not the
                    // fields; both callers pass 0, 1 and 30.
                    req.put("lastLineId", lastLineId);
                    req.put("listOrder", listOrder);
                    req.put("resultCount", resultCount);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // 서버에 원하는 데이터 요청
                MemberApp.getInstance().protocol.sendInviteList(req.toString(), attach.toString(), "");

            } catch (Exception e) {
                e.printStackTrace();
                reqStatus = false;
            }
        } else {
            if (!MemberApp.silent) {
                Toast.makeText(SettingEditSchoolActivity.this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
            }

            reqStatus = false;
        }

        return reqStatus;
    }

    // 요청 결과값에 대한 처리.
    private synchronized void handleSchoolListResponse(MySchoolListAck obj) {
        // Only a count of exactly 1 is processed; the JSON body is read from first.
        if (1 != obj.count) {
            // 실패...
            return;
        }

        String stringData = null;
        stringData = obj.first.getString();
        // An empty or missing body leaves the stored schools and the labels as they are.
        if (stringData == null || stringData.length() == 0) {
            return;
        }

        try {
            JSONObject allData = new JSONObject(stringData);

            SafeJsonObject jo = new SafeJsonObject(allData);

            // midKey authFlag(사용x)
            long midKey = jo.getLongOr("midKey", 0);

            // 주소록 정보
            // 정보의 갯수는 for문으로 구분해서 돌리면 됨...
            // 새로운 목록으로 업데이트 하므로 없애버린다 학교만
            JSONArray findList = jo.getJsonArrayOrNull("schList");
            // A missing schList returns before MemberApp's school lines are touched.
            if (findList == null) {
                return;
            }

            // 검색정보... name을 순서대로 처리...
            Vector pdList = new Vector();
            // Each entry becomes an OpenAddressDetail, with values copied into the setters as they
            // are (for example authFlag goes to setSortIndex and lineId to setExpireTime). Missing
            // keys become 0 or an empty string.
            for (int i = 0; i < findList.length(); i++) {
                JSONObject dept = findList.getJSONObject(i);
                SafeJsonObject safeDept = new SafeJsonObject(dept);

                long schoolMapId = safeDept.getLongOr("schMapId", 0);   // 학교번호
                int schType = safeDept.getIntOr("schType", 0);          // 학교 종류의 타입
                int authFlag = safeDept.getIntOr("authFlag", 0);        // authFlag ServiceFlag
                long schoolId = safeDept.getLongOr("schId", 0);         // 해당 소속의 ID (mapId와 다른값)
                int schoolFriendCnt = safeDept.getIntOr("schFriendCnt", 0); // 학교 친구
                String schShortName = safeDept.getStringOr("schShortName", "");
                long departMapId = safeDept.getLongOr("schDeptId", 0);  // 과(반)번호
                int schoolYear = safeDept.getIntOr("schYear", 0);       // 입학년도
                String schoolName = safeDept.getStringOr("schName", ""); // 이름
                String deptName = safeDept.getStringOr("schDeptName", ""); // 반이름(과이름)
                String schDeptShortName = safeDept.getStringOr("schDeptShortName", ""); // 반이름(과이름)
                int deptMemCount = safeDept.getIntOr("schMemberCnt", 0);          // 반 구성원 수
                long lineId = safeDept.getLongOr("lineId", 0);

                // 변수 설정
                OpenAddressDetail oad = new OpenAddressDetail();

                oad.setSortIndex(authFlag);
                oad.setSchoolMapId(schoolMapId);
                oad.setSchoolType(schType);
                oad.setSchoolId(schoolId);
                oad.setFriendCount(schoolFriendCnt);
                oad.setShortName(schShortName);
                oad.setJoinTime(departMapId);
                oad.setAccessLevel(schoolYear);
                oad.setSchoolName(schoolName);
                oad.setNickname(deptName);
                oad.setMemo(schDeptShortName);
                oad.setMemberCount(deptMemCount);
                oad.setExpireTime(lineId);

                pdList.add(oad);
            }

            // The whole parsed list is handed over in one call. updateSchoolNames then reads
            // MemberApp again, so the labels match the new data.
            MemberApp.getInstance().userState.updateSchoolLines(pdList);
            pdList.clear();

            // 각 항목 뷰들 갱신
            this.updateSchoolNames();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 요청 결과값에 대한 처리.
    private synchronized void handleInviteListResponse(InviteListAck obj) {
        // As with the school list, only a count of exactly 1 is processed; first holds the body
        // and second the attach JSON sent with the request.
        if (1 != obj.count) {
            // 실패...
            return;

        }

        String stringData = obj.first.getString();

        try {
            // Replies whose caller tag is not this screen are ignored before anything is cleared,
            // so replies to other screens' requests do not replace this list.
            JSONObject usrData = new JSONObject(obj.second.getString());
            SafeJsonObject jo = new SafeJsonObject(usrData);
            String caller = jo.getStringOr("caller", "");
            if (!caller.equals("SettingEditSchoolActivity")) {
                return;
            }

            // A malformed body throws here, before the clear below, and leaves inviteItems
            // unchanged.
            JSONObject allData = new JSONObject(stringData);

            jo = new SafeJsonObject(allData);

            // 초대 목록 최신 정보로 업데이트를 위해 행 목록을 초기화 한다...
            this.inviteItems.clear();

            // midKey authFlag(사용x)
            long midKey = jo.getLongOr("midKey", 0);

            // 초대 목록 정보
            JSONArray findList = jo.getJsonArrayOrNull("inviteList");
            // inviteItems is already cleared at this point. A missing inviteList therefore empties
            // the list, but it returns before the row visibility is updated or the preference is
            // written.
            if (findList == null) {
                return;
            }

            // 검색정보... name을 순서대로 처리...
            int findCount = findList.length();
            for (int i = 0; i < findCount; i++) {
                JSONObject dept = findList.getJSONObject(i);
                SafeJsonObject safeDept = new SafeJsonObject(dept);

                String name = safeDept.getStringOr("memberName", ""); // 이름
                int schMemberCnt = safeDept.getIntOr("schMemberCnt", 0); // 학교 멤버 수
                String schAddr = safeDept.getStringOr("schAddr", ""); // 학교 주소
                String imageName = safeDept.getStringOr("imageName", "");  // 이미지 경로
                int birthday = safeDept.getIntOr("birthday", 0);                // 생일
                int lineId = safeDept.getIntOr("lineId", 0);                // lineId
                long schDeptId = safeDept.getLongOr("schDeptId", 0);    // 학과 아이디
                String schDeptName = safeDept.getStringOr("schDeptName", "");    // 학과 이름
                String schName = safeDept.getStringOr("schName", "");   // 학교 이름
                int schYear = safeDept.getIntOr("schYear", 0);              // 학년
                int memberFlag = safeDept.getIntOr("memberFlag", 0);    // 회원 구분 플래그
                long schId = safeDept.getLongOr("schId", 0);    // 학교 아이디
                long insertTime = safeDept.getLongOr("insertTime", 0);  // 등록 시간
                long invMidKey = safeDept.getLongOr("midKey", 0);   // 멤버번호
                int schFriendCnt = safeDept.getIntOr("schFriendCnt", 0); // 학교원 친구수
                long schMapId = safeDept.getLongOr("schMapId", 0);      // 소속번호
                String schShortName = safeDept.getStringOr("schShortName", ""); // 학교 짧은 이름
                String schDeptShortName = safeDept.getStringOr("schDeptShortName", ""); // 학과 짧은 이름

                // 받아온 해당 정보를 추가...
                InvitedItem info = new InvitedItem(lineId, invMidKey, name, imageName,
                        birthday, schYear, memberFlag, insertTime, schFriendCnt, schId, schMapId, schName,
                        schShortName, schAddr, schDeptId, schDeptName, schDeptShortName, schMemberCnt);

                // Items keep the server's order, and the invite screen receives them in that
                // order.
                this.inviteItems.add(info);

                // 초대 목록 업데이트를 위해 마지막 lineId를 기억해야 한다...
                if (lineId > this.lastLineId) {
                    // The value only grows: lineIds 12, 40, 25 arriving after a start of 0 leave
                    // lastLineId at 40.
                    this.lastLineId = lineId;
                }
            }

            // 목록 갱신했을떄 preference 디비에 최신 데이터를 업데이트 해야 한다...
            PreferenceUtils.setLong(this, "pref_invite_list_last_line_id", this.lastLineId);

            // 초대목록이 있으면 보여주기, 없으면 감추기 
            if (inviteItems.size() > 0) {
                // The invite row is shown only when this reply held at least one invitation.
                invitedLayout.setVisibility(View.VISIBLE);
            } else {
                invitedLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a back press, leaves everything unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Invitation flow: the list is reset and reloaded from lineId 0 and the stored lastLineId
        // is zeroed. Then a returned invitation, if any, leads to a registration screen.
        if (requestCode == 1) {
            // 초대 목록에서 사용자가 등록하기를 선택함. 로컬에 등록할 학교 정보를 추가요청 할 것이냐의 여부를 확인!!!
            lastLineId = 0;
            inviteItems.clear();

            // Zeroing the stored value keeps it in line with the in-memory reset above.
            PreferenceUtils.setLong(this, "pref_invite_list_last_line_id", 0);
            // This reload may be dropped by the one-second limit in requestInviteList if it comes
            // within 1000 ms of the previous request.
            this.requestInviteList(lastLineId, 1, 30);  // 처음부터 초대목록을 새롭게 만들어 온다.

            if (data != null) {
                Parcelable sparcel = data.getParcelableExtra("intent_sel_inviteditem");
                if (sparcel != null) {
                    final InvitedItem info = (InvitedItem) sparcel;
                    // The school type is the first decimal digit of schoolMapId. For example, 3015
                    // becomes "3015", then "3", then 3, which selects the high school branch
                    // below.
                    final int schoolType = Integer.parseInt(String.valueOf(info.schoolMapId).substring(0, 1));    // 소속 타입을 추출함.

                    // 이미 등록 된 학교가 있는지 확인.
                    if (MemberApp.getInstance().isAddressValid(schoolType)) {
                        // 이미 등록 된 학교가 있는 경우임... 그래도 초대 정보로 등록할지 확인함.
                        this.showConfirmDialog(getString(R.string.notice), "기존에 등록한 학교 정보가 있습니다.\n초대 정보로 학교를 등록할까요?", new Runnable() {
                            @Override
                            public void run() {
                                // 초대 정보로 학교 등록 요청...
                                Intent toSchool = new Intent(SettingEditSchoolActivity.this, schoolType == 4 ? SettingRegisterSchoolActivity2.class : SettingRegisterSchoolActivity1.class);
                                toSchool.putExtra("intent_school_type", schoolType);
                                toSchool.putExtra("intent_sel_inviteditem", info);
                                startActivityForResult(toSchool, schoolType == 4 ? 3 : 2);
                            }
                        }, null);
                    } else {
                        // 기존에 등록된 해당 학교가 없음.... 해당 학교를 등록할 수 있도록 각 학교 등록 Activity로 넘겨줌....
                        switch (schoolType) {
                            case 1:
                            case 2:
                            case 3: {
                                // 초등학교, 중학교, 고등학교일때 등록 단계 1로
                                Intent toSchool1 = new Intent(SettingEditSchoolActivity.this, SettingRegisterSchoolActivity1.class);
                                toSchool1.putExtra("intent_school_type", schoolType);
                                toSchool1.putExtra("intent_sel_inviteditem", info);
                                startActivityForResult(toSchool1, 2);
                            }
                            break;
                            case 4: {
                                // 대학교일때 등록 단계 2로
                                Intent toSchool2 = new Intent(SettingEditSchoolActivity.this, SettingRegisterSchoolActivity2.class);
                                toSchool2.putExtra("intent_school_type", schoolType);
                                toSchool2.putExtra("intent_sel_inviteditem", info);
                                startActivityForResult(toSchool2, 3);
                            }
                            break;
                        }
                    }
                }
            }
        } else if (requestCode == 2) {  // SCH_REGISTER_STEP1, Step1에서 등록을 완료하는 경우
            // Each of the four register and modify results shows the classmate dialog and then
            // requests a fresh school list, whose reply updates the labels.
            this.showRegisteredDialog(data);
            this.requestSchoolList();
        } else if (requestCode == 3) {  // SCH_REGISTER_STEP2, Step2에서 등록을 완료하는 경우
            this.showRegisteredDialog(data);
            this.requestSchoolList();
        } else if (requestCode == 4) {  // SCH_MODIFY_STEP1
            this.showRegisteredDialog(data);
            this.requestSchoolList();
        } else if (requestCode == 5) {  // SCH_MODIFY_STEP2
            this.showRegisteredDialog(data);
            this.requestSchoolList();
        }
    }

    //////////////////////////////////////////////////////////////
    //
    // Protocol - 프로토콜 관련 함수 ...
    //
    //////////////////////////////////////////////////////////////
    // 프로토콜 Status 반환
    @Override
    public int getStatus(Header2 h, int len) {
        // ProtocolListener 인터페이스 구현부분
        int tmpStatus = 0;
        // Returns 2 only for category 0x82 with type 28 or 36, the two replies that request()
        // handles; every other packet gets 0.
        short tmpType = h.type;

        if (h.category == 0x82) {
            switch (tmpType) {
                case 28:   // PTC_LIST_FIND_RES			0x001C
                case 36:   // PTC_REQ_INVITED_LIST_RES		0x0024
                    tmpStatus = 2;
                    break;
            }
        }

        return tmpStatus;
    }

    // 프로토콜 메세지 콜백
    @Override
    public void request(Header2 h, int len, PacketHistory history) {
        // ProtocolListener 인터페이스 구현부분
        if (!isFinishing()) {
            // The packet is looked up before switching threads. The Runnable then runs on the UI
            // thread, where the handlers change views.
            ProtocolMessage requestPacket = history.findPacket(h);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The casts depend on the type: 28 always carries an MySchoolListAck and 36
                    // an InviteListAck.
                    switch (h.type) {
                        case 28:              // PTC_LIST_FIND_RES			0x001C
                            // 주소록 정보 업데이트...
                            handleSchoolListResponse((MySchoolListAck) requestPacket);
                            break;
                        case 36:       // PTC_REQ_INVITED_LIST_RES		0x0024
                            // 각 학교 등록 화면에 초대 목록을 가져옴...
                            handleInviteListResponse((InviteListAck) requestPacket);
                            break;
                    }
                    // Runs for every packet that reaches this callback, including types that
                    // neither case handles.
                    dismissLoading();
                }
            });
        }
    }
}
