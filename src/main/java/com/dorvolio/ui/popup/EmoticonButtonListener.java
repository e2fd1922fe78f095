/*
 * Shows the emoticon grid and hides the soft keyboard when the emoticon button is tapped.
 */
package com.dorvolio.ui.popup;

import android.view.View;

import com.dorvolio.ui.MainController;

final class EmoticonButtonListener
  implements View.OnClickListener
{
  final ChatDialog dialog;
  
  EmoticonButtonListener(ChatDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v)
  {
    // This only ever makes the grid visible; hiding it again is left to the dialog's onBeforeShow.
    if (this.dialog.emoticonGrid.getVisibility() != View.VISIBLE) {
      this.dialog.emoticonGrid.setVisibility(View.VISIBLE);
    }
    MainController.instance.hideKeyboard(this.dialog.messageInput);
  }
}
