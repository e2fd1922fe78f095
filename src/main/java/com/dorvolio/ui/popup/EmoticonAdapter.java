/*
 * Supplies the cells of one emoticon page grid and handles taps on them. Each cell shows an
 * emoticon's price and asks the image cache for its image. A tap reports the emoticon to the
 * owning popup's listener and then closes the popup.
 */
package com.dorvolio.ui.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolio.animation.ImageCache;
import com.dorvolio.ui.emoticon.Emoticon;
import com.dorvolio.ui.view.core.custom.ElaineAnimated;

import java.util.ArrayList;

import vn.talribex.cothu.R;

final class EmoticonAdapter
  extends BaseAdapter
  implements AdapterView.OnItemClickListener
{
  final EmoticonPopup owner;
  public ArrayList<Emoticon> items = new ArrayList();
  
  EmoticonAdapter(EmoticonPopup owner)
  {
    this.owner = owner;
  }
  
  public final void addItem(Emoticon emoticon)
  {
    this.items.add(emoticon);
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Only fresh cells are inflated and recycled ones are reused as they are, so every field below
    // must be set on each call.
    if (convertView == null) {
      convertView = View.inflate(this.owner.getActivity(), R.layout.pop_emo_item, null);
    }
    Emoticon emoticon = this.items.get(position);
    ((TextView)convertView.findViewById(R.id.emo_money)).setText(String.valueOf(emoticon.price));
    ElaineAnimated image = (ElaineAnimated)convertView.findViewById(R.id.emo_img);
    // Stores the cell position on the image view, so a recycled view carries its current row.
    image.setExtraValue(position);
    ImageCache.requestImage(emoticon.imageId, convertView.findViewById(R.id.emo_img), emoticon.imageTime);
    return convertView;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (this.owner.listener != null) {
      this.owner.listener.onSelect(this.items.get(position));
    }
    // The popup is dismissed even when no listener is set, so a tap always closes it.
    this.owner.dismiss();
  }
}
