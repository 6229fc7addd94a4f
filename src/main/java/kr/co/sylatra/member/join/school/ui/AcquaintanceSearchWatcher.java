/*
 * TextWatcher that filters the acquaintance contacts again whenever the edited text differs from
 * the last filter text.
 */
package kr.co.sylatra.member.join.school.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 *
 *  이름 검색 TextWatcher 구현
 *
 */
class AcquaintanceSearchWatcher implements TextWatcher {
    AcquaintanceSearchWatcher(AddAcquaintancePageAct activity) {
        super();
        this.activity = activity;
    }

    final AddAcquaintancePageAct activity;

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // filterText must be non-null. Comparing against it skips filtering when the text is
        // unchanged, for example when the same string is set again.
        if(!activity.filterText.equals(text)) {
            activity.filterText = text;
            activity.filterContacts(text);
        }
    }

    /**
     * Unused; filtering happens only in afterTextChanged.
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
