package kr.co.sylatra.member.love.mypropose;

import android.os.Handler;
import android.os.Message;

import kr.co.sylatra.member.love.protocol.ProposeRequest;

class MatchedProposeHandler extends Handler {
    final MatchedProposeActivty activity;
    MatchedProposeHandler(MatchedProposeActivty activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {

        // 0 carries the matched list. 2 and 3 carry schedule lists and pass their own code
        // along. 4 calls requestCallNumberByJson with 3 and 5 carries the one-to-one reply. 6 and
        // 7 carry member info. 1 and any other code are ignored.
        switch (msg.what) {
        
        case 0:
            activity.applyMatchedListData((String) msg.obj);
            break;
        
        case 2:
            activity.handleScheduleListJson((String) msg.obj, 2);
            break;

        case 3:
            activity.handleScheduleListJson((String) msg.obj, 3);
            break;

        case 4:
            activity.requestCallNumberByJson((String) msg.obj, 3);
            break;

        // 1:1대화 JSON 처리
        case 5:
            activity.handleOneToOneResponse((String) msg.obj);
            break;

        // 회원정보 반영 후 재요청
        case 7:
            // 7 and 6 differ only in the last argument of the follow-up request: 7 sends 2 and 6
            // sends 3. The user data is applied first, and currentMember must be non-null when
            // either runs.
            activity.updateUserDataByJson((String) msg.obj);
            activity.setListLoading(true);

            new ProposeRequest().requestMemberInfo(MatchedProposeActivty.TAG,
                    activity.currentMember.getMemberId(),
                    2);
            break;

        // 회원정보 반영 후 재요청
        case 6:
            activity.updateUserDataByJson((String) msg.obj);
            activity.setListLoading(true);

            new ProposeRequest().requestMemberInfo(MatchedProposeActivty.TAG,
                    activity.currentMember.getMemberId(),
                    3);
            break;
        default:
            break;
        }
    }
}
