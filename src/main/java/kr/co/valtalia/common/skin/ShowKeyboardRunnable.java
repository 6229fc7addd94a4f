/*
 * Posted by SmsInputDialog to raise the soft keyboard on its message field after a short delay.
 */
package kr.co.valtalia.common.skin;

class ShowKeyboardRunnable implements Runnable {
    final SmsInputDialog dialog;
    ShowKeyboardRunnable(SmsInputDialog dialog) {
        this.dialog = dialog;
    }
    public void run() {
        this.dialog.showKeyboard();
    }
}
