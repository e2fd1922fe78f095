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

/**
 * Backs the grid for one page of emoticons and also handles taps on that grid.
 */
final class EmoticonAdapter
  extends BaseAdapter
  implements AdapterView.OnItemClickListener
{
  final EmoticonPopup owner;
  public ArrayList<Emoticon> items = new ArrayList();
  
  EmoticonAdapter(EmoticonPopup paramEmoticonPopup)
  {
    this.owner = paramEmoticonPopup;
  }
  
  public final void addItem(Emoticon paramEmoticon)
  {
    this.items.add(paramEmoticon);
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    // The item id is just the position.
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A recycled row is reused, and every field is set again below.
    if (paramView == null) {
      paramView = View.inflate(this.owner.getActivity(), R.layout.pop_emo_item, null);
    }
    Emoticon localEmoticon = (Emoticon)this.items.get(paramInt);
    ((TextView)paramView.findViewById(R.id.emo_money)).setText(String.valueOf(localEmoticon.price));
    ElaineAnimated localElaineAnimated = (ElaineAnimated)paramView.findViewById(R.id.emo_img);
    // Tags the image view with its position in this page.
    localElaineAnimated.setExtraValue(paramInt);
    ImageCache.requestImage(localEmoticon.imageId, paramView.findViewById(R.id.emo_img), localEmoticon.imageTime);
    return paramView;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The listener is optional. Without one, a tap only closes the popup.
    if (this.owner.listener != null) {
      this.owner.listener.onSelect((Emoticon)this.items.get(paramInt));
    }
    // The popup closes after every tap, whether or not a listener is set.
    this.owner.dismiss();
  }
}
