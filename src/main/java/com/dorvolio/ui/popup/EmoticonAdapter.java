package com.dorvolio.ui.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvolio.animation.ImageCache;
import com.dorvolio.ui.emoticon.BoardCell;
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
  public ArrayList<BoardCell> items = new ArrayList();
  
  EmoticonAdapter(EmoticonPopup paramEmoticonPopup)
  {
    this.owner = paramEmoticonPopup;
  }
  
  public final void addItem(BoardCell paramBoardCell)
  {
    this.items.add(paramBoardCell);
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
    BoardCell localBoardCell = (BoardCell)this.items.get(paramInt);
    ((TextView)paramView.findViewById(R.id.emo_money)).setText(String.valueOf(localBoardCell.score));
    ElaineAnimated localElaineAnimated = (ElaineAnimated)paramView.findViewById(R.id.emo_img);
    // Tags the image view with its position in this page.
    localElaineAnimated.setExtraValue(paramInt);
    ImageCache.requestImage(localBoardCell.col, paramView.findViewById(R.id.emo_img), localBoardCell.row);
    return paramView;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The listener is optional. Without one, a tap only closes the popup.
    if (this.owner.listener != null) {
      this.owner.listener.onSelect((BoardCell)this.items.get(paramInt));
    }
    // The popup closes after every tap, whether or not a listener is set.
    this.owner.dismiss();
  }
}
