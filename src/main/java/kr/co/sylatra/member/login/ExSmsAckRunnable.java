/*
 * Handles the reply to a phone-number SMS request on the login page. The reply is cast to
 * IntBodyMessage, and its length field decides what happens: 1 moves the activity to page 1, and
 * 27 locks the page with a message. Any other value does nothing.
 */
package kr.co.sylatra.member.login;

import android.util.Log;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.message3.IntBodyMessage;
import kr.co.sylatra.member.R;

class ExSmsAckRunnable
  implements Runnable
{
  final LoginPhoneNumPage page;
  private final ProtocolMessage message;

  ExSmsAckRunnable(LoginPhoneNumPage paramLoginPhoneNumPage, ProtocolMessage paramProtocolMessage)
  {
    this.page = paramLoginPhoneNumPage;
    this.message = paramProtocolMessage;
  }

  @Override
  public void run()
  {
    IntBodyMessage localIntBodyMessage = (IntBodyMessage)this.message;
    // The string from header6 and the length value are logged for diagnosis only.
    Log.e("LoginPhoneNumPage", "ExSMSNumberAck resultMsg = " + localIntBodyMessage.header6.getString() + " | packet.opCode = " + localIntBodyMessage.length);
    if (1 == localIntBodyMessage.length)
    {
      LoginRegisterActivity localLoginRegisterActivity2 = this.page.activity;
      // The second argument to showPage is passed as false.
      localLoginRegisterActivity2.showPage(1, false);
    }
    else if (27 == localIntBodyMessage.length)
    {
      this.page.nextButton.setEnabled(false);
      this.page.nextButton.setEnabled(false);
      // Marks the activity as certified so this state is kept alongside the disabled button.
      this.page.activity.certified = true;
      LoginRegisterActivity localLoginRegisterActivity1 = this.page.activity;
      String str = this.page.activity.getString(R.string.msg_cannot_join_in_five_days);
      // The message text comes from msg_cannot_join_in_five_days. A FinishRunnable built from this
      // runnable is what runs after it.
      localLoginRegisterActivity1.showMessage(str, new FinishRunnable(this));
    }
  }
}
