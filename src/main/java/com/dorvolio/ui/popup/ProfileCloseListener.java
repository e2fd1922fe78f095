/*
 * Closes the friend profile dialog when its close button is tapped.
 */
package com.dorvolio.ui.popup;

import android.view.View;

final class ProfileCloseListener
  implements View.OnClickListener
{
  final FriendProfileDialog dialog;
  
  ProfileCloseListener(FriendProfileDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v)
  {
    this.dialog.dismiss();
  }
}
