/*
 * Applies a country picked in a CountryPickerDialog to the join flow, copying the picked code and
 * dial code into the activity's memberPhone and memberId fields and into the phone view's two
 * labels.
 */
package kr.co.sylatra.member.join;

import android.content.DialogInterface;

import kr.co.sylatra.member.common.callback.ResultCallback;

class CountryCodeSelectListener implements DialogInterface.OnClickListener {
    final JoinPhoneView phoneView;
    private final ResultCallback callback;

    CountryCodeSelectListener(JoinPhoneView el, ResultCallback callback) {
        this.phoneView = el;
        this.callback = callback;
    }

    public void onClick(DialogInterface dialog, int which) {
        CountryPickerDialog picker = (CountryPickerDialog)dialog;
        String code = picker.getSelectedCode();
        String tcode = picker.getSelectedDialCode();
        picker.dismiss();
        // Button clicks pass negative which values, so only a list selection is applied; the
        // picker is dismissed either way, and the callback hears the index before the fields
        // change.
        if (which >= 0) {
            this.callback.onResult(which);
            this.phoneView.activity.memberPhone = code;
            // memberId receives the dial code with a plus sign in front, so a dial code of 1 is
            // stored as +1.
            this.phoneView.activity.memberId = "+" + tcode;
            this.phoneView.countryName.setText(this.phoneView.activity.memberPhone);
            this.phoneView.countryCode.setText(this.phoneView.activity.memberId);
        }
    }
}
