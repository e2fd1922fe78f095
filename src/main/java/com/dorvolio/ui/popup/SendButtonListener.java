/*
 * Sends the chat input text to the dialog's callback when it is non-empty, then clears the input
 * and closes the dialog either way.
 */
package com.dorvolio.ui.popup;

import android.view.View;

final class SendButtonListener
  implements View.OnClickListener
{
  final ChatDialog dialog;
  
  SendButtonListener(ChatDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v)
  {
    String str = this.dialog.messageInput.getText().toString();
    if (str.length() > 0) {
      this.dialog.listener.onText(str);
    }
    this.dialog.messageInput.setText("");
    this.dialog.dismiss();
  }
}
