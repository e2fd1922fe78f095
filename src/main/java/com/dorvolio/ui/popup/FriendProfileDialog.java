/*
 * Shows a player's profile in a two-tab pager, with an info page and a victory page, and routes
 * incoming packets to them. Both constructors read the string under key 20 of the packet and build
 * the views. They then feed that same packet through handleMessage and pass the name to the
 * controller's sendMessageText. The three show flags are copied into the info page each time a
 * type-15 packet arrives.
 */
package com.dorvolio.ui.popup;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorvolio.net.Packet;
import com.dorvolio.ui.PopupPanel;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.view.core.custom.MyTabPageIndicator;

import vn.talribex.cothu.R;

public final class FriendProfileDialog
  extends PopupPanel
{
  ViewPager pager;
  FriendProfilePagerAdapter pagerAdapter;
  String playerName;
  boolean showBanChat = false;
  boolean showAddFriend = false;
  boolean showKick = false;
  MyTabPageIndicator tabIndicator;
  
  public FriendProfileDialog(Packet packet)
  {
    // The name must be set before initViews, because initViews writes it into the title view.
    this.playerName = packet.getString((short)20, "");
    setLayout(R.layout.cc_friend_profile);
    initViews();
    // This runs after initViews because handleMessage reaches the pages through pagerAdapter,
    // which initViews creates.
    handleMessage(packet);
    MainController.instance.sendMessageText(this.playerName);
  }
  
  public FriendProfileDialog(Packet packet, boolean showBanChat, boolean showAddFriend, boolean showKick)
  {
    // The flags are set before handleMessage so the first type-15 packet already copies them into
    // the info page.
    this.showBanChat = showBanChat;
    this.showAddFriend = showAddFriend;
    this.showKick = showKick;
    this.playerName = packet.getString((short)20, "");
    setLayout(R.layout.cc_friend_profile);
    initViews();
    handleMessage(packet);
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
    findView(R.id.btn_close).setOnClickListener(new ProfileCloseListener(this));
    // initPopup runs last, after every view and listener is in place.
    initPopup();
  }
  
  @Override
  public final boolean handleMessage(Packet packet)
  {
    boolean handled = true;
    switch (packet.type)
    {
    case 15: 
    {
      FriendProfileInfoPage page = this.pagerAdapter.infoPage;
      page.showBanChat = this.showBanChat;
      page.showAddFriend = this.showAddFriend;
      page.showKick = this.showKick;
      page.upToDate = false;
      page.packet = packet;
      page.createView();
      page.dialogPager.notifyDataSetChanged();
      break;
    }
    case 60: 
      this.pagerAdapter.victoryPage.handlePacket(packet);
      break;
    case 61: 
      this.pagerAdapter.victoryPage.handlePacket(packet);
      break;
    default: 
      handled = super.handleMessage(packet);
      break;
    }
    return handled;
  }
}
