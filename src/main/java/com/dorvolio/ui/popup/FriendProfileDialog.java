package com.dorvolio.ui.popup;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.view.core.custom.MyTabPageIndicator;

import vn.talribex.cothu.R;

/**
 * Profile popup with an info tab and a victory tab, filled from incoming packets.
 */
public final class FriendProfileDialog
  extends PopupPanel
{
  ViewPager pager;
  FriendProfilePagerAdapter pagerAdapter;
  String playerName;
  boolean showDetail0 = false;
  boolean showDetail1 = false;
  boolean showDetail2 = false;
  MyTabPageIndicator tabIndicator;
  
  public FriendProfileDialog(Packet paramPacket)
  {
    // The name is read from field 20, or "" if the field is missing. It must be read before
    // initViews, which puts it in the title.
    this.playerName = paramPacket.getString((short)20, "");
    setLayout(R.layout.cc_friend_profile);
    // initViews creates pagerAdapter and shows the popup. handleMessage needs the adapter, so
    // initViews must run first.
    initViews();
    handleMessage(paramPacket);
    MainController.instance.sendMessageText(this.playerName);
  }
  
  public FriendProfileDialog(Packet paramPacket, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    // The flags must be set before handleMessage, because command 15 copies them to the info page.
    this.showDetail0 = paramBoolean1;
    this.showDetail1 = paramBoolean2;
    this.showDetail2 = paramBoolean3;
    this.playerName = paramPacket.getString((short)20, "");
    setLayout(R.layout.cc_friend_profile);
    initViews();
    handleMessage(paramPacket);
    MainController.instance.sendMessageText(this.playerName);
  }
  
  private void initViews()
  {
    this.pager = ((ViewPager)findView(R.id.pager));
    this.pagerAdapter = new FriendProfilePagerAdapter(this);
    this.pager.setAdapter(this.pagerAdapter);
    this.tabIndicator = ((MyTabPageIndicator)findView(R.id.indicator));
    this.tabIndicator.setViewPager(this.pager);
    ((TextView)findView(R.id.room_game_title)).setText(this.playerName);
    ((ImageView)findView(R.id.btn_close)).setOnClickListener(new ProfileCloseListener(this));
    initPopup();
  }
  
  @Override
  public final boolean handleMessage(Packet paramPacket)
  {
    boolean z1 = true;
    switch (paramPacket.type)
    {
    // Marks the info page stale and redraws it with this packet and the current flags.
    case 15: 
    {
      FriendInfoPage2 localFriendInfoPage2 = this.pagerAdapter.infoPage;
      boolean bool1 = this.showDetail0;
      boolean bool2 = this.showDetail1;
      boolean bool3 = this.showDetail2;
      localFriendInfoPage2.showDetail0 = bool1;
      localFriendInfoPage2.showDetail1 = bool2;
      localFriendInfoPage2.showDetail2 = bool3;
      localFriendInfoPage2.upToDate = false;
      localFriendInfoPage2.packet = paramPacket;
      localFriendInfoPage2.createView();
      localFriendInfoPage2.dialogPager.notifyDataSetChanged();
      break;
    }
    // Commands 60 and 61 both go to the victory page, which tells them apart.
    case 60: 
      this.pagerAdapter.victoryPage.handlePacket(paramPacket);
      break;
    case 61: 
      this.pagerAdapter.victoryPage.handlePacket(paramPacket);
      break;
    default: 
      // Other commands go to PopupPanel, and its result is returned.
      z1 = super.handleMessage(paramPacket);
      break;
    }
    return z1;
  }
}
