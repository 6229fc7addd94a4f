package kr.co.sylatra.member.openaddress.settings.adapter;

/**
 * Shared do-nothing SelectionCallback used in place of null. The private constructor leaves NO_OP
 * as its only instance.
 */
final class NoOpSelectionCallback implements SelectionCallback {
    public static final SelectionCallback NO_OP = new NoOpSelectionCallback();

    private NoOpSelectionCallback() {}


    public void onSelectionChanged(final boolean hasSelection) {
        // No-op! this is intentional
    }
}
