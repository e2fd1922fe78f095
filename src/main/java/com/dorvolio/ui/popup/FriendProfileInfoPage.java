/*
 * Builds the info tab of a friend profile dialog from a received packet. createView inflates the
 * layout once. While upToDate is false, it copies the name, status, gold, contact fields, VIP and
 * level progress and avatar from packet into the view. The three show flags then decide which
 * action buttons appear, and each shown button gets a listener that reads packet and
 * dialogPager.dialog back through this page. A caller must set packet before setting upToDate to
 * false, or the refill reads a null packet.
 */
package com.dorvolio.ui.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvolio.animation.GameUtils;
import com.dorvolio.animation.ImageCache;
import com.dorvolio.net.Packet;
import com.dorvolio.ui.MainController;
import com.dorvolio.ui.view.ClipProgressBar;
import com.dorvolio.ui.view.PlayerSlot;

import vn.talribex.cothu.R;

/**
 * Info tab. It inflates its view once and refills the fields from packet whenever upToDate is
 * false.
 */
final class FriendProfileInfoPage
{
  final FriendProfilePagerAdapter dialogPager;
  /**
   * Source of every displayed field. The action listeners also read field 20 from it when clicked.
   */
  Packet packet;
  public boolean showBanChat;
  public boolean showAddFriend;
  public boolean showKick;
  /**
   * Starts true, so createView leaves the layout untouched until a caller sets it false.
   */
  public boolean upToDate;
  /**
   * Inflated on the first createView call and returned by every later call.
   */
  ViewGroup view;
  
  FriendProfileInfoPage(FriendProfilePagerAdapter dialogPager)
  {
    this.dialogPager = dialogPager;
    this.upToDate = true;
    // All three flags start false, so until a caller sets one, createView hides every action
    // button and the dividers.
    this.showBanChat = false;
    this.showAddFriend = false;
    this.showKick = false;
  }
  
  public final ViewGroup createView()
  {
    if (this.view == null) {
      // Inflated with a null parent, so the caller attaches the returned view.
      this.view = ((ViewGroup)this.dialogPager.dialog.getActivity().getLayoutInflater().inflate(R.layout.cc_friend_profile_detail, null));
    }
    // Nothing in this method sets upToDate, so the refill repeats on each call until a caller sets
    // it true.
    if (!this.upToDate)
    {
      // Fields 40 and 39 count as true when they are not zero.
      boolean isExpert = this.packet.getInt((short)40, 0L) != 0;
      boolean isRich = this.packet.getInt((short)39, 0L) != 0;
      View playerView = this.view.findViewById(R.id.player);
      // A missing name falls back to an empty string, which is also what the action listeners
      // would send.
      String name = this.packet.getString((short)20, "");
      // Field 31 is read as an int for the style here and as a byte for the level text below.
      PlayerSlot.applyStyle(playerView, this.packet.getInt((short)31, 0L), isExpert, isRich, this.packet.getInt((short)41, 0L));
      ((TextView)playerView.findViewById(R.id.p_username)).setText(name);
      // The status text from field 33 goes through the emotion manager's parseEmotions before
      // display.
      CharSequence status = MainController.instance.getEmotionManager().parseEmotions(this.packet.getString((short)33, ""));
      ((TextView)this.view.findViewById(R.id.stt)).setText(status);
      // Formatted by GameUtils.formatAmount with its flag set to true, then suffixed with " Gold".
      long gold = this.packet.getLong((short)34, 0L);
      ((TextView)this.view.findViewById(R.id.gold)).setText(GameUtils.formatAmount(gold, true) + " Gold");
      ((TextView)this.view.findViewById(R.id.phone_number)).setText(this.packet.getString((short)30, "No info"));
      ((TextView)this.view.findViewById(R.id.address)).setText(this.packet.getString((short)37, "No info"));
      // Field 42 packs two ints, current and max VIP points. For example, [30, 100] shows "30/100"
      // and a bar at 30 of 100.
      int[] vipPoints = GameUtils.unpackInts(this.packet.getLong((short)42, 0L));
      ((TextView)this.view.findViewById(R.id.vippoint)).setText(vipPoints[0] + "/" + vipPoints[1]);
      ClipProgressBar vipBar = (ClipProgressBar)this.view.findViewById(R.id.infor_vip_point);
      vipBar.setMax(vipPoints[1]);
      vipBar.setProgress(vipPoints[0]);
      ((TextView)this.view.findViewById(R.id.level)).setText("" + this.packet.getByte((short)31, 0L));
      ClipProgressBar levelBar = (ClipProgressBar)this.view.findViewById(R.id.infor_level);
      // Field 38 packs the level progress the same way, as current and max.
      int[] levelPoints = GameUtils.unpackInts(this.packet.getLong((short)38, 0L));
      levelBar.setMax(levelPoints[1]);
      levelBar.setProgress(levelPoints[0]);
      ((TextView)this.view.findViewById(R.id.player).findViewById(R.id.p_nongdan)).setText(this.packet.getString((short)45, "Dai gia"));
      // The avatar is looked up by fields 91 and 90.
      ImageCache.requestImage(this.packet.getInt((short)91, 0L), this.view.findViewById(R.id.player).findViewById(R.id.p_avatar), this.packet.getLong((short)90, 0L));
    }
    // devider is GONE when no detail button shows. devider0 and devider1 are INVISIBLE, so
    // they keep their space.
    if ((!this.showBanChat) && (!this.showAddFriend) && (!this.showKick)) {
      this.view.findViewById(R.id.devider).setVisibility(View.GONE);
    }
    if ((!this.showAddFriend) && (!this.showKick)) {
      this.view.findViewById(R.id.devider0).setVisibility(View.INVISIBLE);
    }
    if (!this.showKick) {
      this.view.findViewById(R.id.devider1).setVisibility(View.INVISIBLE);
    }
    // Each flag shows or hides its button. A new listener replaces the old one on every call.
    if (!this.showBanChat) {
      this.view.findViewById(R.id.btn_detail0).setVisibility(View.GONE);
    } else {
      this.view.findViewById(R.id.btn_detail0).setOnClickListener(new ProfileBanChatListener(this));
    }
    if (!this.showAddFriend) {
      this.view.findViewById(R.id.btn_detail1).setVisibility(View.GONE);
    } else {
      this.view.findViewById(R.id.btn_detail1).setOnClickListener(new ProfileAddFriendListener(this));
    }
    if (!this.showKick) {
      this.view.findViewById(R.id.btn_detail2).setVisibility(View.GONE);
    } else {
      this.view.findViewById(R.id.btn_detail2).setOnClickListener(new ProfileKickListener(this));
    }
    return this.view;
  }
}
