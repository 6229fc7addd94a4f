package kr.co.sylatra.member.openaddress.dialog;

/**
 * onOk gets 2, 1 or 0 for the rows from top to bottom. onStateSelectCancel comes only from the cancel
 * button.
 */
public interface GroupStateSelectListener
{
    public void onOk(int selectedOption);

    public void onStateSelectCancel();
}
