package com.dorvolio.ui.popup;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorvolio.indicator.IconPagerAdapter;
import com.dorvolio.ui.emoticon.Emoticon;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import vn.talribex.cothu.R;

/**
 * Splits the owner's emoticons into grid pages for a pager.
 */
final class EmoticonPagerAdapter
  extends PagerAdapter
  implements IconPagerAdapter
{
  final EmoticonPopup owner;
  private List<View> pages = new ArrayList();
  
  EmoticonPagerAdapter(EmoticonPopup paramEmoticonPopup)
  {
    this.owner = paramEmoticonPopup;
  }
  
  /**
   * With no emoticons there are no pages. 14 emoticons give pages of 6, 6 and 2. A second call
   * appends another full set of pages.
   */
  public final void buildPages()
  {
    EmoticonAdapter localEmoticonAdapter = new EmoticonAdapter(this.owner);
    Enumeration<Emoticon> localEnumeration = this.owner.emoticons.elements();
    if (this.owner.emoticons.size() > 0)
    {
      int i = 0;
      do
      {
        localEmoticonAdapter.addItem(localEnumeration.nextElement());
        i += 1;
        // six emoticons to a page; the last page takes what is left
        if ((i % 6 == 0) || (!localEnumeration.hasMoreElements()))
        {
          View localView = this.owner.inflate(R.layout.pop_emo_page);
          GridView localGridView = (GridView)localView.findViewById(R.id.emo_page_grid);
          localGridView.setAdapter(localEmoticonAdapter);
          localGridView.setOnItemClickListener(localEmoticonAdapter);
          this.pages.add(localView);
          // A fresh adapter per page keeps the pages from sharing items.
          localEmoticonAdapter = new EmoticonAdapter(this.owner);
        }
      } while (localEnumeration.hasMoreElements());
    }
  }
  
  @Override
  public final int getCount()
  {
    return this.pages.size();
  }
  
  @Override
  public final Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewGroup)paramView).addView((View)this.pages.get(paramInt));
    // The same stored view is added and returned, which isViewFromObject relies on.
    return this.pages.get(paramInt);
  }
  
  @Override
  public final void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewGroup)paramView).removeView((View)paramObject);
  }
  
  @Override
  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }
}
