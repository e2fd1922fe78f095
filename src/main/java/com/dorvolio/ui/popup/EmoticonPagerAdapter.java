/*
 * Splits the owning popup's emoticons into pages for a view pager. Each page is a grid with its
 * own EmoticonAdapter, which also handles that grid's taps. buildPages fills the page list, and
 * the pager methods then add and remove those prebuilt views by position.
 */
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

final class EmoticonPagerAdapter
  extends PagerAdapter
  implements IconPagerAdapter
{
  final EmoticonPopup owner;
  private List<View> pages = new ArrayList();
  
  EmoticonPagerAdapter(EmoticonPopup owner)
  {
    this.owner = owner;
  }
  
  /**
   * Appends to the page list without clearing it, so it should run once per adapter. With 14
   * emoticons the counter hits 6, then 12, then runs out at 14, giving pages of 6, 6 and 2. With
   * no emoticons, no page is made.
   */
  public final void buildPages()
  {
    EmoticonAdapter adapter = new EmoticonAdapter(this.owner);
    Enumeration<Emoticon> emoticons = this.owner.emoticons.elements();
    if (this.owner.emoticons.size() > 0)
    {
      int i = 0;
      do
      {
        adapter.addItem(emoticons.nextElement());
        i += 1;
        // six emoticons to a page; the last page takes what is left
        if ((i % 6 == 0) || (!emoticons.hasMoreElements()))
        {
          View page = this.owner.inflate(R.layout.pop_emo_page);
          GridView grid = (GridView)page.findViewById(R.id.emo_page_grid);
          grid.setAdapter(adapter);
          grid.setOnItemClickListener(adapter);
          this.pages.add(page);
          // A fresh adapter starts the next page, because the finished one now belongs to its
          // grid.
          adapter = new EmoticonAdapter(this.owner);
        }
      } while (emoticons.hasMoreElements());
    }
  }
  
  @Override
  public final int getCount()
  {
    return this.pages.size();
  }
  
  @Override
  public final Object instantiateItem(View container, int position)
  {
    ((ViewGroup)container).addView(this.pages.get(position));
    return this.pages.get(position);
  }
  
  @Override
  public final void destroyItem(View container, int position, Object object)
  {
    ((ViewGroup)container).removeView((View)object);
  }
  
  @Override
  public final boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
