/*
 * TextWatcher that starts a new search on the school friends page each time the edited text
 * differs from activity.schoolTag.
 */
package kr.co.sylatra.member.join.school.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 *
 *  이름 검색 TextWatcher 구현
 *
 */

class SchoolSearchWatcher implements TextWatcher {
    SchoolSearchWatcher(AddSchoolFriendsPageAct activity) {
        super();
        this.activity = activity;
    }

    final AddSchoolFriendsPageAct activity;

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // schoolTag must be non-null; because the text is stored before search runs, setting the
        // same string again starts no new search.
        if(!activity.schoolTag.equals(text)) {
            activity.schoolTag = text;
            activity.search(text);
        }
    }

    /**
     * Unused; searching happens only in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {

    }
}
