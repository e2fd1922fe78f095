package com.dorvolio.ui.popup;

import android.view.View;

/**
 * Listener for the close button that dismisses the profile dialog.
 */
final class ProfileCloseListener
  implements View.OnClickListener
{
  final FriendProfileDialog dialog;
  
  ProfileCloseListener(FriendProfileDialog paramFriendProfileDialog)
  {
    this.dialog = paramFriendProfileDialog;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
