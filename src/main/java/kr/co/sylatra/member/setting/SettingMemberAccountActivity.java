/*
 * Shows the signed-in user's birth year as a label and handles protocol responses passed to it as
 * a ResponseListener. onCreate copies the birthday value from the app's user state into memberNo
 * and then builds the label text from it. onResponse checks the response header's category and
 * type: a single-result user search response is handed to a PeopleSearchAgent, and any failure
 * while handling a response is only logged.
 */
package kr.co.sylatra.member.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.SearchUserAck;
import kr.co.valtalia.common.protocol.packet2.SearchAlumniAck;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.peoplesearch.agent.PeopleSearchAgent;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.general.TalkUtils;

/**
 * 멤버 계정
 *
 */
public class SettingMemberAccountActivity extends Activity implements ResponseListener {
    /**
     * Stays 0 until onCreate copies the user state's birthday value into it.
     */
    private int memberNo = 0;

    /**
     * Set in setupBirthYearView; null until onCreate has run.
     */
    private TextView birthYearView = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.people_search_main);

        // Read once at creation; later changes to userState are not reflected in the view.
        memberNo = MemberApp.getInstance().userState.birthday;

        // Must come after setContentView and after memberNo is set, because the label is looked up
        // in the inflated layout and its text is built from memberNo.
        setupBirthYearView();
    }

    private void setupBirthYearView() {
        // Example: if this string is "19850312", the label reads "1985년생"; a string of four or
        // fewer characters is shown whole.
        String memberNoText = TalkUtils.intToString(memberNo);
        // only the first four characters are shown as the birth year
        String birthYearText = memberNoText.length() > 4 ? memberNoText
                .substring(0, 4) : memberNoText;
        birthYearView = (TextView) findViewById(R.id.textview_people_search_header_main_select_birthyear);
        birthYearView.setText(birthYearText + "년생");
        birthYearView.setOnClickListener(new NoOpClickListener(this));

    }

    public void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is handed to ActivityResultRunnable on the UI thread along with this
        // activity; the data Intent is not passed on.
        runOnUiThread(new ActivityResultRunnable(this, requestCode, resultCode));
    }

    @Override
    public synchronized void onResponse(Header2 header, ProtocolMessage packet) {
        if (isFinishing()) {
            return;
        }

        try {
            // header.category decides which packet class the message is cast to; a message whose
            // class does not match throws ClassCastException, which the catch below logs.
            if (header.category == 129) {

                switch (header.type) {
                    case 62: {
                        // Only a non-null response whose count is exactly 1 is used: its first
                        // field's string is passed as JSON to a new agent, which opens the result
                        // from this activity.
                        SearchUserAck intTripleRecordQueryPacket = (SearchUserAck) packet;
                        if (intTripleRecordQueryPacket != null
                                && intTripleRecordQueryPacket.count == 1) {
                            String resultJson = intTripleRecordQueryPacket.first.getString();
                            PeopleSearchAgent peopleSearchAgent = new PeopleSearchAgent();
                            peopleSearchAgent.openNameResultFromJson(this,
                                    resultJson);
                        }
                        break;
                    }
                }
            } else if (header.category == 130) {
                switch (header.type) {
                    case 62: {
                        SearchAlumniAck packetLevelCommon = (SearchAlumniAck) packet;
                        if (packetLevelCommon != null
                                && packetLevelCommon.count != 1) {
                        }
                        break;
                    }
                }
            } else {
                Log.d("SettingMemberAccountActivity", "no protocol type");
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast, is logged without its details and the response
            // is dropped.
            Log.e("SettingMemberAccountActivity",
                    "SettingMemberAccountActivity : notifyPacketReceive");
        }

    }

}
