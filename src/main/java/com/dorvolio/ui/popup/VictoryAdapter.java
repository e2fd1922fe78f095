/*
 * Lists a player's per-game records in the victory tab, with one Packet per row. Each row is read
 * by fixed keys, and any missing field defaults to 0. Key 200 picks both the game name and the
 * icon, and keys 170 to 173 fill the four count columns. Records arrive one at a time through
 * addRecord, which refreshes the list at once.
 */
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

public final class VictoryAdapter
  extends BaseAdapter
{
  final VictoryPage page;
  List<Packet> records = new ArrayList();
  
  public VictoryAdapter(VictoryPage page)
  {
    this.page = page;
  }
  
  public final void addRecord(Packet record)
  {
    this.records.add(record);
    notifyDataSetChanged();
  }
  
  @Override
  public final int getCount()
  {
    return this.records.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.records.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null) {
      convertView = View.inflate(this.page.pagerAdapter.dialog.getActivity(), R.layout.src_cate_pers_item, null);
    }
    ((TextView)convertView.findViewById(R.id.name)).setText(AppConfig.getChessTypeName(this.records.get(position).getInt((short)200, 0L)));
    // Key 250 gives the level and key 257 packs two ints. A level of 3 with an unpacked pair of 40
    // and 100 is shown as 3 (40/100).
    int i = this.records.get(position).getByte((short)250, 0L);
    int[] progress = GameUtils.unpackInts(this.records.get(position).getLong((short)257, 0L));
    String str = i + " (" + progress[0] + "/" + progress[1] + ")";
    ((TextView)convertView.findViewById(R.id.level)).setText(str);
    ((TextView)convertView.findViewById(R.id.win)).setText("" + this.records.get(position).getInt((short)170, 0L));
    ((TextView)convertView.findViewById(R.id.lose)).setText("" + this.records.get(position).getInt((short)171, 0L));
    ((TextView)convertView.findViewById(R.id.draw)).setText("" + this.records.get(position).getInt((short)172, 0L));
    ((TextView)convertView.findViewById(R.id.giveup)).setText("" + this.records.get(position).getInt((short)173, 0L));
    ((ImageView)convertView.findViewById(R.id.image)).setImageResource(GameUtils.gameIconRes(this.records.get(position).getInt((short)200, 0L)));
    // Rendering any row hides the page's loading spinner, so the spinner vanishes once the first
    // record is drawn.
    this.page.progress.setVisibility(View.GONE);
    return convertView;
  }
}
