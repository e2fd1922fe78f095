/*
 * Serves exactly two fixed profile pages to the pager: position 0 is the info page and position 1
 * is the victory page. Their titles come from string resources.
 */
package com.dorvolio.ui.popup;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import vn.talribex.cothu.R;

public final class FriendProfilePagerAdapter
  extends PagerAdapter
{
  final FriendProfileDialog dialog;
  /**
   * Field initializers run before the constructor body, so dialog is still null while these pages
   * are constructed, and they must not use it then.
   */
  FriendProfileInfoPage infoPage = new FriendProfileInfoPage(this);
  VictoryPage victoryPage = new VictoryPage(this);
  
  public FriendProfilePagerAdapter(FriendProfileDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final int getCount()
  {
    return 2;
  }
  
  @Override
  public final CharSequence getPageTitle(int position)
  {
    switch (position)
    {
    case 0: 
      return this.dialog.getActivity().getString(R.string.friend_infor);
    case 1: 
      return this.dialog.getActivity().getString(R.string.friend_victory);
    default: 
      return super.getPageTitle(position);
    }
  }
  
  /**
   * Adds the page's view to the container and returns it, so isViewFromObject can match by
   * identity; other positions fall to the base class.
   */
  @Override
  public final Object instantiateItem(ViewGroup container, int position)
  {
    switch (position)
    {
    case 0: 
      container.addView(this.infoPage.createView());
      return this.infoPage.createView();
    case 1: 
      container.addView(this.victoryPage.createView());
      return this.victoryPage.createView();
    default: 
      return super.instantiateItem(container, position);
    }
  }
  
  @Override
  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
  }
  
  @Override
  public final boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
