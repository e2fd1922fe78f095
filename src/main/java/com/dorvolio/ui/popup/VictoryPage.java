/*
 * Holds the victory tab, a list with a loading spinner. The tab is built lazily and fed by packets
 * passed in from the profile dialog.
 */
package com.dorvolio.ui.popup;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorvolio.net.Packet;

import vn.talribex.cothu.R;

final class VictoryPage
{
  VictoryAdapter adapter;
  final FriendProfilePagerAdapter pagerAdapter;
  ListView list;
  Packet packet;
  ProgressBar progress;
  ViewGroup view;
  
  VictoryPage(FriendProfilePagerAdapter pagerAdapter)
  {
    this.pagerAdapter = pagerAdapter;
  }
  
  /**
   * Inflates and wires the view only on the first call, and returns that same view on every later
   * call.
   */
  public final ViewGroup createView()
  {
    if (this.view == null)
    {
      this.view = ((ViewGroup)this.pagerAdapter.dialog.getActivity().getLayoutInflater().inflate(R.layout.src_cate_page_user_pers, null));
      this.list = ((ListView)this.view.findViewById(R.id.src_cate_pers_listview));
      this.progress = ((ProgressBar)this.view.findViewById(R.id.loading_progressbar));
      this.adapter = new VictoryAdapter(this);
      this.list.setAdapter(this.adapter);
    }
    return this.view;
  }
  
  public final void handlePacket(Packet packet)
  {
    switch (packet.type)
    {
    case 60: 
      this.packet = packet;
      createView();
      return;
    case 61: 
      // The adapter exists only after createView has run, so this case relies on the page having
      // been built first.
      this.adapter.addRecord(packet);
      return;
    default: 
      return;
    }
  }
}
