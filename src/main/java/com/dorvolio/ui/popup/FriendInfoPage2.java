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
final class FriendInfoPage2
{
  final FriendProfilePagerAdapter dialogPager;
  Packet packet;
  public boolean showDetail0;
  public boolean showDetail1;
  public boolean showDetail2;
  public boolean upToDate;
  ViewGroup view;
  
  FriendInfoPage2(FriendProfilePagerAdapter paramFriendProfilePagerAdapter)
  {
    this.dialogPager = paramFriendProfilePagerAdapter;
    this.upToDate = true;
    this.showDetail0 = false;
    this.showDetail1 = false;
    this.showDetail2 = false;
  }
  
  public final ViewGroup createView()
  {
    if (this.view == null) {
      this.view = ((ViewGroup)this.dialogPager.dialog.getActivity().getLayoutInflater().inflate(R.layout.cc_friend_profile_detail, null));
    }
    if (!this.upToDate)
    {
      // Fields 40 and 39 count as true when they are not zero.
      boolean bool1 = this.packet.getInt((short)40, 0L) != 0;
      boolean bool2 = this.packet.getInt((short)39, 0L) != 0;
      View localView = this.view.findViewById(R.id.player);
      String str1 = this.packet.getString((short)20, "");
      // Field 31 is read as an int for the style here and as a byte for the level text below.
      PlayerSlot.applyStyle(localView, this.packet.getInt((short)31, 0L), bool1, bool2, this.packet.getInt((short)41, 0L));
      ((TextView)localView.findViewById(R.id.p_username)).setText(str1);
      CharSequence str2 = MainController.instance.getEmotionManager().parseEmotions(this.packet.getString((short)33, ""));
      ((TextView)this.view.findViewById(R.id.stt)).setText(str2);
      long l = this.packet.getLong((short)34, 0L);
      ((TextView)this.view.findViewById(R.id.gold)).setText(GameUtils.formatAmount(l, true) + " Gold");
      ((TextView)this.view.findViewById(R.id.phone_number)).setText(this.packet.getString((short)30, "No info"));
      ((TextView)this.view.findViewById(R.id.address)).setText(this.packet.getString((short)37, "No info"));
      // Field 42 packs two ints, current and max VIP points. For example, [30, 100] shows "30/100"
      // and a bar at 30 of 100.
      int[] arrayOfInt1 = GameUtils.unpackInts(this.packet.getLong((short)42, 0L));
      ((TextView)this.view.findViewById(R.id.vippoint)).setText(arrayOfInt1[0] + "/" + arrayOfInt1[1]);
      ClipProgressBar localClipProgressBar1 = (ClipProgressBar)this.view.findViewById(R.id.infor_vip_point);
      localClipProgressBar1.setMax(arrayOfInt1[1]);
      localClipProgressBar1.setProgress(arrayOfInt1[0]);
      ((TextView)this.view.findViewById(R.id.level)).setText("" + this.packet.getByte((short)31, 0L));
      ClipProgressBar localClipProgressBar2 = (ClipProgressBar)this.view.findViewById(R.id.infor_level);
      // Field 38 packs the level progress the same way, as current and max.
      int[] arrayOfInt2 = GameUtils.unpackInts(this.packet.getLong((short)38, 0L));
      localClipProgressBar2.setMax(arrayOfInt2[1]);
      localClipProgressBar2.setProgress(arrayOfInt2[0]);
      ((TextView)this.view.findViewById(R.id.player).findViewById(R.id.p_nongdan)).setText(this.packet.getString((short)45, "Dai gia"));
      // The avatar is looked up by fields 91 and 90.
      ImageCache.requestImage(this.packet.getInt((short)91, 0L), this.view.findViewById(R.id.player).findViewById(R.id.p_avatar), this.packet.getLong((short)90, 0L));
    }
    // devider is GONE (8) when no detail button shows. devider0 and devider1 are INVISIBLE (4), so
    // they keep their space.
    if ((!this.showDetail0) && (!this.showDetail1) && (!this.showDetail2)) {
      this.view.findViewById(R.id.devider).setVisibility(8);
    }
    if ((!this.showDetail1) && (!this.showDetail2)) {
      this.view.findViewById(R.id.devider0).setVisibility(4);
    }
    if (!this.showDetail2) {
      this.view.findViewById(R.id.devider1).setVisibility(4);
    }
    // Each flag shows or hides its button. A new listener replaces the old one on every call.
    if (!this.showDetail0) {
      this.view.findViewById(R.id.btn_detail0).setVisibility(8);
    } else {
      this.view.findViewById(R.id.btn_detail0).setOnClickListener(new DetailButton0Listener(this));
    }
    if (!this.showDetail1) {
      this.view.findViewById(R.id.btn_detail1).setVisibility(8);
    } else {
      this.view.findViewById(R.id.btn_detail1).setOnClickListener(new DetailButton1Listener(this));
    }
    if (!this.showDetail2) {
      this.view.findViewById(R.id.btn_detail2).setVisibility(8);
    } else {
      this.view.findViewById(R.id.btn_detail2).setOnClickListener(new DetailButton2Listener(this));
    }
    return this.view;
  }
}
