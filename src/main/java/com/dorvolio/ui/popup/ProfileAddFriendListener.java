/*
 * Click handler for btn_detail1, attached when showAddFriend is set. The name is read from the
 * page's packet at click time, so it matches the player shown at that moment. A missing name sends
 * an empty string.
 */
package com.dorvolio.ui.popup;

import android.view.View;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;

/**
 * Sends command 35 with the shown player's name (field 20), then closes the dialog.
 */
final class ProfileAddFriendListener
  implements View.OnClickListener
{
  final FriendProfileInfoPage page;
  
  ProfileAddFriendListener(FriendProfileInfoPage page)
  {
    this.page = page;
  }
  
  @Override
  public final void onClick(View v)
  {
    Packet packet = new Packet((short)35);
    packet.putString((short)20, this.page.packet.getString((short)20, ""));
    MainController.instance.sendAndRefresh(packet);
    this.page.dialogPager.dialog.dismiss();
  }
}
