package com.dorvolio.ui.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvolio.animation.AppConfig;
import com.dorvolio.animation.GameUtils;
import com.dorvolio.net.Packet;

import java.util.ArrayList;
import java.util.List;

import vn.talribex.cothu.R;

/**
 * One row per record packet, in the order the packets arrived.
 */
public final class VictoryAdapter
  extends BaseAdapter
{
  final VictoryPage page;
  List<Packet> records = new ArrayList();
  
  public VictoryAdapter(VictoryPage paramVictoryPage)
  {
    this.page = paramVictoryPage;
  }
  
  public final void addRecord(Packet paramPacket)
  {
    this.records.add(paramPacket);
    // Tells the list to redraw with the new row.
    notifyDataSetChanged();
  }
  
  @Override
  public final int getCount()
  {
    return this.records.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return this.records.get(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null) {
      paramView = View.inflate(this.page.pagerAdapter.dialog.getActivity(), R.layout.src_cate_pers_item, null);
    }
    ((TextView)paramView.findViewById(R.id.name)).setText(AppConfig.getChessTypeName(this.records.get(paramInt).getInt((short)200, 0L)));
    // Field 250 is the level and field 257 packs the progress. Level 5 with [120, 300] shows "5
    // (120/300)".
    int i = this.records.get(paramInt).getByte((short)250, 0L);
    int[] arrayOfInt = GameUtils.unpackInts(this.records.get(paramInt).getLong((short)257, 0L));
    String str = i + " (" + arrayOfInt[0] + "/" + arrayOfInt[1] + ")";
    ((TextView)paramView.findViewById(R.id.level)).setText(str);
    ((TextView)paramView.findViewById(R.id.win)).setText("" + this.records.get(paramInt).getInt((short)170, 0L));
    ((TextView)paramView.findViewById(R.id.lose)).setText("" + this.records.get(paramInt).getInt((short)171, 0L));
    ((TextView)paramView.findViewById(R.id.draw)).setText("" + this.records.get(paramInt).getInt((short)172, 0L));
    ((TextView)paramView.findViewById(R.id.giveup)).setText("" + this.records.get(paramInt).getInt((short)173, 0L));
    ((ImageView)paramView.findViewById(R.id.image)).setImageResource(GameUtils.gameIconRes(this.records.get(paramInt).getInt((short)200, 0L)));
    // The loading bar hides once any row is drawn. With no records it stays visible.
    this.page.progress.setVisibility(View.GONE);
    return paramView;
  }
}
