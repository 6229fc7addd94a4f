package kr.co.sylatra.member.openaddress.settings.adapter;

/**
 * Told whether the check-list adapter has any selected member after it changes.
 */
public interface SelectionCallback {

    public void onSelectionChanged(final boolean hasSelection);
}
